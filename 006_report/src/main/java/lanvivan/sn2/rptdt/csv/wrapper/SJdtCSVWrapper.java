/*
 * Reads a whole UTF-8 CSV file into memory during construction, then answers lookups by header
 * name. The constructor fills columnMap from the first line and recordList from the rest, and the
 * query methods only read them. A missing or empty file leaves both empty, and a read error leaves
 * them as filled so far. In each case the queries return empty lists or null instead of throwing.
 */
package lanvivan.sn2.rptdt.csv.wrapper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

/**
 * クラス名:SJdtCSVWrapper<br>
 *   装置情報CSVファイルのラッパ基底クラス。<br>
 *   1行目をヘッダ(カラム名)とし、2行目以降をレコードとして保持する。
 *   ファイルが存在しない場合はレコードなしとして扱う。
 */
public class SJdtCSVWrapper {

  /** ロガー */
  private static Logger logger = Logger.getLogger(SJdtCSVWrapper.class.getName());

  /** カラム名 → 列番号 */
  private final Map<String, Integer> columnMap = new HashMap<String, Integer>();

  /** レコード一覧 */
  private final List<String[]> recordList = new ArrayList<String[]>();

  /**
   * コンストラクタ
   * @param csvFilePath CSVファイルパス
   */
  public SJdtCSVWrapper(String csvFilePath) {
    File file = new File(csvFilePath);
    // isFile is false both for a missing path and for a directory; either way the wrapper stays
    // empty.
    if (!file.isFile()) {
      logger.warning("CSV file not found [" + csvFilePath + "]");
      return;
    }
    BufferedReader br = null;
    try {
      br = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
      String line = br.readLine();
      if (line == null) {
        return;
      }
      String[] header = split(line);
      for (int i = 0; i < header.length; i++) {
        // If a header name appears twice, the later column index wins, because put overwrites the
        // earlier one.
        columnMap.put(header[i], i);
      }
      while ((line = br.readLine()) != null) {
        // Only truly empty lines are skipped; a line of just commas is kept as a record of empty
        // fields.
        if (line.length() > 0) {
          recordList.add(split(line));
        }
      }
    } catch (IOException e) {
      logger.severe("csvFilePath=[" + csvFilePath + "] " + e);
    } finally {
      if (br != null) {
        try {
          br.close();
        } catch (IOException e) {
          logger.warning(e.getMessage());
        }
      }
    }
  }

  /**
   * 1行をカンマで分割し、各項目を囲む引用符を除去する。
   */
  private static String[] split(String line) {
    // The -1 limit keeps trailing empty fields, so "a,b," gives three items, not two. Commas
    // inside quotes still split: "\"x,y\"" becomes "\"x" and "y\"", and neither item is unquoted.
    String[] items = line.split(",", -1);
    for (int i = 0; i < items.length; i++) {
      String item = items[i].trim();
      // The length check stops a lone quote from counting as both opening and closing; "\"\""
      // becomes an empty string.
      if (item.length() >= 2 && item.startsWith("\"") && item.endsWith("\"")) {
        item = item.substring(1, item.length() - 1);
      }
      items[i] = item;
    }
    return items;
  }

  /**
   * 指定カラムの値が指定値のいずれかと一致するレコードをすべて取得する。
   * @param values 検索値
   * @param column カラム名
   * @return 一致したレコード一覧(ファイル内の順序)
   */
  public List<String[]> getMatchedAllRecord(String[] values, String column) {
    List<String[]> result = new ArrayList<String[]>();
    for (String[] record : recordList) {
      String value = getValue(record, column);
      // Each entry of values must be non-null, because equals is called on it. A record whose
      // value is null (unknown column or short record) matches nothing.
      for (String v : values) {
        if (v.equals(value)) {
          result.add(record);
          break;
        }
      }
    }
    return result;
  }

  /**
   * 指定カラムの値が指定文字列で始まるレコードをすべて取得する。
   * @param prefix 前方一致文字列
   * @param column カラム名
   * @return 一致したレコード一覧(ファイル内の順序)
   */
  public List<String[]> getPrefixMatchedAllRecord(String prefix, String column) {
    List<String[]> result = new ArrayList<String[]>();
    for (String[] record : recordList) {
      String value = getValue(record, column);
      if (value != null && value.startsWith(prefix)) {
        result.add(record);
      }
    }
    return result;
  }

  /**
   * レコードから指定カラムの値を取得する。
   * @param record レコード
   * @param column カラム名
   * @return 値(カラムがない場合null)
   */
  public String getValue(String[] record, String column) {
    Integer index = columnMap.get(column);
    // A record shorter than the header returns null for the missing columns instead of throwing.
    // For example, 2 items against a 3-column header gives null for the third column.
    if (index == null || index >= record.length) {
      return null;
    }
    return record[index];
  }

}
