/*
 * Prepares a runnable copy of a unit's micro package in a new temporary directory. cbDownload
 * locks the unit's micro directory. It downloads the package when none is registered, or replaces
 * it when its CB version differs from the model's, then calls copyMicroToTmp. copyMicroToTmp locks
 * a temporary directory and has the micro model build the executable into it. The temporary
 * directory is returned still locked, so releasing it is up to the caller.
 */
package lanvivan.snl.sn2.manager;

import java.io.IOException;

import lanvivan.snl.com.exception.SJsnlDirectoryLockedException;
import lanvivan.snl.com.exception.SJsnlException;
import lanvivan.snl.com.factory.SJsnlExceptionFactory;
import lanvivan.snl.com.factory.SJsnlLockedDirectoryModelFactory;
import lanvivan.snl.com.manager.SJsnlSNMicroManager;
import lanvivan.snl.com.manager.SJsnlWordManager;
import lanvivan.snl.com.model.SJsnlLockedDirectoryModel;
import lanvivan.snl.com.model.SJsnlSN2Model;
import lanvivan.snl.com.model.SJsnlSNMicroModel;
import lanvivan.snl.com.model.SJsnlTempDirectoryModel;
import lanvivan.snl.com.util.SJsnlLogUtility;
import lanvivan.snl.com.util.SJsnlVersionUtility;

public class SJsnlCBDownloadManager {

	private static final String CLASSNAME = SJsnlCBDownloadManager.class.getSimpleName();
	
	/**
	 * Download Micro if not exists. 
	 * and copy CB from micro sub dir to temp dir.
	 * 
	 * @param sn2Model
	 * @throws SJsnlException
	 */
	public static SJsnlTempDirectoryModel cbDownload(SJsnlSN2Model sn2Model) throws SJsnlException {
		
		SJsnlLockedDirectoryModel microDir = null;
		
		String snVender = sn2Model.getParam().getDataMap().get("SN_Vender");
		// Vendors "HPE" and "HPJ" switch the word manager to the "hp" OEM before any download.
		if (snVender.equals("HPE")|| snVender.equals("HPJ")) {
			SJsnlWordManager.setOEM("hp");
		}	
		
		SJsnlSNMicroModel microModel = SJsnlSNMicroManager.getMicroModel(sn2Model.getUnitId());

		try {
			microDir = SJsnlLockedDirectoryModelFactory.createMicroDir(sn2Model.getUnitId());
			microDir.lock();
			// No registered model means a first download; a registered one goes through
			// deleteMicroSubDir and a re-download only when its CB version string differs from
			// sn2Model's.
			if (microModel == null) {
				SJsnlSNMicroManager.downloadMicroModel(sn2Model, microDir);
			} else { //cb update

				// upgrade micro if cbver not same.
				if (!sn2Model.getCbVer().equals(SJsnlVersionUtility.getCbVersion(microModel.getPath()))) {
					
					String beforeUpdateCbVer = SJsnlVersionUtility.getCbVersion(microModel.getPath());
					
					SJsnlSNMicroManager.deleteMicroSubDir(microDir);
					SJsnlSNMicroManager.downloadMicroModel(sn2Model, microDir);

					//CBのアップデート成功の証跡に残す。
					SJsnlLogUtility.putLog(CLASSNAME, "cbDownload()", "Update micro folder,CB Version");
					SJsnlLogUtility.putLog(CLASSNAME, "cbDownload()", "before : " + beforeUpdateCbVer);
					SJsnlLogUtility.putLog(CLASSNAME, "cbDownload()", "After : " + SJsnlVersionUtility.getCbVersion(microModel.getPath()) );
				}
			}

			return copyMicroToTmp(sn2Model);
			
		} catch (SJsnlDirectoryLockedException e) {
			
			// A directory-locked failure becomes error 22151-005005, and the finally block still
			// unlocks microDir.
			e.printStackTrace();
			SJsnlLogUtility.putError(CLASSNAME, "cbDownload()", e);
			throw SJsnlExceptionFactory.create("22151-005005");
			
		} catch (SJsnlException e) {
			
			try {
				// Other SJsnlExceptions call deleteSubDirAndUnlock on the micro directory. Nulling
				// microDir keeps finally from unlocking it again, and any cleanup error is ignored
				// so the original exception propagates.
				microDir.deleteSubDirAndUnlock();
				microDir = null;
			} catch (Exception e2) {
				//後始末の失敗は無視する
			}
			
			throw e;
			
		} catch (IOException e) {
			
			e.printStackTrace();
			SJsnlLogUtility.putError(CLASSNAME, "cbDownload()", e);
			throw SJsnlExceptionFactory.create("22151-005000");

		} finally {
			if (microDir != null) {
				microDir.unlock();
			}
		}

	}
	
	/**
	 * Copy Micro to Temp.
	 * 
	 * @param sn2Model
	 * @throws SJsnlException
	 */
	public static SJsnlTempDirectoryModel copyMicroToTmp(SJsnlSN2Model sn2Model) throws SJsnlException {

		// The model is looked up again rather than passed in; an unregistered unit fails with a
		// generic exception.
		SJsnlSNMicroModel microModel = SJsnlSNMicroManager.getMicroModel(sn2Model.getUnitId());

		if (microModel == null) {
			SJsnlLogUtility.putError(CLASSNAME, "copyMicroToTmp", sn2Model.getUnitId() + " is not registered.");
			throw SJsnlExceptionFactory.create();
		}

		// Create temporary directory.
		SJsnlTempDirectoryModel tmpModel = SJsnlLockedDirectoryModelFactory.createTmpDir();
		
		try {

			// Lock temporary directory.
			try {
				tmpModel.lock();

			} catch (SJsnlDirectoryLockedException e) {
				// Lock failures are rethrown as SJsnlException, so the outer handler also runs for
				// them.
				SJsnlLogUtility.putError(CLASSNAME, "copyMicroToTmp", tmpModel.getUUID() + " is locked.");
				throw SJsnlExceptionFactory.create();

			} catch (IOException e) {
				e.printStackTrace();
				SJsnlLogUtility.putError(CLASSNAME, "copyMicroToTmp", e);
				throw SJsnlExceptionFactory.create("22151-005000");
			}

			// Copy model.
			microModel.createSNExecutable(tmpModel);

			return tmpModel;

		} catch (SJsnlException e) {
			try {
				if (tmpModel != null) {
					// On failure the temporary directory is unlocked before rethrowing; an unlock
					// error is only logged.
					tmpModel.unlock();
				}
			} catch (SJsnlException e2) {
				SJsnlLogUtility.putError(CLASSNAME, "copyMicroToTmp",
						"Failed to unlock temporary files. UUID = " + tmpModel.getUUID());
			}
			throw e;

		} 
	}	
}
