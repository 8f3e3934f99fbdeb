package lanvivan.sn2.com.utility.account;

import java.io.Serializable;

/**
 * ロール情報コンテナ.
 * <p>
 * CreateAccount が RoleInfo.properties の1エントリから作り、ロール名をキーにした
 * HashMap として RoleInfo ファイルへ直列化する。
 */
public class SJcRoleInfoContainer implements Serializable {

	private static final long serialVersionUID = 1L;

	/** ロール名 */
	private String roleName;
	/** 種別 */
	private String type;
	/** 権限ビットマップ(文字列のまま保持) */
	private String bitmap;

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setBitmap(String bitmap) {
		this.bitmap = bitmap;
	}
}
