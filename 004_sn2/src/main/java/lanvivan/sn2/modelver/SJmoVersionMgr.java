/*
 * Keeps three pieces of singleton state: the poller thread, the last fetched system option and the
 * last data change table. initialize and finish are synchronized and can be called repeatedly, so
 * the manager holds at most one poller reference. The abort hooks just call finish. poller
 * compares each fetched table with the previous one, and isDataPolling is a static check on the
 * system option and model phase.
 */
package lanvivan.sn2.modelver;

import java.util.ArrayList;

import lanvivan.serverux.dataimpl.DKCSystemOptionEx;
import lanvivan.sn2.base.system.inf.SJbaseSystemInterface;
import lanvivan.sn2.base.system.inf.SJbaseSystemStatusInterface;
import lanvivan.sn2.com.utility.SJcSingletonManagerUty;
import lanvivan.sn2.datasupplier.SJdsSupplierException;
import lanvivan.sn2.datasupplier.SJdsSupplierMgr;
import lanvivan.sn2.model.SJmoDataChange;
import lanvivan.sn2.model.SJmoModelMgr;
import lanvivan.sn2.model.SJmoSNBaseStatusInterface;
import lanvivan.sn2.model.SJmoUtility;

/**
 * モデルバージョン管理。ベースシステムのプラグインとして起動され、バージョンポーリング
 * (SJmoVerPoller)を開始・停止する。ポーリングの各回で、データ変更テーブル(TBLID)を
 * ストレージから取得し、前回と異なればモデルのバージョン更新としてログに記録する。
 */
public class SJmoVersionMgr implements SJbaseSystemInterface {

	/** モデルのフェーズ: 起動済(定周期中) */
	private static final int PHASE_ALREADY = 2;

	/**
	 * Null until refSystemOption is called.
	 */
	private DKCSystemOptionEx m_SystemOption = null;
	/**
	 * Null before the first successful poll, which makes the first call store the table without
	 * logging.
	 */
	private ArrayList m_DataChangeTable = null;
	private SJmoVerPoller m_VerPoller = null;

	private SJmoVersionMgr() {
	}

	public static SJmoVersionMgr getInstance() {
		return (SJmoVersionMgr) SJcSingletonManagerUty.getSingleton(SJmoVersionMgr.class);
	}

	/**
	 * バージョンポーリングを開始する。
	 */
	@Override
	public synchronized void initialize() {
		if (m_VerPoller == null) {
			m_VerPoller = new SJmoVerPoller(false);
			// Daemon, so the poller thread alone does not keep the JVM running.
			m_VerPoller.setDaemon(true);
			m_VerPoller.start();
		}
	}

	@Override
	public void abort_initialize() {
		finish();
	}

	/**
	 * バージョンポーリングを停止する。
	 */
	@Override
	public synchronized void finish() {
		if (m_VerPoller != null) {
			// The schedule is cancelled and the thread interrupted before the reference is
			// dropped, so a later initialize starts a fresh poller.
			m_VerPoller.canselScadule();
			m_VerPoller.interrupt();
			m_VerPoller = null;
		}
	}

	@Override
	public void abort_finish() {
		finish();
	}

	/**
	 * @return ポーリング中は起動済(2)、それ以外は起動前(0)
	 */
	@Override
	public synchronized SJbaseSystemStatusInterface getStatus() {
		SJmoSNBaseStatusInterface status = new SJmoSNBaseStatusInterface();
		status.setPhase(m_VerPoller != null ? PHASE_ALREADY : 0);
		return status;
	}

	@Override
	public boolean destroy() {
		return false;
	}

	/**
	 * システムオプション情報を取得し直す。
	 * @param bRefresh true:ストレージから取得する false:データサプライヤの保持値を使う
	 */
	public void refSystemOption(boolean bRefresh) {
		m_SystemOption = SJdsSupplierMgr.getSupplierMgr().getSystemOptionInfo(bRefresh);
	}

	public DKCSystemOptionEx getSystemOption() {
		return m_SystemOption;
	}

	/**
	 * バージョンチェックを行うか。システムオプション情報があり、モデルが起動済(定周期中)の場合のみ行う。
	 * @param sysOpt システムオプション情報
	 * @param iModelStatus モデルのフェーズ
	 */
	public static boolean isDataPolling(DKCSystemOptionEx sysOpt, int iModelStatus) {
		return sysOpt != null && iModelStatus == PHASE_ALREADY;
	}

	/**
	 * バージョンチェック。データ変更テーブルを取得し、前回と異なればバージョン更新を記録する。
	 * @return 0:正常 それ以外:取得失敗のメッセージID
	 */
	public int poller() {
		try {
			SJmoDataChange dataChange = SJmoModelMgr.getModelMgr().getDataChange();
			ArrayList table = SJdsSupplierMgr.getSupplierMgr().getAgentOnce()
					.getDataChangeTable(dataChange.getFileNameListEx(dataChange.getOemType(), null));
			// For tables fetched as [A], [A], [B], the first call only stores, the second logs
			// nothing and the third logs the change; equality is ArrayList element-by-element
			// comparison.
			if (m_DataChangeTable != null && !m_DataChangeTable.equals(table)) {
				SJmoUtility.putLogDetail("SJmoVersionMgr", "poller", "model version changed: " + table);
			}
			m_DataChangeTable = table;
			return 0;
		} catch (SJdsSupplierException e) {
			SJmoUtility.putLogDetail("SJmoVersionMgr", "poller", "getDataChangeTable failed " + e.getMessage());
			// On failure the stored table is kept, so the next success compares against the last
			// good one; the message ID must be numeric for parseInt.
			return Integer.parseInt(e.getMsg().getMsgID());
		}
	}
}
