package lanvivan.snl.com.factory;

import lanvivan.snl.com.data.SJsnlServiceStatusListData;
import lanvivan.snl.com.data.SJsnlUnitInfoListData;
import lanvivan.snl.com.exception.SJsnlConnectException;
import lanvivan.snl.com.exception.SJsnlException;
import lanvivan.snl.com.exception.SJsnlJSONParseException;
import lanvivan.snl.com.exception.SJsnlSSLConnectException;
import lanvivan.snl.com.model.SJsnlServiceStatusModel;
import lanvivan.snl.com.model.SJsnlSupervisorModel;
import lanvivan.snl.com.util.SJsnlJSONConnectionUtility;
import lanvivan.snl.com.util.SJsnlLogUtility;

/**
 *
 * スーパーバイザーModelを生成するファクトリクラス
 *
 */
public class SJsnlSupervisorModelFactory {
	/**
	 * Every call builds a fresh model from a new request. Nothing is cached between calls.
	 */
	private static final String CLASSNAME = SJsnlSupervisorModelFactory.class
			.getSimpleName();

	/**
	 * スーパーバイザーモデルを生成する
	 * @param snURL String SN1のURL
	 * @return SJsnlSupervisorModel スーパーバイザーモデル
	 */
	public static SJsnlSupervisorModel create(String snURL) throws SJsnlException {
		SJsnlLogUtility.putLog(CLASSNAME, "create", "Started. (snURL="+snURL+")");
		SJsnlSupervisorModel supervisorModel = resolve(snURL);
		SJsnlLogUtility.putLog(CLASSNAME, "create", "Created.");
		return supervisorModel;
	}

	/**
	 * サービスステータス情報表モデルを生成する
	 * @param snURL String SN1のURL
	 * @param dkcid String DKCID
	 * @return SJsnlServiceStatusModel サービスステータスモデル
	 */
	public static SJsnlServiceStatusModel createServiceStatus(String snURL, String dkcid) throws SJsnlException {
		SJsnlLogUtility.putLog(CLASSNAME, "create", "Started. (snURL=" + snURL + ", DKCID=" + dkcid + ")");
		SJsnlServiceStatusModel serviceStatusModel = resolveServiceStatus(snURL, dkcid);
		SJsnlLogUtility.putLog(CLASSNAME, "create", "Created.");
		return serviceStatusModel;
	}
	
	/**
	 * ユニット情報を取得してスーパーバイザーモデルを生成する
	 * @param snURL String SN1のURL
	 * @return SJsnlSupervisorModel スーパーバイザーモデル
	 */
	public static SJsnlSupervisorModel resolve(String snURL) throws SJsnlException {
		SJsnlLogUtility.putLog(CLASSNAME, "resolve", "Started. (snURL="+snURL+")");
		SJsnlSupervisorModel model = new SJsnlSupervisorModel(snURL);

		// snURL must end with "/", e.g. "base/" gives "base/json?func=getunits".
		String url = snURL + "json?func=getunits";
		SJsnlUnitInfoListData data = null;

		// Connection, SSL and parse failures all become 22151-005001, so the caller cannot tell
		// them apart.
		try {
			data = SJsnlJSONConnectionUtility.getJSONData(url, SJsnlUnitInfoListData.class);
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

		// The list from the response is passed to the model as it is.
		model.setUnitDataList(data.getData());
		SJsnlLogUtility.putLog(CLASSNAME, "resolve", "End.");
		return model;
	}

	/**
	 * サービスステータス情報表データを取得する
	 * @param snURL String SN1のURL
	 * @param dkcid String DKCID
	 * @return SJsnlServiceStatusModel サービスステータスモデル
	 */
	public static SJsnlServiceStatusModel resolveServiceStatus(String snURL, String dkcid) throws SJsnlException {
		SJsnlLogUtility.putLog(CLASSNAME, "resolveServiceStatus", "Started. (snURL="+snURL+")");
		SJsnlServiceStatusModel model = new SJsnlServiceStatusModel(snURL);

		// dkcid is appended as given, e.g. dkcid 123 gives
		// "base/json?func=getservicestatus&dkcid=123".
		String url = snURL + "json?func=getservicestatus&dkcid=" + dkcid;
		SJsnlServiceStatusListData data = null;

		// The same three failures map to 22151-005001 here, as in resolve.
		try {
			data = SJsnlJSONConnectionUtility.getJSONData(url, SJsnlServiceStatusListData.class);
		} catch (SJsnlConnectException e) {
			e.printStackTrace();
			SJsnlLogUtility.putError(CLASSNAME, "resolveServiceStatus", e);
			throw SJsnlExceptionFactory.create("22151-005001");
		} catch (SJsnlSSLConnectException e) {
			e.printStackTrace();
			SJsnlLogUtility.putError(CLASSNAME, "resolveServiceStatus", e);
			throw SJsnlExceptionFactory.create("22151-005001");
		} catch (SJsnlJSONParseException e) {
			e.printStackTrace();
			SJsnlLogUtility.putError(CLASSNAME, "resolveServiceStatus", e);
			throw SJsnlExceptionFactory.create("22151-005001");
		}

		// The list from the response is passed to the model as it is.
		model.setServiceStatusDataList(data.getData());
		SJsnlLogUtility.putLog(CLASSNAME, "resolveServiceStatus", "End.");
		return model;
	}

}
