/*
 * Holds the choices shown on the rekey confirm page and read by the apply step. One flag records
 * whether KMS linkage is on, set from the wizard check box. The other, isSVOS92, is set to true by
 * the constructor and has no setter.
 */
package lanvivan.sn2.controller.wizard.encryption.rekeykek;

import java.io.Serializable;

import lanvivan.sn2.controller.wizard.encryption.com.SJctrEncryptionKeyDef;

/**
 *　KEK再作成の確認画面用データ<br>
 * 
 *
 */
public class SJctrRekeyKekConfirmData implements Serializable , SJctrEncryptionKeyDef{

    private static final long serialVersionUID = 6398426607299918018L;
    /**
     * KMS連携可否
     */
    private boolean bKmsMigration = false;

    /**
     * SVOS9.2以上かの判定用
     */
    private boolean bSVOS92 = false;

    /**
     * コンストラクタ
     */
    public SJctrRekeyKekConfirmData() {
        bSVOS92 = true;
    }

    /**
     * @return bKmsMigration
     */
    public boolean isKmsMigration() {
        return bKmsMigration;
    }

    /**
     * @param bKmsMigration
     */
    public void setbKmsMigration(boolean bKmsMigration) {
        this.bKmsMigration = bKmsMigration;
    }

    /**
     * @return isSVOS92
     */
    public boolean isSVOS92(){
        return bSVOS92;
    }

}
