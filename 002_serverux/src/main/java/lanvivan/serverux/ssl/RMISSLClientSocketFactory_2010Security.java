/*
 * Builds client-side TLS sockets for RMI from a JKS key store file that serves as both trust store
 * and key store. Each constructor first picks the key file path, then hashes its text for
 * hashCode/equals, then loads the key store once so its bytes are cached in data. createSocket
 * lazily builds a tunnel factory from proxy settings, makes a fresh TLS context from the cached
 * bytes, opens the socket through the tunnel and then adjusts its enabled protocols. Equality
 * between factories rests only on hashCode, which comes from the key file hash.
 */
package lanvivan.serverux.ssl;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.Socket;
import java.net.URL;
import java.rmi.server.RMIClientSocketFactory;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import lanvivan.serverux.data.SHA256;

/**
 * RMISSLClientSocketFactoryクラス TMIミドルSSLクライアント側ソケットファクトリクラス。
 * 
 * 
 */
public class RMISSLClientSocketFactory_2010Security
    implements RMIClientSocketFactory, Serializable {
  private static final long serialVersionUID = 5276463641617953365L;

  private int hash_ = "RMISSLClientSocketFactory".hashCode();

  static private String defaultRsdRmiSSLkey
      = "../../san/htdocs/san/RsdRmiSSLkey_2010Security";

  static private String newRsdRmiSSLkey
      = "../../../../supervisor/rmiserver/cnf/RsdRmiSSLkey_2010Security";

  /**
   * Starts at the default path and is replaced by newRsdRmiSSLkey in getRsdRmiSSLkey when that
   * file exists, so every later read must come after that call.
   */
  private String fileName = defaultRsdRmiSSLkey;

  private char[] pass = "KEYSTORE_PASSWORD_PLACEHOLDER".toCharArray();

  /**
   * Static, so the last constructor given an address sets it for every instance in the JVM.
   */
  public static String ip;

  /**
   * Selects URL loading instead of file loading in getKeyStoreInstance; no constructor sets it, so
   * the key store they load comes from the local file.
   */
  public boolean isUseApplet = false;

  /**
   * Built once on the first createSocket call and reused, so proxy settings are read only at that
   * moment.
   */
  public RMISSLTunnelSocketFactory tunneFactory = null;

  /**
   * Raw key store bytes cached by the first getKeyStoreInstance call; later key stores are parsed
   * from this copy instead of the file.
   */
  private byte[] data = null;

  /**
   * Basis of hashCode; set by every constructor from the key file contents.
   */
  private String strSSLFileHash = "";

  /**
   * RMISSLClientSocketFactoryメソッド。<br>
   * コンストラクタ<br>
   * 鍵ファイルの取得とキーストアの読み込み
   */
  public RMISSLClientSocketFactory_2010Security() throws IOException {
    System.out.println("RMISSLClientSocketFactory()");

    // Must run before hashing and loading, because both read fileName.
    getRsdRmiSSLkey();
    strSSLFileHash = getSSLFileHashString();
    this.getKeyStoreInstance(null);
  }

  public RMISSLClientSocketFactory_2010Security(String ip) throws IOException {
    System.out.println("RMISSLClientSocketFactory( " + ip + ")");

      getRsdRmiSSLkey();
    strSSLFileHash = getSSLFileHashString();
      RMISSLClientSocketFactory_2010Security.ip = ip;
      getKeyStoreInstance(null);
  }

  public RMISSLClientSocketFactory_2010Security(String ip, String port) throws IOException {

    System.out.println("RMISSLClientSocketFactory( " + ip + ":" + port +  ")");

      getRsdRmiSSLkey();
    strSSLFileHash = getSSLFileHashString();
    // Assigns the static field through the instance, the same as the line above in the other
    // constructor.
    this.ip = ip;
      getKeyStoreInstance(ip);
  }

  // 引数は使用しない
  public RMISSLClientSocketFactory_2010Security(boolean isUseApplet) throws
      IOException {
    getRsdRmiSSLkey();
    strSSLFileHash = getSSLFileHashString();
    this.getKeyStoreInstance(null);
  }

  /**
   * Before the key file bytes are cached the hash covers only the file hash string; afterwards
   * fileName is appended, e.g. hash string "X" and file "../k" hash as "X../k", so the value
   * depends on whether loading succeeded.
   */
  public int hashCode() {
    if (data == null)
    {
      return strSSLFileHash .hashCode();
    }
    else
    {
      return (strSSLFileHash + fileName).hashCode();
    }
  }

  /**
   * Creates a new TLS context per call; the key store supplies both trust and key managers, and
   * null lets the provider pick the random source.
   */
  protected SSLSocketFactory getSSLSocketFactory(String targetIp) throws
      IOException, GeneralSecurityException {
    TrustManager[] trustManagers = getTrustManagers(targetIp);
    KeyManager[] keyManagers = getKeyManagers(targetIp);

    SSLContext context = SSLContext.getInstance("TLS");
    context.init(keyManagers, trustManagers, null);

    return context.getSocketFactory();
  }

  protected TrustManager[] getTrustManagers(String targetIp) throws IOException,
      GeneralSecurityException {
    TrustManagerFactory trustManagerFactory =
        TrustManagerFactory.getInstance(TrustManagerFactory.
                                        getDefaultAlgorithm());
    trustManagerFactory.init(getKeyStoreInstance(targetIp));
    return trustManagerFactory.getTrustManagers();
  }

  protected KeyManager[] getKeyManagers(String targetIp) throws IOException,
      GeneralSecurityException {
    KeyManagerFactory keyManagerFactory =
        KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    keyManagerFactory.init(getKeyStoreInstance(targetIp), pass);
    return keyManagerFactory.getKeyManagers();
  }

  /**
   * On the first call the whole key file is read into data using available() as the length, then
   * parsed from an in-memory copy; all later calls skip the file or URL and parse the cached
   * bytes. Checked key store errors are rethrown as IOException with the original message.
   */
  private KeyStore getKeyStoreInstance(String targetIp) throws IOException {
    InputStream fis = null;
    try {

      // 鍵ファイルの内容は初回のみ読み込み、以降は保持したデータを使う
      if (data == null)
      {
        if (isUseApplet)
        {
          // The URL is built from the target address and the relative file name, so with targetIp
          // null the host part becomes the text "null".
          fis = new URL("http://" + targetIp + "/san/" +
                               fileName).openStream();
        }
        else
        {
          fis = new FileInputStream(fileName);
        }

        int length = fis.available();
        data = new byte[length];
        fis.read(data, 0, length);
        fis.close();
        fis = new ByteArrayInputStream(data);
      }
      else
      {
        fis = new ByteArrayInputStream(data);
      }

      KeyStore ks = KeyStore.getInstance("jks");
      ks.load(fis, pass);
      fis.close();
      return ks;
    }
    catch (IOException err1) {
      System.out.println(StringControl.getErrStack(err1));
      throw err1;
    }
    catch (KeyStoreException err2) {
      System.out.println(StringControl.getErrStack(err2));
      throw new IOException(err2.getMessage());
    }
    catch (NoSuchAlgorithmException err3) {
      System.out.println(StringControl.getErrStack(err3));
      throw new IOException(err3.getMessage());
    }
    catch (CertificateException err4) {
      System.out.println(StringControl.getErrStack(err4));
      throw new IOException(err4.getMessage());
    }

  }

  /**
   * Two factories are equal exactly when their hashCode values match, which ties equality to the
   * key file hash and path.
   */
  public boolean equals(Object obj) {
    return ( (obj.hashCode() == this.hashCode()) ? true : false);
  }

  /**
   * createSocketメソッド。<br>
   * 新規SSLソケットの作成。<br>
   * @param host 接続先ホスト
   * @param port　接続ポート番号
   * @return Socket 作成されたSSLSocket
   * @exception IOException
   */
  public Socket createSocket(String host, int port) throws IOException {
    SSLSocket sslSocket = null;
    try {
      // getProxyHost runs before proxyPort is read, because it may set that system property from
      // the plugin proxy list.
      if (tunneFactory == null)
      {
        String hostProxy = getProxyHost();
        tunneFactory = new RMISSLTunnelSocketFactory(hostProxy,
                                                     System.getProperty(
                                                         "proxyPort"));
      }
      SSLSocketFactory factory = getSSLSocketFactory(host);

      // The socket is opened by the tunnel factory, which receives the TLS factory built for this
      // host.
      sslSocket = (SSLSocket) tunneFactory.createSocket(null, host, port,
          true, factory);

      // Passes the supported protocols and the SSLv3 and SSLv2Hello names to the helper; the
      // result is applied only when it is non-null, otherwise the socket keeps its default
      // protocols.
      String[] enabledProtocol =
          StringControl.weedOutStringArray(sslSocket.getSupportedProtocols(),
                                           new String[] {"SSLv3", "SSLv2Hello"});

      if (enabledProtocol != null)
      {
        sslSocket.setEnabledProtocols(enabledProtocol);
      }

      return sslSocket;
    }
    catch (Exception err2) {
      throw new IOException(err2.getMessage());
    }

  }

  /**
   * getProxyHostメソッド
   * プロキシーホストを取得します。<br>
   * @return String 取得したホスト
   */
  private String getProxyHost() {
    String value = null;
    String listKey = "javaplugin.proxy.config.list";
    if (System.getProperties().containsKey(listKey))
    {
      String list = System.getProperty(listKey);
      String[] getList = list.split(",");
      for (int i = 0; i < getList.length; i++)
      {
        if (getList[i].indexOf("https") != -1)
        {
          String res = getList[i];
          String[] host = res.split("=");
          String[] ipArray = host[1].split(":");
          System.setProperty("proxySet", "true");
          System.setProperty("proxyHost", ipArray[0]);
          System.setProperty("proxyPort", ipArray[1]);
          value = ipArray[0];
          break;
        }
      }
    }
    else
    {
      value = System.getProperty("proxyHost");
    }
    return value;
  }

  /**
   * Line terminators are dropped while joining, so the encoded value depends only on line contents
   * and the file name. If reading fails, a fixed string is returned, so every factory that cannot
   * read its file gets the same hash.
   */
  private String getSSLFileHashString() {
    BufferedReader br = null;
    String data = "";
    String line;
    String returnStr;
    try {
      FileReader fr = new FileReader(fileName);
      br = new BufferedReader(fr);
      while ( (line = br.readLine()) != null)
      {
        data += line;
      }
      br.close();
      fr.close();
    }
    catch (IOException ie) {
      System.out.println(
          "[SSLClientSocket]getSSLFileHashString IOException");
      System.out.println("");
      System.out.println(ie);
      return "RMISSLClientSocketFactory";
    }
    returnStr = new SHA256().encode32(data, fileName );
    return returnStr;
  }

  /**
   * getRsdRmiSSLkey<br>
   * ファイルを取得する<br>
   * @return なし
   */
  private void getRsdRmiSSLkey() {
    // Exceptions from the existence check are ignored and the default path is kept.
    File file = new File(newRsdRmiSSLkey);
    try {
      boolean b = file.exists();
      if (b)
      {
        fileName = newRsdRmiSSLkey;
      }
    }
    catch (Exception ex) {}

    System.out.println("[SSLClientSocket]getRsdRmiSSLkey RsdRmiSSLkey = " +
                       fileName);

  }
}
