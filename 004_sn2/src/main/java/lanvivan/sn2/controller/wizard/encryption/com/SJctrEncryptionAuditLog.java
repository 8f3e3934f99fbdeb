/*
 * Turns operation data into an audit-log element. createElemCon looks up the function and
 * operation names, asks the subclass for detail rows, then writes the base lines followed by one
 * line per row. Subclasses supply the keys and the rows. getDetailData receives whatever
 * setPrintData last stored, which is null if nothing was set or the object was deserialized,
 * because that field is transient.
 */
package lanvivan.sn2.controller.wizard.encryption.com;

import java.io.Serializable;
import java.util.List;

import lanvivan.sn2.base.session.SJbaseUserSession;
import lanvivan.sn2.com.SJcMessage;
import lanvivan.sn2.com.utility.Logger.SJcAuditLogApplyElemCon;
import lanvivan.sn2.controller.com.SJctrComUtility;
import lanvivan.sn2.controller.com.SJctrGuidanceOfLangType;

/**
 * 暗号化の監査ログの基底クラス。<br>
 * 印刷データ(setPrintData)から詳細行(getDetailData)を作り、監査ログの要素(SJcAuditLogApplyElemCon)にする。
 * 文言はユーザの言語によらず英語のガイダンスを使う。詳細は、基本行(getBaseKey: 件数の行は
 * "件数の名前=行数"、それ以外は文言)の後に、1行ごとに "見出し=値" をカンマで区切った行を並べる。
 */
public abstract class SJctrEncryptionAuditLog implements Serializable {
	private static final long serialVersionUID = 1L;
	private static final String LANG = "EN";

	/** 実行ユーザ */
	private final String userName;
	/** 印刷データ */
	private transient Object printData;

	public SJctrEncryptionAuditLog(SJbaseUserSession userSession) {
		// A null session gives an empty user name in the log.
		this.userName = userSession == null ? "" : userSession.getUserName();
	}

	/** 別の監査ログと同じユーザの監査ログ */
	public SJctrEncryptionAuditLog(SJctrEncryptionAuditLog src) {
		this.userName = src.userName;
	}

	public void setPrintData(Object printData) {
		this.printData = printData;
	}

	/** 監査ログの要素を作る */
	public SJcAuditLogApplyElemCon createElemCon() {
		String operation = getDataGuidance("COMMON", getOperationName());
		SJcAuditLogApplyElemCon elemCon = new SJcAuditLogApplyElemCon(getDataGuidance("COMMON", getFuncName()),
				operation, userName, "");
		elemCon.setOperationName(operation);
		// Rows are built first so that the count line can report how many there are.
		List<List<String>> rows = getDetailData(printData);
		for (String[] base : getBaseKey()) {
			// Example: base keys {COMMON, ADT_NUM_OF_KEYS} with three rows give the count guidance
			// followed by =3. Any other base key writes its guidance text alone.
			if (base[1].equals(getNumOfName())) {
				elemCon.addDetail(getDataGuidance(base[0], base[1]) + "=" + rows.size());
			} else {
				elemCon.addDetail(getDataGuidance(base[0], base[1]));
			}
		}
		String[][] head = getHeadKey();
		for (List<String> row : rows) {
			StringBuilder line = new StringBuilder();
			for (int i = 0; i < row.size(); i++) {
				if (i > 0) {
					line.append(",");
				}
				// Example: three headings and a four-value row give three heading=value pairs plus
				// a fourth pair with an empty heading, all joined by commas.
				line.append(i < head.length ? getDataGuidance(head[i][0], head[i][1]) : "").append("=").append(row.get(i));
			}
			elemCon.addDetail(line.toString());
		}
		return elemCon;
	}

	/** 英語のガイダンス(なければキー) */
	protected String getDataGuidance(String category, String key) {
		String word = new SJctrGuidanceOfLangType(LANG).getGuidance(category, key);
		// A missing guidance falls back to the key itself.
		return word == null ? key : word;
	}

	/** 結果の文言: 正常終了、またはエラー(機能IDモジュールID-メッセージID) */
	protected String getResultText(SJcMessage msg) {
		String[][] dataKey = getDataKey();
		if (msg == null) {
			return getDataGuidance(dataKey[0][0], dataKey[0][1]);
		}
		// Puts, in parentheses after the error guidance, the function ID, the module ID passed
		// through toPaddingZeroString with 2, a hyphen and the message ID. A null message returns
		// the normal-end guidance instead.
		return String.format("%s(%s%s-%s)", getDataGuidance(dataKey[1][0], dataKey[1][1]), msg.getFunctionID(),
				SJctrComUtility.toPaddingZeroString(Integer.valueOf(msg.getModuleID()), 2), msg.getMsgID());
	}

	/** 基本行のガイダンスID */
	protected abstract String[][] getBaseKey();

	/** 結果(正常終了、エラー)のガイダンスID */
	protected String[][] getDataKey() {
		return new String[][] { { "COMMON", "ADT_NORMAL_END" }, { "COMMON", "ADT_ERROR" } };
	}

	/** 詳細行の見出しのガイダンスID */
	protected abstract String[][] getHeadKey();

	/** 件数の名前 */
	protected String getNumOfName() {
		return "ADT_NUM_OF_KEYS";
	}

	/** 機能名のガイダンスキー */
	protected String getFuncName() {
		return "ADT_FC_ENC";
	}

	/** 操作名のガイダンスキー */
	protected abstract String getOperationName();

	/** 詳細行 */
	protected abstract List<List<String>> getDetailData(Object info);
}
