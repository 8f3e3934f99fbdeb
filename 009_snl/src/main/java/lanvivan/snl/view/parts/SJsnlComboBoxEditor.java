package lanvivan.snl.view.parts;

import javax.swing.JTextField;
import javax.swing.plaf.basic.BasicComboBoxEditor;

/**
 * <p>SJsnlComboBoxEditor(SJsnlComboBoxEditor.java)</p>
 * <p>Create combobox editor.</p>
 * 
 */
public class SJsnlComboBoxEditor extends BasicComboBoxEditor {
    /**
     * Create text field for combobox.
     *
     * @return JTextField
     */
    @Override
    public JTextField createEditorComponent()
    {
        // This gives the combo box editor the validator tooltip of SJsnlTextField.
        return new SJsnlTextField(); 
    }
}
