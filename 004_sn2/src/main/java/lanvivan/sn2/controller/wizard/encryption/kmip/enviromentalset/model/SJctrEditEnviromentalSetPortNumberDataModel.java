/*
 * Holds the KMIP port number in a text box child model. refData either fills the box from the
 * configuration with a range of 1 to 65535 and enables it, or clears it, shows "( - )" and
 * disables it. The first value refData leaves in the box is kept in _selPort, and isChgPort
 * compares against it, so refData must run before isChgPort. getPortNumber checks and parses the
 * text, raising error dialog 105463 when mapping is on.
 */
package lanvivan.sn2.controller.wizard.encryption.kmip.enviromentalset.model;

import lanvivan.sn2.controller.com.SJctrEncryptionKeysUtility;
import lanvivan.sn2.controller.com.model.SJctrSimpleDataModel;
import lanvivan.sn2.controller.com.model.SJctrTextBoxDataModel;
import lanvivan.sn2.controller.wizard.encryption.com.SJctrEncryptionKeyDef;
import lanvivan.sn2.controller.wizard.encryption.kmip.enviromentalset.data.SJctrConfiguration;

public class SJctrEditEnviromentalSetPortNumberDataModel
	extends SJctrSimpleDataModel
	implements SJctrEncryptionKeyDef {

	public static final String KEY_PORTNUMBER = "COM_PORT_NUM";

	private static int MIN = 1;
	private static int MAX = 65535;

	/**
	 * Set once by the first refData call and kept on later calls; null until then.
	 */
	public String _selPort = null;

	public SJctrEditEnviromentalSetPortNumberDataModel() {
		initDataModel();
	}

	private void initDataModel() {
		addDataModel(KEY_PORTNUMBER, new SJctrTextBoxDataModel());
	}

	public SJctrTextBoxDataModel getPortTxtDataModel() {
		return (SJctrTextBoxDataModel)getDataModel(KEY_PORTNUMBER);
	}

	public void refData(boolean bMapping, final SJctrConfiguration data){
		if (bMapping) {

			getPortTxtDataModel().setValue( Integer.toString(data.getPort()) );
			getPortTxtDataModel().setMin( Integer.toString(MIN) );
			getPortTxtDataModel().setMax( Integer.toString(MAX) );
			getPortTxtDataModel().setLabel(null);

			getPortTxtDataModel().setEnable(true);
		}
		else {

			getPortTxtDataModel().setValue("");
			getPortTxtDataModel().setMin(null);
			getPortTxtDataModel().setMax(null);
			getPortTxtDataModel().setLabel("( - )");

			getPortTxtDataModel().setEnable(false);
		}

		// Later refreshes keep the baseline, so isChgPort reports changes since the first display.
		// With no mapping, the baseline is "".
		if (_selPort == null) {
			_selPort = getPortTxtDataModel().getValue();
		}
	}

	public int getPortNumber(boolean bMapping) {

		String strText	= getPortTxtDataModel().getValue();
		int rtn			= 0;
		if (bMapping) {
			// 未入力の場合
			if( strText.equals("") ) {
				SJctrEncryptionKeysUtility.createErrorDialog(105463);
			}


			// 範囲外はエラー
			int iSize = Integer.parseInt( strText );

			if(( iSize < MIN ) || ( iSize > MAX )){
				SJctrEncryptionKeysUtility.createErrorDialog(105463);
			}
		}

		// When mapping is off, empty text gives 0.
		if(!strText.equals("") ) {
			rtn = Integer.parseInt( strText );
		}
		return rtn;
	}

	public boolean isChgPort() {
		return !_selPort.equals(getPortTxtDataModel().getValue());
	}
}
