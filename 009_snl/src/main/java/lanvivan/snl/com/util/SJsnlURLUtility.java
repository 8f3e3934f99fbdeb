package lanvivan.snl.com.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.regex.Pattern;

import lanvivan.snl.com.def.SJsnlURLConst;
import lanvivan.snl.com.exception.SJsnlException;
import lanvivan.snl.com.factory.SJsnlExceptionFactory;

/**
 * <p>
 * Utility for URLs
 * </p>
 */
public class SJsnlURLUtility {

    private static final String CLASSNAME = SJsnlURLUtility.class
        .getSimpleName();

    /**
     * <p>
     * Checks whether the URL uses the custom scheme
     * </p>
     * @param targetURL
     * @return Boolean
     */
    public static boolean isCustomURL(String targetURL) {
        // /dev/storage/<OTP>/index.do || /dev/storage/<OTP>/emergency.do
        StringBuilder file2Regex = new StringBuilder();
        // Each pattern must cover the whole URL, because matches() is used and '^' anchors the
        // start. The '.*' after the scheme accepts any host, port and leading path, including
        // further slashes. The OTP segment is exactly 12 decimal digits.
        file2Regex.append("^");
        file2Regex.append("sdlauncher://");
        file2Regex.append(".*");
        file2Regex.append("/");
        file2Regex.append("dev/storage");
        file2Regex.append("/");
        file2Regex.append("[0123456789]{12}");
        file2Regex.append("/");
        file2Regex.append("((").append("index\\.do").append(")|(")
            .append("emergency\\.do").append("))");
        // /dev/storage/<OTP>/
        StringBuilder dir2Regex = new StringBuilder();
        dir2Regex.append("^");
        dir2Regex.append("sdlauncher://");
        dir2Regex.append(".*");
        dir2Regex.append("/");
        dir2Regex.append("dev/storage");
        dir2Regex.append("/");
        dir2Regex.append("[0123456789]{12}");
        dir2Regex.append("/");
        // /
        StringBuilder dir3Regex = new StringBuilder();
        // This pattern accepts every sdlauncher URL that ends with '/'. Narrowing dir2Regex or the
        // /lanvivan/ patterns alone therefore rejects no such URL.
        dir3Regex.append("^");
        dir3Regex.append("sdlauncher://");
        dir3Regex.append(".*");
        dir3Regex.append("/");
        // /lanvivan/index.do || /lanvivan/emergency.do
        StringBuilder lanvivan1Regex = new StringBuilder();
        lanvivan1Regex.append("^");
        lanvivan1Regex.append("sdlauncher://");
        lanvivan1Regex.append(".*");
        lanvivan1Regex.append("/lanvivan");
        lanvivan1Regex.append("/");
        lanvivan1Regex.append("((").append("index\\.do").append(")|(")
            .append("emergency\\.do").append("))");
        // /lanvivan/
        StringBuilder lanvivan2Regex = new StringBuilder();
        lanvivan2Regex.append("^");
        lanvivan2Regex.append("sdlauncher://");
        lanvivan2Regex.append(".*");
        lanvivan2Regex.append("/lanvivan");
        lanvivan2Regex.append("/");
        // /
        StringBuilder lanvivan3Regex = new StringBuilder();
        lanvivan3Regex.append("^");
        lanvivan3Regex.append("sdlauncher://");
        lanvivan3Regex.append(".*");
        lanvivan3Regex.append("/");

        // /dev/storage/<OTP>/LauncherServlet/<name>
        StringBuilder file3Regex = new StringBuilder();
        file3Regex.append("^");
        file3Regex.append("sdlauncher://");
        file3Regex.append(".*");
        file3Regex.append("/");
        file3Regex.append("dev/storage");
        file3Regex.append("/");
        file3Regex.append("[0123456789]{12}");
        file3Regex.append("/");
        // [^/]+ allows exactly one non-empty segment after LauncherServlet/. A deeper path such as
        // LauncherServlet/a/b matches neither this pattern nor the others.
        file3Regex.append("LauncherServlet/[^/]+");

        // /lanvivan/LauncherServlet/<name>
        StringBuilder lanvivan4Regex = new StringBuilder();
        lanvivan4Regex.append("^");
        lanvivan4Regex.append("sdlauncher://");
        lanvivan4Regex.append(".*");
        lanvivan4Regex.append("/lanvivan");
        lanvivan4Regex.append("/");
        lanvivan4Regex.append("LauncherServlet/[^/]+");

        // CustomScheme cmp Check
        if (Pattern.compile(file2Regex.toString()).matcher(targetURL)
            .matches()) {
            return true;
        } else if (Pattern.compile(dir2Regex.toString())
            .matcher(targetURL)
            .matches()) {
            return true;
        } else if (Pattern.compile(dir3Regex.toString()).matcher(targetURL)
            .matches()) {
            return true;
        } else if (Pattern.compile(lanvivan1Regex.toString())
            .matcher(targetURL)
            .matches()) {
            return true;
        } else if (Pattern.compile(lanvivan2Regex.toString())
            .matcher(targetURL)
            .matches()) {
            return true;
        } else if (Pattern.compile(lanvivan3Regex.toString())
            .matcher(targetURL)
            .matches()) {
            return true;
        } else if (Pattern.compile(file3Regex.toString()).matcher(targetURL)
            .matches()) {
            return true;
        } else if (Pattern.compile(lanvivan4Regex.toString())
            .matcher(targetURL)
            .matches()) {
            return true;
        } else {
            // A null targetURL throws NullPointerException from the matcher. All patterns are
            // compiled again on every call.
            return false;
        }

    }

    /**
     * <p>
     * Converts a custom scheme URL to an HTTPS URL
     * </p>
     * @param targetURL
     * @return String
     */
    public static String convertCustomURLToHTTPS(String targetURL) {
        String customSchemeURL = "sdlauncher://";
        int cutStartPos = customSchemeURL.length();
        int cutEndPos = targetURL.length();
        return "https://" + targetURL.substring(cutStartPos,
            cutEndPos);
    }

    /**
     * <p>
     * Cuts the file part after the last separator
     * </p>
     * @param targetURL
     * @return String
     */
    public static String trimFile(String targetURL) {
        // The trailing '/' is kept: a/b/index.do gives a/b/. Input without '/' gives an empty
        // string.
        int cutEndPos = targetURL.lastIndexOf("/");
        return targetURL.substring(0, cutEndPos + 1);
    }

    /**
     * Cuts the file part and the OTP part
     * @param targetURL
     * @return cutOTPPathURL
     */
    public static String trimFileAndOTP(String targetURL) {
        // This drops the last segment and the one before it. Example:
        // host/dev/storage/012345678901/index.do gives host/dev/storage/. Input without '/' throws
        // StringIndexOutOfBoundsException, because the end index becomes -1.
        int cutEndPos = targetURL.lastIndexOf("/");
        String cutOTPPathURL = targetURL.substring(0, cutEndPos);
        cutOTPPathURL = trimFile(cutOTPPathURL);

        return cutOTPPathURL;

    }

    /**
     * Joins the port to the IP or host name
     * @param targetIP
     * @param port
     * @return Joined url
     */

    public static String joinPortToIP(String targetIP, String port) {
        StringBuilder joinUrl = new StringBuilder();
        joinUrl.append(targetIP);
        joinUrl.append(":");
        joinUrl.append(port);
        return joinUrl.toString();
    }

    /**
     * <p>
     * Splits the URL host into host and port
     * </p>
     * @param url
     * @return String[] host and port
     * @throws SJsnlException
     */
    public static String[] parseURLHost(String url) throws SJsnlException {

        String[] target = new String[] { null, null };

        // The last ':' is used so that, for IPv6 text, only the final group is split off as a
        // candidate port.
        int divpos = url.lastIndexOf(":");

        target[0] = url;
        if (divpos == -1) {
            if (!((SJsnlIPUtility.isIPV4(target[0])) || (
                SJsnlIPUtility.isHostName(target[0])))) {
                // neither an IP nor a host name
                SJsnlLogUtility.putError(CLASSNAME, "parseURLHost", url
                    + " is not valid URL");
                throw SJsnlExceptionFactory.create("22151-005007");
            }
        } else {
            target[0] = url.substring(0, divpos);
            if (!url.endsWith(":")) {
                target[1] = url.substring(divpos + 1);
            } else {
                target[1] = "";
            }

            if (((SJsnlIPUtility.isIPV4(target[0])) && ((SJsnlIPUtility
                .isPortNum(target[1])) || target[1].equals(""))) || ((
                    SJsnlIPUtility.isHostName(target[0]) &&
                    ((SJsnlIPUtility.isPortNum(target[1])) || target[1]
                        .equals(""))))) {
                // IPv4 or host name with optional port
            } else if (SJsnlIPUtility.isIPV6(SJsnlIPUtility.ipToString(url))) {
                // This check comes before splitting at the last colon. Input such as ::1 is
                // therefore taken whole as an address with an empty port, instead of being split
                // at its last colon.
                target[0] = SJsnlIPUtility.ipToString(url);
                target[1] = "";
            } else if (SJsnlIPUtility.isIPV6(SJsnlIPUtility.ipToString(target[0]))
                && (((SJsnlIPUtility.isPortNum(target[1])) || target[1]
                    .equals("")))) {
                // This branch is reached when the text before the last ':' passes the IPv6 check
                // and the rest is a port or empty. The port is kept.
                target[0] = SJsnlIPUtility.ipToString(target[0]);
            } else {

                SJsnlLogUtility.putError(CLASSNAME, "parseURLHost", url +
                    " is not valid URL");
                throw SJsnlExceptionFactory.create("22151-005007");
            }
        }

        SJsnlLogUtility.putLog(CLASSNAME, "parseURLHost", url +
            " is valid URL");
        return target;
    }

    /**
     * <p>
     * Checks whether the query key is supported
     * </p>
     * @param key
     * @return Boolean
     */
    public static boolean isSupportQueryKey(String key) {

        boolean supportFlg = false;

        // This is a prefix match against each supported entry, so a whole query such as key=value
        // passes when it starts with a listed entry. null, or an empty supported list, gives
        // false.
        if (key != null) {

            String[] result = SJsnlURLConst.URL_QUERY_KEY_SUPPORTED;

            for (String temp : result) {
                if (key.startsWith(temp)) {
                    return true;
                } else {
                    supportFlg = false;
                }
            }

        }

        return supportFlg;
    }

    /**
     * <p>
     * Takes the OTP from the url
     * </p>
     * @param url
     * @return String
     */
    public static String createOTP(String url) {

        // This returns the text after the last '/'. A trailing '/' gives an empty string, and
        // input without '/' gives the whole input.
        return url.substring(url.lastIndexOf("/") + 1, url.length());
    }

    /**
     * Creates the URL of the SN2 parameter servlet
     * @param urlWithoutProtocol
     * @return paramURL
     */

    public static String createFlashParamURL(String urlWithoutProtocol) {
        StringBuilder url = new StringBuilder();
        // The servlet name is appended directly, so the argument must already end with '/' (see
        // addSeparater).
        url.append(urlWithoutProtocol).append(
            "SJjsnSN2ParamServlet");

        return url.toString();
    }

    /**
     * Creates the URL of the launcher servlet
     * @param protocol
     * @param otpPath
     * @return paramURL
     */

    public static String createLaunchParamURL(String protocol, String otpPath) {
        StringBuilder url = new StringBuilder();
        // A '/' is inserted before otpPath but not after protocol, so protocol must already end
        // with '/'.
        url.append(protocol).append("SJjsnLauncherServlet")
            .append("/").append(otpPath);

        return url.toString();
    }

    /**
     * Creates the URL of the old GUI parameter servlet
     * @param urlWithoutProtocol
     * @return paramURL
     */
    public static String createOldGUIParamURL(String urlWithoutProtocol) {
        StringBuilder url = new StringBuilder();
        // As with the other builders, the argument must already end with '/'.
        url.append(urlWithoutProtocol).append(
            "SJjsnOldGUIParamServlet");
        return url.toString();
    }

    /**
     * Encodes the URL option as UTF-8
     * @param url
     * @return encoded url, empty if encoding fails
     */
    public static String encodeURLOption(String url) {

        String outpuut = "";
        try {
            // URLEncoder applies form encoding, so a space becomes '+'. UTF-8 is a charset every
            // JVM must support, so the empty fallback is not reached in practice.
            outpuut = URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        return outpuut;
    }

    /**
     * Creates the URL of the verification parameter servlet with the
     * supported queries
     * @param urlWithoutProtocol
     * @param queriesList
     * @return paramURL
     */
    public static String createQueryParamURL(String urlWithoutProtocol,
            List<String> queriesList) {

        StringBuilder queriesBuilder = new StringBuilder();
        // Unsupported queries are dropped, and kept ones are appended unencoded. '?' goes before
        // the first kept query and '&' before the rest, so no '?' is added when none are kept.
        // Example: a=1 and b=2, both supported, give ...SJjsnSVPParamServlet?a=1&b=2.
        boolean first = true;
        for (String query : queriesList) {
            if (!isSupportQueryKey(query)) {
                continue;
            }
            if (first) {
                queriesBuilder.append("?");
                first = false;
            } else {
                queriesBuilder.append("&");
            }

            queriesBuilder.append(query);
        }

        StringBuilder url = new StringBuilder();
        url.append(urlWithoutProtocol).append(
            "SJjsnSVPParamServlet");
        url.append(queriesBuilder.toString());

        return url.toString();

    }

    /**
     * <p>
     * Appends "/" to the URL if it does not end with one
     * </p>
     * @param url
     * @return String
     */
    public static String addSeparater(String url) {
        // Example: host/app becomes host/app/, and host/app/ is returned unchanged.
        if (url.endsWith("/")) {
            return url;
        } else {
            StringBuilder result = new StringBuilder();
            result.append(url);
            result.append("/");
            return result.toString();
        }

    }
}
