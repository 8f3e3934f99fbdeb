/*
 * A background poller runs every 300 ms on the Swing event thread. Each time it walks the
 * component tree of every showing window and passes each component not yet marked done to visit.
 * The identity set done records what has been handled, whether a whole screen or a single text
 * field or label, so each is acted on once even though every poll finds it again. statusShown does
 * the same job for the status-cell click. A branch of visit may return early and wait for a later
 * poll, and this is what orders the steps on one screen. Buttons are clicked through invokeLater,
 * so the click runs after the current visit.
 */
package lanvivan.snl;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import lanvivan.snl.main.SJsnlMain;
import lanvivan.snl.view.parts.SJsnlButton;
import lanvivan.snl.view.parts.SJsnlComboBox;
import lanvivan.snl.view.screen.error.SJsnlErrorScreen;
import lanvivan.snl.view.screen.inputip.SJsnlInputIPScreen;
import lanvivan.snl.view.screen.unitlist.SJsnlUnitListScreen;
import lanvivan.snl.view.screen.unitlist.SJsnlUnitListTable;
import lanvivan.snl.view.screen.unitstatus.SJsnlUnitPanelStatusScreen;
import lanvivan.snl.view.screen.waitready.SJsnlWaitReadyScreen;

/**
 * Starts the launcher (SJsnlMain) in this JVM and does the user's part on its screens, printing
 * "DRIVER ..." lines: types -Ddrive.address / -Ddrive.port (after -Ddrive.badAddress) on the address
 * screen and connects; on the unit list opens the status dialog of row -Ddrive.statusRow and closes it,
 * (after opening the error dialog of each error code in it), then connects row -Ddrive.unitRow; reports
 * wait screens; reports and closes error dialogs.
 */
public class SJsnlLauncherDriver {

    /**
     * Tracks by identity rather than equals. It is only touched on the event thread, because all
     * polling goes through invokeAndWait.
     */
    private static final Set<Object> done = Collections.newSetFromMap(new IdentityHashMap<>());
    /**
     * Set once the status cell has been clicked, so the unit list opens the dialog a single time.
     */
    private static boolean statusShown = false;

    public static void main(String[] args) throws Exception {
        // The loop never ends. As a daemon thread it does not by itself keep the JVM alive.
        Thread watcher = new Thread(() -> {
            while (true) {
                try {
                    Thread.sleep(300);
                    SwingUtilities.invokeAndWait(SJsnlLauncherDriver::visitWindows);
                } catch (Exception e) {
                    // A failure in one poll, such as a missing button, is printed and the loop
                    // goes on.
                    e.printStackTrace();
                }
            }
        });
        watcher.setDaemon(true);
        watcher.start();
        SJsnlMain.main(args);
    }

    private static void visitWindows() {
        for (Window w : Window.getWindows()) {
            if (w.isShowing()) {
                // Every descendant is checked on every poll, so a screen that appears inside an
                // existing window is found on a later pass.
                for (Component c : all(w)) {
                    if (!done.contains(c)) {
                        visit(c);
                    }
                }
            }
        }
    }

    private static void visit(Component c) {
        if (c instanceof SJsnlInputIPScreen) {
            List<SJsnlComboBox> boxes = of(c, SJsnlComboBox.class);
            JTextComponent address = (JTextComponent) boxes.get(0).getEditor().getEditorComponent();
            JTextComponent port = (JTextComponent) boxes.get(1).getEditor().getEditorComponent();
            // First pass with -Ddrive.badAddress set: type the bad address, mark only the address
            // field done and stop, so the screen can react before the next poll.
            if (!done.contains(address) && System.getProperty("drive.badAddress") != null) {
                address.setText(System.getProperty("drive.badAddress"));
                done.add(address);
                return;
            }
            // On the pass after a bad address, report whether Connect is enabled and what tooltip
            // the field shows.
            if (done.contains(address)) {
                print("address-check connect=" + button(c, "Connect").isEnabled() + " tooltip=" + address.getToolTipText());
            }
            address.setText(System.getProperty("drive.address"));
            port.setText(System.getProperty("drive.port"));
            // Marking the screen done stops any further visits to it.
            done.add(c);
            SwingUtilities.invokeLater(() -> button(c, "Connect").doClick());
        } else if (c instanceof SJsnlUnitListScreen) {
            SJsnlUnitListTable table = of(c, SJsnlUnitListTable.class).get(0);
            String statusRow = System.getProperty("drive.statusRow");
            // Opens the status dialog once by sending a click two pixels inside the cell of the
            // Status column in the chosen row.
            if (statusRow != null && !statusShown) {
                statusShown = true;
                print("unit-list " + table.getRowCount() + " rows, row 0: " + texts(table, 0));
                int col = table.getColumnModel().getColumnIndex("Status");
                Rectangle r = table.getCellRect(Integer.parseInt(statusRow), col, true);
                table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                        r.x + 2, r.y + 2, 1, false));
                return;
            }
            // While any status dialog is showing, the unit list waits. The row is therefore
            // connected only after that dialog has been closed.
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && !of(w, SJsnlUnitPanelStatusScreen.class).isEmpty()) {
                    return;
                }
            }
            // Falls back to row 0 when no -Ddrive.unitRow is given.
            int row = Integer.parseInt(System.getProperty("drive.unitRow", "0"));
            table.setRowSelectionInterval(row, row);
            print("unit-selected connect=" + button(c, "Connect").isEnabled());
            done.add(c);
            SwingUtilities.invokeLater(() -> button(c, "Connect").doClick());
        } else if (c instanceof SJsnlUnitPanelStatusScreen) {
            for (JLabel code : of(c, JLabel.class)) {
                // an error code opens its error dialog first
                if (!done.contains(code) && code.getText() != null && code.getText().matches("[0-9]{5}-[0-9]{6}")) {
                    // Each code label is marked done before its click, so it opens once. Returning
                    // leaves the remaining codes for later polls.
                    done.add(code);
                    code.dispatchEvent(new MouseEvent(code, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                            1, 1, 1, false));
                    return;
                }
            }
            // The status dialog stays open while any error dialog is showing, so its Close comes
            // only after the error dialogs have been reported and closed.
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && !of(w, SJsnlErrorScreen.class).isEmpty()) {
                    return;
                }
            }
            print("status-dialog " + texts((Container) c));
            done.add(c);
            SwingUtilities.invokeLater(() -> button(c, "Close").doClick());
        } else if (c instanceof SJsnlWaitReadyScreen) {
            print("wait-screen " + texts((Container) c));
            // Wait screens are only reported; nothing is clicked on them.
            done.add(c);
        } else if (c instanceof SJsnlErrorScreen) {
            print("error-dialog " + texts((Container) c));
            done.add(c);
            SwingUtilities.invokeLater(() -> button(c, "Close").doClick());
        }
    }

    private static void print(String line) {
        System.out.println("DRIVER " + line);
        System.out.flush();
    }

    /**
     * Lists every column value of one row in column order, for the unit-list line.
     */
    private static String texts(SJsnlUnitListTable table, int row) {
        List<Object> cells = new ArrayList<>();
        for (int i = 0; i < table.getColumnCount(); i++) {
            cells.add(table.getValueAt(row, i));
        }
        return cells.toString();
    }

    /**
     * Joins the non-empty text of every label and text component in tree order, with newlines
     * turned into spaces and each text followed by " | ". The launcher test matches on this
     * format.
     */
    private static String texts(Container c) {
        StringBuilder b = new StringBuilder();
        for (Component x : all(c)) {
            String t = x instanceof JLabel ? ((JLabel) x).getText()
                    : x instanceof JTextComponent ? ((JTextComponent) x).getText() : null;
            if (t != null && !t.isEmpty()) {
                b.append(t.replace('\n', ' ')).append(" | ");
            }
        }
        return b.toString();
    }

    /**
     * Returns the first SJsnlButton under c whose text equals the given text exactly, and throws
     * IllegalStateException if there is none.
     */
    private static AbstractButton button(Component c, String text) {
        for (SJsnlButton b : of(c, SJsnlButton.class)) {
            if (text.equals(b.getText())) {
                return b;
            }
        }
        throw new IllegalStateException("no button " + text);
    }

    private static <T> List<T> of(Component c, Class<T> type) {
        List<T> list = new ArrayList<>();
        for (Component x : all(c)) {
            if (type.isInstance(x)) {
                list.add(type.cast(x));
            }
        }
        return list;
    }

    /**
     * Depth-first, parent before its children, starting with c itself.
     */
    private static List<Component> all(Component c) {
        List<Component> list = new ArrayList<>();
        list.add(c);
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                list.addAll(all(child));
            }
        }
        return list;
    }
}
