package lanvivan.sn2.rptdt.csv.wrapper;

/**
 * クラス名:SJdtHduInfoCSVWrapper<br>
 *   HduInfo.csv のラッパ
 */
public class SJdtHduInfoCSVWrapper extends SJdtCSVWrapper {

  /**
   * コンストラクタ
   * @param csvFilePath CSVファイルパス
   */
  public SJdtHduInfoCSVWrapper(String csvFilePath) {
    super(csvFilePath);
  }

}
