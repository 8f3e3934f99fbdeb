/*
 * Declares only constants: three int values that lay out a two-slot error-message array, string
 * values that are function identifiers, and string values that are key names. It has no methods,
 * holds no state and needs no call order; a class can implement it to use the names unqualified,
 * or write SJmoKeyValueDefine_IF.NAME. Every field is a compile-time constant, so the Java
 * compiler copies its value into each class that reads it, and a changed value reaches only
 * classes recompiled after the change. Several names share one value and some names do not echo
 * their values, so the string value, not the constant name, is what any comparison sees.
 */
package lanvivan.sn2.model.inf;

/**
 * Suppresses unused-member warnings, since nothing in the interface reads its own constants; it
 * has no effect on the compiled values.
 */
@SuppressWarnings("unused")
public interface SJmoKeyValueDefine_IF{
	/**
	 * ERROR_MSG_ARRAY_LENGTH is the slot count of the error-message array, and both index
	 * constants must stay in 0 to ERROR_MSG_ARRAY_LENGTH - 1. With a length of 2, index 0 holds
	 * the function module and index 1 the error code. Raising an index to 2 without raising the
	 * length would make an array built with this length too short, and writing that slot would
	 * throw ArrayIndexOutOfBoundsException.
	 */
	public static final int ERROR_MSG_ARRAY_LENGTH = 2;
	public static final int ERROR_MSG_INDEX_FUNC_MODULE = 0;
	public static final int ERROR_MSG_INDEX_ERROR_CODE = 1;
	/**
	 * Function identifiers for iSCSI and LUNM reads and for ping and connection tests.
	 * FUNC_ID_LUNM_RD_ALLPORT_ISCSI and its _EX form differ in value only by the trailing Ex, so
	 * the two are distinct identifiers.
	 */
	public static final String FUNC_ID_ISCSI_RD_ALLPORT = "iSCSIreadAllPortInfo";
	public static final String FUNC_ID_ISCSI_EXE_PING = "iSCSIexecPing";
	public static final String FUNC_ID_ISCSI_RD_PORT_NET_CON = "iSCSIreadPortNetworkConditions";
	public static final String FUNC_ID_LUNM_RD_ALLPORT_ISCSI = "LUNMreadAllPortiScsiInfo";
	public static final String FUNC_ID_LUNM_RD_ALLPORT_ISCSI_EX = "LUNMreadAllPortiScsiInfoEx";
	public static final String FUNC_ID_LUNM_RD_ALLPORT_ISCSI_AUTH = "LUNMreadAllPortiScsiAuthInfo";
	public static final String FUNC_ID_ISCSI_RD_ALLISCSI_INITIATOR = "iSCSIreadAlliScsiInitiators";
	public static final String FUNC_ID_ISCSI_RD_ALLREMOTE_ISCSI = "iSCSIreadAllRemoteiScsiTargets";
	public static final String FUNC_ID_ISCSI_EXE_CONNECT_TEST = "iSCSIexecConnectionTest";
	
	/**
	 * FUNC_ID_ALL_DKU_INFO holds MNTreadEnvironmentalMonitoringInfo, which does not echo its
	 * constant name, so search by value as well as by name when tracing it.
	 */
	public static final String FUNC_ID_ALL_DKU_INFO = "MNTreadEnvironmentalMonitoringInfo";
	public static final String FUNC_ID_VVOL_RD_POOL_USEDCAPA = "VVOLreadUsedCapacityOfPools";
	public static final String FUNC_ID_VVOL_RD_THINPRO_VOLSTATUS = "VVOLreadDataSavingStatusOfThinProvisioningVolumes";

	/**
	 * Identifiers whose values carry the MRCF prefix, for snapshot root LDEV info, snapshot tree
	 * pairs and Ti pairs of secondary volumes.
	 */
	public static final String FUNC_ID_SNAPSHOT_ROOT_LDEV = "MRCFreadSnapshotRootLdevInfo";
	public static final String FUNC_ID_SNAPSHOT_TREE_PAIRS = "MRCFreadSnapshotTreePairs";
	public static final String FUNC_ID_TI_PAIR_OF_SVOL = "MRCFreadTiPairOfSecondaryVolumes";

	/**
	 * FUNC_ID_MNT_RD_ENC_TRS_STATE, FUNC_ID_MNT_UP_ENC_TRS_STATE and KEY_ENC_TRS_STATE all spell
	 * Trasitioning the same way. An edit to that spelling in one of them leaves the other two
	 * unchanged.
	 */
	public static final String FUNC_ID_MNT_RD_ENC_FLG = "MNTreadEncryptionFlag";
	public static final String FUNC_ID_MNT_RD_BK_UUID_ENC = "MNTreadBackupUuidOfEncryptionKey";
	public static final String FUNC_ID_MNT_RD_ENC_TRS_STATE = "MNTreadEncryptionTrasitioningState";

	/**
	 * Update, create and delete identifiers for iSCSI ports, targets, names, paths and users. The
	 * LUNM or iSCSI prefix of a value does not always match the prefix in the constant name. For
	 * example, FUNC_ID_ISCSI_CRT_ISCSI_TG holds LUNMcreateiScsiTarget, and
	 * FUNC_ID_LUNM_UPDATE_ISCSI_PATHS holds iSCSIupdateRemoteTargetUsers.
	 */
	public static final String FUNC_ID_ISCSI_UP_PORT = "iSCSIupdatePortInfo";
	public static final String FUNC_ID_ISCSI_UP_ISNS = "iSCSIupdateiSns";
	public static final String FUNC_ID_ISCSI_CRT_ISCSI_TG = "LUNMcreateiScsiTarget";
	public static final String FUNC_ID_ISCSI_DEL_ISCSI_TG = "LUNMdeleteiScsiTarget";
	public static final String FUNC_ID_LUNM_UP_ISCSI_TG = "LUNMupdateiScsiTarget";
	public static final String FUNC_ID_LUNM_CRT_ISCSI_NAME = "LUNMcreateiScsiName";
	public static final String FUNC_ID_LUNM_DEL_ISCSI_NAME = "LUNMdeleteiScsiName";
	public static final String FUNC_ID_LUNM_UP_ISCSI_NAME = "LUNMupdateiScsiName";
	public static final String FUNC_ID_LUNM_DEL_LOGIN_ISCSI_NAME_HIST = "LUNMdeleteLoginiScsiNamesHistory";
	public static final String FUNC_ID_LUNM_UP_ISCSI_AUTH_SW = "LUNMupdateiScsiAuthSwitch";
	public static final String FUNC_ID_LUNM_UP_ISCSI_TG_USER = "LUNMupdateiScsiTargetUsers";
	public static final String FUNC_ID_LUNM_DEL_ISCSI_TG_USER = "LUNMdeleteiScsiTargetUsers";
	public static final String FUNC_ID_LUNM_CRT_ISCSI_RM_USER = "LUNMcreateiScsiRemoteUsers";
	public static final String FUNC_ID_LUNM_DEL_ISCSI_RM_USER = "LUNMdeleteiScsiRemoteUsers";
	public static final String FUNC_ID_LUNM_UP_ISCSI_RM_USER = "LUNMupdateiScsiRemoteUsers";
	public static final String FUNC_ID_LUNM_UPDATE_ISCSI_PATHS = "iSCSIupdateRemoteTargetUsers";
	public static final String FUNC_ID_LUNM_DEL_ISCSI_PATHS = "iSCSIdeleteiScsiPaths";
	public static final String FUNC_ID_ISCSI_DEL_ISCSI_INITIATOR_USERS = "iSCSIdeleteiScsiInitiatorUsers";
	public static final String FUNC_ID_LUNM_DISCOVERY_TARGETS = "iSCSIdiscoverRemoteiScsiTargets";
	public static final String FUNC_ID_ISCSI_CREATE_ISCSI_PATHS = "iSCSIcreateiScsiPaths";
	public static final String FUNC_ID_ISCSI_UPDATE_ISCSI_INITIATOR_USER = "iSCSIupdateiScsiInitiatorUsers";
	/**
	 * These two values name get operations, although they sit in the group of update, create and
	 * delete identifiers.
	 */
	public static final String FUNC_ID_MNT_GET_PIN_INFO_OF_LDEVS = "MNTgetPinInfoOfLdevs";
	public static final String FUNC_ID_MNT_GET_VERIFY_PROGRESS_INFO = "MNTgetVerifyProgressInfo";

	/**
	 * MNT update identifiers for encryption. Their wording matches read identifiers or keys
	 * elsewhere in this interface, such as BackupSuccessFlag in KEY_BK_SUCCESS_FLG.
	 */
	public static final String FUNC_ID_MNT_UP_BK_SUCCESS_FLG_ENC = "MNTupdateBackupSuccessFlagOfEncryptionKey";
	public static final String FUNC_ID_MNT_UP_ENC_KEY_DEL_PS_OFF = "MNTupdateEncryptionKeyDeletionAtPSOFF";
	public static final String FUNC_ID_MNT_UP_ENC_TRS_STATE = "MNTupdateEncryptionTrasitioningState";
	
	/**
	 * KEY_ERRORCODE is a key-name string, while ERROR_MSG_INDEX_ERROR_CODE is an int slot number.
	 * The two are not interchangeable, even though both concern the error code.
	 */
	public static final String KEY_ERRORINFO = "ErrorInfo";
	public static final String KEY_ERRORCODE = "ErrorCode";
	public static final String KEY_MESSAGEID = "MessageId";

	/**
	 * Key names for iSCSI port, address, TCP and VLAN fields. Values are case-sensitive Java
	 * strings, so Ipv4 and IPv4 would be different keys under String.equals or a HashMap lookup.
	 */
	public static final String KEY_ISCSIPORTS = "iScsiPorts";
	public static final String KEY_ISCSIVPORTS = "iScsiVirtualPorts";
	public static final String KEY_ISCSIVPORT = "iScsiVirtualPort";
	public static final String KEY_ID = "Id";
	public static final String KEY_IPV4 = "Ipv4";
	public static final String KEY_IPADDRESS = "IpAddress";
	public static final String KEY_SUBNETMASK = "SubNetMask";
	public static final String KEY_DEFAULTGATEWAY = "DefaultGateway";
	public static final String KEY_IPV6 = "Ipv6";
	public static final String KEY_AVAILABLE = "Available";
	public static final String KEY_LINKLOCALADDRESS = "LinkLocalAddress";
	public static final String KEY_AUTOMODE = "AutoMode";
	public static final String KEY_MANUALADDRESS = "ManualAddress";
	public static final String KEY_GLOBALADDRESS = "GlobalAddress";
	public static final String KEY_GLOBALADDRESS2 = "GlobalAddress2";
	public static final String KEY_ASSIGNEDADDRESS = "AssignedAddress";
	public static final String KEY_TCPPORTNUMBER = "TcpPortNumber";
	public static final String KEY_AVAILABLESELECTIVEACK = "AvailableSelectiveAck";
	public static final String KEY_AVAILABLEDELAYEDACK = "AvailableDelayedAck";
	public static final String KEY_TCPWINDOWSIZE = "TcpWindowSize";
	public static final String KEY_ETHERNETMTUSIZE = "EthernetMtuSize";
	public static final String KEY_MTU = "Mtu";
	public static final String KEY_MACADDRESS = "MacAddress";
	public static final String KEY_VLAN = "Vlan";
	public static final String KEY_ISCSI_VPORT_MODE = "VirtualPortMode";
	public static final String KEY_AVAILABLETAGGING = "AvailableTagging";
	public static final String KEY_REMOVALID = "RemovalId";
	public static final String KEY_ADDITIONID = "AdditionId";
	public static final String KEY_KEEPALIVETIMER = "KeepAliveTimer";
	public static final String KEY_ISNSSERVER = "iSnsServer";
	public static final String KEY_ENABLED = "Enabled";
	public static final String KEY_IPTYPE = "IpType";
	public static final String KEY_IPV4ADDRESS = "Ipv4Address";
	public static final String KEY_IPV6ADDRESS = "Ipv6Address";
	public static final String KEY_AUTOADDRESS = "AutoAddress";
	public static final String KEY_STATUSCODE = "StatusCode";
	/**
	 * KEY_ISCSIPORT and KEY_ISCSI_PORT both hold iScsiPort. Equal string constants are interned,
	 * so both names yield the same String object and either can be used. Changing one value alone
	 * would split them into two different keys.
	 */
	public static final String KEY_ISCSIPORT = "iScsiPort";
	public static final String KEY_DESTINATION = "Destination";
	public static final String KEY_PINGRESULTS = "PingResults";
	public static final String KEY_PINGRESULT = "PingResult";
	public static final String KEY_CURRENTADDRESS = "CurrentAddress";
	public static final String KEY_SUBNETPREFIXSIZE = "SubnetPrefixSize";
	public static final String KEY_LINKEDMTU = "LinkedMtu";
	public static final String KEY_LOCATIONNAME = "LocationName";
	public static final String KEY_ISCSITARGETS = "iScsiTargets";
	public static final String KEY_NAME = "Name";
	public static final String KEY_ALIAS = "Alias";
	public static final String KEY_HOSTMODEID = "HostModeId";
	public static final String KEY_HOSTMODEOPTION = "HostModeOption";
	public static final String KEY_REMOTEISCSINAMES = "RemoteiScsiNames";
	public static final String KEY_NICKNAME = "NickName";
	public static final String KEY_LOGINISCSINAMESHISTORY = "LoginiScsiNamesHistory";
	public static final String KEY_LOGINSTATUS = "LoginStatus";
	public static final String KEY_USERAUTHSWITCH = "UserAuthSwitch";
	public static final String KEY_AUTHMODE = "AuthMode";
	public static final String KEY_USERID = "UserId";
	public static final String KEY_REMOTEISCSIUSERS = "RemoteiScsiUsers";
	public static final String KEY_CHANGENAME = "ChangeName";
	public static final String KEY_SECRET = "Secret";
	public static final String KEY_CREATESTATUS = "CreateStatus";
	public static final String KEY_ORIGINALISCSIPORTID = "OriginaliScsiPortId";
	public static final String KEY_AUTHENTKIND = "AuthentKind";
	public static final String KEY_CHANGEUSERID = "ChangeUserId";
	public static final String KEY_ISCSI_PATHS = "iScsiPaths";
	public static final String KEY_FUNCTION = "Function";
	public static final String KEY_LOCAL = "Local";
	public static final String KEY_PORT_ID = "PortId";
	public static final String KEY_REMOTE = "Remote";
	public static final String KEY_ISCSI_NAME = "iScsiName";
	public static final String KEY_ISCSI_USER = "iScsiUser";
	public static final String KEY_ISCSI_PORT = "iScsiPort";
	public static final String KEY_REMOTE_ISCSI_PORT = "RemoteiScsiPort";
	public static final String KEY_REMOTE_ISCSI_TGT = "RemoteiScsiTarget";
	public static final String KEY_REMOTE_ISCSI_TGTS = "RemoteiScsiTargets";
	public static final String KEY_AUTHSWITCH = "AuthSwitch";
	public static final String KEY_ISCSI_INITIATOR = "iScsiInitiator";
	public static final String KEY_INDEX = "Index";
	public static final String KEY_PORTLOCATIONNUMBER = "PortLocationNumber";
	public static final String KEY_CONNECTTEST = "ConnectionTest";

	/**
	 * Key names for pool capacity and for the data-saving figures and status of thin provisioning
	 * volumes. KEY_DPVOL holds ThinProvisioningVolumes, a value its name does not spell out.
	 */
	public static final String KEY_POOLS = "Pools";
	public static final String KEY_DPVOL = "ThinProvisioningVolumes";
	public static final String KEY_VVOLUSEDTOTALCAPACITY = "VvolUsedTotalCapacity";
	public static final String KEY_FMCPRESAVINGCAPACITY = "FmcPreSavingCapacity";
	public static final String KEY_FMCPOSTSAVINGCAPACITY = "FmcPostSavingCapacity";
	public static final String KEY_FMCEXPRESAVINGCAPACITY = "FmcExPreSavingCapacity";
	public static final String KEY_FMCEXPOSTSAVINGCAPACITY = "FmcExPostSavingCapacity";
	public static final String KEY_DKCPRESAVINGCAPACITY = "DkcPreSavingCapacity";
	public static final String KEY_DKCPOSTSAVINGCAPACITY = "DkcPostSavingCapacity";
	public static final String KEY_DEDUPSAVINGCAPACITY = "DedupSavingCapacity";
	public static final String KEY_DKCCOMPSAVINGCAPACITY = "DkcCompSavingCapacity";
	public static final String KEY_DKCCOMPZERODATACAPACITY = "DkcCompZeroDataCapacity";
	public static final String KEY_DKCNONSAVINGCAPACITY = "DkcNonSavingCapacity";
	public static final String KEY_DATASAVINGSTATUS = "DataSavingStatus";
	public static final String KEY_DATASAVINGSTATUSPROGRESS = "DataSavingStatusProgress";
	public static final String KEY_VVOLUSEDTOTALCAPACITYAFTERDKCSAVING = "VvolUsedTotalCapacityAfterDkcSaving";
	public static final String KEY_DATASAVINGASYNCDELETINGSTATUS = "DataSavingAsyncDeletingStatus";

	/**
	 * Snapshot capacity and deduplication keys, kept separate from the pool capacity keys above.
	 */
	public static final String KEY_SNAPSHOTUSEDCAPACITY = "SnapshotUsedCapacity";
	public static final String KEY_DEDUPLICATIONDATA = "DeduplicationData";
	
	/**
	 * Key names for snapshot root LDEVs, Ti pairs and their volumes. KEY_STAUS holds Status,
	 * KEY_MU holds MirrorUnit and KEY_SYNCRONOUS_RATE holds SynchronousRate, so the values, not
	 * the names, give the exact text.
	 */
	public static final String KEY_ROOT_LDEVS = "RootLdevs";
	public static final String KEY_ROOT_LDEV = "RootLdev";
	public static final String KEY_ROOT_LDEV_INFO = "RootLdevInfo";
	public static final String KEY_TI_PAIRS = "TiPairs";
	public static final String KEY_TI_PAIR = "TiPair";
	public static final String KEY_P_VOL = "PrimaryVolume";
	public static final String KEY_S_VOL = "SecondaryVolume";
	public static final String KEY_S_VOLS = "SecondaryVolumes";
	public static final String KEY_LDEV = "Ldev";
	public static final String KEY_MU = "MirrorUnit";
	public static final String KEY_STAUS = "Status";
	public static final String KEY_WRITE_HIS = "WriteHistory";
	public static final String KEY_CTG = "Ctg";
	public static final String KEY_SNAPSHOT_DATE = "SnapshotDate";
	public static final String KEY_SYNCRONOUS_RATE = "SynchronousRate";
	public static final String KEY_CASCADE = "Cascade";
	public static final String KEY_CLONE = "Clone";
	public static final String KEY_COPY_PACE = "CopyPace";
	public static final String KEY_HIGH_LDEV = "HighLdev";
	public static final String KEY_PAIRNUM = "PairNum";
	public static final String KEY_SNAPSHOT_GROUP = "SnapshotGroup";
	public static final String KEY_SUSPEND_ERROR_PAIR_NUM = "SuspendErrorPairNum";
	public static final String KEY_POOL = "Pool";
	public static final String KEY_USE_CAPACITY = "UsedCapacity";


	/**
	 * Verify progress keys. KEY_VERIFYPROGRESS holds the bare word Progress, and KEY_TOTALPGCOUNT
	 * and KEY_CURRENTPGNUMBER hold TotalParityGroupCount and CurrentParityGroupNumber.
	 */
	public static final String KEY_VERIFYSTATUS = "VerifyStatus";
	public static final String KEY_VERIFYPROGRESS = "Progress";
	public static final String KEY_TOTALPGCOUNT = "TotalParityGroupCount";
	public static final String KEY_CURRENTPGNUMBER = "CurrentParityGroupNumber";
	public static final String KEY_VERIFYPROGRESSINFO = "VerifyProgressInfo";
	public static final String KEY_LDEVS = "Ldevs";

	/**
	 * The tabs before each equals sign only align the source; they have no effect on the compiled
	 * values.
	 */
	public static final String KEY_BK_SUCCESS_FLG 			= "BackupSuccessFlag";
	public static final String KEY_BACKUP_UUID 				= "BackupUuid";
	public static final String KEY_ENC_KEY_DELETION 		= "EncryptionKeyDeletion";
	public static final String KEY_ENC_TRS_STATE 			= "EncryptionTrasitioningState";
}
