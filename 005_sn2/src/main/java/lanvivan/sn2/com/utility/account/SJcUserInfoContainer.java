/*
 * Holds one user account's fields for Java serialization: each setter stores its argument as
 * given, with no check, and the class has no getters. The serialVersionUID is fixed at 1, so any
 * change to the field layout affects data that has already been serialized.
 */
package lanvivan.sn2.com.utility.account;

import java.io.Serializable;

/**
 * ユーザ情報コンテナ.
 * <p>
 * CreateAccount が UserInfo.properties の1エントリから作り、ユーザ名をキーにした
 * HashMap として UserInfo ファイルへ直列化する。
 */
public class SJcUserInfoContainer implements Serializable {

	private static final long serialVersionUID = 1L;

	/** ユーザ名 */
	private String userName;
	/** 種別 */
	private String type;
	/** 認証パターン("1"=パスワード認証) */
	private String authPtn;
	/** パスワードのハッシュ値(16進文字列) */
	private String password;
	/** 所属ユーザグループ名 */
	private String[] grpName;
	/** 有効/無効 */
	private String enable;

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setAuthPtn(String authPtn) {
		this.authPtn = authPtn;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * The array reference is stored, not copied, so later changes the caller makes to the array
	 * show through in this object.
	 */
	public void setGrpName(String[] grpName) {
		this.grpName = grpName;
	}

	public void setEnable(String enable) {
		this.enable = enable;
	}
}
