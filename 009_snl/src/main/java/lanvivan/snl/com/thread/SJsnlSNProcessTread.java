/*
 * Runs the SN executable from a temporary directory as a child process on its own thread. run
 * builds the command with createCommand, passes the child's stdout and stderr straight through to
 * this process, hides the screen frame once the child has started, and then blocks until the child
 * exits. The finally block unlocks the temporary directory, closes the child's streams and
 * destroys the child. After that, the exit manager is called with status 0 on both the normal path
 * and the error path.
 */
package lanvivan.snl.com.thread;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lanvivan.snl.com.data.SJsnlSN2BootParamData;
import lanvivan.snl.com.exception.SJsnlException;
import lanvivan.snl.com.factory.SJsnlExceptionFactory;
import lanvivan.snl.com.manager.SJsnlConsoleManager;
import lanvivan.snl.com.manager.SJsnlErrorHandleManager;
import lanvivan.snl.com.manager.SJsnlExitManager;
import lanvivan.snl.com.manager.SJsnlGUIManager;
import lanvivan.snl.com.model.SJsnlTempDirectoryModel;
import lanvivan.snl.com.util.log.SJsnlSNLLogger;

public class SJsnlSNProcessTread extends Thread {
	
	/** クラス名 */
	private static final String CLASSNAME = SJsnlSNProcessTread.class.getSimpleName();

	/** SNアドレス */
	private String snURL = null;
	
	/** 一時ディレクトリ */
	private SJsnlTempDirectoryModel tmpDir = null;
	
	/** SNへの設定値 */
	private SJsnlSN2BootParamData bootParam = null;

	/** ロガー */
	private SJsnlSNLLogger logger = null;

	/**
	 * コンストラクタ。
	 * @param snURL SNのURL
	 * @param tmpDir SNの起動ディレクトリ
	 * @param bootParam SN起動パラメータ
	 * @param logger ロガー 
	 */
	public SJsnlSNProcessTread(String snURL, SJsnlTempDirectoryModel tmpDir, SJsnlSN2BootParamData bootParam, SJsnlSNLLogger logger) {
		this.snURL = snURL;
		this.tmpDir = tmpDir;
		this.bootParam = bootParam;
		this.logger = logger;
		// The logger is used at once, so the constructor needs a non-null logger.
		this.logger.putLog(CLASSNAME, "SJsnlSNProcessTread()", "Created.");
	}

	@Override
	public void run() {
		this.logger.putLog(CLASSNAME, "run()", "Started.");
		ProcessBuilder pb = new ProcessBuilder();
		pb.command(createCommand());
		pb.redirectOutput(ProcessBuilder.Redirect.INHERIT);
		pb.redirectError(ProcessBuilder.Redirect.INHERIT);
		Process process = null;
		
		try {
			process = pb.start();
			logger.putLog(CLASSNAME, "run()", "Process Start.");
			SJsnlGUIManager.hideScreenFrame();
			// waitFor blocks this thread rather than the thread that started it, and an
			// interruption lands in the catch below like any other failure.
			process.waitFor();
		} catch (Exception e) {
			logger.putError(CLASSNAME, "run()", e);
			SJsnlErrorHandleManager.handle(SJsnlExceptionFactory.create(), true);
		} finally {
			try {
				if (tmpDir != null) {
					// This runs whether or not the child started, so the temporary directory's
					// lock is given back on every path through run.
					tmpDir.unlock();
				}
			} catch (SJsnlException e) {
				logger.putError(CLASSNAME, "run()", "Failed to unlock temporary files. UUID = " + tmpDir.getUUID(), e);
			}
			
			if (process != null) {
				try {
					if (process.getInputStream() != null) {
						process.getInputStream().close();
					}
				} catch (IOException e) {
					logger.putError(CLASSNAME, "run()", "process.getInputStream().close() append Error", e);
				}
				try {
					if (process.getOutputStream() != null) {
						process.getOutputStream().close();
					}
				} catch (IOException e) {
					logger.putError(CLASSNAME, "run()", "process.getOutputStream().close() append Error", e);
				}
				try {
					if (process.getErrorStream() != null) {
						process.getErrorStream().close();
					}
				} catch (IOException e) {
					logger.putError(CLASSNAME, "run()", "process.getErrorStream().close() append Error", e);
				}
				process.destroy();
			}
		}
		logger.putLog(CLASSNAME, "run()", "End.");
		SJsnlConsoleManager.putMessage("End.");
		SJsnlExitManager.exit(0);
	}
	
	/**
	 * SN起動コマンドを構築する。
	 * @return SN起動コマンド
	 */
	private List<String> createCommand() {
		logger.putLog(CLASSNAME, "createCommand()", "Started.");
		List<String> cmd = new ArrayList<String>();
		// The arguments are ordered as executable, SN URL, then each boot parameter as given, for
		// example [<tmp>/captivebundle/startair.exe, url, p1, p2].
		cmd.add(this.tmpDir.getDir().getAbsolutePath() + "/" + "captivebundle/startair.exe");
		// The zip extraction does not keep the file mode, so the executable bit is set here.
		new File(cmd.get(0)).setExecutable(true);
		cmd.add(this.snURL);
		for (String s : this.bootParam.getParam()) {
			cmd.add(s);
		}
		logger.putLog(CLASSNAME, "createCommand()", "Command: " + cmd.toString());
		logger.putLog(CLASSNAME, "createCommand()", "End.");
		return cmd;
	}

	
}
