package lanvivan.snl.com.exception;

/**
 * ディレクトリがロックがかかっている時にディレクトリのロック処理をした時にスローされる
 */
public class SJsnlDirectoryLockedException extends Exception {

}
