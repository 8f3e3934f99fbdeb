/*
 * Static helpers shared by the LDEV wizard screens. The two resource-group checks walk an LDEV
 * list and return one SJctrErrorColumnData per failing LDEV, in list order, so an empty result
 * means every LDEV passed. The parity-group variants return the same result as the LDEV checks
 * they delegate to. createOkCancelMsgDialogEx turns such an error list into a dialog that belongs
 * to the wizard.
 */
package lanvivan.sn2.controller.wizard.cvs.com;

import java.util.ArrayList;
import java.util.List;

import lanvivan.sn2.com.SJcMessage;
import lanvivan.sn2.controller.com.SJctrDataController;
import lanvivan.sn2.controller.com.SJctrError;
import lanvivan.sn2.controller.com.SJctrErrorColumnData;
import lanvivan.sn2.controller.com.SJctrErrorDataController;
import lanvivan.sn2.controller.com.SJctrResourceGroupUtility;
import lanvivan.sn2.controller.com.data.SJctrRelatedDispDataObject;
import lanvivan.sn2.controller.com.model.SJctrSimpleDataModel;
import lanvivan.sn2.controller.wizard.base.SJctrWizardWindowDC;
import lanvivan.sn2.model.data.volume.SJmoLdevIndex;

/**
 * LDEV(CVS)ウィザードの処理: エラー、権限、リソースグループの確認、確認ダイアログ
 */
public class SJctrCVSUtility {
	/** LDEVがユーザのリソースグループにない */
	public static final int ERR_RSG_NOT_ALLOCATED = 105250;
	/** LDEVがシステムのリソースグループにある */
	public static final int ERR_RSG_SYSTEM = 105251;
	/** LDEVの操作(プロビジョニング)のロール */
	public static final short ROLE_PROVISIONING = 1;

	/**
	 * All methods are static, so the single instance holds no state.
	 */
	private static final SJctrCVSUtility INSTANCE = new SJctrCVSUtility();

	private SJctrCVSUtility() {
	}

	public static SJctrCVSUtility getInstance() {
		return INSTANCE;
	}

	/** エラーを表示する(例外を投げる) */
	public static void output_Error(int func, int module, int id) {
		// Never returns normally: the exception built from the error is always thrown.
		throw new SJctrError(func, module, id).createException();
	}

	/** ユーザが基本のロール(LDEVの操作のロールなし)だけか */
	public static boolean chkBaseRole(SJctrWizardWindowDC wizard) {
		// True when the user's authorize container does not report ROLE_PROVISIONING.
		return !wizard.getOwner().getAuthorizeContainer().hasRoles(new short[] { ROLE_PROVISIONING });
	}

	/** パリティグループの画面: LDEVがユーザのリソースグループにない */
	@SuppressWarnings("rawtypes")
	public static ArrayList<SJctrErrorColumnData> checkRSGLDEVDetailtoPGColumn(ArrayList ldevList, SJctrResourceGroupUtility rsg,
			List pgList) {
		return checkRSGLDEVtoLDEV(ldevList, rsg);
	}

	/** パリティグループの画面: LDEVがシステムのリソースグループにある */
	@SuppressWarnings("rawtypes")
	public static ArrayList<SJctrErrorColumnData> checkSysRSGLDEVtoPGScattered(ArrayList ldevList, SJctrResourceGroupUtility rsg,
			List pgList) {
		return checkSysRSGLDEVtoLDEV(ldevList, rsg);
	}

	/** LDEVがユーザのリソースグループにない */
	@SuppressWarnings("rawtypes")
	public static ArrayList<SJctrErrorColumnData> checkRSGLDEVtoLDEV(ArrayList ldevList, SJctrResourceGroupUtility rsg) {
		ArrayList<SJctrErrorColumnData> errList = new ArrayList<SJctrErrorColumnData>();
		for (Object o : ldevList) {
			// Each element is cast to SJmoLdevIndex, so any other element type throws
			// ClassCastException. An empty list yields an empty result.
			if (!rsg.isAllocated((SJmoLdevIndex) o)) {
				errList.add(new SJctrErrorColumnData(o, new SJctrError(30, 22, ERR_RSG_NOT_ALLOCATED)));
			}
		}
		return errList;
	}

	/** LDEVがシステムのリソースグループにある */
	@SuppressWarnings("rawtypes")
	public static ArrayList<SJctrErrorColumnData> checkSysRSGLDEVtoLDEV(ArrayList ldevList, SJctrResourceGroupUtility rsg) {
		ArrayList<SJctrErrorColumnData> errList = new ArrayList<SJctrErrorColumnData>();
		for (Object o : ldevList) {
			// Same walk as checkRSGLDEVtoLDEV, but an LDEV is reported when it is in a system
			// resource group.
			if (rsg.isSystemRsg((SJmoLdevIndex) o)) {
				errList.add(new SJctrErrorColumnData(o, new SJctrError(30, 22, ERR_RSG_SYSTEM)));
			}
		}
		return errList;
	}

	/**
	 * OK/Cancelの確認ダイアログ(メッセージ 30-22-id と対象の表)を作る
	 */
	public static SJctrRelatedDispDataObject createOkCancelMsgDialogEx(int id, Object param, SJctrDataController dc,
			SJctrSimpleDataModel model, ArrayList<SJctrErrorColumnData> errList) {
		// The dialog is created through the wizard window of dc, so dc must belong to a running
		// wizard. The dialog's controller sees that wizard as active while it is built.
		SJctrRelatedDispDataObject related = dc.getWizardWindow().createDialog(SJctrErrorDataController.class, param);
		SJctrErrorDataController errDC = (SJctrErrorDataController) dc.getOwner().getDataController(related);
		errDC.setParameter(model, errList);
		// The message ID is the decimal text of id, placed after the fixed 30 and 22 parts.
		errDC.addUpdateDisp(dc.createMsgDialog(new SJcMessage("30", "22", String.valueOf(id))));
		return related;
	}
}
