/*
 * A custom Swing tooltip that paints its own frame from nine images (body, four edges, four
 * corners) fetched through SJsnlImageManager, and shows its text in a transparent, read-only
 * JTextArea placed inside it by absolute position. setTipText puts the text in the area, sizes the
 * tooltip to the area's preferred size plus 8 pixels in each direction, and places the area at
 * (3,3). paintComponent then lays out every image from that preferred size, so the frame matches
 * whatever size setTipText last computed. The constructor requests all nine images before the
 * first paint.
 */
package lanvivan.snl.view.parts;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JTextArea;
import javax.swing.JToolTip;

import lanvivan.snl.com.manager.SJsnlImageManager;
import lanvivan.snl.view.def.SJsnlUIConst;

public class SJsnlToolTip extends JToolTip {

    private static final String CLASSNAME
    = SJsnlToolTip.class.getSimpleName();

    /**
     * Created lazily by getTextArea and added as the tooltip's only child in init; holds the text
     * shown by the tooltip.
     */
    private JTextArea textArea = null;

    public SJsnlToolTip() {
        init();
    }

    private void init() {
        // Non-opaque with no border, so the images drawn in paintComponent are the only background
        // and frame.
        readImage();
        setBorder(null);
        setOpaque(false);
        // With no layout manager, the bounds that setTipText gives the text area are kept rather
        // than recomputed.
        setLayout(null);
        this.add(getTextArea());
    }

    @Override
    protected void paintComponent(Graphics g) {
        // Each piece below is skipped when its image is null, so a missing resource leaves a gap
        // instead of failing the paint.
        super.paintComponent(g);

        // Body
        BufferedImage imgToolTipBody = SJsnlImageManager.getImage("img/tooltip_body.png");
        // Body fills the interior from (1,1); for an area preferring 100x20 the tooltip prefers
        // 108x28, so the body covers 105x25.
        if (imgToolTipBody != null) {
            g.drawImage(imgToolTipBody,
                        1,
                        1,
                        this.getPreferredSize().width - 3,
                        this.getPreferredSize().height - 3,
                        this);
        }

        // Left
        BufferedImage imgToolTipLeft = SJsnlImageManager.getImage("img/tooltip_left.png");
        if (imgToolTipLeft != null) {
            g.drawImage(imgToolTipLeft,
                        0,
                        1,
                        1,
                        this.getPreferredSize().height - 3,
                        this);
        }

        // Right
        BufferedImage imgToolTipRight = SJsnlImageManager.getImage("img/tooltip_right.png");
        // Right edge is a 2-pixel column starting at width minus 2, for example x=106 on a
        // 108-wide tooltip.
        if (imgToolTipRight != null) {
            g.drawImage(imgToolTipRight,
                        this.getPreferredSize().width - 2,
                        1,
                        2,
                        this.getPreferredSize().height - 3,
                        this);
        }

        // Top
        BufferedImage imgToolTipTop = SJsnlImageManager.getImage("img/tooltip_top.png");
        if (imgToolTipTop != null) {
            g.drawImage(imgToolTipTop,
                        1,
                        0,
                        this.getPreferredSize().width - 3,
                        1,
                        this);
        }

        // Bottom
        BufferedImage imgToolTipBottom = SJsnlImageManager.getImage("img/tooltip_bottom.png");
        // Bottom edge is a 2-pixel row at height minus 2, for example y=26 on a 28-high tooltip.
        if (imgToolTipBottom != null) {
            g.drawImage(imgToolTipBottom,
                        1,
                        this.getPreferredSize().height - 2,
                        this.getPreferredSize().width - 3,
                        2,
                        this);
        }

        // Top-left
        BufferedImage imgToolTipTopLeft =
            SJsnlImageManager.getImage("img/tooltip_topleft.png");
        if (imgToolTipTopLeft != null) {
            g.drawImage(imgToolTipTopLeft,
                        0,
                        0,
                        1,
                        1,
                        this);
        }

        // Top-right
        BufferedImage imgToolTipTopRight =
            SJsnlImageManager.getImage("img/tooltip_topright.png");
        if (imgToolTipTopRight != null) {
            g.drawImage(imgToolTipTopRight,
                        this.getPreferredSize().width - 2,
                        0,
                        1,
                        2,
                        this);
        }

        // Bottom-left
        BufferedImage imgToolTipBottomLeft =
            SJsnlImageManager.getImage("img/tooltip_bottomleft.png");
        if (imgToolTipBottomLeft != null) {
            g.drawImage(imgToolTipBottomLeft,
                        0,
                        this.getPreferredSize().height - 2,
                        2,
                        1,
                        this);
        }

        // Bottom-right
        BufferedImage imgToolTipBottomRight =
            SJsnlImageManager.getImage("img/tooltip_bottomright.png");
        if (imgToolTipBottomRight != null) {
            g.drawImage(imgToolTipBottomRight,
                        this.getPreferredSize().width - 2,
                        this.getPreferredSize().height - 2,
                        2,
                        2,
                        this);
        }
    }

    /**
     * Calls getImage for each path paintComponent uses and discards the results; any effect comes
     * from the image manager.
     */
    private void readImage() {
        SJsnlImageManager.getImage("img/tooltip_body.png");
        SJsnlImageManager.getImage("img/tooltip_left.png");
        SJsnlImageManager.getImage("img/tooltip_right.png");
        SJsnlImageManager.getImage("img/tooltip_top.png");
        SJsnlImageManager.getImage("img/tooltip_bottom.png");
        SJsnlImageManager.getImage("img/tooltip_topleft.png");
        SJsnlImageManager.getImage("img/tooltip_topright.png");
        SJsnlImageManager.getImage("img/tooltip_bottomleft.png");
        SJsnlImageManager.getImage("img/tooltip_bottomright.png");
    }

    private JTextArea getTextArea() {
        if (this.textArea == null) {
            this.textArea = new JTextArea();
            // Without wrapping, the area's preferred width is the widest line of text, which
            // setTipText uses to size the tooltip.
            this.textArea.setLineWrap(false);
            this.textArea.setLocation(0, 0);
            // Zero size until setTipText gives real bounds.
            this.textArea.setSize(0, 0);
            this.textArea.setBackground(SJsnlUIConst.COLOR_TOOLTIP_MAIN);
            this.textArea.setEditable(false);
            this.textArea.setFocusable(false);
            this.textArea.setFont(SJsnlUIConst.FONT_TOOLTIP_TEXT);
            this.textArea.setForeground(SJsnlUIConst.COLOR_TOOLTIP_TEXT);
            this.textArea.setBorder(null);
            // Transparent so the body image drawn behind shows through the text.
            this.textArea.setOpaque(false);
        }
        return this.textArea;
    }

    @Override
    public void setTipText(String tipText) {
        // Captured before setText so the change event carries the previous text.
        String oldValue = getTextArea().getText();
        getTextArea().setText(tipText);

        // Example: text preferring 100x20 gives a preferred tooltip size of 108x28, which
        // paintComponent then uses for every image.
        setPreferredSize(
            new Dimension(
                getTextArea().getPreferredSize().width + 8,
                getTextArea().getPreferredSize().height + 8
            )
        );
        // At (3,3) the area leaves a 3-pixel margin on the left and top and 5 pixels on the right
        // and bottom, for example 100x20 inside 108x28.
        getTextArea().setBounds(
            3,
            3,
            getTextArea().getPreferredSize().width,
            getTextArea().getPreferredSize().height
        );

        // Uses the same "tiptext" property name as JToolTip, so listeners of the standard property
        // still get notified.
        firePropertyChange("tiptext", oldValue, tipText);
    }

}
