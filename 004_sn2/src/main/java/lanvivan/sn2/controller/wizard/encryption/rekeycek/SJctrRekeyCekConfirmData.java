/*
 * Serializable holder for the CEK rekey confirm screen, with no fields besides serialVersionUID.
 */
package lanvivan.sn2.controller.wizard.encryption.rekeycek;

import java.io.Serializable;

/**
 * CEK更新の確認画面用データ
 */
public class SJctrRekeyCekConfirmData implements Serializable {
	private static final long serialVersionUID = 1L;
}
