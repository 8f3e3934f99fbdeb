package stubs.rmi;

import lanvivan.common.RCobj_interface_CheckRet;
import lanvivan.serverux.data.RmiControlObj;
import lanvivan.serverux.data.SANRmiException;

/**
 * Stand-in for the storage RMI server's control object. Its licence check always refuses: no
 * licence is installed on this stand-in and none can be.
 */
class StorageControl implements RmiControlObj {

	/** old-style error of the refusal: module 1, message 4022 (licence not installed) */
	static final int ERR_CODE_LICENSE = 1;
	static final int ERR_DATA_NO_LICENSE = 4022;

	@Override
	public RCobj_interface_CheckRet checkLicenseSx(String strUser, String strPass, int iVender, String strOwnUrl,
			String strOption) throws SANRmiException {
		System.out.println("StorageRmiServer: checkLicenseSx(" + strUser + ", vendor " + iVender + ") refused");
		throw new SANRmiException(ERR_CODE_LICENSE, ERR_DATA_NO_LICENSE);
	}
}
