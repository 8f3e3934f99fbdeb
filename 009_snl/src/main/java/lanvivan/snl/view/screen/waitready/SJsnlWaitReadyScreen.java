/*
 * Builds a waiting screen that shows a top message, a service status table and a main message, all
 * taken from the controller and placed at fixed bounds. The constructor assigns the controller
 * first, because each builder method and the timer task read it. It then starts a one-shot timer
 * that, after the controller's reload time, asks the controller to reconnect and then stops
 * itself. The timer is exposed through a getter.
 */
package lanvivan.snl.view.screen.waitready;

import java.awt.Rectangle;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.Box;

import lanvivan.snl.com.manager.SJsnlWordManager;
import lanvivan.snl.ctl.waitready.SJsnlWaitReadyController;
import lanvivan.snl.view.def.SJsnlUIConst;
import lanvivan.snl.view.parts.SJsnlTextArea;
import lanvivan.snl.view.screen.SJsnlScreenBase;

/**
 * WaitingReady(通信待機画面) Class.
 *
 * @name SJsnlWaitReadyScreen
 */
public class SJsnlWaitReadyScreen extends SJsnlScreenBase {

  /** Controller. */
  private SJsnlWaitReadyController ctl = null;

  /** TopTextArea. */
  private SJsnlTextArea topTextArea = null;

  /** StatusTable. */
  private SJsnlWaitingReadyStatusTable statusTable = null;

  /** MainTextArea. */
  private SJsnlTextArea mainTextArea = null;

  /** Timer. */
  private Timer timer = null;

  /** TopTextArea Rect. */
  private static final Rectangle BOUNDS_TOP_TEXTAREA = new Rectangle(8, 8, 400, 24);

  /** StatusTable Rect. */
  private static final Rectangle BOUNDS_STATUS_TABLE = new Rectangle(8, 40, 400, 156);

  /** MainTextArea Rect. */
  private static final Rectangle BOUNDS_MAIN_TEXTAREA = new Rectangle(8, 212, 1080, 200);

  /**
   * Constructor.
   * 
   * @param ctl SJsnlWaitReadyController
   */
  public SJsnlWaitReadyScreen(SJsnlWaitReadyController ctl) {
    super(null);

    this.ctl = ctl;

    add(Box.createHorizontalStrut(8), "Before");
    add(getTopTextArea());
    add(getStatusTable());
    add(getMainTextArea());

    createTimerThread();
  }

  /**
   * Get TopTextArea.
   * 
   * @return TopTextArea
   */
  private SJsnlTextArea getTopTextArea() {
    topTextArea = new SJsnlTextArea(ctl.getTopMessage());
    topTextArea.setFont(SJsnlUIConst.FONT_WAITING_READY_MESSAGE);
    topTextArea.setBounds(BOUNDS_TOP_TEXTAREA);
    return topTextArea;
  }

  /**
   * Get StatusTable.
   * 
   * @return StatusTable
   */
  private SJsnlWaitingReadyStatusTable getStatusTable() {
    // Passes this screen so the table can copy its background colour.
    statusTable = new SJsnlWaitingReadyStatusTable(ctl.getServiceStatus(), this);
    statusTable.setBounds(BOUNDS_STATUS_TABLE);
    return statusTable;
  }

  /**
   * Get MainTextArea.
   * 
   * @return MainTextArea
   */
  private SJsnlTextArea getMainTextArea() {
    mainTextArea = new SJsnlTextArea(ctl.getMainMessage());
    mainTextArea.setFont(SJsnlUIConst.FONT_WAITING_READY_MESSAGE);
    mainTextArea.setBounds(BOUNDS_MAIN_TEXTAREA);
    return mainTextArea;
  }

  /**
   * CreateTimerThread.
   */
  private void createTimerThread() {
    // The thread is non-daemon, so it keeps the JVM alive until the timer is cancelled; its name
    // is the current time in milliseconds.
    timer = new Timer(String.valueOf(System.currentTimeMillis()), false);
    TimerTask task = new TimerTask() {
      @Override
      public void run() {
        // Runs on the timer's background thread, not on the Swing event thread.
        ctl.reconnectSN2();
        // Cancelling after the single run ends the non-daemon timer thread, which would otherwise
        // stay idle.
        timer.cancel();
      }
    };
    // The delay is in milliseconds; Timer.schedule throws IllegalArgumentException if it is
    // negative.
    timer.schedule(task, ctl.getReloadTime());
  }

  /**
   * Get Timer.
   * 
   * @return Timer
   */
  public Timer getTimer() {
    return timer;
  }

  @Override
  public int getDefaultWidth() {
    // Matches the main text area's right edge (8 + 1080 = 1088) plus a 16-pixel margin.
    return 1104;
  }

  @Override
  public int getDefaultHeight() {
    // Matches the main text area's bottom edge (212 + 200 = 412) plus an 8-pixel margin.
    return 420;
  }

  @Override
  public String getWindowTitle() {
    return SJsnlWordManager.getGuidance("TITLE");
  }
}
