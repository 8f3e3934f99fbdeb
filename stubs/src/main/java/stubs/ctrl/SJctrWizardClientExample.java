package stubs.ctrl;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import lanvivan.sn2.base.session.SJbaseUserSession;
import lanvivan.sn2.base.system.SJbaseSystemManager;
import lanvivan.sn2.base.session.SJbaseUserSessionManager;
import lanvivan.sn2.com.SJcException;
import lanvivan.sn2.controller.com.SJctrApplyController;
import lanvivan.sn2.controller.com.SJctrDataController;
import lanvivan.sn2.controller.com.SJctrError;
import lanvivan.sn2.controller.com.SJctrUserController;
import lanvivan.sn2.controller.com.data.SJctrRelatedDispDataObject;
import lanvivan.sn2.controller.com.model.SJctrSimpleDataModel;
import lanvivan.sn2.controller.com.model.SJctrCheckBoxDataModel;
import lanvivan.sn2.controller.com.model.SJctrRadioButtonGroupDataModel;
import lanvivan.sn2.controller.com.model.SJctrTableDataModel;
import lanvivan.sn2.controller.com.model.SJctrTextBoxDataModel;
import lanvivan.sn2.controller.topwindow.comdialog.encryption.kmip.viewbackserver.SJctrKmipViewBackupKeyServerDC;
import lanvivan.sn2.controller.topwindow.information.hardwares.SJctrInformationHardwaresDC;
import lanvivan.sn2.controller.wizard.SJctrConfirmDataController;
import lanvivan.sn2.controller.wizard.SJctrSubWizard;
import lanvivan.sn2.controller.wizard.SJctrWizardDataController;
import lanvivan.sn2.controller.wizard.base.SJctrWizardWindowDC;
import lanvivan.sn2.controller.wizard.cvs.blockead.SJctrBlockeadConfirmDC;
import lanvivan.sn2.controller.wizard.encryption.com.SJctrCreateKekForRekeyAuditLog;
import lanvivan.sn2.controller.wizard.encryption.com.SJctrDeleteKekAuditLog;
import lanvivan.sn2.controller.wizard.encryption.com.SJctrRegistKekAuditLog;
import lanvivan.sn2.controller.wizard.encryption.rekeykek.SJctrRekeyKekAC;
import lanvivan.sn2.controller.wizard.encryption.rekeykek.SJctrRekeyKekConfirmDC;
import lanvivan.sn2.controller.wizard.encryption.rekeykek.SJctrRekeyKekConfirmData;
import lanvivan.sn2.controller.wizard.encryption.rekeykek.SJctrRekeyKekDC;
import lanvivan.sn2.controller.wizard.replication.remote.addquorumdisks.SJctrAddQuorumDisksAC;
import lanvivan.sn2.controller.wizard.replication.remote.addquorumdisks.SJctrAddQuorumDisksConfirmData;
import lanvivan.sn2.controller.wizard.replication.remote.editquorumdisks.SJctrEditQuorumDisksAC;
import lanvivan.sn2.controller.wizard.replication.remote.editquorumdisks.SJctrEditQuorumDisksConfirmData;
import lanvivan.sn2.controller.wizard.encryption.kmip.enviromentalset.SJctrEditEnviromentalSetSubWizard;
import lanvivan.sn2.controller.wizard.encryption.kmip.enviromentalset.dc.SJctrEditEnviromentalSetDC;
import lanvivan.sn2.controller.wizard.encryption.kmip.regularbackupkeys.SJctrRegularBackupKeysToServerSubWizard;
import lanvivan.sn2.datasupplier.SJdsSupplierMgr;
import lanvivan.sn2.kms.common.SJkmsBackupInfo;
import lanvivan.sn2.kms.util.SJkmsCommunicationUty;
import lanvivan.sn2.model.connector.kind.SJmoGetSubsystemInfo;
import lanvivan.sn2.model.data.replication.remote.SJmoQuorumDiskInfo;
import lanvivan.sn2.model.data.system.SJmoSubsystemInfo;
import lanvivan.sn2.model.data.volume.SJmoLdevIndex;

/**
 * Example that plays the part of the GUI client of the wizard controllers (the client itself is
 * not part of the project). It starts the data supplier's login to the storage (RMI), logs a user
 * in, takes the session's user controller and runs one screen or wizard the way the client does,
 * printing what each step returned or the error that stopped it.
 *
 * Usage: SJctrWizardClientExample user password job [name=value ...]; jobs:
 *   hardware                                   top window hardware summary
 *   envset [mapping=COM_ENABLE|COM_DISABLE] [host=...] [port=...] [kmsmigration=true]
 *                                              edit the encryption environment (key-management server)
 *   forcerestore [row=N]                       force restore keys from the key-management server
 *   regularbackup                              regular backup of the keys to the key-management server
 *   rekeykek [kmsmigration=true]               rekey the KEK: its page, confirm page and apply
 *   block ldevs=00:00:01,00:00:02              the block-LDEV confirm page for the chosen LDEVs
 *   addquorum|editquorum disks=ID:LDKC:CU:LDEV:OPTION,...  add or edit quorum disks (option 1: quorum-less)
 * Any job also takes behind=file (stubs/ctrl/behind-*.properties): after the refused storage read, the
 * job is tried again behind the licence check with the storage data from that file in the wizard's cache.
 */
public class SJctrWizardClientExample {
	/** Login type of the sessions this example opens */
	private static final String LOGIN_TYPE = "SN2";
	/** Behind the check: the wizard-cache entries read from the behind=file data file (null before) */
	private static Map<Object, List<?>> behind;

	public static void main(String[] args) throws InterruptedException {
		if (args.length < 3) {
			System.out.println("usage: SJctrWizardClientExample user password job [args]");
			System.exit(2);
		}
		startStorageLink(Integer.getInteger("ctrl.loginWait", 10));
		SJctrUserController uc = login(args[0], args[1]);
		if (uc == null) {
			System.out.println("login failed");
			System.exit(1);
		}
		int rc = run(uc, args[2], args);
		System.exit(rc);
	}

	/**
	 * Starts the base system (the data supplier's login to the storage) as the web application
	 * does. If the storage has not accepted the login within the wait, the supplier's login is
	 * stopped, so that storage reads and applies end with the supplier's error instead of waiting.
	 */
	static void startStorageLink(int waitSeconds) throws InterruptedException {
		SJbaseSystemManager.getSystemManager().initialize();
		SJdsSupplierMgr supplier = SJdsSupplierMgr.getSupplierMgr();
		long end = System.currentTimeMillis() + waitSeconds * 1000L;
		while (supplier.getStatus().getPhase() != 2 && System.currentTimeMillis() < end) {
			Thread.sleep(200);
		}
		if (supplier.getStatus().getPhase() != 2) {
			System.out.println("storage login not accepted within " + waitSeconds + " s: stopping the supplier's login");
			supplier.abort_initialize();
		}
		System.out.println("supplier phase: " + supplier.getStatus().getPhase());
	}

	/** Logs the user in and returns the session's user controller (null if refused) */
	public static SJctrUserController login(String user, String password) {
		SJbaseUserSessionManager mgr = SJbaseUserSessionManager.getInstance();
		String gid = mgr.login(user, password, LOGIN_TYPE);
		if (gid == null) {
			return null;
		}
		System.out.println("logged in: " + user);
		return SJctrUserController.getUserController((SJbaseUserSession) mgr.getUserSession(gid));
	}

	/**
	 * Runs one job; 0 when it ran to its end, 1 when an error stopped it. When the storage link stopped
	 * it and the argument behind=file is given, the job is tried again behind the check: the storage
	 * data the model layer would have read comes from the file (SJctrBehindCheckData) into each wizard's
	 * cache, and the job runs on until the storage link's licence check stops it again.
	 */
	public static int run(SJctrUserController uc, String job, String[] args) {
		Map<String, String> input = new HashMap<String, String>();
		for (int i = 3; i < args.length; i++) {
			int eq = args[i].indexOf('=');
			input.put(args[i].substring(0, eq), args[i].substring(eq + 1));
		}
		int rc = runJob(uc, job, input);
		if (rc == 1 && input.containsKey("behind")) {
			try {
				Properties data = SJctrBehindCheckData.read(input.get("behind"));
				behind = SJctrBehindCheckData.cache(data);
				System.out.println("behind the check: storage data from " + input.get("behind") + " into the wizard's cache: " + behind.keySet());
				if ("forcerestore".equals(job) && data.containsKey("kms.backup")) {
					SJkmsBackupInfo backup = new SJkmsBackupInfo();
					backup.setBackupComment(data.getProperty("kms.backup"));
					backup.setBackupDataPASSWD(new byte[] { 1 });
					backup.setBackupDataDEK(new byte[] { 1, 2, 3 });
					SJkmsCommunicationUty.backup(((SJmoSubsystemInfo) behind.get(SJmoGetSubsystemInfo.class).get(0)).getDKCSNAddString(), backup);
					System.out.println("key server holds backup " + backup.getUUID() + " (" + backup.getBackupComment() + ")");
				}
			} catch (Exception e) {
				System.out.println("behind: " + e);
				return 1;
			}
			rc = runJob(uc, job, input);
			File audit = new File(System.getProperty("SN_DataPath"), "logs/others/SN_Audit.log");
			System.out.println("audit log " + audit + ":");
			try {
				for (String line : Files.readAllLines(audit.toPath(), StandardCharsets.UTF_8)) {
					System.out.println("  " + line);
				}
			} catch (IOException e) {
				System.out.println("  (no entries)");
			}
		}
		return rc;
	}

	/** Runs one job with the client's input; 0 when it ran to its end, 1 when an error stopped it */
	static int runJob(SJctrUserController uc, String job, Map<String, String> input) {
		try {
			if ("hardware".equals(job)) {
				hardware(uc);
			} else if ("envset".equals(job)) {
				runWizard(uc, openWizard(uc, SJctrEditEnviromentalSetSubWizard.class), input);
			} else if ("forcerestore".equals(job)) {
				SJctrDataController view = uc.getDataController(uc.createRelatedDispData(SJctrKmipViewBackupKeyServerDC.class));
				System.out.println("screen: " + view.getRelatedDisp() + ", choosing force restore");
				((SJctrRadioButtonGroupDataModel) view.getDataObjectModel(SJctrKmipViewBackupKeyServerDC.KEY_FORCE_RESTORE))
						.setSelect("FORCE_RESTORE_KEYS_FROM_SERVER");
				runWizard(uc, uc.getRelatedDispData(SJctrWizardWindowDC.class), input);
			} else if ("rekeykek".equals(job)) {
				rekeyKek(uc, Boolean.parseBoolean(input.get("kmsmigration")));
			} else if ("block".equals(job)) {
				block(uc, input.getOrDefault("ldevs", ""));
			} else if ("addquorum".equals(job) || "editquorum".equals(job)) {
				quorum(uc, "addquorum".equals(job), input.getOrDefault("disks", ""));
			} else if ("regularbackup".equals(job)) {
				runWizard(uc, openWizard(uc, SJctrRegularBackupKeysToServerSubWizard.class), input);
			} else {
				System.out.println("unknown job: " + job);
				return 2;
			}
			return 0;
		} catch (SJcException e) {
			System.out.println("error: " + e.getMsg().getFunctionID() + "-" + e.getMsg().getModuleID() + "-" + e.getMsg().getMsgID());
			if (e.getErrDisp() != null) {
				printModels(uc.getDataController((SJctrRelatedDispDataObject) e.getErrDisp()));
			}
			return 1;
		}
	}

	/** Opens the top window's hardware summary and prints its data */
	static void hardware(SJctrUserController uc) {
		SJctrRelatedDispDataObject disp = uc.createRelatedDispData(SJctrInformationHardwaresDC.class);
		SJctrDataController dc = uc.getDataController(disp);
		System.out.println("screen: " + disp);
		dc.updateModelData();
		printModels(dc);
	}

	/**
	 * Runs a wizard as the client does: each step page (its input from the arguments, then Next),
	 * the confirm page with the ordered apply list, then the task.
	 */
	static void runWizard(SJctrUserController uc, SJctrRelatedDispDataObject related, Map<String, String> input) {
		SJctrWizardWindowDC wizard = (SJctrWizardWindowDC) uc.getDataController(related);
		putBehind(wizard);
		System.out.println("wizard: " + related + ", task " + wizard.getTask().getName());
		SJctrWizardDataController page;
		while ((page = wizard.nextPage()) != null) {
			System.out.println("page: " + page.getDispName());
			fillPage(page, input);
			printModels(page);
			boolean next = wizard.endPage();
			System.out.println("next: " + (next ? "accepted" : "refused by the page"));
			if (!next) {
				return;
			}
		}
		SJctrConfirmDataController confirm = wizard.makeConfirm();
		if (confirm != null) {
			System.out.println("confirm: " + confirm.getDispName() + " " + confirm.getConfirmData());
		}
		for (SJctrApplyController ac : wizard.getConfirmList()) {
			System.out.println("  queued " + ac.getClass().getSimpleName());
		}
		SJctrError result = wizard.getTask().run();
		for (int i = 0; i < wizard.getTask().getDoneCount(); i++) {
			printApply(wizard.getTask().getApplyControllers().get(i));
		}
		System.out.println("task result: " + result);
		if (result.getError() != 0) {
			throw result.createException();
		}
	}

	/** A wizard window opened from the top window, as the wizards the code does not name would open */
	static SJctrWizardWindowDC wizardWindow(SJctrUserController uc) {
		SJctrWizardWindowDC wizard = (SJctrWizardWindowDC) uc.getDataController(uc.createRelatedDispData(SJctrWizardWindowDC.class, null));
		wizard.setParent(uc.getDataController(uc.createRelatedDispData(SJctrInformationHardwaresDC.class)), null);
		putBehind(wizard);
		return wizard;
	}

	/**
	 * Opens a sub-wizard as the client does; behind the check, the storage data goes into the new
	 * wizard's cache before the sub-wizard reads it at its start.
	 */
	static SJctrRelatedDispDataObject openWizard(SJctrUserController uc, Class<? extends SJctrSubWizard> subWizard) {
		if (behind == null) {
			return uc.makeWizard(subWizard, null, null);
		}
		SJctrRelatedDispDataObject related = uc.createRelatedDispData(SJctrWizardWindowDC.class, null);
		SJctrWizardWindowDC wizard = (SJctrWizardWindowDC) uc.getDataController(related);
		putBehind(wizard);
		try {
			wizard.open(subWizard.getDeclaredConstructor().newInstance(), null, null);
		} catch (ReflectiveOperationException e) {
			throw new SJcException(e, "107001");
		}
		return related;
	}

	/** Behind the check: puts the storage data the model layer would have read into a wizard's cache */
	static void putBehind(SJctrWizardWindowDC wizard) {
		if (behind != null) {
			for (Map.Entry<Object, List<?>> e : behind.entrySet()) {
				wizard.putCache(e.getKey(), e.getValue());
			}
		}
	}

	/** Rekey KEK: its page (checks, KMS-migration choice), its confirm page, then its apply */
	@SuppressWarnings("unchecked")
	static void rekeyKek(SJctrUserController uc, boolean kmsMigration) {
		SJctrWizardWindowDC wizard = wizardWindow(uc);
		SJctrRekeyKekDC page = (SJctrRekeyKekDC) uc.getDataController(uc.createRelatedDispData(SJctrRekeyKekDC.class, wizard));
		System.out.println("page: " + page.getDispName());
		page.readModelDirect(page.getModelDirect());
		page.checkConstructData();
		((SJctrCheckBoxDataModel) page.getDataObjectModel("COM_KMSMIGRATION")).setSelect(kmsMigration);
		page.checkEndData();
		SJctrDataController confirm = uc.getDataController(uc.createRelatedDispData(SJctrRekeyKekConfirmDC.class, wizard));
		printModels(confirm);
		SJctrRekeyKekAC ac = new SJctrRekeyKekAC();
		List<SJmoSubsystemInfo> subsystem = (List<SJmoSubsystemInfo>) wizard.getCache(SJmoGetSubsystemInfo.class);
		ac.setConfirmData((SJctrRekeyKekConfirmData) wizard.getCache(SJctrRekeyKekConfirmData.class).get(0),
				subsystem.get(0).getDKCSNAddString());
		SJbaseUserSession session = (SJbaseUserSession) uc.getUserSession();
		ac.setAdtLog(new SJctrCreateKekForRekeyAuditLog(session), new SJctrDeleteKekAuditLog(session), new SJctrRegistKekAuditLog(session));
		wizard.addConfirmData(ac, null);
		SJctrError result = wizard.getTask().run();
		printApply(ac);
		System.out.println("task result: " + result);
		if (result.getError() != 0) {
			throw result.createException();
		}
	}

	/** The block-LDEV confirm page for the chosen LDEVs ("LDKC:CU:LDEV" in hex) */
	static void block(SJctrUserController uc, String ldevs) {
		SJctrWizardWindowDC wizard = wizardWindow(uc);
		List<SJmoLdevIndex> chosen = new ArrayList<SJmoLdevIndex>();
		for (String id : ldevs.split(",")) {
			if (!id.isEmpty()) {
				String[] p = id.split(":");
				SJmoLdevIndex index = new SJmoLdevIndex();
				index.setLdevIndex(Short.parseShort(p[0], 16), Short.parseShort(p[1], 16), Short.parseShort(p[2], 16));
				chosen.add(index);
			}
		}
		wizard.putCache("KEY_SELECT_LDEV_INDEX", chosen);
		SJctrBlockeadConfirmDC page = (SJctrBlockeadConfirmDC) uc.getDataController(uc.createRelatedDispData(SJctrBlockeadConfirmDC.class, wizard));
		System.out.println("page: " + page.getDispName() + ", LDEVs " + chosen);
		page.updateModelData();
		page.checkPreStartData();
		page.showWarningDedupDataMsg();
		page.chkForciblyMsg();
		System.out.println("confirm: " + page.getConfirmData());
		printModels(page);
	}

	/** Adds or edits quorum disks: the confirm data the client chose, applied through a task */
	static void quorum(SJctrUserController uc, boolean add, String disks) {
		SJctrWizardWindowDC wizard = wizardWindow(uc);
		List<SJmoQuorumDiskInfo> info = new ArrayList<SJmoQuorumDiskInfo>();
		for (String d : disks.split(",")) {
			if (!d.isEmpty()) {
				String[] p = d.split(":");
				SJmoQuorumDiskInfo disk = new SJmoQuorumDiskInfo();
				disk.setIQuorumDiskID(Integer.parseInt(p[0]));
				SJmoLdevIndex index = new SJmoLdevIndex();
				index.setLdevIndex(Short.parseShort(p[1], 16), Short.parseShort(p[2], 16), Short.parseShort(p[3], 16));
				disk.setQuorumLdevIndex(index);
				disk.setIQuorumOption(Integer.parseInt(p[4]));
				info.add(disk);
			}
		}
		if (add) {
			SJctrAddQuorumDisksConfirmData confirm = new SJctrAddQuorumDisksConfirmData();
			confirm.getQuorumInfo().addAll(info);
			SJctrAddQuorumDisksAC ac = new SJctrAddQuorumDisksAC();
			ac.setApplyData(confirm);
			wizard.addConfirmData(ac, null);
		} else {
			SJctrEditQuorumDisksConfirmData confirm = new SJctrEditQuorumDisksConfirmData();
			confirm.getQuorumInfo().addAll(info);
			SJctrEditQuorumDisksAC ac = new SJctrEditQuorumDisksAC();
			ac.setApplyData(confirm);
			wizard.addConfirmData(ac, null);
		}
		SJctrError result = wizard.getTask().run();
		printApply(wizard.getConfirmList().get(0));
		System.out.println("task result: " + result);
		if (result.getError() != 0) {
			throw result.createException();
		}
	}

	/** Puts the client's input into a page's models */
	static void fillPage(SJctrWizardDataController page, Map<String, String> input) {
		if (page instanceof SJctrEditEnviromentalSetDC) {
			SJctrEditEnviromentalSetDC dc = (SJctrEditEnviromentalSetDC) page;
			if (input.containsKey("mapping")) {
				dc.getMappingModel().setSelect(input.get("mapping"));
			}
			if (input.containsKey("host")) {
				((SJctrTextBoxDataModel) dc.getDataObjectModel("COM_HOST_NAME")).setValue(input.get("host"));
			}
			if (input.containsKey("port")) {
				dc.getPortModel().getPortTxtDataModel().setValue(input.get("port"));
			}
			((SJctrCheckBoxDataModel) dc.getDataObjectModel("COM_KMSMIGRATION")).setSelect(Boolean.parseBoolean(input.get("kmsmigration")));
		}
		if (input.containsKey("row") && page.getDataObjectModel("COM_TABLE") instanceof SJctrTableDataModel) {
			((SJctrTableDataModel) page.getDataObjectModel("COM_TABLE")).setSelectedRows(Integer.parseInt(input.get("row")));
		}
	}

	/** Prints the display data of each model of a screen */
	static void printModels(SJctrDataController dc) {
		for (Map.Entry<String, SJctrSimpleDataModel> e : dc.getDataObjectModels().entrySet()) {
			System.out.println("  " + e.getKey() + ": " + e.getValue().getDataObject(null));
		}
	}

	/** Prints the result of each apply controller of a task */
	static void printApply(SJctrApplyController ac) {
		SJctrError err = ac.getError();
		System.out.println("  apply " + ac.getClass().getSimpleName() + ": " + (err == null ? "-" : err));
	}
}
