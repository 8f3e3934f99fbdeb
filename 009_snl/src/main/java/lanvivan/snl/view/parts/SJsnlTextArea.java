package lanvivan.snl.view.parts;

import javax.swing.JTextArea;

/**
 * <p>SJsnlTextArea(SJsnlTextArea.java)</p>
 * <p>Extends text area class.</p>
 * 
 */
public class SJsnlTextArea extends JTextArea {
    /**
     * <p>Constructor.<br>
     * Uneditable, multiple lines, not opaque.</p>
     *
     * @param text
     */
    public SJsnlTextArea(String text)
    {
        super();
        // Set property.
        setText(text);

        // Word wrap style is not set, so long lines break at any character, even mid-word.
        setLineWrap(true);      // break line

        setEditable(false);     // uneditable
        // Not opaque, so the parent's background shows through.
        setOpaque(false);       // not opaque
    }
}
