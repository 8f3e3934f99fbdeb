/*
 * Guards a directory with an operating-system file lock on a ".lock" file inside it. The
 * constructor makes sure the path is a directory, creating it if absent. lock() creates .lock if
 * needed, opens a FileChannel on it and keeps the channel and its FileLock in fields until
 * unlock() releases the lock and closes the channel. Each lock() call therefore needs a matching
 * unlock(), and the callers shown do this in a finally block. destroy and deleteSubDirAndUnlock
 * clear the directory while excluding .lock, then unlock; destroy also removes the directory
 * itself.
 */
package lanvivan.snl.com.model;

import java.io.File;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

import lanvivan.snl.com.exception.SJsnlDirectoryLockedException;
import lanvivan.snl.com.exception.SJsnlException;
import lanvivan.snl.com.factory.SJsnlExceptionFactory;
import lanvivan.snl.com.util.SJsnlDeleteFileUtility;
import lanvivan.snl.com.util.SJsnlDirectoryUtility;
import lanvivan.snl.com.util.SJsnlLogUtility;

/**
 * ロック情報を持つディレクトリの情報クラスです。
 */
public class SJsnlLockedDirectoryModel {

    ////////////////////////////////////////////////////////////////////////////
    // static final parameters.
    ////////////////////////////////////////////////////////////////////////////

    private static final String CLASSNAME =
            SJsnlLockedDirectoryModel.class.getSimpleName();

    /**
     * ディレクトリ。
     */
    private File dir = null;

    /**
     * ロックファイル。
     */
    private File lockFile = null;

    /**
     * ファイルチャンネル
     */
    private FileChannel fc = null;

    /**
     * ファイルロック
     */
    private FileLock fl = null;

    /**
     * ディレクトリのロック情報を含むクラスを生成します。
     * ディレクトリが存在しない場合は作成します。
     * 
     * @param dirPath ディレクトリのパス
     * @throws IOException
     * @throws SJsnlException 
     */
    public SJsnlLockedDirectoryModel(String dirPath)
            throws IOException, SJsnlException {
        final String METHOD = CLASSNAME;
        SJsnlLogUtility.putLog(CLASSNAME, METHOD, "Started. (path=" + dirPath + ")");

        dir = new File(dirPath);

        // A regular file at the path cannot act as a locked directory, so construction fails with
        // a factory SJsnlException.
        if(dir.exists() && dir.isFile()) {
            throw SJsnlExceptionFactory.create();
        } else if(!dir.exists()) {
            // mkdirs also creates any missing parent directories.
            dir.mkdirs();
            SJsnlLogUtility.putLog(CLASSNAME, METHOD,
                    dir.getCanonicalPath() + " is created.");
        }
    }

    /**
     * ディレクトリ内のロックファイルを使ってディレクトリをロックします。
     * @throws IOException
     * @throws SJsnlDirectoryLockedException 既に他からロックされている場合
     * @throws OverlappingFileLockException 
     * @throws SJsnlException 
     */
    public void lock() throws SJsnlDirectoryLockedException,
            IOException, OverlappingFileLockException, SJsnlException {

        // The lock file is always <canonical directory>/.lock. A directory with that name stops
        // locking with a factory SJsnlException.
        lockFile = new File(dir.getCanonicalPath() + "/" + ".lock");
        if(lockFile.exists() && lockFile.isDirectory()) {
            throw SJsnlExceptionFactory.create();
        } else if(!lockFile.exists()) {
            lockFile.createNewFile();
            SJsnlLogUtility.putLog(CLASSNAME, "lock()",
                    lockFile.getCanonicalPath() + " is created.");
        }
        
        // ロックは unlock() で fl の解放と fc のクローズにより解除されます.
        fc = FileChannel.open(lockFile.toPath(),
                StandardOpenOption.CREATE, StandardOpenOption.WRITE);

        // tryLock does not block. It returns null when another process holds the lock, and it
        // throws OverlappingFileLockException when this JVM already holds an overlapping lock, for
        // example from a second model on the same directory.
        fl = fc.tryLock();// OverlappingFileLockException on overlapping locks.

        // When tryLock fails, the channel stays open in fc until unlock() closes it.
        if(fl == null) {
            throw new SJsnlDirectoryLockedException();
        }

    }

    /**
     * @return ディレクトリ
     */
    public File getDir() {
        return dir;
    }

    /**
     * Order matters here. Contents are deleted while still locked, with .lock excluded because its
     * channel is still open. The lock is then released and closed before the directory itself is
     * deleted.
     */
    public void destroy() throws SJsnlException {
        SJsnlLogUtility.putLog(CLASSNAME, "destroy()", "Started. (path=" + dir.getAbsolutePath() + ")");
        List<File> exLFiles = new ArrayList<File>();
        exLFiles.add(lockFile);
        try {
            SJsnlDeleteFileUtility.deleteDirContents(dir,exLFiles);
            this.unlock();
            SJsnlDeleteFileUtility.delete(dir);
        } catch (IOException e) {
            e.printStackTrace();
            SJsnlLogUtility.putError(CLASSNAME, "destroy()", e);
            // On an I/O failure the lock is still released before a generic SJsnlException is
            // thrown.
            this.unlock();
            throw SJsnlExceptionFactory.create();
        }
        SJsnlLogUtility.putLog(CLASSNAME, "destroy()", "unlocked.");
    }

    /**
     * 配下のサブディレクトリをすべて削除し 
     * ディレクトリのロックを解除する
     * 
     * @throws SJsnlException 
     */
    public void deleteSubDirAndUnlock() throws SJsnlException {
        // Works like destroy but keeps the directory. An I/O error is only logged and the lock is
        // still released, so only unlock can throw to the caller.
        SJsnlLogUtility.putLog(CLASSNAME, "deleteSubDirAndUnlock()", "Started. (path=" + dir.getAbsolutePath() + ")");
        List<File> exLFiles = new ArrayList<File>();
        exLFiles.add(lockFile);
        try {
            SJsnlDeleteFileUtility.deleteDirContents(dir,exLFiles);
            this.unlock();
        } catch (IOException e) {
            e.printStackTrace();
            SJsnlLogUtility.putError(CLASSNAME, "deleteSubDirAndUnlock()", e);
            SJsnlLogUtility.putError(CLASSNAME, "deleteSubDirAndUnlock()",
                    "Failed to delete sub directory, or unlock.");
            this.unlock();
        }
        SJsnlLogUtility.putLog(CLASSNAME, "deleteSubDirAndUnlock()", "unlocked.");
    }

    /**
     * ロックを解除します。
     */
    public void unlock() throws SJsnlException {
        SJsnlLogUtility.putLog(CLASSNAME, "unlock()", "Started. (path=" + dir.getAbsolutePath() + ")");
        try {
            // Each field is set to null after use, so calling unlock a second time, or without a
            // prior lock(), only logs.
            if(fl != null){
                fl.release();
                fl=null;
            }

            if(fc != null){
                fc.close();
                fc=null;
            }

        } catch (IOException e) {
            SJsnlLogUtility.putError(CLASSNAME, "unlock()", e);
            // After an IOException, release and close are both tried again with their own errors
            // ignored. This keeps the channel from staying open before the SJsnlException is
            // thrown.
            try {
                fl.release();
            } catch (Exception ee) {
                //処理なし
            }
            try {
                fc.close();
            } catch (Exception ee) {
                //処理なし
            }
            SJsnlLogUtility.putError(CLASSNAME, "unlock()", "Failed to unlock directory.", e);
            throw SJsnlExceptionFactory.create();
        }
        SJsnlLogUtility.putLog(CLASSNAME, "unlock()", "unlocked.");
    }

    /**
     * 指定パス配下のサブディレクトリを、ロックファイルを除いて中身ごと削除します。
     * 
     * @throws IOException
     */
    public void deleteSubDirsExcludeLockFile(String path)
            throws IOException, SJsnlException {
        SJsnlLogUtility.putLog(CLASSNAME, "deleteSubDirs()", "Started. (Path=" + path + ")");
        List<File> exLFiles = new ArrayList<File>();
        exLFiles.add(lockFile);
        // Each subdirectory of path is emptied while excluding this model's lock file, and is then
        // removed with File.delete, which only removes an empty directory.
        List<File> dirList=SJsnlDirectoryUtility.getSubDirs(path);
        for (File file : dirList) {
            SJsnlDeleteFileUtility.deleteDirContents(file, exLFiles);
            file.delete();
        }
        SJsnlLogUtility.putLog(CLASSNAME, "deleteSubDirs()", "End.");
    }
}
