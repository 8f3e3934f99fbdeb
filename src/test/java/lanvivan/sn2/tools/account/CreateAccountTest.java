/*
 * Runs CreateAccount.main in-process on a folder holding UserInfo, GroupInfo and RoleInfo property
 * files, then checks the Java-serialized maps it writes beside them. Each property file has one
 * entry the tool must refuse, for a missing field or an out-of-range resource ID. The test checks
 * the console report, the map keys, and private fields read by reflection: the stored password
 * hash and the resource group flags.
 */
package lanvivan.sn2.tools.account;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;

import org.junit.Test;

import lanvivan.sn2.com.utility.SJcSecureUty;

public class CreateAccountTest {

	private static String main(String... args) {
		// System.out and the system properties are swapped and restored in finally, so a throwing
		// main still leaves the JVM as other tests expect; the captured output is trimmed.
		Properties saved = (Properties) System.getProperties().clone();
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf));
		try {
			CreateAccount.main(args);
		} finally {
			System.setOut(out);
			System.setProperties(saved);
		}
		return buf.toString().trim();
	}

	private static Map<?, ?> load(Path file) throws Exception {
		// The output files are plain Java serialization of a map; values are left untyped and
		// inspected only through reflection.
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file.toFile()))) {
			return (Map<?, ?>) in.readObject();
		}
	}

	private static Object field(Object bean, String name) throws Exception {
		// getDeclaredField looks only at the bean's own class, not its superclasses.
		Field f = bean.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(bean);
	}

	@Test
	public void writesSerializedMapsAndRefusesIncompleteEntries() throws Exception {
		Path dir = Files.createTempDirectory("acct");
		Files.write(dir.resolve("UserInfo.properties"), String.join("\n",
				"List=u1,u2,u3",
				"u1.Name=admin", "u1.Type=0", "u1.AuthPattern=1", "u1.Password=secret", "u1.UserGroup=Admins,Audit", "u1.Enable=1",
				"u2.Name=ext", "u2.Type=1", "u2.AuthPattern=2", "u2.Password=-", "u2.UserGroup=Audit", "u2.Enable=1",
				// no Enable: refused
				"u3.Name=broken", "u3.Type=0", "u3.AuthPattern=1", "u3.Password=pw", "u3.UserGroup=Audit").getBytes());
		Files.write(dir.resolve("GroupInfo.properties"), String.join("\n",
				"List=g1,g2,g3",
				"g1.Name=Admins", "g1.Type=0", "g1.Role=Admin", "g1.ResourceID=0,5", "g1.AllResource=1",
				"g2.Name=Audit", "g2.Type=0", "g2.Role=Audit", "g2.ResourceID=", "g2.AllResource=0",
				// resource group IDs run from 0 to 1023: refused
				"g3.Name=Wide", "g3.Type=0", "g3.Role=Audit", "g3.ResourceID=1024", "g3.AllResource=0").getBytes());
		Files.write(dir.resolve("RoleInfo.properties"), String.join("\n",
				"List=r1,r2",
				"r1.Name=Admin", "r1.Type=0", "r1.authorityBitMap=FFFF",
				// no authorityBitMap: refused
				"r2.Name=Audit", "r2.Type=0").getBytes());

		// Refusals are printed in the order users, groups, roles, before "normal end."; carriage
		// returns are stripped so either line ending passes.
		assertEquals("[USER]Insert Error. (u3)\n[GROUP]Insert Error. (g3)\n[ROLE]Insert Error. (r2)\nnormal end.",
				main(dir.toString()).replace("\r", ""));

		Map<?, ?> users = load(dir.resolve("UserInfo"));
		assertEquals("[admin, ext]", new TreeSet<Object>(users.keySet()).toString());
		assertEquals(SJcSecureUty.getHashValueStringHex("secret"), field(users.get("admin"), "password"));
		// A password of "-" is stored as an empty string rather than hashed.
		assertEquals("", field(users.get("ext"), "password"));
		Map<?, ?> groups = load(dir.resolve("GroupInfo"));
		assertEquals("[Admins, Audit]", new TreeSet<Object>(groups.keySet()).toString());
		boolean[] map = (boolean[]) field(groups.get("Admins"), "rsrcGroupMap");
		// ResourceID "0,5" sets flags 0 and 5 and leaves the others, such as 1, clear.
		assertEquals(true, map[0] && map[5] && !map[1]);
		assertEquals("[Admin]", load(dir.resolve("RoleInfo")).keySet().toString());
	}

	@Test
	public void rejectsBadArguments() {
		// Both no arguments and one empty argument are rejected with the same message.
		assertEquals("Parameter is Invalid.", main());
		assertEquals("Parameter is Invalid.", main(""));
	}
}
