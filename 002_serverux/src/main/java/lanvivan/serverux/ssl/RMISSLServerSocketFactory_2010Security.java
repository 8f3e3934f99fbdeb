/*
 * Creates server-side TLS sockets for RMI from the same JKS key file used by the client factory.
 * The constructor chooses the key file path, hashes its text and keeps the hash in hash_, which
 * alone drives hashCode and equals. Each createServerSocket call reloads the key store from disk
 * and applies the protocol and cipher suite lists from SSLUty.
 */
package lanvivan.serverux.ssl;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.net.ServerSocket;
import java.rmi.server.RMIServerSocketFactory;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLServerSocketFactory;

import lanvivan.serverux.data.SHA256;
import lanvivan.serverux.ssl.uty.SSLUty;

/**
 * RMISSLServerSocketFactoryクラス TMIミドルSSLサーバ側ソケットファクトリクラス。
 *
 *
 */
public class RMISSLServerSocketFactory_2010Security
    implements RMIServerSocketFactory, Serializable {
  private static final long serialVersionUID = -3769932319380685948L;

  /**
   * Overwritten in the constructor with the hash of the key file hash string.
   */
  private int hash_ = "RMISSLServerSocketFactory".hashCode();

  private char[] pass = "KEYSTORE_PASSWORD_PLACEHOLDER".toCharArray();

  static private String defaultRsdRmiSSLkey = "../../san/htdocs/san/RsdRmiSSLkey_2010Security";

  static private String newRsdRmiSSLkey = "../../../../supervisor/rmiserver/cnf/RsdRmiSSLkey_2010Security";

  private String fileName = defaultRsdRmiSSLkey;

  private String strSSLFileHash="";


  /**
   * RMISSLServerSocketFactoryメソッド。<br>
   * コンストラクタ<br>
   * 鍵ファイルのハッシュ値をフィールド変数(hash_)に設定する。
   */
  public RMISSLServerSocketFactory_2010Security() throws IOException {
    System.out.println("[SSLServerSocket]START");
    // Must run before hashing, because getSSLFileHashString reads fileName.
    getRsdRmiSSLkey();
    strSSLFileHash = getSSLFileHashString();
    hash_ = strSSLFileHash.hashCode();
  }

  public int hashCode() {
    return hash_;
  }

  /**
   * createServerSocketメソッド。<br>
   * 新規SSLサーバーソケットの作成。<br>
   * @param port ポート番号
   * @return ServerSocket 作成されたサーバソケット
   * @exception IOException
   */
  public ServerSocket createServerSocket(int port) throws IOException {
    SSLServerSocket c_sslServerSocket = null;
    SSLServerSocketFactory factory = null;
    try {
      SSLContext context = SSLContext.getInstance("TLS");
      KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
      KeyStore ks = KeyStore.getInstance("JKS");
      FileInputStream fis = new FileInputStream(fileName);
      try {
        ks.load(fis,pass);
      }
      finally {
        fis.close();
      }
      kmf.init(ks, pass);
      context.init(kmf.getKeyManagers(), null, null);
      factory =
          context.getServerSocketFactory();
      c_sslServerSocket = (SSLServerSocket) factory.
          createServerSocket(port);
      // SSLUty loads its configuration on first use, so the first server socket may trigger
      // reading the properties file.
      SSLUty.setEnabledProtocols(c_sslServerSocket);
      SSLUty.setEnabledCipherSuites(c_sslServerSocket);
      return c_sslServerSocket;
    }
    catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Equality reduces to matching hash_ values, i.e. the same key file hash string.
   */
  public boolean equals(Object obj) {
    return ( (obj.hashCode() == this.hashCode()) ? true : false);
  }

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
          "[SSLServerSocket]getSSLFileHashString IOException");
      System.out.println("");
      System.out.println(ie);
      // On a read failure the path itself replaces the hash, so hash_ then depends only on which
      // path was chosen.
      return fileName;
    }
    returnStr = new SHA256().encode32(data, fileName );
    return returnStr;
  }

  /**
   * getRsdRmiSSLkey<br>
   * ファイルを取得する<br>
   * @return なし
   */
  private void getRsdRmiSSLkey(){
    // Prefers the newer key file location when it exists; any exception from the check leaves the
    // default path.
    File file = new File(newRsdRmiSSLkey);
    try {
      boolean b = file.exists();
      if (b)
      {
        fileName = newRsdRmiSSLkey;
      }
    }
    catch (Exception ex) {}

    System.out.println("[SSLServerSocket]getRsdRmiSSLkey RsdRmiSSLkey = " +
                       fileName);

  }

}
