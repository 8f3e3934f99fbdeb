/*
 * A JLabel that shows one of three dialog icons chosen by a string id. The images are read from
 * the classpath into static fields shared by every instance; each constructor calls readImage,
 * which reads only those still null, so a read that failed is tried again when the next instance
 * is built. setIcon(String) maps the id to an image and hands an ImageIcon, or null, to JLabel's
 * own setIcon.
 */
package lanvivan.snl.view.parts.error;

import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

import lanvivan.snl.com.util.SJsnlLogUtility;

public class SJsnlErrorDialogIcon extends JLabel {

    private static final String CLASSNAME
    = "SJsdlDialogIcon";

    /**
     * Shared across instances; null means not yet loaded or the last read failed.
     */
    private static BufferedImage dialogIconImgInfo = null;
    private static BufferedImage dialogIconImgWarning = null;
    private static BufferedImage dialogIconImgError = null;

    public SJsnlErrorDialogIcon() {
        readImage();

        SJsnlLogUtility.putLog(CLASSNAME, " SJsdlDialogIcon", 
                                      "Created.");
    }

    /**
     * The id match is exact and case-sensitive; an unknown id or a missing image clears the
     * label's icon.
     */
    public void setIcon(String iconId) {
        SJsnlLogUtility.putLog(CLASSNAME, "setIcon",
                                      "Start(iconID=" + iconId + ")");

        ImageIcon icon = null;
        BufferedImage image = null;
        if ("INFORMATION".equals(iconId)) {
            image = dialogIconImgInfo;
        }
        if ("WARNING".equals(iconId)) {
            image = dialogIconImgWarning;
        }
        if ("ERROR".equals(iconId)) {
            image = dialogIconImgError;
        }
        if (image != null) {
            icon = new ImageIcon(image);
        }
        // The argument is an ImageIcon, so this resolves to JLabel.setIcon(Icon) rather than
        // calling this method again.
        this.setIcon(icon);

        SJsnlLogUtility.putLog(CLASSNAME, "setIcon",
                                      "End.");
    }

    private void readImage() {
        SJsnlLogUtility.putLog(CLASSNAME, "readImage", "Start.");

        BufferedImage imgReadDialogIcon = null;
        // Skipped once the image is loaded, so later instances do no further reads.
        if (dialogIconImgInfo == null) {

            SJsnlLogUtility.putLog(CLASSNAME, "readImage", 
                                          "Read DialogIconImg(Ready)");

            try {
                // A missing resource gives a null URL, which ImageIO.read rejects with an
                // exception caught below; a file no reader can decode gives null, which leaves the
                // field null.
                imgReadDialogIcon = ImageIO.read(this.getClass().getClassLoader().
                                                 getResource("img/error/icon_info32.png"));
                dialogIconImgInfo = imgReadDialogIcon;
            } catch (Exception e) {
                e.printStackTrace();
                SJsnlLogUtility.putError(CLASSNAME, "readImage", "error occured", e);
                // Left null so the next constructor tries the read again.
                dialogIconImgInfo = null;
            }
        }

        if (dialogIconImgWarning == null) {

            SJsnlLogUtility.putLog(CLASSNAME, "readImage", 
                                          "Read DialogIconImg(Warning)");

            try {
                imgReadDialogIcon = ImageIO.read(this.getClass().getClassLoader().
                                                 getResource("img/error/icon_warn32.png"));
                dialogIconImgWarning = imgReadDialogIcon;
            } catch (Exception e) {
                e.printStackTrace();
                SJsnlLogUtility.putError(CLASSNAME, "readImage", "error occured", e);
                dialogIconImgWarning = null;
            }
        }

        if (dialogIconImgError == null) {

            SJsnlLogUtility.putLog(CLASSNAME, "readImage", 
                                          "Read DialogIconImg(Error)");

            try {
                imgReadDialogIcon = ImageIO.read(this.getClass().getClassLoader().
                                                 getResource("img/error/icon_err32.png"));
                dialogIconImgError = imgReadDialogIcon;
            } catch (Exception e) {
                e.printStackTrace();
                SJsnlLogUtility.putError(CLASSNAME, "readImage", "error occured", e);
                dialogIconImgError = null;
            }
        }

        SJsnlLogUtility.putLog(CLASSNAME, "readImage", "End.");
    }

}
