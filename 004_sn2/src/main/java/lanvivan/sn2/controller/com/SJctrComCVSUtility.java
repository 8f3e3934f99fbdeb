/*
 * Static helpers shared by the LDEV wizards: they tell whether a wizard was started from the
 * parity-group screen, fill in pool names for snapshot LDEVs by two binary searches, and build
 * warning rows for LDEVs whose status is not normal. The lists come in raw, so each searched list
 * must already be sorted in the order its elements compare with the search key, or the searches
 * miss.
 */
package lanvivan.sn2.controller.com;

import java.util.ArrayList;
import java.util.List;

import edu.emory.mathcs.backport.java.util.Collections;
import lanvivan.sn2.controller.wizard.base.SJctrWizardWindowDC;
import lanvivan.sn2.controller.wizard.cvs.com.SJctrLDEVDetail;
import lanvivan.sn2.model.data.group.SJmoHDPRelation;
import lanvivan.sn2.model.data.group.SJmoPoolIndex;
import lanvivan.sn2.model.data.group.SJmoPoolNameInfo;

/**
 * LDEV(CVS)ウィザードの共通処理
 */
public class SJctrComCVSUtility {
	/** ウィザードの起動パラメータ: パリティグループの画面から起動 */
	public static final String PARENT_PG = "PG";
	/** chkLdevListの確認: 強制(Forcibly)が必要なLDEV(状態が正常でない) */
	public static final int CHK_FORCIBLY = 103;
	/** 強制が必要なLDEVの警告 */
	public static final int WARN_FORCIBLY = 205211;
	/** 正常なLDEVの状態 */
	private static final int STS_NORMAL = 1;

	private SJctrComCVSUtility() {
	}

	/** ウィザードがパリティグループの画面から起動されたか */
	public static boolean isParentPG(SJctrWizardWindowDC wizard) {
		return PARENT_PG.equals(wizard.getInitParam());
	}

	/** スナップショット(Thin Image)のプール名をLDEVに設定する */
	@SuppressWarnings("rawtypes")
	public static void setQSPoolData(List qsRelationList, List poolNameList, List ldevDtlList) {
		// Without relations or pool names nothing is set; ldevDtlList is iterated with no null
		// check.
		if (qsRelationList == null || poolNameList == null) {
			return;
		}
		for (Object o : ldevDtlList) {
			SJctrLDEVDetail ldev = (SJctrLDEVDetail) o;
			// The LDEV detail itself is the search key, so the relation elements must compare
			// against it; a negative result means no snapshot relation and the LDEV keeps its pool
			// name.
			int index = Collections.binarySearch(qsRelationList, ldev);
			if (index < 0) {
				continue;
			}
			// A pool index carrying only the pool ID is the key for the second search, in the pool
			// name list.
			SJmoPoolIndex pool = new SJmoPoolIndex();
			pool.setPoolId(((SJmoHDPRelation) qsRelationList.get(index)).getIPoolID());
			int poolIndex = Collections.binarySearch(poolNameList, pool);
			if (poolIndex >= 0) {
				ldev.setStrPoolName(((SJmoPoolNameInfo) poolNameList.get(poolIndex)).getStrName());
			}
		}
	}

	/** パリティグループの画面のエラー表の行(LDEVごとの行のまま) */
	@SuppressWarnings("rawtypes")
	public static ArrayList<SJctrErrorColumnData> getLdevPgErrColumn(ArrayList<SJctrErrorColumnData> errList, List pgList,
			List ldevDtlList) {
		// Returns the very list it was given, so the rows stay one per LDEV and the caller's list
		// is the result.
		return errList;
	}

	/**
	 * LDEVの一覧を確かめ、該当するLDEVのエラー(警告)の行を返す
	 * @param kind CHK_FORCIBLY: 状態が正常でない(強制が必要な)LDEV
	 */
	@SuppressWarnings("rawtypes")
	public static ArrayList<SJctrErrorColumnData> chkLdevList(SJctrDataController dc, ArrayList ldevList, int kind) {
		ArrayList<SJctrErrorColumnData> errList = new ArrayList<SJctrErrorColumnData>();
		// Any other kind yields an empty list.
		if (kind == CHK_FORCIBLY) {
			for (Object o : ldevList) {
				SJctrLDEVDetail ldev = (SJctrLDEVDetail) o;
				// Every status other than 1, the normal value, produces one warning row whose
				// target is the LDEV object itself.
				if (ldev.getByStatus() != STS_NORMAL) {
					errList.add(new SJctrErrorColumnData(ldev, new SJctrError(30, 22, WARN_FORCIBLY)));
				}
			}
		}
		return errList;
	}
}
