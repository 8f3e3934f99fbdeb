/*
 * Shows an SJsnlErrorScreen built from a given controller, either modal or not. Each showScreen
 * call swaps out the previous screen, sizes the dialog to the new one, takes its title and, when
 * there is an owner, offsets the dialog from it. Closing hides the dialog, and when
 * SJsnlEnvironmentManager.headless is set, closing also ends the process with status 1.
 */
package lanvivan.snl.view.parts;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

import lanvivan.snl.com.manager.SJsnlEnvironmentManager;
import lanvivan.snl.com.manager.SJsnlExitManager;
import lanvivan.snl.ctl.error.SJsnlErrorController;
import lanvivan.snl.view.def.SJsnlUIConst;
import lanvivan.snl.view.screen.error.SJsnlErrorScreen;

/**
 * <p>SJsnlErrorDialog(SJsnlErrorDialog.java)</p>
 * <p>Class to generate common error dialogs.</p>
 * 
 */
public class SJsnlErrorDialog extends JDialog{

    private SJsnlErrorScreen screen = null; // Screen

    private Frame owner = null; // owner

    /**
     * Constructor.<br>
     * 
     * @param owner
     * @param modal
     */
    public SJsnlErrorDialog(Frame owner, boolean modal)
    {
        super(owner, modal);

        this.owner = owner;

        // Hiding instead of disposing keeps the dialog so the next showScreen call can reuse it.
        setDefaultCloseOperation(HIDE_ON_CLOSE);

        addWindowListener(new windowClosingListener());
    }

    /**
     * <p>Display common error screen.</p>
     *
     * @param controller 
     */
    public void showScreen(SJsnlErrorController controller)
    {
        // Removing old screen.
        if(screen != null)
        {
            this.remove(screen);
        }

        // Display new screen.
        screen = new SJsnlErrorScreen(controller);
        this.add(screen);
        setSize(screen.getScreenWidth(), screen.getScreenHeight());

        //Set Title.
        setTitle(screen.getWindowTitle());

        // Set position.
        if(owner != null)
        {
            setLocation(owner.getLocation().x + SJsnlUIConst.MARGIN, owner.getLocation().y + SJsnlUIConst.MARGIN);
        }

        setResizable(false);
    }

    // Window closing event listener
    public class windowClosingListener extends WindowAdapter{
        @Override
        public void windowClosing(WindowEvent we)
        {
            if(SJsnlEnvironmentManager.headless)
            {
                SJsnlExitManager.exit(1);
            }
        }
    }
}
