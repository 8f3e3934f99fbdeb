/*
 * Keeps a short list of strings as JSON in a file under ../config/, and reads and writes that file
 * while holding a lock on the ../config/ directory. Each public request (writeHistory,
 * readHistory, addHistory) first waits briefly for an existing lock through waitForEndLock. It
 * then builds a SJsnlLockedDirectoryModel for ../config/, locks it, calls readHistoryDataList
 * and/or writeHistoryDataList, and unlocks in a finally block. File read, write and parse errors
 * are logged and absorbed, so callers get an empty or shorter list rather than an exception. Lock
 * contention is reported as a SJsnlException created with id "22151-005005".
 */
package lanvivan.snl.com.model;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lanvivan.snl.com.data.SJsnlHistoryData;
import lanvivan.snl.com.exception.SJsnlDirectoryLockedException;
import lanvivan.snl.com.exception.SJsnlException;
import lanvivan.snl.com.exception.SJsnlJSONParseException;
import lanvivan.snl.com.factory.SJsnlExceptionFactory;
import lanvivan.snl.com.util.SJsnlDirectoryUtility;
import lanvivan.snl.com.util.SJsnlJSONFileIOUtility;
import lanvivan.snl.com.util.SJsnlLogUtility;

public class SJsnlHistoryModel {

    /**
     * 固有文字列
     */
    private static final String CLASSNAME = SJsnlHistoryModel.class.getSimpleName();

    /**
     * 履歴ファイル名（../config/ 配下）
     */
    private String histFile = null;

    /**
     * コンストラクタ
     * 履歴ファイル名を指定します。
     *
     * @param configFile
     */
    public SJsnlHistoryModel(String configFile) {
        // The name is stored as given and is joined to "../config/" on every read and write, so
        // all instances given the same name share one file.
        histFile = configFile;
    }

    /**
     * 履歴ファイル更新リクエストを処理します。
     * 指定されたリストを履歴ファイルに書き込みます
     *
     * @param List<String> histList : 履歴ファイルに書き込むリスト
     * @throws SJsnlException
     */
    public void writeHistory(List<String> histList) throws SJsnlException {

        SJsnlLogUtility.putLog(CLASSNAME, "writeHistory()", "Started.");

        //変数のインスタンス化
        SJsnlHistoryData   histData  = new SJsnlHistoryData();//履歴ファイルのJSONData
        // Stays null until construction succeeds, so the finally block only unlocks a directory
        // model that was actually created.
        SJsnlLockedDirectoryModel lockDir = null; //ロックするディレクトリ

        //JSONDataにリストのデータをセットする
        histData.setHistory(histList);

        // end lock file check
        waitForEndLock();

        //ディレクトリをロックして履歴ファイルを開く
        try {

            // Constructing the model creates ../config/ if it is missing. lock() then takes a file
            // lock on ../config/.lock, which excludes other processes using the same scheme while
            // the file is rewritten.
            lockDir = new SJsnlLockedDirectoryModel("../config/");
            //ロック
            lockDir.lock();

            //履歴ファイルに書き込む
            writeHistoryDataList(histList);

        } catch (IOException e) {
            // This IOException can only come from building the directory model or its lock file,
            // because writeHistoryDataList handles its own I/O errors. The method then returns
            // normally without having written anything.
            e.printStackTrace();
            SJsnlLogUtility.putError(CLASSNAME, "writeHistory()" , e);
            SJsnlLogUtility.putError(CLASSNAME, "writeHistory()" ,
                    "Failed to write History.");
        } catch (SJsnlDirectoryLockedException e) {
            // tryLock found the lock held elsewhere. This case is turned into a factory
            // SJsnlException with id 22151-005005, and the finally block still closes the channel
            // that lock() opened.
            e.printStackTrace();
            SJsnlLogUtility.putError(CLASSNAME, "writeHistory()" , e);
            throw SJsnlExceptionFactory.create("22151-005005");
        } finally {
            //ロック解除
            if (null != lockDir) {
                // Runs after success and after every failure past construction. It releases the
                // file lock and closes its channel, and unlock can itself throw SJsnlException.
                lockDir.unlock();
                lockDir = null;
            }
        }
        SJsnlLogUtility.putLog(CLASSNAME, "writeHistory()", "End.");
    }

    /**
     * 履歴ファイル読み込みリクエストを処理します
     * 履歴ファイルの値をリストにしてリターンします
     *
     * @return List<String> histList : 履歴ファイルからの読みだし結果
     * @throws SJsnlException
     */
    public List<String> readHistory() throws SJsnlException {

        SJsnlLogUtility.putLog(CLASSNAME, "readHistory()", "Started.");
        //変数のインスタンス化
        SJsnlLockedDirectoryModel  lockDir    = null; //ロックするディレクトリ
        // Starts as an empty list, so an IOException while locking makes the method return an
        // empty list rather than null.
        List<String> histList = new ArrayList<String>() ; //履歴ファイルから読み込むリスト


        // end lock file check
        waitForEndLock();

        //ディレクトリをロックして履歴ファイルを開く
        try {

            lockDir = new SJsnlLockedDirectoryModel("../config/");
            //ロック
            lockDir.lock();

        //履歴ファイルの読み込み
            histList = readHistoryDataList();

        } catch (IOException e) {
            e.printStackTrace();
            SJsnlLogUtility.putError(CLASSNAME, "readHistory()" , e);
            SJsnlLogUtility.putError(CLASSNAME, "readHistory()" ,
                    "Failed to read History.");
        } catch (SJsnlDirectoryLockedException e) {
            e.printStackTrace();
            SJsnlLogUtility.putError(CLASSNAME, "readHistory()" , e);
            throw SJsnlExceptionFactory.create("22151-005005");
        } finally {
            //ロック解除
            if (null != lockDir) {
                lockDir.unlock();
                lockDir = null;
            }
        }

        SJsnlLogUtility.putLog(CLASSNAME, "readHistory()", "End.");
        return histList;
    }
    /**
     * 履歴ファイルへの値の追加処理を行います。
     * 指定された値を先頭に加え、重複を除いて最大10件を履歴ファイルに書き込みます
     *
     * @param String history : 追加する値
     * @return List<String> : 書き込んだリスト
     * @throws SJsnlException
     */
    public List<String> addHistory(String history) throws SJsnlException {

        SJsnlLogUtility.putLog(CLASSNAME, "addHistory()", "Started.");

        //変数のインスタンス化
        SJsnlLockedDirectoryModel  lockDir    = null; //ロックするディレクトリ
        // The result is built here: the new entry comes first, followed by at most nine older
        // entries.
        List<String> histList = new ArrayList<String>() ; //履歴ファイルに書き込むリスト
        List<String> tmpList = new ArrayList<String>() ; //一時的に使うリスト

        // end lock file check
        waitForEndLock();

        //ディレクトリをロックして履歴ファイルを開く
        try {

            lockDir = new SJsnlLockedDirectoryModel("../config/");
            //ロック
            lockDir.lock();

            //履歴ファイルの読み込み
            tmpList = readHistoryDataList();

            //入力の有効性チェック
            if(null != history && !history.equals("")) {
                // A null or empty value is not added. The call then just rewrites the existing
                // entries, trimmed to 10.
                histList.add(history);
            }

            //履歴ファイルの値と新規引数をマージ
            for(int i = 0; i < tmpList.size() ;i++ ){
                // Keeps the stored order, skips only copies of the new value, and stops adding at
                // 10 entries. Example: adding "b" to [a, b, c] gives [b, a, c]. Adding a new value
                // to an 11-entry file keeps the first 9 old entries.
                if((!tmpList.get(i).equals(history)) && histList.size() < 10) {
                    histList.add(tmpList.get(i));
                }
            }
            //履歴ファイルに書き込む
            writeHistoryDataList(histList);

        } catch (IOException e) {
            e.printStackTrace();
            SJsnlLogUtility.putError(CLASSNAME, "addHistory()" , e);
            SJsnlLogUtility.putError(CLASSNAME, "addHistory()" ,
                    "Failed to add History.");
        } catch (SJsnlDirectoryLockedException e) {
            e.printStackTrace();
            SJsnlLogUtility.putError(CLASSNAME, "addHistory()" , e);
            throw SJsnlExceptionFactory.create("22151-005005");
        } catch (SJsnlException e) {
            // A SJsnlException from building or locking the directory model is passed up
            // unchanged, and the finally block still runs.
            throw e;
        } finally {
            //ロック解除
            if (null != lockDir) {
                lockDir.unlock();
                lockDir = null;
            }
        }
        SJsnlLogUtility.putLog(CLASSNAME, "addHistory()", "End.");
        // Returns the list that was meant to be written, even when the write failed and was only
        // logged. After an IOException while locking, the list is empty.
        return histList;
    }
    /**
     * 履歴を書き込む
     *
     * @param histList 書き込むリスト
     */
    public void writeHistoryDataList(List<String> histList){

        // Takes no lock itself. The request methods above call it while they hold the ../config/
        // lock.
        SJsnlLogUtility.putLog(CLASSNAME, "writeHistoryDataList()", "Started.");

        //JSONDataセット
        SJsnlHistoryData histdata = new SJsnlHistoryData();
        histdata.setHistory(histList);

        //書き込み処理
        try {
            // Replaces the whole file with the JSON form of the list. Failures are only logged, so
            // the caller cannot tell whether the write happened.
            SJsnlJSONFileIOUtility.writeJSONData(
                    "../config/" + histFile,
                    histdata);

        } catch (IOException e) {
            e.printStackTrace();
            SJsnlLogUtility.putError(CLASSNAME, "writeHistoryDataList()", e);
            SJsnlLogUtility.putError(CLASSNAME, "writeHistoryDataList()",
                    "Failed to write History.");
        } catch (SJsnlJSONParseException e) {
            e.printStackTrace();
            SJsnlLogUtility.putError(CLASSNAME, "writeHistoryDataList()", e);
            SJsnlLogUtility.putError(CLASSNAME, "writeHistoryDataList()",
                    "Failed to write History.");
        }
        SJsnlLogUtility.putLog(CLASSNAME, "writeHistoryDataList()", "End.");
    }
    /**
     * 履歴を読み込む
     *
     * @return 履歴のリスト
     */
    public List<String> readHistoryDataList(){

        SJsnlLogUtility.putLog(CLASSNAME, "readHistoryDataList()", "Started.");
        //変数の初期化
        List<String> histList = new ArrayList<String>();

        //履歴ファイル読み込み処理
        try {
            SJsnlHistoryData histData = SJsnlJSONFileIOUtility.readJSONData(
                    "../config/" + histFile,
                    SJsnlHistoryData.class);
            histList = histData.getHistory();

         //読み込み失敗時処理
        } catch (FileNotFoundException e) {
            // A missing file is not passed on as an error. An empty history file is created at
            // once and an empty list is returned.
            e.printStackTrace();
            SJsnlLogUtility.putError(CLASSNAME, "readHistoryDataList()", e);
            SJsnlLogUtility.putError(CLASSNAME, "readHistoryDataList()",
                    "Error. History File not found");
            SJsnlLogUtility.putLog(CLASSNAME, "readHistoryDataList()",
                    "Make New History File");
            //ファイルのない場合、新規作成を行う
            writeHistoryDataList(histList);
        } catch (IOException e) {
            // Any other read or parse error returns the empty list and leaves the file untouched.
            e.printStackTrace();
            SJsnlLogUtility.putError(CLASSNAME, "readHistoryDataList()", e);
            SJsnlLogUtility.putError(CLASSNAME, "readHistoryDataList()",
                    "Failed to read History.");
        } catch (SJsnlJSONParseException e) {
            e.printStackTrace();
            SJsnlLogUtility.putError(CLASSNAME, "readHistoryDataList()", e);
            SJsnlLogUtility.putError(CLASSNAME, "readHistoryDataList()",
                    "Failed to read History.");
        }

        SJsnlLogUtility.putLog(CLASSNAME, "readHistoryDataList()", "End.");
        return histList;
    }


    /**
     * ファイルのロックが解除されるまで待機するメソッド
     * 500msごとに最大3回確認を行う
     *
     * @throws SJsnlException
     */
    public void waitForEndLock() throws SJsnlException {
        // Waits about 1.5 s at most: up to three checks, each followed by a 500 ms sleep while the
        // lock is still held. It then returns whether or not the lock is gone, and the real
        // exclusion comes from lock() afterwards.
        int waitMax = 3;
        // With no ../config/ directory there is nothing to check, so the method returns at once.
        if(!new File("../config/").exists()){
            return;
        }else{
            for(int i = 0 ; i < waitMax ; i++){
                //Lockの検査
                if(!SJsnlDirectoryUtility.isLocked("../config/")){
                    break;
                }else{
                    //ロック確認用のスレッドの待機
                    try{
                        // An interrupted sleep is ignored, and the loop just moves on to its next
                        // check.
                        Thread.sleep(500L);
                    } catch (Exception e) {
                        //処理なし
                    }
                }
            }
        }
    }
}
