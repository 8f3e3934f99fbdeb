/*
 * Static helpers about the target device. isHmdev compares the product version with four fixed
 * constants, and getModel cuts the model out of the model information string. getModelInfo reads
 * that string by a fixed property key.
 */
package lanvivan.sn2.rptdt.util;

import lanvivan.sn2.com.utility.SJcProductUty;
import lanvivan.sn2.sn2com.utility.SJsncVersionCheckUty;

/**
 * クラス名:SJdtRPTDTDevice<br>
 *   レポート出力対象装置の情報。Flexテーブル(複数テーブル)のテンプレート選択に使用する。
 */
public class SJdtRPTDTDevice {

  /** 装置モデルのプロパティキー(dkc.properties) */
  private static final String MODEL_KEY = "com.hitachi.lanvivan.storage.model";

  /**
   * HM系装置か否かの判定を行う。
   * @return true:HM系装置(HM700/HM800/HM850/HM900)
   */
  public static boolean isHmdev() {
    String version = SJsncVersionCheckUty.getVersion();
    return SJsncVersionCheckUty.HM700.equals(version) || SJsncVersionCheckUty.HM800.equals(version)
        || SJsncVersionCheckUty.HM850.equals(version) || SJsncVersionCheckUty.HM900.equals(version);
  }

  /**
   * 装置モデル情報の取得を行う。
   * @return 装置モデル情報(取得できない場合"UNKNOWN")
   */
  public static String getModelInfo() {
    return SJcProductUty.getProperties(MODEL_KEY);
  }

  /**
   * 装置モデル情報からモデル(3,4文字目)を取り出す。
   * @param modelInfo 装置モデル情報
   * @return モデル
   */
  public static String getModel(String modelInfo) {
    // A null value or one shorter than 4 characters comes back unchanged, so "AB1" returns "AB1".
    // For "ABCD5", substring(2, 4) gives "CD".
    if (modelInfo == null || modelInfo.length() < 4) {
      return modelInfo;
    }
    return modelInfo.substring(2, 4);
  }

}
