/*
 * Immutable pair of flags copied from one report generator. It lets the common-part output see
 * each report's table-sort and contents-footer choices without holding the generator itself.
 */
package lanvivan.sn2.rptdt.report.generator;

/**
 * クラス名:ReportInfo<br>
 *   共通部分の出力(SJdtCommonReportGenerator)に渡すレポート情報
 */
public class ReportInfo {

  /** テーブルソート機能の利用 */
  private final boolean useTableSort;

  /** コンテンツフッタの利用 */
  private final boolean useContentsFooter;

  /**
   * コンストラクタ
   * @param useTableSort テーブルソート機能の利用
   * @param useContentsFooter コンテンツフッタの利用
   */
  public ReportInfo(boolean useTableSort, boolean useContentsFooter) {
    this.useTableSort = useTableSort;
    this.useContentsFooter = useContentsFooter;
  }

  public boolean getUseTableSort() {
    return useTableSort;
  }

  public boolean getUseContentsFooter() {
    return useContentsFooter;
  }

}
