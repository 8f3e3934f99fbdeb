/*
 * Picks a CSV wrapper subclass by exact file name and resolves that name under
 * SJdtReportGeneratorManager.devinfo, which must be set before the first call. Any other name
 * falls back to the plain base wrapper.
 */
package lanvivan.sn2.rptdt.csv;

import java.io.File;

import lanvivan.sn2.rptdt.csv.wrapper.SJdtCSVWrapper;
import lanvivan.sn2.rptdt.csv.wrapper.SJdtHduInfoCSVWrapper;
import lanvivan.sn2.rptdt.csv.wrapper.SJdtSSDDriveInfoCSVWrapper;
import lanvivan.sn2.rptdt.report.SJdtReportGeneratorManager;

/**
 * クラス名:SJdtCSVWrapperManager<br>
 *   装置情報CSVラッパの管理クラス。
 *   CSVファイルは装置情報ディレクトリ(SJdtReportGeneratorManager.devinfo)から読み込む。
 */
public class SJdtCSVWrapperManager {

  /**
   * CSVラッパの取得を行う。呼び出しごとにファイルを読み込む。
   * @param csvFileName CSVファイル名
   * @return CSVラッパ
   */
  public static SJdtCSVWrapper getCsvWrapper(String csvFileName) {
    // If devinfo is null, File uses the name alone, relative to the working directory.
    String csvFilePath = new File(SJdtReportGeneratorManager.devinfo, csvFileName).getPath();
    // The name match is case-sensitive, so "hduinfo.csv" gets the base wrapper.
    if ("SSDDriveInfo.csv".equals(csvFileName)) {
      return new SJdtSSDDriveInfoCSVWrapper(csvFilePath);
    }
    if ("HduInfo.csv".equals(csvFileName)) {
      return new SJdtHduInfoCSVWrapper(csvFilePath);
    }
    return new SJdtCSVWrapper(csvFilePath);
  }

}
