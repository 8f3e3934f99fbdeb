/*
 * Serves the server's startup status to callers on the same machine. A request without a Type
 * parameter, or with any value but "xml", gets a plain status word mapped from
 * SJbaseSystemManager's startup status. Type=xml instead gathers one map per plugin item and a
 * flag for whether an SVP user is logged in, stores both as request attributes and forwards to a
 * JSP that renders them. Requests from another address are refused with 403 before any parameter
 * is read.
 */
package lanvivan.sn2.servlet;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lanvivan.sn2.base.session.SJbaseUserSessionManager;
import lanvivan.sn2.base.session.inf.SJbaseUserSessionInterface;
import lanvivan.sn2.base.system.SJbaseSystemAgent;
import lanvivan.sn2.base.system.SJbaseSystemItem;
import lanvivan.sn2.base.system.SJbaseSystemManager;
import lanvivan.sn2.base.system.inf.SJbaseSystemStatusInterface;
import lanvivan.sn2.com.SJcMessage;
import lanvivan.sn2.com.plugin.SJcPluginItem;
import lanvivan.sn2.com.utility.Logger.inf.SJcLoggerInterface;
import lanvivan.sn2.com.utility.SJcLogUty;
import lanvivan.sn2.com.utility.SJcSingletonManagerUty;
import lanvivan.sn2.com.utility.SJcStringUty;
import lanvivan.sn2.com.utility.SJcSystemUty;

public class SJsvlCheckServerStsServlet extends HttpServlet {

    private final String LOG_FUNCTION ="ServerStsCheck";    //ログ ファンクションID
    private final String LOG_TITLE = this.getClass().getSimpleName();   //ログ タイトル

    private final String ENCODE_UTF8 = "UTF-8";
    //プラグインステータス
    private final String SYSTEM_PRESTART = "STATUS_PRESTART";
    private final String SYSTEM_ALLGREEN = "STATUS_ALLGREEN";
    private final String SYSTEM_RESTRICTED = "STATUS_RESTRICTED";
    private final String SYSTEM_STARTEXEC = "STATUS_STARTEXEC";
    //プラグインフェーズ
    private final String PRESTART = "PRESTART";
    private final String START = "START";
    private final String ALREADY = "ALREADY";
    private final String STOP = "STOP";
    private final String STOPEND = "STOPEND";

    private final String KEY_INPUTPRM_TYPE = "Type";    //リクエストパラメータキー名(システムステータス取得モード)
    private final String KEY_ESSENTIAL = "essential";   //Mapキー名(必須項目)
    private final String KEY_NAME = "name";             //Mapキー名(プラグイン名)
    private final String KEY_PHASE = "phase";           //Mapキー名(フェーズ)
    private final String KEY_FATAL = "fatal";           //Mapキー名(復旧不可能エラー)
    private final String KEY_RETRY = "retry";           //Mapキー名(再試行可能)
    private final String KEY_ERRORCODE = "errorcode";   //Mapキー名(エラーコード)
    /**
     * Attribute names under which the forwarded JSP finds the plugin list and the SVP login flag.
     */
    private final String PARAM_STSLIST = "stsList";           //リクエスト作業パラメータ
    private final String PARAM_LOGIN_STSLIST = "svpLoginSts"; //リクエスト作業パラメータ
    private final String FORWARD_JSP = "/jsp/SJsvlSystemStatusView.jsp";    //フォワード先パス

    private final String MODE_XML = "xml";

    /**
     * Logs go to SN_System.log rather than the default logger.
     */
    private SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger("SN_System.log");

    public SJsvlCheckServerStsServlet() {
    }

    public void doGet(HttpServletRequest request,
      HttpServletResponse response) throws ServletException, IOException {

        final String LOG_SUBTITLE = "doGet";
        STD_LOGGER.trace(LOG_FUNCTION,LOG_TITLE,LOG_SUBTITLE,"Start.");

        // GET is handled exactly as POST, so both methods share the local-address check.
        doPost(request,response);

        STD_LOGGER.trace(LOG_FUNCTION,LOG_TITLE,LOG_SUBTITLE,"End.");
        return;
    }

    @Override
    public void doPost(HttpServletRequest request,
      HttpServletResponse response) throws ServletException, IOException {

        final String LOG_SUBTITLE = "doPost";
        STD_LOGGER.trace(LOG_FUNCTION,LOG_TITLE,LOG_SUBTITLE,"Start.");

        // ローカルホストからの操作でないとこの先の処理に進まない(403を返す)
        InetAddress ipAddress = InetAddress.getByName(request.getRemoteAddr());
        // The remote address is checked by SJcSystemUty.chkIP_Myself; when it is not this machine,
        // the caller gets 403 and no status is read.
        if(SJcSystemUty.chkIP_Myself(ipAddress) == false){
            response.sendError(HttpServletResponse.SC_FORBIDDEN);
            return;
        }

        // Encoding must be set before getParameter reads the body, or non-ASCII parameters decode
        // with the container default.
        request.setCharacterEncoding(ENCODE_UTF8);
        String mode = request.getParameter(KEY_INPUTPRM_TYPE);
        STD_LOGGER.info(LOG_FUNCTION,LOG_TITLE,LOG_SUBTITLE,"Type : " + mode);

        //【処理】モードがnullなら文字列返し
        if (mode == null) {
            String systemSts = getSystemManagerSts();
            response.setContentType("text/html;charset=UTF-8");
            response.getWriter().print(systemSts);
        }
        //【処理】モードがxmlならjsp形式返し
        else if (mode.equals(MODE_XML)) {
            // Both values must be set as request attributes before forward; after forward this
            // method writes nothing more to the response.
            ArrayList<HashMap<String, String>> mapList = getAllSystemSts();
            request.setAttribute(PARAM_STSLIST, mapList);

            String svpLoginSts = getSvpLoginSts();
            request.setAttribute(PARAM_LOGIN_STSLIST, svpLoginSts);

            ServletContext sc = this.getServletContext();
            RequestDispatcher rd = sc.getRequestDispatcher(FORWARD_JSP);
            rd.forward(request, response);
        }
        //【処理】モードが上記以外なら文字列返し(想定外モードとする)
        else {
            // Unknown modes fall back to the same plain-text reply as a missing mode.
            String systemSts = getSystemManagerSts();
            response.setContentType("text/html;charset=UTF-8");
            response.getWriter().print(systemSts);
        }

        STD_LOGGER.trace(LOG_FUNCTION,LOG_TITLE,LOG_SUBTITLE,"End.");
        return;
    }

    private String getSystemManagerSts() throws IOException{

        final String LOG_SUBTITLE = "getSystemManagerSts";
        STD_LOGGER.info(LOG_FUNCTION,LOG_TITLE,LOG_SUBTITLE,"Start.");

        SJbaseSystemManager systemManager = (SJbaseSystemManager)SJcSingletonManagerUty.getSingleton(SJbaseSystemManager.class);
        // When no system manager singleton exists yet, the reply is STATUS_PRESTART, the same as
        // an unstarted system.
        String returnSts = SYSTEM_PRESTART;
        if(systemManager != null){
            int startupStatus = systemManager.getStartupStatus();
            returnSts = getStartupStatusString(startupStatus);
        }

        STD_LOGGER.info(LOG_FUNCTION,LOG_TITLE,LOG_SUBTITLE,"End.");
        return returnSts;
    }

    /*
     * プラグイン群のステータスを表す文字列を取得します。
     * @return                              プラグイン状態群(リスト形式)
     * @throws IOException
     */
    private ArrayList<HashMap<String, String>> getAllSystemSts() throws IOException{

        final String LOG_SUBTITLE = "getAllSystemSts";
        STD_LOGGER.trace(LOG_FUNCTION,LOG_TITLE,LOG_SUBTITLE,"Start.");

        // Builds one map per plugin item with keys essential, name, phase, fatal, retry and
        // errorcode, all values as strings; the list is empty when the manager or its item list is
        // null.
        ArrayList<HashMap<String, String>> mapList = new ArrayList<HashMap<String, String>>();

        SJbaseSystemManager systemManager = (SJbaseSystemManager)SJcSingletonManagerUty.getSingleton(SJbaseSystemManager.class);
        if(systemManager != null){
            List<SJcPluginItem> itemList = systemManager.getPluginItems();
            if(itemList != null){
                Iterator<SJcPluginItem> iterator = itemList.listIterator();
                String logStr = "";
                while(iterator.hasNext()){
                    SJbaseSystemItem item = null;
                    try{
                        // Items that are not SJbaseSystemItem are logged and left out of the list
                        // rather than ending the request.
                        item = (SJbaseSystemItem)iterator.next();
                    }
                    catch(ClassCastException cce){
                        STD_LOGGER.error(LOG_FUNCTION,LOG_TITLE,LOG_SUBTITLE,"Item class is invald.",cce);
                        continue;
                    }

                    boolean essential = item.isEssential();
                    String name = nullToEmpty(item.getName());
                    // The name is made null-safe and passed through SJcStringUty.filterEscape
                    // before it is stored and logged.
                    String systemName = SJcStringUty.filterEscape(name);

                    SJbaseSystemAgent agent = item.getAgent();

                    // Defaults kept when an item has no agent: phase PRESTART, not fatal, no retry
                    // and an empty error code.
                    String phaseString = PRESTART;
                    boolean fatal = false;
                    boolean retry = false;
                    SJcMessage error = null;
                    String errorCode = "";

                    if(agent != null){
                        // ステータスを取得
                        SJbaseSystemStatusInterface systemStatus = agent.getStatus();
                        int phase = systemStatus.getPhase();
                        phaseString = getPhaseString(phase);
                        fatal = systemStatus.isFatal();
                        retry = systemStatus.isReqRetry();
                        error = systemStatus.getErrorCode();
                        if(null != error){
                            // The error code joins function ID and module ID directly, then a dash
                            // and the message ID, e.g. F, M and 10 give FM-10.
                            errorCode = error.getFunctionID() + error.getModuleID() + "-" + error.getMsgID();
                        }
                    }

                    HashMap<String,String> map = new HashMap<String,String>();
                    map.put(KEY_ESSENTIAL,String.valueOf(essential));
                    map.put(KEY_NAME,systemName);
                    map.put(KEY_PHASE,phaseString);
                    map.put(KEY_FATAL,String.valueOf(fatal));
                    map.put(KEY_RETRY,String.valueOf(retry));
                    map.put(KEY_ERRORCODE,errorCode);
                    mapList.add(map);

                    // Each item adds a bracketed name:essential:phase:fatal:retry:errorcode entry,
                    // and all of them are written as one info line after the loop.
                    logStr += "[" + systemName + ":" + String.valueOf(essential) + ":" + phaseString + ":" + String.valueOf(fatal) + ":" + String.valueOf(retry) + ":" + errorCode + "]";
                }
                STD_LOGGER.info(LOG_FUNCTION,LOG_TITLE,LOG_SUBTITLE,logStr);
            }
        }

        STD_LOGGER.trace(LOG_FUNCTION,LOG_TITLE,LOG_SUBTITLE,"End.");
        return mapList;
    }

    /*
     * SVPがログインしているかを表す文字列を取得します。
     * @return      SVPログイン状態("true"or"false")
     */
    private String getSvpLoginSts(){

        final String LOG_SUBTITLE = "getSvpLoginSts";
        STD_LOGGER.trace(LOG_FUNCTION,LOG_TITLE,LOG_SUBTITLE,"Start.");

        // Returns empty text when the session manager or its list is missing; otherwise "true" if
        // any session has login type SVP and "false" if none does. Null sessions are skipped and
        // the search stops at the first match.
        String strSvpLoginSts = "";

        SJbaseUserSessionManager userSessionManager = (SJbaseUserSessionManager)SJcSingletonManagerUty.getSingleton(SJbaseUserSessionManager.class);
        if(userSessionManager != null){
            List<SJbaseUserSessionInterface> userSessionList = userSessionManager.getAllUserSession();
            if(userSessionList != null){
                String logStr = "";
                String strLoginType;
                boolean svpLoginFlg = false;
                for(SJbaseUserSessionInterface userSession: userSessionList) {

                    if(userSession == null){
                        continue;
                    }

                    // SVPログイン判定
                    strLoginType = userSession.getLoginType();
                    // The null check comes first, so a session without a login type counts as not
                    // SVP.
                    if (strLoginType != null && strLoginType.equals("SVP")) {

                        svpLoginFlg = true;

                        break;
                    }
                }
                strSvpLoginSts = String.valueOf(svpLoginFlg);
                logStr += "[" + strSvpLoginSts + "]";
                STD_LOGGER.info(LOG_FUNCTION,LOG_TITLE,LOG_SUBTITLE,logStr);
            }
        }

        STD_LOGGER.trace(LOG_FUNCTION,LOG_TITLE,LOG_SUBTITLE,"End.");
        return strSvpLoginSts;
    }


    /**
     * Maps startup status 0 to STATUS_ALLGREEN, 1 to STATUS_RESTRICTED and 2 to STATUS_STARTEXEC;
     * -1 and any other number give STATUS_PRESTART.
     */
    private String getStartupStatusString(int statusInt){

        final String LOG_SUBTITLE = "getStartupStatusString";
        STD_LOGGER.info(LOG_FUNCTION,LOG_TITLE,LOG_SUBTITLE,"Start. statusInt : " + statusInt);

        String statusString = null;

        switch (statusInt) {
            case -1 :
                statusString = SYSTEM_PRESTART;
                break;

            case 0 :
                statusString =  SYSTEM_ALLGREEN;
                break;

            case 1 :
                statusString =  SYSTEM_RESTRICTED;
                break;

            case 2 :
                statusString =  SYSTEM_STARTEXEC;
                break;

            default :
                statusString =  SYSTEM_PRESTART;
                break;
        }

        STD_LOGGER.info(LOG_FUNCTION,LOG_TITLE,LOG_SUBTITLE,"End. -return : " + statusString);
        return statusString;
    }

    /**
     * Maps agent phase 0 to 4 onto PRESTART, START, ALREADY, STOP and STOPEND; any other number is
     * reported as PRESTART.
     */
    private String getPhaseString(int phase){

        final String LOG_SUBTITLE = "getPhaseString";
        STD_LOGGER.trace(LOG_FUNCTION,LOG_TITLE,LOG_SUBTITLE,"Start.");

        String phaseString = null;

        switch (phase) {
            case 0:
                phaseString = PRESTART;
                break;
            case 1:
                phaseString = START;
                break;
            case 2:
                phaseString = ALREADY;
                break;
            case 3:
                phaseString = STOP;
                break;
            case 4:
                phaseString = STOPEND;
                break;
            default:
                phaseString = PRESTART;
        }

        STD_LOGGER.trace(LOG_FUNCTION,LOG_TITLE,LOG_SUBTITLE,"End. -return : " + phaseString);
        return phaseString;
    }

    /**
     * nullを空文字に変換します
     * @param str String型の文字列
     * @return null以外はstrで指定された文字列をそのまま返します。
     * 　　　　　nullはString型の""を返します。
     */
    private String nullToEmpty(String str){
        if (str == null){
            str = "";
        }
        return str;
    }

}
