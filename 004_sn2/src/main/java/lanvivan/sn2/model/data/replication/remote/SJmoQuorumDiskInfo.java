/*
 * Plain serializable holder for one quorum disk's settings; it neither checks nor links the
 * values.
 */
package lanvivan.sn2.model.data.replication.remote;

import java.io.Serializable;

import lanvivan.sn2.model.data.volume.SJmoLdevIndex;

/**
 * クォーラムディスクの情報: ID、オプション(クォーラムレス)、相手装置(製番、モデル)、LDEV、読み込み応答保証時間
 */
public class SJmoQuorumDiskInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private int iQuorumDiskID = 0;
	private int iQuorumOption = 0;
	private int iCtrlID = 0;
	private int iReadResGuaranteedTime = 0;
	/**
	 * Starts as LDEV 00:00:00 rather than null. setQuorumLdevIndex stores the given object itself,
	 * so later changes to it show here, and it accepts null.
	 */
	private SJmoLdevIndex quorumLdevIndex = new SJmoLdevIndex();
	/**
	 * Starts empty, so an unset serial reads as an empty string.
	 */
	private String strSN = "";

	public int getIQuorumDiskID() { return iQuorumDiskID; }
	public void setIQuorumDiskID(int v) { iQuorumDiskID = v; }
	public int getIQuorumOption() { return iQuorumOption; }
	public void setIQuorumOption(int v) { iQuorumOption = v; }
	public int getICtrlID() { return iCtrlID; }
	public void setICtrlID(int v) { iCtrlID = v; }
	public int getIReadResGuaranteedTime() { return iReadResGuaranteedTime; }
	public void setIReadResGuaranteedTime(int v) { iReadResGuaranteedTime = v; }
	public SJmoLdevIndex getQuorumLdevIndex() { return quorumLdevIndex; }
	public void setQuorumLdevIndex(SJmoLdevIndex v) { quorumLdevIndex = v; }
	public String getStrSN() { return strSN; }
	public void setStrSN(String v) { strSN = v; }
}
