/*
 * Sends one MNTinitializeDka Key-Value request without parameters, the same function ID as
 * SJctrEditEnviromentalSetDKAInitAC2; only the class differs.
 */
package lanvivan.sn2.controller.wizard.encryption.kmip.enviromentalset.dc;

/**
 * 設定処理: 暗号化の初期化で装置内の鍵(DKA)を初期化する(Key-Value MNTinitializeDka)
 */
public class SJctrEditEnviromentalSetNoSetDKAInitAC extends SJctrEditEnviromentalSetKeyValueAC {
	private static final long serialVersionUID = 1L;

	public SJctrEditEnviromentalSetNoSetDKAInitAC() {
	}

	@Override
	protected String getFunctionId() {
		return "MNTinitializeDka";
	}
}
