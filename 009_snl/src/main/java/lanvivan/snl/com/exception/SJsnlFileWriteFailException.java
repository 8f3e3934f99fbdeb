package lanvivan.snl.com.exception;

/**
 * ファイル書き込みに失敗し、IOExceptionを検知した際にスローされる例外
 */
public class SJsnlFileWriteFailException extends Exception {

}
