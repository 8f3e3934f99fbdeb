package lanvivan.sn2.controller.wizard.encryption.kmip.enviromentalset.dc;

import com.hitachi.lanvivan.data.SanDataException;
import com.hitachi.lanvivan.rmi.SanRequest;
import com.hitachi.lanvivan.rmi.SanResponse;

import java.util.ArrayList;

import lanvivan.sn2.controller.com.SJctrApplyController;
import lanvivan.sn2.controller.com.SJctrEncryptionKeysUtility;
import lanvivan.sn2.controller.com.SJctrError;
import lanvivan.sn2.controller.com.SJctrKeyValueErrorInfo;
import lanvivan.sn2.controller.com.SJctrLogUty;
import lanvivan.sn2.controller.wizard.encryption.editencryption.SJctrEditEncryptionDef;

/**
 * The action controller for the wizard about [Edit Enviromental Set].
 *
 *
 *
 */
public class SJctrEditEnviromentalSetEncryptionTrasitioningStateAC extends SJctrApplyController
	implements SJctrEditEncryptionDef {

	/** Maintenance EncryptionTrasitioningState */
	private int EncryptionTrasitioningState = 0;

	/**
	 * Set maintenance EncryptionTrasitioningState.
	 *
	 * @param EncryptionTrasitioningState
	 */
	public void setEncryptionTrasitioningState(int EncryptionTrasitioningState){
		// Sent as given; the field is 0 if this is never called.
		this.EncryptionTrasitioningState = EncryptionTrasitioningState;
	}

	/**
	 * Returns the list containing the data of the maintenance function,
	 * which is necessary to changing the settings.
	 */
    public ArrayList<?> getSetList() {
        ArrayList<Object> applyList = new ArrayList<Object>();

        // Each apply sends exactly one request.
        applyList.add(createEncryptionTrasitioningState());

        return applyList;
    }

	/**
	 * Creates and returns the request containing
	 * the data of the maintenance function.
	 */
    private SanRequest createEncryptionTrasitioningState() {
        SanRequest request = newRequest("MNTupdateEncryptionTrasitioningState");
        try {
        	// If this fails, the error is logged and a dialog is shown, but the request is still
        	// returned without the parameter.
        	request.putInt("EncryptionTrasitioningState", EncryptionTrasitioningState);
        } catch (SanDataException e) {
            SJctrLogUty.error(getClass().getSimpleName(),
            		"createEncryptionTrasitioningState", "Failed to build MNTupdateEncryptionTrasitioningState parameter", e);
            SJctrEncryptionKeysUtility.createErrorDialog(107001);
        }

        return request;
    }

	/**
	 * Returns number of seconds from issuing instructions until completion of process.
	 */
	public int getLeadTime() {
        // A fixed 10 seconds, whatever state value is sent.
        int leadTime = 10;

        return leadTime;
    }

	/**
	 * Confirms the error code included in the return value,
	 * and sets the confirm result and error information.
	 */
    protected void setApplyResult(Object resultObject) {
   		// The base handling runs first; after that, the response's own error code is checked.
   		super.setApplyResult(resultObject);

        if (resultObject instanceof SanResponse) {
            try{
            	SanResponse kvResponse = (SanResponse)resultObject;
            	SJctrKeyValueErrorInfo errorInfo = new SJctrKeyValueErrorInfo(kvResponse);

                // A zero code is success and sets no error here.
                if (errorInfo.getErrorCode() != 0) {
                    SJctrError error = errorInfo.createError();

                    setError(error);
                }
            }
            catch (SanDataException ex) {
                // Error 101-22-107001
                SJctrError error = new SJctrError(
                		101,
                		22,
                		107001
                );
                // Any failure to read the response is reported with this fixed code rather than
                // one from the device.
                setError(error);

                SJctrLogUty.error(getClass().getSimpleName(),
                    "setApplyResult", "Failed to build result list", ex);
            }
        }
    }



}
