package lanvivan.snl.view.parts;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

/**
 * <p>SJsnlBorder(SJsnlBorder.java)</p>
 * <p>Border class for GUI.</p>
 * 
 */
public class SJsnlBorder implements Border {

    /**
     * The only constructor always overwrites both defaults.
     */
    private Color col = Color.BLACK;

    // Border Size
    private Insets inset = new Insets(1,1,1,1);

    /**
     * Constructor.<br>
     *
     * @param inset Border size
     * @param col Border color
     */
    public SJsnlBorder(Insets inset, Color col)
    {
        // The Insets object is kept as passed, not copied, so a later change by the caller resizes
        // this border.
        this.inset = inset;
        this.col = col;
    }

    /**
     * Get border size setting.
     *
     * @param comp
     * @return Insets border size
     */
    @Override
    public Insets getBorderInsets(Component comp)
    {
        return this.inset;
    }

    /**
     * Is border opaque.
     *
     * @return false
     */
    @Override
    public boolean isBorderOpaque()
    {
        // Returning false tells Swing that not every pixel inside the border area is painted by
        // it.
        return false;
    }

    /**
     * Paint border.
     *
     * @param comp
     * @param g
     * @param x
     * @param y
     * @param width
     * @param height
     */
    @Override
    public void paintBorder(Component comp, Graphics g, int x, int y, int width, int height)
    {
        Insets insets = getBorderInsets(comp);
        // Each side is a filled strip as thick as its inset, and the corners are painted twice.
        // For example, insets (1,1,1,1) on a 100 x 20 area give a 1-pixel frame.
        g.setColor(this.col);

        // Left Border
        g.fillRect(x, y, insets.left, height);
        // Top Border
        g.fillRect(x, y, width, insets.top);
        // Right Border
        g.fillRect(x + width - insets.right, y, insets.right, height);
        // Bottom Border
        g.fillRect(x, y + height - insets.bottom, width, insets.bottom);
    }
}
