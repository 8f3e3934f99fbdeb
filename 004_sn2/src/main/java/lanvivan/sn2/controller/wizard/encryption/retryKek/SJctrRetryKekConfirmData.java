/*
 * Serializable holder for the KEK retry confirm screen, with no fields besides serialVersionUID.
 */
package lanvivan.sn2.controller.wizard.encryption.retryKek;

import java.io.Serializable;

/**
 * KEK再取得の確認画面用データ
 */
public class SJctrRetryKekConfirmData implements Serializable {
	private static final long serialVersionUID = 1L;
}
