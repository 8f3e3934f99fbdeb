/*
 * A top-level window that holds one SJsnlScreenBase at a time and takes its settings from that
 * screen: size, close behavior, title and window icons in three sizes. Each showScreen call
 * removes the previous screen first, then reloads the icons, and logs its start and end.
 */
package lanvivan.snl.view.parts;

import java.awt.Image;
import java.net.URL;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.JFrame;

import lanvivan.snl.com.manager.SJsnlEnvironmentManager;
import lanvivan.snl.com.util.SJsnlLogUtility;
import lanvivan.snl.view.def.SJsnlUIConst;
import lanvivan.snl.view.screen.SJsnlScreenBase;

/**
 * <p>SJsnlFrame(SJsnlFrame.java)</p>
 * <p>This is the class which generate the frame.</p>
 * 
 */
public class SJsnlFrame extends JFrame{
    private static final String CLASSNAME = SJsnlFrame.class.getSimpleName();

    private SJsnlScreenBase screen = null; // manage screen

    private ArrayList<Image> iconImgs = new ArrayList<>(); // icon image

    /**
     * <p>Shift the screen from the previous screen to a new screen.</p>
     * 
     *
     * @param scrn
     */
    public void showScreen(SJsnlScreenBase scrn)
    {
        SJsnlLogUtility.putLog(CLASSNAME, "showScreen()", "Start.");

        // Removing old screen.
        if(screen != null)
        {
            this.remove(screen);
        }

        // Add a new screen.
        screen = scrn;
        this.add(screen);

        // Set size of frame.
        if(SJsnlEnvironmentManager.setFrameSize)
        {
            this.setSize(screen.getDefaultWidth(), screen.getDefaultHeight());
        }
        else
        {
            // While the shared setFrameSize flag is false, the frame keeps its current size and
            // the flag is then set, so later calls size the frame to each screen's defaults.
            SJsnlEnvironmentManager.setFrameSize = true;
        }

        // Exit setting.
        if(scrn.exitOnClose())
        {
            setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        }
        else
        {
            setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        }

        // Set title.
        String windowTitle = scrn.getWindowTitle();
        // A null title leaves the previous title in place instead of clearing it.
        if(windowTitle != null)
        {
            setTitle(windowTitle);
        }

        // Set image.
        try{
            URL iconImgURL_16 = this.getClass().getClassLoader().getResource(SJsnlUIConst.PATH_ICON_IMAGE_16);
            URL iconImgURL_32 = this.getClass().getClassLoader().getResource(SJsnlUIConst.PATH_ICON_IMAGE_32);
            URL iconImgURL_48 = this.getClass().getClassLoader().getResource(SJsnlUIConst.PATH_ICON_IMAGE_48);

            // ImageIO.read throws when given a null URL, so a missing resource lands in the catch
            // below the same way a read failure does.
            iconImgs.add(ImageIO.read(iconImgURL_16));
            iconImgs.add(ImageIO.read(iconImgURL_32));
            iconImgs.add(ImageIO.read(iconImgURL_48));
        }
        catch(Exception ex)
        {
            // Setting the list to null makes the check below skip setIconImages.
            iconImgs = null;

            SJsnlLogUtility.putError(CLASSNAME, "showScreen()", "Failed to load icon image.", ex);
        }

        if(iconImgs != null)
        {
            setIconImages(iconImgs);
        }

        SJsnlLogUtility.putLog(CLASSNAME, "showScreen()", "End.");
    }
}
