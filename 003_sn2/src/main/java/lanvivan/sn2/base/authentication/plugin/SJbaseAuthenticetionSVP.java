/*
 * Checks a login for one fixed maintenance user name against a credential file and, on success,
 * keeps the decoded user name, password, session ID, client address, role map and resource group
 * map for the getters. authentication() reads fixed-width fields from the file in order through a
 * UTF-8 reader, then reopens the file with random access to read the resource group bitmap at its
 * byte offset. The supplied password is compared with the session ID field, and only a match
 * decrypts the hex-encoded name and password and fills the state fields. The getters return those
 * fields, so they carry login data only after authentication() has returned 0.
 */
package lanvivan.sn2.base.authentication.plugin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.nio.ByteOrder;
import java.util.HashMap;

import lanvivan.sn2.base.authentication.SJbaseAuthConst;
import lanvivan.sn2.base.authentication.inf.SJbaseAuthenticationModulePluginInterface;
import lanvivan.sn2.com.SJcException;
import lanvivan.sn2.com.utility.SJcAccountChkUty;
import lanvivan.sn2.com.utility.SJcLogUty;
import lanvivan.sn2.com.utility.SJcSecureUty;
import lanvivan.sn2.com.utility.SJcStringUty;

/**
 * SVPLogin認証クラス
 */
public class SJbaseAuthenticetionSVP implements SJbaseAuthenticationModulePluginInterface {

    /**
     * ログ出力用の機能名
     */
    private final String LOG_FUNCTION = "SJbaseAuthenticetionSVP";

    /**
     * トレースログ出力
     */
    private final String LOG_TITLE = this.getClass().getSimpleName();

    /**
     * SVPLogin対象ユーザ名
     */
    private final String NAME_SVPLOGIN = "DKCMaintenance";

    /**
     * Decrypted user name from the file; set only when authentication() returns 0.
     */
    private String m_szUserName;

    /**
     * Session ID field from the file, which is also the value the supplied password must equal.
     */
    private String m_SessionID = null;

    /**
     * Client address from the file, exposed through getAuthObject() under the key RDPIPAddr.
     */
    private String m_RDPAddr = null;

    private String[] m_szGroupName;

    /**
     * Decrypted password from the file, not the password passed to authentication().
     */
    private String m_szPassword;

    /**
     * 160 role flags decoded from the file's role map field.
     */
    private boolean[] m_AuthMap = null;

    /**
     * 1024 resource group flags decoded bit by bit from the 128-byte map field.
     */
    private boolean[] m_ResourceGroupMap = null;

    /**
     * True only when every one of the 1024 resource group bits is set.
     */
    private boolean m_isAllRSG = false;
    /**
     * The sizes and offsets describe the file as consecutive fixed-width fields. Each offset is
     * the previous offset plus the previous size, giving 1025 for the password, 2050 for the
     * session ID, 2115 for the client address, 2388 for the role map and 2432 for the resource
     * group map.
     */
    private final int SUCCESS_DATA_SIZE_USERNAME = 1025;
    private final int SUCCESS_DATA_SIZE_PASSWORD = 1025;
    private final int SUCCESS_DATA_SIZE_GSID = 65;
    
    /**
     * クライアントIPアドレスサイズ定義
     */
    private final int SUCCESS_DATA_SIZE_CLIENT_IP = 257;
    
    /**
     * 接続ID数サイズ定義
     */
    private final int SUCCESS_DATA_SIZE_CONNECT_ID = 4;
    
    /**
     * チケット無効フラグサイズ定義
     */
    private final int SUCCESS_DATA_SIZE_CONNECT = 4;
    
    /**
     * RDPの終了条件になる接続回数
     */
    private final int SUCCESS_DATA_SIZE_RDP_CONNECT_CNT = 4;
    
    /**
     * 予備領域サイズ定義
     */
    private final int SUCCESS_DATA_SIZE_DUMMY1 = 4;
    
    /**
     * 認可ロールマップサイズ定義
     */
    private final int SUCCESS_DATA_SIZE_AUTHMAP = 41;
    
    /**
     * 予備領域2サイズ定義
     */
    private final int SUCCESS_DATA_SIZE_DUMMY2 = 3;
    
    /**
     * リソースグループマップサイズ定義
     */
    private final int SUCCESS_DATA_SIZE_RSGMAP = 128;

    // WinSVPLoginデータ格納Offset
    // ユーザ名
    private final int SUCCESS_DATA_OFS_USERNAME = 0;
    // パスワード
    private final int SUCCESS_DATA_OFS_PASSWORD = SUCCESS_DATA_OFS_USERNAME + SUCCESS_DATA_SIZE_USERNAME;
    // セッションID
    private final int SUCCESS_DATA_OFS_GSID = SUCCESS_DATA_OFS_PASSWORD + SUCCESS_DATA_SIZE_PASSWORD;
    // クライアントIP
    private final int SUCCESS_DATA_OFS_CLIENT_IP = SUCCESS_DATA_OFS_GSID + SUCCESS_DATA_SIZE_GSID;
    // 接続ID数
    private final int SUCCESS_DATA_OFS_CONNECT_ID = SUCCESS_DATA_OFS_CLIENT_IP + SUCCESS_DATA_SIZE_CLIENT_IP;
    // チケット無効フラグ
    private final int SUCCESS_DATA_OFS_CONNECT = SUCCESS_DATA_OFS_CONNECT_ID + SUCCESS_DATA_SIZE_CONNECT_ID;
    // RDPの終了条件になる接続回数
    private final int SUCCESS_DATA_OFS_RDP_CONNECT_CNT = SUCCESS_DATA_OFS_CONNECT + SUCCESS_DATA_SIZE_CONNECT;
    // 予備領域
    private final int SUCCESS_DATA_OFS_DUMMY1 = SUCCESS_DATA_OFS_RDP_CONNECT_CNT + SUCCESS_DATA_SIZE_RDP_CONNECT_CNT;
    // 認可ロールマップ
    private final int SUCCESS_DATA_OFS_AUTHMAP = SUCCESS_DATA_OFS_DUMMY1 + SUCCESS_DATA_SIZE_DUMMY1;
    
    /**
     * 予備領域2Offset
     */
    private final int SUCCESS_DATA_OFS_DUMMY2 = SUCCESS_DATA_OFS_AUTHMAP + SUCCESS_DATA_SIZE_AUTHMAP;

    // リソースグループマップ(RSG001～RSG128)
    private final int SUCCESS_DATA_OFS_RSGMAP = SUCCESS_DATA_OFS_DUMMY2 + SUCCESS_DATA_SIZE_DUMMY2;

    /**
     * SVPLogin認証を行うメソッド
     *
     * @param szUserName ユーザ名
     * @param szPassword パスワード
     * @return int 0:正常 6:認証エラー 7:ユーザ名不一致 11:その他エラー
     */
    @Override
    public int authentication(String szUserName, String szPassword) {

        String LOG_SUBTITLE = "authentication";
        // Defaults to 6. Read errors below throw SJcException, which the generic catch turns into
        // 11; a null user name also ends as 11 through the equals call.
        int iRet = 6;
        String szMsg = null;
        FileInputStream is = null;
        RandomAccessFile raf = null;

        try {
            szMsg = "<" + szUserName + ">Start.";
            SJcLogUty.getLogger().info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, szMsg);

            // SVPLoginファイルを読み込み、ユーザ名・IDをチェック
            if (szUserName.equals(NAME_SVPLOGIN)) {
                // Only the fixed maintenance user name reaches the file; any other name returns 7
                // without opening it.
                File file = new File(SJbaseAuthConst.FILE_SVPCRED);
                is = new FileInputStream(file);
                // The reader counts characters, so these reads line up with the byte offsets used
                // later only while the leading fields decode to one character per byte.
                InputStreamReader in = new InputStreamReader(is, "UTF-8");

                char[] name = new char[SUCCESS_DATA_SIZE_USERNAME];
                char[] pass = new char[SUCCESS_DATA_SIZE_PASSWORD];
                char[] gsid = new char[SUCCESS_DATA_SIZE_GSID];
                char[] addr = new char[SUCCESS_DATA_SIZE_CLIENT_IP];

                // Fields are read strictly in file order: name, password, session ID, then client
                // address. Reordering these reads would shift every field.
                if (in.read(name) == -1) {
                    szMsg = "Read Error.";
                    SJcLogUty.getLogger().error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, szMsg);
                    throw new SJcException();
                }

                if (in.read(pass) == -1) {
                    szMsg = "Read Error.";
                    SJcLogUty.getLogger().error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, szMsg);
                    throw new SJcException();
                }

                if (in.read(gsid) == -1) {
                    szMsg = "Read Error.";
                    SJcLogUty.getLogger().error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, szMsg);
                    throw new SJcException();
                }

                if (in.read(addr) == -1) {
                    szMsg = "Read Error.";
                    SJcLogUty.getLogger().error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, szMsg);
                    throw new SJcException();
                }

                // Skips the four 4-byte fields (connect ID, ticket flag, connect count and
                // reserve), 16 in all, landing on the role map at offset 2388.
                int skipSize = SUCCESS_DATA_SIZE_CONNECT_ID + SUCCESS_DATA_SIZE_CONNECT
                        + SUCCESS_DATA_SIZE_RDP_CONNECT_CNT + SUCCESS_DATA_SIZE_DUMMY1;
                if (in.skip(skipSize) != skipSize) {
                    szMsg = "Read Error.";
                    SJcLogUty.getLogger().error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, szMsg);
                    throw new SJcException();
                }

                char[] auth = new char[SUCCESS_DATA_SIZE_AUTHMAP];
                if (in.read(auth) == -1) {
                    szMsg = "Read Error.";
                    SJcLogUty.getLogger().error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, szMsg);
                    throw new SJcException();
                }
                String szAuth = charToStr(auth);
                szMsg = "szAuth:<" + szAuth + ">";
                SJcLogUty.getLogger().debug(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, szMsg);
                // Each of the 160 role indexes is tested against the role map text with checkBit.
                boolean[] AuthMap = new boolean[160];
                for (int i = 0; i < AuthMap.length; i++) {
                    if (SJcAccountChkUty.checkBit(szAuth, i)) {
                        AuthMap[i] = true;
                    } else {
                        AuthMap[i] = false;
                    }
                }

                // The character reader is closed before the file is reopened, because the resource
                // group map is read by byte offset rather than through the reader.
                in.close();

                raf = new RandomAccessFile(file, "r");

                byte[] rsg = new byte[SUCCESS_DATA_SIZE_RSGMAP];
                // Seeks straight to byte offset 2432, so the 3-byte reserve area after the role
                // map is not read.
                raf.seek(SUCCESS_DATA_OFS_RSGMAP);
                if (raf.read(rsg) == -1) {
                    szMsg = "Read Error.";
                    SJcLogUty.getLogger().error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, szMsg);
                    throw new SJcException();
                }
                szMsg = "rsg:<" + SJcStringUty.byteToHexString(rsg) + ">";
                SJcLogUty.getLogger().debug(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, szMsg);
                boolean[] ResourceGroupMap = new boolean[1024];
                boolean isAllRSG = true;
                for (int i = 0; i < 1024; i++) {
                    int targetByte;
                    // The map is read as 32-bit words in native byte order. On little-endian hosts
                    // the bytes inside each 4-byte group are taken in reverse: i=0 reads byte 3,
                    // i=8 byte 2, i=31 byte 0 and i=32 byte 7. On big-endian hosts i=8 simply
                    // reads byte 1. The mask 0x80 >>> (i % 8) takes the high bit first, so i=0
                    // tests 0x80 and i=7 tests 0x01.
                    if (ByteOrder.LITTLE_ENDIAN == ByteOrder.nativeOrder()) {
                        targetByte = (i / 32) * 4 - ((i / 8) % 4) + 3;
                    } else {
                        targetByte = i / 8;
                    }
                    int targetBit = 0X80 >>> (i % 8);
                    if ((rsg[targetByte] & targetBit) != 0) {
                        ResourceGroupMap[i] = true;
                    } else {
                        ResourceGroupMap[i] = false;
                        // A single clear bit is enough to make isAllRSG false.
                        isAllRSG = false;
                    }
                }

                raf.close();

                // charToStr cuts each fixed-width field at its first NUL character, which drops
                // the padding.
                String encname = charToStr(name);
                String szgsid = charToStr(gsid);
                String szAddr = charToStr(addr);
                String encpass = charToStr(pass);

                szMsg = "encname:<" + encname + ">";
                SJcLogUty.getLogger().info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, szMsg);
                // The session ID and password are masked in the log, while the name is logged as
                // stored in the file, before decryption.
                szMsg = "szgsid:<****>";
                SJcLogUty.getLogger().info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, szMsg);
                szMsg = "szAddr:<" + szAddr + ">";
                SJcLogUty.getLogger().info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, szMsg);
                szMsg = "encpass:<****>";
                SJcLogUty.getLogger().info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, szMsg);
                szMsg = "AuthMap:<" + boolToStr(AuthMap) + ">";
                SJcLogUty.getLogger().info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, szMsg);
                szMsg = "ResourceGroupMap:<" + boolToStr(ResourceGroupMap) + ">";
                SJcLogUty.getLogger().info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, szMsg);
                szMsg = "isAllRSG:<" + isAllRSG + ">";
                SJcLogUty.getLogger().info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, szMsg);

                // Authentication succeeds only when the supplied password equals the session ID
                // field exactly; a null supplied password throws here and ends as code 11.
                if (szPassword.equals(szgsid)) {
                    iRet = 0;
                    // Name and password are stored as hex text. StrToByte turns them back into
                    // bytes before decryption, and a non-hex pair throws NumberFormatException,
                    // which is reported as 11.
                    byte[] bname = StrToByte(encname);
                    String szname = SJcSecureUty.decryptString(bname);
                    m_szUserName = szname;
                    m_SessionID = szgsid;
                    m_RDPAddr = szAddr;

                    byte[] bpass = StrToByte(encpass);
                    String szpass = SJcSecureUty.decryptString(bpass);
                    m_szPassword = szpass;

                    // All state is assigned only on success, so after a failed call the getters
                    // still return the previous values, or null and false.
                    m_AuthMap = AuthMap;
                    m_ResourceGroupMap = ResourceGroupMap;
                    m_isAllRSG = isAllRSG;
                } else {
                    iRet = 6;
                    szMsg = "<****>not matching GlobalSessionID.";
                    SJcLogUty.getLogger().error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, szMsg);
                }
            } else {
                iRet = 7;
                szMsg = "unMacth Pattern.";
                SJcLogUty.getLogger().error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, szMsg);
            }
        } catch (FileNotFoundException e) {
            // A missing credential file is reported as an authentication error (6), not as a
            // general failure.
            iRet = 6;
            szMsg = "<" + szUserName + ">not Found SVP auth Data.";
            SJcLogUty.getLogger().warn(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, szMsg);
        } catch (Exception e) {
            // Any other exception, including the SJcException thrown for read errors, gives 11.
            iRet = 11;
            szMsg = "<" + szUserName + ">";
            SJcLogUty.getLogger().error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, szMsg, e);
        } finally {
            // Both streams are closed again here for paths where an exception skipped the earlier
            // close. Close failures are ignored, so the status is still logged and returned.
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                // nothing to do
            }
            try {
                if (raf != null) {
                    raf.close();
                }
            } catch (IOException e) {
                // nothing to do
            }
            szMsg = "<" + szUserName + ">End. - status:" + iRet;
            SJcLogUty.getLogger().info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, szMsg);
        }
        return iRet;
    }

    /*
     * (非 Javadoc)
     * @see
     * lanvivan.sn2.base.authentication.inf.SJbaseAuthenticationModulePluginInterface#getUserName()
     */
    @Override
    public String getUserName() {
        // Returns the name decrypted from the file, which can differ from the name passed to
        // authentication(); null before a successful call.
        return m_szUserName;
    }

    /*
     * (非 Javadoc)
     * @see
     * lanvivan.sn2.base.authentication.inf.SJbaseAuthenticationModulePluginInterface#getGroupID()
     */
    @Override
    public String[] getGroupID() {
        return m_szGroupName;
    }

    /*
     * (非 Javadoc)
     * @see
     * lanvivan.sn2.base.authentication.inf.SJbaseAuthenticationModulePluginInterface#getSessionID
     * ()
     */
    @Override
    public String getSessionID() {
        return m_SessionID;
    }

    /*
     * (非 Javadoc)
     * @see lanvivan.sn2.base.authentication.inf.SJbaseAuthenticationModulePluginInterface#
     * getAuthSystemName(java.lang.String)
     */
    @Override
    public String getAuthSystemName(String szSystem) {
        // Returns the given system name unchanged.
        return szSystem;
    }

    /*
     * (非 Javadoc)
     * @see
     * lanvivan.sn2.base.authentication.inf.SJbaseAuthenticationModulePluginInterface#getAuthObject
     * ()
     */
    @Override
    public HashMap<String, Object> getAuthObject() {
        // Builds a new map on every call with the single key RDPIPAddr, whose value is null until
        // a successful authentication.
        HashMap<String, Object> hmap = new HashMap<String, Object>();
        hmap.put("RDPIPAddr", m_RDPAddr);
        return hmap;
    }

    /**
     * Copies characters up to the first NUL: a, b, NUL, c gives "ab", a leading NUL gives an empty
     * string, and an array without NUL is copied whole.
     */
    private static String charToStr(char[] data) {
        StringBuffer sb = new StringBuffer();
        int cnt = data.length;
        for (int i = 0; i < cnt; i++) {
            if (data[i] == '\0') {
                break;
            }
            sb.append(data[i]);
        }
        return sb.toString();
    }

    /**
     * Renders each flag as 1 or 0 for logging; for example, {true, false, true} gives "101".
     */
    private static String boolToStr(boolean[] data) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < data.length; i++) {
            if (data[i] == true) {
                sb.append("1");
            } else {
                sb.append("0");
            }
        }
        return sb.toString();
    }

    /**
     * Reads the string as pairs of hex digits: "0aFF" gives bytes 10 and -1, since 255 cast to
     * byte is -1. An odd trailing character is ignored, and a non-hex pair throws
     * NumberFormatException.
     */
    private static byte[] StrToByte(String data) {
        byte[] bytes = new byte[data.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte)Integer.parseInt(data.substring(i * 2, (i + 1) * 2), 16);
        }
        return bytes;
    }

    /*
     * (非 Javadoc)
     * @see lanvivan.sn2.base.authentication.inf.SJbaseAuthenticationModulePluginInterface#
     * getRoleID()
     */
    @Override
    public String[] getRoleID() {
        // Returns null; the role data this class holds is exposed through getRoleMap().
        return null;
    }

    /*
     * (非 Javadoc)
     * @see
     * lanvivan.sn2.base.authentication.inf.SJbaseAuthenticationModulePluginInterface#getResourceGrpMap
     * ()
     */
    @Override
    public boolean[] getResourceGrpMap() {
        // Returns the stored array itself, so changes made by the caller are seen by this object;
        // null before a successful call.
        return m_ResourceGroupMap;
    }

    /*
     * (非 Javadoc)
     * @see
     * lanvivan.sn2.base.authentication.inf.SJbaseAuthenticationModulePluginInterface#isAllRSG()
     */
    @Override
    public boolean isAllRSG() {
        return m_isAllRSG;
    }

    /*
     * (非 Javadoc)
     * @see
     * lanvivan.sn2.base.authentication.inf.SJbaseAuthenticationModulePluginInterface#getRoleMap()
     */
    @Override
    public boolean[] getRoleMap() {
        // Returns the stored 160-flag role array itself, or null before a successful call.
        return m_AuthMap;
    }

    /*
     * (非 Javadoc)
     * @see
     * lanvivan.sn2.base.authentication.inf.SJbaseAuthenticationModulePluginInterface#getPassword(
     * )
     */
    @Override
    public String getPassword() {
        // Returns the password decrypted from the file; null before a successful call.
        return m_szPassword;
    }
}
