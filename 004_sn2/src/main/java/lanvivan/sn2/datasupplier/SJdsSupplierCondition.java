package lanvivan.sn2.datasupplier;

/**
 * Supplier状態。
 * 0:未起動 1:セットアップ中 2:定周期中 3:初回通信中 4:エラー停止 5:終了中 6:終了 7:再接続上限超過
 */
public class SJdsSupplierCondition implements SJdsSupplierConst {

	private int m_iCondition = 0;

	public SJdsSupplierCondition() {
	}

	public synchronized int getCondition() {
		return m_iCondition;
	}

	public synchronized void setCondition(int iCondition) {
		m_iCondition = iCondition;
	}
}
