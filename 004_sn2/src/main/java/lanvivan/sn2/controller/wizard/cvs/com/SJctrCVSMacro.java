/*
 * Names the model-kind classes that the LDEV wizard classes use as cache keys, as interface
 * constants that Java makes public static final. A class implementing this interface can use the
 * names unqualified.
 */
package lanvivan.sn2.controller.wizard.cvs.com;

import lanvivan.sn2.model.connector.kind.SJmoGetDPVolStatus;
import lanvivan.sn2.model.connector.kind.SJmoGetHDPRelation;
import lanvivan.sn2.model.connector.kind.SJmoGetLdevDetail;
import lanvivan.sn2.model.connector.kind.SJmoGetLdevLuseInfo;
import lanvivan.sn2.model.connector.kind.SJmoGetLdevNicknameInfo;
import lanvivan.sn2.model.connector.kind.SJmoGetLdevStatusInfo;
import lanvivan.sn2.model.connector.kind.SJmoGetPoolDetail;
import lanvivan.sn2.model.connector.kind.SJmoGetPoolNameInfo;
import lanvivan.sn2.model.connector.kind.SJmoGetQSRelation;
import lanvivan.sn2.model.connector.kind.SJmoGetRsgDetail;

/**
 * LDEV(CVS)ウィザードのキャッシュのキー(モデルデータの種別クラス)
 */
public interface SJctrCVSMacro {
	/**
	 * Each constant is the class literal itself, so a lookup by KEY_CLASS_GETLDEVLUSEINFO and one
	 * by SJmoGetLdevLuseInfo.class use the same key.
	 */
	Class<?> KEY_CLASS_GETLDEVLUSEINFO = SJmoGetLdevLuseInfo.class;
	Class<?> KEY_CLASS_GETLDEVDETAIL = SJmoGetLdevDetail.class;
	Class<?> KEY_CLASS_GETLDEVSTATUS = SJmoGetLdevStatusInfo.class;
	Class<?> KEY_CLASS_GETRSGDETAIL = SJmoGetRsgDetail.class;
	Class<?> KEY_CLASS_GETHDPRELATION = SJmoGetHDPRelation.class;
	Class<?> KEY_CLASS_GETPOOLDETAIL = SJmoGetPoolDetail.class;
	Class<?> KEY_CLASS_GETPOOLNAMEINFO = SJmoGetPoolNameInfo.class;
	Class<?> KEY_CLASS_GETQSRELATION = SJmoGetQSRelation.class;
	Class<?> KEY_CLASS_GETLDEVNICKNAMEINFO = SJmoGetLdevNicknameInfo.class;
	Class<?> KEY_CLASS_GETDPVOLSTATUS = SJmoGetDPVolStatus.class;
}
