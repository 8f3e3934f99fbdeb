package lanvivan.sn2.com.utility;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import lanvivan.sn2.base.SJbaseConst;
import lanvivan.sn2.com.SJcConst;
import lanvivan.sn2.com.SJcException;
import lanvivan.sn2.com.utility.Logger.inf.SJcLoggerInterface;
import lanvivan.sn2.com.utility.env.exception.SJcEnvUtyException;
import lanvivan.sn2.com.utility.env.exception.SJcEnvUtyParameterException;
import lanvivan.sn2.com.utility.fileuty.inf.SJcFileInterface;

/**
 * <pre>Description  : Environment Utility Class</pre>
 *
 */
public class SJcEnvUty {

	private static final int	INT_ZERO	= 0	;
	
	private static final boolean	FALSE	= false	;

	static final String	LOG_FUNCTION	= "EnvironmentUtility"	;
	static final String	LOG_TITLE	= "SJcEnvUty"	;
	
	/** SN2 base path default */
	private static String SN_BASE_PATH_DEFAULT = "C:\\DKC200\\";
	/** SN2 data path default */
	private static String SN_DATA_PATH_DEFAULT = "san/SN2/SN2Files/";
	/** Common base path default */
	private static String CMN_BASE_PATH_DEFAULT = SN_BASE_PATH_DEFAULT;
	/** Common data path default */
	private static String CMN_DATA_PATH_DEFAULT = SN_DATA_PATH_DEFAULT;
	
	/** DKC200 Directory */
	private static String SN_DKC200_DIR = "dkc200/";
	
	/** Gum IP Address file path */
	private static String GUM_IP_FILE_PATH = "svp_send/cnf/GumIPaddress.dat";
	/** Gum IP Address file data size */
	private static final int GUM_IP_FILE_DATA_SIZE = 128;
	
	/** Gum1 enable position */
	private static final int GUM1_ENABLE_POS = 19;
	/** Gum1 ver4/ver6 flag position */
	private static final int GUM1_V4_FLG_POS = 23;
	/** Gum1 IP Address position */
	private static final int GUM1_ADDR_POS = 32;
	/** Gum2 enable position */
	private static final int GUM2_ENABLE_POS = 67;
	/** Gum2 ver4/ver6 flag position */
	private static final int GUM2_V4_FLG_POS = 71;
	/** Gum2 IP Address position */
	private static final int GUM2_ADDR_POS = 80;
	/** ver4 byte length */
	private static final int V4_BYTE_LENGTH = 4;
	/** ver6 byte length */
	private static final int V6_BYTE_LENGTH = 16;
	
	/** Gum1 enable flag */
	private static final byte GUM1_ENABLE_FLG = (byte) 0x80;
	/** Gum2 enable flag */
	private static final byte GUM2_ENABLE_FLG = (byte) 0x80;
	/** Gum1 ver4/ver6 flag */
	private static final byte GUM1_V4_FLG = (byte) 0x80;
	/** Gum2 ver4/ver6 flag */
	private static final byte GUM2_V4_FLG = (byte) 0x80;
	
	/** Gum1 id */
	public static final int IP_ADDR_GUM1 = 0;
	/** Gum2 id */
	public static final int IP_ADDR_GUM2 = 1;
	
	/** Invalid IP address */
	public static String INVALID_GUM_IP = "0.0.0.0";
	
	/** Gum Host Name file path */
	private static String GUM_HOSTNAME_FILE_PATH = "svp_send/cnf/GumHostname.properties";
	/** Hostname enable flag */
	public static final String GUM_HOSTNAME_ENABLE_FLAG = "1";
	/** Hostname disable flag */
	public static final String GUM_HOSTNAME_DISABLE_FLAG = "0";
	
	private static final String	KEY_HOSTNAMEFLAG_GUM1	= "com.hitachi.lanvivan.hostnameflag.gum1"	;
	
	private static final String	KEY_HOSTNAMEFLAG_GUM2	= "com.hitachi.lanvivan.hostnameflag.gum2"	;
	
	private static final String	KEY_HOSTNAME_GUM1	= "com.hitachi.lanvivan.hostname.gum1"	;
	
	private static final String	KEY_HOSTNAME_GUM2	= "com.hitachi.lanvivan.hostname.gum2"	;
	
	
	public static final int	HOSTNAME_FLAG_GUM1	= 0	;
	
	public static final int	HOSTNAME_GUM1	= 1	;
	
	public static final int	HOSTNAME_FLAG_GUM2	= 2	;
	
	public static final int	HOSTNAME_GUM2	= 3	;
	
	/** Gum Password file path */
	private static final String GUM_AUTH_FILE_PATH = "svp_send/cnf/GumAuthentication.dat";
	/** Gum Password file data size */
	private static final int GUM_AUTH_FILE_DATA_SIZE = 672;
	/** User id length position */
	private static final int USER_LENGTH_POS = 656;
	/** Password length position */
	private static final int PASSWORD_LENGTH_POS = 660;
	/** User id position */
	private static final int USER_POS = 16;
	/** Password position */
	private static final int PASSWORD_POS = 336;
	/** Byte size of int */
	private static final int BYTE_SIZE_OF_INT = 4;
	
	/** SN MPC file */
	private static String SN_MPC_FILE = "mpc.ini";

	/**
	 * <pre>Summary :Get property from system property list</pre>
	 *
	 * @param key property name
	 * @return String|property value
	 */
	public static String getProperty(String key) {
		return getProperty(key, null);
	}

	/**
	 * <pre>Summary :Get property from system property list</pre>
	 *
	 * @param key property name
	 * @param def default value
	 * @return String|property value
	 */
	public static String getProperty(String key, String def) {
	    
	    // System.getProperty throws on an empty key, so an empty or null key returns the default
	    // without a lookup.
	    if (key == null || key.equals("")){
	        return def;
	    }
	    return System.getProperty(key, def);
	}
	
	/**
	 * <pre>Summary :Get property from system property list</pre>
	 *
	 * @param key property name
	 * @return int|property value
	 */
	public static int getProperty2int(String key) {
		return getProperty2int(key, 0);
	}
	
	/**
	 * <pre>Summary :Get property from system property list</pre>
	 *
	 * @param key property name
	 * @param def default value
	 * @return int|property value
	 */
	public static int getProperty2int(String key, int def) {
		String result_str = getProperty(key);
		int result = def;
		
		try {
		    if(result_str != null) {
		        // A value that is not an int falls back to def.
		        result = Integer.parseInt(result_str);
		    }
		} catch (Exception ex) {
		    // Do Nothing
		}

		return result;
	}
	
	public static boolean getProperty2boolean(String key) {
		return getProperty2boolean(key, false);	
	}
	
	/**
	 * <pre>Summary :Get property from system property list</pre>
	 *
	 * @param key property name
	 * @param def default value
	 * @return boolean|property value
	 */
	public static boolean getProperty2boolean(String key, boolean def) {
		String result_str = getProperty(key);
		boolean result = def;
		
		if(result_str != null) {
			// Any value other than "true" in any case gives false, even when def is true.
			result = Boolean.parseBoolean(result_str);
		}
		
		return result;
	}
	
	/**
	 * <pre>Summary :Get relative path from SN2 data path</pre>
	 *
	 * @return String|relative path
	 */
	private static String getRelativePath(){
		// With SN_EnvFileV unset, the startup properties file under the base setting directory is
		// used.
		String path = getProperty("SN_EnvFileV", "");
		// When the property not set, use the default startup property path
		if(path.equals(""))
		{
			path = SJbaseConst.SN_DIRECTORY_BASE_SETTING+
					SJcFileInterface.separator+"properties"+SJcFileInterface.separator+
					"SN2_StartupV.properties";
		}
		// When the property is set, set the relative path
		else
		{
			String SN_DataPath = SJcFileUty.concatFolderPath(
					getProperty("SN_DataPath"), "data");
			// If the path contains the data directory, strip its length from the front
			if(path.length() >= SN_DataPath.length()
					&& path.toLowerCase().contains(SN_DataPath.toLowerCase()))
			{
				// As many leading characters as the data path has are removed, leaving the part
				// after it.
				path = String.copyValueOf(
						path.toCharArray(), SN_DataPath.length(), path.length() - SN_DataPath.length());
			}
		}
		
		return path;
		
	}
	
	/**
	 * <pre>Summary :save Property in startup property file</pre>
	 *
	 * @param key property name
	 * @param value property value
	 * @throws SJcException ErrorInfo Keys[ 107011, 107012 ]
	 */
	public static void saveProperty(String key, String value) throws SJcException {

	    final String LOG_SUBTITLE = "saveProperty"  ; 
	    SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();
		STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start.");
		
		if (key == null || key.equals("")) {
	        STD_LOGGER.error(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Parameter is invalid.");
	        throw new SJcEnvUtyParameterException("107011");
	    }
		
	    String path = getRelativePath();
	    
	    Properties prop;
        try {
            // When there is no file yet, the save starts from an empty set holding only this key.
            // A file that exists but cannot be loaded is left as it is.
            prop = SJcFileUty.loadProperties("", path);
        } catch (SJcException e) {
            if (SJcFileUty.exists(path)) {
                throw e;
            }
            prop = new Properties();
        }
        // A null value removes the key from both the file and the system properties.
        if (value == null) {
            prop.remove(key);
        } else {
            prop.setProperty(key, value);
		}
        // The file is written before the system property changes, so a failed save leaves System
        // properties untouched.
        SJcFileUty.saveProperties("", path, prop);
		
		try{
    		if (value == null) {
    		    String oldValue = System.clearProperty(key);
    		    STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,
    		            "Clear property : " + key + " = " + oldValue);
    		} else {
                String oldValue = System.setProperty(key, value);
                STD_LOGGER.info(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE,
                        "Set property : " + key + " : " + oldValue + " -> " + value);
    		}
		}
		catch(Exception e){
		    throw new SJcEnvUtyException(e, "107012");
		}
		
		STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
	}

	/**
	 * <pre>Summary :save int Property in startup property file</pre>
	 *
	 * @param key property name
	 * @param value property value
	 * @throws SJcException
	 */
	public static void saveint2Property(String key, int value)  throws SJcException {
	    final String LOG_SUBTITLE = "saveint2Property"  ; 
		SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();
		STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start.");
		
		saveProperty(key, String.valueOf(value));
		
		STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
	}
	
	/**
	 * <pre>Summary :save boolean Property in startup property file</pre>
	 *
	 * @param key property name
	 * @param value property value
	 * @throws SJcException
	 */
	public static void saveboolean2Property(String key, boolean value) throws SJcException {
	    final String LOG_SUBTITLE = "saveboolean2Property"  ; 
		SJcLoggerInterface STD_LOGGER = SJcLogUty.getLogger();
		STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "Start.");
		
		saveProperty(key, String.valueOf(value));
		
		STD_LOGGER.trace(LOG_FUNCTION, LOG_TITLE, LOG_SUBTITLE, "End.");
	}
	
	/**
	 * <pre>Summary : Get SN2 base path</pre>
	 *
	 * @return String|SN2 base path
	 */
	public static String getSnBasePath() {
	    String ret = System.getProperty("SN_BasePath", SN_BASE_PATH_DEFAULT);
	    ret = appendSeparator(ret);
	    return ret;
	}
	
	/**
	 * <pre>Summary : Get SN2 data path</pre>
	 *
	 * @return String|SN2 data path
	 */
	public static String getSnDataPath() {
	    String ret = System.getProperty("SN_DataPath");
	    if (null == ret) {
	        // With only defaults, this is "C:\\DKC200\\" + "san\\SN2\\SN2Files\\".
	        ret = getSnBasePath()+SN_DATA_PATH_DEFAULT;
	    }
	    ret = appendSeparator(ret);
	    return ret;
	}
	
	/**
	 * <pre>Summary : Get common base path</pre>
	 *
	 * @return String|common base path
	 */
	public static String getCmnBasePath() {
	    String ret = System.getProperty("Cmn_BasePath", CMN_BASE_PATH_DEFAULT);
	    ret = appendSeparator(ret);
	    return ret;
	}
	
	/**
	 * <pre>Summary : Get common data path</pre>
	 *
	 * @return String|common data path
	 */
	public static String getCmnDataPath() {
	    String ret = System.getProperty("Cmn_DataPath");
	    if (null == ret) {
	        // The common defaults equal the SN2 defaults, so with no properties set both data
	        // paths match.
	        ret = getCmnBasePath()+CMN_DATA_PATH_DEFAULT;
	    }
	    ret = appendSeparator(ret);
	    return ret;
	}
	
	/**
	 * <pre>Summary : Append path separator to directory name</pre>
	 *
	 * @param directoryName directory name
	 * @return String|directory name with separator
	 */
	private static String appendSeparator(String directoryName) {
        if (null == directoryName) {
            // A null name becomes the separator alone.
            directoryName = SJcConst.sjc_PathSeparator;
        }

        if (!directoryName.endsWith(SJcConst.sjc_PathSeparator)) {
            directoryName = directoryName + SJcConst.sjc_PathSeparator;
        }
        return directoryName;
	}
	
	/**
	 * <pre>Summary : Get DKC root name</pre>
	 *
	 * @return String|DKC root name
	 */
	public static String getDkcRootName() {
	    final int DKC_ROOT_INDEX = 2;
	    String basePath = getSnBasePath();
	    File file = new File(basePath);
	    String path = "";
	    try {
	        // On failure the path stays empty, the split gives one element and the name is empty.
	        path = file.getCanonicalPath();
	    } catch (Exception e) {
	        
	    }
	    path = path.replace("\\", "/");
	    String[] pathArr = path.split("/");
	    String dkcRootName = "";
	    if (pathArr.length >= DKC_ROOT_INDEX) {
	        // The second-to-last component is taken, i.e. the parent of the base directory; e.g.
	        // "C:\\DKC200" splits into "C:" and "DKC200", giving "C".
	        dkcRootName = pathArr[pathArr.length - DKC_ROOT_INDEX];
	        dkcRootName = dkcRootName.replace(":", "");
	    }
	    return dkcRootName;
	}
	
	/**
	 * <pre>Summary : Get Gum IP Address List</pre>
	 *
	 * @return List<String>|Gum IP Address List
	 */
	public static List<String> getGumAddressList() {
	    List<String> gumAddresList = new ArrayList<String>(2);
	    
	    byte[] gumIpFileData = readGumIpFile();
	    String gum1Addr = "";
	    // Flags are compared as signed bytes; (byte) 0x80 is -128 on both sides, so the match is
	    // exact.
	    if(gumIpFileData[GUM1_ENABLE_POS] == GUM1_ENABLE_FLG) {
	        if(gumIpFileData[GUM1_V4_FLG_POS] == GUM1_V4_FLG) {
	            gum1Addr = getGum1v4Address(gumIpFileData);
	            // Only the v4 form is compared with INVALID_GUM_IP and blanked; the v6 result is
	            // kept as returned.
	            if (gum1Addr.equals(INVALID_GUM_IP)) {
	                gum1Addr = "";
	            }
	        } else {
	            gum1Addr = getGum1v6Address(gumIpFileData);
	            
	        }
	    }
	    String gum2Addr = "";
	    if(gumIpFileData[GUM2_ENABLE_POS] == GUM2_ENABLE_FLG) {
            if(gumIpFileData[GUM2_V4_FLG_POS] == GUM2_V4_FLG) {
                gum2Addr = getGum2v4Address(gumIpFileData);
                if (gum2Addr.equals(INVALID_GUM_IP)) {
                    gum2Addr = "";
                }
            } else {
                gum2Addr = getGum2v6Address(gumIpFileData);
                
            }
        }

	    // Always two entries, at indexes IP_ADDR_GUM1 and IP_ADDR_GUM2, each empty when that Gum
	    // is disabled or has no usable address.
	    gumAddresList.add(gum1Addr);
	    gumAddresList.add(gum2Addr);
	    
	    return gumAddresList;
    }
	
	/**
	 * <pre>Summary : Get Gum1 ver4 IP Address</pre>
	 *
	 * @return String|Gum1 ver4 IP Address
	 */
	public static String getGum1v4Address() {
	    String ret = "";
	    byte[] gumIpFileData = readGumIpFile();
	    if(gumIpFileData[GUM1_ENABLE_POS] == GUM1_ENABLE_FLG) {
            ret = getGum1v4Address(gumIpFileData);
        }
	    
	    return ret;
	}
	
	/**
	 * <pre>Summary : Get Gum1 ver6 IP Address</pre>
	 * 
	 * @return String|Gum1 ver6 IP Address
	 */
	public static String getGum1v6Address() {
	    String ret = "";
	    byte[] gumIpFileData = readGumIpFile();
	    if(gumIpFileData[GUM1_ENABLE_POS] == GUM1_ENABLE_FLG) {
	        ret = getGum1v6Address(gumIpFileData);
	    }
	    
	    return ret;
	}
	
	/**
	 * <pre>Summary : Get Gum2 ver4 IP Address</pre>
	 *
	 * @return String|Gum2 ver4 IP Address
	 */
	public static String getGum2v4Address() {
	    String ret = "";
	    byte[] gumIpFileData = readGumIpFile();
	    if(gumIpFileData[GUM2_ENABLE_POS] == GUM2_ENABLE_FLG) {
            ret = getGum2v4Address(gumIpFileData);
        }
	    
	    return ret;
	}
	
	/**
	 * <pre>Summary : Get Gum2 ver6 IP Address</pre>
	 *
	 * @return String|Gum2 ver6 IP Address
	 */
	public static String getGum2v6Address() {
	    String ret = "";
	    byte[] gumIpFileData = readGumIpFile();
	    if(gumIpFileData[GUM2_ENABLE_POS] == GUM2_ENABLE_FLG) {
            ret = getGum2v6Address(gumIpFileData);
        }
	    
	    return ret;
	}
	
	/**
	 * <pre>Summary : Get Gum1 ver4 IP address</pre>
	 *
	 * @param gumIpFileData Gum IP information
	 * @return String|Gum1 ver4 IP address
	 */
	private static String getGum1v4Address(byte[] gumIpFileData) {
	    String ret = "";
	    if(gumIpFileData[GUM1_V4_FLG_POS] == GUM1_V4_FLG) {
            ret = getAddressBytes(gumIpFileData, GUM1_ADDR_POS, V4_BYTE_LENGTH);
        }
        return ret;
    }
	
	/**
	 * <pre>Summary : Get Gum1 ver6 IP address</pre>
	 *
	 * @param gumIpFileData Gum IP information
	 * @return String|Gum1 ver6 IP address
	 */
	private static String getGum1v6Address(byte[] gumIpFileData) {
	    String ret = "";
	    // A flag byte other than 0x80 means v6, so a zeroed flag byte selects 16 bytes.
	    if(gumIpFileData[GUM1_V4_FLG_POS] != GUM1_V4_FLG) {
	        ret = getAddressBytes(gumIpFileData, GUM1_ADDR_POS, V6_BYTE_LENGTH);
	    }
	    return ret;
	}
	
	/**
	 * <pre>Summary : Get Gum2 ver4 IP address</pre>
	 *
	 * @param gumIpFileData Gum IP information
	 * @return String|Gum2 ver4 IP address
	 */
	private static String getGum2v4Address(byte[] gumIpFileData) {
	    String ret = "";
	    if(gumIpFileData[GUM2_V4_FLG_POS] == GUM2_V4_FLG) {
            ret = getAddressBytes(gumIpFileData, GUM2_ADDR_POS, V4_BYTE_LENGTH);
        }
        return ret;
    }

	/**
	 * <pre>Summary : Get Gum2 ver6 IP address</pre>
	 *
	 * @param gumIpFileData Gum IP information
	 * @return String|Gum2 ver6 IP address
	 */
	private static String getGum2v6Address(byte[] gumIpFileData) {
	    String ret = "";
	    if(gumIpFileData[GUM2_V4_FLG_POS] != GUM2_V4_FLG) {
	        ret = getAddressBytes(gumIpFileData, GUM2_ADDR_POS, V6_BYTE_LENGTH);
	    }
	    return ret;
	}
	
	/**
	 * <pre>Summary : Read Gum IP file</pre>
	 *
	 * @return byte[]|Gum IP file data
	 */
	private static byte[] readGumIpFile() {
        byte[] buff = new byte[GUM_IP_FILE_DATA_SIZE];
        
        String basePath = getSnBasePath().toLowerCase().replace("\\", "/");
        // The base path is lowercased and its backslashes turned into slashes first so that the
        // lowercase "dkc200/" matches; every occurrence is removed, e.g. "C:\\DKC200\\" becomes
        // "c:/", giving "c:/svp_send/cnf/GumIPaddress.dat".
        String rootPath = basePath.replace(SN_DKC200_DIR, "");
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(rootPath+GUM_IP_FILE_PATH);
            // A single read fills at most the 128-byte buffer and may stop short; any byte not
            // read, or all of them when the file is missing or fails to open, stays zero, so every
            // enable flag then fails its check and callers see empty addresses.
            fis.read(buff);
        } catch (Throwable th) {
            SJcLogUty.error(LOG_FUNCTION, LOG_TITLE, "readGumIpFile", "Failed to read file.", th);
        } finally {
            if (null != fis) {
                try {
                    fis.close();
                } catch (Throwable th2) {
                    SJcLogUty.error(LOG_FUNCTION, LOG_TITLE, "readGumIpFile", "Failed to close file.", th2);
                }
            }
        }
        
        return buff;
    }
	
	/**
	 * <pre>Summary : Get IP Address from byte array</pre>
	 *
	 * @param gumIpFileData IP address information
	 * @param startPos bytes start position of IP address information
	 * @param length bytes length of IP address information
	 * @return String|Gum IP Address
	 */
	private static String getAddressBytes(byte[] gumIpFileData, int startPos, int length) {
	    byte[] addressBytes = new byte[length];
	    // Each address lies inside the 128-byte buffer: Gum1 uses bytes 32..35 (v4) or 32..47
	    // (v6), Gum2 uses bytes 80..83 or 80..95.
	    System.arraycopy(gumIpFileData, startPos, addressBytes, 0, length);
	    
	    String ret = "";
	    try {
            // getByAddress rejects only lengths other than 4 and 16, so with the fixed lengths
            // used here the catch is not reached.
            InetAddress address = InetAddress.getByAddress(addressBytes);
            ret = address.getHostAddress();
        } catch (UnknownHostException e) {
            SJcLogUty.error(LOG_FUNCTION, LOG_TITLE, "getAddressBytes", "Exception occurred.", e);
        }
	    return ret;
	}

	/**
	 * <pre>Summary : Get Gum Host Name List</pre>
	 *
	 * @return List<String>|Gum Host Name list
	 */
	public static List<String> getGumHostNameList() {
	    List<String> gumHostNameList = new ArrayList<String>(4);
	    Properties properties = getGumHostNameFile();

	    String gum1HostNameFlag = properties.getProperty(KEY_HOSTNAMEFLAG_GUM1);
	    if (null == gum1HostNameFlag){
	        gum1HostNameFlag = GUM_HOSTNAME_DISABLE_FLAG;
	    }

	    String gum1HostName = properties.getProperty(KEY_HOSTNAME_GUM1);
	    if (null == gum1HostName){
	        gum1HostName = "";
        }

	    String gum2HostNameFlag = properties.getProperty(KEY_HOSTNAMEFLAG_GUM2);
	    if (null == gum2HostNameFlag){
            gum2HostNameFlag = GUM_HOSTNAME_DISABLE_FLAG;
        }

	    String gum2HostName = properties.getProperty(KEY_HOSTNAME_GUM2);
	    if (null == gum2HostName){
            gum2HostName = "";
        }

	    // Four entries in the order given by HOSTNAME_FLAG_GUM1, HOSTNAME_GUM1, HOSTNAME_FLAG_GUM2
	    // and HOSTNAME_GUM2; a missing flag counts as disabled and a missing name as empty.
	    gumHostNameList.add(gum1HostNameFlag);
	    gumHostNameList.add(gum1HostName);
	    gumHostNameList.add(gum2HostNameFlag);
	    gumHostNameList.add(gum2HostName);

	    return gumHostNameList;
	}
	
	/**
	 * <pre>Summary : Get properties from Gum Hostname Property file</pre>
	 * 
	 * @return Properties|properties from GumHostname.properties
	 */
	public static Properties getGumHostNameFile() {

	    FileInputStream istream = null;
	    Properties properties = new Properties();
	    String basePath = getSnBasePath().toLowerCase().replace("\\", "/");
	    String rootPath = basePath.replace(SN_DKC200_DIR, "");
	    String gumHostNamePropertyPath = rootPath + GUM_HOSTNAME_FILE_PATH;
	    
	    File file = new File(gumHostNamePropertyPath);
	    
	    // A missing or unreadable file yields an empty or partly loaded set instead of an
	    // exception.
	    if (file.exists()) {
	        try {
                istream = new FileInputStream(rootPath + GUM_HOSTNAME_FILE_PATH);
                properties.load(istream);
            } catch (Throwable th) {
                SJcLogUty.error(LOG_FUNCTION, LOG_TITLE, "getGumHostNameList", "Failed to read file.", th);
            } finally {
                if (null != istream) {
                    try {
                        istream.close();
                    } catch (Throwable th2) {
                        SJcLogUty.error(LOG_FUNCTION, LOG_TITLE, "getGumHostNameList", "Failed to close file.", th2);
                    }
                }
            }
	    }else{
	        SJcLogUty.error(LOG_FUNCTION, LOG_TITLE, "getGumHostNameList", "GumHostname.properties is not found.");
	    }

	    return properties;
	}

    /**
     * <pre>Summary : Get Manage User Name</pre>
     *
     * @return String|Manage User Name
     */
    public static String getManageUserName() {
        String manageUserName = "";
        
        byte[] authInfo = readGumAuthFile();
        
        // The length is a little-endian int at bytes 656..659; a short or missing file leaves it
        // 0, which yields an empty area. The user area runs from 16 up to 336, where the password
        // area starts, so at most 320 bytes fit.
        int size = byteArrayToInt(authInfo, USER_LENGTH_POS);
        
        byte[] userIdArea = new byte[size];
        
        System.arraycopy(authInfo, USER_POS, userIdArea, 0, size);
        
        try {
            manageUserName = SJcSecureUty.decryptString(userIdArea);
        } catch (SJcException e) {
            SJcLogUty.error(LOG_FUNCTION, LOG_TITLE, "getManageUserName", "Failed to decript file.", e);
        }

        return manageUserName;
    }
    
    /**
     * <pre>Summary : Get Manage Password</pre>
     *
     * @return String|Manage Password
     */
    public static String getManagePassword() {
        String managePassword = "";
        
        byte[] authInfo = readGumAuthFile();
        
        // The length is a little-endian int at bytes 660..663; the password area runs from 336 up
        // to 656, where the user length sits, so at most 320 bytes fit.
        int size = byteArrayToInt(authInfo, PASSWORD_LENGTH_POS);
        
        byte[] passwordArea = new byte[size];
        
        System.arraycopy(authInfo, PASSWORD_POS, passwordArea, 0, size);
        
        try {
            managePassword = SJcSecureUty.decryptString(passwordArea);
        } catch (SJcException e) {
            SJcLogUty.error(LOG_FUNCTION, LOG_TITLE, "getManagePassword", "Failed to decript file.", e);
        }

        return managePassword;
    }
    
    /**
     * <pre>Summary : Read Gum authentication file</pre>
     *
     * @return byte[]|Gum authentication file data
     */
    private static byte[] readGumAuthFile() {
        byte[] buff = new byte[GUM_AUTH_FILE_DATA_SIZE];
        
        String basePath = getSnBasePath().toLowerCase().replace("\\", "/");
        String rootPath = basePath.replace(SN_DKC200_DIR, "");
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(rootPath+GUM_AUTH_FILE_PATH);
            fis.read(buff);
        } catch (Throwable th) {
            SJcLogUty.error(LOG_FUNCTION, LOG_TITLE, "readGumIpFile", "Failed to read file.", th);
        } finally {
            if (null != fis) {
                try {
                    fis.close();
                } catch (Throwable th2) {
                    SJcLogUty.error(LOG_FUNCTION, LOG_TITLE, "readGumIpFile", "Failed to close file.", th2);
                }
            }
        }
        
        return buff;
    }

    /**
     * <pre>Summary : Convert little endian byte array to int</pre>
     *
     * @param src Target byte array
     * @param start start position in the byte array
     * @return int|int value
     */
    private static int byteArrayToInt(byte[] src, int start) {
        int ret = 0;
        // Returns 0 unless four bytes remain from start, e.g. 672 - 660 = 12 is enough; bytes 05
        // 00 00 00 give 5.
        if (src.length - start >= BYTE_SIZE_OF_INT) {
            // wrap sets the position to start, so getInt reads from that offset and not from index
            // 0.
            ByteBuffer buff = ByteBuffer.wrap(src, start, BYTE_SIZE_OF_INT);
            buff.order(ByteOrder.LITTLE_ENDIAN);
            ret = buff.getInt();
        }
        return ret;
    }
    
    /**
	 * <pre>Summary : Check DKC is MPC</pre>
	 *
	 * @return boolean
	 */
    public static boolean isMPC() {
        
        boolean ret = false;
        
        String path = getCmnBasePath() + SN_MPC_FILE;
        
        File file = new File(path);
        // Only a regular file named mpc.ini counts; a directory of that name does not.
        if (file.isFile()) {
            ret = true;
        }
        return ret;
    }
}
