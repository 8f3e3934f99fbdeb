/*
 * Serializable record of the encryption environment entered in the wizard. It holds the connection
 * settings for one key management server, the new and previous key generation policy, the previous
 * KEK and flags for the requested changes. Every field has a getter and a setter that read or
 * replace it directly, without checks. Object-valued fields are therefore shared with whoever
 * passed them in.
 */
package lanvivan.sn2.controller.wizard.encryption.kmip.enviromentalset.data;

import java.io.Serializable;

import lanvivan.sn2.model.data.system.SJmoEncryptionKeyGenerationInfo;
import lanvivan.sn2.model.data.system.SJmoEncryptionKeyInfoKEK;

/**
 * 暗号化環境の設定(鍵管理サーバ1台分と鍵生成の方針)
 */
public class SJctrConfiguration implements Serializable {
	private static final long serialVersionUID = 1L;
	/** 鍵管理サーバを使う(有効) */
	private boolean enabled = false;
	private String hostName = "";
	private int port = 0;
	private int timeout = 10;
	private int retryInterval = 1;
	private int retryTimes = 0;
	private String clientCertificate = "";
	private String clientCertificatePassword = "";
	private String rootCertificate = "";
	/** 鍵生成の方針(新しい値) */
	private SJmoEncryptionKeyGenerationInfo policyInf = new SJmoEncryptionKeyGenerationInfo();
	/** 鍵生成の方針(変更前) */
	private SJmoEncryptionKeyGenerationInfo oldPolicy = new SJmoEncryptionKeyGenerationInfo();
	/** 変更前のKEK */
	private SJmoEncryptionKeyInfoKEK oldKEKInfo = null;
	/** 暗号化の初期化(鍵管理サーバを使わない設定に戻す) */
	private boolean initializeEnc = false;
	/** 鍵を鍵管理サーバで生成する */
	private boolean geneEnc = false;
	/** 鍵管理サーバで発行された鍵を保護する */
	private boolean protect = false;
	/** 電源オフ時の鍵の削除を変更する */
	private boolean chgPsOff = false;
	/** 電源オフ時に鍵を削除する */
	private boolean psOff = false;

	public boolean getEnabled() { return enabled; }
	public void setEnabled(boolean v) { enabled = v; }
	public String getHostName() { return hostName; }
	public void setHostName(String v) { hostName = v; }
	/**
	 * setPort and the other int setters store any value, including negatives, with no range check.
	 */
	public int getPort() { return port; }
	public void setPort(int v) { port = v; }
	public int getTimeout() { return timeout; }
	public void setTimeout(int v) { timeout = v; }
	public int getRetryInterval() { return retryInterval; }
	public void setRetryInterval(int v) { retryInterval = v; }
	public int getRetryTimes() { return retryTimes; }
	public void setRetryTimes(int v) { retryTimes = v; }
	/**
	 * The certificate and password fields start as empty strings, so their getters return null
	 * only after a null has been set.
	 */
	public String getClientCertificate() { return clientCertificate; }
	public void setClientCertificate(String v) { clientCertificate = v; }
	public String getClientCertificatePassword() { return clientCertificatePassword; }
	public void setClientCertificatePassword(String v) { clientCertificatePassword = v; }
	public String getRootCertificate() { return rootCertificate; }
	public void setRootCertificate(String v) { rootCertificate = v; }
	/**
	 * The two policy objects start as separate new instances, so a change to one shows in the
	 * other only if a setter makes them the same object.
	 */
	public SJmoEncryptionKeyGenerationInfo getPolicyInf() { return policyInf; }
	public void setPolicyInf(SJmoEncryptionKeyGenerationInfo v) { policyInf = v; }
	public SJmoEncryptionKeyGenerationInfo getOldPolicy() { return oldPolicy; }
	public void setOldPolicy(SJmoEncryptionKeyGenerationInfo v) { oldPolicy = v; }
	/**
	 * Null until setOldKEKInfo is called, so readers must check for null.
	 */
	public SJmoEncryptionKeyInfoKEK getOldKEKInfo() { return oldKEKInfo; }
	public void setOldKEKInfo(SJmoEncryptionKeyInfoKEK v) { oldKEKInfo = v; }
	/**
	 * The five change flags start false, so nothing is requested until a setter is called.
	 */
	public boolean isInitializeEnc() { return initializeEnc; }
	public void setInitializeEnc(boolean v) { initializeEnc = v; }
	public boolean isGeneEnc() { return geneEnc; }
	public void setGeneEnc(boolean v) { geneEnc = v; }
	public boolean isProtect() { return protect; }
	public void setProtect(boolean v) { protect = v; }
	public boolean isChgPsOff() { return chgPsOff; }
	public void setChgPsOff(boolean v) { chgPsOff = v; }
	public boolean isPsOff() { return psOff; }
	public void setPsOff(boolean v) { psOff = v; }
}
