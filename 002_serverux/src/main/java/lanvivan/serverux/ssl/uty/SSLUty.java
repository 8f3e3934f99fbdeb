/*
 * Supplies the TLS protocol and cipher suite lists applied to RMI client and server sockets. The
 * lists come from a properties file found relative to a root directory derived from where this
 * class was loaded, and both are cached in static fields the first time either is requested.
 * Cipher suites are narrowed to those the socket supports, while protocols are applied as
 * configured.
 */
package lanvivan.serverux.ssl.uty;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;

import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;

/**
 * SSL ユーティリティクラス
 *
 * SSL有効化の設定内容を取得する。
 *
 */
public class SSLUty {

  private static final String SSL_SETTING_BASE_DIR =
      "wk/Supervisor/MappIniSet/MpSsl";
  private static final String CONFIG_FILE_PATH = SSL_SETTING_BASE_DIR +
      "/cnf/";
  private static final String DEFAULT_FILE_PATH = SSL_SETTING_BASE_DIR +
      "/def/";
  private static final String SSL_SETTING_FILE_NAME = "MappSsl.properties";
  private static final String SSL2_SETTING_FILE_NAME = "mappssl2.properties";

  /**
   * SSL タースの設定に利用する可能性のある properties ファイルのパス
   */
  public static final String SSL_SETTING_FILE_CNF = CONFIG_FILE_PATH +
      SSL_SETTING_FILE_NAME;
  public static final String SSL_SETTING_FILE_DEF = DEFAULT_FILE_PATH +
      SSL_SETTING_FILE_NAME;

  /**
   * SSL TLS の設定に利用する可能性のある properties ファイルのパス
   */
  public static final String SSL2_SETTING_FILE_CNF = CONFIG_FILE_PATH +
      SSL2_SETTING_FILE_NAME;

  /**
   * プロパティーキー プロトコルリスト仕様
   * プロトコルはコンマ区切りの文字列で記述する。
   * 例 TLSv1.1,TLSv1.2
   */
  public static final String KEY_PROTOCOLS =
      "com.hitachi.lanvivan.ssl.protocols";

  /**
   * プロパティーキー暗号化アルゴリズムリスト仕様
   * リストはコンマ区切りの文字列で記述する。
   * 例 SSL_DH_RSA_WITH_3DES_EDE_CBC_SHA,SSL_DH_DSS_WITH_3DES_EDE_CBC_SHA
   */
  public static final String KEY_CIPHERSUITES =
      "com.hitachi.lanvivan.ssl.ciphersuites";

  /**
   * 追加のプロパティーキー サーバ側ソケットファクトリクラスのみ使用する。
   * プロトコルはコンマ区切りの文字列で記述する。
   * KEY_PROTOCOLS の値とこのキーの値を合わせたものがサーバ側のプロトコルとなる。
   * 例 SSLv2Hello,SSLv3
   */
  private static final String KEY_PROTOCOLS_ADD =
      "com.hitachi.lanvivan.ssl.protocols.server.additional";

  /**
   * ログ出力に使用するクラス名
   */
  private static final String CLASS_PATH = "lanvivan.serverux.ssl.uty.SSLUty";

  /**
   * Filled together by load_SSLConfig and reused for the life of the JVM; the lock guards only the
   * null check and load.
   */
  private static String[] enabledProtocols = null;
  private static String[] enabledCipherSuites = null;

  private static Object lock = new Object();

  private static PrintStream log = System.out;

  private static void logging(String m) {
    log.println(m);
  }

  public static void setEnabledProtocols(SSLSocket socket) throws IOException {
    socket.setEnabledProtocols(getEnabledProtocols());
  }

  public static void setEnabledCipherSuites(SSLSocket socket) throws
      IOException {
    // Only configured suites the socket also supports are enabled, in configured order.
    socket.setEnabledCipherSuites(and_array(getEnabledCipherSuites(),
                                            socket.getSupportedCipherSuites()));
  }

  public static void setEnabledProtocols(SSLServerSocket socket) throws
      IOException {
    socket.setEnabledProtocols(getEnabledProtocols());
  }

  public static void setEnabledCipherSuites(SSLServerSocket socket) throws
      IOException {
    socket.setEnabledCipherSuites(and_array(getEnabledCipherSuites(),
                                            socket.getSupportedCipherSuites()));
  }

  public static String[] getEnabledProtocols() throws IOException {
    synchronized (lock) {
      if (enabledProtocols == null)
      {
        load_SSLConfig();
      }
    }
    return enabledProtocols;
  }

  public static String[] getEnabledCipherSuites() throws IOException {
    synchronized (lock) {
      if (enabledCipherSuites == null)
      {
        load_SSLConfig();
      }
    }
    return enabledCipherSuites;
  }

  /**
   * このクラスの配置場所から "wk\000000000000\DKC200" より上位のディレクトリを求める。
   */
  private static File getSvpRoot() throws IOException {
    String path = null;
    URL url_ = SSLUty.class.
        getProtectionDomain().getCodeSource().getLocation();

    // Plus signs are escaped before URL decoding, because URLDecoder would otherwise turn a
    // literal "+" in the path into a space.
    path = new File(URLDecoder.decode(url_.getPath().
                                      replaceAll("\\+", "%2b"), "UTF-8")).
        getAbsolutePath();

    // For a path like C:\svp\wk\000000000000\DKC200\lib\a.jar, the last "\DKC200" is found and the
    // 16-character length of "\wk\000000000000" is subtracted, giving the index of "\wk", so the
    // root becomes C:\svp. The skipped characters are not compared.
    String split1 = File.separator + "DKC200";
    String split2 =
        File.separator + "wk" + File.separator + "000000000000";
    int idx = 0;

    // The second test fails when the subtraction would go below zero, so a "DKC200" segment too
    // near the start of the path is rejected with IllegalArgumentException.
    if ( ( -1 < (idx = path.toLowerCase().lastIndexOf(split1.toLowerCase()))) &&
            ( -1 < (idx = (-1 < (idx - split2.length()) ?
                           idx - split2.length() : -1))))
    {
      return new File(path.substring(0, idx));
    }
    else
    {
      throw new IllegalArgumentException(
          "Invalid enviroment SSLUty.class in " + path);
    }
  }

  /**
   * 設定 properties ファイルから SSL を有効化する設定を読み込む。
   *
   * 優先する設定は
   * - サービスプロセッサ内共通TLS設定ファイル(mappssl2.properties)
   * - サービスプロセッサ内共通SSl/TLS設定ファイル(MappSsl.properties)
   * - サービスプロセッサ内共通SSl/TLS設定ファイル(MappSsl.properties) の初期値
   *
   * @throw IllegalArgumentException
   * @throw IOException
   */
  private static void load_SSLConfig() throws IOException,
      IllegalArgumentException {
    File dkcRoot = getSvpRoot();
    File tls2_properties = new File(dkcRoot, SSL2_SETTING_FILE_CNF);
    File ssl_properties_cnf = new File(dkcRoot, SSL_SETTING_FILE_CNF);
    File ssl_properties_def = new File(dkcRoot, SSL_SETTING_FILE_DEF);

    String method_name = "load_SSLConfig";
    String class_method_name = CLASS_PATH + "." + method_name + " ";
    String message1 = "Read SSL configuration file : ";
    File targetProperties = null;

    // The first existing file wins: mappssl2.properties in cnf, then MappSsl.properties in cnf,
    // then the default MappSsl.properties, which is used even if absent and then fails on open.
    if (tls2_properties.exists())
    {
      targetProperties = tls2_properties;
    }
    else if (ssl_properties_cnf.exists())
    {
      targetProperties = ssl_properties_cnf;
    }
    else
    {
      targetProperties = ssl_properties_def;
    }

    logging(class_method_name + message1 + targetProperties.getAbsolutePath());

    FileInputStream is = null;
    try {
      Properties properties = new Properties();
      is = new FileInputStream(targetProperties);
      properties.load(is);

      // A missing protocols or cipher suites key throws a NullPointerException here, which the
      // catch below turns into IllegalArgumentException; the additional server key is optional.
      String[] protocols = properties.getProperty(KEY_PROTOCOLS).split(",");
      String[] ciphersuites = properties.getProperty(KEY_CIPHERSUITES).split(
          ",");
      String p_additional = properties.getProperty(KEY_PROTOCOLS_ADD);
      String[] protocols_add = null;
      if (null != p_additional)
      {
        protocols_add = p_additional.split(",");
      }

      enabledProtocols = concat(protocols, protocols_add);
      enabledCipherSuites = ciphersuites;
    }
    catch (Exception e) {
      IllegalArgumentException ia = new IllegalArgumentException(
          "Invalid enviroment SSLUty", e);
      throw ia;
    }
    finally {
      // Logged in finally, so after a failed first load the values show as null.
      logging(class_method_name + "Protocol : " +
              Arrays.toString(enabledProtocols));
      logging(class_method_name + "CipherSuite : " +
              Arrays.toString(enabledCipherSuites));
      try {
        if (null != is)
        {
          is.close();
        }
      }
      catch (Exception e) {
        e.printStackTrace(log);
      }
    }
  }

  /**
   * 配列の AND をとる
   */
  private static String[] and_array(String[] a, String[] b) {
    String[] result = null;
    ArrayList<String> list = new ArrayList<String>();

    if (null != a && null != b)
    {
      for (int i = 0; i < a.length; i++)
        for (int j = 0; j < b.length; j++)
          if (a[i].equals(b[j]))
          {
            list.add(a[i]);
            break;
          }
      result = list.toArray(new String[0]);
    }
    return result;
  }

  /**
   * Returns one input unchanged when the other is null or empty, otherwise a new array with b
   * appended, e.g. {TLSv1.2} and {SSLv3} give {TLSv1.2,SSLv3}.
   */
  private static String[] concat(String[] a, String[] b) {
    if (a == null || a.length == 0)
    {
      return b;
    }
    else if (b == null || b.length == 0)
    {
      return a;
    }
    String[] result = Arrays.copyOf(a, a.length + b.length);
    System.arraycopy(b, 0, result, a.length, b.length);
    return result;
  }
}
