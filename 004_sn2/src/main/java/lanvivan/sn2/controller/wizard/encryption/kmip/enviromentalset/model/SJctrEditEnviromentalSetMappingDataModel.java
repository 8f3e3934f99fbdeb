/*
 * A radio-button model for turning KMIP key mapping on or off, with a third, dummy choice used
 * when no KMIP setting exists. refData picks the selection from the configuration and then narrows
 * which choices can be picked, based on port protection, whether a KEK key is in the cached key
 * info, and system option 636. The item-select listener is switched off for the whole of refData,
 * so those selections made in code raise no SELECT_MAPPING notice. Only selections made while the
 * listener is on notify the controller. isEnable and isDummy read the current selection key.
 */
package lanvivan.sn2.controller.wizard.encryption.kmip.enviromentalset.model;

import java.util.List;

import lanvivan.sn2.controller.com.SJctrComUtility;
import lanvivan.sn2.controller.com.SJctrEncryptionKeysUtility;
import lanvivan.sn2.controller.com.model.SJctrRadioButtonGroupDataModel;
import lanvivan.sn2.controller.com.model.event.SJctrItemSelectEvent;
import lanvivan.sn2.controller.com.model.event.SJctrItemSelectListener;
import lanvivan.sn2.controller.wizard.encryption.com.SJctrEncryptionKeyDef;
import lanvivan.sn2.controller.wizard.encryption.kmip.enviromentalset.data.SJctrConfiguration;
import lanvivan.sn2.controller.wizard.encryption.kmip.enviromentalset.dc.SJctrEditEnviromentalSetDC;
import lanvivan.sn2.model.connector.kind.SJmoGetEncryptionKeyInfoMgr;

/**
 * 暗号鍵の有効化/無効化
 *
 */
public class SJctrEditEnviromentalSetMappingDataModel
	extends SJctrRadioButtonGroupDataModel
	implements SJctrEncryptionKeyDef {

	public static final String KEY_ENABLE = "COM_ENABLE";
	public static final String KEY_DISABLE = "COM_DISABLE";
	/**
	 * Third choice, added only by refData while nothing is selected yet, with an empty label; it
	 * is selected when policyInfo is 0.
	 */
	public static final String KEY_DUMMY = "COM_DUMMY";

	/**
	 * These two keys are added again with guidance text by refData while nothing is selected yet.
	 */
	public SJctrEditEnviromentalSetMappingDataModel() {
		add(KEY_ENABLE, "ENABLE");
		add(KEY_DISABLE, "DISABLE");
		initListener();
	}

	/** 選択の変更が行われた時に呼ばれるリスナーを設定する。 */
	private void initListener() {
		addItemSelectListener(new SJctrItemSelectListener() {
			@Override
			public void selectChanged(final SJctrItemSelectEvent<?> event) {
				// 選択されていないコンポーネントの時は通知を発行しない
				if (event.isSelect()) {
					// This fires only when an item becomes selected, so deselecting the old item
					// does not send a second notice.
					SJctrEditEnviromentalSetMappingDataModel.this.fireMessageEvent(SJctrEditEnviromentalSetDC.NOTIFY_KMIPSERVER.SELECT_MAPPING);
				}
			}
		});
	}
	/**
	 * 表示内容を設定する。
	 * @param data マッピング情報
	 * @param policyInfo KMIP設定の有無
	 */
	public void refData(final SJctrConfiguration data, final int policyInfo) {
		// setSelect below would otherwise trigger the listener and send SELECT_MAPPING for a value
		// the user did not choose.
		super.setEnableListener(false);

		// 選択されている項目が空の場合、初期状態の表示処理を行う
		if (getSelect() == null) {
			add(KEY_ENABLE, getComUtility().getGuidance("ENABLE"));
			add(KEY_DISABLE, getComUtility().getGuidance("DISABLE"));
			add(KEY_DUMMY, "");

			setEnable(KEY_ENABLE, true);
			setEnable(KEY_DISABLE, true);
		}

		// KMIP設定なし
		if (policyInfo == 0) {
			setSelect(KEY_DUMMY);
			setEnable(KEY_ENABLE, true);
			setEnable(KEY_DISABLE, true);
			setEnable(KEY_DUMMY, true);
		}
		// KMIP設定あり
		else {
			// default
			if (data.getEnabled()) {
				setSelect(KEY_ENABLE);
			}
			else {
				setSelect(KEY_DISABLE);
			}

			// Protection overrides the configured value: with getEnabled false but isProtect true,
			// the result is ENABLE selected and DISABLE locked.
			if(data.isProtect()){
				// ポートが保護しているポートである場合、Disableを選択不可にし、Enableを選択状態に固定にする
				setEnable(KEY_ENABLE, true);
				setEnable(KEY_DISABLE, false);
				setSelect(KEY_ENABLE);
			}
		}

		// ROOT_KEYが存在する場合のみENABLE/DISABLEを操作する
		List encInfList = getDataController().getProxy().getCache(SJmoGetEncryptionKeyInfoMgr.class);
		// This runs after the selection logic and overrides any enablement set above; without a
		// KEK key, both choices are locked whatever is selected.
		if( !SJctrEncryptionKeysUtility.isKekKey(encInfList) ){
			setEnable(KEY_ENABLE, false);
			setEnable(KEY_DISABLE, false);
		}
		
		// システムオプション636がサポートされている場合
		// Disableを選択できないようにする
		if (SJctrComUtility.chkSupportOption_SysOpt(getDataController(), 636, true) ) {
			// This is applied last, so DISABLE stays locked even when a KEK key exists.
			setEnable(KEY_DISABLE, false);
		}
		
		// This must come after every setSelect above, or refData's own selections would send
		// notices.
		super.setEnableListener(true);

	}

	/* 有効の場合 true 無効の場合false */
	public boolean isEnable() {
		boolean rtn = false;

		// A DUMMY selection makes this false, the same as DISABLE.
		if (getSelect().equals(KEY_ENABLE)) {
			rtn = true;
		}

		return rtn;
	}

	/* Dummyの場合 true それ以外の場合false */
	public boolean isDummy() {
		boolean rtn = false;

		if (getSelect().equals(KEY_DUMMY)) {
			rtn = true;
		}

		return rtn;
	}

}
