package lanvivan.snl.view.parts;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

import lanvivan.snl.com.manager.SJsnlEnvironmentManager;
import lanvivan.snl.com.manager.SJsnlExitManager;
import lanvivan.snl.view.def.SJsnlUIConst;
import lanvivan.snl.view.screen.SJsnlScreenBase;
import lanvivan.snl.view.screen.waitready.SJsnlWaitReadyScreen;

/**
 * <p>SJsnlScreenDialog(SJsnlScreenDialog.java)</p>
 * <p>Class to generate common dialogs.</p>
 * 
 */
public class SJsnlScreenDialog extends JDialog{

    private SJsnlScreenBase screen = null; // screen

    private Frame owner = null; // owner

    private boolean initialDisplay = true; // flag of initial display

    /**
     * Constructor.<br>
     *
     * @param owner
     * @param modal
     */
    public SJsnlScreenDialog(Frame owner, boolean modal)
    {
        super(owner, modal);

        // showScreen reads owner's location without a null check, so owner must not be null.
        this.owner = owner;
    }

    /**
     * <p>Display common screen.</p>
     * <p>Resizability changes depending on the screen.</p> 
     *
     * @param scrn
     */
    public void showScreen(SJsnlScreenBase scrn)
    {
        // Removing old screen.
        if(screen != null)
        {
            this.remove(screen);
        }

        // Display new screen.
        screen = scrn;
        this.add(screen);
        // Resizability is set again for each screen, so it never carries over from the previous
        // one.
        setResizable(screen.resizableWindowSize());

        //Set Title.
        setTitle(scrn.getWindowTitle());

        // Exit setting.
        if(screen.hideOnClose())
        {
            setDefaultCloseOperation(HIDE_ON_CLOSE);
        }
        else
        {
            // Window listeners still receive windowClosing, so WaitReadyScreenListener runs even
            // with DO_NOTHING_ON_CLOSE.
            setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        }

        // Set position and size.
        if(screen instanceof SJsnlWaitReadyScreen)
        {
            // The wait-ready screen is placed and sized only on its first display after a close.
            // Later calls keep the user's position and size.
            if(initialDisplay)
            {
                setLocation(owner.getLocation().x + SJsnlUIConst.MARGIN, owner.getLocation().y + SJsnlUIConst.MARGIN);
                setSize(screen.getDefaultWidth(), screen.getDefaultHeight());

                settingInitialDisplay(false);
            }

            // A listener is added on every call, so after several calls a close runs all of them,
            // and each cancels its own screen's timer.
            addWindowListener(new WaitReadyScreenListener(screen));
        }
        else
        {
            // Every other screen is placed 16 pixels from the owner and resized to its default on
            // each call.
            setLocation(owner.getLocation().x + SJsnlUIConst.MARGIN, owner.getLocation().y + SJsnlUIConst.MARGIN);
            setSize(screen.getDefaultWidth(), screen.getDefaultHeight());
        }
    }

    /**
     * <p>Set initial display flag.</p>
     * 
     *
     * @param flag
     */
    public void settingInitialDisplay(boolean flag)
    {
        initialDisplay = flag;
    }

    /**
     * Public class for running action at Window closing event.
     * 
     */
    public class WaitReadyScreenListener extends WindowAdapter{
        private SJsnlScreenBase screen = null;

        /**
         * Constructor.<br>
         * 
         * @param scrn
         */
        public WaitReadyScreenListener(SJsnlScreenBase scrn)
        {
            screen = scrn;
        }

        //Refresh processing is stopped when window is closed and initial display flag is set true.
        @Override
        public void windowClosing(WindowEvent we)
        {
            ((SJsnlWaitReadyScreen)screen).getTimer().cancel();

            // Resetting the flag makes the next wait-ready display place and size the dialog
            // again.
            settingInitialDisplay(true);

            // In headless mode, closing this screen ends the process with status 0, while the
            // error dialog uses 1.
            if(SJsnlEnvironmentManager.headless)
            {
                SJsnlExitManager.exit(0);
            }
        }
    }
}
