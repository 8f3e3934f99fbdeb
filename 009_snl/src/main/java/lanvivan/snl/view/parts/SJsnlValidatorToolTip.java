/*
 * A Swing tooltip for validation messages that paints a frame from nine error-style images fetched
 * through SJsnlImageManager and shows wrapped text in a transparent, read-only JTextArea placed by
 * absolute position. setTipText puts the text in the area, sizes the tooltip to the area's
 * preferred size plus 8 pixels in each direction, and places the area at (3,3). paintComponent
 * lays out every image from that preferred size, with 3-pixel right and bottom edges. The
 * constructor requests all nine images before the first paint.
 */
package lanvivan.snl.view.parts;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JTextArea;
import javax.swing.JToolTip;

import lanvivan.snl.com.manager.SJsnlImageManager;
import lanvivan.snl.view.def.SJsnlUIConst;

public class SJsnlValidatorToolTip extends JToolTip {

    private static final String CLASSNAME
    = SJsnlValidatorToolTip.class.getSimpleName();

    /**
     * Created lazily by getTextArea and added as the tooltip's only child in init; holds the
     * message text.
     */
    private JTextArea textArea = null;

    public SJsnlValidatorToolTip() {
        String method = CLASSNAME;
        init();
    }

    private void init() {
        readImage();
        setBorder(null);
        // Non-opaque with no border, so only the drawn images form the background.
        setOpaque(false);
        // Without a layout manager the bounds set in setTipText stay in effect.
        setLayout(null);
        this.add(getTextArea());
    }

    @Override
    protected void paintComponent(Graphics g) {

        // Any image that comes back null is skipped, leaving that part of the frame undrawn.
        super.paintComponent(g);
        // Body
        BufferedImage imgToolTipErrBody = SJsnlImageManager.getImage("img/tooltip_error_body.png");
        // Body starts at (1,1) and is 4 pixels narrower and shorter than the tooltip; for a text
        // area preferring 100x20 the tooltip prefers 108x28 and the body covers 104x24.
        if (imgToolTipErrBody != null) {
            g.drawImage(imgToolTipErrBody,
                        1,
                        1,
                        this.getPreferredSize().width - 4,
                        this.getPreferredSize().height - 4,
                        this);
        }
        // Left
        BufferedImage imgToolTipErrLeft = SJsnlImageManager.getImage("img/tooltip_error_left.png");
        if (imgToolTipErrLeft != null) {
            g.drawImage(imgToolTipErrLeft,
                        0,
                        1,
                        1,
                        this.getPreferredSize().height - 4,
                        this);
        }
        // Right
        BufferedImage imgToolTipErrRight = SJsnlImageManager.getImage("img/tooltip_error_right.png");
        if (imgToolTipErrRight != null) {
            // Right edge is 3 pixels wide at width minus 3, for example x=105 to 107 on a 108-wide
            // tooltip.
            g.drawImage(imgToolTipErrRight,
                        this.getPreferredSize().width - 3,
                        1,
                        3,
                        this.getPreferredSize().height - 4,
                        this);
        }
        // Top
        BufferedImage imgToolTipErrTop = SJsnlImageManager.getImage("img/tooltip_error_top.png");
        if (imgToolTipErrTop != null) {
            g.drawImage(imgToolTipErrTop,
                        1,
                        0,
                        this.getPreferredSize().width - 4,
                        1,
                        this);
        }
        // Bottom
        BufferedImage imgToolTipErrBottom = SJsnlImageManager.getImage("img/tooltip_error_bottom.png");
        if (imgToolTipErrBottom != null) {
            // Bottom edge is 3 pixels high at height minus 3, for example y=25 to 27 on a 28-high
            // tooltip.
            g.drawImage(imgToolTipErrBottom,
                        1,
                        this.getPreferredSize().height - 3,
                        this.getPreferredSize().width - 4,
                        3,
                        this);
        }
        // Top-left
        BufferedImage imgToolTipErrTopLeft =
            SJsnlImageManager.getImage("img/tooltip_error_topleft.png");
        if (imgToolTipErrTopLeft != null) {
            g.drawImage(imgToolTipErrTopLeft,
                        0,
                        0,
                        1,
                        1,
                        this);
        }
        // Top-right
        BufferedImage imgToolTipErrTopRight =
            SJsnlImageManager.getImage("img/tooltip_error_topright.png");
        if (imgToolTipErrTopRight != null) {
            // Top-right piece is drawn 1 pixel wide and 3 high at width minus 3.
            g.drawImage(imgToolTipErrTopRight,
                        this.getPreferredSize().width - 3,
                        0,
                        1,
                        3,
                        this);
        }
        // Bottom-left
        BufferedImage imgToolTipErrBottomLeft =
            SJsnlImageManager.getImage("img/tooltip_error_bottomleft.png");
        if (imgToolTipErrBottomLeft != null) {
            // Bottom-left piece is drawn 3 pixels wide and 1 high at height minus 3.
            g.drawImage(imgToolTipErrBottomLeft,
                        0,
                        this.getPreferredSize().height - 3,
                        3,
                        1,
                        this);
        }
        // Bottom-right
        BufferedImage imgToolTipErrBottomRight =
            SJsnlImageManager.getImage("img/tooltip_error_bottomright.png");
        if (imgToolTipErrBottomRight != null) {
            // Bottom-right corner fills the 3x3 square where the right and bottom edges meet.
            g.drawImage(imgToolTipErrBottomRight,
                        this.getPreferredSize().width - 3,
                        this.getPreferredSize().height - 3,
                        3,
                        3,
                        this);
        }
    }

    /**
     * Requests each image path used by paintComponent and discards the results; any effect comes
     * from the image manager.
     */
    private void readImage() {
        SJsnlImageManager.getImage("img/tooltip_error_body.png");
        SJsnlImageManager.getImage("img/tooltip_error_left.png");
        SJsnlImageManager.getImage("img/tooltip_error_right.png");
        SJsnlImageManager.getImage("img/tooltip_error_top.png");
        SJsnlImageManager.getImage("img/tooltip_error_bottom.png");
        SJsnlImageManager.getImage("img/tooltip_error_topleft.png");
        SJsnlImageManager.getImage("img/tooltip_error_topright.png");
        SJsnlImageManager.getImage("img/tooltip_error_bottomleft.png");
        SJsnlImageManager.getImage("img/tooltip_error_bottomright.png");
    }

    private JTextArea getTextArea() {
        if (this.textArea == null) {
            this.textArea = new JTextArea();
            // Wrapping is on, so long messages break into several lines instead of widening the
            // tooltip on one line.
            this.textArea.setLineWrap(true);
            this.textArea.setLocation(0, 0);
            // Starting size of the area before the first setTipText replaces its bounds.
            this.textArea.setSize(180, 60);
            this.textArea.setBackground(SJsnlUIConst.COLOR_TOOLTIP_VALIDATOR_MAIN);
            this.textArea.setEditable(false);
            this.textArea.setFocusable(false);
            this.textArea.setFont(SJsnlUIConst.FONT_TOOLTIP_VALIDATOR_TEXT);
            this.textArea.setForeground(SJsnlUIConst.COLOR_TOOLTIP_VALIDATOR_TEXT);
            this.textArea.setBorder(null);
            // Transparent so the error body image shows behind the text.
            this.textArea.setOpaque(false);
        }
        return this.textArea;
    }

    @Override
    public void setTipText(String tipText) {
        // Read before replacing so the change event reports the previous message.
        String oldValue = getTextArea().getText();
        getTextArea().setText(tipText);

        // Example: an area preferring 100x20 gives a tooltip of 108x28, which sets every image
        // position in paintComponent.
        setPreferredSize(
            new Dimension(
                getTextArea().getPreferredSize().width + 8,
                getTextArea().getPreferredSize().height + 8
            )
        );
        // Placed at (3,3) with its preferred size, leaving 5 pixels free on the right and bottom
        // inside the frame.
        getTextArea().setBounds(
            3,
            3,
            getTextArea().getPreferredSize().width,
            getTextArea().getPreferredSize().height
        );

        // Fires under JToolTip's own "tiptext" property name so existing listeners still react.
        firePropertyChange("tiptext", oldValue, tipText);
    }

}
