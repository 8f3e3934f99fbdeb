package lanvivan.sn2.base.authentication;

import lanvivan.sn2.com.utility.SJcEnvUty;

/** <BR><BR><Strong>機能詳細：</Strong>
 * 認証で使用する定数を定義する。
 */
public class SJbaseAuthConst
{
	/**
	 * SVPLoginが書き出す認証情報ファイル(2560byte)のフルパス。
	 * SN_BasePath配下のconfigに置かれる。
	 */
	public static final String FILE_SVPCRED = SJcEnvUty.getSnBasePath() + "config/SVPCred.dat";
}
