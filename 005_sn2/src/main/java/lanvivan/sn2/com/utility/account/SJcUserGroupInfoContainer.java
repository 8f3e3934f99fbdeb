/*
 * Serializable record of one user group with setters only, and each setter stores its argument as
 * given.
 */
package lanvivan.sn2.com.utility.account;

import java.io.Serializable;

/**
 * ユーザグループ情報コンテナ.
 * <p>
 * CreateAccount が GroupInfo.properties の1エントリから作り、グループ名をキーにした
 * HashMap として GroupInfo ファイルへ直列化する。
 */
public class SJcUserGroupInfoContainer implements Serializable {

	/**
	 * The container is written to the GroupInfo file, so changing this value makes reading files
	 * written with the old value fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/** ユーザグループ名 */
	private String groupName;
	/** 種別 */
	private String type;
	/** 割り当てロール名 */
	private String[] roleName;
	/** 全リソースグループ割り当て */
	private boolean allRsrcGroup;
	/** リソースグループ名 */
	private String[] rsrcName;
	/** リソースグループID(0-1023)ごとの割り当てフラグ */
	private boolean[] rsrcGroupMap;

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setRoleName(String[] roleName) {
		this.roleName = roleName;
	}

	public void setAllRsrcGroup(boolean allRsrcGroup) {
		this.allRsrcGroup = allRsrcGroup;
	}

	public void setRsrcName(String[] rsrcName) {
		this.rsrcName = rsrcName;
	}

	/**
	 * The array itself is kept, not a copy, so later changes by the caller show here.
	 */
	public void setRsrcGroupMap(boolean[] rsrcGroupMap) {
		this.rsrcGroupMap = rsrcGroupMap;
	}
}
