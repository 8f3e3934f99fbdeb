/*
 * Sends one MNTupdateRekeyCek Key-Value request with no parameters; building the request and
 * checking the response are left to SJctrEditEnviromentalSetKeyValueAC.
 */
package lanvivan.sn2.controller.wizard.encryption.kmip.enviromentalset.dc;

/**
 * 設定処理: 暗号鍵(CEK)を新しいKEKで更新する(Key-Value MNTupdateRekeyCek)
 */
public class SJctrEditEnviromentalSetRekeyCekAC2 extends SJctrEditEnviromentalSetKeyValueAC {
	private static final long serialVersionUID = 1L;

	public SJctrEditEnviromentalSetRekeyCekAC2() {
	}

	@Override
	protected String getFunctionId() {
		return "MNTupdateRekeyCek";
	}
}
