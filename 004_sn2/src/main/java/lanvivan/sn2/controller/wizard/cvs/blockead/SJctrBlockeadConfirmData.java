/*
 * Serializable holder for three raw lists describing an LDEV blockade. Each setter replaces the
 * list reference, and each list starts empty, so a getter returns null only after a null has been
 * set. SJctrBlockeadTableModel reads only the LDEV detail list, and only from the first cached
 * instance.
 */
package lanvivan.sn2.controller.wizard.cvs.blockead;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * LDEVの閉塞の確認データ: 閉塞するLDEVの詳細、LUSEの情報、すべてのLDEVの詳細
 */
public class SJctrBlockeadConfirmData implements Serializable {
	private static final long serialVersionUID = 1L;
	@SuppressWarnings("rawtypes")
	private List ldevDetailList = new ArrayList();
	@SuppressWarnings("rawtypes")
	private List ldevLuseList = new ArrayList();
	@SuppressWarnings("rawtypes")
	private List allLdevDetailList = new ArrayList();

	@SuppressWarnings("rawtypes")
	public void setLdevDetailList(List list) { ldevDetailList = list; }
	@SuppressWarnings("rawtypes")
	public List getLdevDetailList() { return ldevDetailList; }
	@SuppressWarnings("rawtypes")
	public void setLdevLuseList(List list) { ldevLuseList = list; }
	@SuppressWarnings("rawtypes")
	public List getLdevLuseList() { return ldevLuseList; }
	@SuppressWarnings("rawtypes")
	public void setAllLdevDetailList(List list) { allLdevDetailList = list; }
	@SuppressWarnings("rawtypes")
	public List getAllLdevDetailList() { return allLdevDetailList; }
}
