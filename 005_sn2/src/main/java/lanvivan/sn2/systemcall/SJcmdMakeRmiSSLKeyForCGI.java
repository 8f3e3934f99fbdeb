package lanvivan.sn2.systemcall;

/**
 * SJcmdMakeRmiSSLKeyForCGI.
 * <p>
 * このパッケージのコマンドが logback.xml を探す基点 ({@code SJcmdMakeRmiSSLKeyForCGI.class.getResource("logback.xml")})
 * として使われる。コマンド本体は出荷物に含まれない。
 */
public class SJcmdMakeRmiSSLKeyForCGI {
}
