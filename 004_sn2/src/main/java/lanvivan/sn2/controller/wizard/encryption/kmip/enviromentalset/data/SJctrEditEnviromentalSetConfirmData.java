/*
 * Holds the values confirmed on the encryption-environment screen: an ordered list of
 * configurations, read with index 0 as the primary, and a flag for whether the server settings
 * changed. The list is final and returned itself, so callers fill it in place.
 */
package lanvivan.sn2.controller.wizard.encryption.kmip.enviromentalset.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 暗号化環境の設定変更の確認データ: プライマリ(と セカンダリ)の設定と、サーバ設定が変わったか
 */
public class SJctrEditEnviromentalSetConfirmData implements Serializable {
	private static final long serialVersionUID = 1L;
	private final List<SJctrConfiguration> confList = new ArrayList<SJctrConfiguration>();
	private boolean chgServConf = false;

	/** 設定のリスト(先頭がプライマリ) */
	public List<SJctrConfiguration> getConfList() {
		return confList;
	}

	public SJctrConfiguration getPrimConfig() {
		// Throws IndexOutOfBoundsException while the list is still empty, so a configuration must
		// be added first.
		return confList.get(0);
	}

	public boolean isChgServConf() {
		return chgServConf;
	}

	public void setChgServConf(boolean chgServConf) {
		this.chgServConf = chgServConf;
	}
}
