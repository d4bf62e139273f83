package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallConfig;

import java.awt.Button;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
 * Description: This panel adds "Apply" and "Reset" buttons to its base panel.
 */
abstract public class ApplyResetPanel extends symantec.itools.widgets.BorderedPanel
{

    // Buttons
    Button applyButton;
    Button resetButton;

    /**
     * Class constructor
     */
    public ApplyResetPanel()
    {
        try
        {
            initComponents();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    void initComponents() throws Exception
    {
        // With no layout manager the children need explicit bounds; FeatureFlags.layoutButtons
        // places the two buttons.
        setLayout(null);
        setSize(580, 380);
    }

    /**
     * Call this method from the constructor of any panel which needs default
     * buttons. The listener is used for both Apply and Reset buttons and for
     * other components if necessary.
     */
    public void addDefaultButtons()
    {
        addButtons(new ButtonListener());
    }

    /**
     * Call this method from the constructor of any panel which needs buttons.
     * The listener is used for both Apply and Reset buttons and for other
     * components if necessary.
     */
    public void addButtons(ActionListener buttonListener)
    {
        applyButton = new Button("Apply");
        // Apply stays disabled until a subclass calls enableApply after a change.
        applyButton.setEnabled(false);
        this.add(applyButton);

        resetButton = new Button("Reset");
        this.add(resetButton);

        FeatureFlags.layoutButtons(applyButton, resetButton);

        // A null listener adds the buttons without handlers, and the caller wires them itself.
        if (buttonListener != null)
        {
            applyButton.addActionListener(buttonListener);
            resetButton.addActionListener(buttonListener);
        }
    }

    /**
     * Override this method to handle the "Apply" button.
     */
    void onApply(ActionEvent e)
    {
    }

    /**
     * Override this method to handle the "Reset" button.
     */
    void onReset(ActionEvent e)
    {
    }

    /**
     * Call this method whenever a change is made to allow the user to Apply it.
     */
    public void enableApply()
    {
        // addButtons must have run first; until then applyButton and resetButton are null.
        applyButton.setEnabled(true);
    }

    public void disableApply()
    {
        applyButton.setEnabled(false);
    }

    /**
     * Call this method whenever a change is made to allow the user to undo it.
     */
    public void enableReset()
    {
        resetButton.setEnabled(true);
    }

    public void disableReset()
    {
        resetButton.setEnabled(false);
    }

    /**
     * This method is for panels which need no special handling of "Apply", but
     * instead just need to collect changes from various fields.
     */
    public boolean applyChanges()
    {
        FirewallConfig cfg = AppContext.getDevice();
        Vector changes = new Vector();

        // Ask the panel to build a change list.
        collectChanges(changes, cfg);

        // If any changes were requested, apply them to the device.
        if (changes.size() > 0)
        {
            // The result of applying the list is returned to the caller.
            return AppContext.getMainInstance().applyConfigCommandList(changes);
        }
        else
        {
            // An empty change list shows a notice and returns true, so callers treat it as
            // success.
            PromptDialog.displayMessage(this, "No changes were made.",
                                        0);
            return true;
        }
    }

    /**
     * Override this method to add commands to the change list.
     */
    public void collectChanges(Vector changes, FirewallConfig cfg)
    {
    }

    /**
     * Intercepts action events and forwards them to appropriate methods of the
     * ApplyResetPanel class.
     */
    class ButtonListener
        implements ActionListener
    {

        /**
         * Runs against the enclosing panel's buttons. Events from any other source are ignored.
         */
        public void actionPerformed(ActionEvent e)
        {
            // Get a reference to the object that originated this event
            Object object = e.getSource();

            // Use the proper method depending on the source of the event
            if (object == applyButton)
                onApply(e);
            else if (object == resetButton)
                onReset(e);
        }

    }

}
