/*
 * Tests SJcFileUty on the copied layout. It covers text and serialized round trips with and
 * without encryption, moving files, a one-byte binary read, refusal of paths that climb above
 * their base, zip extraction that stops at an entry leading outside the target, and the counting
 * lock manager that file operations share.
 */
package lanvivan.sn2.com.utility;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;

import lanvivan.sn2.com.SJcTestEnv;
import lanvivan.sn2.com.utility.fileuty.SJcFileUtyLockManager;
import lanvivan.sn2.com.utility.fileuty.exception.SJcFileUtyParameterException;

/** The XML load and save run through the JAXB bindings in SJcFileUtyBindingTest. */
public class SJcFileUtyTest {

	@BeforeClass
	public static void setUp() throws Exception {
		// Points SN_DataPath and the other base paths at the copy before any file is touched.
		SJcTestEnv.setUp();
	}

	@Test
	public void roundTripsTextAndSerialized() {
		// Japanese text shows that the character set survives a save and load.
		SJcFileUty.saveText("test/fileuty", "a.txt", "日本語 text");
		assertEquals("日本語 text", SJcFileUty.loadText("test/fileuty", "a.txt"));

		ArrayList<String> list = new ArrayList<String>(Arrays.asList("x", "y"));
		SJcFileUty.saveSerialize("test/fileuty", "a.ser", list);
		assertEquals(list, SJcFileUty.loadSerialize("test/fileuty", "a.ser"));
		// the encrypted form is not plain serialization, and reads back with the key
		SJcFileUty.saveSerializeWithEnc("test/fileuty", "b.ser", list);
		assertEquals(list, SJcFileUty.loadSerializeWithDec("test/fileuty", "b.ser"));
		try {
			// A plain read of the encrypted file must fail with SJcException, not return data.
			SJcFileUty.loadSerialize("test/fileuty", "b.ser");
			fail("encrypted file read as plain");
		} catch (lanvivan.sn2.com.SJcException expected) {
		}

		// move keeps the content and removes the source (nested locks on the same paths)
		SJcFileUty.moveFile("test/fileuty", "a.txt", "test/fileuty2", "c.txt");
		assertFalse(SJcFileUty.exists("test/fileuty/a.txt"));
		assertEquals("日本語 text", SJcFileUty.loadText("test/fileuty2", "c.txt"));
		// 0xe6 is the first UTF-8 byte of the first character, so the text was stored as UTF-8 and
		// the binary read returned exactly one byte from the start.
		assertArrayEquals(new byte[] { (byte) 0xe6 }, SJcFileUty.loadBinary("test/fileuty2", "c.txt", 0, 1));
	}

	@Test
	public void refusesUpperDirectoryPaths() {
		// A single ".." segment or a climb past the top is refused, and so are null and the empty
		// string, all with message ID 19.
		for (String path : new String[] { "../x", "a/../../x", null, "" }) {
			try {
				SJcFileUty.checkPathValidation(path);
				fail(path);
			} catch (SJcFileUtyParameterException e) {
				assertEquals("19", e.getMsg().getMsgID());
			}
		}
		// Two dots inside a name are not a parent segment, so this path passes.
		SJcFileUty.checkPathValidation("a/b..c/d");
		try {
			SJcFileUty.saveText("../outside", "a.txt", "x");
			fail();
		} catch (SJcFileUtyParameterException expected) {
		}
		// The refused save must leave nothing outside the data folder.
		assertFalse(new File(System.getProperty("SN_DataPath"), "outside/a.txt").exists());
	}

	@Test
	public void extractZipStopsAtEntryOutsideTarget() throws Exception {
		File dir = new File(SJcTestEnv.dataDir(), "test/zip");
		dir.mkdirs();
		File zip = new File(dir, "a.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			// The safe entry comes first, so extraction writes it before reaching the entry that
			// leads outside.
			for (String name : new String[] { "in/ok.txt", "../evil.txt" }) {
				out.putNextEntry(new ZipEntry(name));
				out.write(name.getBytes());
			}
		}
		try {
			SJcFileUty.extractZipFile(zip.getPath(), new File(dir, "out").getPath());
			fail();
		} catch (SJcFileUtyParameterException expected) {
		}
		// Files extracted before the bad entry stay on disk.
		assertTrue(new File(dir, "out/in/ok.txt").isFile());
		// "../evil.txt" under out/ would land directly in dir. Its absence shows the bad entry was
		// not written.
		assertFalse(new File(dir, "evil.txt").exists());
	}

	@Test
	public void lockIsSharedWhileHeldAndCounted() {
		// The same path gives the same lock object while it is held, and a different path gives
		// another. Counting here: two acquires make 2, one release leaves 1, another acquire makes
		// 2, and two releases reach 0. After that, a new object is handed out.
		Object first = SJcFileUtyLockManager.acquire("/p");
		Object nested = SJcFileUtyLockManager.acquire("/p");
		assertSame(first, nested);
		assertNotSame(first, SJcFileUtyLockManager.acquire("/q"));
		SJcFileUtyLockManager.release(nested);
		assertSame(first, SJcFileUtyLockManager.acquire("/p"));
		SJcFileUtyLockManager.release(first);
		SJcFileUtyLockManager.release(first);
		assertNotSame(first, SJcFileUtyLockManager.acquire("/p"));
	}
}
