package lanvivan.sn2.controller.com;

/**
 * Stand-in for the program-product (PP) licence check of the wizard controllers (the storage's
 * installed licence keys, which cannot be had here): checkPP always refuses, so the check stays in
 * force.<br>
 * プログラムプロダクト(PP)のライセンス確認。<br>
 * ライセンスの確認はこのまま有効: ライセンスキーはインストールされておらず、checkPP は常に拒否する。
 */
public class SJctrLicenseContainer {
	/** 暗号化(Encryption License Key)のPP ID (this stand-in's own value: nothing in the project names it) */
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
