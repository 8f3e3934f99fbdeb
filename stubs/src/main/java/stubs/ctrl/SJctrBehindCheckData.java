package stubs.ctrl;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;

import lanvivan.sn2.controller.wizard.cvs.com.SJctrCVSMacro;
import lanvivan.sn2.model.connector.kind.SJmoGetEncryptionKeyInfoMgr;
import lanvivan.sn2.model.connector.kind.SJmoGetSubsystemInfo;
import lanvivan.sn2.model.data.group.SJmoHDPRelation;
import lanvivan.sn2.model.data.group.SJmoPoolNameInfo;
import lanvivan.sn2.model.data.rsg.SJmoRSGgetAllRsgs;
import lanvivan.sn2.model.data.system.SJmoEncryptionKeyInfoKEK;
import lanvivan.sn2.model.data.system.SJmoSubsystemInfo;
import lanvivan.sn2.model.data.system.manager.SJmoEncryptionKeyInfoMgr;
import lanvivan.sn2.model.data.volume.SJmoLdevDetail;
import lanvivan.sn2.model.data.volume.SJmoLdevIndex;
import lanvivan.sn2.model.data.volume.SJmoLdevNicknameInfo;
import lanvivan.sn2.model.data.volume.SJmoLdevStatusInfo;
import lanvivan.sn2.model.data.volume.SJmoThinProvisioningVolumesStatus;

/**
 * Stand-in for the storage reads behind the refused licence check (the data supplier's login): builds
 * the model data the model layer would have read, from a small data file (stubs/ctrl/behind-*.properties),
 * as the wizard-cache entries (kind class, list) that the wizard controllers read. Used by the example
 * SJctrWizardClientExample (argument behind=file) and by the controller tests. It passes no licence check.
 */
public final class SJctrBehindCheckData implements SJctrCVSMacro {
	private SJctrBehindCheckData() {
	}

	/** Reads a data file */
	public static Properties read(String file) throws IOException {
		Properties p = new Properties();
		try (Reader r = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
			p.load(r);
		}
		return p;
	}

	/** The wizard-cache entries of a data file: the encryption keys and subsystem, or the LDEV lists */
	public static Map<Object, List<?>> cache(Properties p) {
		Map<Object, List<?>> cache = new LinkedHashMap<Object, List<?>>();
		if (p.containsKey("subsystem.serial")) {
			cache.put(SJmoGetSubsystemInfo.class, subsystem(p.getProperty("subsystem.serial")));
		}
		if (p.containsKey("keyinfo")) {
			String[] k = p.getProperty("keyinfo").split(",");
			cache.put(SJmoGetEncryptionKeyInfoMgr.class, keyInfo(Integer.parseInt(k[0]), Integer.parseInt(k[1]), k[2]));
		}
		if (p.containsKey("rsg.allocated")) {
			ldevLists(p, cache);
		}
		return cache;
	}

	/** The storage's encryption key information: the generation and one KEK */
	public static List<SJmoEncryptionKeyInfoMgr> keyInfo(int generation, int kekKind, String uuid) {
		SJmoEncryptionKeyInfoMgr mgr = new SJmoEncryptionKeyInfoMgr();
		mgr.getGenerationInfo().setIEncKeyGenerationInfo(generation);
		SJmoEncryptionKeyInfoKEK kek = new SJmoEncryptionKeyInfoKEK();
		kek.setIKeyKind(kekKind);
		kek.setStrKeyUUID(uuid);
		mgr.getAlEncryptionKeyInfoKEK().add(kek);
		return Collections.singletonList(mgr);
	}

	/** The storage's subsystem information (serial number) */
	public static List<SJmoSubsystemInfo> subsystem(String serial) {
		SJmoSubsystemInfo info = new SJmoSubsystemInfo();
		info.setDKCSNAddString(serial);
		return Collections.singletonList(info);
	}

	private static <T extends SJmoLdevIndex> T ldev(T t, int no) {
		t.setLdevIndex((short) 0, (short) 0, (short) no);
		return t;
	}

	private static List<Integer> ints(String s) {
		List<Integer> list = new ArrayList<Integer>();
		for (String v : s.split(",")) {
			list.add(Integer.valueOf(v.trim()));
		}
		return list;
	}

	/**
	 * The LDEV, status, resource-group, pool, nickname and dedup lists of the block-LDEV confirm page:
	 * ldev.N=status (0: no status entry),resource group,pool volume,external MF volume; ldev.N.pool,
	 * ldev.N.name, ldev.N.dedup; pool.ID=name; rsg.allocated, rsg.system (LDKC 0, CU 0)
	 */
	private static void ldevLists(Properties p, Map<Object, List<?>> cache) {
		List<SJmoLdevDetail> details = new ArrayList<SJmoLdevDetail>();
		List<SJmoLdevStatusInfo> status = new ArrayList<SJmoLdevStatusInfo>();
		List<SJmoHDPRelation> relations = new ArrayList<SJmoHDPRelation>();
		List<SJmoPoolNameInfo> pools = new ArrayList<SJmoPoolNameInfo>();
		List<SJmoLdevNicknameInfo> names = new ArrayList<SJmoLdevNicknameInfo>();
		List<SJmoThinProvisioningVolumesStatus> dedup = new ArrayList<SJmoThinProvisioningVolumesStatus>();
		SJmoRSGgetAllRsgs rsgs = new SJmoRSGgetAllRsgs();
		rsgs.getAllocatedRsgs().addAll(ints(p.getProperty("rsg.allocated")));
		rsgs.getSystemRsgs().addAll(ints(p.getProperty("rsg.system")));
		TreeSet<Integer> ldevs = new TreeSet<Integer>();
		TreeSet<Integer> poolIds = new TreeSet<Integer>();
		for (String key : p.stringPropertyNames()) {
			String[] k = key.split("\\.");
			if (k[0].equals("ldev") && k.length == 2) {
				ldevs.add(Integer.valueOf(k[1]));
			} else if (k[0].equals("pool")) {
				poolIds.add(Integer.valueOf(k[1]));
			}
		}
		for (int no : ldevs) {
			String[] f = p.getProperty("ldev." + no).split(",");
			SJmoLdevDetail d = ldev(new SJmoLdevDetail(), no);
			d.setbPoolVol(Boolean.parseBoolean(f[2].trim()));
			d.setbExternalMfVolume(Boolean.parseBoolean(f[3].trim()));
			details.add(d);
			int st = Integer.parseInt(f[0].trim());
			if (st != 0) {
				SJmoLdevStatusInfo s = ldev(new SJmoLdevStatusInfo(), no);
				s.setLDEVStatus(st);
				status.add(s);
			}
			rsgs.getLdevRsg().put(d.getIndex(), Integer.valueOf(f[1].trim()));
			if (p.containsKey("ldev." + no + ".pool")) {
				SJmoHDPRelation relation = ldev(new SJmoHDPRelation(), no);
				relation.setIPoolID(Integer.parseInt(p.getProperty("ldev." + no + ".pool")));
				relations.add(relation);
			}
			if (p.containsKey("ldev." + no + ".name")) {
				SJmoLdevNicknameInfo name = ldev(new SJmoLdevNicknameInfo(), no);
				name.setStrNickname(p.getProperty("ldev." + no + ".name"));
				names.add(name);
			}
			if (p.containsKey("ldev." + no + ".dedup")) {
				SJmoThinProvisioningVolumesStatus s = ldev(new SJmoThinProvisioningVolumesStatus(), no);
				s.setIDeduplicationData(Integer.parseInt(p.getProperty("ldev." + no + ".dedup")));
				dedup.add(s);
			}
		}
		for (int id : poolIds) {
			SJmoPoolNameInfo pool = new SJmoPoolNameInfo();
			pool.setPoolId(id);
			pool.setStrName(p.getProperty("pool." + id));
			pools.add(pool);
		}
		cache.put(KEY_CLASS_GETLDEVDETAIL, details);
		cache.put(KEY_CLASS_GETLDEVSTATUS, status);
		cache.put(KEY_CLASS_GETRSGDETAIL, Collections.singletonList(rsgs));
		cache.put(KEY_CLASS_GETHDPRELATION, relations);
		cache.put(KEY_CLASS_GETPOOLNAMEINFO, pools);
		cache.put(KEY_CLASS_GETLDEVNICKNAMEINFO, names);
		cache.put(KEY_CLASS_GETDPVOLSTATUS, dedup);
		cache.put(KEY_CLASS_GETLDEVLUSEINFO, new ArrayList<Object>());
	}
}
