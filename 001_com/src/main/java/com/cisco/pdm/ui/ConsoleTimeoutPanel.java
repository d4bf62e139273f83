/*
 * Preference page for the console timeout in minutes. onOpen reads the value from the session when
 * MainFrameController is in context mode, and from the device's system settings otherwise.
 * isInputValid accepts whole numbers from 0 to 60, and onUpdate writes the value back to the same
 * place. onUpdate parses the text without a guard, so it relies on isInputValid having passed
 * first.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.wizard.control.TextField;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.panel.ControlledPanel;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.config.SystemSettings;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 *
 * @why This page allow the user to configure Console Timeout
 */
public class ConsoleTimeoutPanel extends ControlledPanel
{
    public ConsoleTimeoutPanel(TabPage page, ManagerApplet context)
    {
        super(page, context);

        // The fields declared below are already set here, because instance initializers run right
        // after super(page, context) returns.
        timeoutField.setColumns(TF_WIDTH);

        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref, lgap, pref, filler", this, true);
        // The help text spans all six columns of the layout; the label, field and unit then take
        // the three pref columns.
        builder.appendLabel(MessageDialogs.formatWithProductName("Specify the timeout value for the {0} " +
                "console.  If you do not want the console to timeout, enter 0."), 6);
        builder.appendParagraphGap();
        builder.appendLineTriple(timeoutLabel, timeoutField, unitLabel);

        // Context mode makes the page's controller standalone.
        getController().setStandalone(MainFrameController.isContextMode());

        refreshTimeoutField();
    } // constructor

    JLabel timeoutLabel = new JLabel("Console Timeout:");
    TextField timeoutField = new TextField();
    JLabel unitLabel = new JLabel("minutes");

    public static final int TF_WIDTH = 15;
    public static final int MAX_VALUE = 60;
    public static final int MIN_VALUE = 0;

    public void refreshTimeoutField() {
        timeoutField.bindButton(getPrimaryButton());
    } // refreshTimeoutField

    public void onOpen()
    {
        if (MainFrameController.isContextMode())
        {
            timeoutField.setText(Integer.toString((getContext().getSession()).getConsoleTimeout()));
        }
        else
        {
            SystemSettings settings = MainFrameController.currentDevice().getSystemSettings();
            timeoutField.setText(Integer.toString(settings.getConsoleTimeout()));
        }
    } // onOpen

    public void onUpdate()
    {
        if (MainFrameController.isContextMode())
        {
            getContext().getSession().setConsoleTimeout(Integer.parseInt(timeoutField.getText().trim()));
        }
        else
        {
            MainFrameController.currentDevice().getSystemSettings().setConsoleTimeout(Integer.parseInt(timeoutField.getText().trim()));
        }
    }

    public boolean isInputValid()
    {
        if (!this.isValidTimeout(timeoutField.getText().trim()))
        {
            // Drops the trailing colon, so "Console Timeout:" becomes "Console Timeout" in the
            // warning.
            String label = timeoutLabel.getText().substring(0, timeoutLabel.getText().length() - 1);
            StandardDialog2.showMessage(ConsoleTimeoutPanel.this,
                label + " must be in the range of " + MIN_VALUE + " to " + MAX_VALUE + " minutes.",
                JOptionPane.WARNING_MESSAGE);
            return false;
        }

        return true;
    }

    /**
     * Check if the input timeout is valid.
     *
     * @param timeoutStr The input timeout value.
     * @return Return true if the input timeout is valid otherwise return false.
     */
    private boolean isValidTimeout(String timeoutStr)
    {
        boolean isValid = true;

        try
        {
            // For example, "45" passes, "61" and "-1" fail the range, and "" or "abc" fail
            // parsing.
            int timeout = Integer.parseInt(timeoutStr);
            if (timeout < MIN_VALUE || timeout > MAX_VALUE)
            {
                isValid = false;
            }
        }
        catch (NumberFormatException nfe)
        {
            isValid = false;
        }
        return isValid;
    } // isValidTimeout
} // ConsoleTimeoutPanel.java
