package lanvivan.sn2.rptdt.exception;

/**
 * クラス名:SJdtRPTDTException<br>
 *   レポート出力例外クラス。発生した処理ステップのステータスコード(例:20520-107013)を保持する。
 */
public class SJdtRPTDTException extends Exception {

  private static final long serialVersionUID = 1L;

  /** ステータスコード */
  private String allStatus = null;

  /**
   * コンストラクタ
   * @param cause 原因例外
   */
  public SJdtRPTDTException(Throwable cause) {
    super(cause);
  }

  /**
   * ステータスコードの設定を行う。
   * @param allStatus ステータスコード
   */
  public void setAllStatus(String allStatus) {
    this.allStatus = allStatus;
  }

  /**
   * ステータスコードの取得を行う。
   * @return ステータスコード(未設定時null)
   */
  public String getAllStatus() {
    return allStatus;
  }

}
