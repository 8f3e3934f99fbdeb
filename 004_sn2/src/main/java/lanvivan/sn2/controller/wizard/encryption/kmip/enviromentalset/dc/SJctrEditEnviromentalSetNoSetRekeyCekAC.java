/*
 * Sends one MNTupdateRekeyCek Key-Value request without parameters, the same function ID as
 * SJctrEditEnviromentalSetRekeyCekAC2; on a response error the base class clears the
 * regular-backup settings.
 */
package lanvivan.sn2.controller.wizard.encryption.kmip.enviromentalset.dc;

/**
 * 設定処理: 暗号化の初期化で暗号鍵(CEK)を更新する(Key-Value MNTupdateRekeyCek)
 */
public class SJctrEditEnviromentalSetNoSetRekeyCekAC extends SJctrEditEnviromentalSetKeyValueAC {
	private static final long serialVersionUID = 1L;

	public SJctrEditEnviromentalSetNoSetRekeyCekAC() {
	}

	@Override
	protected String getFunctionId() {
		return "MNTupdateRekeyCek";
	}
}
