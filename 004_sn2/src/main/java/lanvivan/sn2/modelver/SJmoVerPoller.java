/*
 * Runs as a background thread that checks the model version at a fixed interval read from
 * SN2_Model.properties. The constructor fixes the interval and whether to wait before the first
 * check. run then loops while m_bPoll is set: each pass reads the model phase, refreshes the
 * system option in SJmoVersionMgr and calls its poller only when isDataPolling allows it.
 * canselScadule clears the volatile flag from another thread, which ends the loop at its next
 * check.
 */
package lanvivan.sn2.modelver;

import java.util.Properties;

import lanvivan.serverux.dataimpl.DKCSystemOptionEx;
import lanvivan.sn2.com.utility.SJcFileUty;
import lanvivan.sn2.datasupplier.SJdsSupplierMgr;
import lanvivan.sn2.model.SJmoException;
import lanvivan.sn2.model.SJmoModelMgr;
import lanvivan.sn2.model.SJmoUtility;

public class SJmoVerPoller extends Thread{
	private long m_lPollTime = 0;
	private volatile boolean m_bPoll = true;
	private String m_strLog;
	private boolean m_bRestart = false;

	public SJmoVerPoller(boolean bRestart) {
		String min_lPollTime_str = "0";
		long min_lPollTime = 0L;

		try {
			Properties localProp;
			localProp = SJcFileUty.loadProperties("base/setting/system/",
													"SN2_Model.properties");
			min_lPollTime_str = localProp.getProperty("SN_MODEL_VERPOLLER_TIME");
			if (min_lPollTime_str != null) {
				min_lPollTime = Long.parseLong(min_lPollTime_str);
			}
		} catch (Exception ex) {
		}
		// The property holds minutes; a missing, unparsable or too small value is raised to one
		// minute, e.g. 5 gives 300000 ms but 0 gives 60000 ms.
		m_lPollTime = min_lPollTime * 60 * 1000;
		if (m_lPollTime < 60 * 1000) {
			m_lPollTime = 60 * 1000;
		}
		m_bRestart = bRestart;
	}

	public void startScadule() {
		m_bPoll = true;
	}

	public void canselScadule() {
		m_bPoll = false;
	}

	@Override
	public void run() {

		long   lExeTime = 0;				// スケジュール処理実行時間
		long   lStartTime = 0;				// スケジュール処理開始時間
		long   lEndTime = 0;				// スケジュール処理終了時間
		long   lSleepTime = 0;				// スケジュール処理待ち時間
		int iMsRet = 0;						// メッセージ戻り値

		m_strLog = "SJmoVerPoller Thread Start";
		putLog(m_strLog);

		// On restart the first check waits one minute; an interrupt here is only logged and
		// polling still starts.
		if (m_bRestart) {

			try {
				sleep(60 * 1000);
			} catch (InterruptedException interExp) {
				//ログ出力
				SJmoUtility.putLogDetail("SJmoVerPoller", "run", "Thread Interrupt.");
			}
		}


		try {

			//スレッドの終了でループ終了
			while (m_bPoll) {
				// ========================================
				// スレッド開始
				// ========================================
				//一定間隔でモデルバージョンをチェック


				// ポーリング開始時間を取得
				lStartTime = System.nanoTime();

				// ============================
				// 描画中、排他ロック中は処理実行しない
				// ============================
				int iModelStatus;
				iModelStatus = SJmoModelMgr.getModelMgr().getStatus().getPhase();


				//VersionMgrに処理を渡す

				//バージョン更新チェック - 情報のアップデート
				SJmoVersionMgr verMgr = SJmoVersionMgr.getInstance();
				verMgr.refSystemOption(true);
				DKCSystemOptionEx sysOpt = verMgr.getSystemOption();


				try {
					SJdsSupplierMgr.getSupplierMgr();

					// RCMポーリングの場合のみ
					// ロック状態でないこと、処理実行してないこと
					if (SJmoVersionMgr.isDataPolling(sysOpt, iModelStatus)) {

					//全てをセットしさえすればバージョンチェックが実行される
					iMsRet = verMgr.poller();

					// A nonzero poller result is only logged and the loop carries on.
					if (iMsRet != 0) {
						m_strLog = "polling refresh failed(" + iMsRet + ")";
						putLog(m_strLog);
					}
					}
				} catch (SJmoException moExp) {
					m_strLog = "Lock Check Failed";
					putLog(m_strLog);
				}



				// ========================================
				// スレッド終了
				// ========================================
				// ポーリング終了時間と実行時間の差分を取る
				lEndTime = System.nanoTime();
				lExeTime = lEndTime - lStartTime;

				// Stopping during a pass ends the thread here without sleeping; the finally block
				// still logs the end.
				if (!m_bPoll) {
					return;
				}
				// ナノセックからミリセクへ変換
				lExeTime /= (1000 * 1000);
				// 待ち時間をセット
				lSleepTime = m_lPollTime - lExeTime;

				// スリープ時間が負の場合は、0を設定する。（スリープ無し）
				if (lSleepTime < 0) {
					lSleepTime = 0;
				}
				// スリープ時間が一定時間以上の場合は一定時間までとする
				if (lSleepTime >= m_lPollTime) {
					lSleepTime = m_lPollTime;
				}
				Thread.sleep(lSleepTime);
			}
		} catch (InterruptedException ie) {
			// An interrupt while sleeping ends the loop and the thread.
			m_strLog = "Thread sleep failed(" + ie.toString() + ")";
			putLog(m_strLog);
		} catch (Exception e) {
			m_strLog = "Thread sleep failed(" + e.toString() + ")";
			putLog(m_strLog);
		} finally {
			m_strLog = "SJmoVerPoller Thread End";
			putLog(m_strLog);
		}
	}


	/**
	 * バージョンチェック処理 ログの出力
	 * @param strLog
	 */
	private void putLog(String strLog) {
		SJmoUtility.putLogDetail("Ver_Polling", "run", strLog);
	}

}
