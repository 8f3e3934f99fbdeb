package lanvivan.sn2.base.authentication.module.external.common;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import lanvivan.sn2.base.authentication.module.external.exception.SJbaseExCommunicationException;
import lanvivan.sn2.com.utility.Logger.inf.SJcLoggerInterface;
import lanvivan.sn2.com.utility.SJcFileUty;
import lanvivan.sn2.com.utility.SJcLogUty;

/**
 *
 * <PRE> Create the SJbaseConfiguration objects</PRE>
 *
 */
public abstract class SJbaseConfigurationFactory {

    /* the instance for getting an logging ability  */
    private static SJcLoggerInterface logger = SJcLogUty.getLogger();

    /* the value for store this module's name  */
    private static final String module = "SJbaseConfigurationFactory";

    /**
     * Only SERVER_TYPE is read in this class; both keys name entries in the decrypted properties
     * file.
     */
    public static final String SERVER_TYPE = "auth.server.type";
    public static final String SERVER_NAME = "auth.server.name";

    /* the objects for Properties     */
    protected Properties properties = null;
    /* container for the authentication server's type    */
    protected String serverType;

    /**
     *
     * <PRE> Constructor loading the properties from the configuration file</PRE>
     *
     */
    public SJbaseConfigurationFactory() {

        /* for logger    */
        String method = "constructor";
        /* for the logging ability    */
        logger.info(module, method, "", "start");


        /* delcaration of the stream. for using to read  */
        FileInputStream fs = null;

        // An IOException is logged and swallowed, so the constructor can finish with properties
        // null (file not opened) or partly loaded, and serverType null. Subclasses must check
        // before use.
        try{

            /* container for the data path of SN */
            String dataPath = System.getProperty("SN_DataPath");

            // decrypt properties file
            try {
                // The file loaded below is the decrypted copy, so decryption has to run before it
                // is opened.
                SJcFileUty.decryptFile(
                        "base/setting/extAuth/","ExtarnalAuth_Config.properties",
                        "base/setting/extAuth/","ExtarnalAuth_Config_dec.properties");
            } catch (Exception e) {
                logger.error(module, method, "ExtarnalAuth_Config.properties" + " decrypt", "failed", e);
                // This exception is unchecked and is not an IOException, so a decryption failure
                // leaves the constructor instead of being swallowed like load errors.
                throw new SJbaseExCommunicationException();
            }


            /* container for the path for the file  */
            String confFileName =     SJcFileUty.setEndPathSeparator(dataPath)
                    +      SJcFileUty.setEndPathSeparator("data")
                    +      "base/setting/extAuth/"
                    +      "ExtarnalAuth_Config_dec.properties"
            ;
            /* storing to the stream    */
            fs = new FileInputStream(confFileName);

            /* the container to load the information into */
            properties = new Properties();
            /* loading the information from the properties file  */
            properties.load(fs);
            /* get type */
            serverType = properties.getProperty(SERVER_TYPE);

        } catch (IOException e) {
            logger.info(module, method, "load a configuration file", "failed", e);
        }finally{
            // Errors on close are ignored so they cannot replace the outcome of the load.
            try{
                if(fs != null){
                    /* close the stream */
                    fs.close();
                }
            }catch(IOException e){};
        }

        logger.info(module, method, "", "end");
    }

    /**
     *
     * <PRE> Constructor for the properties object</PRE>
     *
     */
    public SJbaseConfigurationFactory(Properties properties) {

        // No file is read here and serverType stays null.
        this.properties = properties;

    }

    /**
     *
     * <PRE> Create a SJbaseConfiguration instance</PRE>
     *
     */
    abstract public SJbaseConfiguration[] getConfigurations();

}
