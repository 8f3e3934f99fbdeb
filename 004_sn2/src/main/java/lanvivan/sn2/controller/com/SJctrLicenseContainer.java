package lanvivan.sn2.controller.com;

/**
 * プログラムプロダクト(PP)のライセンス確認。<br>
 * ライセンスの確認はこのまま有効: ライセンスキーはインストールされておらず、checkPP は常に拒否する。
 */
public class SJctrLicenseContainer {
	/** 暗号化(Encryption License Key)のPP ID */
	public static final int PPID_ENCRYPTION = 0x1D;

	/**
	 * PPのライセンスを確認する。
	 * @param ppId PP ID
	 * @return 常にfalse(ライセンスなし)
	 */
	public boolean checkPP(int ppId) {
		SJctrLogUty.info("SJctrLicenseContainer", "checkPP", "no license for PP " + ppId);
		return false;
	}
}
