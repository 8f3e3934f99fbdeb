/*
 * Starts a configured external program as a child process and waits for it to exit, reporting
 * through a live notifier while it runs. main calls init, which reads the path, arguments and
 * sync-end flag and builds the command, and then exec, which registers with SJappLiveNotifier,
 * starts the child and blocks until it ends. The notifier receives this object, so it can call
 * isAlive or forceAppFinish; these two methods share the process and syncEnd fields with exec and
 * init.
 */
package lanvivan.sn2.sn2com.execapp;

import java.io.IOException;
import java.lang.reflect.Array;

/**
 * Script Register Service 証明の
 * アプリケーション実行クラス
 */
public class SJappStartApp_SVP implements SJappStartApp_Interface {
	
	/** このアプリケーションが属すファンクション名 */
	private static final String LOG_FUNCTION = "SJappStartApp_SVP";

	/** このアプリケーションのタイトル */
	private static final String LOG_TITLE = "SJappStartApp_SVP";

	/** 同期終了フラグ */
	private String syncEnd = null;
	
	/** 実行時コマンド */
	private String[] execCmd = SJappDefConst.execinitCmd;

	/** 実行アプリケーションのprocess */
	private Process process = null;
	
	/**
	 * アプリケーション実行部エントリポイント
	 * @param argv 未使用
	 */
	public static void main(String argv[]) {
		
		final String LOG_SUBTITLE = "main";

		SJappStartApp_SVP app = new SJappStartApp_SVP();

		try {
			SJappWriteLog.info(LOG_TITLE, LOG_FUNCTION, LOG_SUBTITLE, "Start.");
			
			// 本体の初期化
			app.init();
			
			// 本体の実行
			app.exec();
			
		} catch (Throwable ex) {
			ex.printStackTrace();
		} finally {
			SJappWriteLog.info(LOG_TITLE, LOG_FUNCTION, LOG_SUBTITLE, "End.");
			// Runs even after init or exec throws, so the JVM always exits with status 0 and other
			// threads stop with it; a failure shows only as the printed stack trace.
			System.exit(0);
		}
		
	}
	
	/**
	 * コンストラクタ
	 */
	private SJappStartApp_SVP() {
		
	}
	
	/**
	 * アプリケーション実行部の初期化
	 */
	private void init() throws Exception {
		final String LOG_SUBTITLE = "init";

		try {
			// システム環境設定情報からAPPパスを取得
			String appPath = SJappLiveNotifier.getProperty(SJappDefConst.SVP_APP_PATH);
			
			// 引数の取得
			String appArgs = SJappLiveNotifier.getProperty(SJappDefConst.SVP_APP_ARG, "");
			
			// 同期終了フラグ設定
			syncEnd = SJappLiveNotifier.getProperty(SJappDefConst.SVP_APP_SYNCEND);
			// The path and sync-end flag are required; if either is missing, the method logs at
			// error level and throws, and main catches that. The arguments may be absent, because
			// they default to "".
			if (appPath == null || syncEnd == null) {
				SJappWriteLog.error(LOG_TITLE, LOG_FUNCTION,
					LOG_SUBTITLE, "Start.");
				throw new Exception();
			}
			
			if (appArgs == null) {	// nullの場合は""
				appArgs = "";
			}

			String[] appPathArray = new String[1];
			appPathArray[0] = appPath;

			// Splits on single spaces with no quoting: "-x 1" gives ["-x","1"], "a  b" gives
			// ["a","","b"], and "" gives no arguments.
			String[] appArgsArray = appArgs.isEmpty() ? new String[0] : appArgs.split(" ");

			// Example: path "/opt/app" and arguments "-x 1" give ["/opt/app","-x","1"]; with the
			// empty default prefix, execCmd is this same array.
			String[] arg = (String[]) concat(String.class
					, appPathArray, appArgsArray);
			execCmd = (String[]) concat(String.class, SJappDefConst.execinitCmd, arg);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw ex;
		}
	}
	
	/**
	 * アプリケーション実行部の実行
	 */
	public void exec() throws Exception {
		final String LOG_SUBTITLE = "exec";

		// 実行アプリの生存監視クラスのインスタンス生成
		SJappLiveNotifier notify = new SJappLiveNotifier();

		// The notifier is initialised before the child starts, so it may call isAlive or
		// forceAppFinish while process is still null; both methods test for null.
		try {
			// 生存監視クラスの初期化
			notify.init(this);

			// アプリケーション実行
			// プロセスの生成
			process = new ProcessBuilder(execCmd)
					.redirectOutput(ProcessBuilder.Redirect.INHERIT)
					.redirectError(ProcessBuilder.Redirect.INHERIT)
					.start();
			
			// コマンド実行時にエラーが出た場合、すぐ終了させる。
			if (process == null) {
				String szMsg = "exec error. cmd=" + String.join(" ", execCmd);
				SJappWriteLog.error(LOG_TITLE, LOG_FUNCTION, LOG_SUBTITLE, szMsg);
				// 直後に可能な限り正常エンドにもっていく
				return;
			}

			// Blocks until the child exits; its exit code is not used.
			process.waitFor();	// 終了するまで待つ。
		} catch (Exception ex) {
			ex.printStackTrace();

			// 例外が発生したらstreamをcloseする
			if (process != null) {
				try {
					if (process.getInputStream() != null) {
						process.getInputStream().close();
					}
				} catch (IOException ioe) {
					SJappWriteLog.warn(LOG_TITLE, LOG_FUNCTION, LOG_SUBTITLE,
						"process.getInputStream().close()"
						+ " append Error" + ioe.getMessage());
				}
				try {
					if (process.getOutputStream() != null) {
						process.getOutputStream().close();
					}
				} catch (IOException ioe) {
					SJappWriteLog.warn(LOG_TITLE, LOG_FUNCTION, LOG_SUBTITLE,
						"process.getOutputStream().close()"
						+ " append Error" + ioe.getMessage());
				}
				try {
					if (process.getErrorStream() != null) {
						process.getErrorStream().close();
					}
				} catch (IOException ioe) {
					SJappWriteLog.warn(LOG_TITLE, LOG_FUNCTION, LOG_SUBTITLE,
						"process.getErrorStream().close()"
						+ " append Error" + ioe.getMessage());
				}
			}
			throw ex;
		} finally {
			// Runs on every path, including the early return and a thrown exception, so the
			// notifier is always finished.
			notify.finish();
		}
	}
	
	/**
	 * アプリケーション実行部の強制終了
	 */
	public void forceAppFinish() {
		final String LOG_SUBTITLE = "forceAppFinish";

		// 強制終了の条件判定
		if (!syncEnd.equals(SJappDefConst.SVP_SYNCEND_END)) {
			SJappWriteLog.warn(LOG_TITLE, LOG_FUNCTION, LOG_SUBTITLE,
				"Dont Force Finish.");
			return;
		}

		if (process != null) {
			// プロセスの終了を通知
			String szMsg = "force finish. cmd=" + String.join(" ", execCmd);
			SJappWriteLog.warn(LOG_TITLE, LOG_FUNCTION, LOG_SUBTITLE, szMsg);
			try {
				if (process.getInputStream() != null) {
					process.getInputStream().close();
				}
			} catch (IOException ioe) {
				SJappWriteLog.warn(LOG_TITLE, LOG_FUNCTION, LOG_SUBTITLE,
					"process.getInputStream().close()"
					+ " append Error" + ioe.getMessage());
			}
			try {
				if (process.getOutputStream() != null) {
					process.getOutputStream().close();
				}
			} catch (IOException ioe) {
				SJappWriteLog.warn(LOG_TITLE, LOG_FUNCTION, LOG_SUBTITLE,
					"process.getOutputStream().close()"
					+ " append Error" + ioe.getMessage());
			}
			try {
				if (process.getErrorStream() != null) {
					process.getErrorStream().close();
				}
			} catch (IOException ioe) {
				SJappWriteLog.warn(LOG_TITLE, LOG_FUNCTION, LOG_SUBTITLE,
					"process.getErrorStream().close()"
					+ " append Error" + ioe.getMessage());
			}
			// プロセスの強制終了
			process.destroy();
		}
	}

	/**
	 * Processが生きているかどうかを返す
	 * @return trueの場合：生存している。 falseの場合：生存していない
	 */
	public boolean isAlive() {

		// False once the child has exited.
		return process != null && process.isAlive();
	}

	// 2つの配列を連結した、指定型の配列を返す
    private Object [] concat(Class cls, Object [] a , Object [] b) {
    
        // Array.newInstance creates a real array of cls, so the String[] cast in init succeeds;
        // lengths 1 and 2 give a 3-slot array with b copied from index 1.
        Object[] dst = (Object []) Array.newInstance(cls, a.length + b.length);
        System.arraycopy(a, 0, dst, 0, a.length);
        System.arraycopy(b, 0, dst, a.length, b.length);
        return dst;
    }
}
