package lanvivan.snl.com.factory;

import java.util.List;
import java.util.Map;

import lanvivan.snl.com.exception.SJsnlConnectException;
import lanvivan.snl.com.exception.SJsnlException;
import lanvivan.snl.com.exception.SJsnlJSONParseException;
import lanvivan.snl.com.exception.SJsnlSSLConnectException;
import lanvivan.snl.com.manager.SJsnlGUIManager;
import lanvivan.snl.com.manager.SJsnlLoggerManager;
import lanvivan.snl.com.model.SJsnlSN2Model;
import lanvivan.snl.com.util.SJsnlJSONConnectionUtility;
import lanvivan.snl.com.util.SJsnlLogUtility;
import lanvivan.snl.com.util.SJsnlSNParamConvertUtility;
import lanvivan.snl.com.util.SJsnlURLUtility;
import lanvivan.snl.ctl.waitready.SJsnlWaitReadyControllerImpl;

/**
 * SerialNumberモデル生成のFactory
 */
public class SJsnlSN2ModelFactory {
	private static final String CLASSNAME = SJsnlSN2ModelFactory.class
			.getSimpleName();

	/**
	 * SerialNumberモデルを生成する(Flashモード)
	 * @param snURL String SN1のURL
	 * @return SJsnlSN2Model SNモデル
	 */
	public static SJsnlSN2Model create(String snURL) throws SJsnlException {
		SJsnlLogUtility.putLog(CLASSNAME, "create", "Started. (snURL="+snURL+")");
		final String url = SJsnlURLUtility.createFlashParamURL(snURL);
		final SJsnlSN2Model model = resolve(url, snURL);
		SJsnlLogUtility.putLog(CLASSNAME, "create", "Created.");
		return model;
	}

	/**
	 * SerialNumberモデルを生成する(Launchモード)
	 * @param snURL String SN2のURL
	 * @param otp String SN2に対するOTP
	 * @return SJsnlSN2Model SNモデル
	 */
	public static SJsnlSN2Model create(String snURL, String otp) throws SJsnlException {
		SJsnlLogUtility.putLog(CLASSNAME, "create", "Started. (snURL="+snURL+",otp="+otp+")");
		final String url = SJsnlURLUtility.createLaunchParamURL(snURL, otp);
		final SJsnlSN2Model model = resolve(url, snURL);
		SJsnlLogUtility.putLog(CLASSNAME, "create", "Created.");
		return model;
	}

	/**
	 *  SerialNumberモデルを生成する（Query)
	 * @param snURL String SN2のURL
	 * @param param List<String> パラメータ
	 * @return SJsnlSN2Model
	 */
	public static SJsnlSN2Model createQueryParametar(String snURL, List<String> param)
			throws SJsnlException {
		SJsnlLogUtility.putLog(CLASSNAME, "createQueryParametar", "Started. (snURL="+snURL+",param="+param+")");
		final String url = SJsnlURLUtility.createQueryParamURL(snURL, param);
		final SJsnlSN2Model model = resolve(url, snURL);
		SJsnlLogUtility.putLog(CLASSNAME, "createQueryParametar", "Created.");
		return model;
	}

	/**
	 * SerialNumberModel再生成用のメソッド
	 * @param url String
	 * @param snURL String
	 * @return SJsnlSN2Model
	 * @throws SJsnlException 例外
	 */
	public static SJsnlSN2Model recreate(String url, String snURL) throws SJsnlException {
		// Unlike the create methods, url is used exactly as passed; no parameters are added.
		SJsnlLogUtility.putLog(CLASSNAME, "recreate", "Started. (snURL="+snURL+")");
		SJsnlSN2Model model = resolve(url, snURL);
		SJsnlLogUtility.putLog(CLASSNAME, "recreate", "Created.");
		return model;
	}

	/**
	 * 基本２つのクエリのレスポンスボディをinputする
	 *
	 * @param param String パラメータ文字列
	 * @param snURL String SN1のURL
	 *
	 * @return SN2model
	 * @throws SJsnlException 例外
	 *
	 */
	private static SJsnlSN2Model resolve(String param, String snURL) throws SJsnlException {
		// Returns null when the response has CreateWaitingReadyScreen parsed as true
		// (case-insensitive; a missing key counts as false) and shows the waiting dialog instead.
		// Otherwise it returns a filled model. Callers of every create method must handle null.
		SJsnlLogUtility.putLog(CLASSNAME, "resolve", "Started. (paramURL="+param+", snURL="+snURL+")");
		SJsnlSN2Model model = new SJsnlSN2Model(snURL);

		try {
			Map<String, String> resMap = null;
			try {
				// Connection, SSL and parse failures all become 22151-005001, so the caller cannot
				// tell them apart.
				resMap = SJsnlJSONConnectionUtility.getJSONMap(param, String.class);
			} catch (SJsnlConnectException e) {
				e.printStackTrace();
				SJsnlLogUtility.putError(CLASSNAME, "resolve", e);
				throw SJsnlExceptionFactory.create("22151-005001");
			} catch (SJsnlSSLConnectException e) {
				e.printStackTrace();
				SJsnlLogUtility.putError(CLASSNAME, "resolve", e);
				throw SJsnlExceptionFactory.create("22151-005001");
			} catch (SJsnlJSONParseException e) {
				e.printStackTrace();
				SJsnlLogUtility.putError(CLASSNAME, "resolve", e);
				throw SJsnlExceptionFactory.create("22151-005001");
			}

			// 待機画面の作成を要求された場合は、待機画面を表示する
			if ( Boolean.valueOf(resMap.get("CreateWaitingReadyScreen")) ) {
				// The dialog gets the same request URL and snURL, plus ReloadTime and Message
				// taken as strings from the response.
				SJsnlGUIManager.showScreenDialog(
						new SJsnlWaitReadyControllerImpl(param, snURL, resMap.get("ReloadTime"), resMap.get("Message"))
				);

				// 本モデルは使わないので無効値に変更
				model = null;
			} else {
				// The unit id must be set before the logger is fetched, because the logger is
				// looked up by getUnitId().
				model.setMicroVer(SJsnlSNParamConvertUtility.convertMicroVer(resMap));
				model.setCbVer(SJsnlSNParamConvertUtility.convertCbVer(resMap));
				model.setUnitId(SJsnlSNParamConvertUtility.convertUnitId(resMap));
				model.setLogger(SJsnlLoggerManager.getSN2Logger(model.getUnitId()));
				model.setParam(SJsnlSNParamConvertUtility.convertSN2Param(resMap));
			}
		} catch (SJsnlJSONParseException e) {
			throw SJsnlExceptionFactory.create("22151-005001");
		}

		SJsnlLogUtility.putLog(CLASSNAME, "resolve", "End.");
		return model;
	}
}
