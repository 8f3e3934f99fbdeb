package lanvivan.snl.com.manager;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

import lanvivan.snl.com.util.SJsnlLogUtility;

/**
 * メッセージ関連情報の参照クラスです。
 */
public class SJsnlWordManager {

    ////////////////////////////////////////////////////////////////////////////
    // static final parameters.
    ////////////////////////////////////////////////////////////////////////////

    private static final String CLASSNAME =
            SJsnlWordManager.class.getSimpleName();

    private static final String WORDINFO_PATH = "wordinfo/";

    private static final String EXTERN = ".properties";

    private static final String SEPARATER = "_";

    private static final String DEFAULT_FILE_DICTIONARY = "Dictionary";

    private static final String DEFAULT_FILE_GUIDANCE = "Guidance";

    private static final String DEFAULT_FILE_MESSAGE = "Message";

    private static final String DEFAULT_FILE_MEASURE = "Measure";

    private static final String DEFAULT_FILE_MESSAGE_SDL = "Message_sdl";

    private static final String DEFAULT_FILE_MEASURE_SDL = "Measure_sdl";

    private static final String DEFAULT_FILE_ICONID = "IconID";

    private static final String DEFAULT_FILE_ICONID_SDL = "IconID_sdl";

    private static final String DEFAULT_FILE_FUNCTION = "Function";

    private static final String DEFAULT_FILE_MODELTYPE = "ModelType";

    private static final String DEFAULT_GUIDANCE = "N/A";

    private static final String DEFAULT_MESSAGEID = "22151-005000";

    private static final String DEFAULT_MESSAGEID_SDL = "21041-005000";

    private static final String DEFAULT_MESSAGE = "No Message";

    private static final String DEFAULT_MODEL = "Unsupported System Type";

    ////////////////////////////////////////////////////////////////////////////
    // variable parameters.
    ////////////////////////////////////////////////////////////////////////////

    private static HashMap<String, String> convertDic = null;

    private static HashMap<String, String> guidanceDic = null;

    private static HashMap<String, String> messageDic = null;

    private static HashMap<String, String> messageDicSDL = null;

    private static HashMap<String, String> measureDic = null;

    private static HashMap<String, String> measureDicSDL = null;

    private static HashMap<String, String> iconDic = null;

    private static HashMap<String, String> iconDicSDL = null;

    private static HashMap<String, String> functionDic = null;

    private static HashMap<String, String> modelTypeDic = null;

    private static String oem = null;

    private static String language = null;

    ////////////////////////////////////////////////////////////////////////////
    // functions.
    ////////////////////////////////////////////////////////////////////////////

    /**
     * 単語登録ファイルの辞書変換関数です。
     * 辞書ファイルおよび辞書登録ファイルに
     * 辞書登録情報を追加することで動的に文言を追加することができます。
     * 
     * @param key
     * @return String value, "N/A" if the key is not registered.
     */
    private static String getConvert(String key) {
        String val = convertDic.get(key);
        if (val == null) {
            val = DEFAULT_GUIDANCE;
        }
        return val;
    }

    /**
     * 文字列中の $key$ を辞書の値に置き換えます。
     * 閉じられていない $ 以降はそのまま残ります。
     * 
     * @param code
     * @return String value
     */
    private static String convert(String code) {
        // Replaces each $key$ pair with its Dictionary value. With OK=Enter, "Press $OK$ now"
        // becomes "Press Enter now". An unregistered key becomes "N/A". Both $ signs of a pair are
        // dropped.
        StringBuffer buf = new StringBuffer();
        StringBuffer key = new StringBuffer();
        boolean isKey = false;
        for (char c : code.toCharArray()) {
            if (c == '$') {
                if(isKey) {
                    buf.append(getConvert(key.toString()));
                    key = new StringBuffer();
                    isKey = false;
                } else {
                    isKey = true;
                }
            } else if(isKey) {
                key.append(c);
            } else {
                buf.append(c);
            }
        }
        // An unclosed key is written back with its opening $, so "cost $5" stays "cost $5".
        if(isKey) {
            buf.append('$').append(key.toString());
        }
        return buf.toString();
    }

    /**
     * マップの全ての値に辞書変換を適用します。
     * 
     * @param map
     * @return 変換後のマップ
     */
    private static HashMap<String, String> convert(HashMap<String, String> map) {
        // Builds a new map; the input map is left unchanged.
        HashMap<String, String> result = new HashMap<String, String>();
        for (String key : map.keySet()) {
            result.put(key, convert(map.get(key)));
        }
        return result;
    }

    /**
     * 指定されたメッセージIDに該当するガイダンスメッセージを
     * 取得します。
     * 
     * @param message_id
     * @return String value guidance message.
     *         "N/A" if there is no guidance message for the id.
     */
    public static String getGuidance(String message_id) {
        String val = guidanceDic.get(message_id);
        if (val == null) {
            val = DEFAULT_GUIDANCE;
        }
        return val;
    }

    /**
     * 指定されたメッセージIDに該当するメッセージを
     * 取得します。
     * 
     * @param message_id
     * @return String value message.
     *         未登録の場合は既定IDのメッセージ、それも無ければ "No Message"。
     */
    public static String getMessage(String message_id) {
        // Two-level fallback: first the default ID's message, then the fixed "No Message".
        String val = messageDic.get(message_id);
        if (val == null) {
            val = messageDic.get(DEFAULT_MESSAGEID);
            if (val == null) {
                val = DEFAULT_MESSAGE;
            }
        }
        return val;
    }

    /**
     * SDL指定されたメッセージIDに該当するメッセージを
     * 取得します。
     * 
     * @param message_id
     * @return String value message.
     *         未登録の場合は既定IDのメッセージ、それも無ければ "No Message"。
     */
    public static String getSDLMessage(String message_id) {
        String val = messageDicSDL.get(message_id);
        if (val == null) {
            val = messageDicSDL.get(DEFAULT_MESSAGEID_SDL);
            if (val == null) {
                val = DEFAULT_MESSAGE;
            }
        }
        return val;
    }

    /**
     * 指定されたメッセージIDに該当する測定可否判断メッセージを
     * 取得します。
     * 
     * @param message_id
     * @return String value measure message, or null.
     */
    public static String getMeasure(String message_id) {
        String val = measureDic.get(message_id);
        // Falls back to the default ID's entry only when the ID is not a known message. A known
        // message with no measure entry returns null.
        if (val == null && messageDic.get(message_id) == null) {
            // message_id is invalid value.
            val = measureDic.get(DEFAULT_MESSAGEID);
        }
        return val;
    }

    /**
     * SDL指定されたメッセージIDに該当する測定可否判断メッセージを
     * 取得します。
     * 
     * @param message_id
     * @return String value measure message, or null.
     */
    public static String getSDLMeasure(String message_id) {
        String val = measureDicSDL.get(message_id);
        if (val == null && messageDicSDL.get(message_id) == null) {
            // message_id is invalid value.
            val = measureDicSDL.get(DEFAULT_MESSAGEID_SDL);
        }
        return val;
    }

    /**
     * 指定されたメッセージIDに該当する測定状態アイコンIDを
     * 取得します。
     * 
     * @param message_id
     * @return String value icon id, "ERROR" if the message exists
     *         but has no icon id, otherwise null.
     */
    public static String getIconID(String message_id) {
        String val = iconDic.get(message_id);
        // An ID known to the message map but missing here yields "ERROR". An ID unknown to both
        // maps yields null.
        if (val == null && messageDic.get(message_id) != null) {
            // message_id is valid value, but iconDic has no settings.
            val = "ERROR";
        }
        return val;
    }

    /**
     * SDL指定されたメッセージIDに該当する測定状態アイコンIDを
     * 取得します。
     * 
     * @param message_id
     * @return String value icon id, "ERROR" if the message exists
     *         but has no icon id, otherwise null.
     */
    public static String getSDLIconID(String message_id) {
        String val = iconDicSDL.get(message_id);
        if (val == null && messageDicSDL.get(message_id) != null) {
            // message_id is valid value, but iconDic has no settings.
            val = "ERROR";
        }
        return val;
    }

    /**
     * 指定されたコードに該当する機能名を
     * 取得します。
     * 
     * @param code function code.
     * @return String value function name, or code.
     */
    public static String getFunctionName(String code) {
        String val = functionDic.get(code);
        if (val == null) {
            val = code;
        }
        return val;
    }

    /**
     * 指定されたコードに該当する機種名を
     * 取得します。
     * 
     * @param code model type code.
     * @return String value model type, or "Unsupported System Type".
     */
    public static String getModelTypeName(String code) {
        String val = modelTypeDic.get(code);
        if (val == null) {
            val = DEFAULT_MODEL;
        }
        return val;
    }

    /**
     * 既定ファイルに、OEM・言語別のファイルを上書きして読み込みます。
     * @param file_name word info file base name
     * @return HashMap&lt;String&lt;A&gt;, String&lt;B&gt;&gt;
     *   &lt;A&gt;code : key code of property.
     *   &lt;B&gt;value : word
     */
    private static HashMap<String, String> loadProperties(String file_name) {
        // Files are layered, and each later putAll overrides keys from the earlier ones. For
        // file_name "Message", OEM "A" and language "ja", the reads are
        // wordinfo/Message.properties, then Message_A.properties, then Message_A_ja.properties.
        // With no OEM, only Message_ja.properties is added. With an OEM set, the OEM-less language
        // file is never read.
        SJsnlLogUtility.putLog(CLASSNAME, "loadProperties", "Start.");
        HashMap<String, String> pVal = new HashMap<String, String>();
        // Load default HashMap.
        pVal.putAll(readWordInfoFile(
                file_name));
        // Load OEM's original property file.
        if(oem == null) {
            if(language != null) {
                pVal.putAll(readWordInfoFile(
                        file_name + SEPARATER + language));
            }
        } else {
            pVal.putAll(readWordInfoFile(
                    file_name + SEPARATER + oem));
            if(language != null) {
                pVal.putAll(readWordInfoFile(
                        file_name + SEPARATER + oem + SEPARATER + language));
            }
        }
        SJsnlLogUtility.putLog(CLASSNAME, "loadProperties", "End.");
        return pVal;
    }

    /**
     * 指定された名前のプロパティファイルを読み込みます。
     * @return HashMap<String, String>
     *   String&lt;A&gt;code : key code of property.
     *   String&lt;B&gt;value : word
     */
    private static HashMap<String, String> readWordInfoFile(String fileName) {
        SJsnlLogUtility.putLog(CLASSNAME, "readFile", "Start.");
        String jsonPath = WORDINFO_PATH + fileName + EXTERN;
        SJsnlLogUtility.putLog(CLASSNAME, "readFile", "Read:" + jsonPath);
        Properties property = new Properties();
        InputStream inStream = null;
        try {
            // The resource path is resolved from the class path root. A layer that does not exist
            // gives null here, so load throws and the last catch logs it. The method still returns
            // an empty map, so a missing layer adds nothing.
            inStream =
                    SJsnlWordManager.class.getClassLoader()
                        .getResourceAsStream(jsonPath);
            property.load(inStream);
        } catch (FileNotFoundException e) {
            SJsnlLogUtility.putError(CLASSNAME, "readFile",
                    "FileNotFoundException occured.", e);
        } catch (IOException e) {
            SJsnlLogUtility.putError(CLASSNAME, "readFile",
                    "IOException occured." + property.toString(), e);
        } catch (Exception e) {
            SJsnlLogUtility.putError(CLASSNAME, "readFile",
                    "Exception occured." + property.toString(), e);
        } finally {
            if (null != inStream) {
                try {
                    inStream.close();
                } catch (Exception e) {
                    SJsnlLogUtility.putError(CLASSNAME, "readFile",
                            "Failed to inStream close.", e);
                }
            }
        }
        HashMap<String, String> map = new HashMap<String, String>();
        Iterator<?> itr = property.keySet().iterator();
        while(itr.hasNext()) {
            String key = (String)itr.next();
            try {
                String value = property.getProperty(key);
                SJsnlLogUtility.putDebugLog(CLASSNAME, "readFile", key + "=" + value);
                map.put(key, value);
            } catch (Exception e) {
            }
        }
        SJsnlLogUtility.putLog(CLASSNAME, "readFile", "End.");
        return map;
    }

    /**
     * Each setter reloads every file, so setting both language and OEM reads everything twice. The
     * layering uses whichever values are set at that moment.
     */
    public static void setLang(String val) {
        language = val;
        loadAllProperties();
    }

    public static void setOEM(String val) {
        oem = val;
        loadAllProperties();
    }

    /**
     * Order matters: the Dictionary map loads first because every convert() call below reads it.
     * The icon maps are stored without $key$ substitution. Until this runs, directly or through
     * setLang or setOEM, every map is null and the getters throw NullPointerException.
     */
    public static void loadAllProperties() {
        convertDic = loadProperties(DEFAULT_FILE_DICTIONARY);
        guidanceDic = convert(loadProperties(DEFAULT_FILE_GUIDANCE));
        messageDic = convert(loadProperties(DEFAULT_FILE_MESSAGE));
        messageDicSDL = convert(loadProperties(DEFAULT_FILE_MESSAGE_SDL));
        measureDic = convert(loadProperties(DEFAULT_FILE_MEASURE));
        measureDicSDL = convert(loadProperties(DEFAULT_FILE_MEASURE_SDL));
        iconDic = loadProperties(DEFAULT_FILE_ICONID);
        iconDicSDL = loadProperties(DEFAULT_FILE_ICONID_SDL);
        functionDic = convert(loadProperties(DEFAULT_FILE_FUNCTION));
        modelTypeDic = convert(loadProperties(DEFAULT_FILE_MODELTYPE));
    }
}
