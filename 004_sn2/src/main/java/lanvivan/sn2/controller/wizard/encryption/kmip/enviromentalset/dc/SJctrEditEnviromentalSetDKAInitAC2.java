/*
 * Sends a single MNTinitializeDka Key-Value request with no parameters, using the request building
 * and error handling of its base class.
 */
package lanvivan.sn2.controller.wizard.encryption.kmip.enviromentalset.dc;

/**
 * 設定処理: 装置内の鍵(DKA)を初期化する(Key-Value MNTinitializeDka)
 */
public class SJctrEditEnviromentalSetDKAInitAC2 extends SJctrEditEnviromentalSetKeyValueAC {
	private static final long serialVersionUID = 1L;

	public SJctrEditEnviromentalSetDKAInitAC2() {
	}

	@Override
	protected String getFunctionId() {
		return "MNTinitializeDka";
	}
}
