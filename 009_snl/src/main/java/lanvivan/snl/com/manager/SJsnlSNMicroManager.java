/*
 * Keeps an in-memory index of unit micro models keyed by unit id, built from the subdirectories of
 * ../micro/. The index is filled lazily by searchMicro on the first lookup, or explicitly by
 * calling it, and each call replaces the whole map. downloadMicroModel builds a model from an SN2
 * model and a locked directory and registers it under that unit id, replacing any earlier entry.
 */
package lanvivan.snl.com.manager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lanvivan.snl.com.exception.SJsnlException;
import lanvivan.snl.com.factory.SJsnlExceptionFactory;
import lanvivan.snl.com.factory.SJsnlSNMicroModelFactory;
import lanvivan.snl.com.model.SJsnlLockedDirectoryModel;
import lanvivan.snl.com.model.SJsnlSN2Model;
import lanvivan.snl.com.model.SJsnlSNMicroModel;
import lanvivan.snl.com.util.SJsnlDirectoryUtility;
import lanvivan.snl.com.util.SJsnlLogUtility;

public class SJsnlSNMicroManager {
	
	private static final String CLASSNAME = SJsnlSNMicroManager.class.getSimpleName();
	
	private static Map<String, SJsnlSNMicroModel> map = null;
	
	public static SJsnlSNMicroModel getMicroModel(String unitId) throws SJsnlException {
		
		// Returns null for an unknown unit id; the first call scans the directory and can throw if
		// listing fails.
		SJsnlSNMicroModel microModel = getMap().get(unitId);
		
		return microModel;
		
	}
	
	public static SJsnlSNMicroModel downloadMicroModel(SJsnlSN2Model sn2, SJsnlLockedDirectoryModel lockedDir) throws SJsnlException {
		
		SJsnlLogUtility.putLog(CLASSNAME, "downloadMicroModel()", "Started. (moSn2=" + sn2.getUnitId() + ":" + sn2.getMicroVer() + ")");
		
		SJsnlSNMicroModel microModel = SJsnlSNMicroModelFactory.createBySNModel(sn2, lockedDir);
		
		getMap().put(sn2.getUnitId(), microModel);
		
		SJsnlLogUtility.putLog(CLASSNAME, "downloadMicroModel()", "End.");
		
		return microModel;
		
	}
	
	private static Map<String, SJsnlSNMicroModel> getMap() throws SJsnlException {
		
		if(map == null) {
			
			// searchMicro assigns the field, so map is non-null once this call returns normally.
			SJsnlSNMicroManager.searchMicro();
						
		}
		
		return map;
		
	}
	
	public static void searchMicro() throws SJsnlException {
		
		SJsnlLogUtility.putLog(CLASSNAME, "searchMicro()", "Started.");
		
		List<File> dirList = new ArrayList<File>();
		
		try {
			
			// The directory listing happens outside the lock; only the map rebuild below is
			// synchronized.
			dirList = SJsnlDirectoryUtility.getSubDirs("../micro/");
			
		} catch (IOException e) {
		
			e.printStackTrace();
			
			SJsnlLogUtility.putError(CLASSNAME, "searchMicro()", e);
			
			throw SJsnlExceptionFactory.create();
			
		}
		
		synchronized(SJsnlSNMicroManager.class) {
		
			// A fresh map replaces the old one, so entries not found in this scan are dropped.
			map = new HashMap<String, SJsnlSNMicroModel>();
			
			for(File dir : dirList) {
				
				SJsnlLogUtility.putLog(CLASSNAME, "searchMicro()", dir.getAbsolutePath() + " is detected.");
				
				SJsnlSNMicroModel microModel = SJsnlSNMicroModelFactory.createByFile(dir);
				
				// Directories the factory cannot turn into a model come back null and are skipped;
				// when two directories share a unit id, the one listed last wins.
				if(microModel != null) {
					
					map.put(microModel.getUnitId(), microModel);
					
				}
				
			}
			
		}
		
		SJsnlLogUtility.putLog(CLASSNAME, "searchMicro()", "End.");
		
	}
	
	public static void deleteMicroSubDir(SJsnlLockedDirectoryModel lockDirModel) throws SJsnlException {
		
		SJsnlLogUtility.putLog(CLASSNAME, "deleteMicroSubDir()", "Started.");
		
		try {
			
			// The canonical path of the locked directory is passed in, and an IOException from
			// getCanonicalPath is handled below like a deletion failure.
			lockDirModel.deleteSubDirsExcludeLockFile(lockDirModel.getDir().getCanonicalPath());
			
		} catch (IOException e) {
			
			e.printStackTrace();
			
			SJsnlLogUtility.putError(CLASSNAME, "deleteMicroSubDir()", e);
			
			throw SJsnlExceptionFactory.create("22151-005004");
			
		}
		
		SJsnlLogUtility.putLog(CLASSNAME, "deleteMicroSubDir()", "End.");
		
	}

}
