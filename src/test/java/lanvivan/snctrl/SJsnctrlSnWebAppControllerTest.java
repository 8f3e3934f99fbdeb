/*
 * Checks the web-service supervisor against a shell loop that appends its PID to snctrl/started,
 * so the line count of that file counts service starts. dkc builds a fresh DKC folder per test
 * under the build output, with the properties and scripts the supervisor reads. rebootNow writes a
 * reboot schedule for the current minute. One test runs the supervisor as its own JVM through a
 * scheduled reboot, a restart after a kill, a forced reboot by flag file and a stop by request
 * file. The other runs the surveillance thread in-process with the modify lock already held, to
 * check day matching and the recording of a failed lock.
 */
package lanvivan.snctrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import lanvivan.snctrl.com.SJsnctrlSnConst;
import lanvivan.snctrl.thread.SJsnctrlSnWebAppSurveillanceThread;

/**
 * The web-service supervisor against a dummy service (a shell loop that records its PID), with the
 * CSCRIPT/taskkill stand-ins of stubs/bin on the PATH.
 */
public class SJsnctrlSnWebAppControllerTest {

    /** the project folder (surefire's basedir) */
    private static final String BASEDIR = System.getProperty("basedir", System.getProperty("user.dir"));
    private static final String DKCID = "834000412345";
    /** the shipped DKC folder (installation layout) */
    static final File SHIPPED = new File(BASEDIR, "dkc200/wk/834000412345/dkc200");

    private static File dkc(String name, String reboot) throws Exception {
        File classes = new File(SJsnctrlSnWebAppController.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        // Earlier runs' folders are deleted first, so stale PIDs in started cannot be counted.
        File root = new File(classes.getParentFile(), "ti-snctrl/" + name);
        deleteAll(root);
        File dkc = new File(root, "DKC200");
        File snctrl = new File(dkc, "snctrl");
        new File(dkc, "san/SN2/SN2Files/data/base/setting/system").mkdirs();
        snctrl.mkdirs();
        write(new File(root, "dkc.properties"), "com.hitachi.lanvivan.storage.dkcid=" + DKCID + "\n");
        write(new File(dkc, "san/SN2/SN2Files/data/base/setting/system/ProductPlugin.properties"),
                "Product=lanvivan.sn2.com.utility.product.SJcProductData\n");
        // The two shipped scripts are copied; the service, stop command and settings are written
        // here.
        for (String script : new String[] { "GetSNService.vbs", "StopSNService.sh" }) {
            Files.copy(new File(SHIPPED, "snctrl/" + script).toPath(), new File(snctrl, script).toPath());
        }
        // $$ is the shell's own PID, appended once per start; the loop runs until the process is
        // killed.
        write(new File(snctrl, "service.sh"), "echo $$ >> \"$(dirname \"$0\")/started\"\nwhile :; do sleep 1; done\n");
        write(new File(snctrl, "stop.sh"), "touch \"$(dirname \"$0\")/stopped\"\n");
        // The service starts with SN2Service set to the DKC id, and the pre-stop step runs the
        // shipped StopSNService.sh with that id.
        write(new File(snctrl, "SnWebAppController.properties"),
                "StartCommand=env SN2Service=" + DKCID + " sh " + snctrl + "/service.sh\n"
                        + "StopCommand=sh " + snctrl + "/stop.sh\nPreStopCommand=sh " + snctrl + "/StopSNService.sh " + DKCID
                        + "\nPeriod=300\n");
        write(new File(snctrl, "JettyRebootSetting.properties"), reboot);
        return dkc;
    }

    private static void write(File f, String s) throws Exception {
        Files.write(f.toPath(), s.getBytes(StandardCharsets.UTF_8));
    }

    private static void deleteAll(File f) {
        // Children go first because File.delete removes only empty folders; failed deletions are
        // ignored.
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteAll(c);
            }
        }
        f.delete();
    }

    private static void kill(String pid) {
        // Does nothing if the process is already gone.
        ProcessHandle.of(Long.parseLong(pid)).ifPresent(ProcessHandle::destroyForcibly);
    }

    private static List<String> started(File dkc) throws Exception {
        File f = new File(dkc, "snctrl/started");
        // A missing file means no start has happened yet and gives an empty list.
        return f.exists() ? Files.readAllLines(f.toPath()) : new ArrayList<String>();
    }

    private static void await(String what, Callable<Boolean> cond) throws Exception {
        // Polls up to 200 times at 100 ms, about 20 seconds, then asserts once more so the message
        // names the condition.
        for (int i = 0; i < 200 && !cond.call(); i++) {
            Thread.sleep(100);
        }
        assertTrue(what, cond.call());
    }

    private static Properties props(File f) throws Exception {
        Properties p = new Properties();
        try (FileInputStream in = new FileInputStream(f)) {
            p.load(in);
        }
        return p;
    }

    /** Reboot setting for the current minute (waits for a fresh minute when this one is nearly over). */
    private static String rebootNow(String dayofweek) throws Exception {
        Calendar now = Calendar.getInstance();
        // Near the end of a minute it sleeps into the next one: at second 50 it sleeps 11 seconds
        // and lands near second 1, so the schedule can still fire within the same minute.
        if (now.get(Calendar.SECOND) > 45) {
            Thread.sleep((61 - now.get(Calendar.SECOND)) * 1000L);
            now = Calendar.getInstance();
        }
        // RebootPath starts at 0; it stays 0 after a reboot that ran and reads 1 after a failed
        // lock.
        return "Setting=Enable\nHour=" + now.get(Calendar.HOUR_OF_DAY) + "\nMinute=" + now.get(Calendar.MINUTE)
                + "\nDayofweek=" + dayofweek + "\nRebootPath=0\n";
    }

    private static String today(int offset) {
        Calendar c = Calendar.getInstance();
        // Adding to DAY_OF_WEEK moves by whole days, so offset 1 gives tomorrow's English day
        // name, such as Tuesday after Monday.
        c.add(Calendar.DAY_OF_WEEK, offset);
        return c.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.ENGLISH);
    }

    @Test
    public void superviseRestartRebootAndStop() throws Exception {
        final File dkc = dkc("job", rebootNow(today(0)));
        final File snctrl = new File(dkc, "snctrl");
        ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), "-DSN_BasePath=" + dkc + "/",
                "-DSN_DataPath=" + dkc + "/san/SN2/SN2Files/", SJsnctrlSnWebAppController.class.getName());
        // stubs/bin comes before the inherited PATH, so its commands are found first.
        pb.environment().put("PATH", new File(BASEDIR, "stubs/bin") + File.pathSeparator
                + System.getenv("PATH"));
        pb.redirectErrorStream(true).redirectOutput(new File(dkc, "supervisor.out"));
        Process supervisor = pb.start();
        try {
            // started, then rebooted once by the schedule under the SVP lock
            await("scheduled reboot", () -> started(dkc).size() == 2);
            Thread.sleep(1000);
            assertEquals(2, started(dkc).size());
            assertEquals("0", props(new File(snctrl, "JettyRebootSetting.properties")).getProperty("RebootPath"));
            assertFalse(new File(dkc, SJsnctrlSnConst.SJ_FILE_NAME_MODIFY_LOCK).exists());

            // the service dies: it is started again
            kill(started(dkc).get(1));
            await("restart", () -> started(dkc).size() == 3);

            // forced reboot through the flag file
            File flag = new File(dkc, "san/SN2/SN2Files/force_sn_service_reboot");
            flag.createNewFile();
            // The supervisor removes the flag file when it acts on it, so its absence shows the
            // flag was consumed.
            await("forced reboot", () -> started(dkc).size() == 4 && !flag.exists());

            // stop request: supervision ends, the service is stopped, the stop command runs
            new File(dkc, SJsnctrlSnConst.SJ_FILE_NAME_STOP_REQUEST).createNewFile();
            assertTrue(supervisor.waitFor(20, TimeUnit.SECONDS));
            await("stop command", () -> new File(snctrl, "stopped").exists());
            // The fourth PID is the service that was running when the stop was requested.
            assertFalse(ProcessHandle.of(Long.parseLong(started(dkc).get(3))).isPresent());
        } finally {
            // Cleanup runs even on failure, so no supervisor or service loop outlives the test.
            supervisor.destroyForcibly();
            for (String pid : started(dkc)) {
                kill(pid);
            }
        }
    }

    @Test
    public void scheduleMatchesDayAndTimeAndRecordsLockFailure() throws Exception {
        // The same minute but tomorrow's day name, so the schedule matches on time and differs
        // only by day.
        String anotherDay = rebootNow(today(1));
        File dkc = dkc("rules", anotherDay);
        System.setProperty("SN_DataPath", dkc + "/san/SN2/SN2Files/");
        File setting = new File(dkc, "snctrl/JettyRebootSetting.properties");
        File lock = new File(dkc, SJsnctrlSnConst.SJ_FILE_NAME_MODIFY_LOCK);
        lock.createNewFile(); // the SVP is being modified by someone else
        List<StringBuilder> cmds = Arrays.asList(new StringBuilder("sleep 60"), new StringBuilder("true"),
                new StringBuilder("false"));
        SJsnctrlSnWebAppSurveillanceThread t = new SJsnctrlSnWebAppSurveillanceThread(cmds, 200, dkc + "/");
        t.start();
        try {
            // another day: no reboot, the setting stays as it is
            Thread.sleep(1500);
            assertEquals(anotherDay, new String(Files.readAllBytes(setting.toPath()), StandardCharsets.UTF_8));

            // today at this minute: the reboot is due, the lock fails and that is recorded
            write(setting, rebootNow(today(0)));
            // The lock belongs to someone else, so the thread keeps its hands off it and only
            // records the failure as RebootPath 1.
            await("lock failure recorded", () -> "1".equals(props(setting).getProperty("RebootPath")));
            assertTrue(lock.exists());
        } finally {
            // end is followed by a bounded join, so the thread does not keep running into later
            // tests.
            t.end();
            t.join(5000);
        }
    }
}
