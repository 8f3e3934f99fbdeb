/*
 * Builds the hardware summary shown for a storage subsystem. makeModelDirect registers two direct
 * fetch requests, one for subsystem information and one for cache capacity. makeDataObject reads
 * back the lists those requests filled and hands them to makeHardwarsSummary. That method copies
 * the first element of each list into public string fields, chooses host name or IP display per
 * controller from environment settings, converts the cache size through the capacity utility, logs
 * the results and writes every field into the managed data object. initGuidance must run to
 * localise the static unit labels, which all instances share.
 */
package lanvivan.sn2.controller.topwindow.information.hardwares;

import java.util.ArrayList;
import java.util.List;

import lanvivan.sn2.com.utility.SJcEnvUty;
import lanvivan.sn2.controller.com.SJctrCapacityUtility;
import lanvivan.sn2.controller.com.SJctrComUtility;
import lanvivan.sn2.controller.com.SJctrGetDirectWrapper;
import lanvivan.sn2.controller.com.SJctrUserController;
import lanvivan.sn2.controller.com.data.SJctrDataObject;
import lanvivan.sn2.controller.com.model.SJctrSimpleDataModel;
import lanvivan.sn2.model.SJmoDataChange;
import lanvivan.sn2.model.SJmoModelMgr;
import lanvivan.sn2.model.connector.SJmoGetDirect;
import lanvivan.sn2.model.connector.inf.SJmoGetKind_IF;
import lanvivan.sn2.model.connector.inf.SJmoGetRange_IF;
import lanvivan.sn2.model.connector.inf.SJmoSearchTerm_IF;
import lanvivan.sn2.model.connector.kind.SJmoGetCacheOnDemand;
import lanvivan.sn2.model.connector.kind.SJmoGetSubsystemInfo;
import lanvivan.sn2.model.data.system.SJmoCacheOnDemand;
import lanvivan.sn2.model.data.system.SJmoSubsystemInfo;

/**
 * Hardwares情報のData Modelを扱うクラスです<br>
 * 容量情報のクラスも保持します<br>
 * 
 */
public class SJctrInformationHardwaresSummaryModel extends SJctrSimpleDataModel {

    // Template Content Key
    public static final String EDIT_SPACE = " ";
    //
    // Common
    public static final String KEY_SUBSYSTEMTYPE= "COM_SUBSYSTEMTYPE";
    /**
     * Template keys under which makeHardwarsSummary stores the summary strings in the managed data
     * object, so the view can look each value up by key.
     */
    public static final String KEY_SERIALNUMBER = "COM_SERIALNUM";
    public static final String KEY_IP           = "COM_IP";
    public static final String KEY_CONTACT      = "COM_CONTACT";
    public static final String KEY_LOCATION     = "COM_LOCATION";
    public static final String KEY_NAME         = "COM_NAME";
    public static final String KEY_MAIN         = "COM_MAIN";
    public static final String KEY_SVP          = "COM_SVP";
    public static final String KEY_CBA          = "COM_CBA";
    public static final String KEY_RMI          = "COM_RMI";
    public static final String KEY_TOTALCACHE   = "COM_TOTALCACHE";

    // IPアドレス（コントローラ別）
    public static final String KEY_IPV4_CTL1 = "COM_IPV4_CTL1";
    public static final String KEY_IPV4_CTL2 = "COM_IPV4_CTL2";
    public static final String KEY_IPV6_CTL1 = "COM_IPV6_CTL1";
    public static final String KEY_IPV6_CTL2 = "COM_IPV6_CTL2";

    // ホスト名（コントローラ別）
    public static final String KEY_HOST_NAME_CTL1 = "COM_HOSTNAME_CTL1";
    public static final String KEY_HOST_NAME_CTL2 = "COM_HOSTNAME_CTL2";

    // Max of capacity
    public static final double lMaxCapa = 1024.0d;
    public static final long lUnitCapa = 1024L;

    // 表示文字列
    public static String sMB = "MB";
    public static String sGB = "GB";
    public static String sTB = "TB";
    public static String sHai = "-";
    public static String sPar = "%";
    public static String sEdit = " ";

    // Summary Content member
    public String sDKCsysName   = "-";
    public String sProductName  = "-";
    public String sSNAddString  = "-";
    public String sIPAddress    = "-";
    public String sDKCsysContact= "-";
    public String sDKCsysLocation="-";
    public String sMainVersion  = "-";
    public String sMibVersion   = "-";
    public String sCbVersion    = "-";
    public String sProgVersion  = "-";
    /**
     * Starts as "0", unlike the other fields. After a successful build it holds the
     * convertCapacity result, which is "-" for a zero size.
     */
    public String sCacheSize    = "0";

    // IPアドレス（コントローラ別）
    public String sIPv4AddressCtl1 = "-";
    public String sIPv4AddressCtl2 = "-";
    public String sIPv6AddressCtl1 = "-";
    public String sIPv6AddressCtl2 = "-";

    // ホスト名（コントローラ別）
    public String sHostNameCtl1 = "-";
    public String sHostNameCtl2 = "-";

    // 容量計算クラス
    private SJctrCapacityUtility capaUtil;


    /**
     * このModelクラスのデータオブジェクトを生成します。<br>
     * 
     * 基底クラスの抽象メソッドを実装<br>
	 * 
	 */
    @Override
    public void makeDataObject() {

        // データ取得
        final List<?> infoSummary = this.getBasicDataList(
        		SJmoGetSubsystemInfo.class);
        // The lists are looked up by request class, so these two classes must match the kinds
        // registered in makeModelDirect or the lists come back without the expected data.
        final List<?> baseSummary = this.getBasicDataList(
        		SJmoGetCacheOnDemand.class);

        // The subsystem-information list goes first and the cache list second, matching the
        // parameter order and the casts inside makeHardwarsSummary.
        makeHardwarsSummary(infoSummary, baseSummary);
    }

    /**
     * 抽象メソッドを実装
     */
    @Override
    protected void makeModelDirect() {

        // SJmoGetSubsystemInfo
        SJmoGetKind_IF kind = new SJmoGetSubsystemInfo();
        // A null range and an empty filter list are passed, so the request carries no range limit
        // or search terms.
        SJmoGetRange_IF range = null;
        final ArrayList<SJmoSearchTerm_IF> filterList = new ArrayList<>();
        SJmoGetDirect direct = new SJmoGetDirect(kind, range, filterList);
        this.directList.add(new SJctrGetDirectWrapper(direct));

        // SJmoGetCacheOnDemand
        kind = new SJmoGetCacheOnDemand();
        range = null;
        // A fresh filter list is built for the second request so that the two wrappers do not
        // share one mutable list.
        final ArrayList<SJmoSearchTerm_IF> filterList1 = new ArrayList<>();
        direct = new SJmoGetDirect(kind, range, filterList1);
        this.directList.add(new SJctrGetDirectWrapper(direct));
    }

    /**
     * ハードウェア情報サマリデータ構築を実行する<br>
     * @param infoSummary       ハードウェア情報<br>
     * @param baseSummary       容量情報<br>
     */
    public void makeHardwarsSummary(final List<?> infoSummary,
                                    final List<?> baseSummary) {

        // 容量計算クラスの取得
        final SJctrComUtility comUtil =
            this.getDataController().getOwner().getComUtility();
        // Fetched on every build, before the data check, so convertCapacity always uses the
        // current owner's capacity utility.
        this.capaUtil = comUtil.getCapacityUtility();

        // データ構築
        if( infoSummary.size() > 0 && baseSummary.size() > 0 ){
            // 内部要素確認
            final SJmoSubsystemInfo  lInformation
                        = (SJmoSubsystemInfo)  infoSummary.get(0);
        	final SJmoCacheOnDemand lCacheCapacity
                        = (SJmoCacheOnDemand)  baseSummary.get(0);

            this.sDKCsysName    = lInformation.getDKCsysName();

            final SJctrUserController uc
                          = this.getDataController().getOwner();
            // The product name comes from the owning user controller, not from the fetched
            // subsystem information.
            this.sProductName   = uc.getProductName();
            this.sSNAddString   = lInformation.getDKCSNAddString();

            // The code reads this list as index 0 = controller 1 flag, 1 = controller 1 host name,
            // 2 = controller 2 flag, 3 = controller 2 host name. It needs at least three entries,
            // and four when the controller 2 flag is "1".
            final List<String> hostNameList = SJcEnvUty.getGumHostNameList();
            final String gumHostNameFlagCtl1 = hostNameList.get(0);
            final String gumHostNameFlagCtl2 = hostNameList.get(2);
            // Controller 1
            if ( gumHostNameFlagCtl1.equals("1") ) {
                // Host Name使用
                final String gumHostNameCtl1 = hostNameList.get(1);
                // Flag "1" means show the host name. An empty host name is displayed as "-", for
                // example ["1","","0"] gives sHostNameCtl1 = "-".
                if ( gumHostNameCtl1.equals("") )
                    this.sHostNameCtl1 = "-";
                else this.sHostNameCtl1 = gumHostNameCtl1;
                // Host Nameを使用しているので、
                // IPアドレスは取得しない。
                this.sIPv4AddressCtl1 = "-";
                // In host-name mode both IP fields are forced to "-", so a controller never shows
                // a host name and an address together.
                this.sIPv6AddressCtl1 = "-";
            } else {
                // Host Name非使用
                // Host Name
                this.sHostNameCtl1 = "-";

                // IPv4
                final String IPv4Ctl1 = SJcEnvUty.getGum1v4Address();
                // An empty IPv4 address, or one equal to INVALID_GUM_IP, shows as "-". IPv6 is
                // checked only for the empty string.
                if (IPv4Ctl1.equals("") ||
                	IPv4Ctl1.equals(SJcEnvUty.INVALID_GUM_IP) )
                    this.sIPv4AddressCtl1 = "-";
                else this.sIPv4AddressCtl1 = IPv4Ctl1;
                // IPv6
                final String IPv6Ctl1=SJcEnvUty.getGum1v6Address();
                if (IPv6Ctl1.equals("")) this.sIPv6AddressCtl1 = "-";
                else this.sIPv6AddressCtl1 = IPv6Ctl1;
            }

            // Controller 2
            if ( gumHostNameFlagCtl2.equals("1") ) {
                // Host Name使用
                final String gumHostNameCtl2 = hostNameList.get(3);
                // Controller 2 follows the same rules as controller 1, using list index 3 for the
                // host name and the controller 2 address getters.
                if ( gumHostNameCtl2.equals("") )
                    this.sHostNameCtl2 = "-";
                else this.sHostNameCtl2 = gumHostNameCtl2;
                // Host Nameを使用しているので、
                // IPアドレスは取得しない。
                this.sIPv4AddressCtl2 = "-";
                this.sIPv6AddressCtl2 = "-";
            } else {
                // Host Name非使用
                // Host Name
                this.sHostNameCtl2 = "-";

                // IPv4
                final String IPv4Ctl2 = SJcEnvUty.getGum2v4Address();
                if (IPv4Ctl2.equals("") ||
                	IPv4Ctl2.equals(SJcEnvUty.INVALID_GUM_IP)) {
                    this.sIPv4AddressCtl2 = "-";
                } else {
                    this.sIPv4AddressCtl2 = IPv4Ctl2;
                }

                // IPv6
                final String IPv6Ctl2 = SJcEnvUty.getGum2v6Address();
                if (IPv6Ctl2.equals(""))
                    this.sIPv6AddressCtl2 = "-";
                else this.sIPv6AddressCtl2 = IPv6Ctl2;
            }
            // These values are copied exactly as the subsystem information returns them, with no
            // "-" substitution for empty strings.
            this.sDKCsysContact  = lInformation.getDKCsysContact();
            this.sDKCsysLocation = lInformation.getDKCsysLocation();
            this.sMainVersion   = lInformation.getDKCMainVersion();
            this.sMibVersion    = lInformation.getDKCMibVersion();
            this.sCbVersion     = lInformation.getDKCCbVersion();
            this.sProgVersion   = lInformation.getServProgVersion();
            // Cache容量のConvert
            this.sCacheSize = this.convertCapacity(
            				  lCacheCapacity.getPresentCacheSize());

            // Log出力
            this.getLogUty().putlog(
                "Hardwars","Subsystem Name = "    + this.sDKCsysName);
            // The log labels differ from the field names. "Subsystem Type" logs the product name,
            // "SVP Version" logs sMibVersion and "RMI Server" logs sProgVersion.
            this.getLogUty().putlog(
                "Hardwars","Subsystem Type = "    + this.sProductName);
            this.getLogUty().putlog(
                "Hardwars","Serial Number = "     + this.sSNAddString);
            this.getLogUty().putlog(
                "Hardwars","IPv4 Address = "
                 + this.sIPv4AddressCtl1 + ","
                 + this.sIPv4AddressCtl2);
            this.getLogUty().putlog(
                "Hardwars","IPv6 Address = "
                 + this.sIPv6AddressCtl1 + ","
                 + this.sIPv6AddressCtl2);
            this.getLogUty().putlog(
                "Hardwars","Host Name = "
                 + this.sHostNameCtl1 + ","
                 + this.sHostNameCtl2);
            this.getLogUty().putlog(
                "Hardwars","Contact = "   + this.sDKCsysContact);
            this.getLogUty().putlog(
                "Hardwars","Location = "  + this.sDKCsysLocation);
            this.getLogUty().putlog(
                "Hardwars","Main Version = "      + this.sMainVersion);
            this.getLogUty().putlog(
                "Hardwars","SVP Version = "       + this.sMibVersion);
            this.getLogUty().putlog(
                "Hardwars","CB Version = "        + this.sCbVersion);
            this.getLogUty().putlog(
                "Hardwars","RMI Server = "        + this.sProgVersion);
            // Logs the raw KB value from the cache object, not the converted sCacheSize string, so
            // the log and the display can differ in form.
            this.getLogUty().putlog(
                "Hardwars","Cache Size = "
                                             +lCacheCapacity.getPresentCacheSize());
        }

        // Managerへset
        final SJctrDataObject summaryData = 
        		this.getManageData();
        // Common
        summaryData.setData(KEY_NAME, this.sDKCsysName);
        // This write and the ones that follow run whether or not the data branch ran, so the view
        // always receives a value for each of these keys.
        summaryData.setData(KEY_SUBSYSTEMTYPE, this.sProductName);
        summaryData.setData(KEY_SERIALNUMBER, this.sSNAddString);
        // IPアドレス
        summaryData.setData(KEY_IPV4_CTL1, this.sIPv4AddressCtl1);
        summaryData.setData(KEY_IPV4_CTL2, this.sIPv4AddressCtl2);
        summaryData.setData(KEY_IPV6_CTL1, this.sIPv6AddressCtl1);
        summaryData.setData(KEY_IPV6_CTL2, this.sIPv6AddressCtl2);
        // ホスト名
        summaryData.setData(KEY_HOST_NAME_CTL1, this.sHostNameCtl1);
        summaryData.setData(KEY_HOST_NAME_CTL2, this.sHostNameCtl2);
        // Common
        summaryData.setData(KEY_CONTACT, this.sDKCsysContact);
        summaryData.setData(KEY_LOCATION, this.sDKCsysLocation);
        summaryData.setData(KEY_MAIN, this.sMainVersion);
        // The SVP key takes the MIB version and the RMI key takes the program version, matching
        // the log labels above.
        summaryData.setData(KEY_SVP, this.sMibVersion);
        summaryData.setData(KEY_CBA, this.sCbVersion);
        summaryData.setData(KEY_RMI, this.sProgVersion);
        summaryData.setData(KEY_TOTALCACHE, this.sCacheSize);
    }

    /**
     * このBasicDataからDKCsysName（Generic ID）を返す。
     */
    public static String getSystemName(final SJmoSubsystemInfo info) {
        // A null or empty name falls back to the user controller's static storage system type
        // string.
        String retValue = info.getDKCsysName();
        if( retValue == null ||
            retValue.length() == 0 )
        {
        	// 取得不可の場合はストレージシステム種別
        	retValue = SJctrUserController.strStogageSystemType;
        }

        return retValue;
    }

    /**
     * 製品名を返す。
     * @deprecated
     */
    @Deprecated
    public static String getProductName()
    {
        final SJmoDataChange mochg
                    = SJmoModelMgr.getModelMgr().getDataChange();

        // Resolved by the model manager's data-change object with a null argument, so the result
        // does not depend on any instance of this class.
        final String sProductName = mochg.ChangeProductName(null);

        return sProductName;
    }

    /**
     * <p>１群情報の容量データを単位変換する</p>
     * @param lPara  変換するKByte単位サイズ <br>
     * @return TB, GB, MB表記の容量文字列 <br>
     */
    String convertCapacity(final long lPara){

        // 戻り値の準備
        // 0:"-", 負値:"?"
        String ret = "?";
        // Zero is checked before the utility check, so a zero size yields "-" even when capaUtil
        // is null. Negative sizes, and positive sizes without a utility, yield "?".
        if (lPara == 0) {
            // 0:"-"
            return "-";
        }

        // The input is tagged as KB and converted into the utility's block value. toUnitString
        // then formats that block as a unit string.
        if( this.capaUtil != null &&
        	lPara > 0 )
        {
        	// KByte値をValueとし
            final long block
                    = this.capaUtil.valueOf(
                    		lPara,
                    		SJctrCapacityUtility.UNIT.KB);
        	// BlockからUnit文字列を取得
            ret = this.capaUtil.toUnitString(block);
        }

        // 文字列が完成
        return ret;
    }

    /**
     * ガイドデータの読み込み設定実装
     */
    @Override
    public void initGuidance(final SJctrComUtility util) {
        // ガイドデータの取得
        sMB = util.getGuidance("COMMON", "MB");
        // The guidance is read from the "COMMON" section. Because the targets are static fields,
        // the new labels apply to all instances.
        sGB = util.getGuidance("COMMON", "GB");
        sTB = util.getGuidance("COMMON", "TB");
        sHai = util.getGuidance("COMMON", "BAR");
        sPar = util.getGuidance("COMMON", "PERCENT");

        // sEdit is localised from "EDIT_SUBSYSTEM", while the constant EDIT_SPACE keeps its fixed
        // single space. The superclass initialisation runs after these assignments.
        sEdit = util.getGuidance("COMMON", "EDIT_SUBSYSTEM");
        // スーパークラスの設定
        super.initGuidance(util);
    }

	/**
	 * @return sDKCsysName
	 */
	public String getSDKCsysName() {
		return this.sDKCsysName;
	}

	/**
	 * @return sProductName
	 */
	public String getSProductName() {
		// Returns the user controller's product name once a build has filled it, otherwise "-".
		return this.sProductName;
	}

	/**
	 * @return sSNAddString
	 */
	public String getSSNAddString() {
		return this.sSNAddString;
	}

	/**
	 * @return sIPAddress
	 */
	public String getSIPAddress() {
		return this.sIPAddress;
	}

	/**
	 * @return sDKCsysContact
	 */
	public String getSDKCsysContact() {
		return this.sDKCsysContact;
	}

	/**
	 * @return sDKCsysLocation
	 */
	public String getSDKCsysLocation() {
		return this.sDKCsysLocation;
	}

	/**
	 * @return sMainVersion
	 */
	public String getSMainVersion() {
		return this.sMainVersion;
	}

	/**
	 * @return sMibVersion
	 */
	public String getSMibVersion() {
		return this.sMibVersion;
	}

	/**
	 * @return sProgVersion
	 */
	public String getSProgVersion() {
		return this.sProgVersion;
	}

	/**
	 * @return sCacheSize
	 */
	public String getSCacheSize() {
		// Returns "0" before any successful build, "-" when the fetched size was zero, "?" when it
		// was negative or no capacity utility was set, and otherwise the unit string.
		return this.sCacheSize;
	}

}
