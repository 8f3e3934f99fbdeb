/*
 * Runs one sub-wizard and holds the state its screens share: the step index, the page on show, the
 * confirm screen, and a task with two index-aligned lists of what was registered for the confirm
 * step. nextPage refuses to run until endPage has accepted the current page. makeConfirm refuses
 * while pageEnded is false or classes remain in getClassList. Screen creation and every check run
 * through runActive, so code they reach finds this wizard via getActive.
 */
package lanvivan.sn2.controller.wizard.base;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import lanvivan.sn2.controller.com.SJctrApplyController;
import lanvivan.sn2.controller.com.SJctrDataController;
import lanvivan.sn2.controller.com.SJctrLogUty;
import lanvivan.sn2.controller.com.SJctrTask;
import lanvivan.sn2.controller.com.data.SJctrRelatedDispDataObject;
import lanvivan.sn2.controller.wizard.SJctrConfirmDataController;
import lanvivan.sn2.controller.wizard.SJctrSubWizard;
import lanvivan.sn2.controller.wizard.SJctrWizardDataController;

/**
 * ウィザード画面。1つのサブウィザードを実行し、そのステップ画面、確認画面が共有するキャッシュと、
 * 確認で登録された設定処理のタスクを持つ。<br>
 * 流れ: open(サブウィザードのモデルデータを読む) → ステップ画面ごとに nextPage(画面を生成し、
 * モデルデータを読んで checkConstructData) と endPage(checkEndData) → makeConfirm(確認画面を生成し、
 * constructConfirmData) → apply(タスクを実行)。
 */
public class SJctrWizardWindowDC extends SJctrDataController {
	public static final int DISP_ID = 0x01000001;

	/** 操作中のウィザード(この間に生成される画面はこのウィザードに属する) */
	private static final ThreadLocal<SJctrWizardWindowDC> ACTIVE = new ThreadLocal<SJctrWizardWindowDC>();

	private SJctrSubWizard subWizard;
	private SJctrDataController parentDC;
	private Object initParam;
	private SJctrTask task;
	private final List<SJctrApplyController> confirmList = new ArrayList<SJctrApplyController>();
	private final List<SJctrRelatedDispDataObject> confirmDispList = new ArrayList<SJctrRelatedDispDataObject>();
	/**
	 * Starts at -1 before the first step. nextPage raises it before creating a screen, so it holds
	 * the index of the last class tried.
	 */
	private int pageIndex = -1;
	private SJctrWizardDataController currentPage;
	/**
	 * Starts true so the first nextPage may run. It is false only while a shown page has not yet
	 * passed endPage.
	 */
	private boolean pageEnded = true;
	private SJctrConfirmDataController confirmDC;

	public SJctrWizardWindowDC() {
		super(DISP_ID);
		// The task takes the owner from the superclass and gets its name later, in open.
		this.task = new SJctrTask(getOwner());
	}

	/** 操作中のウィザード(なければnull) */
	public static SJctrWizardWindowDC getActive() {
		return ACTIVE.get();
	}

	/**
	 * Makes this wizard the thread's active one while work runs, then restores the earlier value
	 * in finally. Nested calls therefore leave the outer wizard active afterwards, and an
	 * exception leaves no stale entry on the thread.
	 */
	private <T> T runActive(Supplier<T> work) {
		SJctrWizardWindowDC prev = ACTIVE.get();
		ACTIVE.set(this);
		try {
			return work.get();
		} finally {
			ACTIVE.set(prev);
		}
	}

	/** ウィザードを開始し、サブウィザードのモデルデータを読む */
	public void open(SJctrSubWizard subWizard, SJctrDataController parentDC, Object initParam) {
		this.subWizard = subWizard;
		setParent(parentDC, initParam);
		// The task name comes from the English guidance, whatever language getDispName uses.
		this.task.setName(SJctrTask.createDefaultTaskName(subWizard.getTaskNameGuidance().getGuidanceEN()));
		SJctrLogUty.info("SJctrWizardWindowDC", "open", subWizard.getClass().getSimpleName());
		runActive(() -> {
			readModelDirect(subWizard.getModelDirect());
			return null;
		});
	}

	/** 起動元の画面と起動パラメータ */
	public void setParent(SJctrDataController parentDC, Object initParam) {
		this.parentDC = parentDC;
		this.initParam = initParam;
	}

	@Override
	public SJctrWizardWindowDC getProxy() {
		return this;
	}

	@Override
	public String getDispName() {
		return subWizard == null ? super.getDispName() : subWizard.getTaskNameGuidance().getGuidance(null);
	}

	public SJctrSubWizard getSubWizard() {
		return subWizard;
	}

	public Object getInitParam() {
		return initParam;
	}

	/** ウィザードを起動した画面 */
	public SJctrDataController getParentDC() {
		return parentDC;
	}

	/** 次のステップ画面を生成し、モデルデータを読んで表示前の確認をする。ステップがもうなければnull */
	public SJctrWizardDataController nextPage() {
		if (!pageEnded) {
			throw new IllegalStateException("the current page has not ended");
		}
		Class<?>[] classList = subWizard.getClassList();
		// Example: with two classes, successive calls move pageIndex from -1 to 0 and then to 1. A
		// third call sees 1 + 1 >= 2 and returns null without changing any state.
		if (pageIndex + 1 >= classList.length) {
			return null;
		}
		pageIndex++;
		return runActive(() -> {
			SJctrRelatedDispDataObject related = getOwner().createRelatedDispData(classList[pageIndex], this);
			SJctrWizardDataController page = (SJctrWizardDataController) getOwner().getDataController(related);
			readModelDirect(page.getModelDirect());
			// On a failed check the index stays advanced, pageEnded stays true and currentPage
			// keeps the previous page, so the next call tries the following class. The page's
			// model data has already been read by this point.
			if (!page.checkConstructData()) {
				return null;
			}
			page.updateModelData();
			currentPage = page;
			pageEnded = false;
			return page;
		});
	}

	public SJctrWizardDataController getCurrentPage() {
		return currentPage;
	}

	/** 次へ: 現在のステップ画面の入力確認。falseなら画面に留まる */
	public boolean endPage() {
		// With no page shown the check is skipped and the result is true. On false, nextPage and
		// makeConfirm throw until a later endPage passes.
		pageEnded = currentPage == null || runActive(() -> currentPage.checkEndData());
		return pageEnded;
	}

	/** 確認画面を生成し、サブウィザードの確認データ(設定処理)を登録する */
	public SJctrConfirmDataController makeConfirm() {
		// With an empty class list pageIndex is -1, and -1 + 1 < 0 is false, so makeConfirm may
		// follow open directly.
		if (!pageEnded || pageIndex + 1 < subWizard.getClassList().length) {
			throw new IllegalStateException("steps remain");
		}
		return runActive(() -> {
			Class<?> confirmClass = subWizard.getConfirmClass();
			// Without a confirm class no screen is created and confirmDC keeps its earlier value,
			// yet constructConfirmData still runs.
			if (confirmClass != null) {
				SJctrRelatedDispDataObject related = getOwner().createRelatedDispData(confirmClass, this);
				confirmDC = (SJctrConfirmDataController) getOwner().getDataController(related);
			}
			subWizard.constructConfirmData(this);
			return confirmDC;
		});
	}

	public SJctrConfirmDataController getConfirmDC() {
		return confirmDC;
	}

	/** 設定処理を確認データとして登録する(タスクの実行順) */
	public void addConfirmData(SJctrApplyController ac, SJctrRelatedDispDataObject related) {
		// The two lists grow together, so index i of one matches index i of the other. The task
		// receives each controller in the same order.
		confirmList.add(ac);
		confirmDispList.add(related);
		task.addApplyController(ac);
	}

	public List<SJctrApplyController> getConfirmList() {
		return confirmList;
	}

	public SJctrTask getTask() {
		return task;
	}

	/** ウィザードに属するダイアログ画面を生成する */
	public SJctrRelatedDispDataObject createDialog(Class<?> cls, Object param) {
		return runActive(() -> getOwner().createRelatedDispData(cls, this));
	}
}
