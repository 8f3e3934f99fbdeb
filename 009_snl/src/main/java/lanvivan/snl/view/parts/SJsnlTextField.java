package lanvivan.snl.view.parts;

import javax.swing.JTextField;
import javax.swing.JToolTip;

/**
 * <p>SJsnlTextField(SJsnlTextField.java)</p>
 * <p>Extends text field class.</p>
 * 
 */
public class SJsnlTextField extends JTextField {
    /**
     * Create validator tooltip.
     *
     * @return new SJsnl Validator ToolTip 
     */
    @Override
    public JToolTip createToolTip()
    {
        // Every tooltip from this field, including in combo box editors, uses the validator style.
        return new SJsnlValidatorToolTip();
    }
}
