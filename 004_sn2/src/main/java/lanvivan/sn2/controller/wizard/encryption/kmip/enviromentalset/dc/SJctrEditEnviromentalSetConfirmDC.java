/*
 * Supplies the data models for the Edit Enviromental Set confirm screen and gathers the cached
 * confirm data that the screen shows. The constructor first binds three table keys to their table
 * models, then binds the related-display key to an inline model that passes on the pending warning
 * message. getConfirmData builds a map from up to three cache entries: the environmental set
 * confirm data, the auto-backup description and the rekey KEK confirm data. showWarningMsg reads
 * the same confirm-data cache as getConfirmData, but through the proxy.
 */
package lanvivan.sn2.controller.wizard.encryption.kmip.enviromentalset.dc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lanvivan.sn2.com.SJcException;
import lanvivan.sn2.controller.com.SJctrLogUty;
import lanvivan.sn2.controller.com.data.SJctrDataObject;
import lanvivan.sn2.controller.com.data.SJctrRelatedDispDataObject;
import lanvivan.sn2.controller.com.model.SJctrSimpleDataModel;
import lanvivan.sn2.controller.wizard.SJctrConfirmDataController;
import lanvivan.sn2.controller.wizard.encryption.com.SJctrAutoBackupKeysConfirmTableModel;
import lanvivan.sn2.controller.wizard.encryption.com.SJctrEncryptionKeyDef;
import lanvivan.sn2.controller.wizard.encryption.kmip.enviromentalset.data.SJctrEditEnviromentalSetConfirmData;
import lanvivan.sn2.controller.wizard.encryption.kmip.enviromentalset.model.SJctrEditEnviromentalSetConfirmTableModel;
import lanvivan.sn2.controller.wizard.encryption.rekeykek.SJctrRekeyKekConfirmTableModel;

/**
 * The data controller of the confirm screen about [Edit Enviromental Set].
 *
 */
public class SJctrEditEnviromentalSetConfirmDC extends SJctrConfirmDataController
    implements SJctrEncryptionKeyDef     {

    /**
     * Pending warning for the related-display model; null means there is nothing to show, so that
     * model then returns an empty list.
     */
    private SJctrRelatedDispDataObject _WarningMsg = null;
    public SJctrEditEnviromentalSetConfirmDC() throws SJcException {
        super(17831823);
        // Registers the table models before the related-display model; each key is bound to
        // exactly one model.
        initDataModel();
        // Related data: returns the pending warning message once, then clears it.
        this.addDataObjectModel("COM_CHILD", new SJctrSimpleDataModel() {
            @Override
            public Object getDataObject(SJctrDataObject inputObject) {
                ArrayList<SJctrRelatedDispDataObject> retList =
                    new ArrayList<SJctrRelatedDispDataObject>();

                if (_WarningMsg != null) {
                    retList.add(_WarningMsg);
                    _WarningMsg = null;
                }

                return retList;
            }
        });
    }

    /**
     * Binds the keys the confirm screen reads to the environmental set table, the rekey KEK table
     * and the auto-backup keys table.
     */
    private void initDataModel() {
            addDataObjectModel("COM_TABLE",        new SJctrEditEnviromentalSetConfirmTableModel());
            addDataObjectModel("KEY_TABLE_REKEYKEK", new SJctrRekeyKekConfirmTableModel());
            addDataObjectModel("COM_TABLE_BACKUPKEYS",  new SJctrAutoBackupKeysConfirmTableModel());
    }

    /**
     * Returns the list of the [SJctrEditEnviromentalSetConfirmData].
     */
    @Override
    public Map<String,List<?>> getConfirmData(){
        // Entries whose cache is null or empty are left out of the map altogether, so callers must
        // treat a missing key as "no data".
        Map<String,List<?>> map = new HashMap();

        List<?> confirmDataList = getCache(KEY_CLASS_EDITENVIROMENTALSETCONFIRMDATA);
        // Missing confirm data is only logged; the map is still returned with any other entries
        // that exist.
        if (confirmDataList == null || confirmDataList.size() == 0 ){
			SJctrLogUty.warn(getClass().getSimpleName(), "getConfirmData", "confirmDataList not found");
		}else{
			map.put( KEY_CLASS_EDITENVIROMENTALSETCONFIRMDATA.getName(), confirmDataList );
		}
        final String KEY_AUTOBACKUP_DESCRIPTION = "KEY_AUTOBACKUP_DESCRIPTION";
        List<?> getList =getCache(KEY_AUTOBACKUP_DESCRIPTION);
		if(getList != null && getList.isEmpty() == false){
			// The list is copied into a new ArrayList, so changes made to the returned list do not
			// reach the cached list.
			List<?> putList = new ArrayList<Object>(getList);
			map.put(KEY_AUTOBACKUP_DESCRIPTION , putList);
		}
		//Rekey KEK
        getList =getCache(KEY_CLASS_REKEYKEKCONFIRMDATA);
        if (getList != null && getList.isEmpty() == false){
            List<?> putList = new ArrayList<Object>(getList);
            map.put(KEY_CLASS_REKEYKEKCONFIRMDATA.getName(), putList);
		}

        return map;
    }

    /**
     * Reads the confirm data for the warning message.
     */
    public void showWarningMsg() {
        // Reads through the proxy's cache rather than this controller's own getCache.
        List confirmDataList = getProxy().getCache(KEY_CLASS_EDITENVIROMENTALSETCONFIRMDATA);

        if (confirmDataList == null || confirmDataList.size() == 0 ){
			SJctrLogUty.warn(getClass().getSimpleName(), "showWarningMsg", "confirmDataList not found");
			return ;
        }

        SJctrEditEnviromentalSetConfirmData confData =
            (SJctrEditEnviromentalSetConfirmData)confirmDataList.get(0);
        return ;
    }
}
