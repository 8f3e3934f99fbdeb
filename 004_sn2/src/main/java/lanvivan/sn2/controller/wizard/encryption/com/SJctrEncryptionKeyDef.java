/*
 * Collects, as constants of one interface, the identifiers that the encryption key wizards share.
 * These are numeric screen IDs for setting, confirm and message screens, and the dialog, data and
 * sub-wizard classes that go with them. They also include model query classes, string keys for
 * table columns, properties, titles, GUIDs and audit items, and integer message codes. No code
 * runs here: a class either implements the interface or names a field to use it. The int and
 * String fields are compile-time constants, so Java copies them into each class that reads them,
 * and a changed value reaches those classes only once they are recompiled. The Class fields are
 * read at run time.
 */
package lanvivan.sn2.controller.wizard.encryption.com;

import lanvivan.sn2.controller.topwindow.comdialog.encryption.kmip.viewbackserver.SJctrKmipViewBackupKeyServerDC;
import lanvivan.sn2.controller.wizard.encryption.createkeys.SJctrCreateKeysConfirmDC;
import lanvivan.sn2.controller.wizard.encryption.createkeys.SJctrCreateKeysDC;
import lanvivan.sn2.controller.wizard.encryption.deletekeys.SJctrDeleteKeysConfirmDC;
import lanvivan.sn2.controller.wizard.encryption.deletekeys.SJctrDeleteKeysDC;
import lanvivan.sn2.controller.wizard.encryption.kmip.backupkeys.SJctrBackupKeysToServerSubWizard;
import lanvivan.sn2.controller.wizard.encryption.kmip.backupkeys.ctrl.SJctrBackupKeysToServerConfirmDC;
import lanvivan.sn2.controller.wizard.encryption.kmip.backupkeys.ctrl.SJctrBackupKeysToServerDC;
import lanvivan.sn2.controller.wizard.encryption.kmip.delbackserver.SJctrDeleteBackupServerConfirmDC;
import lanvivan.sn2.controller.wizard.encryption.kmip.delbackserver.SJctrDeleteBackupServerConfirmData;
import lanvivan.sn2.controller.wizard.encryption.kmip.delbackserver.SJctrDeleteBackupServerSubWizard;
import lanvivan.sn2.controller.wizard.encryption.kmip.enviromentalset.data.SJctrEditEnviromentalSetConfirmData;
import lanvivan.sn2.controller.wizard.encryption.kmip.enviromentalset.dc.SJctrEditEnviromentalSetConfirmDC;
import lanvivan.sn2.controller.wizard.encryption.kmip.forcerestorekeys.ctrl.SJctrForceRestoreKeysFromServerConfirmDC;
import lanvivan.sn2.controller.wizard.encryption.kmip.forcerestorekeys.ctrl.SJctrForceRestoreKeysFromServerDC;
import lanvivan.sn2.controller.wizard.encryption.kmip.restorekeys.SJctrRestoreKeysFromServerSubWizard;
import lanvivan.sn2.controller.wizard.encryption.kmip.restorekeys.ctrl.SJctrRestoreKeysFromServerConfirmDC;
import lanvivan.sn2.controller.wizard.encryption.kmip.restorekeys.ctrl.SJctrRestoreKeysFromServerDC;
import lanvivan.sn2.controller.wizard.encryption.kmip.restorekeys.msg.ctrl.SJctrRestoreKeysFromServerMsgConfirmDC;
import lanvivan.sn2.controller.wizard.encryption.rekeycek.SJctrRekeyCekConfirmDC;
import lanvivan.sn2.controller.wizard.encryption.rekeycek.SJctrRekeyCekConfirmData;
import lanvivan.sn2.controller.wizard.encryption.rekeykek.SJctrRekeyKekConfirmDC;
import lanvivan.sn2.controller.wizard.encryption.rekeykek.SJctrRekeyKekConfirmData;
import lanvivan.sn2.controller.wizard.encryption.rekeykek.SJctrRekeyKekDC;
import lanvivan.sn2.controller.wizard.encryption.retryKek.SJctrRetryKekConfirmDC;
import lanvivan.sn2.controller.wizard.encryption.retryKek.SJctrRetryKekConfirmData;
import lanvivan.sn2.model.connector.inf.SJmoGetKind_IF;
import lanvivan.sn2.model.connector.kind.SJmoGetLdevStatusInfo;
import lanvivan.sn2.model.connector.kind.SJmoGetPgEncryptionInfo;
import lanvivan.sn2.model.connector.kind.SJmoGetPgLdevInfo;
import lanvivan.sn2.model.connector.kind.SJmoGetSubsystemInfo;

/**
 * Every field of an interface is implicitly public, static and final. Fields written without those
 * modifiers, such as the bare Class fields and DISP_ID_EDITENVIROMENTALSET_CONFIRM, therefore
 * behave exactly like the ones that spell them out. The interface declares no methods, so
 * implementing it only brings these names into scope.
 */
public interface SJctrEncryptionKeyDef {
	//KMIPサーバ暗号鍵管理方式の設定画面ID
	/**
	 * KMIPサーバ暗号鍵管理方式の設定画面ID
	 */
	public static final int DISP_ID_KMIPSERVERSETUP = 0x0100E101;
	/**
	 * KMIPサーバ暗号鍵管理方式の設定確認画面ID
	 */
	public static final int DISP_ID_KMIPSERVERSETUP_CONFIRM = 0x0100E10F;

	/**
	 * KMIPサーバ暗号鍵バックアップ先情報
	 */
	public static final String KEY_STRING_CONFIGRATIONINFO = "KEY_STRING_CONFIGRATIONINFO";

	/**
	 * KMIPサーバ暗号鍵バックアップ先の削除確認画面ID
	 */
	public static final int DISP_ID_DELBACKKEYSRV_CONFIRM = 0x0110B096;



	/**
	 * DISP_ID_DELBACKKEYSRV_CONFIRMのDC
	 */
	Class<?> KEY_CLASS_DELBACKKEYSRV_CONFIRM_DC = SJctrDeleteBackupServerConfirmDC.class; //KMIPサーバ暗号鍵バックアップ先の削除確認のDC

	/**
	 * Data class for the delete-backup-server confirm screen whose ID is
	 * DISP_ID_DELBACKKEYSRV_CONFIRM. It is kept beside that screen's DC class, in the same way as
	 * the rekey KEK, rekey CEK, environment setting and retry KEK groups below, which each list a
	 * confirm DC and a confirm data class.
	 */
	Class<?> KEY_CLASS_DELBACKKEYSRVCONFIRMDATA = SJctrDeleteBackupServerConfirmData.class;

	//-----------------------
	// サーバ鍵情報表示
	//-----------------------
	public static final int DISP_ID_KMIPVIEWSERVER = 0x0210F045;

	/**
	 * The two server key view IDs are consecutive, 0x0210F045 and 0x0210F046, and both begin
	 * 0x0210. The setting and confirm IDs elsewhere in this file begin 0x0100 or 0x0110, so the
	 * two ranges cannot collide.
	 */
	public static final int DISP_ID_KMIPVIEWKEYSERVER = 0x0210F046;
	/**
	 * ダイアログ
	 */
	Class<?> KEY_CLASS_KMIPVIEWBACKUPKEYSERVER_DIALOG = SJctrKmipViewBackupKeyServerDC.class; 				// サーバ鍵情報表示のダイアログ


	/**
	 * Held as a Class object rather than an instance, so reading the field loads the sub-wizard
	 * class without creating a wizard.
	 */
	public static final Class<?> KEY_CLASS_DELBACKKEYSRVSUB = SJctrDeleteBackupServerSubWizard.class;

	/**
	 * Sub-wizard class for the backup-to-server flow. It comes from the kmip.backupkeys package,
	 * and the backup DC and confirm DC listed further down come from kmip.backupkeys.ctrl under
	 * it.
	 */
	public static final Class<?> KEY_CLASS_BACKKEYSRVSUB = SJctrBackupKeysToServerSubWizard.class;

	/**
	 * Sub-wizard class for the restore-from-server flow. Its package, kmip.restorekeys, is the
	 * parent of the ctrl and msg.ctrl packages that hold the restore DC, confirm DC and message DC
	 * below.
	 */
	public static final Class<?> KEY_CLASS_RESTOREKEYSRVSUB = SJctrRestoreKeysFromServerSubWizard.class;
	/*--------------------------------------
	 * 鍵のバックアップ先の登録
	 *--------------------------------------*/

	/**
	 * 鍵のバックアップ先の登録画面ID
	 */
	public static final int DISP_ID_BACKKEYSRV 				= 0x01101391;

	/**
	 * 鍵のバックアップ先の登録確認画面ID
	 */
	public static final int DISP_ID_BACKUPKEYSRV_CONFIRM   	= 0x0110139F;

	/**
	 * 鍵のバックアップ先の登録のダイアログ
	 */
	Class<?> KEY_CLASS_BACKUPKEYSRV_DC = SJctrBackupKeysToServerDC.class; 				// 鍵のバックアップ先の登録のダイアログ

	/**
	 * 鍵のバックアップ先の登録の確認画面のダイアログ
	 */
	Class<?> KEY_CLASS_BACKUPKEYSRV_CONFIRM_DC = SJctrBackupKeysToServerConfirmDC.class; 				// 鍵のバックアップ先の登録の確認画面のダイアログ


	/**
	 * 説明
	 */
	public static final String KEY_DESCRIPTION = "COM_DESCRIPTION";


	/**
	 * 鍵のバックアップ先の登録の
	 * テーブルのID
	 */
	public static final String GUID_BACKUPKEYSRV 				= "COM_BACKUPKEYSRV";

	/**
	 * バックアップの登録のテーブルのID
	 */
	public static final String KEY_TABLE_BACKUPKEYSRV 			= "COM_TABLE_BACKUPKEYSRV";

	/**
	 * 鍵のバックアップ先の登録の適用時間
	 */
	public static final int BACKUPKEYSRV_APPLY_TIME 			= 0x0000000f;

	/**
	 * 自動バックアップの情報に必要な文字列
	 */
	public static final String REGULARBACKUP_INFO_NECESSARY_STR			= "AutoBackup_";

	/**
	 * 鍵バックアップ結果フラグの更新タイミング
	 */
	public static final int BACKUPSUCCESSFLUG_TIME 			= 2;


	/*--------------------------------------
	 * 鍵のリストア先の登録
	 *--------------------------------------*/

	/**
	 * 鍵のリストア先の登録画面ID
	 */
	public static final int DISP_ID_RESTOREKEYSRV          	= 0x01101401;

	/**
	 * 鍵のリストア先の登録確認画面ID
	 */
	public static final int DISP_ID_RESTOREKEYSRV_CONFIRM 	= 0x0110140F;

	/**
	 * 鍵のリストア先の登録のダイアログ
	 */
	Class<?> KEY_CLASS_RESTOREKEYSRV_DC = SJctrRestoreKeysFromServerDC.class;

	/**
	 * 鍵のリストア先の登録の確認画面のダイアログ
	 */
	Class<?> KEY_CLASS_RESTOREKEYSRV_CONFIRM_DC = SJctrRestoreKeysFromServerConfirmDC.class;

	/**
	 * 鍵のリストア先の登録のデータのキー
	 */
	public static final String KEY_RESTOREINFO 				= "COM_RESTOREINFO";


	/**
	 * 鍵のリストアの適用時間
	 */
	public static final int RESTORESRV_APPLY_TIME 			= 0x00000014;


	//--------------------------------
	//---- 鍵強制リストアの実行 ----
	//--------------------------------
	/**
	 * 鍵強制リストアの実行画面ID
	 */
	public static final int DISP_ID_FORCE_RESTOREKEYSRV			= 0x01102141;

	/**
	 * 鍵強制リストアの実行確認画面ID
	 */
	public static final int DISP_ID_FORCE_RESTOREKEYSRV_CONFIRM		= 0x0110214F;

	/**
	 * Declared with full modifiers, unlike the bare Class fields of the restore group above; both
	 * forms produce the same public static final field.
	 */
	public static final Class<?> KEY_CLASS_FORCE_RESTOREKEYSRV_DC	= SJctrForceRestoreKeysFromServerDC.class; 				// 鍵強制リストアの実行のダイアログ

	/**
	 * A class loader keeps one Class object per loaded class, so comparing a Class value with this
	 * field gives the same answer with == or with equals.
	 */
	public static final Class<?> KEY_CLASS_FORCE_RESTOREKEYSRV_CONFIRM_DC= SJctrForceRestoreKeysFromServerConfirmDC.class; 				// 鍵強制リストアの実行の確認画面のダイアログ

	//鍵リストアの状態表示

	/**
	 * 鍵リストアの状態を表示するメッセージ画面ID
	 */
	public static final int DISP_ID_RESTOREKEYSRV_MSG	= 0x0110B097;

	/**
	 * DC for the restore status message screen, 0x0110B097. That ID sits one above
	 * DISP_ID_DELBACKKEYSRV_CONFIRM, 0x0110B096, and has no setting screen paired with it.
	 */
	public static final Class<?> KEY_CLASS_RESTOREKEYSRV_MSG_DC	= SJctrRestoreKeysFromServerMsgConfirmDC.class; 				// 鍵リストアの状態を表示するメッセージ


	/**
	 * リストアの情報をキャッシュするためのキー
	 */
	public static final String KEY_RESTOREINFO_CACHE 				= "KEY_RESTOREINFO";


	//-----------------------
	// PGのENCRYPTIONINFO情報等の取得
	//-----------------------
	public static final Class<? extends SJmoGetKind_IF> KEY_CLASS_PGENCRYPTIONINFO = SJmoGetPgEncryptionInfo.class;

	/**
	 * The bounded wildcard makes the compiler reject any class here that is not a subtype of
	 * SJmoGetKind_IF. Code holding one of these fields can therefore treat what it creates from it
	 * as an SJmoGetKind_IF without a cast.
	 */
	public static final Class<? extends SJmoGetKind_IF> KEY_CLASS_PGLDEV_INFO = SJmoGetPgLdevInfo.class;

	/**
	 * Bounded the same way as KEY_CLASS_PGLDEV_INFO, so any class put here must also be a subtype
	 * of SJmoGetKind_IF.
	 */
	public static final Class<? extends SJmoGetKind_IF> KEY_CLASS_LDEVSTATUS_INFO = SJmoGetLdevStatusInfo.class;

	/**
	 * Last of the four model query classes under the PG ENCRYPTIONINFO heading, all bounded to
	 * SJmoGetKind_IF.
	 */
	public static final Class<? extends SJmoGetKind_IF> KEY_CLASS_SUBSYSTEM_INFO = SJmoGetSubsystemInfo.class;
	/*------------------------------------------
	 * 暗号鍵生成
	 *------------------------------------------*/

	/**
	 * 暗号鍵生成の設定画面のID
	 */
	public static final int DISP_ID_CREATEKEY				= 0x01101371;

	/**
	 * 暗号鍵生成の確認画面のID
	 */
	public static final int DISP_ID_CREATEKEY_CONFIRM       = 0x0110137f;

	/**
	 * 暗号鍵生成のダイアログ
	 */
	public static final Class<?> KEY_CLASS_CREATEKEY_DC = SJctrCreateKeysDC.class; 				//暗号鍵生成のダイアログ

	/**
	 * 暗号鍵生成の確認画面のダイアログ
	 */
	public static final Class<?> KEY_CLASS_CREATEKEY_DC_CONFIRM_DC = SJctrCreateKeysConfirmDC.class; 				//暗号鍵生成の確認画面のダイアログ

	/*------------------------------------------
	 * 暗号鍵削除
	 *------------------------------------------*/

	/**
	 * 暗号鍵削除の設定画面のID
	 */
	public static final int DISP_ID_DELETEKEY				= 0x01101381;

	/**
	 * 暗号鍵削除の確認画面のID
	 */
	public static final int DISP_ID_DELETEKEY_CONFIRM       = 0x0110138f;

	/**
	 * 暗号鍵削除のダイアログ
	 */
	public static final Class<?> KEY_CLASS_DELETEKEY_DC = SJctrDeleteKeysDC.class; 				// 暗号鍵削除のダイアログ

	/**
	 * 暗号鍵削除の確認画面のダイアログ
	 */
	public static final Class<?> KEY_CLASS_DELETEKEY_DC_CONFIRM_DC = SJctrDeleteKeysConfirmDC.class; 				// 暗号鍵削除の確認画面のダイアログ

	//-----------------------
	/**
	 * ファイル操作結果　正常
	 */
	public static final int DOWNLOAD_RESULT_OK = 0;

	/**
	 * ファイル操作結果　異常
	 */
	public static final int DOWNLOAD_RESULT_NG = DOWNLOAD_RESULT_OK | 0x01;


	/*------------------------------------------
	 * 暗号鍵更新
	 *------------------------------------------*/

	/**
	 * 暗号鍵更新の設定画面のID
	 */
	public static final int DISP_ID_REKEYKEK				= 0x01102191;

	/**
	 * 暗号鍵更新の確認画面のID
	 */
	public static final int DISP_ID_REKEYKEK_CONFIRM       	= 0x0110219F;

	/**
	 * 暗号鍵更新のダイアログ
	 */
	public static final Class<?> KEY_CLASS_REKEYKEK_DC = SJctrRekeyKekDC.class; 				// 暗号鍵更新のダイアログ

	/**
	 * 暗号鍵更新の確認画面のダイアログ
	 */
	public static final Class<?> KEY_CLASS_REKEYKEK_CONFIRM_DC = SJctrRekeyKekConfirmDC.class; 				// 暗号鍵更新の確認画面のダイアログ

	/**
	 * 暗号鍵更新の確認画面のデータ
	 */
	public static final Class<?> KEY_CLASS_REKEYKEKCONFIRMDATA= SJctrRekeyKekConfirmData.class; 				// 暗号鍵更新の確認画面のデータ

	/**
	 * KMSマイグレーション
	 */
	public static final String GUID_KMSMIGRATION				= "KMS_MIGRATION";
	/*------------------------------------------
	 * CEK更新
	 *------------------------------------------*/

	/**
	 * CEK更新の確認画面のID
	 */
	public static final int DISP_ID_REKEYCEK_CONFIRM       	= 0x0110B122;

	/**
	 * CEK更新の確認画面のダイアログ
	 */
	public static final Class<?> KEY_CLASS_REKEYCEK_CONFIRM_DC = SJctrRekeyCekConfirmDC.class; 				// CEK更新の確認画面のダイアログ

	/**
	 * CEK更新の確認画面のデータ
	 */
	public static final Class<?> KEY_CLASS_REKEYCEKCONFIRMDATA		= SJctrRekeyCekConfirmData.class; 				// CEK更新の確認画面のデータ

	/**
	 * ENC環境設定変更の確認画面のID
	 */
	int DISP_ID_EDITENVIROMENTALSET_CONFIRM	= 0x0110178f;

	/**
	 * ENC環境設定変更のダイアログ
	 */
	public static final Class<?> KEY_CLASS_EDITENVIROMENTALSET_CONFIRM_DC = SJctrEditEnviromentalSetConfirmDC.class; 				// ENC環境設定変更の確認画面のダイアログ

	/**
	 * ENC環境設定変更のデータ
	 */
	public static final Class<?> KEY_CLASS_EDITENVIROMENTALSETCONFIRMDATA	= SJctrEditEnviromentalSetConfirmData.class; 				// ENC環境設定変更の確認画面のデータ

	/**
	 * Each setting screen ID and its confirm ID differ only in the last hex digit, 1 against F.
	 * Here 0x01101781 pairs with 0x0110178f declared above it, and CREATEKEY (0x01101371 and
	 * 0x0110137f) and every other setting/confirm pair in this file follow the same rule.
	 * Confirm-only screens such as 0x0110B122 have no setting partner.
	 */
	public static final int DISP_ID_EDITENVIROMENTALSET = 0x01101781;

	/**
	 * Title key for the environment settings dialog. Its value, EDIT_ENC_ENV_SETTINGS, is not the
	 * field name, so a search for the resource entry must use the value.
	 */
	public static final String TITLE_EDITENCENVSET = "EDIT_ENC_ENV_SETTINGS";
	


	/**
	 * KEK取得の再試行のID
	 */
	public static final int DISP_ID_RETRYKEK_CONFIRM      = 0x0110B123;

	/**
	 * KEK取得の再試行のデータ
	 */
	public static final Class<?> KEY_CLASS_RETRYKEKCONFIRMDATA		= SJctrRetryKekConfirmData.class;

	/**
	 * KEK取得の再試行のダイアログ
	 */
	public static final Class<?> KEY_CLASS_RETRYKEK_CONFIRM_DC	= SJctrRetryKekConfirmDC.class;

	/**
	 * Title key for the retry KEK dialog. The retry group has only a confirm screen ID,
	 * 0x0110B123, which is one above DISP_ID_REKEYCEK_CONFIRM, 0x0110B122.
	 */
	public final static String TITLE_RETRYKEK = "RETRY_KEK_ACQUISITION";
	
	//画面間の選択記憶用

	public final static String KEY_SELECT_UUID = "KEY_SELECT_UUID";
	/**
	 * Each selection key holds its own field name as its value, so a key seen at run time points
	 * straight back to its constant. KEY_SELECT_NEW_UUID is a different key from KEY_SELECT_UUID,
	 * so data stored under one never replaces data stored under the other.
	 */
	public final static String KEY_SELECT_NEW_UUID = "KEY_SELECT_NEW_UUID";
	/**
	 * All three selection keys are compile-time String constants, so a switch on a String can use
	 * them as case labels.
	 */
	public final static String KEY_SELECT_DISPID = "KEY_SELECT_DISPID";


	//---------------------------------------
	// 初期テーブル情報のKEY・GUIDOE
	//---------------------------------------

	// ---- カラムの標示キー ----
	/**
	 * マッピング情報
	 */
	public static final String KEY_MAPPINGINF	= "COM_MNG_SRVINF";

	/**
	 * ホスト名IPアドレス
	 */
	public static final String KEY_HOSTNAME 	= "COM_PRI_HOST_NAMEINF";

	/**
	 * ポート番号
	 */
	public static final String KEY_PORTNUMBERINF	= "COM_PRI_PORT_NUMBERINF";

	/**
	 * タイムアウト（ｓ）
	 */
	public static final String KEY_TIMEOUTINF 	= "COM_PRI_TIMEOUTINF";

	/**
	 * リトライ間隔（ｓ）
	 */
	public static final String KEY_RETRYINTERVALINF 	= "COM_PRI_RETRY_INTERVALINF";

	/**
	 * リトライ回数
	 */
	public static final String KEY_NUMOFRETINF 	= "COM_PRI_RETRY_TIMESINF";

	/**
	 * クライアント証明書ファイル名
	 */
	public static final String KEY_CFILENAMEINF = "COM_PRI_CLIENT_CERTIFICATEINF";

	/**
	 * ルート証明書ファイル名
	 */
	public static final String KEY_RFILENAMEINF = "COM_PRI_ROOT_CERTIFICATEINF";

	/**
	 * マッピング情報
	 */
	public static final String KEY_SECON_MAPPINGINF = "COM_SECON_SRVINF";

	/**
	 * ホスト名IPアドレス
	 */
	public static final String KEY_SECON_HOSTNAME = "COM_SECON_HOST_NAMEINF";

	/**
	 * ポート番号
	 */
	public static final String KEY_SECON_PORTNUMBERINF = "COM_SECON_PORT_NUMBERINF";

	/**
	 * タイムアウト（ｓ）
	 */
	public static final String KEY_SECON_TIMEOUTINF = "COM_SECON_TIMEOUTINF";

	/**
	 * リトライ間隔（ｓ）
	 */
	public static final String KEY_SECON_RETRYINTERVALINF = "COM_SECON_RETRY_INTERVALINF";

	/**
	 * リトライ回数
	 */
	public static final String KEY_SECON_NUMOFRETINF = "COM_SECON_RETRY_TIMESINF";

	/**
	 * クライアント証明書ファイル名
	 */
	public static final String KEY_SECON_CFILENAMEINF = "COM_SECON_CLIENT_CERTIFICATEINF";

	/**
	 * ルート証明書ファイル名
	 */
	public static final String KEY_SECON_RFILENAMEINF = "COM_SECON_ROOT_CERTIFICATEINF";

	/**
	 * 結果
	 */
	public static final String KEY_RESULTINF = "COM_RESULTINF";

	/**
	 * 生成
	 */
	public static final String KEY_GENEINF = "COM_GENERATEINF";

	/**
	 * 生成
	 */
	public static final String KEY_GENERATE = "COM_GENERATE";

	/**
	 * 初期値テーブル表示 項達名のID
	 */
	public static final String KEY_TABLE = "COM_TABLE";

	/**
	 * 初期値テーブル表示項達のID
	 */
	public static final String COM_COL_PRI = "COM_COL_PRI";
	/**
	 * 初期値テーブル表示項達のID
	 */
	public static final String COM_COL_KMIPMAP = "COM_COL_PRI_MAPPING";
	/**
	 * 初期値テーブル表示項達のID
	 */
	public static final String COM_COL_HOSTNAME = "COM_COL_PRI_HOST_NAME";
	/**
	 * 初期値テーブル表示項達のID
	 */
	public static final String COM_COL_PORTNUM = "COM_COL_PRI_PORT_NUM";
	/**
	 * 初期値テーブル表示項達のID
	 */
	public static final String COM_COL_TIMEOUT = "COM_COL_PRI_TIMEOUT";
	/**
	 * 初期値テーブル表示項達のID
	 */
	public static final String COM_COL_RETRYITV = "COM_COL_PRI_RETRY_INTERVAL";
	/**
	 * 初期値テーブル表示項達のID
	 */
	public static final String COM_COL_NUMOFRET = "COM_COL_PRI_RETRY_TIMES";
	/**
	 * 初期値テーブル表示項達のID
	 */
	public static final String COM_COL_CFILE = "COM_COL_PRI_CLIENT_CERTIFICATE";
	/**
	 * 初期値テーブル表示項達のID
	 */
	public static final String COM_COL_PASS = "COM_COL_PRI_PASSWORD";
	/**
	 * 初期値テーブル表示項達のID
	 */
	public static final String COM_COL_RFILE = "COM_COL_PRI_ROOT_CERTIFICATE";
	/**
	 * 初期値テーブル表示項達のID
	 */
	public static final String COM_COL_SECON = "COM_COL_SECON";
	/**
	 * 初期値テーブル表示項達のID
	 */
	public static final String COM_COL_KMIPMAP_S = "COM_COL_SECON_MAPPING";
	/**
	 * 初期値テーブル表示項達のID
	 */
	public static final String COM_COL_HOSTNAME_S = "COM_COL_SECON_HOST_NAME";
	/**
	 * 初期値テーブル表示項達のID
	 */
	public static final String COM_COL_PORTNUM_S = "COM_COL_SECON_PORT_NUM";
	/**
	 * 初期値テーブル表示項達のID
	 */
	public static final String COM_COL_TIMEOUT_S = "COM_COL_SECON_TIMEOUT";
	/**
	 * 初期値テーブル表示項達のID
	 */
	public static final String COM_COL_RETRYITV_S = "COM_COL_SECON_RETRY_INTERVAL";
	/**
	 * 初期値テーブル表示項達のID
	 */
	public static final String COM_COL_NUMOFRET_S = "COM_COL_SECON_RETRY_TIMES";
	/**
	 * 初期値テーブル表示項達のID
	 */
	public static final String COM_COL_CFILE_S = "COM_COL_SECON_CLIENT_CERTIFICATE";
	/**
	 * 初期値テーブル表示項達のID
	 */
	public static final String COM_COL_PASS_S = "COM_COL_SECON_PASSWORD";
	/**
	 * 初期値テーブル表示項達のID
	 */
	public static final String COM_COL_RFILE_S = "COM_COL_SECON_ROOT_CERTIFICATE";
	/**
	 * 初期値テーブル表示項達のID
	 */
	public static final String COM_COL_KEYGENE = "COM_COL_GENERATE";
	/**
	 * 初期値テーブル表示項達のID
	 */
	public static final String COM_COL_PROTECTKEY = "COM_COL_PROTECT";

	/**
	 * 暗号化パックのポリシーOFF前のSIモード使用した鍵の削除
	 */
	public static final String COM_COL_DEL_KEY_PS_OFF = "COM_COL_DEL_KEY_PS_OFF";

	/**
	 * 自動バックアップの登録
	 */
	public static final String COM_COL_REGULARBACKUP = "COM_COL_REGULARBACKUP";

	/**
	 * Like COM_COL_REGULARBACKUP, the regular backup column keys hold their own field names as
	 * values. Many COM_COL_ keys above do not: their values add _PRI_ or _SECON_, or use other
	 * words.
	 */
	public static final String COM_COL_REGULARBACKUP_TIME = "COM_COL_REGULARBACKUP_TIME";

	/**
	 * Column key for the regular backup user ID. The comments on ERROR_REGULARBACKUP_BLANK and on
	 * the two WAR_REGULARBACKUP codes near the end of the file describe messages about this same
	 * user ID.
	 */
	public static final String COM_COL_REGULAR_USERID = "COM_COL_REGULAR_USERID";

	/**
	 * Password column key for regular backup. It is a separate key from COM_COL_PASS and
	 * COM_COL_PASS_S, whose values carry the _PRI_ and _SECON_ parts.
	 */
	public static final String COM_COL_REGULAR_PASSWORD = "COM_COL_REGULAR_PASSWORD";

	/**
	 * 初期値テーブル表示項達のID
	 */
	public static final String COM_COL_LOCALKEY = "COM_COL_DISABLE";
	/**
	 * 初期値テーブル表示項達のID
	 */
	public static final String COM_COL_UUID = "COM_COL_UUID";
	/**
	 * 初期値テーブル表示項達のID
	 */
	public static final String COM_COL_BACKUPDATE = "COM_COL_BACKUP_DATE";
	/**
	 * 初期値テーブル表示項達のID
	 */
	public static final String COM_COL_DESCRIPTION = "COM_COL_DESCRIPTION";

	/**
	 * 初期値テーブル表示項達のID
	 */
	public static final String COM_COL_KMSMIGRATION = "COM_COL_KMSMIGRATION";

	// ---- プロパティの標示キー ----
	/**
	 * プロパティー名前
	 */
	public static final String KEY_PROPERTY = "COM_SUMMARY";
	/**
	 * ボタン名
	 */
	public static final String KEY_SETUPKEY_BTN  = "COM_SETKEYMNGSRV_BTN";

	/**
	 * 鍵のバックアップに必要な情報　タイトル
	 */
	public static final String KEY_KMIP_CONFIGRATION  = "KEY_KMIP_CONFIGRATION";

	/**
	 * どこを参照してるか
	 */
	public static final String KEY_KMS_REFERLIST 					= "KEY_KMS_REFERLIST";


	//テーブルの列情報

	/**
	 * マッピング情報
	 */
	public static final String KEY_MAPPING  = "COM_MAPPING";

	/**
	 * ホスト名IPアドレス
	 */
	public static final String KEY_HOST_NAME 	= "COM_HOST_NAME";

	/**
	 * ポート番号
	 */
	public static final String KEY_PORT_NUM 	= "COM_PORT_NUM";

	/**
	 * タイムアウト（ｓ）
	 */
	public static final String KEY_TIMEOUT= "COM_TIMEOUT";

	/**
	 * リトライ間隔（ｓ）
	 */
	public static final String KEY_RETRY_INTERVAL 	= "COM_RETRY_INTERVAL";

	/**
	 * リトライ回数
	 */
	public static final String KEY_RETRY_TIMES 	= "COM_RETRY_TIMES";

	/**
	 * 鍵のバックアップ先の削除
	 */
	public static final String KEY_DELBACKEYSRV_BTN  = "COM_DELBACKEYSRV_BTN";

	/**
	 * 鍵のバックアップ先の登録
	 */
	public static final String KEY_BACKEYSRV_BTN  = "COM_BACKEYSRV_BTN";

	/**
	 * 鍵のリストア先の登録
	 */
	public static final String KEY_RSTKEYSRV_BTN  = "COM_RSTKEYSRV_BTN";



	//鍵管理サーバで発行された鍵の保護
	/**
	 * 保護/未保護
	 */
	public static final String KEY_PROTECTKEY  = "COM_PROTECT";

	/**
	 * 保護の承諾
	 */
	public static final String KEY_PROTECTKEY_AGR= "COM_PROTECT_AGREE";

	/**
	 * 「有効」固定
	 */
	public static final String KEY_ENABLE		= "COM_ENABLE";

	/**
	 * 「無効」固定
	 */
	public static final String KEY_DISABLE		= "COM_DISABLE";

	/**
	 * 初期化ボタン
	 */
	public static final String KEY_INITENC 				= "COM_INITIALIZE_BTN";
	/**
	 * 暗号化パックの状態
	 */
	public static final String KEY_ENCPP_STATUS 		= "COM_ENCPP_STATUS";

	/**
	 * 鍵のバックアップの登録のテーブル
	 */
	public static final String KEY_TABLE_BACKUPKEYS 	= "COM_TABLE_BACKUPKEYS";

	/**
	 * チェックボックス
	 */
	public static final String KEY_CHECKBOX 	= "COM_CHECKBOX";

	/**
	 * KMSマイグレーション
	 */
	public static final String COM_KMSMIGRATION                 	= "COM_KMSMIGRATION";

	/**
	 * 暗号鍵更新のテーブル
	 */
	public static final String KEY_TABLE_REKEYKEK 	= "KEY_TABLE_REKEYKEK";

	//ダイアログの標示タイトル
	//---- タイトル キー
	/**
	 * KMIPサーバ暗号鍵管理方式の設定
	 */
	public static final String TITLE_KMIPSERVERSEUP = "SETUP_KEYS_MNG_SERVER";

	/**
	 * 鍵のバックアップ先の削除
	 */
	public static final String TITLE_DELBACKKEYSRV = "DEL_BACKUP_KEYS_ON_SERVER";

	/**
	 * 鍵のバックアップ先の表示
	 */
	public static final String TITLE_VIEWBACKKEYSRV = "VIEW_BACKUP_KEYS_ON_SERVER";

	/**
	 * 鍵のバックアップ先の登録
	 */
	public static final String TITLE_BACKKEYSRV = "BACKUP_KEYS_TO_SERVER";

	/**
	 * Title key for regular backup to a server. Its value is TITLE_BACKKEYSRV's value with a
	 * REGULAR_ prefix, so the two titles stay distinct.
	 */
	public static final String TITLE_REGULARBACKKEYSRV = "REGULAR_BACKUP_KEYS_TO_SERVER";

	/**
	 * 鍵のリストア先の登録
	 */
	public static final String TITLE_RESTOREKEYSRV = "RESTORE_KEYS_FROM_SERVER";


	// ---- GUID　　キー ----
	/**
	 * マッピング情報
	 */
	public static final String GUID_KMIP_MAP  = "KMIP_MAPPING";

	/**
	 * ホスト名IPアドレス
	 */
	public static final String GUID_HOSTNAME 	= "HOST_NAME";

	/**
	 * ポート番号
	 */
	public static final String GUID_PORTNUM 	= "PORT_NUMBER";

	/**
	 * タイムアウト（ｓ）
	 */
	public static final String GUID_TIMEOUT= "TIMEOUT_UNIT";

	/**
	 * リトライ間隔（ｓ）
	 */
	public static final String GUID_RTRYINT 	= "RETRY_INTERVAL_UNIT";

	/**
	 * リトライ回数
	 */
	public static final String GUID_NUMRET 	= "RETRY_TIMES";

	/**
	 * クライアント証明書ファイル名
	 */
	public static final String GUID_CFILENAME 	= "CFILENAME";

	/**
	 * ルート証明書ファイル名
	 */
	public static final String GUID_RFILENAME 	= "RFILENAME";

	/**
	 * パスワード
	 */
	public static final String GUID_PASSWORD 	= "PASSWORD";

	/**
	 * マッピング情報の識別子
	 */
	public static final String GUID_IDENTIFIER 	= "IDENTIFIER";

	/**
	 * IPｖ４
	 */
	public static final String GUID_IPV4 	= "IPV4";

	/**
	 * IPｖ６
	 */
	public static final String GUID_IPV6 	= "IPV6";



	/**
	 * The only GUID value here that starts with FIXED_TEXT_, so a lookup must use that full value
	 * and not the field name.
	 */
	public static final String GUID_TEXT_BROWSE_BTN 	= "FIXED_TEXT_BROWSE_BTN";

	/**
	 * A separate GUID from GUID_PASSWORD. Both the label and the comment text for the password can
	 * therefore be resolved independently.
	 */
	public static final String GUID_PASSWORD_COMMENT 	= "PASSWORD_COMMENT";

	/**
	 * GUID key UUID. It is distinct from the column key COM_COL_UUID and from the selection keys
	 * KEY_SELECT_UUID and KEY_SELECT_NEW_UUID.
	 */
	public static final String GUID_UUID 	= "UUID";

	/**
	 * GUID for the backup date. The matching column key is COM_COL_BACKUPDATE, whose value is
	 * COM_COL_BACKUP_DATE.
	 */
	public static final String GUID_BACKUP_DATE 	= "BACKUP_DATE";


	/**
	 * Its value is DESCRIPT. That differs from KEY_DESCRIPTION (COM_DESCRIPTION) and
	 * COM_COL_DESCRIPTION, so the three keys cannot be used in place of one another.
	 */
	public static final String GUID_DESCRIPT 	= "DESCRIPT";

	/**
	 * File backup GUID. It and GUID_RESTOREKEYFILE below are the file counterparts of the server
	 * flows whose screen IDs appear earlier.
	 */
	public static final String GUID_BACKUPKEYFILE 	= "BACKUP_KEYS_TO_FILE";

	/**
	 * File restore GUID. The force variant is the separate key GUID_FORCERESTOREKEYFILE further
	 * down.
	 */
	public static final String GUID_RESTOREKEYFILE 	= "RESTORE_KEYS_FROM_FILE";



	/**
	 * GUID_ENCKEY_GENERATE_SET and GUID_ENCKEY_GENERATE_SET2 hold different values, so they name
	 * two separate entries.
	 */
	public static final String GUID_ENCKEY_GENERATE_SET 	= "ENCKEY_GENERATE_SET";

	public static final String GUID_ENCKEY_GENERATE_SET2 	= "ENCKEY_GENERATE_SET2";

	/**
	 * Protection setting GUID. It is distinct from GUID_PROTECTKEY_SET (PROTECT_KEK_KMS) and its
	 * short form below.
	 */
	public static final String GUID_PROTECT_SET 	= "PROTECT_SET";


	/**
	 * This field and GUID_PROTECTKEY_AGREE further down both hold AGREE, so they resolve to the
	 * same entry. Code cannot tell them apart by value, and the two cannot both be case labels in
	 * one String switch.
	 */
	public static final String GUID_AGREE 	= "AGREE";


	/**
	 * Its value is PROTECT_VIEW, not the field name, so a lookup must use that value.
	 */
	public static final String GUID_KEY_PROTECT_VIEW 	= "PROTECT_VIEW";

	/**
	 * GUID_YES and GUID_NO hold plain YES and NO.
	 */
	public static final String GUID_YES 	= "YES";

	/**
	 * The counterpart of GUID_YES; the two values differ, so a String switch can branch on both.
	 */
	public static final String GUID_NO 	= "NO";

	/**
	 * 保護
	 */
	public static final String GUID_PROTECTED 	= "PROTECTED";


	/**
	 * 接続サーバー種類
	 */
	public static final String GUID_SERV_TYPE 	= "SERVER_TYPE";

	/**
	 * 暗号鍵生成方式と暗号鍵保護方式の設定
	 */
	public static final String GUID_PROTECTKEY_SET  = "PROTECT_KEK_KMS";

	/**
	 * 暗号鍵生成方式と暗号鍵保護方式の設定の短い表記
	 */
	public static final String GUID_PROTECTKEY_SET_SHORT  = "PROTECT_KEK_KMS_SHORT";

	/**
	 * 承諾
	 */
	public static final String GUID_PROTECTKEY_AGREE  = "AGREE";

	/**
	 * GUID for the regular backup entry. The backup GUIDs that follow use the value prefixes RN_
	 * and RB_, not REGULAR_.
	 */
	public static final String GUID_REGULAR_BACKUP = "REGULAR_BACKUP";

	/**
	 * Regular backup time GUID. The column key for the same item is COM_COL_REGULARBACKUP_TIME.
	 */
	public static final String GUID_RN_TIME = "RN_TIME";

	/**
	 * Regular backup user GUID. ERROR_REGULARBACKUP_BLANK and the WAR_REGULARBACKUP codes concern
	 * the same user ID.
	 */
	public static final String GUID_RB_USER_NAME = "RB_USER_NAME";

	/**
	 * The force restore GUIDs come as a file and a server variant, matching GUID_RESTOREKEYFILE
	 * and the server restore screens.
	 */
	public static final String GUID_FORCERESTOREKEYFILE = "FORCE_RESTORE_KEYS_FROM_FILE";
	/**
	 * Server counterpart of GUID_FORCERESTOREKEYFILE; the two values differ only in FILE against
	 * SERVER.
	 */
	public static final String GUID_FORCERESTOREKEYSRV = "FORCE_RESTORE_KEYS_FROM_SERVER";

	/**
	 * GUID for the backup result. BACKUPSUCCESSFLUG_TIME above is an int, not a key, and is
	 * unrelated to this string.
	 */
	public static final String GUID_BACKUP_RESULT = "BACKUP_RESULT";

	/**
	 * Its value, DELETE_KEYS_PS_OFF, matches neither COM_COL_DEL_KEY_PS_OFF nor the int code
	 * ERROR_DELETE_PS_OFF_NG, so each must be used where its own type is expected.
	 */
	public static final String GUID_PS_OFF  = "DELETE_KEYS_PS_OFF";

	/**
	 * NO_ERROR and NO_DATA are both 0, and DOWNLOAD_RESULT_OK is 0 as well. An int result of 0
	 * matches all three, so code cannot tell from the value which one was meant.
	 */
	public static final int NO_ERROR = 0;
	/**
	 * データ無し
	 */
	public static final int NO_DATA = 0;

	/**
	 * KMIPのエラーメッセージ　ハイフン表示
	 */
	public static final String STR_HAIHUN = "( - )";

	/**
	 * 結果メッセージなし
	 */
	public static final String STR_SPACE = "";


	/**
	 * The set kinds are 1, 2 and 3, all distinct and none 0. An int field left at Java's default
	 * of 0 matches none of them.
	 */
	public static final int SET_KIND_POLICY_ON = 1;
	/**
	 * Sits between SET_KIND_POLICY_ON and SET_KIND_RESTORE; reordering the values would change
	 * which branch any stored int selects.
	 */
	public static final int SET_KIND_POLICY_OFF = 2;
	/**
	 * Highest set kind. Any value outside 1 to 3 matches no SET_KIND constant.
	 */
	public static final int SET_KIND_RESTORE = 3;

	/**
	 * FUNC_ID is 0x65, which is 101 in decimal.
	 */
	public static final int FUNC_ID = 0x65;
	/**
	 * MODURE_ID is 0x16, which is 22 in decimal. It is paired with FUNC_ID, and the HIC pair below
	 * is a separate pair.
	 */
	public static final int MODURE_ID = 0x16;

	//-----------------------
	//CREATEKEYMETHOD
	//-----------------------
	public static final int FUNC_ID_HIC = 0x1E;
	/**
	 * MODURE_ID_HIC is 0x05 and FUNC_ID_HIC is 0x1E, which is 30 in decimal. Both differ from the
	 * FUNC_ID and MODURE_ID pair, so the two pairs never compare equal.
	 */
	public static final int MODURE_ID_HIC = 0x05;


	/**
	 * The codes ERROR_NODATA through ERROR_MACTH_PASSWORD run consecutively from 0x00019bf4 to
	 * 0x00019bfd. NORMAL_END, 0x00019bf5, falls inside that run although its name has no ERROR_
	 * prefix.
	 */
	public static final int ERROR_NODATA         				= 0x00019bf4;

	//Encryption key update & Backup Notification
	public static final int NORMAL_END         				= 0x00019bf5;

	//KMIP Disable
	public static final int ERROR_KMIP_DISABLE           		= 0x00019bf6;

	/**
	 * Port number check code, 0x00019bf7, in the consecutive run started by ERROR_NODATA.
	 */
	public static final int ERROR_PORT_NG                		= 0x00019bf7;

	/**
	 * Timeout check code, one above ERROR_PORT_NG.
	 */
	public static final int ERROR_TIMEOUT_NG                	= 0x00019bf8;

	/**
	 * Retry interval check code, one above ERROR_TIMEOUT_NG.
	 */
	public static final int ERROR_RETRYINT_NG                	= 0x00019bf9;

	/**
	 * Retry count check code, 0x00019bfa.
	 */
	public static final int ERROR_NUMOFRET_NG                	= 0x00019bfa;

	/**
	 * Password check code. The re-entry and mismatch codes follow it directly.
	 */
	public static final int ERROR_PASSWORD_NG                	= 0x00019bfb;

	/**
	 * Re-entered password check code, one above ERROR_PASSWORD_NG.
	 */
	public static final int ERROR_REPASSWORD_NG                	= 0x00019bfc;

	/**
	 * Last code of the run, 0x00019bfd. The next value, 0x00019bfe, belongs to
	 * ERROR_KMIP_DISABLE_LEVEL_7.
	 */
	public static final int ERROR_MACTH_PASSWORD                	= 0x00019bfd;

	/**
	 * 0x0001a1f9 lies outside both the 0x00019bxx run and the 0x000326xx run, so it cannot be
	 * confused with those codes.
	 */
	public static final int ERROR_UNKNOWN                	= 0x0001a1f9;

	/**
	 * 0x00019c13 is one above ERROR_HOSTNAME_CHG, 0x00019c12.
	 */
	public static final int ERROR_REGIST_ERROR                	= 0x00019c13;

	/**
	 * Same value, 0x00019bff, as ERROR_NO_BACKUPDATA_LEVEL_5. A received code cannot be mapped
	 * back to only one of the two names, and the two cannot both be case labels in one switch.
	 */
	public static final int ERROR_NO_BACKUPDATA = 0x00019bff;

	//ENC Number of Key Error (30個を割った場合に発生するエラー)
	public static final int ERROR_ENCKEY_NUM_UNDER_30    		= 0x0001A9E3;

	//暗号鍵が30個未満かつバックアップ時のエラー
	public static final int ERR_ENCKEY_UNDER_30_AND_BACKUP    	= 0x0001A9E4;

	//Error Backup request was carried out after an end of an ENC key management
	public static final int ERROR_BACKUP_AFTER_END_TASK     	= 0x0001A9E5;

	/**
	 * 0x00019bfe directly follows the ERROR_NODATA run, and is a different code from
	 * ERROR_KMIP_DISABLE, 0x00019bf6.
	 */
	public static final int ERROR_KMIP_DISABLE_LEVEL_7    		= 0x00019bfe;

	/**
	 * 0x0001A212 lies apart from the other backup codes, which are in the 0x00019bxx and
	 * 0x0001A9Ex ranges.
	 */
	public static final int ERROR_DOWNLOAD_ENCKEY_BACKUP    	= 0x0001A212;

	/**
	 * Equal to ERROR_NO_BACKUPDATA; see that field.
	 */
	public static final int ERROR_NO_BACKUPDATA_LEVEL_5 = 0x00019bff;

	/**
	 * 0x00019af4 is below the ERROR_NODATA run and is not part of it.
	 */
	public static final int ERROR_NO_PP_AUTH                	= 0x00019af4;


	/**
	 * ERROR_GENERATE_NG and ERROR_KMIPMODE_NG are both 0x00019c0a. A switch on this code cannot
	 * branch differently for the two names.
	 */
	public static final int ERROR_GENERATE_NG = 0x00019c0a;

	// KMIP モード NG
	public static final int ERROR_KMIPMODE_NG = 0x00019c0a;

	/**
	 * ホスト名IPアドレスが変更してたことを知らせるエラ
	 */
	public static final int ERROR_HOSTNAME_CHG = 0x00019c12;

	//暗号鍵リストア実行時動的暗号鍵管理 エラ
	public static final int ERR_ENCRYPTION_NOKMIP = 0x00019aec;

	//The error which displays a finishing result of resuming encryption key management
	public static final int ERR_ENCRYPTION_NORETRY = 0x00019c1c;

	/**
	 * The two restore target codes are consecutive, 0x00019C1E and 0x00019C1F.
	 */
	public static final int ERROR_RESTORETARGET_NOT_EXISTS = 0x00019C1E;
	/**
	 * Level 7 variant, like ERROR_KMIP_DISABLE_LEVEL_7. It is one above
	 * ERROR_RESTORETARGET_NOT_EXISTS.
	 */
	public static final int ERROR_RESTORETARGET_NOT_EXISTSLV7 = 0x00019C1F;


	//Encryption key management 共通エラー
	public static final int ERROR_KMIPMODE_OFF = 0x00032600;
	//鍵バックアップの登録設定画面で、有効化・無効化の場合に一括操作エラー
	public static final int ERROR_REGULARBACKUP_USER_DISABLE = 0x00032601;

	//鍵バックアップの登録設定画面で、有効化・無効化の場合
	//自動バックアップ用ロールが存在しないエラー
	public static final int ERROR_REGULARBACKUP_ROLE_NOT_EXISTS = 0x00032602;

	/**
	 * Part of the 0x000326xx run that is consecutive from 0x00032600 to 0x0003260A. After it,
	 * WAR_REF_OPE jumps to 0x0003260F.
	 */
	public static final int ERROR_REGULARBACKUP_LISENCE_ERROR = 0x00032603;

	//鍵バックアップの登録設定画面で、入力時間不正のエラー
	public static final int ERROR_REGULARBACKUP_TIME_ERROR = 0x00032604;

	//鍵バックアップの登録設定画面で、CIPと自動バックアップユーザID同一Warning
	public static final int WAR_REGULARBACKUP_SAMEUSER = 0x00032605;

	//鍵バックアップの登録設定画面で、CIPと自動バックアップユーザID不一致Warning
	public static final int WAR_REGULARBACKUP_DIFFERENTUSER = 0x00032606;

	//鍵バックアップの登録設定画面で、自動バックアップユーザID空文字エラー
	public static final int ERROR_REGULARBACKUP_BLANK = 0x00032607;

	//鍵バックアップの登録設定画面で、退避先の説明欄にREGULARBACKUPの文字列を含まれる場合
	public static final int ERROR_DESCRIPTION_CONTAINS_REGULARBACKUP = 0x00032608;

	//暗号化パック SIモード使用時、暗号化機能をOFFにするときのエラー
	public static final int ERROR_DELETE_PS_OFF_NG = 0x00032609;


	//新しいUUIDが選択された場合の警告
	public static final int WAR_SELECTED_NEW_UUID = 0x0003260A;

	//Encryption key Warning was already closed
	//Warning of drawing out again
	public static final int WAR_REF_OPE                			= 0x0003260F;

	//ファイルへの鍵バックアップ後のタスク終了警告
	public static final int WAR_FILE_BACKUP_AFTER_END_TASK = 0x00033069;


	/**
	 * 0x0003218E is separate from ERROR_KMIP_DISABLE (0x00019bf6) and ERROR_KMIP_DISABLE_LEVEL_7
	 * (0x00019bfe), so the three KMIP disable codes never compare equal.
	 */
	public static final int ERROR_KMIP_DISABLE_CHECK = 0x0003218E;

	/**
	 * Most ADT_ keys from here to the end hold their own field names as values. ADT_TIMEOUT,
	 * ADT_RETRY_INTERVAL, ADT_DEFAULT_OUTPUT, ADT_DEK, ADT_KEK and a few others do not, so a
	 * search for an entry must use the value.
	 */
	public static final String ADT_FC_ENC = "ADT_FC_ENC";
	/**
	 * ADT_NUM_OF_SERVERS and ADT_NUM_OF_KEYS hold their own names.
	 */
	public static final String ADT_NUM_OF_SERVERS = "ADT_NUM_OF_SERVERS";
	public static final String ADT_NUM_OF_KEYS = "ADT_NUM_OF_KEYS";
	/**
	 * The value is ADT_NUM_OF_SETTINGS, shorter than the field name.
	 */
	public static final String ADT_NUM_OF_SETTINGS_FOR_ENCRYPTION = "ADT_NUM_OF_SETTINGS";
	public static final String ADT_TITLE_SETUPKEY = "ADT_TITLE_SETUPKEY";
	public static final String ADT_TITLE_DELBACKSERVER = "ADT_TITLE_DELBACKSERVER";
	/**
	 * The value is ADT_TITLE_REGDELSERVER, not the field name.
	 */
	public static final String ADT_TITLE_REGDELBACKSERVER = "ADT_TITLE_REGDELSERVER";
	/**
	 * Automatic variant of ADT_TITLE_DELBACKSERVER, kept as a separate key.
	 */
	public static final String ADT_TITLE_DELBACKSERVER_AUTO = "ADT_TITLE_DELBACKSERVER_AUTO";
	public static final String ADT_TITLE_SUCCEEDEDBACKSERVER = "ADT_TITLE_SUCCEEDEDBACKSERVER";
	/**
	 * ADT_TIMEOUT and ADT_RETRY_INTERVAL hold values without the ADT_ prefix.
	 */
	public static final String ADT_TIMEOUT = "TIMEOUT";
	public static final String ADT_RETRY_INTERVAL = "RETRY_INTERVAL";
	/**
	 * ADT_RESULT holds its own name and is distinct from KEY_RESULTINF (COM_RESULTINF).
	 */
	public static final String ADT_RESULT = "ADT_RESULT";
	public static final String ADT_SERVER_REPRY = "ADT_SERVER_REPRY";
	/**
	 * A String key that is separate from the int code NORMAL_END; the two have different types and
	 * cannot be compared with each other.
	 */
	public static final String ADT_NORMAL_END = "ADT_NORMAL_END";
	/**
	 * KMSマイグレーション
	 */
	public final static String ADT_KMSMIGRATION = "ADT_KMSMIGRATION";
	/**
	 * ADT_ERROR is a String key and matches none of the int ERROR_ codes above.
	 */
	public final static String ADT_ERROR = "ADT_ERROR";
	public final static String ADT_TITLE_BACKUP_FILE = "ADT_TITLE_BACKUP_FILE";
	public final static String ADT_TITLE_BACKUP_SERVER = "ADT_TITLE_BACKUP_SERVER";
	/**
	 * The regular backup title differs from ADT_TITLE_BACKUP_SERVER_AUTO below, so regular and
	 * automatic backup titles resolve to two entries.
	 */
	public final static String ADT_TITLE_REGULARBACKUP_SERVER = "ADT_TITLE_REGULARBACKUP_SERVER";
	public final static String ADT_TITLE_BACKUP_SERVER_AUTO = "ADT_TITLE_BACKUP_SERVER_AUTO";
	public final static String ADT_TITLE_RESTORE_FILE = "ADT_TITLE_RESTORE_FILE";
	public final static String ADT_TITLE_RESTORE_SERVER = "ADT_TITLE_RESTORE_SERVER";
	public final static String ADT_TITLE_FORCE_RESTORE_FILE = "ADT_TITLE_FORCE_RESTORE_FILE";
	/**
	 * The value is ADT_TITLE_FORCE_RESTORE_SERVER, which follows the pattern of
	 * ADT_TITLE_FORCE_RESTORE_FILE, not the field name.
	 */
	public final static String ADT_FORCE_TITLE_RESTORE_SERVER = "ADT_TITLE_FORCE_RESTORE_SERVER";
	public final static String ADT_TITLE_CREATEKEY_SERVER = "ADT_TITLE_CREATEKEY_SERVER";
	/**
	 * A single dash. It is not equal to STR_HAIHUN, which surrounds the dash with parentheses and
	 * spaces.
	 */
	public final static String ADT_DEFAULT_OUTPUT = "-";
	public final static String ADT_TWEAK_UUID = "ADT_TWEAK_UUID";
	/**
	 * ADT_DEK and ADT_KEK hold the bare words DEK and KEK rather than ADT_ keys.
	 */
	public final static String ADT_DEK = "DEK";
	public final static String ADT_KEK = "KEK";
	/**
	 * ADT_KEY_ID and ADT_KEY_TYPE hold their own names and are distinct from KEY_ constants such
	 * as KEY_CHECKBOX.
	 */
	public final static String ADT_KEY_ID = "ADT_KEY_ID";
	public final static String ADT_KEY_TYPE = "ADT_KEY_TYPE";
	/**
	 * The KEK title keys for create, delete and register hold their own names. They are separate
	 * from ADT_TITLE_CREATEKEY_SERVER.
	 */
	public final static String ADT_TITLE_CREATEKEK = "ADT_TITLE_CREATEKEK";
	public final static String ADT_TITLE_DELETEKEK = "ADT_TITLE_DELETEKEK";
	/**
	 * Last ADT_ title key; its value equals the field name.
	 */
	public final static String ADT_TITLE_REGISTKEK = "ADT_TITLE_REGISTKEK";
}
