/*
 * Supplies the confirm page of the KEK rekey wizard. The constructor registers its confirm table
 * model under "COM_TABLE". getConfirmData returns the confirm data list that the data controller
 * cached earlier, under the name of KEY_CLASS_REKEYKEKCONFIRMDATA.
 */
package lanvivan.sn2.controller.wizard.encryption.rekeykek;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lanvivan.sn2.com.SJcException;
import lanvivan.sn2.controller.com.SJctrLogUty;
import lanvivan.sn2.controller.wizard.SJctrConfirmDataController;
import lanvivan.sn2.controller.wizard.encryption.com.SJctrEncryptionKeyDef;

/**
 * RekeyKek再作成の確認データコントローラ
 * 
 *
 */
public class SJctrRekeyKekConfirmDC extends SJctrConfirmDataController
    implements SJctrEncryptionKeyDef {
    /**
     * コンストラクタ
     */
    public SJctrRekeyKekConfirmDC() throws SJcException {
        super(17834399);
        // 確認表送出テーブル初期化
        initDataModel();
    }

    /** {@inheritDoc} */
    @Override
    public Map<String, List<?>> getConfirmData() {
        // A missing or empty cache gives back an empty map and a warning log, rather than an
        // exception.
        Map<String, List<?>> map = new HashMap<String, List<?>>();
        // 事前にキャッシュ内に保存した確認データを確認表送出データに変換
        List<?> confirmDataList = getCache(SJctrEncryptionKeyDef.KEY_CLASS_REKEYKEKCONFIRMDATA);

        if (confirmDataList == null || confirmDataList.size() == 0) {
            SJctrLogUty.warn(getClass().getSimpleName(), "getConfirmData", "confirmDataList not found");
        } else {
            map.put(SJctrEncryptionKeyDef.KEY_CLASS_REKEYKEKCONFIRMDATA.getName(), confirmDataList);
        }
        return map;
    }

    /**
     * 確認表示的なテーブルモデルを生成
     */
    private void initDataModel() {
        SJctrRekeyKekConfirmTableModel model = new SJctrRekeyKekConfirmTableModel();
        addDataObjectModel("COM_TABLE", model);
    }

}
