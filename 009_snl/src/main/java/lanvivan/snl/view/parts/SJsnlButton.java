package lanvivan.snl.view.parts;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JToolTip;

import lanvivan.snl.com.manager.SJsnlGUIManager;
import lanvivan.snl.ctl.com.SJsnlInvoker;

/**
 * <p>SJsnlButton(SJsnlButton.java)</p>
 * 
 * Extends button class.
 * 
 */
public class SJsnlButton extends JButton {
    private SJsnlInvoker invoker = null;

    /**
     * Constructor.
     *
     * @param buttonName
     * @param invoker
     */
    public SJsnlButton(String buttonName, SJsnlInvoker invoker)
    {
        super(buttonName);

        this.invoker = invoker;

        // The tooltip repeats the button text.
        setToolTipText(buttonName);

        addActionListener(new ActionListener() {
            /**
             * Execute invoker at event.
             *
             * @param ate event of action
             */
            @Override
            public void actionPerformed(ActionEvent ate)
            {
                // Every SJsnlButton ignores clicks while the shared UIAllButtonValid flag is
                // false. This class clears the flag before invoking and never sets it back, so the
                // invoked action or other code must re-enable it.
                if(SJsnlButton.this.invoker != null && SJsnlGUIManager.UIAllButtonValid)
                {
                    // Disable All Button.
                    SJsnlGUIManager.UIAllButtonValid = false;

                    // invoke
                    SJsnlButton.this.invoker.invoke();
                }
            }
        });
    }

    /**
     * Create new tooltip.
     *
     * @return new SJsnl tooltip.
     */
    @Override
    public JToolTip createToolTip()
    {
        return new SJsnlToolTip();
    }
}
