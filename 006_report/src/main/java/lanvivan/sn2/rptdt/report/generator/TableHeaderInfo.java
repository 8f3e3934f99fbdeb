/*
 * Holds the header names by array reference: the setter stores the array uncopied, and the getter
 * returns null until a value is set.
 */
package lanvivan.sn2.rptdt.report.generator;

/**
 * クラス名:TableHeaderInfo<br>
 *   テーブルヘッダ(CSVの1行目)の項目名
 */
public class TableHeaderInfo {

  /** 項目名(値の列とソートキーの列が交互に並ぶ) */
  private String[] nameArray = null;

  public void setNameArray(String[] nameArray) {
    this.nameArray = nameArray;
  }

  public String[] getNameArray() {
    return nameArray;
  }

}
