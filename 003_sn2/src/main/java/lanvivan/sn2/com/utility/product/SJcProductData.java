/*
 * Gathers identity and version details of the product and its storage for SJcProductInterface,
 * reading dkc.properties through getProperties, ProductData.properties through SJcFileUty, English
 * guidance text through SJcWordUty, and a one-line cb.inf file. dkc.properties and cb.inf are
 * opened anew on every call, so nothing is cached between calls. Derived values are chained:
 * getLanguageList and getCopylight depend on getVenderID, which slices the config version read by
 * getProperties, and getSerialNumber pads getShortSerialNumber. Most methods catch Exception, log
 * it with the shared szMsg field, and return a fallback such as "UNKNOWN", "HIE", "EN" or null
 * instead of throwing.
 */
package lanvivan.sn2.com.utility.product;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import lanvivan.serverux.data.RmiClassLibVersionSx;
import lanvivan.sn2.base.property.SJbaseSystemPropertiesConst;
import lanvivan.sn2.com.utility.SJcEnvUty;
import lanvivan.sn2.com.utility.SJcFileUty;
import lanvivan.sn2.com.utility.SJcLogUty;
import lanvivan.sn2.com.utility.SJcWordUty;
import lanvivan.sn2.com.utility.guidance.inf.SJcGuidanceHandleInterface;
import lanvivan.sn2.com.utility.product.inf.SJcProductInterface;

public class SJcProductData implements SJcProductInterface
{
	private final String	LOG_FUNCTION		= "SJcProductData";

	/**
	 * Resolved at runtime, so a subclass would log under its own simple name rather than
	 * SJcProductData.
	 */
	private final String	LOG_TITLE			= this.getClass().getSimpleName();

	// メッセージ
	private String			szMsg;

	/**
	 * 	メーカーを返却
	 * 		@return String
	 */
	@Override
	public String getVenderName()
	{
		String	LOG_SUBTITLE	= "getVenderName";

		try
		{
			// Guidance is always read in English, regardless of what getLanguageList returns; the
			// vendor name is key VENDERNAME in section COMMON.
			SJcGuidanceHandleInterface clsGuid	= SJcWordUty.getGuidanceInfo("EN");
			return	clsGuid.getGuidance("COMMON", "VENDERNAME");
		}
		catch(Exception e)
		{
			szMsg	= "Exception.";
			SJcLogUty.getLogger().error(LOG_FUNCTION, LOG_TITLE, "getVenderName", szMsg, e);
			return "UNKNOWN";
		}
	}

	/**
	 * 	メーカーIDを返却
	 * 		@return String
	 */
	@Override
	public String getVenderID()
	{
		String	LOG_SUBTITLE	= "getVenderID";

		try
		{
			String configVer	= getProperties("com.hitachi.lanvivan.config.version");
			// Takes the characters at indexes 9 and 10; a version shorter than 11 characters,
			// including the "UNKNOWN" fallback of getProperties, throws here and ends in the "HIE"
			// return below.
			String venderIDStr	= configVer.substring(9, 11);

			// Default used when no row of CnvVenderList matches the two-character code.
			String result	= "HIE";
			// Rows are pairs of code and vendor ID; the first row whose column 0 equals the code
			// wins and its column 1 is returned.
			for(int i=0; i<SJcProductConst.CnvVenderList.length; i++)
			{
				if(SJcProductConst.CnvVenderList[i][0].equals(venderIDStr))
				{
					result = SJcProductConst.CnvVenderList[i][1];
					break;
				}
			}
			
			return result;
		}
		catch(Exception e)
		{
			szMsg	= "Exception.";
			SJcLogUty.getLogger().error(LOG_FUNCTION, LOG_TITLE, "getVenderID", szMsg, e);
			return "HIE";
		}
	}

	/**
	 * シリアル番号 (10桁固定で返却)
	 * @return	String		xxxxxxxxxx
	 */
	@Override
	public String getSerialNumber()
	{
		String	LOG_SUBTITLE	= "getSerialNumber";

		int		size;
		int		remain;

		try
		{
			String	shortSerialNum	= getShortSerialNumber();

			size	= shortSerialNum.length();
			// Left-pads with zeros to 10 characters, e.g. "12345" gives remain 5 and "0000012345";
			// the fallback "UNKNOWN" becomes "000UNKNOWN".
			remain	= 10 - size;

			StringBuffer	buf		= new StringBuffer();
			// A serial longer than 10 characters makes remain negative, so it is returned unpadded
			// and longer than 10.
			if(remain > 0)
			{
				for(int i = 0; i < remain; i++)
				{
					buf.append("0");
				}
			}
			buf.append(shortSerialNum);

			return	buf.toString();
		}
		catch(Exception e)
		{
			szMsg	= "Exception.";
			SJcLogUty.getLogger().error(LOG_FUNCTION, LOG_TITLE, "getSerialNumber", szMsg, e);
			return "UNKNOWN";
		}
	}

	/**
	 * シリアル番号を取得
	 * @return	String
	 */
	@Override
	public String getShortSerialNumber()
	{
		String	LOG_SUBTITLE	= "getShortSerialNumber";

		try
		{
			// getProperties catches its own failures, so a missing file or key surfaces here as
			// "UNKNOWN" rather than through this catch.
			return	getProperties("com.hitachi.lanvivan.storage.serialnumber");
		}
		catch(Exception e)
		{
			szMsg	= "Exception.";
			SJcLogUty.getLogger().error(LOG_FUNCTION, LOG_TITLE, "getShortSerialNumber", szMsg, e);
			return "UNKNOWN";
		}
	}

	/**
	 * プロダクト名を取得
	 * @return	String
	 */
	@Override
	public String getProductName()
	{
		String	LOG_SUBTITLE	= "getProductName";

		try
		{
			SJcGuidanceHandleInterface clsGuid	= SJcWordUty.getGuidanceInfo("EN");
			// The product name comes from key MACHINETYPENAME, while getManagerAppName uses key
			// PRODUCTNAME of the same section.
			return	clsGuid.getGuidance("COMMON", "MACHINETYPENAME");
		}
		catch(Exception e)
		{
			szMsg	= "Exception.";
			SJcLogUty.getLogger().error(LOG_FUNCTION, LOG_TITLE, "getProductName", szMsg, e);
			return "UNKNOWN";
		}
	}

	/**
	 * 管理アプリケーション名を取得
	 * @return	String
	 */
	@Override
	public String getManagerAppName()
	{
		String	LOG_SUBTITLE	= "getManagerAppName";

		try
		{
			SJcGuidanceHandleInterface clsGuid	= SJcWordUty.getGuidanceInfo("EN");
			return	clsGuid.getGuidance("COMMON", "PRODUCTNAME");
		}
		catch(Exception e)
		{
			szMsg	= "Exception.";
			SJcLogUty.getLogger().error(LOG_FUNCTION, LOG_TITLE, "getManagerAppName", szMsg, e);
			return "UNKNOWN";
		}
	}

	/**
	 * 	UserSystemNameを取得
	 * 		@return String
	 */
	@Override
	public String getUserSystemName()
	{
		String	LOG_SUBTITLE	= "getUserSystemName";

		try
		{
			String	szDirectory	= SJbaseSystemPropertiesConst.SN_DIRECTORY_BASE_INIT;
			String	szFile		= "ProductData.properties";
			// ProductData.properties is loaded again on each call; a missing UserSystemName key
			// yields "UNKNOWN" through the getProperty default.
			Properties prop	= SJcFileUty.loadProperties(szDirectory, szFile);
			return prop.getProperty("UserSystemName", "UNKNOWN");
		}
		catch(Exception e)
		{
			szMsg	= "Exception.";
			SJcLogUty.getLogger().error(LOG_FUNCTION, LOG_TITLE, "getUserSystemName", szMsg, e);
			return "UNKNOWN";
		}
	}

	/**
	 * 	UserLocationを取得
	 * 		@return String
	 */
	@Override
	public String getUserLocation()
	{
		String	LOG_SUBTITLE	= "getUserLocation";

		try
		{
			String	szDirectory	= SJbaseSystemPropertiesConst.SN_DIRECTORY_BASE_INIT;
			String	szFile		= "ProductData.properties";
			// Same file and defaulting as getUserSystemName, keyed on UserLocation.
			Properties prop	= SJcFileUty.loadProperties(szDirectory, szFile);
			return prop.getProperty("UserLocation", "UNKNOWN");
		}
		catch(Exception e)
		{
			szMsg	= "Exception.";
			SJcLogUty.getLogger().error(LOG_FUNCTION, LOG_TITLE, "getUserLocation", szMsg, e);
			return "UNKNOWN";
		}
	}

	/**
	 * 	コンタクト情報を取得
	 * 		@return String
	 */
	@Override
	public String getUserContact()
	{
		String	LOG_SUBTITLE	= "getUserContact";

		try
		{
			String	szDirectory	= SJbaseSystemPropertiesConst.SN_DIRECTORY_BASE_INIT;
			String	szFile		= "ProductData.properties";
			// Same file and defaulting as getUserSystemName, keyed on UserContact.
			Properties prop	= SJcFileUty.loadProperties(szDirectory, szFile);
			return prop.getProperty("UserContact", "UNKNOWN");
		}
		catch(Exception e)
		{
			szMsg	= "Exception.";
			SJcLogUty.getLogger().error(LOG_FUNCTION, LOG_TITLE, "getUserContact", szMsg, e);
			return "UNKNOWN";
		}
	}

	/**
	 * マイクロバージョンリスト (key: SVP, CONFIG)
	 * @return	HashMap
	 */
	@Override
	public HashMap<String, String> getMicroVersionList()
	{
		String	LOG_SUBTITLE	= "getMicroVersionList";

		try
		{
			// Holds exactly two entries, SVP and CONFIG; either value may be "UNKNOWN" when
			// dkc.properties or the key cannot be read.
			HashMap<String, String> mpRet	= new HashMap<String, String>();

			String sSvpVer	= getProperties("com.hitachi.lanvivan.software.version");
			String sConfigVer	= getProperties("com.hitachi.lanvivan.config.version");

			mpRet.put("SVP", sSvpVer);
			mpRet.put("CONFIG", sConfigVer);

			return mpRet;
		}
		catch(Exception e)
		{
			szMsg	= "Exception.";
			SJcLogUty.getLogger().error(LOG_FUNCTION, LOG_TITLE, "getMicroVersionList", szMsg, e);
			// Unlike the other getters this fallback is null, so callers must check before using
			// the map.
			return null;
		}
	}

	/**
	 * CBバージョンを取得
	 * cb.inf ファイルを読み込んで取得
	 * @return	String
	 */
	@Override
	public String getCbVersion()
	{
		// The subpath is appended directly to the base path, and the overload then adds "/cb.inf"
		// to it.
		String cbInfFilePath = SJcEnvUty.getSnBasePath() + "mp/pc";

		return getCbVersion(cbInfFilePath);
	}

	/**
	 * CBバージョンを取得
	 * cb.inf ファイルを読み込んで取得
	 * @return	String
	 */
	@Override
	public String getCbVersion(String path)
	{
		String		LOG_SUBTITLE	= "getCbVersion";

		szMsg	= "Start.";
		SJcLogUty.getLogger().trace(LOG_FUNCTION, LOG_TITLE, "getCbVersion", szMsg);

		BufferedReader br = null;

		try
		{
			String ret = null;
			String str = null;
			List<String> strBuf = new ArrayList<String>();

			String cbInfFilePath = path + "/cb.inf";
			File cbInfFile = new File(cbInfFilePath);
			// A missing file is reported through the FileNotFoundException branch, logged
			// separately from other failures, and returns null.
			if (!cbInfFile.exists()) {
				throw new FileNotFoundException();
			}

			// FileReader decodes with the platform default charset; every line is collected so the
			// count can be checked.
			FileReader fr = new FileReader(cbInfFile);
			br = new BufferedReader(fr);
			while ( (str = br.readLine()) != null)
			{
				strBuf.add(str);
			}
			// cb.inf は1行のみであること
			if (strBuf.size() != 1) {
				// An empty file (zero lines) or one with several lines lands here and returns
				// null; a single line ending in a newline still counts as one line.
				throw new Exception();
			}
			ret = strBuf.get(0);

			szMsg	= "End.";
			SJcLogUty.getLogger().trace(LOG_FUNCTION, LOG_TITLE, "getCbVersion", szMsg);

			return ret;
		}
		catch(FileNotFoundException e)
		{
			szMsg	= "FileNotFoundException.";
			SJcLogUty.getLogger().error(LOG_FUNCTION, LOG_TITLE, "getCbVersion", szMsg, e);
			return null;
		}
		catch(IOException e)
		{
			szMsg	= "IOException.";
			SJcLogUty.getLogger().error(LOG_FUNCTION, LOG_TITLE, "getCbVersion", szMsg, e);
			return null;
		}
		catch(Exception e)
		{
			szMsg	= "Exception.";
			SJcLogUty.getLogger().error(LOG_FUNCTION, LOG_TITLE, "getCbVersion", szMsg, e);
			return null;
		}
		finally
		{
			// Closing the BufferedReader also closes the wrapped FileReader; a close failure is
			// only logged as a warning, so the result already chosen is still returned.
			if (br != null) {
				try {
					br.close();
				} catch (Exception e) {
					szMsg = "Exception.";
					SJcLogUty.getLogger().warn(LOG_FUNCTION, LOG_TITLE, "getCbVersion", szMsg, e);
				}
			}
		}
	}

	/**
	 * 	LanguageListを取得(メーカーIDに対応する言語、該当なしは"EN")
	 * 		@return String
	 */
	@Override
	public String getLanguageList()
	{
		String	LOG_SUBTITLE	= "getLanguageList";

		try
		{
			// getVenderID catches its own errors and falls back to "HIE", which is then looked up
			// in CnvLangList like any other ID.
			String venderID	= getVenderID();
			String result	= "EN";
			for(int i=0; i<SJcProductConst.CnvLangList.length; i++)
			{
				if(SJcProductConst.CnvLangList[i][0].equals(venderID))
				{
					result = SJcProductConst.CnvLangList[i][1];
					break;
				}
			}
			return result;
		}
		catch(Exception e)
		{
			szMsg	= "Exception.";
			SJcLogUty.getLogger().error(LOG_FUNCTION, LOG_TITLE, "getLanguageList", szMsg, e);
			return "EN";
		}
	}

	/**
	 * 	dkc.propertiesを読み込む
	 * 		@return String	キーに対応する値 (取得できない場合は"UNKNOWN")
	 */
	@Override
	public String getProperties(String Key)
	{
		String	LOG_SUBTITLE	= "getProperties";

		InputStream	inputStream	= null;
		try
		{
			// dkc.properties sits one directory above the SN base path and is re-read on every
			// call, so edits take effect without a restart.
			String	dkcPropertiesFilePath = SJcEnvUty.getSnBasePath() + "../dkc.properties";
			Properties prop	= new Properties();
			inputStream	= new FileInputStream(new File(dkcPropertiesFilePath));
			prop.load(inputStream);
			// A missing key returns "UNKNOWN", the same value as a read failure, so callers cannot
			// tell the two apart.
			return prop.getProperty(Key, "UNKNOWN");
		}
		catch(Exception e)
		{
			szMsg	= "Exception.";
			SJcLogUty.getLogger().error(LOG_FUNCTION, LOG_TITLE, "getProperties", szMsg, e);
			return "UNKNOWN";
		}
		finally
		{
			// Failures while closing are ignored silently, so they never replace the value already
			// returned.
			try
			{
				if(inputStream != null)
				{
					inputStream.close();
				}
			}
			catch (Exception e)
			{
			}
		}
	}

	/**
	 * 	著作権表記を取得
	 * 		@return String
	 */
	@Override
	public String getCopylight()
	{
		String	LOG_SUBTITLE	= "getCopylight";

		try
		{
			String	szRet	= "UNKNOWN";
			RmiClassLibVersionSx clsRCLV = new RmiClassLibVersionSx();
			String	szVenderID	= getVenderID();
			// Only the exact vendor ID "HPE" selects strCopyrightHP; every other ID, including the
			// "HIE" fallback, gets strCopyright.
			if(szVenderID.equals("HPE"))
			{
				szRet	= clsRCLV.strCopyrightHP;
			}
			else
			{
				szRet	= clsRCLV.strCopyright;
			}
			return	szRet;
		}
		catch(Exception e)
		{
			szMsg	= "Exception.";
			SJcLogUty.getLogger().error(LOG_FUNCTION, LOG_TITLE, "getCopylight", szMsg, e);
			return "UNKNOWN";
		}
	}

	/**
	 * モデルの完全名称を取得
	 * @return	String
	 */
	private String getFullModel()
	{
		String	LOG_SUBTITLE	= "getFullModel";

		try
		{
			// Full model string from dkc.properties; getModel slices it further.
			return	getProperties("com.hitachi.lanvivan.storage.model");
		}
		catch(Exception e)
		{
			szMsg	= "Exception.";
			SJcLogUty.getLogger().error(LOG_FUNCTION, LOG_TITLE, "getFullModel", szMsg, e);
			return "UNKNOWN";
		}
	}

	/**
	 * モデルを取得
	 * @return	String
	 */
	@Override
	public String getModel()
	{
		String	LOG_SUBTITLE	= "getModel";

		try
		{
			String	fullModel	= getFullModel();
			// Returns the characters at indexes 2 and 3, e.g. "ABCDEF" gives "CD"; a shorter
			// string throws and yields "UNKNOWN", but the fallback "UNKNOWN" itself is long enough
			// and gives "KN".
			return	fullModel.substring(2, 4);
		}
		catch(Exception e)
		{
			szMsg	= "Exception.";
			SJcLogUty.getLogger().error(LOG_FUNCTION, LOG_TITLE, "getModel", szMsg, e);
			return "UNKNOWN";
		}
	}

	/**
	 * 	ストレージID取得
	 * 		@return String
	 */
	@Override
	public String getDkcId()
	{
		String	LOG_SUBTITLE	= "getDkcId";

		try
		{
			// Passed through unchanged from dkc.properties, so a missing key or file returns
			// "UNKNOWN".
			return	getProperties("com.hitachi.lanvivan.storage.dkcid");
		}
		catch(Exception e)
		{
			szMsg	= "Exception.";
			SJcLogUty.getLogger().error(LOG_FUNCTION, LOG_TITLE, "getDkcId", szMsg, e);
			return "UNKNOWN";
		}
	}
}
