package lanvivan.snctrl;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import lanvivan.sn2.com.utility.Logger.inf.SJcLoggerInterface;
import lanvivan.sn2.com.utility.SJcEnvUty;
import lanvivan.sn2.com.utility.SJcLogUty;
import lanvivan.snctrl.com.SJsnctrlSnConst;
import lanvivan.snctrl.thread.SJsnctrlSnWebAppSurveillanceThread;

/**
 * Web-service supervisor: reads the start, stop and pre-stop commands and the surveillance period
 * from the DKC folder's settings (SJ_FILE_NAME_SETTING under SN_BasePath) and runs the
 * surveillance thread until it ends.
 */
public class SJsnctrlSnWebAppController {

	private static final String LOG_FUNCTION = "Jetty";
	private static final String LOG_TITLE = SJsnctrlSnWebAppController.class.getSimpleName();

	/**
	 * @param argv	未使用
	 */
	public static void main(String[] argv) throws Exception {
		final String LOG_SUBTITLE = "main";
		SJcLoggerInterface logger = SJcLogUty.getLogger();

		String dkcpath = endsWithFileSeparator(SJcEnvUty.getSnBasePath());
		Properties setting = new Properties();
		try (FileInputStream in = new FileInputStream(dkcpath + SJsnctrlSnConst.SJ_FILE_NAME_SETTING)) {
			setting.load(in);
		}
		List<StringBuilder> cmdList = new ArrayList<StringBuilder>();
		cmdList.add(new StringBuilder(setting.getProperty("StartCommand")));
		cmdList.add(new StringBuilder(setting.getProperty("StopCommand")));
		cmdList.add(new StringBuilder(setting.getProperty("PreStopCommand")));
		long period = Long.parseLong(setting.getProperty("Period", "10000").trim());
		logger.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "dkcpath = " + dkcpath + ", period = " + period
				+ ", start = " + cmdList.get(0));

		SJsnctrlSnWebAppSurveillanceThread surveillance = new SJsnctrlSnWebAppSurveillanceThread(cmdList, period,
				dkcpath);
		surveillance.start();
		surveillance.join();
		logger.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "end.");
	}

	/**
	 * @param path	folder path
	 * @return	path ending with File.separator
	 */
	public static String endsWithFileSeparator(String path) {
		if (path.endsWith(File.separator)) {
			return path;
		}
		return path + File.separator;
	}
}
