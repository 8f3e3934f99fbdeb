/*
 * Scheduled job that, on each run, zips older Tomcat log files in the server's logs folder into
 * one archive per day and then limits how many archives are kept. Log files whose names match the
 * Tomcat pattern are grouped by the date in their name, skipping today and later dates. Each day's
 * group is written to a zip named after that date, with an _N suffix when one already exists. The
 * zipped originals are deleted and the zip name is appended to a history file. Next, all
 * date-named zips are sorted, placed so those absent from the history come first, and the oldest
 * beyond the keep count are deleted before the history is rewritten with the rest.
 */
package lanvivan.sn2.com.utility.LogTask;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TimerTask;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import lanvivan.sn2.com.SJcConst;
import lanvivan.sn2.com.utility.Logger.inf.SJcLoggerInterface;
import lanvivan.sn2.com.utility.SJcEnvUty;
import lanvivan.sn2.com.utility.SJcFileUty;
import lanvivan.sn2.com.utility.SJcLogUty;

/**
 * Extending TimerTask lets a java.util.Timer call run on a schedule, and implementing
 * Comparator<File> lets deleteLogMain sort archives with this same instance.
 */
public class SJcLogTask extends TimerTask implements Comparator<File>{

	private final String LOG_FUNCTION="LoggerUtility";
	private final String LOG_TITLE=this.getClass().getSimpleName();
	private final String LOG_START="Start.";
	private final String LOG_END="End.";
	private final String FILE_PAUSE_START = "<";
	private final String FILE_PAUSE_END = ">";
	
	// Archiveの対象となるログフォルダパス
	private final String DIRECTORY_PATH = SJcFileUty.concatFolderPath(SJcEnvUty.getProperty("catalina.base"), "logs");

	// ログ対象のTomcatファイル名 commons-daemon.yyyy-MM-dd.log
	private final String REGULAR_EXPRESSION_TOMCAT_LOG = "^(commons-daemon\\.|tomcat7-stdout\\.|tomcat7-stderr\\.|localhost_access_log\\.)" +"([0-9]{8}|[0-9]{4}-[0-9]{2}-[0-9]{2})"+ "\\.log$";
	
	// 連番の部分
	private final String REGULARE_XPRESSION_SERIAL_NUMBER = "((_)([0-9]+))?.zip$";

	// Zipファイル
	private final String REGULARE_XPRESSION_ZIP_FILE = "^([0-9]{8})" +REGULARE_XPRESSION_SERIAL_NUMBER;

	// 行ヘッダ
	private final String REGULARE_XPRESSION_LINE_TOP = "^";

	// ログファイル用パターン
	private final Pattern PATTERN_LOG = Pattern.compile(REGULAR_EXPRESSION_TOMCAT_LOG, Pattern.CASE_INSENSITIVE);
	
	// Zipファイル用パターン
	private final Pattern PATTERN_ZIP = Pattern.compile(REGULARE_XPRESSION_ZIP_FILE, Pattern.CASE_INSENSITIVE);

	private final String EXTENSION_ZIP = ".zip";

	private final String UNDER_SCORE = "_";

	/**
	 * Prefixed to each zip entry name, so an entry is stored as a relative path made of "." plus
	 * the log's bare file name.
	 */
	private final String PATH_SEPARATOR = "." + File.separator;

	/**
	 * Both today's date and each log date (dashes removed) are eight digits in this form, so
	 * getObjectOfArchive can order them by a plain string comparison.
	 */
	@SuppressWarnings("unused")
	private final String DATE_FORMAT = "yyyyMMdd";
	
	/**
	 * In the log pattern, group 1 is the file prefix and group 2 is the date, in either
	 * eight-digit or dashed form.
	 */
	private final int DATE_GROUP_NUMBER_LOG = 2;

	/**
	 * In the zip pattern, group 1 is the eight-digit date, which compare reads to order archives
	 * by day.
	 */
	@SuppressWarnings("unused")
	private final int DATE_GROUP_NUMBER_ZIP = 1;

	/**
	 * In the zip pattern, group 2 is the optional underscore-and-number suffix, group 3 the
	 * underscore and group 4 the digits; group 4 is null for a zip with no suffix.
	 */
	private final int SERIAL_NUMBER_GROUP = 4;

	/**
	 * Passed as the default to the SN_Log_KeepCount lookup, and also used when that setting is
	 * negative.
	 */
	private final int SN_LOG_KEEPCOUNT_DEFAULT = 30;

	/**
	 * Size of the copy buffer used for each read in compress.
	 */
	private final int BUF_SIZE = 1024;

	private SJcLoggerInterface logger = SJcLogUty.getLogger("SN_System.log");

	/**
	 * Text file with one archive name per line; addHistory appends to it after each new zip, and
	 * updateHistory overwrites it after trimming. Its path is the folder path string with this
	 * name appended as is.
	 */
	private final String HISTORY_FILE = DIRECTORY_PATH+"TOMCAT_LOG.history";

	/**
	 * Charset used both to read and to write the history file.
	 */
	private final String ENCODE = "UTF-8";
	

	@Override
	public void run() {
		final String Log_SubTitle="run";

		// TraceLog:Start.
		logger.info(LOG_FUNCTION, LOG_TITLE, Log_SubTitle , LOG_START);

		// Every Exception is caught inside logTaskMain, so a failed run is logged instead of
		// escaping run, where an uncaught exception would end the Timer's thread.
		logTaskMain();

		// TraceLog:EnD.
		logger.info(LOG_FUNCTION, LOG_TITLE, Log_SubTitle , LOG_END);

	}

	/** LogTaskのメイン処理
	 */
	private void logTaskMain(){
		final String Log_SubTitle="logTaskMain";

		// TraceLog:Start.
		logger.info(LOG_FUNCTION, LOG_TITLE, Log_SubTitle , LOG_START);

		// Archiving runs before trimming, so zips created in this run are counted by
		// deleteLogMain; an exception from either step skips the rest and is logged in the catch.
		try {
			File file = new File(DIRECTORY_PATH);
			// getFileList iterates the result of listFiles without a null check, so both steps
			// rely on this check that the folder exists.
			if (file.isDirectory() == false) {
				logger.info(LOG_FUNCTION, LOG_TITLE, Log_SubTitle, "Tomcat log folder <logs> is not found");
				return ;
			}

			//Archiveファイルの作成
			archiveLogMain();

			//Archiveに残るログ件数以上のファイルを削除
			deleteLogMain();

		} catch(Exception ex) {
			logger.error(LOG_FUNCTION, LOG_TITLE, Log_SubTitle , "Exception occured." , ex);
		} finally {
			// TraceLog:End.
			logger.info(LOG_FUNCTION, LOG_TITLE, Log_SubTitle , LOG_END);
		}

	}
	
	/**
	 * ZippigファイルのArchiveメイン
	 */
	private void archiveLogMain(){
		final String Log_SubTitle="archiveLogMain";

		// TraceLog:Start.
		logger.info(LOG_FUNCTION, LOG_TITLE, Log_SubTitle , LOG_START);

		try {
			ArrayList<File> fileList = getFileList(DIRECTORY_PATH);

			if (fileList.isEmpty()) {
				logger.info(LOG_FUNCTION, LOG_TITLE, Log_SubTitle, "File not exist in tomcat log folder");
				return ;
			}

			// Maps each yyyyMMdd date to that day's log files; the map is empty when the only
			// matching logs are dated today or later.
			HashMap<String, ArrayList<File>> objectOfArchiveMap = getObjectOfArchive(fileList);
			if(objectOfArchiveMap.isEmpty()) {
				logger.info(LOG_FUNCTION, LOG_TITLE, Log_SubTitle , "Object of archive file not exist.");
				return ;
			}

			archiveLog(objectOfArchiveMap);

		} finally {
			// TraceLog:End.
			logger.info(LOG_FUNCTION, LOG_TITLE, Log_SubTitle , LOG_END);
		}

	}
	
	/**
	 * Zippigファイルの削除
	 */
	private void deleteLogMain() {
		final String Log_SubTitle="deleteLogMain";

		// TraceLog:Start.
		logger.info(LOG_FUNCTION, LOG_TITLE, Log_SubTitle , LOG_START);

		try {
			// Listed again after archiving, so the list includes the zips just written and leaves
			// out the logs just deleted.
			ArrayList<File> fList = getFileList(DIRECTORY_PATH);

			if (fList.isEmpty()) {
				logger.info(LOG_FUNCTION, LOG_TITLE, Log_SubTitle, "File not exist in tomcat log folder");
				return ;
			}

			ArrayList<File> archiveFileList = getArchiveFileList(fList);
			if(archiveFileList.isEmpty()) {
				logger.info(LOG_FUNCTION, LOG_TITLE, Log_SubTitle , "archive file not exist.");
				return ;
			}

			// ソート順は、『日付の昇順』⇒『連番の昇順』
			Collections.sort(archiveFileList, this);
			logger.info(LOG_FUNCTION, LOG_TITLE, Log_SubTitle , "archive file sort finish.");

			// Only history entries whose zip still exists come back, in the order they appear in
			// the file.
			ArrayList<File> historyFileList = getHistoryFileList();
			// After the merge, zips the history does not know about come first, followed by the
			// history order; deleteArchiveFile treats this order as oldest first.
			archiveFileList = mergeArchiveList(historyFileList, archiveFileList);
			// The files still present, including any that failed to delete, replace the whole
			// history file.
			archiveFileList = deleteArchiveFile(archiveFileList);
			updateHistory(archiveFileList);

		} finally {
			// TraceLog:End.
			logger.info(LOG_FUNCTION, LOG_TITLE, Log_SubTitle , LOG_END);
		}

	}

	private HashMap<String, ArrayList<File>> getObjectOfArchive(ArrayList<File> fileList) {
		final String Log_SubTitle="getObjectOfArchive";
		// TraceLog:Start.
		logger.info(LOG_FUNCTION, LOG_TITLE, Log_SubTitle , LOG_START);

		HashMap<String, ArrayList<File>> objectOfArchiveMap = new HashMap<String, ArrayList<File>>();
		// Today's date in yyyyMMdd form; any log whose date compares equal or greater is left in
		// place.
		Date nowDate = new Date();
		SimpleDateFormat simpleFormat = new SimpleDateFormat(DATE_FORMAT);
		String nowDateStr = simpleFormat.format(nowDate);

		for (File file : fileList) {
			String fileName = file.getName();

			// 日付でGroupを作成する
			Matcher matcherLog = PATTERN_LOG.matcher(fileName);
			if (matcherLog.matches() == true){
				String fileDateStr = matcherLog.group(DATE_GROUP_NUMBER_LOG);
				// Dashed dates are reduced to eight digits so both name forms of the same day
				// share one map key and compare correctly against nowDateStr.
				fileDateStr = fileDateStr.replaceAll("-","");
				// Both strings are eight digits, so string order equals date order: a log from
				// today gives 0 and is skipped, while one from yesterday gives a negative result
				// and is grouped.
				if (0 <= fileDateStr.compareTo(nowDateStr)) {
					//当日データはなにもしない
					continue;
				}

				ArrayList<File> fList = null;
				if (objectOfArchiveMap.containsKey(fileDateStr)) {
					//既にFileListが存在する場合
					fList = objectOfArchiveMap.get(fileDateStr);
				} else {
					//FileListが存在しない場合
					fList = new ArrayList<File>();
				}

				//Fileを追加
				fList.add(file);
				objectOfArchiveMap.put(fileDateStr, fList);
			}
		}

		// TraceLog:End.
		logger.info(LOG_FUNCTION, LOG_TITLE, Log_SubTitle , LOG_END);

		return objectOfArchiveMap;
	}

	/**
	 * ログをアーカイブする。
	 * @param objectOfArchiveMap
	 */
	private void archiveLog(HashMap<String, ArrayList<File>> objectOfArchiveMap) {
		final String Log_SubTitle="archiveLog";

		// TraceLog:Start.
		logger.info(LOG_FUNCTION, LOG_TITLE, Log_SubTitle , LOG_START);

		// The TreeSet sorts the date keys, so days are archived oldest first and their history
		// lines are appended in date order.
		for(Iterator<String> keyIterator = new TreeSet<String>(objectOfArchiveMap.keySet()).iterator() ; keyIterator.hasNext();) {
			// Each day has its own try, so a failure on one date is logged and the remaining dates
			// still run.
			try {
				String dateStr = keyIterator.next();
				ArrayList<File> fList = objectOfArchiveMap.get(dateStr);

				File archiveFile = getArchiveFileName(dateStr);
				// Only files fully copied into the zip are returned. If closing the zip throws,
				// control jumps to the catch, so no original is deleted and no history line is
				// added.
				ArrayList<File> deleteFileList = compress(archiveFile, fList);

				//zipアーカイブしたファイルを削除
				deleteObjectOfArchive(deleteFileList);
				// Recorded even when some of the day's files failed to zip, as long as the zip
				// itself was closed.
				addHistory(archiveFile);
			} catch (Exception ex) {
				logger.error(LOG_FUNCTION, LOG_TITLE, Log_SubTitle , "Exception occured." , ex);
			}
		}

		// TraceLog:End.
		logger.info(LOG_FUNCTION, LOG_TITLE, Log_SubTitle , LOG_END);

	}

	/** ファイル名を取得する。
	 * [日付][_][連番].zipの形式とする。
	 * Zipファイルは一日の最大値１つを、残りすべてを1つのZipファイルとする。
	 * @param dateStr
	 * @return
	 */
	private File getArchiveFileName(String dateStr) {
		final String Log_SubTitle="getArchiveFileName";

		logger.trace(LOG_FUNCTION, LOG_TITLE, Log_SubTitle,"Start.");

		File archiveFile = null;
		// Rescans the folder for zips of exactly this date, with or without an _N suffix.
		ArrayList<File> sameDateZipList = getSameDateZip(dateStr);
		// An empty list means this is the first archive for the date, so the name is just the date
		// plus .zip.
		if(sameDateZipList.size() == 0) {
			//同じ日付のZipが存在しない場合は、連番をつけない。
			archiveFile = new File(DIRECTORY_PATH + SJcConst.sjc_PathSeparator + dateStr + EXTENSION_ZIP);
		} else {
			//同じ日付のそんざいする場合
			String serialNumber = getSerialNumber(sameDateZipList);
			// Example: with D.zip and D_2.zip present, getSerialNumber returns 3 and the name
			// becomes D_3.zip; with only D.zip present, the suffix is 1.
			archiveFile = new File(DIRECTORY_PATH + SJcConst.sjc_PathSeparator + dateStr + UNDER_SCORE + serialNumber + EXTENSION_ZIP);
		}

		logger.trace(LOG_FUNCTION, LOG_TITLE, Log_SubTitle,"End.return : " + archiveFile.getName());
		return archiveFile;
	}

	/**
	 * Archiveのみを取得する
	 * @param fList
	 * @return
	 */
	private ArrayList<File> getArchiveFileList(ArrayList<File> fList) {
		final String Log_SubTitle="getArchiveFileList";
		// TraceLog:Start.
		logger.info(LOG_FUNCTION, LOG_TITLE, Log_SubTitle , LOG_START);

		ArrayList<File> archiveFileList = new ArrayList<File>();
		for(File file : fList) {
			// Only names made of eight digits, an optional _N and the zip ending pass, so other
			// files in the folder, including zips with other names, are never trimmed.
			Matcher matcherZip = PATTERN_ZIP.matcher(file.getName());
			if(matcherZip.matches() == true) {
				archiveFileList.add(file);
			}
		}

		// TraceLog:End.
		logger.info(LOG_FUNCTION, LOG_TITLE, Log_SubTitle , LOG_END);

		return archiveFileList;
	}

	/**
	 * 指定されているログ数からオーバーする数だけ削除する。
	 * @param archiveFileList
	 */
	private ArrayList<File> deleteArchiveFile(ArrayList<File> archiveFileList) {
		final String Log_SubTitle="deleteArchiveFile";
		// TraceLog:Start.
		logger.info(LOG_FUNCTION, LOG_TITLE, Log_SubTitle , LOG_START);

		int snLogKeepCount = SJcEnvUty.getProperty2int("SN_Log_KeepCount", SN_LOG_KEEPCOUNT_DEFAULT);
		logger.info(LOG_FUNCTION, LOG_TITLE, Log_SubTitle , "snLogKeepCount : " + snLogKeepCount);
		// Zero is allowed and deletes every archive; only negative values fall back to 30.
		if(snLogKeepCount < 0) {
			snLogKeepCount = SN_LOG_KEEPCOUNT_DEFAULT;
		}

		//DirectoryPath内のArchiveファイルの数を取得
		int archiveFileCount = archiveFileList.size();
		// Example: 32 archives with a keep count of 30 gives 2, deleting indices 0 and 1; when the
		// count is within the limit this is zero or negative and the loop does not run.
		int deleteCount = archiveFileCount - snLogKeepCount;
		// A copy is edited so that the loop's indices into archiveFileList stay fixed while
		// deleted files are removed.
		ArrayList<File> archiveNewFileList = new ArrayList<File>(archiveFileList);
		for(int i = 0; i < deleteCount ;i++) {
			try {
				if (archiveFileList.get(i).delete() == true){
					logger.info(LOG_FUNCTION, LOG_TITLE, Log_SubTitle, "Archive file delete.<" + archiveFileList.get(i).getAbsolutePath() + ">");
					archiveNewFileList.remove(archiveFileList.get(i));
				} else {
					// A file that fails to delete stays in the returned list, so it remains in the
					// history.
					logger.info(LOG_FUNCTION, LOG_TITLE, Log_SubTitle, "Archive file failed to delete.<" + archiveFileList.get(i).getAbsolutePath() + ">");
				}
			} catch (Exception ex) {
				logger.error(LOG_FUNCTION, LOG_TITLE, Log_SubTitle, "Exception occured." , ex);
			}
		}

		// TraceLog:End.
		logger.info(LOG_FUNCTION, LOG_TITLE, Log_SubTitle , LOG_END);

		return archiveNewFileList;
	}

	/**
	 * @param deleteFileList
	 */
	private void deleteObjectOfArchive(ArrayList<File> deleteFileList) {
		final String Log_SubTitle="deleteObjectOfArchive";
		// TraceLog:Start.
		logger.trace(LOG_FUNCTION, LOG_TITLE, Log_SubTitle , LOG_START);

		// Receives only files that compress wrote into the zip, so a log that failed to archive
		// stays on disk and is picked up again on the next run.
		for(File file : deleteFileList) {
			try {
				if (file.delete() == true){
					logger.info(LOG_FUNCTION, LOG_TITLE, Log_SubTitle, "Original file delete.<" + file.getAbsolutePath() + ">");
				} else {
					logger.info(LOG_FUNCTION, LOG_TITLE, Log_SubTitle, "Original file failed to delete.<" + file.getAbsolutePath() + ">");
				}
			} catch (Exception ex) {
				logger.error(LOG_FUNCTION, LOG_TITLE, Log_SubTitle, "Exception occured.<" + file.getAbsolutePath() + ">" , ex);
			}
		}

		// TraceLog:End.
		logger.trace(LOG_FUNCTION, LOG_TITLE, Log_SubTitle , LOG_END);

	}

	/**
	 * Zip圧縮を行う
	 * @param archiveFile
	 * @param files
	 * @throws IOException
	 */
	private ArrayList<File> compress(File archiveFile, ArrayList<File> files) throws IOException {
		final String Log_SubTitle="compress";

		// TraceLog:Start.
		logger.trace(LOG_FUNCTION, LOG_TITLE, Log_SubTitle , LOG_START);

		ZipOutputStream zos = null;
		byte[] buf = new byte[BUF_SIZE];
		ArrayList<File> deleteFileList = new ArrayList<File>();
		FileOutputStream fileOutputStream = null;
		try {
			// Opening without append replaces any file at this path; getArchiveFileName picks a
			// fresh serial for the date.
			fileOutputStream = new FileOutputStream(archiveFile);
			zos = new ZipOutputStream(new BufferedOutputStream(fileOutputStream));
			for(File f : files) {
				logger.trace(LOG_FUNCTION, LOG_TITLE, Log_SubTitle , "archive start.<" + f.getAbsolutePath() + ">");
				InputStream is = null;
				FileInputStream fileInputStream = null;
				try {
					String fileNameZip = PATH_SEPARATOR + f.getName();
					ZipEntry ze = new ZipEntry(fileNameZip);
					// The entry is opened before the source is read, so a source that fails to
					// open still leaves an empty entry in the zip, though the file is not added to
					// the delete list.
					zos.putNextEntry(ze);
					fileInputStream = new FileInputStream(f);
					is = new BufferedInputStream(fileInputStream);
					int len = 0;

					while ((len = is.read(buf)) != -1){
						zos.write(buf, 0, len);
					}
					zos.flush();
					// Added only after the whole file has been copied, so callers delete only
					// fully archived originals.
					deleteFileList.add(f);
					logger.info(LOG_FUNCTION, LOG_TITLE, Log_SubTitle , "zip archive succeeded.<" + f.getAbsolutePath() + ">");
				}catch (Exception ex) {
					logger.error(LOG_FUNCTION, LOG_TITLE, Log_SubTitle , "Failed to zip archive.<" + f.getAbsolutePath()+ ">" , ex);
				} finally {
					if(is != null){
						try {
							is.close();
						} catch (IOException ex) {
							logger.error(LOG_FUNCTION, LOG_TITLE, Log_SubTitle , "Failed to file close.<" + f.getAbsolutePath()+ ">" , ex);
						}
					}
					try {
						if (fileInputStream != null) {
							fileInputStream.close();
						}
					} catch(IOException e) {
						logger.error(LOG_FUNCTION, LOG_TITLE, Log_SubTitle , "failed to close file input stream." , e);
					}
				}
			}
		} finally {
			// The zip stream is closed first, which writes the zip's central directory; its
			// IOException is not caught here and reaches archiveLog after the file stream is
			// closed.
			try {
				if (zos != null){
					zos.close();
				}
			} finally {
				try {
					if (fileOutputStream != null) {
						fileOutputStream.close();
					}
				} catch(IOException e) {
				}
			}
		}

		// TraceLog:End.
		logger.trace(LOG_FUNCTION, LOG_TITLE, Log_SubTitle , LOG_END);

		return deleteFileList;
	}

	/** ディレクトリ内のFileのみのListを取得する。
	 * @param path
	 * @return
	 */
	private ArrayList<File> getFileList(String path) {
		final String Log_SubTitle="getFileList";
		// TraceLog:Start.
		logger.info(LOG_FUNCTION, LOG_TITLE, Log_SubTitle , LOG_START);

		// listFiles returns null when the path is not a readable directory; logTaskMain checks
		// isDirectory before any call to this method.
		File[] files = new File(path).listFiles();
		ArrayList<File> fileList = new ArrayList<File>();
		for (File file : files) {
			// Subfolders are skipped, so only plain files are matched against the name patterns.
			if (file.isFile() == true) {
				fileList.add(file);
			}
		}

		// TraceLog:End.
		logger.info(LOG_FUNCTION, LOG_TITLE, Log_SubTitle , LOG_END);

		return fileList;
	}

	/**指定された日付のZipファイルを取得する。
	 * @param dateStr
	 * @return
	 */
	private ArrayList<File> getSameDateZip(String dateStr) {
		final String Log_SubTitle="getSameDateZip";

		logger.trace(LOG_FUNCTION, LOG_TITLE, Log_SubTitle,"Start.");

		ArrayList<File> sameDateZipList = new ArrayList<File>();
		ArrayList<File> fList = getFileList(DIRECTORY_PATH);

		// Built for each date as ^ + date + optional _N + the zip ending and matched without
		// regard to case, so only that day's archives are returned.
		String patternDynamStr = REGULARE_XPRESSION_LINE_TOP + dateStr + REGULARE_XPRESSION_SERIAL_NUMBER;
		Pattern patternDynam = Pattern.compile(patternDynamStr, Pattern.CASE_INSENSITIVE);

		for(File file : fList) {
			Matcher matcherZip = patternDynam.matcher(file.getName());
			if(matcherZip.matches() == true) {
				sameDateZipList.add(file);
			}
		}

		logger.trace(LOG_FUNCTION, LOG_TITLE, Log_SubTitle,"End.");
		return sameDateZipList;

	}

	/** archiveファイルのファイル名の連番部分を決定する
	 * 最大の連番＋１を返す
	 * @param sameZipList
	 * @return
	 * @throws RuntimeException
	 */
	private String getSerialNumber(ArrayList<File> sameZipList) throws RuntimeException {
		final String Log_SubTitle="getSerialNumber";

		logger.trace(LOG_FUNCTION, LOG_TITLE, Log_SubTitle,"Start.");

		// Starts at 0, so a list holding only the unsuffixed zip gives serial 1.
		int maxSerialNumber = 0;
		for(File file : sameZipList) {
			Matcher matcherZip = PATTERN_ZIP.matcher(file.getName());
			if(matcherZip.matches() == false) {
				continue;
			}
			String serialNumberStr = matcherZip.group(SERIAL_NUMBER_GROUP);
			// The unsuffixed zip has no group 4, so it does not raise the maximum.
			if(serialNumberStr == null) {
				continue;
			}
			int serialNumber = Integer.parseInt(serialNumberStr);
			if(maxSerialNumber < serialNumber) {
				maxSerialNumber = serialNumber;
			}
		}

		logger.trace(LOG_FUNCTION, LOG_TITLE, Log_SubTitle,"End.");
		return String.valueOf(maxSerialNumber + 1);
	}

	/**Fileの比較を行う。
	 * 『日付の昇順』⇒『連番の昇順』とする
	 */
	@Override
	public int compare(File fileA, File fileB) {
		//Fileの前側の日付部分を比較
		Matcher matcherA = PATTERN_ZIP.matcher(fileA.getName());
		Matcher matcherB = PATTERN_ZIP.matcher(fileB.getName());
		// Calling matches fills in the groups read below; names reaching here passed
		// getArchiveFileList's check with the same pattern, so both match.
		matcherA.matches();
		matcherB.matches();

		String dateA = matcherA.group(DATE_GROUP_NUMBER_ZIP);
		String dateB = matcherB.group(DATE_GROUP_NUMBER_ZIP);
		if(dateA.equals(dateB) == false) {
			//ファイル日付が異なる場合
			//　日付の昇順となるように、文字列の順序比較を行う
			return dateA.compareTo(dateB);
		}

		//Fileの後ろ側の連番部分を比較
		String serialNumberStrA = matcherA.group(SERIAL_NUMBER_GROUP);
		String serialNumberStrB= matcherB.group(SERIAL_NUMBER_GROUP);
		// A day's unsuffixed zip sorts before its numbered ones, following creation order: D.zip,
		// D_1.zip, D_2.zip.
		if(serialNumberStrA == null) {
			return -1;
		} else if(serialNumberStrB == null) {
			return 1;
		} else {
			//日付は同じで、どちらも連番なしになることはない。
			int serialNumberA = Integer.parseInt(serialNumberStrA);
			int serialNumberB = Integer.parseInt(serialNumberStrB);
			// When dates are equal and both have suffixes, they compare by numeric value, so D_10
			// follows D_9, whereas a string comparison would put it before.
			return (serialNumberA - serialNumberB);
		}
	}


	/**
	 * Reads the history file into File objects under the log folder. A missing file gives an empty
	 * list, and a read error returns the entries gathered so far.
	 */
	private ArrayList<File> getHistoryFileList(){
		final String TITLE = "getHistoryFileList";
		ArrayList<File> historyList = new ArrayList<File>();

		File historyMngFile = new File(HISTORY_FILE);
		if (historyMngFile.exists() != true) {
			return historyList;
		}
		BufferedReader br = null;
		FileInputStream fileInputStream = null;

		try {
			fileInputStream = new FileInputStream(historyMngFile);
			br = new BufferedReader(new InputStreamReader(fileInputStream, ENCODE));
			String line = null;
			while ((line = br.readLine()) != null) {
				// Each line is a bare file name, which concatFile resolves against the log folder.
				File historyFile = new File(concatFile(line));
				// Entries whose zip no longer exists are dropped with a warning, so the later
				// rewrite in updateHistory leaves them out.
				if (historyFile.exists() == true) {
					historyList.add(historyFile);
				} else {
					logger.warn(LOG_FUNCTION,LOG_TITLE,TITLE,"Archive File Not Found. File:" + historyFile.getName() );
				}
			}
		} catch (Exception ex) {
			logger.warn(LOG_FUNCTION,LOG_TITLE,TITLE,"read error." , ex);
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (Exception ex) {
					logger.warn(LOG_FUNCTION,LOG_TITLE,TITLE,"close error." , ex);
				}
			}
			try {
				if (fileInputStream != null) {
					fileInputStream.close();
				}
			} catch(IOException e) {
				logger.warn(LOG_FUNCTION,LOG_TITLE,TITLE,"failed to close file input stream." , e);
			}
		}

		return historyList;
	}

	/**
	 * History履歴にArchiveログファイル名を追加する。
	 * @param historyFile
	 */
	private void addHistory(File historyFile) {
		final String TITLE = "addHistory";
		File historyMngFile = new File(HISTORY_FILE);
		BufferedWriter bw = null;
		FileOutputStream fileOutputStream = null;

		try {
			// Opened in append mode, so each new archive adds one line without rewriting the
			// earlier ones.
			fileOutputStream = new FileOutputStream(historyMngFile, true);
			bw = new BufferedWriter(new OutputStreamWriter(fileOutputStream, ENCODE));

			bw.write(historyFile.getName());
			bw.newLine();

		} catch (Exception ex) {
			logger.warn(LOG_FUNCTION,LOG_TITLE,TITLE,"write error." , ex);
		} finally {
			if (bw != null) {
				try {
					bw.close();
				} catch (Exception ex) {
					logger.warn(LOG_FUNCTION,LOG_TITLE,TITLE,"close error." , ex);
				}
			}
			try {
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
			} catch(IOException e) {
				logger.warn(LOG_FUNCTION,LOG_TITLE,TITLE,"failed to close file output stream." , e);
			}
		}
	}

	/**
	 * history履歴を更新する。この際引数のArrayListでコンテンツすべてを置き換える。
	 * @param listNewHistory
	 */
	private void updateHistory(ArrayList<File> listNewHistory) {
		final String TITLE = "updateHistory";
		File historyMngFile = new File(HISTORY_FILE);
		BufferedWriter bw = null;
		FileOutputStream fileOutputStream = null;

		try {
			// Opened without append, so the file is truncated and the given list fully replaces
			// the old history; an empty list leaves an empty file.
			fileOutputStream = new FileOutputStream(historyMngFile);
			bw = new BufferedWriter(new OutputStreamWriter(fileOutputStream, ENCODE));
			for(File historyFile : listNewHistory) {
				bw.write(historyFile.getName());
				bw.newLine();
			}

		} catch (Exception ex) {
			logger.warn(LOG_FUNCTION,LOG_TITLE,TITLE,"write error." , ex);
		} finally {
			if (bw != null) {
				try {
					bw.close();
				} catch (Exception ex) {
					logger.warn(LOG_FUNCTION,LOG_TITLE,TITLE,"close error." , ex);
				}
			}
			try {
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
			} catch(IOException e) {
				logger.warn(LOG_FUNCTION,LOG_TITLE,TITLE,"failed to close file output stream." , e);
			}
		}

	}

	/**
	 * ArchiveListと、HistoryListをMerge。
	 * @param historyList
	 * @param archiveList
	 * @return
	 */
	private ArrayList<File> mergeArchiveList(ArrayList<File> historyList, ArrayList<File> archiveList){
		ArrayList<File> mergeList = new ArrayList<File>();
		ArrayList<File> outSideList = new ArrayList<File>();
		// Matching uses File.equals, which compares path strings, so a history entry counts as the
		// same zip only when concatFile builds the same path as the folder listing; a zip found in
		// both appears once, at its history position.
		for(File archiveFile : archiveList) {
			if(historyList.contains(archiveFile) != true) {
				outSideList.add(archiveFile);
			}
		}
		mergeList.addAll(outSideList);
		mergeList.addAll(historyList);

		return mergeList;
	}

	/**
	 * ファイルのフルパスを取得する。
	 * @param file
	 * @return
	 */
	private String concatFile(String file) {
		// Adds a separator only when the folder path lacks a trailing one, then appends the name.
		String result = DIRECTORY_PATH;
		if (result.endsWith(SJcConst.sjc_PathSeparator) == false){
			result += SJcConst.sjc_PathSeparator;
		}
		result += file;
		return result;
	}
}
