/*
 * Carries the backups chosen for deletion and the deletion results. Both lists start empty, and
 * each setter replaces the list reference.
 */
package lanvivan.sn2.controller.wizard.encryption.kmip.delbackserver;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lanvivan.sn2.com.SJcException;
import lanvivan.sn2.controller.com.SJctrError;
import lanvivan.sn2.kms.common.SJkmsDeleteInfo;
import lanvivan.sn2.kms.common.SJkmsReferInfo;

/**
 * 鍵管理サーバ上のバックアップの削除の確認データと結果: 削除するバックアップと、削除ごとの結果
 */
public class SJctrDeleteBackupServerConfirmData implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<SJkmsReferInfo> referList = new ArrayList<SJkmsReferInfo>();
	private List<SJkmsDeleteInfo> delList = new ArrayList<SJkmsDeleteInfo>();

	public void setreferList(List<SJkmsReferInfo> referList) {
		this.referList = referList;
	}

	public List<SJkmsReferInfo> getReferList() {
		return referList;
	}

	public void setDelList(List<SJkmsDeleteInfo> delList) {
		this.delList = delList;
	}

	public List<SJkmsDeleteInfo> getDelList() {
		return delList;
	}

	/** 削除ごとの結果(エラーのない削除は0のエラー) */
	public List<SJctrError> getErrList() {
		List<SJctrError> list = new ArrayList<SJctrError>();
		for (SJkmsDeleteInfo del : delList) {
			// The result list is index-aligned with the deletion list. A deletion without a
			// message gets an SJctrError built from zeros; one with a message gets the error
			// parsed from it.
			list.add(del.getMsg() == null ? new SJctrError(0, 0, 0) : SJctrError.parseError(new SJcException(del.getMsg())));
		}
		return list;
	}
}
