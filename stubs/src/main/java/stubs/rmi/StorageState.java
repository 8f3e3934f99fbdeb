package stubs.rmi;

import java.util.BitSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The in-memory state of the storage RMI server stand-in: the storage's model and serial number
 * and its users. The state file (properties) lists them:
 * <pre>
 * maxinvoke=4                      requests served at once (more are refused as busy)
 * users=alice,bob
 * alice.password=...
 * alice.roles=0,3                  set bits of the role bitmap (AuthBitmap)
 * alice.resourcegroups=0,5         set bits of the resource-group bitmap
 * alice.allresourcegroup=false
 * </pre>
 */
class StorageState {

	static class User {
		final String password;
		final BitSet roles;
		final BitSet resourceGroups;
		final boolean allResourceGroup;

		User(String password, BitSet roles, BitSet resourceGroups, boolean allResourceGroup) {
			this.password = password;
			this.roles = roles;
			this.resourceGroups = resourceGroups;
			this.allResourceGroup = allResourceGroup;
		}
	}

	final int model;
	final int serialNumber;
	final int maxInvoke;
	final Map<String, User> users = new HashMap<String, User>();

	StorageState(int model, int serialNumber, Properties file) {
		this.model = model;
		this.serialNumber = serialNumber;
		this.maxInvoke = Integer.parseInt(file.getProperty("maxinvoke", "4").trim());
		for (String name : file.getProperty("users", "").split(",")) {
			name = name.trim();
			if (!name.isEmpty()) {
				users.put(name, new User(file.getProperty(name + ".password", ""),
						bits(file.getProperty(name + ".roles", "")),
						bits(file.getProperty(name + ".resourcegroups", "")),
						Boolean.parseBoolean(file.getProperty(name + ".allresourcegroup", "false").trim())));
			}
		}
	}

	private static BitSet bits(String list) {
		BitSet bits = new BitSet();
		for (String bit : list.split(",")) {
			if (!bit.trim().isEmpty()) {
				bits.set(Integer.parseInt(bit.trim()));
			}
		}
		return bits;
	}
}
