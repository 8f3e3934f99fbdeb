/*
 * Derives per-unit RMI settings from a DKC ID read out of a properties file. makeLookupPath
 * appends a fixed registry name and that ID to the caller's path. getPortNum asks SJsncPortManager
 * for the port registered under PreRMIServer for that ID and falls back to 51100.
 */
package lanvivan.serverux.data;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import lanvivan.portmanager.SJsncPortManager;

public class SanRmiMultiDKCUtility {
	static String RMI_REG_NAME = "RMIControl--";
	static final String DKC_PROPERTY = "../../../dkc.properties";
	static final String RMI_FUNC_NAME = "PreRMIServer";

    static synchronized void logwrite(String msg) {
		System.out.println("[SanRmiMultiDKCUtility]** " + msg);
    }

	public static String getDkcId() {
		InputStream is = null;
		Properties prop = new Properties();

		String dkcId;

		try {
			File propFile = new File( DKC_PROPERTY );
			is = new FileInputStream( propFile );
			prop.load( is );
		}
		catch( Exception e ) {
			e.printStackTrace( System.out);
		}
		finally {		
			try {
				if ( is != null ) {
					is.close();
				}
			}
			catch( IOException e ) {
				e.printStackTrace(System.out );
			}
		}

		// If the file could not be read, prop is empty and this returns null, which makeLookupPath
		// then appends as the text "null".
		dkcId = prop.getProperty("com.hitachi.lanvivan.storage.dkcid");

		return dkcId;
	}

	public static String makeLookupPath(String path) {
		String dkcId = "";
		try {
			dkcId = SanRmiMultiDKCUtility.getDkcId();
			logwrite("LookupPath(DKC ID):" + dkcId );
		}
		catch( Exception e ) {
			e.printStackTrace(System.out);
		}

		return ( path + RMI_REG_NAME + dkcId );
	}

	public static int getPortNum() {
		int onlyPortNo = SJsncPortManager.getOnlyPortNo(
					RMI_FUNC_NAME,SanRmiMultiDKCUtility.getDkcId() );

		// Any negative result counts as a failure, and the fallback port is also recorded through
		// SanRmiTRlog.outputTRlog.
		if ( onlyPortNo < 0  ) {
			logwrite("SJsncPortManager.getOnlyPortNo() error");
			// fall back to the default server port
			onlyPortNo = 51100;
			SanRmiTRlog.outputTRlog( 13, 51100 );
		}

		logwrite( "PortNum:" + onlyPortNo );
		return onlyPortNo;
	}
}
