/*
 * Checks SJsnlHistoryManager.writeToHistory and SJsnlHistoryModel.readHistory. writeToHistory
 * sorts each address and port by kind into one of three JSON files under the test home's config
 * folder, and readHistory reads one file back as a list. The files are deleted before every test,
 * so each test starts from empty history. The tests cover routing by kind, skipping invalid
 * entries, order and the size limit, and recovery from a corrupt file.
 */
package lanvivan.snl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import lanvivan.snl.com.manager.SJsnlWordManager;
import lanvivan.snl.com.model.SJsnlHistoryModel;
import lanvivan.snl.sn2.manager.SJsnlHistoryManager;

/** Connection history in ../config/history_{ip,host,port}.json: newest first, no repeats, at most 10. */
public class SJsnlHistoryTest {

    /**
     * The history files live here. The tests read and delete them directly instead of going
     * through the manager.
     */
    private static final File CONFIG = new File(SJsnlTestServer.home(), "config");

    @BeforeClass
    public static void words() {
        SJsnlWordManager.setLang("en");
    }

    @Before
    public void clear() {
        for (String f : new String[] { "history_ip.json", "history_host.json", "history_port.json" }) {
            // delete() simply returns false for a file that does not exist yet, so a first run
            // needs no setup.
            new File(CONFIG, f).delete();
        }
    }

    private static List<String> read(String file) throws Exception {
        return new SJsnlHistoryModel(file).readHistory();
    }

    @Test
    public void addressesAndPortsGoToTheirFiles() throws Exception {
        // IPv4 and IPv6 both go to history_ip.json. A port that is out of range, empty or not
        // numeric is not written, and a host that is not valid is dropped entirely.
        SJsnlHistoryManager.writeToHistory("127.0.0.1", "8443");
        SJsnlHistoryManager.writeToHistory("storage.example", "");
        SJsnlHistoryManager.writeToHistory("::1", "99999");
        SJsnlHistoryManager.writeToHistory("not a host!", "x");
        // ::1 was written last, so it comes first.
        assertEquals(Arrays.asList("::1", "127.0.0.1"), read("history_ip.json"));
        assertEquals(Arrays.asList("storage.example"), read("history_host.json"));
        assertEquals(Arrays.asList("8443"), read("history_port.json"));
    }

    @Test
    public void newestFirstWithoutRepeatsAtMostTen() throws Exception {
        // Twelve distinct addresses exceed the limit of ten, so the two oldest, .1 and .2, fall
        // out.
        for (int i = 1; i <= 12; i++) {
            SJsnlHistoryManager.writeToHistory("192.0.2." + i, null);
        }
        // Writing an existing entry again moves it to the front instead of adding a copy.
        SJsnlHistoryManager.writeToHistory("192.0.2.5", null);
        List<String> list = read("history_ip.json");
        assertEquals(10, list.size());
        assertEquals("192.0.2.5", list.get(0));
        assertEquals("192.0.2.12", list.get(1));
        assertEquals(1, list.stream().filter("192.0.2.5"::equals).count());
        // Before this write the list held .12 down to .3. Moving .5 to the front keeps ten
        // entries, so .2 stays gone.
        assertFalse(list.contains("192.0.2.2"));
    }

    @Test
    public void unreadableFileCountsAsEmpty() throws Exception {
        CONFIG.mkdirs();
        // Corrupt JSON reads as an empty list, and the next write replaces the file with a valid
        // one.
        Files.write(new File(CONFIG, "history_host.json").toPath(), "{not json".getBytes());
        assertTrue(read("history_host.json").isEmpty());
        SJsnlHistoryManager.writeToHistory("storage.example", null);
        assertEquals(Arrays.asList("storage.example"), read("history_host.json"));
    }
}
