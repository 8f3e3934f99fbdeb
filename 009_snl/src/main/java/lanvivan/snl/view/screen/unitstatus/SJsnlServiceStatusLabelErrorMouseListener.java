package lanvivan.snl.view.screen.unitstatus;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import lanvivan.snl.com.exception.SJsnlException;
import lanvivan.snl.com.factory.SJsnlExceptionFactory;
import lanvivan.snl.com.manager.SJsnlGUIManager;
import lanvivan.snl.com.util.SJsnlLogUtility;
import lanvivan.snl.ctl.error.SJsnlErrorControllerImpl;

/**
 * Class Name: SJsnlServiceStatusLabelErrorMouseListener</br>
 * This class will create a mouse listener</br>
 * for the error information.
 */
public class SJsnlServiceStatusLabelErrorMouseListener extends MouseAdapter {
    /** Class name used for logging */
    private static final String CLASSNAME = "SJsdlServiceStatusLabelErrorMouseListner";

    /** String representing the error code */
    private String errCode = null;
    /**
     * constructer</br>
     * Stores the error code shown when the label is clicked.
     * @param errCode, String
     */
    public SJsnlServiceStatusLabelErrorMouseListener(String errCode) {
        super();
        // The code is kept for the whole life of the listener and reused on every click.
        this.errCode = errCode;
        SJsnlLogUtility.putLog(CLASSNAME, CLASSNAME, "Created.");
    }
    /**
     * mouseClicked method</br>
     * Shows the error dialog for the stored error code.
     * @param e MouseEvent
     */
    @Override
    public void mouseClicked(MouseEvent e) {
        // Each click builds a new exception and controller from the stored code, so each click
        // shows its own error dialog.
        SJsnlException exCP = SJsnlExceptionFactory
                .createForSDL(this.errCode);
        SJsnlErrorControllerImpl errCtl = new SJsnlErrorControllerImpl(
                            exCP, false);
        SJsnlGUIManager.showErrorDialog(errCtl);
    }
}
