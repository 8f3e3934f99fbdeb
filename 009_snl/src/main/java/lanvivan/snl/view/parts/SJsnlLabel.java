package lanvivan.snl.view.parts;

import javax.swing.JLabel;

/**
 * <p>SJsnlLabel(SJsnlLabel.java)</p>
 * <p>Extends label class.</p>
 * 
 */
public class SJsnlLabel extends JLabel {
    /**
     * <p>Constructor.</p><br>
     * <p>
     * The dialog width does not adjust even if the text display is insufficient. 
     * </p>
     *
     * @param label
     */
    public SJsnlLabel(String label)
    {
        super();
        setText(label);
    }

    /**
     * <p>Constructor.</p><br>
     * <p>
     * If true, adjust the dialog width to fit the text display.
     * </p>
     *
     * @param label
     * @param fitFlag
     */
    public SJsnlLabel(String label, boolean fitFlag)
    {
        super();
        setText(label);
        // Without fitFlag the label keeps its layout-given size even if the text is cut off.
        if(fitFlag)
        {
            adjustSize();
        }
    }

    /**
     * <p>Adjust the width of the label size to fit the displayed text.</p>
     */
    public void adjustSize()
    {
        // The preferred size comes from the current text and font, so a later setText or setFont
        // does not resize the label unless this is called again. Setting min and max to the same
        // size pins the width against layout stretching.
        setSize(getPreferredSize());
        setMaximumSize(getPreferredSize());
        setMinimumSize(getPreferredSize());
    }
}
