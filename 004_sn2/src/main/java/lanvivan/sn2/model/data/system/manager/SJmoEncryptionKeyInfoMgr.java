/*
 * Groups the generation setting with the KEK list for one parse of the encryption-key response.
 * The KEK list is created once and filled in place through its getter.
 */
package lanvivan.sn2.model.data.system.manager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lanvivan.sn2.model.data.system.SJmoEncryptionKeyGenerationInfo;
import lanvivan.sn2.model.data.system.SJmoEncryptionKeyInfoKEK;

/**
 * 暗号鍵の管理情報: 生成方式とKEKのリスト
 */
public class SJmoEncryptionKeyInfoMgr implements Serializable {
	private static final long serialVersionUID = 1L;
	private SJmoEncryptionKeyGenerationInfo generationInfo = new SJmoEncryptionKeyGenerationInfo();
	private final List<SJmoEncryptionKeyInfoKEK> alEncryptionKeyInfoKEK = new ArrayList<SJmoEncryptionKeyInfoKEK>();

	public SJmoEncryptionKeyGenerationInfo getGenerationInfo() { return generationInfo; }
	/**
	 * Replaces the generation object, whereas the parser sets the value on the object already
	 * held.
	 */
	public void setGenerationInfo(SJmoEncryptionKeyGenerationInfo v) { generationInfo = v; }
	public List<SJmoEncryptionKeyInfoKEK> getAlEncryptionKeyInfoKEK() { return alEncryptionKeyInfoKEK; }
}
