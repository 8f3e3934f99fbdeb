package lanvivan.sn2.base.authentication.inf;

import java.util.HashMap;

/** <BR><BR><Strong>機能詳細：</Strong>
 * 認証プラグインのインターフェース。
 * AuthPluginList.propertiesに記載されたクラスはこのインターフェースを実装する。
 */
public interface SJbaseAuthenticationModulePluginInterface
{
	/** 認証処理を実行する
	 *
	 * @param szUserName String ユーザ名。
	 * @param szPassword String パスワード。
	 * @return int 認証結果コード。成功時は0。
	 */
	public int authentication( String szUserName , String szPassword );

	/** ユーザ名 */
	public String getUserName();

	/** 所属グループ */
	public String[] getGroupID();

	/** 所属ロール */
	public String[] getRoleID();

	/** リソースグループ */
	public boolean[] getResourceGrpMap();

	/** 全リソースグループへのアクセス権 */
	public boolean isAllRSG();

	/** ロールマップ */
	public boolean[] getRoleMap();

	/** パスワード */
	public String getPassword();

	/** 認証システムを識別する名前
	 *
	 * @param szSystem String プラグイン一覧上の名前。
	 */
	public String getAuthSystemName( String szSystem );

	/** セッションID */
	public String getSessionID();

	/** 認証結果オブジェクト */
	public HashMap getAuthObject();
}
