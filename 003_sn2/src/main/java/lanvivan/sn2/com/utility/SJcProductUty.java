/*
 * Static helper that answers product identity, version and user-detail queries by delegating to a
 * product plugin object. Every public getter calls getProduct, which reads a plugin properties
 * file under the data directory, instantiates the class named by its first entry, and then
 * forwards the call to the matching SJcProductInterface method. Nothing is cached, so each call
 * reloads the file and creates a fresh instance. Any exception, including an empty plugin list, is
 * logged and turned into a fixed fallback value rather than reaching the caller. Each public
 * getter logs Start and End debug lines, and every method shares the static message field when it
 * logs.
 */
package lanvivan.sn2.com.utility;

import java.util.HashMap;
import java.util.ListIterator;

import lanvivan.sn2.base.property.SJbaseSystemPropertiesConst;
import lanvivan.sn2.com.SJcException;
import lanvivan.sn2.com.plugin.SJcPluginItem;
import lanvivan.sn2.com.plugin.SJcPluginList;
import lanvivan.sn2.com.utility.product.inf.SJcProductInterface;

/**
 * This class defines product utilities.
 */
public class SJcProductUty {

	/** constants */
	private static final String LOG_FUNCTION = SJcProductUty.class.getSimpleName();
	private static final String LOG_TITLE = "SJcProductUty";
	/**
	 * Mutable static holding the last log message text; each method overwrites it right before the
	 * log call that reads it, so its value between calls has no meaning.
	 */
	private static String szMsg;

	/**
	 * Private constructor keeps the class a static-only holder; the shown code never creates an
	 * instance.
	 */
	private SJcProductUty() {
		super();
	}

    /**
     * get vender name
     * @return vender name
     */
    public static String getVenderName() {
        final String LOG_SUBTITLE = "getVenderName";
        
        // The try covers both plugin loading and the delegate call, so a missing file, an
        // unloadable class or an empty plugin list all end in the catch. With an empty list
        // getProduct returns null, and calling the getter on it throws NullPointerException, which
        // this catch also handles.
        try {
            SJcLogUty.getLogger().debug(LOG_TITLE,LOG_FUNCTION,LOG_SUBTITLE,"Start.");
            SJcProductInterface clsProduct =  getProduct();
            return clsProduct.getVenderName();
        }catch (Exception e) {
            szMsg = "Exception.";
            SJcLogUty.getLogger().error(LOG_TITLE, LOG_FUNCTION, LOG_SUBTITLE, szMsg, e);

            // Fallback used when no product can be resolved; callers cannot tell it apart from a
            // plugin that itself reports this text.
            return "UNKNOWN";
        }finally {
            szMsg = "End.";
            SJcLogUty.getLogger().debug(LOG_TITLE,LOG_FUNCTION,LOG_SUBTITLE,szMsg);
        }
    }
    
    /*
     * get for VenderId
     * 
     * return vender id
     */
    public static String getVenderID() {
        final String LOG_SUBTITLE = "getVenderID";
        
        try {
            SJcLogUty.getLogger().debug(LOG_TITLE,LOG_FUNCTION,LOG_SUBTITLE,"Start.");
            SJcProductInterface clsProduct =  getProduct();
            // Whatever the plugin returns, null included, is passed back unchanged; only a thrown
            // exception leads to the fallback.
            return clsProduct.getVenderID();
        }catch (Exception e) {
            szMsg = "Exception.";
            SJcLogUty.getLogger().error(LOG_TITLE, LOG_FUNCTION, LOG_SUBTITLE, szMsg, e);

            return "UNKNOWN";
        }finally {
            szMsg = "End.";
            SJcLogUty.getLogger().debug(LOG_TITLE,LOG_FUNCTION,LOG_SUBTITLE,szMsg);
        }
    }
    
    /**
     * get Serial number
     * @return serial number
     */
    public static String getSerialNumber() {
        final String LOG_SUBTITLE = "getSerialNumber";
        
        try {
            SJcLogUty.getLogger().debug(LOG_TITLE,LOG_FUNCTION,LOG_SUBTITLE,"Start.");
            SJcProductInterface clsProduct =  getProduct();
            return clsProduct.getSerialNumber();
        }catch (Exception e) {
            szMsg = "Exception.";
            SJcLogUty.getLogger().error(LOG_TITLE, LOG_FUNCTION, LOG_SUBTITLE, szMsg, e);

            // Serial number lookups fall back to "HIE" rather than "UNKNOWN", so code checking the
            // result for failure must expect this literal.
            return "HIE";
        }finally {
            szMsg = "End.";
            SJcLogUty.getLogger().debug(LOG_TITLE,LOG_FUNCTION,LOG_SUBTITLE,szMsg);
        }
    }
    
    /*
     * get short serial number
     * 
     * return short serial number
     */
    public static String getShortSerialNumber() {
        final String LOG_SUBTITLE = "getShortSerialNumber";
        
        try {
            SJcLogUty.getLogger().debug(LOG_TITLE,LOG_FUNCTION,LOG_SUBTITLE,"Start.");
            SJcProductInterface clsProduct =  getProduct();
            return clsProduct.getShortSerialNumber();
        }catch (Exception e) {
            szMsg = "Exception.";
            SJcLogUty.getLogger().error(LOG_TITLE, LOG_FUNCTION, LOG_SUBTITLE, szMsg, e);

            // Same fallback as getSerialNumber, so the short and full serial forms agree when the
            // plugin cannot be loaded.
            return "HIE";
        }finally {
            szMsg = "End.";
            SJcLogUty.getLogger().debug(LOG_TITLE,LOG_FUNCTION,LOG_SUBTITLE,szMsg);
        }
    }
    
    /**
     * get product name
     * @return product name
     */
    public static String getProductName() {
        final String LOG_SUBTITLE = "getProductName";
        
        try {
            SJcLogUty.getLogger().debug(LOG_TITLE,LOG_FUNCTION,LOG_SUBTITLE,"Start.");
            SJcProductInterface clsProduct =  getProduct();
            return clsProduct.getProductName();
        }catch (Exception e) {
            szMsg = "Exception.";
            SJcLogUty.getLogger().error(LOG_TITLE, LOG_FUNCTION, LOG_SUBTITLE, szMsg, e);

            return "UNKNOWN";
        }finally {
            szMsg = "End.";
            SJcLogUty.getLogger().debug(LOG_TITLE,LOG_FUNCTION,LOG_SUBTITLE,szMsg);
        }
    }
    
    /**
     * get ManagerApp name
     * @return ManagerApp name
     */
    public static String getManagerAppName() {
        final String LOG_SUBTITLE = "getManagerAppName";
        
        try {
            SJcLogUty.getLogger().debug(LOG_TITLE,LOG_FUNCTION,LOG_SUBTITLE,"Start.");
            SJcProductInterface clsProduct =  getProduct();
            return clsProduct.getManagerAppName();
        }catch (Exception e) {
            szMsg = "Exception.";
            SJcLogUty.getLogger().error(LOG_TITLE, LOG_FUNCTION, LOG_SUBTITLE, szMsg, e);

            return "UNKNOWN";
        }finally {
            szMsg = "End.";
            SJcLogUty.getLogger().debug(LOG_TITLE,LOG_FUNCTION,LOG_SUBTITLE,szMsg);
        }
    }
    

    /**
     * get user system name
     * @return user system name
     */
    public static String getUserSystemName() {
        final String LOG_SUBTITLE = "getUserSystemName";
        
        try {
            SJcLogUty.getLogger().debug(LOG_TITLE,LOG_FUNCTION,LOG_SUBTITLE,"Start.");
            SJcProductInterface clsProduct =  getProduct();
            // Each of these getters loads the plugin file anew, so calling several in a row
            // repeats the file read and the class instantiation every time.
            return clsProduct.getUserSystemName();
        }catch (Exception e) {
            szMsg = "Exception.";
            SJcLogUty.getLogger().error(LOG_TITLE, LOG_FUNCTION, LOG_SUBTITLE, szMsg, e);

            return "UNKNOWN";
        }finally {
            szMsg = "End.";
            SJcLogUty.getLogger().debug(LOG_TITLE,LOG_FUNCTION,LOG_SUBTITLE,szMsg);
        }
    }
    
    /**
     * get user location
     * @return user location
     */
    public static String getUserLocation() {
        final String LOG_SUBTITLE = "getUserLocation";
        
        try {
            SJcLogUty.getLogger().debug(LOG_TITLE,LOG_FUNCTION,LOG_SUBTITLE,"Start.");
            SJcProductInterface clsProduct =  getProduct();
            return clsProduct.getUserLocation();
        }catch (Exception e) {
            szMsg = "Exception.";
            SJcLogUty.getLogger().error(LOG_TITLE, LOG_FUNCTION, LOG_SUBTITLE, szMsg, e);

            return "UNKNOWN";
        }finally {
            szMsg = "End.";
            SJcLogUty.getLogger().debug(LOG_TITLE,LOG_FUNCTION,LOG_SUBTITLE,szMsg);
        }
    }
    
    /**
     * get user contact
     * @return user contact
     */
    public static String getUserContact() {
        final String LOG_SUBTITLE = "getUserContact";
        
        try {
            SJcLogUty.getLogger().debug(LOG_TITLE,LOG_FUNCTION,LOG_SUBTITLE,"Start.");
            SJcProductInterface clsProduct =  getProduct();
            return clsProduct.getUserContact();
        }catch (Exception e) {
            szMsg = "Exception.";
            SJcLogUty.getLogger().error(LOG_TITLE, LOG_FUNCTION, LOG_SUBTITLE, szMsg, e);

            return "UNKNOWN";
        }finally {
            szMsg = "End.";
            SJcLogUty.getLogger().debug(LOG_TITLE,LOG_FUNCTION,LOG_SUBTITLE,szMsg);
        }
    }
    
    /**
     * get Micro VersionList
     * @return HashMap<String, String>
     */
    public static HashMap<String, String> getMicroVersionList() {
        final String LOG_SUBTITLE = "getMicroVersionList";
        
        try {
            SJcLogUty.getLogger().debug(LOG_TITLE,LOG_FUNCTION,LOG_SUBTITLE,"Start.");
            SJcProductInterface clsProduct =  getProduct();
            return clsProduct.getMicroVersionList();
        }catch (Exception e) {
            szMsg = "Exception.";
            SJcLogUty.getLogger().error(LOG_TITLE, LOG_FUNCTION, LOG_SUBTITLE, szMsg, e);

            // Unlike the string getters, failure yields null here, so callers must check for null
            // before using the map.
            return null;
        }finally {
            szMsg = "End.";
            SJcLogUty.getLogger().debug(LOG_TITLE,LOG_FUNCTION,LOG_SUBTITLE,szMsg);
        }
    }
    
    /**
     * get CB version
     * @return CB version
     */
    public static String getCbVersion() {
        final String LOG_SUBTITLE = "getCbVersion";
        
        try {
            SJcLogUty.getLogger().debug(LOG_TITLE,LOG_FUNCTION,LOG_SUBTITLE,"Start.");
            SJcProductInterface clsProduct =  getProduct();
            return clsProduct.getCbVersion();
        }catch (Exception e) {
            szMsg = "Exception.";
            SJcLogUty.getLogger().error(LOG_TITLE, LOG_FUNCTION, LOG_SUBTITLE, szMsg, e);

            // Null on failure, as with the micro version list, rather than a placeholder string.
            return null;
        }finally {
            szMsg = "End.";
            SJcLogUty.getLogger().debug(LOG_TITLE,LOG_FUNCTION,LOG_SUBTITLE,szMsg);
        }
    }
    
    /**
     * get CB version
     * @param path file directory path
     * @return CB version
     */
    public static String getCbVersion(String path) {
        final String LOG_SUBTITLE = "getCbVersion";
        
        try {
            SJcLogUty.getLogger().debug(LOG_TITLE,LOG_FUNCTION,LOG_SUBTITLE,"Start.");
            SJcProductInterface clsProduct =  getProduct();
            // The path argument is forwarded as given; this overload does no checking of its own
            // and leaves interpreting the directory to the plugin.
            return clsProduct.getCbVersion(path);
        }catch (Exception e) {
            szMsg = "Exception.";
            SJcLogUty.getLogger().error(LOG_TITLE, LOG_FUNCTION, LOG_SUBTITLE, szMsg, e);

            return null;
        }finally {
            szMsg = "End.";
            SJcLogUty.getLogger().debug(LOG_TITLE,LOG_FUNCTION,LOG_SUBTITLE,szMsg);
        }
    }
    
    /**
     * get language list
     * @return language list
     */
    public static String getLanguageList() {
        final String LOG_SUBTITLE = "getLanguageList";
        
        try {
            SJcLogUty.getLogger().debug(LOG_TITLE,LOG_FUNCTION,LOG_SUBTITLE,"Start.");
            SJcProductInterface clsProduct =  getProduct();
            return clsProduct.getLanguageList();
        }catch (Exception e) {
            szMsg = "Exception.";
            SJcLogUty.getLogger().error(LOG_TITLE, LOG_FUNCTION, LOG_SUBTITLE, szMsg, e);
            // Language fallback is the single code "EN", so a failed lookup still gives callers a
            // usable language value.
            return "EN";
        }finally {
            szMsg = "End.";
            SJcLogUty.getLogger().debug(LOG_TITLE,LOG_FUNCTION,LOG_SUBTITLE,szMsg);
        }
    }
    /**
     * get property
     * @param Key property key
     * @return property value
     */
    public static String getProperties(String Key) {
        final String LOG_SUBTITLE = "getProperties";
        
        try {
            SJcLogUty.getLogger().debug(LOG_TITLE,LOG_FUNCTION,LOG_SUBTITLE,"Start.");
            SJcProductInterface clsProduct =  getProduct();
            // Key is forwarded unchanged; how a null or unknown key is answered depends on the
            // plugin, and only a thrown exception yields "UNKNOWN".
            return clsProduct.getProperties(Key);
        }catch (Exception e) {
            szMsg = "Exception.";
            SJcLogUty.getLogger().error(LOG_TITLE, LOG_FUNCTION, LOG_SUBTITLE, szMsg, e);

            return "UNKNOWN";
        }finally {
            szMsg = "End.";
            SJcLogUty.getLogger().debug(LOG_TITLE,LOG_FUNCTION,LOG_SUBTITLE,szMsg);
        }
    }
    
    
    /**
     * get copylight
     * @return copylight
     */
    public static String getCopylight() {
        final String LOG_SUBTITLE = "getCopylight";
        
        try {
            SJcLogUty.getLogger().debug(LOG_TITLE,LOG_FUNCTION,LOG_SUBTITLE,"Start.");
            if(SJcRebrandingUty.existRebrandingFile()){
                return SJcRebrandingUty.getRebrandingCopyright();
            }else{
                SJcProductInterface clsProduct =  getProduct();
                // Reached only without a rebranding file; an exception from either branch still
                // ends in the "UNKNOWN" fallback below.
                return clsProduct.getCopylight();
            }
        }catch (Exception e) {
            szMsg = "Exception.";
            SJcLogUty.getLogger().error(LOG_TITLE, LOG_FUNCTION, LOG_SUBTITLE, szMsg, e);

            return "UNKNOWN";
        }finally {
            szMsg = "End.";
            SJcLogUty.getLogger().debug(LOG_TITLE,LOG_FUNCTION,LOG_SUBTITLE,szMsg);
        }
    }

    /**
     * Instantiates the first product plugin listed in the product plugin file.
     */
    private static SJcProductInterface getProduct() throws Exception{

        final String LOG_SUBTITLE = "getProduct";
        // Unlike the public getters, this method does not swallow errors. Its catch logs and
        // rethrows so the caller's own catch picks the fallback, which means each failure is
        // logged twice, once here and once by the caller.
        try{

            // Declare variables
            SJcProductInterface clsProduct = null;
            // The file path is built as SN_DataPath, then data, then the base init directory, then
            // ProductPlugin.properties, so every product query depends on the SN_DataPath
            // environment property.
            final String dataPath = SJcFileUty.concatFolderPath(SJcEnvUty.getProperty("SN_DataPath"), "data");
            final String systemPath = SJcFileUty.concatFolderPath(dataPath,SJbaseSystemPropertiesConst.SN_DIRECTORY_BASE_INIT);
            final String filePath = SJcFileUty.concatFolderPath(systemPath, "ProductPlugin.properties");

            SJcPluginList pluginList = new SJcPluginList();

            // A load failure is turned into an SJcException so it follows the same
            // logged-and-rethrown path as every other error in this method.
            if(!pluginList.loadFile(filePath)){
                szMsg = "Fail loadFile. filepath:"+filePath;
                SJcLogUty.getLogger().error(LOG_TITLE,LOG_FUNCTION,LOG_SUBTITLE, szMsg);
                throw new SJcException();
            }
            ListIterator<SJcPluginItem> iterator = pluginList.getPluginList().listIterator();

            // Only the first entry is used, and any later entries in the file are ignored. If the
            // list is empty, clsProduct stays null and null is returned; the public getters then
            // fail on the null reference and return their fallback.
            if(iterator.hasNext()){
                SJcPluginItem item = null;
                item = iterator.next();
                // The named class is instantiated by name and cast. A class that does not
                // implement SJcProductInterface raises ClassCastException here, which the catch
                // below logs and rethrows.
                clsProduct = (SJcProductInterface)SJcInstanceCreateUty.newInstance(item.getClassName());
            }
            return clsProduct;
        }catch (Exception e){
            szMsg = "Exception.";
            SJcLogUty.getLogger().error(LOG_TITLE, LOG_FUNCTION, LOG_SUBTITLE, szMsg, e);
            // Rethrowing keeps the original exception object and type; the method's throws
            // Exception clause lets checked exceptions pass to the caller unchanged.
            throw e;
        }
    }
    
    
    /**
     * get available model
     * @return model
     */
    public static String getModel() {
        final String LOG_SUBTITLE = "getModel";
        
        try {
            SJcLogUty.getLogger().debug(LOG_TITLE,LOG_FUNCTION,LOG_SUBTITLE,"Start.");
            SJcProductInterface clsProduct =  getProduct();
            // Like the other getters, this one re-resolves the plugin on every call and returns
            // "UNKNOWN" if resolution or the delegate call throws.
            return clsProduct.getModel();
        }catch (Exception e) {
            szMsg = "Exception.";
            SJcLogUty.getLogger().error(LOG_TITLE, LOG_FUNCTION, LOG_SUBTITLE, szMsg, e);

            return "UNKNOWN";
        }finally {
            szMsg = "End.";
            SJcLogUty.getLogger().debug(LOG_TITLE,LOG_FUNCTION,LOG_SUBTITLE,szMsg);
        }
    }
    
    
    /**
     * get dkc id
     * @return dkc id
     */
    public static String getDkcId() {
        final String LOG_SUBTITLE = "getDkcId";
        
        try {
            SJcLogUty.getLogger().debug(LOG_TITLE,LOG_FUNCTION,LOG_SUBTITLE,"Start.");
            SJcProductInterface clsProduct =  getProduct();
            // The value comes straight from the plugin. As elsewhere, a failed lookup gives the
            // literal "UNKNOWN" rather than null.
            return clsProduct.getDkcId();
        }catch (Exception e) {
            szMsg = "Exception.";
            SJcLogUty.getLogger().error(LOG_TITLE, LOG_FUNCTION, LOG_SUBTITLE, szMsg, e);

            return "UNKNOWN";
        }finally {
            szMsg = "End.";
            SJcLogUty.getLogger().debug(LOG_TITLE,LOG_FUNCTION,LOG_SUBTITLE,szMsg);
        }
    }
}
