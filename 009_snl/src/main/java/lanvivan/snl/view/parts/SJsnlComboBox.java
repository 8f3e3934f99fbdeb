/*
 * Builds an editable Swing combo box of strings that reports user changes through an SJsnlInvoker.
 * The second constructor adds a border, a custom editor and two routes to the invoker. One is the
 * combo's action event. The other is the editor document's insert, remove and change events, which
 * are deferred with invokeLater and then copy the typed text into the selection before calling the
 * invoker. The invokingChange flag is true only during that copy, so the action event the copy
 * fires does not call the invoker a second time.
 */
package lanvivan.snl.view.parts;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import lanvivan.snl.ctl.com.SJsnlInvoker;
import lanvivan.snl.view.def.SJsnlUIConst;

/**
 * <p>SJsnlComboBox(SJsnlComboBox.java)</p>
 * <p>Extends combobox class.</p>
 * 
 */
public class SJsnlComboBox extends JComboBox<String> {
    /** True while invokeChange is copying the editor text into the selection. */
    private boolean invokingChange = false;

    /**
     * Constructor.<br>
     * 
     * @param items
     */
    public SJsnlComboBox(List<String> items)
    {
        // Vector's constructor copies the list, so later changes to the caller's list do not
        // change the items shown.
        super(new Vector<String>(items));

        this.setEditable(true);
    }

    /**
     * Constructor with invoker.<br>
     *
     * @param items
     * @param changeListner
     */
    public SJsnlComboBox(List<String> items, final SJsnlInvoker changeListner)
    {
        super(new Vector<String>(items));
        this.setEditable(true);
        Border border = new SJsnlBorder(new Insets(1, 1, 1, 1), SJsnlUIConst.COLOR_COMBOBOX_BORDER);
        this.setBorder(border);
        // The editor must be set before the document listener below is added. That listener
        // attaches to this editor's text field, and adding it earlier would bind it to the default
        // editor, which this call replaces.
        this.setEditor(new SJsnlComboBoxEditor());

        this.setBackground(SJsnlUIConst.COLOR_DIALOG_FIELD);

        this.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ate)
            {
                if (!invokingChange) {
                    changeListner.invoke();
                }
            }
        });

        ((JTextComponent)this.getEditor().getEditorComponent()).getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void removeUpdate(DocumentEvent de)
            {
                // Swing does not allow a document to be changed from inside its own listener, and
                // setting the selection can rewrite the editor text, so the update waits until the
                // current event has finished.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run()
                    {
                        invokeChange(changeListner);
                    }
                });
            }

            @Override
            public void insertUpdate(DocumentEvent de)
            {
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run()
                    {
                        invokeChange(changeListner);
                    }
                });
            }

            @Override
            public void changedUpdate(DocumentEvent de)
            {
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run()
                    {
                        invokeChange(changeListner);
                    }
                });
            }
        });
    }

    /**
     * Execution invoker.
     *
     * @param invoker
     */
    private void invokeChange(SJsnlInvoker invoker)
    {
        // setSelectedItem also fires this combo box's action event; the flag keeps that event from
        // calling changeListner, so it runs once for a single edit.
        invokingChange = true;
        try {
            this.setSelectedItem(((JTextComponent)this.getEditor().getEditorComponent()).getText());
        } finally {
            invokingChange = false;
        }
        invoker.invoke();
    }
}
