/*
 * Sends one MNTfreeEncryptionKeys Key-Value request with no parameters. The product number given
 * to the constructor is only stored and returned by getProductNum; it is not put into the request.
 */
package lanvivan.sn2.controller.wizard.encryption.kmip.enviromentalset.dc;

/**
 * 設定処理: 鍵管理サーバへの移行の前に装置の未使用の暗号鍵を解放する(Key-Value MNTfreeEncryptionKeys)
 */
public class SJctrEditEnviromentalSetFreeKeyAC extends SJctrEditEnviromentalSetKeyValueAC {
	private static final long serialVersionUID = 1L;

	/** 装置の製番 */
	private final String productNum;

	public SJctrEditEnviromentalSetFreeKeyAC(String productNum) {
		this.productNum = productNum;
	}

	public String getProductNum() {
		return productNum;
	}

	@Override
	protected String getFunctionId() {
		return "MNTfreeEncryptionKeys";
	}
}
