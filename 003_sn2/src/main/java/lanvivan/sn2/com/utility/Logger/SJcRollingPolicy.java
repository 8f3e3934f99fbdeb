/*
 * Replaces logback's numbered-window renaming with date-stamped file names and caps the number of
 * rotated files at the max index. The rotated names are tracked, oldest first, in a ".history"
 * file next to the active log. On each rollover it reads that list, or scans the directory when
 * the list is empty, and adds files found on disk but not listed. It then deletes from the front
 * until there is room, renames the active file, and rewrites the list. start() must run after the
 * parent appender and file name pattern are set, because it derives the history file path from the
 * active file name.
 */
package lanvivan.sn2.com.utility.Logger;

import ch.qos.logback.core.rolling.FixedWindowRollingPolicy;
import ch.qos.logback.core.rolling.RolloverFailure;
import ch.qos.logback.core.rolling.helper.RenameUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import lanvivan.sn2.com.SJcConst;

public class SJcRollingPolicy extends FixedWindowRollingPolicy{
	private static final String ENCODE = "UTF-8";
	private static final String NUMBER_SYMBOL = "%i";
	private static final String LOG_EXT = ".log";
	private static final String LOG_REGEX = ".*";
	private static final String  LOG_EXT_REGEX = "\\.log";
	private static final String DATE_FORMAT = "yyyyMMdd-HHmmss";
	private static final String SEARCH_EXT = ".";
	private static final String HISTORY_EXT = ".history";
	
	/**
	 * Performs the rename of the active file; it needs the context, which start() supplies.
	 */
	RenameUtil util;

	/**
	 * Stays null until start() runs; readHistory and updateHistory both require it.
	 */
	String historyMngFilePath = null;

	public SJcRollingPolicy(){
		super();
		util = new RenameUtil();
	}

	@Override
	public void start(){
		// super.start() runs first so the pattern string and parent are validated before the
		// active file name is used.
		super.start();
		util.setContext(context);
		historyMngFilePath = getHistroyMngFile();
	}

	public void rollover() throws RolloverFailure{
		List<File> listHistory = readHistory();
		// An empty list covers a missing or unreadable history file and one whose listed files are
		// all gone; in each case the directory is scanned instead.
		if(listHistory.size() == 0){
			listHistory = serachHistroyFile();
		}else{
			listHistory = mergeHistroyFile(listHistory);
		}

		List<File> listNewHistory = new ArrayList<>(listHistory);
		int logCount = listHistory.size();
		// For example, with a max index of 3 and 3 listed files, the oldest is deleted and
		// logCount becomes 2, which ends the loop. Adding the new file then brings the total back
		// to 3.
		if(this.getMaxIndex() <= logCount){
			for(File file: listHistory){
				if(this.getMaxIndex() <= logCount){
					boolean result = file.delete();
					if(result == true){
						listNewHistory.remove(file);
					}
					// logCount drops even when the delete fails, so the loop ends; a file that
					// could not be deleted stays in the new list.
					logCount--;
				}else{
					break;
				}
			}
		}
		String toName = getLogReplaceName();
		util.rename(getActiveFileName(), toName);

		// The new file goes last, keeping the list ordered oldest first.
		listNewHistory.add(new File(toName));
		updateHistory(listNewHistory);

	}

	private List<File> readHistory(){
		List<File> historyList = new ArrayList<>();
		File historyMngFile = new File(historyMngFilePath);
		if(! historyMngFile.exists()){
			return historyList;
		}

		BufferedReader br = null;
		FileInputStream fileInputStream = null;
		try{
			fileInputStream = new FileInputStream(historyMngFile);
			br = new BufferedReader(new InputStreamReader(fileInputStream, ENCODE));
			String line = null;
			// Each line is a bare file name resolved against the active log's directory; names
			// whose files no longer exist are dropped.
			while(( line = br.readLine()) != null){
				File historyFile = new File(concatFile(line));
				if(historyFile.exists()){
					historyList.add(historyFile);
				}
			}
		}catch(Exception ex){
		}finally{
			if(br != null){
				try{
					br.close();
				} catch(Exception ex){
				}
			}
			try{
				if(fileInputStream != null){
					fileInputStream.close();
				}
			}catch(IOException e){
			}
		}
		return historyList;
	}


	private void updateHistory(List<File> listNewHistory){
		File historyMngFile = new File(historyMngFilePath);
		BufferedWriter bw = null;
		FileOutputStream fileOutputStream = null;
		try{
			// The whole file is rewritten with names only. Any write error is swallowed, and the
			// next rollover then rescans the directory.
			fileOutputStream = new FileOutputStream(historyMngFile);
			bw = new BufferedWriter(new OutputStreamWriter(fileOutputStream, ENCODE));
			for(File historyFile: listNewHistory){
				bw.write(historyFile.getName());
				bw.newLine();
			}
		}catch(Exception ex){
		}finally{
			if(bw != null){
				try{
					bw.close();
				} catch(Exception ex){
				}
			}
			try{
				if(fileOutputStream != null){
					fileOutputStream.close();
				}
			}catch(IOException e){
			}
		}
	}


	private String getHistroyMngFile(){
	    String currentLog = getActiveFileName();
	    int separatePosition = getExtPosition(currentLog);
	    // For example, "logs/app.log" gives "logs/app.history".
	    String historyFile = currentLog.substring(0, separatePosition) + HISTORY_EXT;

		return historyFile;
	}

	private List<File> serachHistroyFile(){
		List<File> historyList = new ArrayList<>();
		String pattern = fileNamePatternStr;
		pattern = pattern.replace("\\(", "(");
		pattern = pattern.replace("\\)", ")");
		File patternFile = new File(pattern);

		String patternName = patternFile.getName();
		// Only the file name part becomes a regex. For example, "app_%i.log" becomes
		// "app_.*\.log", which matches every date-stamped rotation of that log.
		String historyPattern = patternName.replace(NUMBER_SYMBOL, LOG_REGEX);
		historyPattern = historyPattern.replace(LOG_EXT, LOG_EXT_REGEX);

		File dirFile = new File(getDirName());
		// listFiles returns null when the directory cannot be read, which leaves the list empty.
		File[] list = dirFile.listFiles(getFileRegexFilter(historyPattern));
		if(list != null){
			Arrays.sort(list, new FileComparator());
			// Arrays.asList gives a fixed-size list; rollover copies it into an ArrayList before
			// removing entries.
			historyList = Arrays.asList(list);
		}
		return historyList;
	}

	private class FileComparator implements Comparator<File>{
		@Override
		public int compare(File o1, File o2){
			// The result comes from the sign of the long difference, which avoids int overflow and
			// sorts older files first.
			long diff = o2.lastModified() - o1.lastModified();

			if(diff > 0){
				return -1;
			}else if(diff == 0){
				return 0;
			}else{
				return 1;
			}
		}
	}

	private List<File> mergeHistroyFile(List<File> historyList){
		List<File> mergeList = new ArrayList<>(historyList);
		List<File> logList = serachHistroyFile();
		for(File logFile: logList){
			// File.equals compares path strings, so a disk file matches a history entry only when
			// both carry the same directory text from getDirName.
			if(! historyList.contains(logFile)){
				mergeList.add(logFile);
			}
		}
		return mergeList;
	}

	private String getLogReplaceName(){
		String pattern = fileNamePatternStr;
		pattern = pattern.replace("\\(", "(");
		pattern = pattern.replace("\\)", ")");

	    SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
	    String dateString = sdf.format(new Date());
	    // The name becomes the pattern with the yyyyMMdd-HHmmss timestamp in place of "%i". When
	    // two rollovers fall in the same second, "-1", "-2" and so on are appended until the name
	    // is free.
	    String logReplaceName = pattern.replace(NUMBER_SYMBOL, dateString);

	    int count = 0;
	    while(true){
		    File replaceFile = new File(logReplaceName);
		    if(! replaceFile.exists()){
		    	break;
		    }
		    count++;
		    logReplaceName = pattern.replace(NUMBER_SYMBOL, dateString + "-" + count);
	    }
		return logReplaceName;
	}

	private FilenameFilter getFileRegexFilter(final String regex){
		final String regex_ = regex;
		return new FilenameFilter(){
			@Override
			public boolean accept(File dir, String name){
				boolean ret = name.matches(regex_);
				return ret;
			}
		};
	}

	private String getDirName(){
		File currentLogFile = new File(getActiveFileName());
		String dirName = currentLogFile.getParent();
		// A bare relative file name has no parent, so the absolute path supplies the directory.
		if(dirName == null){
			dirName = currentLogFile.getAbsoluteFile().getParent();
		}
		return dirName;
	}

	private String concatFile(String file){
		String result = getDirName();
		// Adds the separator only when missing, so a directory that already ends with one does not
		// get a double separator.
		if(! result.endsWith(SJcConst.sjc_PathSeparator)){
			result += SJcConst.sjc_PathSeparator;
		}
		result += file;
		return result;
	}

	private int getExtPosition(String name){
	    int extPosition = name.lastIndexOf(SEARCH_EXT);
	    if(extPosition == -1){
	    	extPosition = name.length();
	    }
		return extPosition;
	}
}
