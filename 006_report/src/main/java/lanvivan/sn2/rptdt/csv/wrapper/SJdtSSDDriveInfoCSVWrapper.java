package lanvivan.sn2.rptdt.csv.wrapper;

/**
 * クラス名:SJdtSSDDriveInfoCSVWrapper<br>
 *   SSDDriveInfo.csv のラッパ
 */
public class SJdtSSDDriveInfoCSVWrapper extends SJdtCSVWrapper {

  /**
   * コンストラクタ
   * @param csvFilePath CSVファイルパス
   */
  public SJdtSSDDriveInfoCSVWrapper(String csvFilePath) {
    super(csvFilePath);
  }

}
