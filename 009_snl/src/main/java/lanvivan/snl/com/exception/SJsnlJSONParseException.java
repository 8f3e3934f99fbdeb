package lanvivan.snl.com.exception;

/**
 * JSONデータのパースに失敗にスローされる例外
 */
public class SJsnlJSONParseException extends Exception {

}
