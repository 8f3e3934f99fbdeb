/*
 * Turns the launcher's command-line arguments into an SJsnlArgData. The first argument is a URL
 * with an optional "?" query string. parseURL derives the connection target, server path, login
 * type and one-time password by matching the URL against fixed patterns, and parseQueryParameter
 * collects key=value pairs. Every later argument goes to parseOption, which may override what the
 * URL set. parseURL and parseOption also set flags on SJsnlEnvironmentManager as a side effect.
 */
package lanvivan.snl.sn2.manager;

import java.util.regex.Pattern;

import lanvivan.snl.com.exception.SJsnlException;
import lanvivan.snl.com.factory.SJsnlExceptionFactory;
import lanvivan.snl.com.manager.SJsnlEnvironmentManager;
import lanvivan.snl.com.util.SJsnlLogUtility;
import lanvivan.snl.com.util.SJsnlURLUtility;
import lanvivan.snl.sn2.data.SJsnlArgData;
import lanvivan.snl.sn2.def.SJsnlArgumentConst;

public class SJsnlArgumentManager {

	private static final String CLASSNAME = SJsnlArgumentManager.class.getSimpleName();

	/**
	 * for jsnl
	 * @param args
	 * @return
	 * @throws SJsnlException
	 */
	public static SJsnlArgData parse(String args[]) throws SJsnlException {

		SJsnlLogUtility.putLog(CLASSNAME, "parse", "Started.");

		SJsnlArgData ret = new SJsnlArgData();

		// Valid counts run from 1 up to 1 + ARG_SUPPORTED.length; any other count fails with the
		// same error code as an unusable URL.
		if (args.length != 0 && args.length <= 1 + SJsnlArgumentConst.ARG_SUPPORTED.length) {

			/******************************
			 * 引数1つ目を処理。
			 *****************************/
			String[] wk = args[0].split(Pattern.quote("?"), 2);

			/******************************
			 * URL部分の処理
			 *****************************/
			String url = wk[0];
			parseURL(url, ret);

			/******************************
			 * Queryパラメータ部分の処理
			 *****************************/
			if (wk.length > 1) {

				String qp = wk[1];
				parseQueryParameter(qp, ret);
			}

			/******************************
			 * オプション部分の処理
			 *****************************/
			if (args.length > 1) {
				for (int i = 1; i < args.length; i++) {
					// Options run in argument order, so a later option can override an earlier
					// one; unsupported options are only logged, not rejected.
					parseOption(args[i], ret);
				}
			}

			SJsnlLogUtility.putLog(CLASSNAME, "parse", "End.");
			return ret;
		} else {

			SJsnlLogUtility.putError(CLASSNAME, "parse", "The number of argument is invalid.");
			throw SJsnlExceptionFactory.create("22151-005007");
		}
	}

	/**
	 * 引数からURL部分を処理する。
	 * @param url
	 * @param ret
	 * @throws SJsnlException
	 */
	private static void parseURL(String url, SJsnlArgData ret) throws SJsnlException {

		String ws[] = url.split("/");
		if (ws.length < 3) { // NOT ContextRoot && Directory.
			SJsnlLogUtility.putError(CLASSNAME, "parseURL", url + " is not valid URL");
			throw SJsnlExceptionFactory.create("22151-005007");
		}

		SJsnlLogUtility.putLog(CLASSNAME, "parseURL", "Started.(url=" + url + ")");
		SJsnlLogUtility.putLog(CLASSNAME, "parseURL", "(host=" + ws[2] + ")");

		if (ws.length == 3) {
			url = SJsnlURLUtility.addSeparater(url);
		}

		//for co-domain
		if ( SJsnlURLUtility.isCustomURL(url)) {
			url = SJsnlURLUtility.convertCustomURLToHTTPS(url);
		}

		/************************************
		 * Patterns for hcc.
		 ***********************************/
		// OneTimePass
		Pattern pLunchBHC = Pattern.compile("^https?://.*/dev/storage/[0123456789]{12}/((index\\.do)|(emergency\\.do))$");

		// Logintype
		Pattern pLunchBHPF = Pattern.compile("^https?://.*/lanvivan/((index\\.do)|(emergency\\.do))$");

		// OneTimePass
		Pattern pDirectoryBHC = Pattern.compile("^https?://.*/dev/storage/[0123456789]{12}/$");

		// Logintype
		Pattern pDirectoryLoginPF = Pattern.compile("^https?://.*/lanvivan/$");

		// Jump to Login page.
		Pattern p2 = Pattern.compile("^https?://.*/$");

		Pattern re = Pattern.compile("^https?://.*/$");

		/************************************
		 * To HC Serv, http://host:port/dev/storage/OneTimePassword/index.do(emergency.do)
		 ***********************************/
		if (pLunchBHC.matcher(url).matches()) {

			// The pattern needs exactly twelve digits after /dev/storage/, so
			// ".../dev/storage/12345/index.do" matches nothing below and ends in the invalid-URL
			// error.
			ret.setSnPath(SJsnlURLUtility.trimFile(url));
			ret.setConnectIPAndPort(ws[2]);

			// Emergency mode is set globally from the last path segment; an index.do URL leaves
			// the flag as it was.
			if (ws[ws.length-1].equals("emergency.do")) {

				SJsnlEnvironmentManager.emergencyMode = true;
				SJsnlLogUtility.putLog(CLASSNAME, "parseURL", "Emergency Mode : true");
			}
			SJsnlLogUtility.putLog(CLASSNAME, "parseURL", "End.");
			return;

		}

		/************************************
		 * To Login page, http://host:port/lanvivan/index.do(emergency.do);
		 ***********************************/
		if (pLunchBHPF.matcher(url).matches()) {

			ret.setSnPath(SJsnlURLUtility.trimFile(url));
			ret.setConnectIPAndPort(ws[2]);

			if (ws[ws.length-1].equals("emergency.do")) {

				SJsnlEnvironmentManager.emergencyMode = true;
				SJsnlLogUtility.putLog(CLASSNAME, "parseURL", "Emergency Mode : true");
			}

			SJsnlLogUtility.putLog(CLASSNAME, "parseURL", "End.");
			return;
		}

		/************************************
		 * To HCServ WelcomePage, http://host:port/dev/storage/OneTimePassword/;
		 ***********************************/
		if (pDirectoryBHC.matcher(url).matches()) {

			ret.setSnPath(url);
			ret.setConnectIPAndPort(ws[2]);

			SJsnlLogUtility.putLog(CLASSNAME, "parseURL", "End.");
			return;

		}

		/************************************
		 * To Login page, http://host:port/lanvivan/;
		 ***********************************/
		if (pDirectoryLoginPF.matcher(url).matches()) {

			ret.setSnPath(url);
			ret.setConnectIPAndPort(ws[2]);

			SJsnlLogUtility.putLog(CLASSNAME, "parseURL", "End.");
			return;

		}

		/************************************
		 * To Login page, http://host:port/
		 ***********************************/
		if (p2.matcher(url).matches() || re.matcher(url).matches()) {

			// The catch-all "ends with /" patterns also match the directory URLs above, which is
			// why they are tested later; only a bare host is accepted here, and a longer path
			// ending in "/" falls through to the invalid-URL error.
			if (ws.length == 3) {
				// For a bare host only the connection target is set; no server path is stored.
				ret.setConnectIPAndPort(ws[2]);

				SJsnlLogUtility.putLog(CLASSNAME, "parseURL", "End.");
				return;
			}

		}

		/************************************
		 * To HCServ, http://host:port/dev/storage/OneTimePassword/LauncherServlet/Type;
		 ***********************************/
		Pattern pLauncherBHC = Pattern.compile("^https?://.*/dev/storage/[0123456789]{12}/LauncherServlet/[^/]+$");
		// Service or Func
		Pattern pLauncherPF = Pattern.compile("^https?://.*/lanvivan/LauncherServlet/[^/]+$");
		// Only launcher URLs yield a one-time password and the "HIC" login type; [^/]+ requires
		// one non-empty segment after LauncherServlet.
		if (pLauncherBHC.matcher(url).matches() || pLauncherPF.matcher(url).matches()) {

			ret.setConnectIPAndPort(ws[2]);
			ret.setSnPath(SJsnlURLUtility.trimFileAndOTP(url));
			ret.setOneTimePass(SJsnlURLUtility.createOTP(url));
			ret.setLoginType("HIC");

			SJsnlLogUtility.putLog(CLASSNAME, "parseURL", "End.");
			return;
		}

		/************************************
		 * To Invalid URL
		 ***********************************/
		SJsnlLogUtility.putError(CLASSNAME, "parseURL", url + " is not valid URL");
		throw SJsnlExceptionFactory.create("22151-005007");
	}

	/**
	 * 引数からQueryパラメータ部分を処理する。
	 * @param param
	 * @param ret
	 * @throws SJsnlException
	 */
	private static void parseQueryParameter(String param, SJsnlArgData ret) throws SJsnlException {

		SJsnlLogUtility.putLog(CLASSNAME, "parseQueryParameter", "Started.(param=[" + param + "])");

		String[] params = param.split(Pattern.quote("&"), 0);

		for (String p : params) {
			// Pairs need exactly two parts. Split with limit 0 drops trailing empty strings, so
			// "a=" gives one part and "a=b=c" gives three; both are dropped silently, as is a bare
			// "flag", while "=b" is kept.
			if (p.split(Pattern.quote("="), 0).length == 2) {
				ret.addQueryParameterList(p);
			}
		}

		SJsnlLogUtility.putLog(CLASSNAME, "parseQueryParameter", "End.");
	}

	/**
	 * 引数からオプションを処理する。
	 * @param opt
	 * @param ret
	 * @throws SJsnlException
	 */
	private static void parseOption(String opt, SJsnlArgData ret) throws SJsnlException {

		SJsnlLogUtility.putLog(CLASSNAME, "parseOption", "Started.(opt=" + opt + ")");

		String key = parseOptionKey(opt);

		switch (key) {

		case "-nocheck":

			ret.setNocheck(true);
			// Besides the returned data, "-nocheck" sets the global sslNocheck flag on
			// SJsnlEnvironmentManager.
			SJsnlEnvironmentManager.sslNocheck = true;
			break;

		case "-svp":

			// Options are parsed after the URL, so this replaces any login type set there, such as
			// "HIC" from a launcher URL.
			ret.setLoginType("SVP");
			break;

		case "-T":

			// For example, "-TMain" adds "Title=" plus the encoded "Main"; replace removes every
			// "-T", so "-TA-TB" gives "AB".
			String t = opt.replace("-T", "");

			ret.addQueryParameterList("Title=" + SJsnlURLUtility.encodeURLOption(t));
			break;

		default:

			SJsnlLogUtility.putError(CLASSNAME, "parseOption", opt + " is not supported.");
			break;

		}

		SJsnlLogUtility.putLog(CLASSNAME, "parseOption", "End.");
	}

	/**
	 * 引数のオプションからキーを返す。
	 * @param opt
	 * @return
	 */
	private static String parseOptionKey(String opt) {

		String ret = "";

		// Keys are matched by prefix in array order, so the first listed key that starts the
		// argument wins; with no match "" is returned and parseOption logs the option as
		// unsupported.
		for (String k : SJsnlArgumentConst.ARG_SUPPORTED) {
			if (opt.startsWith(k)) {
				ret = k;
				break;
			}
		}

		return ret;
	}
}
