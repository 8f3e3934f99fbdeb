/*
 * A radio button that runs an SJsnlInvoker on each action event and shows its own name as a
 * tooltip drawn by SJsnlToolTip.
 */
package lanvivan.snl.view.parts;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButton;
import javax.swing.JToolTip;

import lanvivan.snl.ctl.com.SJsnlInvoker;

/**
 * <p>SJsnlRadioButton(SJsnlRadioButton.java)</p>
 * <p>Extends radio button class.</p>
 * 
 */
public class SJsnlRadioButton extends JRadioButton {
    private SJsnlInvoker invoker = null;

    /**
     * Constructor.<br>
     *
     * @param name
     * @param selected
     * @param invoker
     */
    public SJsnlRadioButton(String name, Boolean selected, SJsnlInvoker invoker)
    {
        // selected is a Boolean that is unboxed for JRadioButton's boolean parameter, so passing
        // null throws a NullPointerException here.
        super(name, selected);

        this.invoker = invoker;

        setToolTipText(name);

        addActionListener(new ActionListener() {
            /**
             * Execute invoker at event.
             *
             * @param e
             */
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Unlike SJsnlButton, this handler neither checks nor clears
                // SJsnlGUIManager.UIAllButtonValid, so it still runs while that flag is false.
                if(SJsnlRadioButton.this.invoker != null)
                {
                    SJsnlRadioButton.this.invoker.invoke();
                }
            }
        });
    }

    @Override
    public JToolTip createToolTip()
    {
        return new SJsnlToolTip();
    }
}
