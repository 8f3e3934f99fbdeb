/*
 * Rolls a logback log file by renaming the active file to a timestamped name, trimming the oldest
 * rolled files first until fewer than getMaxIndex() remain. start() works out a history file path
 * from the active file name. Each rollover reads that history (one bare file name per line, oldest
 * first) and falls back to, or merges in, files found by matching the file name pattern in the
 * active file's directory, sorted by modification time. It then deletes from the head of that
 * list, renames the active file, and rewrites the history with the surviving names plus the new
 * one, so the history decides deletion order across runs.
 */
package lanvivan.snl.com.util.log;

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

/**
 * ファイルローテーション処理を制御するためのクラスです。
 *
 * SJsnlRollingPolicy extends FixedWindowRollingPolicy.
 *
 */
/*
 * SJsnlRollingPolicy クラスは、ファイルローテーション処理を制御します。
 * ローテーションの際は、アクティブなログファイルを日時付きのファイル名に rename（ファイル名の変更）します。
 * ローテーション済みのファイル数が上限値に達している場合は、古いものから削除します。
 * 履歴管理テキストファイルが取得できる場合は、その順序に従ってログファイルを扱い、履歴管理テキストファイルに
 * 含まれないログファイルはその後ろに追加します。
 * 履歴管理ファイルが存在しない場合は、更新日時が古い順にログファイルを扱います。
 */
public class SJsnlRollingPolicy extends FixedWindowRollingPolicy {
    /** 文字コード */
	private static final String ENCODE = "UTF-8";

	/**
	 * ログファイル名のルール （決め打ち）
	 * ファイル名パターン中の「%i」を日時で置き換えてロールするように設定
	 */
	// 数字記号
	private static final String NUMBER_SYMBOL = "%i";
	// ログファイルの拡張子
	private static final String LOG_EXT = ".log";
	// 正規表現上の意味としてのログ名
	private static final String LOG_REGEX = ".*";
	// 正規表現上の意味としてのログ拡張子
	private static final String LOG_EXT_REGEX = "\\" + LOG_EXT;
	// 日付フォーマット
	private static final String DATE_FORMAT = "yyyyMMdd-HHmmss";


	/**
	 * ログファイル名のルール（決め打ち）
	 * 拡張子が「.〇〇」・・・最後の「.」以降を拡張子とみなし、設定
	 */
	// 拡張子を検索する文字
	private static final String SEARCH_EXT = ".";
	// ログファイルの履歴管理ファイルの拡張子
	private static final String HISTORY_EXT = ".history";

	/** RenameUtilクラス */
	RenameUtil util;
	/** ログファイル履歴管理ファイルパス */
	String historyMngFilePath = null;

	/**
	 * コンストラクタです。
	 */
	public SJsnlRollingPolicy() {
		// The RenameUtil gets its logback context only in start(), after the superclass has
		// started.
		util = new RenameUtil();
	}

	/**
	 * RollingPolicy を開始します。
	 */
	@Override
	public void start() {
		// start() must run before any rollover: readHistory and updateHistory build a File from
		// historyMngFilePath, and a null path would throw NullPointerException.
		super.start();

        // RenameUtil にコンテキストを設定
		util.setContext(context);
		// ログファイル履歴管理ファイルパスを取得
		historyMngFilePath = getHistroyMngFile();
	}

	/**
	 * ローテーションを行います。
	 */
	@Override
	public void rollover() throws RolloverFailure {

        // ログファイル 履歴管理ファイルから過去にローテーションした
        // ファイルリストを取得
        List<File> historyLogFiles = readHistory();

        // 履歴管理ファイルから取得できなかった時は、ログファイル名のパターンの
        // マッチングによって検索したファイルをローテーション対象とみなす。
        // 取得できた時は、検索したファイルのうち履歴に含まれないものを後ろにマージする。
        List<File> serachLogFiles;
        // History counts as absent when the file is missing, unreadable or lists only files that
        // no longer exist; in that case the pattern search alone decides the order.
        if (0 == historyLogFiles.size()) {
        	serachLogFiles = serachHistroyFile();
        } else {
            serachLogFiles = mergeHistroyFile(historyLogFiles);
        }

        // Copied into an ArrayList because serachHistroyFile can return the fixed-size
        // Arrays.asList view, which rejects the remove and add below.
        List<File> resultLogFiles = new ArrayList<File>(serachLogFiles);
        // 取得したリストの数が最大インデックス以上のときは、
        // リストの先頭（古いもの）から削除する

        int resultFileCnt = serachLogFiles.size();
		// Take a max index of 5 and 6 listed files: the loop deletes the first two (5<=6, then
		// 5<=5) and stops at 5<=4. That leaves 4, and the renamed file makes 5. The counter drops
		// even when delete() returns false, and such a file stays in resultLogFiles and so in the
		// history.
		int fileIndex = getMaxIndex();
        if (fileIndex <= resultFileCnt) {
        	// Iterates serachLogFiles rather than resultLogFiles, so removing from the copy inside
        	// the loop does not disturb the iteration.
        	for (File file : serachLogFiles) {
                if (fileIndex <= resultFileCnt) {
                    if (file.delete()) {
                        resultLogFiles.remove(file);
                    }
                    resultFileCnt--;
                } else {
                    break;
                }
            }

		}
        // The new name is appended last to the list, so the rewritten history stays oldest first
        // and the next rollover deletes from its head.
        String fileName = getLogReplaceName();

        // アクティブなログファイルを日時付きのファイル名にリネーム
        util.rename(getActiveFileName(), fileName);

        // リネーム後のログファイル名をリストに追加
        resultLogFiles.add(new File(fileName));
        // 履歴管理ファイルをリストの内容で更新する
        updateHistory(resultLogFiles);

	}



	/*
	 * (非 Javadoc)
	 * ログファイルの履歴ファイルからログファイル名を取得し、存在するもののリストを返します。
	 * @return 取得したログファイルリスト
	 */
	private List<File> readHistory() {
		List<File> result = new ArrayList<File>();

		File file = new File(historyMngFilePath);
		if (!file.exists()) {
			return result;
		}
		BufferedReader flReader = null;
		FileInputStream fis = null;
		try {
		    fis = new FileInputStream(file);
			flReader = new BufferedReader(new InputStreamReader(fis, ENCODE)); // UTF-8


			// Each line is a bare name as written by updateHistory and is resolved against the
			// active file's directory; names whose file is gone are dropped, so logs deleted by
			// hand fall out of the history.
			String fileRecordName = null;
			while ((fileRecordName = flReader.readLine()) != null) {
				// ログファイルのディレクトリと連結
				File readFile = new File(concatFile(fileRecordName));
				if (readFile.exists()) {
					result.add(readFile);
				}

			}
		} catch (Exception e) {
			// 読み込みに失敗した場合は、それまでに取得できた分を返す
		} finally {
			// fis is also closed on its own, so the stream is released when the reader was never
			// created.
			try {
				if (flReader != null) {
					flReader.close();
				}
			} catch (Exception e) {
				// クローズ失敗は無視する
			}
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                // クローズ失敗は無視する
            }
		}

		return result;
	}

	/*
	 * (非 Javadoc)
	 * 現在の履歴ファイルを、ログファイル名のリストで上書き保存します
	 * @param updataFiles ログファイルのFileオブジェクトのリスト
	 */
    private void updateHistory(List<File> updataFiles) {
        File file = new File(historyMngFilePath);

        BufferedWriter writer = null;
        FileOutputStream fos = null;
        try {
            // FileOutputStream truncates the file, so the history is replaced rather than
            // appended. Only f.getName() is written, dropping the directory, which readHistory
            // adds back.
            fos = new FileOutputStream(file);
            writer = new BufferedWriter(new OutputStreamWriter(fos, ENCODE)); // UTF-8

            for (File f : updataFiles) {
                writer.write(f.getName());
                // ファイル名ごとに改行を書き込み
                writer.newLine();
            }
        } catch (Exception e) {
            // 書き込み失敗は無視する
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
            } catch (Exception e) {
                // クローズ失敗は無視する
            }
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                // クローズ失敗は無視する
            }
        }
    }

	/*
	 * (非 Javadoc)
	 * 履歴ファイルのパスを返します。
	 * @return 履歴ファイルのパス
	 */
	private String getHistroyMngFile() {
		String logFileName = getActiveFileName();

		int point = getExtPosition(logFileName);

 		// For example "logs/app.log" gives "logs/app.history", and a name with no dot such as
 		// "logs/app" also gives "logs/app.history"; the last dot anywhere in the path is used.
 		return logFileName.substring(0, point) + HISTORY_EXT;

	}

	/*
	 * (非 Javadoc)
	 * ファイル名パターンにマッチするログファイルをすべて取得し、変更日時でソートします。
	 * @return 存在したローテーションされたファイルFileオブジェクトリスト
	 */
	private List<File> serachHistroyFile() {
		List<File> result = new ArrayList<File>();

		// ファイル名パターンから検索用の正規表現を作成
		String matchLogName = new File(getFileNamePattern()).getName().replace(NUMBER_SYMBOL, LOG_REGEX).replace(LOG_EXT, LOG_EXT_REGEX);

		//ログファイルリスト取得
		File[] serachedFiles = (new File(getDirName())).listFiles(getFileRegexFilter(matchLogName));

		if (serachedFiles != null) {
			//ログファイルリストを更新日時の昇順にソート
			Arrays.sort(serachedFiles, new FileComparator());
			result = Arrays.asList(serachedFiles);
		}

		return result;
	}

	/*
	 * (非 Javadoc)
	 * 履歴から取得したログファイルリストに、検索したログファイルのうち履歴に含まれないものを追加します。
	 * @param historyLogFiles 履歴から取得したログファイルリスト
	 * @return マージしたログファイルリスト
	 */
	private List<File> mergeHistroyFile(List<File> historyLogFiles) {

		// History order comes first and unlisted files follow in modification-time order; contains
		// relies on File.equals, which compares path names.
		List<File> result = new ArrayList<File>(historyLogFiles);
        List<File> serachLogFiles = serachHistroyFile();

        //検索できたログファイルに履歴に含まれないものがあれば後ろに加えてリターンする
        for (File searchLogFile : serachLogFiles) {
			if (!historyLogFiles.contains(searchLogFile)) {
				result.add(searchLogFile);
			}
        }
		return result;
	}

    /**
     * Replaces every %i in the full pattern, directory kept, with the local time as
     * yyyyMMdd-HHmmss. If that path exists it tries stamp-1, stamp-2 and so on until a free name
     * is found, so two rollovers in the same second give app-stamp.log, then app-stamp-1.log.
     */
    private String getLogReplaceName() {

        String fileNamePattern = getFileNamePattern();
        //現在日時でリネーム
        SimpleDateFormat date = new SimpleDateFormat(DATE_FORMAT);
        String dateText = date.format(new Date());

        //ファイル名パターンの数字記号を日時で置き換え
        String logPath = fileNamePattern.replace(NUMBER_SYMBOL, dateText);
        // 同名ファイルが存在する場合は連番を付加
        int cnt = 0;
        while ((new File(logPath)).exists()) {
        	cnt++;
        	logPath = fileNamePattern.replace(NUMBER_SYMBOL, dateText + "-" + cnt);
        }

        return logPath;
    }


	/*
	 * (非 Javadoc)
	 * ログファイル名の正規表現をフィルタとしたインスタンスを返す
	 * @param regex 取得したい条件とするログファイル名の正規表現
	 * @return 正規表現の条件を含むFilenameFilterオブジェクト
	 */
	private FilenameFilter getFileRegexFilter(final String regex) {
		return new FilenameFilter() {
			public boolean accept(File file, String fileName) {
				// String.matches requires the whole file name to match the regex, not just a part
				// of it.
				boolean result = fileName.matches(regex);
				return result;
			}
		};
	}

	/**
	 * ログファイルなどが格納されているディレクトリのパスを返します。
	 *
	 * @return ディレクトリのパス
	 */
	private String getDirName() {

		String parent = (new File(getActiveFileName())).getParent();
		// A bare active file name has no parent, so the working directory "." is used.
		return (parent != null) ? parent : ".";
	}

	/**
	 * 対象のファイル名を、環境に応じたフォルダと連結してフルパスとして返します。
	 *
	 * @param fileName 対象のファイル名
	 * @return フルパスのファイル名
	 */
	private String concatFile(String fileName) {
		String dirName = getDirName();
		// Skips the extra separator when the directory already ends with one, such as a root
		// directory.
		if (!dirName.endsWith(File.separator)) {
			dirName = dirName + File.separator;
		}
		String filePath = dirName + fileName;
		return filePath;
	}

	/**
	 * 文字列から最後の拡張子の位置を返します。
	 *
	 * @param path 文字列
	 * @return 位置
	 */
	private int getExtPosition(String path) {

		int position = path.lastIndexOf(SEARCH_EXT);
		if (position == -1) {
			position = path.length();
		}
		return position;
	}

	/**
	 * ファイルの更新日時を比較するソート用クラス
	 *
	 */
	private class FileComparator implements Comparator<File> {
		/**
		 * ファイルオブジェクトの更新日時を比較します。
		 * @param  file1 比較主体のFileオブジェクト
		 * @param  file2 比較対象のFileオブジェクト
		 * @return file1 が古い場合は -1、同じ場合は 0、新しい場合は 1
		 */
		public int compare(File file1, File file2) {
			// file2 - file1 しているので、符号が逆になる
			long diff = file2.lastModified() - file1.lastModified();
			// A positive diff means file2 is newer, so file1 sorts first, which gives oldest-first
			// order. Arrays.sort on objects is stable, so files with equal times keep the order
			// listFiles returned.
			if (diff > 0) {
				return -1;
			} else if (diff == 0) {
				return 0;
			} else {
				return 1;
			}
		}
	}
	
}
