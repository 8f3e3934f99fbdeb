/*
 * Keeps a server process running as a supervised child and restarts it on request or on a
 * schedule. The run method first calls runInit, which starts a finish thread holding the stop
 * command and runs a pre-stop command. It then loops: runExitValue detects and clears an exited
 * child, runExecProc launches a new one whenever none is tracked, and runSleep waits one period.
 * After each pass, a force-reboot flag file, or else a schedule read from a properties file, can
 * trigger killing SN2Service processes whose IDs a CSCRIPT script prints. The fields execProc,
 * endflag and isReadyFlg are shared between the loop and end(), and lastJettyRebootTime carries
 * over between passes.
 */
package lanvivan.snctrl.thread;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import lanvivan.sn2.com.utility.Logger.inf.SJcLoggerInterface;
import lanvivan.sn2.com.utility.SJcLogUty;
import lanvivan.sn2.com.utility.SJcTRLogUty;
import lanvivan.snctrl.SJsnctrlSnWebAppController;
import lanvivan.snctrl.com.SJsnctrlSnConst;
import lanvivan.snctrl.com.utility.SJcExecCmdUty;
import lanvivan.snctrl.com.utility.SJcSleepUty;
import lanvivan.snctrl.com.utility.SjcSvpModifyUty;

/**
 * The polling loop runs on this thread, while end() can be invoked from elsewhere; end, runInit,
 * runExitValue and runExecProc are synchronized on this instance, so a launch and a destroy never
 * interleave.
 */
public class SJsnctrlSnWebAppSurveillanceThread extends SJsnctrlSnWebAppThread {

	/** Jettyログ出力機能名**/
	private static final String LOG_FUNCTION = "Jetty";
	/**
	 * Simple class name, used as the title argument of every log call in this class.
	 */
	private static final String LOG_TITLE = SJsnctrlSnWebAppSurveillanceThread.class.getSimpleName();

	/** 監視間隔**/
	private long period;

	/** 実行コマンドとオプション**/
	private StringBuilder execcmd;

	/** 停止コマンドとオプション**/
	private StringBuilder stopcmd;

	/** 事前停止コマンドとオプション**/
	private StringBuilder pre_stopcmd;

	/** 処理終了フラグ**/
	private boolean endflag = false;

	/** ランタイム**/
	private Runtime runtime = null;

	/** コマンド実行プロセス**/
	private Process execProc = null;

	/** エラー出力データ保存領域**/
	private SJsnctrlSnStreamGobbler eerrorGobbler = null;

	/** 処理出力データ保存領域**/
	private SJsnctrlSnStreamGobbler eoutputGobbler = null;

	/** システムLOGGER**/
	final SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();

	/** 死活監視管理**/
	private SJsnctrlMonitoringWork monitoringWork = null;

	/** シャットダウンフラグ**/
	private boolean shutdownFlg = false;

	/** 準備完了フラグ**/
	private boolean isReadyFlg = false;

	/** 死活監視LOGGER**/
	final SJcLoggerInterface MONITOR_LOGGER =SJcLogUty.getLogger("SN_Monitor.log");

	/** 二重でのJettyアプリリブート回避用**/
	private Calendar lastJettyRebootTime = null;

	/**
	 * コンストラクタ。
	 * @param cmdList			コマンドリスト
	 * @param period			監視間隔
	 * @param dkcpath			DKCフォルダの絶対パス。
	 */
	public SJsnctrlSnWebAppSurveillanceThread(List<StringBuilder> cmdList, long period, String dkcpath ) {
		this.period = period;
		this.dkcpath = dkcpath;
		// cmdList must hold at least three entries in the order start, stop, pre-stop; a shorter
		// list makes List.get throw IndexOutOfBoundsException here.
		this.execcmd = cmdList.get(0);
		this.stopcmd = cmdList.get(1);
		this.pre_stopcmd = cmdList.get(2);
		// Monitoring is created but not started here; runExecProc starts it after each launch and
		// stops it before the next one.
		this.monitoringWork = new SJsnctrlMonitoringWork(dkcpath);
	}

	/**
	 * Jetty起動中のエラーコードを定期的に監視を行う。
	 */
	@Override
	public void run() {

		final String LOG_SUBTITLE = "run";
		STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  "start." );

		// Must come before the loop, because it sets the runtime field that runExecProc and both
		// kill paths call exec on; without it they would throw NullPointerException.
		runInit();

		// Path is dkcpath plus the data directory name with a trailing separator plus the fixed
		// file name; only the file's existence is tested, its contents are never read.
		String forceRebootFlagFilePath = dkcpath+SJsnctrlSnWebAppController.endsWithFileSeparator(SJsnctrlSnConst.SJ_DIR_NAME_SN2_DATA) + "force_sn_service_reboot";
		File forceRebootFlagFile = new File(forceRebootFlagFilePath);

		STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "loop started. (service surveillance)");
		// Each pass checks the child, relaunches it if needed, sleeps, and then handles a forced
		// or scheduled reboot.
		while(endflag == false){
			// May set execProc to null when the child has exited, which is what makes the
			// following runExecProc launch a new one.
			runExitValue();

			// endflag is checked again because end() may have set it while runExitValue was
			// running.
			if(endflag == false){
				// A false result from runExecProc means the launch failed and shutdownFlg is now
				// set, so breaking out leads to the System.exit below.
				if(runExecProc() == true){
					// runSleep returns false only when endflag is already set; a failed sleep
					// still returns true and the loop continues.
					if(runSleep() == false) {
						break;
					}
				}else{
					break;
				}
			}

			// The flag file takes precedence: in a pass where it exists, the scheduled reboot
			// check is skipped entirely.
			if(forceRebootFlagFile.exists()) {
				MONITOR_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Catch force reboot flag file !!");
				// SN2Serviceのプロセス強制KILL処理
				String dkcid = this.getDKCID();
				String getPidBatFilePath = this.dkcpath + SJsnctrlSnConst.BAT_GET_SN_SERVICE;
				// Builds CSCRIPT //NOLOGO <script> <dkcid> SN2Service; every non-blank line the
				// script prints on stdout is treated as one process ID.
				ArrayList<String> execGetPidBatcmd = SJcExecCmdUty.createStrcmd("CSCRIPT",
																				 "//NOLOGO",
																				 getPidBatFilePath,
																				 dkcid,
																				 "SN2Service");
				// The returned map holds the script's stdout and stderr as separate lists, keyed
				// by KEY_STDOUT and KEY_STDERR.
				HashMap<String, ArrayList<String>> mapStdErr = SJcExecCmdUty.execCmd(execGetPidBatcmd);
				ArrayList<String> stdOutList = mapStdErr.get(SJcExecCmdUty.KEY_STDOUT);
				// For example, output lines "1234" and "" produce a single "taskkill /PID 1234
				// /F"; the line is inserted untrimmed, so surrounding spaces end up in the
				// command.
				for(String stdOut : stdOutList) {
					if(stdOut.trim().length() != 0) {
						MONITOR_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  "Process ID = " + stdOut );
						String processKillCmd = "taskkill /PID " + stdOut + " /F";
						MONITOR_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  "execcmd = " + processKillCmd );

						Process process = null;
						// タスクキルコマンド実行処理
						try {
							// The taskkill process is not waited for; only its streams are closed.
							// A failure is logged and the loop moves on to the next ID, unlike
							// killSN2ServiceProcess, which rethrows.
							process = runtime.exec(processKillCmd);
						} catch (Exception e) {
							MONITOR_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  "Process Kill Failed!!", e );
						} finally {
							// リソースのクローズ片付け
							if(process != null) {
								try {
									if(process.getInputStream() != null) {
										process.getInputStream().close();
									}
								} catch (IOException ioe) {
									MONITOR_LOGGER.warn(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "process.getInputStream().close() append Error", ioe);
								}
								try {
									if(process.getOutputStream() != null) {
										process.getOutputStream().close();
									}
								} catch (IOException ioe) {
									MONITOR_LOGGER.warn(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "process.getOutputStream().close() append Error", ioe);
								}
								try {
									if(process.getErrorStream() != null) {
										process.getErrorStream().close();
									}
								} catch (IOException ioe) {
									MONITOR_LOGGER.warn(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "process.getErrorStream().close() append Error", ioe);
								}
							}
						}
					}
				}
				// Script stderr is logged as warnings only after all kills have been attempted.
				ArrayList<String> stdErrList = mapStdErr.get(SJcExecCmdUty.KEY_STDERR);
				for(String stdErr : stdErrList) {
					MONITOR_LOGGER.warn(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, stdErr);
				}
				// フラグファイルを削除
				forceRebootFlagFile.delete();
			} else if(isJettyReboot()) {
				// Runs only when no flag file exists; isJettyReboot also records the minute so the
				// same schedule slot fires once.
				startJettyReboot();
			}
		}

		STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  "loop end. (service surveillance)" );

		// Only a failed launch in runExecProc sets shutdownFlg; a stop through end() leaves the
		// loop without exiting the JVM.
		if(shutdownFlg == true){
			releasePortNo();
			STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  "Shutdown." );
			// System.exit stops the whole JVM, including the finish thread and any stream gobblers
			// still running.
			System.exit(0);
		}
	}

	/**
	 * Jetty停止処理。
	 */
	public synchronized void end(){

		final String LOG_SUBTITLE = "end";
		STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  "start." );

		// Setting the flag first makes runExitValue, runSleep and the loop condition all stop; the
		// tracked child is destroyed but execProc is left non-null.
		endflag = true;
		monitoringWork.stopMonitoring();

		if(execProc != null){
			STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  "execProc.destroy()" );
			execProc.destroy();
		}

		STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  "end." );

	}

	/**
	 * Jetty監視の初期処理。
	 */
	public synchronized void runInit() {

		final String LOG_SUBTITLE = "runInit";
		STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  "start.");

		// Stored for later exec calls in runExecProc and in both taskkill paths.
		runtime = Runtime.getRuntime();

		SjcSvpModifyUty.init(dkcpath);

		// The finish thread receives the stop command and this instance, and is started before
		// anything is launched.
		SJsnctrlSnWebAppFinishThread finish = new SJsnctrlSnWebAppFinishThread(this.stopcmd, this, dkcpath);
		finish.start();

		STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  "SN2 Service STOP COMMAND start." );
		// Runs the pre-stop command synchronously; waitSNService is called only when that command
		// exits with code 0.
		boolean cmdResult = execLocalServiceStop(pre_stopcmd);
		if(cmdResult == true){
			STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  "SN2 Service STOP COMMAND is normal end." );
			waitSNService();
		}else{
			STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  "SN2 Service STOP COMMAND is abnormal end." );
		}



		STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  "end." );
	}

	/**
	 * 前回JettyからのエラーコードのExitValueを取得する。
	 */
	public synchronized void runExitValue() {

		final String LOG_SUBTITLE = "runExitValue";
		STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  "start." );
		// Once end() has set the flag, the child is left alone so that end() alone handles it.
		if(endflag == true){
			STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Shift to stop processing");
			return;
		}

		try{
			if(execProc != null){
				// Process.exitValue throws IllegalThreadStateException while the child is still
				// running; that exception is the "still running" signal handled below.
				int endValue = execProc.exitValue();

				if(endValue != 0){
					STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  "SN2 Service is error exit." + " code = "+endValue);
				}else{
					STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  "SN2 Service is normal exit." );
				}
				// The warning trace is written on every observed exit, including exit code 0.
				SJcTRLogUty.warn("Web Application Server", "TRSTNA000007", "Warning : An unexpected error has occurred in a Storage Navigator.", "jetty");

				execProc.getErrorStream().close();
				execProc.getInputStream().close();
				execProc.getOutputStream().close();
				execProc.destroy();
				// Clearing the reference is what causes runExecProc to relaunch on the same pass.
				execProc = null;
				// Reset so that "Ready" is logged again once the relaunched child is seen running.
				isReadyFlg = false;
			}

		} catch (IllegalThreadStateException  ile) {
			//初回のみreadyの出力
			if(isReadyFlg == false){
				// "Ready" is logged only on the first check that finds a given launch still
				// running.
				SJcTRLogUty.info("Web Application Server", "TRSTNA000002", "Ready", "jetty");
				isReadyFlg = true;
			}
			STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  "SN2 Service is running." );
		} catch (IOException ioe){
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  "IOException", ioe );
			// A failure while closing the exited child's streams also clears the ready state.
			isReadyFlg = false;
		}

		STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  "end." );
	}

	/**
	 * Jettyの再起動を行う。
	 * @return result	true:正常		false:異常
	 */
	public synchronized boolean runExecProc() {

		final String LOG_SUBTITLE = "runExecProc";
		boolean result = true;

		STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  "start." );
		try{

			// Launches only when no child is tracked, so calling this every pass starts at most
			// one process.
			if(execProc == null){
				// Monitoring is stopped before the launch and restarted after it, so it only
				// covers a live child.
				monitoringWork.stopMonitoring();

				STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  "SN2 Service START COMMAND start." );
				// Runtime.exec with a single string splits the command on whitespace, so arguments
				// containing spaces cannot be passed this way.
				execProc = runtime.exec(execcmd.toString());
				STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  "SN2 Service START COMMAND started." );
				// The gobblers drain the child's stderr and stdout to this JVM's streams; an
				// unread pipe can fill up and block the child.
				eerrorGobbler = new SJsnctrlSnStreamGobbler(execProc.getErrorStream(), System.err);
				eoutputGobbler = new SJsnctrlSnStreamGobbler(execProc.getInputStream(), System.out);
				eerrorGobbler.start();
				eoutputGobbler.start();

				monitoringWork.startMonitoring();
			}
		} catch (IOException e) {
			result = false;
			STD_LOGGER.error( LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  "runtime.exec() java.io.IOException",e);
		} catch (Throwable e) {
			result = false;
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  "runtime.exec() Throwable",e);
		}

		if(result == false){
			SJcTRLogUty.error("Web Application Server", "TRSTNA000003", "Failed : Failed to start a Storage Navigator.", "jetty");
			// Makes run() release the port and call System.exit after leaving the loop.
			shutdownFlg = true;
		}

		STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  "end." );
		return result;
	}

	/**
	 * 監視間隔分の待機を行う。
	 * @return result	true：正常 false：異常
	 */
	public boolean runSleep() {
		final String LOG_SUBTITLE = "runSleep";
		boolean result = true;

		STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  "start." );

        // Not synchronized; it only reads endflag, and the wait itself must not hold the lock that
        // end() needs.
        if(endflag == true) {
            STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Shift to stop processing");
            result = false;
        } else {
        	// A false result from sleepSchedule is only logged and result stays true, so an
        	// interrupted wait just shortens that pass.
        	if(SJcSleepUty.sleepSchedule(period) == false){
        		STD_LOGGER.warn(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "The abnormal termination in sleep."+"");
        	}
       	}

		STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  "end." );
		return result;
	}

	/**
	 *
	 * @param cmd		事前停止コマンド＋オプション
	 */
	public boolean execLocalServiceStop(StringBuilder cmd){
		final String LOG_SUBTITLE = "execLocalServiceStop";
		boolean result = false;
		Process stopProc = null;
		SJsnctrlSnStreamGobbler errorGobbler = null;
		SJsnctrlSnStreamGobbler outputGobbler = null;
		try{
			STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  "start." );

			// A local Runtime is used, so this method does not depend on the runtime field.
			Runtime runtime = Runtime.getRuntime();
			stopProc = runtime.exec(cmd.toString());

			errorGobbler = new SJsnctrlSnStreamGobbler(stopProc.getErrorStream(), System.err);
			outputGobbler = new SJsnctrlSnStreamGobbler(stopProc.getInputStream(), System.out);

			errorGobbler.start();
			outputGobbler.start();
			// Blocks with no timeout until the pre-stop command exits.
			int stopVal =  stopProc.waitFor();

			STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  "exit code = " + stopVal );

			// Joining the gobblers lets all output be forwarded before the streams are closed.
			errorGobbler.join();
			outputGobbler.join();

			stopProc.getErrorStream().close();
			stopProc.getInputStream().close();
			stopProc.getOutputStream().close();
			stopProc.destroy();
			// Set to null after a normal close so the finally block only cleans up on the
			// exception paths.
			stopProc = null;

			// Returns true only for exit code 0; any exception, including an interrupted waitFor,
			// leaves it false.
			if(stopVal == 0){
				result = true;
			}

		} catch (IOException e) {
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  "runtime.exec() java.io.IOException",e);

		} catch (Throwable e) {
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  "runtime.exec() Throwable",e);

		} finally{
			if(stopProc != null){
				try {
					if(stopProc.getInputStream() != null){
						stopProc.getInputStream().close();
					}
				} catch (IOException ioe) {
					STD_LOGGER.warn(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,"process.getInputStream().close() append Error",ioe);
				}
				try {
					if(stopProc.getOutputStream() != null){
						stopProc.getOutputStream().close();
					}
				} catch (IOException ioe) {
					STD_LOGGER.warn(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,"process.getOutputStream().close() append Error",ioe);
				}
				try {
					if(stopProc.getErrorStream() != null){
						stopProc.getErrorStream().close();
					}
				} catch (IOException ioe) {
					STD_LOGGER.warn(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,"process.getErrorStream().close() append Error",ioe);
				}
			}

			STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "end.");
		}
		return result;
	}

	/**
	 * Jettyアプリのリブートを行うか判定する。<br>
	 * リブート機能が有効で、現在時刻がリブート時刻と一致し、かつリブート曜日が一致する場合にリブートを行う。<br>
	 * 同一時刻での二重リブートを避けるため、前回リブート時刻と現在時刻が一致する場合はリブートしない。<br>
	 *
	 * @return	true:リブート実施
	 */
	private boolean isJettyReboot() {

		final String LOG_SUBTITLE = "isJettyReboot";

		STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  "start." );

		// 戻り値(true:リブート実施)
		boolean isJettyReboot = false;

		// 定義ファイル読み込み用のプロパティ
		Properties properties = new Properties();

		// ファイル読み込み用
		FileInputStream fileInputStream = null;

		// ファイル書き込み用
		FileOutputStream fileOutputStream = null;

		// Jettyアプリ任意リブートプロパティファイル
		String strJettyRebootFile = getJettyPropertiesFile();

		// The properties file is reopened and parsed on every call, so edits take effect on the
		// next pass.
		try {

			// ファイルオープン(読み込みモード)
			fileInputStream = new FileInputStream(strJettyRebootFile);

			// 定義ファイルを読み込む
			properties.load(fileInputStream);

			// リブート機能が有効かどうかチェックする
			if( isJettyRebootEnable(properties) ) {

				// 現在時刻(ミリ秒などは省いておく)
				Calendar calendar = Calendar.getInstance();

				// Seconds and milliseconds are zeroed so comparisons work at minute granularity:
				// 02:30:17.450 becomes 02:30:00.000 and equals the value stored by a reboot
				// earlier in the same minute.
				calendar.set(Calendar.SECOND, 0);
				calendar.set(Calendar.MILLISECOND, 0);

				// lastJettyRebootTimeと現在時刻が一致していた場合
				if( isLastJettyRebootTimeMatched(calendar) ) {

					STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  "the current time is the same as the last reboot time." );

				}
				// Jettyリブート時間が現在時刻と一致するか
				else if( isJettyTimeMatched(properties, calendar) ) {

					// Jettyリブートの曜日が現在の曜日と一致するか
					if( JettyDayOfWeekMatched(properties, calendar) ) {

						// A clone of the truncated time is stored, which stops the same minute
						// from triggering again when the period is shorter than a minute.
						STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  "the current time is the reboot time." );

						// 現在時刻を退避
						setLastJettyRebootTime((Calendar) calendar.clone());

						// リブート実施
						isJettyReboot = true;

					} else {

						STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  "current time is different from reboot time." );

					}

				} else {

					STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  "current time is different from reboot time." );

				}

			}

		} catch (FileNotFoundException e) {
			// A missing file only logs an error and returns false; this repeats on every pass.
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  strJettyRebootFile + " file not found." );
		} catch (IOException e) {
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  "failed to read property file.", e );
		} catch( Exception e ) {
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  "is occurred.", e );
		} finally {

			try {
				// The output stream is always null in this method; jettyPropertiesEnd skips null
				// streams.
				jettyPropertiesEnd(fileInputStream, fileOutputStream);
			} catch (Exception e) {
				STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  "is occurred.", e );
			}

			STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  "end." );

		}

		return isJettyReboot;

	}


	private String getJettyPropertiesFile() {
		// No separator is inserted here, so any separator the path needs must already be part of
		// dkcpath or the directory constant.
		return dkcpath + SJsnctrlSnConst.SJ_DIR_NAME_JETTY_REBOOT + "JettyRebootSetting.properties";
	}

	/**
	 * リブート機能が有効かどうか判定する。
	 */
	private boolean isJettyRebootEnable(Properties properties) {

		final String LOG_SUBTITLE = "isJettyRebootEnable";

		STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  "start." );

		boolean isJettyEnable = false;

		//Disable or Enableの取得
		String setting = properties.getProperty("Setting");
		STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  "setting = " + setting );

		// Only a value equal to "Enable", ignoring case, turns the feature on; a missing key is
		// logged as an error, and any other value returns false.
		if(setting != null) {
			if(setting.equalsIgnoreCase("Enable")) {
				isJettyEnable = true;
			} else {
				// nop.
			}

		} else {
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  "setting is null." );

		}

		STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  "end." );

		return isJettyEnable;

	}

	/**
	 * Jettyの前回リブート時刻が現在時刻と一致するか判定する。
	 */
	private boolean isLastJettyRebootTimeMatched(Calendar calendar) {

		final String LOG_SUBTITLE = "isLastJettyRebootTimeMatched";

		STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  "start." );

		boolean isLastJettyRebootTimeMatched = false;

		if( lastJettyRebootTime != null ) {
			// Calendar.equals compares both the instant and the calendar settings; the caller
			// stores a clone of the same truncated instance, so a match means the same minute.
			if(calendar.equals(lastJettyRebootTime)) {
				isLastJettyRebootTimeMatched = true;
			}
		}

		STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  "end." );

		return isLastJettyRebootTimeMatched;

	}

	/**
	 * Jettyのリブート時刻が現在時刻と一致するか判定する。
	 */
	private boolean isJettyTimeMatched(Properties properties, Calendar calendar) {

		final String LOG_SUBTITLE = "isJettyTimeMatched";

		STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  "start." );

		boolean isJettyTimeMatched = false;

		//リブート時の時刻を取得
		String hour = properties.getProperty("Hour");
		String minute = properties.getProperty("Minute");

		STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  "hour = " + hour + ", minute = " + minute );

		// Both keys must be present; a missing one logs an error and never matches.
		if(hour != null && minute != null) {

			try {

				//リブート時刻と現在時刻が一致するか確認
				if(Integer.parseInt(hour) == calendar.get(Calendar.HOUR_OF_DAY) && Integer.parseInt(minute) == calendar.get(Calendar.MINUTE)) {
					isJettyTimeMatched = true;
				} else {
					// nop.
				}

			} catch(NumberFormatException e) {

				STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  "hour or minute is not numerical." );

			}

		} else {

			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  "hour or minute is null." );

		}

		STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  "end." );

		return isJettyTimeMatched;

	}

	/**
	 * Jettyリブートの曜日が現在の曜日と一致するかを判定する。
	 */
	private boolean JettyDayOfWeekMatched(Properties properties, Calendar calendar) {

		final String LOG_SUBTITLE = "JettyDayOfWeekMatched";

		STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  "start." );

		boolean JettyDayOfWeekMatched = false;

		// リブートされる曜日と現在の曜日の整合性チェックを行う
		// リブートパスを取得(svpロック失敗時は1が設定される)
		String dayOfWeek = properties.getProperty("Dayofweek");
		// startJettyReboot writes RebootPath=1 when it cannot take the svp lock, so the next time
		// match reboots on any weekday.
		String rebootPass = properties.getProperty("RebootPath");

		STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  "dayOfWeek = " + dayOfWeek + ", rebootPass = " + rebootPass );

		// Both keys are required even when Dayofweek is Daily.
		if(dayOfWeek != null && rebootPass != null) {

			//Dailyまたはリブートパスが1の場合は常に一致とする。
			if(dayOfWeek.equalsIgnoreCase("Daily") || rebootPass.equals("1")) {

				JettyDayOfWeekMatched = true;

			} else {

				//曜日が一致するか確認
				if(isDayOfWeekMatched(dayOfWeek, calendar.get(Calendar.DAY_OF_WEEK))) {
					JettyDayOfWeekMatched = true;
				} else {
					// nop.
				}

			}

		} else {

			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  "dayofweek or rebootpass is null." );

		}

		STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  "end." );

		return JettyDayOfWeekMatched;

	}

	/**
	 * 曜日が一致するか判定する。
	 *
	 * @param strDayOfWeek 判定したい曜日を指定
	 * @param calDayOfWeek Calendar.DAY_OF_WEEKの値を指定
	 */
	private boolean isDayOfWeekMatched(String strDayOfWeek, int calDayOfWeek) {

		final String LOG_SUBTITLE = "isDayOfWeekMatched";

		// プロパティファイルの曜日設定リスト定義
		String[] DAYOFWEEK = { "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday" };

		STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  "start." );

		boolean isDayOfWeekMatched = false;

		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), hence the -1; for example Wednesday =
		// 4 selects DAYOFWEEK[3], "Wednesday". Only full English names match, ignoring case, so
		// "Wed" never matches.
		if(strDayOfWeek.equalsIgnoreCase(DAYOFWEEK[calDayOfWeek - 1])) {
			isDayOfWeekMatched = true;
		} else {
			// nop.
		}

		STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  "end." );

		return isDayOfWeekMatched;

	}

	/**
	 * Jettyアプリ前回リブート日時を設定する。
	 */
	private void setLastJettyRebootTime(Calendar calendar) {

		final String LOG_SUBTITLE = "setLastJettyRebootTime";

		STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  "start." );

		// 前回リブートの時刻＝現在時刻をセット
		lastJettyRebootTime = calendar;

		STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  "end." );

	}

	/**
	 * Jettyアプリリブート設定ファイルを閉じる。
	 *
	 * @param fileInputStream 読込用ファイルストリーム
	 * @param fileOutputStream 書込用ファイルストリーム
	 * @throws Exception 失敗
	 */
	private void jettyPropertiesEnd(FileInputStream fileInputStream, FileOutputStream fileOutputStream) throws Exception {

		final String LOG_SUBTITLE = "jettyPropertiesEnd";

		STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  "start." );

		// リソースのクローズ片付け
		try {
			// Either stream may be null and is then skipped; a close failure is logged and
			// rethrown to the caller's finally block.
			if(fileOutputStream != null) {
				fileOutputStream.close();
			} else {
				// nop.
			}
		} catch(IOException e) {
			MONITOR_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  "failed to close file output stream.", e );
			throw e;
		}

		try {
			if(fileInputStream != null) {
				fileInputStream.close();
			} else {
				// nop.
			}
		} catch(IOException e) {
			STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  "failed to close file input stream.", e );
			throw e;
		}

		STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  "end." );

	}

	/**
	 * Jettyアプリリブート処理を行う。
	 */
	private void startJettyReboot() {

		final String LOG_SUBTITLE = "startJettyReboot";

		MONITOR_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  "start." );

		//定義ファイル読み込み用
		Properties properties = new Properties();

		//ファイル読み込み用
		FileInputStream fileInputStream = null;

		//ファイル書き込み用
		FileOutputStream fileOutputStream = null;

		// Jettyアプリ任意リブートプロパティファイル
		String strJettyRebootFile = getJettyPropertiesFile();

		// The file is loaded before it is opened for writing, because opening a FileOutputStream
		// truncates it; after that, setJettyProperty is what writes the loaded keys back.
		try {

			// ファイルオープン(読み込みモード)
			fileInputStream = new FileInputStream(strJettyRebootFile);

			// 定義ファイルを読み込む
			properties.load(fileInputStream);

			//ファイルオープン(書き込みモード)
			fileOutputStream = new FileOutputStream(strJettyRebootFile);

			//svpロック
			Integer intResult = SjcSvpModifyUty.svpModifyLock();
			// The lock counts as taken only when the result equals MODIFYLOCK_NORMAL; a null
			// result falls through to the failure branch.
			if(intResult != null && intResult.compareTo(SJsnctrlSnConst.SJ_RETURN_MODIFYLOCK_NORMAL) == 0){

				// リブートパスを0に変更
				try {

					// RebootPath=0 is stored before the kill. An exception from either step is
					// logged, and the unlock in finally always runs.
					setJettyProperty(properties, fileOutputStream, "RebootPath", "0");
					killSN2ServiceProcess();

				} catch(Exception e) {
					MONITOR_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  "is occurred.", e );
				} finally {

					//svpアンロック
					intResult = SjcSvpModifyUty.svpModifyUnlock();
					// The first unlock must return MODIFYUNLOCK_NORMAL; the retries below also
					// accept MODIFYUNLOCK_ALREADY. There are at most three retries, each after
					// sleepSchedule(4000L).
					if(intResult == null || intResult.compareTo(SJsnctrlSnConst.SJ_RETURN_MODIFYUNLOCK_NORMAL) != 0) {

						MONITOR_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  "failed to svp unlock." );

						// 一定時間後にリトライ
						for(int i = 0; i < 3; i++) {
							// Jettyアプリリブート内で例外が発生してもこのunlockを処理させたいので、sleepException発生しても無視する
							if(SJcSleepUty.sleepSchedule(4000L) == false) {
								MONITOR_LOGGER.warn(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "interrupt occurred in sleep." );
							}

							// リトライ
							intResult = SjcSvpModifyUty.svpModifyUnlock();
							if(intResult != null && (intResult.compareTo(SJsnctrlSnConst.SJ_RETURN_MODIFYUNLOCK_NORMAL) == 0 || intResult.compareTo(SJsnctrlSnConst.SJ_RETURN_MODIFYUNLOCK_ALREADY) == 0)) {
								break;
							} else {
								MONITOR_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  "failed to svp unlock during retry." );
							}
						}

					} else {
						// nop.
					}

				}

			} else {

				// No process is killed; RebootPath=1 is stored so JettyDayOfWeekMatched ignores
				// the weekday at the next matching time.
				MONITOR_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  "failed to svp lock." );

				//svpロックの失敗を反映
				setJettyProperty(properties, fileOutputStream, "RebootPath", "1");

			}

		} catch (FileNotFoundException e) {
			// The minute is already recorded by isJettyReboot, so no retry happens before the next
			// scheduled match.
			MONITOR_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  strJettyRebootFile + " file not found." );
		} catch (IOException e) {
			MONITOR_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  "failed to read or write property file.", e );
		} catch (Exception e) {
			MONITOR_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  "is occurred.", e );
		} finally {

			try {
				// Closes whichever streams were opened, on every path.
				jettyPropertiesEnd(fileInputStream, fileOutputStream);
			} catch (Exception e) {
				MONITOR_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  "is occurred.", e );
			}

			MONITOR_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  "end." );
		}

	}

	/**
	 * Jettyアプリのプロパティファイルの値を変更する。
	 *
	 * @param properties 定義ファイル読み込み用プロパティ
	 * @param fileOutputStream 書き込み用ファイルストリーム
	 * @param strKey 変更するキー
	 * @param strValue 設定値
	 * @throws Exception 失敗
	 */
	private void setJettyProperty(Properties properties, FileOutputStream fileOutputStream, String strKey, String strValue) throws Exception {

		final String LOG_SUBTITLE = "setJettyProperty";

		MONITOR_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  "start." );

		try {
			// store writes all loaded keys plus the changed one, preceded by a timestamp comment
			// line; comments from the original file are not kept.
			properties.setProperty(strKey, strValue);
			properties.store(fileOutputStream, null) ;
		} catch (IOException e) {
			MONITOR_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  "failed to write property file.", e );
			// Rethrown so startJettyReboot does not treat a failed write as success.
			throw e;
		}

		MONITOR_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  "end." );

	}

	/**
	 * Jettyアプリリブートのため、SN2Serviceのプロセスを強制KILLする。
	 *
	 * @throws Exception 失敗
	 */
	private void killSN2ServiceProcess() throws Exception {

		final String LOG_SUBTITLE = "killSN2ServiceProcess";

		MONITOR_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  "start." );

		String dkcid = this.getDKCID();
		String getPidBatFilePath = this.dkcpath + SJsnctrlSnConst.BAT_GET_SN_SERVICE;
		// Runs the same PID lookup script as the flag-file path in run().
		ArrayList<String> execGetPidBatcmd = SJcExecCmdUty.createStrcmd("CSCRIPT",
				 "//NOLOGO",
				 getPidBatFilePath,
				 dkcid,
				 "SN2Service");

		HashMap<String, ArrayList<String>> mapStdErr = SJcExecCmdUty.execCmd(execGetPidBatcmd);

		// Script stderr is logged before any kill is attempted.
		ArrayList<String> stdErrList = mapStdErr.get(SJcExecCmdUty.KEY_STDERR);
		for(String stdErr : stdErrList) {
			MONITOR_LOGGER.warn(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, stdErr);
		}

		boolean isProcessExist = false;

		ArrayList<String> stdOutList = mapStdErr.get(SJcExecCmdUty.KEY_STDOUT);
		// Each non-blank stdout line leads to one forced taskkill.
		for(String stdOut : stdOutList) {
			if(stdOut.trim().length() != 0) {
				isProcessExist = true;
				MONITOR_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  "Process ID = " + stdOut );
				String processKillCmd = "taskkill /PID " + stdOut + " /F";
				MONITOR_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  "execcmd = " + processKillCmd );

				Process process = null;
				// タスクキルコマンド実行処理
				try {
					// Unlike the flag-file path, an exec failure is rethrown and the remaining IDs
					// are skipped; startJettyReboot logs it and still unlocks.
					process = runtime.exec(processKillCmd);
				} catch (Exception e) {
					MONITOR_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  "Process Kill Failed!!", e );
					throw e;
				} finally {
					// リソースのクローズ片付け
					if(process != null) {
						try {
							if(process.getInputStream() != null) {
								process.getInputStream().close();
							}
						} catch (IOException ioe) {
							MONITOR_LOGGER.warn(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "process.getInputStream().close() append Error", ioe);
						}
						try {
							if(process.getOutputStream() != null) {
								process.getOutputStream().close();
							}
						} catch (IOException ioe) {
							MONITOR_LOGGER.warn(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "process.getOutputStream().close() append Error", ioe);
						}
						try {
							if(process.getErrorStream() != null) {
								process.getErrorStream().close();
							}
						} catch (IOException ioe) {
							MONITOR_LOGGER.warn(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "process.getErrorStream().close() append Error", ioe);
						}
					}
				}
			}
		}

		// An empty lookup result throws, so the caller logs an error, although RebootPath=0 has
		// already been written.
		if(isProcessExist == false) {
			MONITOR_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "process does not exist");
			throw new Exception( "process does not exist" );
		}

		MONITOR_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,  "end." );

	}

}
