/*
 * Builds and adjusts the SJsnlSN2Model for a parsed launch. getSN2Model chooses a factory call by
 * the login type in SJsnlArgData. The other methods then read or change the model's parameter data
 * map to switch to emergency mode, copy login fields from query parameters, or read the CAC flag.
 */
package lanvivan.snl.sn2.manager;

import java.util.List;
import java.util.regex.Pattern;

import lanvivan.snl.com.exception.SJsnlException;
import lanvivan.snl.com.factory.SJsnlExceptionFactory;
import lanvivan.snl.com.factory.SJsnlSN2ModelFactory;
import lanvivan.snl.com.model.SJsnlSN2Model;
import lanvivan.snl.com.util.SJsnlLogUtility;
import lanvivan.snl.sn2.data.SJsnlArgData;

public class SJsnlSN2ModelManager {

	private static final String CLASSNAME = SJsnlSN2ModelManager.class.getSimpleName();

	/**
	 *
	 * @param argData
	 * @return
	 * @throws SJsnlException
	 */
	public static SJsnlSN2Model getSN2Model(SJsnlArgData argData) throws SJsnlException  {

		SJsnlSN2Model sn2Model = new SJsnlSN2Model();

		// "HIC" builds from the server path and one-time password, "SVP" from the path and the
		// query list, and any other type, including null, from the path alone; the model created
		// above is always replaced.
		if ("HIC".equals(argData.getLoginType())) {

			SJsnlLogUtility.putLog(CLASSNAME, "getSN2Model()", "HIC MODE");
			sn2Model = SJsnlSN2ModelFactory.create(argData.getSnPath(), argData.getOneTimePass());

		} else if ("SVP".equals(argData.getLoginType() )) {

			SJsnlLogUtility.putLog(CLASSNAME, "getSN2Model()", "SVP MODE");
			sn2Model = SJsnlSN2ModelFactory.createQueryParametar(argData.getSnPath(), argData.getQueryParameterList());

		} else {

			SJsnlLogUtility.putLog(CLASSNAME, "getSN2Model()", "NORMAL MODE");
			sn2Model = SJsnlSN2ModelFactory.create(argData.getSnPath());
		}

		return sn2Model;
	}

	/**
	 * change em mode.
	 * @param emergencyMode
	 * @throws SJsnlException
	 */
	public static void changeEMMode(boolean emergencyMode, SJsnlSN2Model sn2Model) throws SJsnlException {

		// A false flag does nothing; a true one requires vendor "HIE" in the data map, otherwise
		// it fails with error 22151-005001 rather than staying in normal mode.
		if (emergencyMode) {
			if ("HIE".equals(sn2Model.getParam().getDataMap().get("SN_Vender"))) {
				sn2Model.getParam().changeEMMode();
				SJsnlLogUtility.putLog(CLASSNAME, "changeEMMode()", "Changed to EMERGENCY MODE");
			} else {
				SJsnlLogUtility.putError(CLASSNAME, "changeEMMode()", "Cannot change to EMERGENCY MODE");
				throw SJsnlExceptionFactory.create("22151-005001");
			}
		}
	}

	/**
	 * Set sn parameter from query parameter.
	 * @param queryParameterList
	 */
	public static void setSnParamFromQueryParam(List<String> queryParameterList, SJsnlSN2Model sn2Model) {

		if (null == queryParameterList || queryParameterList.size() == 0) {

			return;
		}

		for (String temp : queryParameterList) {

			// Only three keys are copied into the data map, overwriting any existing value. Other
			// keys are logged with their values, and entries without exactly one "=" and a value
			// are logged as errors, though parseQueryParameter already drops those.
			String[] arrayTemp = temp.split(Pattern.quote("="), 0);

			if (arrayTemp.length == 2) {

				switch (arrayTemp[0]) {

				case "SN_View_LoginType":

					sn2Model.getParam().getDataMap().put("SN_View_LoginType", arrayTemp[1]);
					SJsnlLogUtility.putLog(CLASSNAME, "setSnParamFromQueryParam", "setLogintype");

					break;

				case "SN_View_UserName":

					sn2Model.getParam().getDataMap().put("SN_View_UserName", arrayTemp[1]);
					SJsnlLogUtility.putLog(CLASSNAME, "setSnParamFromQueryParam", "setUserName");

					break;

				case "SN_View_Password":

					sn2Model.getParam().getDataMap().put("SN_View_Password", arrayTemp[1]);
					SJsnlLogUtility.putLog(CLASSNAME, "setSnParamFromQueryParam", "setPassword");

					break;


				default:
					SJsnlLogUtility.putLog(CLASSNAME, "setSnParamFromQueryParam", "Invalid parameter. Key =" + arrayTemp[0] + "Value =" + arrayTemp[1]);
					break;
				}
			} else {

				SJsnlLogUtility.putError(CLASSNAME, "setSnParamFromQueryParam", "Logic error.");
			}
		}
	}


	/**
	 * Return cac mode.
	 * @return cacMode
	 */
	public static boolean isCacMode(SJsnlSN2Model sn2Model){

		boolean cacMode = false;

		try {

			String dataMapValue =  sn2Model.getParam().getDataMap().get("SN_CAC_MODE");

			// Any case of "true" counts, for example "TRUE"; a missing key, any other value, or an
			// exception while reading the map all yield false.
			if (dataMapValue != null && dataMapValue.equalsIgnoreCase("true")) {

				cacMode = true;
			}
		} catch (Exception e) {
			SJsnlLogUtility.putError(CLASSNAME, "isCacMode", "Logic error.");
		}
		return cacMode;
	}
}
