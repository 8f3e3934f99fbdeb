/*
 * Prepares the process at startup. It sets the word language from the default locale and applies
 * the default look and feel. It then creates working directories and clears old contents of the
 * temporary directory. initForSN2 also creates the micro directory before the temporary one, while
 * initForSN skips it. Paths are relative, so they resolve against the process working directory. A
 * directory failure surfaces as SJsnlException and stops the steps that follow.
 */
package lanvivan.snl.com.manager;

import java.io.IOException;
import java.util.Locale;

import lanvivan.snl.com.def.SJsnlConst;
import lanvivan.snl.com.exception.SJsnlException;
import lanvivan.snl.com.factory.SJsnlExceptionFactory;
import lanvivan.snl.com.util.SJsnlDirectoryUtility;
import lanvivan.snl.com.util.SJsnlLogUtility;

public class SJsnlInitialManager {
	
	private static final String CLASSNAME = SJsnlInitialManager.class.getSimpleName();
	
	public static void initForSN2() throws SJsnlException {
		
		SJsnlLogUtility.putLog(CLASSNAME, "initForSN2()", "Started.");
		
		setLocale();
		
		setLookAndFeel();
		
		createMicroDir();
		
		createTempDir();
		
		// Deletion comes after creation, so the temporary directory is created before its
		// subdirectories are removed.
		deleteTempDir();
		
		SJsnlLogUtility.putLog(CLASSNAME, "initForSN2()", "End.");
		
	}
	
	public static void initForSN() throws SJsnlException {
		
		SJsnlLogUtility.putLog(CLASSNAME, "initForSN()", "Started.");
		
		setLocale();
		
		setLookAndFeel();
		
		createTempDir();
		
		deleteTempDir();
		
		SJsnlLogUtility.putLog(CLASSNAME, "initForSN()", "End.");
		
	}
	
	private static void createMicroDir() throws SJsnlException {
		
		SJsnlLogUtility.putLog(CLASSNAME, "createMicroDir()", "Started.");
		
		SJsnlDirectoryUtility.createDir("../micro/");
		
		SJsnlLogUtility.putLog(CLASSNAME, "createMicroDir()", "End.");
		
	}
	
	private static void createTempDir() throws SJsnlException {
		
		SJsnlLogUtility.putLog(CLASSNAME, "createTempDir()", "Started.");
		
		SJsnlDirectoryUtility.createDir("../tmp/");
		
		SJsnlLogUtility.putLog(CLASSNAME, "createTempDir()", "End.");
		
	}
	
	private static void setLocale() {
		
		// Only the language code reaches the word manager; for example a default locale of en_US
		// passes "en" and drops the country.
		SJsnlWordManager.setLang(Locale.getDefault().getLanguage());
		
		SJsnlLogUtility.putLog(CLASSNAME, "setLocale()", "End.(lang=" + Locale.getDefault().getLanguage() + ")");
		
	}
	
	private static void setLookAndFeel() {
		
		SJsnlLogUtility.putLog(CLASSNAME, "setLookAndFeel()", "Started.");
		
		SJsnlGUIManager.setLookAndFeel(SJsnlConst.DEFAULT_LOOK_AND_FEEL);
		
		SJsnlLogUtility.putLog(CLASSNAME, "setLookAndFeel()", "End.");
		
	}
	
	private static void deleteTempDir() throws SJsnlException {
		
		SJsnlLogUtility.putLog(CLASSNAME, "deleteTempDirs()", "Started.");
		
		try {
			
			SJsnlDirectoryUtility.deleteSubDirs("../tmp/");
			
		} catch (IOException e) {
			
			e.printStackTrace();
			
			SJsnlLogUtility.putError(CLASSNAME, "deleteTempDirs()", e);
			
			// The IOException is logged and rethrown as an application exception with a fixed
			// error code, which aborts the rest of initialisation.
			throw SJsnlExceptionFactory.create("22151-005002");
			
		}
		
		SJsnlLogUtility.putLog(CLASSNAME, "deleteTempDirs()", "End.");
		
	}

}
