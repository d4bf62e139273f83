/*
 * Edits the login history setting of a device, which is an enable checkbox plus a duration in
 * days. loadSettings copies the stored values into the form, validateInput checks the duration,
 * and saveSettings writes the form back to the same LoginHistory object. Checkbox, Enter and
 * key-release events turn the Apply button on or off.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.settings.LoginHistory;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JOptionPane;

/**
 * Panel for Login History View and Edit.
 */
public class LoginHistoryPanel extends ConfigPanel implements ItemListener,
    ActionListener, KeyListener
{

    /**
     * Taken once in the constructor, so this panel keeps editing that device even if the current
     * device changes later.
     */
    private final Firewall firewall;
    private LoginHistoryForm panel = null;

    public LoginHistoryPanel(PageHost pageHost,
                       ManagerApplet configContext)
    {
        super(pageHost, configContext);

        // Get the firewall object.
        this.firewall = MainFrameController.currentDevice();
        // The form must exist before addListeners, which registers on its components.
        panel = new LoginHistoryForm();

        addListeners();
    }

    @Override
    public Container getPanel()
    {
        return panel;
    }

    @Override
    public void loadSettings()
    {
        final LoginHistory loginHistory = firewall.getLoginHistory();
        if(loginHistory != null && loginHistory.isEnabled())
        {
            panel.enableCheckBox.setSelected(true);
            // A missing stored duration shows the 90-day default.
            panel.durationField.setIntValue(loginHistory.getDuration() == null ? 90 :
                                          loginHistory.getDuration().intValue());
        }
        else
        {
            panel.enableCheckBox.setSelected(false);
            panel.durationField.setEditable(false);
            panel.durationField.setEnabled(false);
        }

        panel.enableCheckBox.requestFocus();
        // Makes the field editable only when the box is checked, and clears it when the box is
        // unchecked.
        updateDurationField();
    }

    /** {@inheritDoc} */
    @Override
    public void saveSettings()
    {
        // Assumes getLoginHistory returns non-null. Unchecking only clears the enabled flag
        // and leaves the stored duration unchanged.
        final LoginHistory loginHistory = firewall.getLoginHistory();

        if (!panel.enableCheckBox.isSelected() ){
            loginHistory.setEnabled(false);
        }else{
            loginHistory.setEnabled(panel.enableCheckBox.isSelected());
            // The duration is parsed from the trimmed text, so text that is not a decimal integer
            // makes Integer.parseInt throw NumberFormatException.
            loginHistory.setDuration(Integer.parseInt(panel.durationField.getText().trim()));
        }
    }

    /** {@inheritDoc} */
    @Override
    public boolean validateInput()
    {
        if (panel.enableCheckBox.isSelected())
        {
            // An empty duration is accepted. The user is told about the 90-day default, the field
            // is set to 90, and the range check is skipped.
            if ( (panel.durationField.getText() != null) && (panel.durationField.getText().equals(""))){
               JOptionPane.showMessageDialog(panel,
                        "Successfull login events will be remembered for 90 days by default.",
                         "Information", JOptionPane.INFORMATION_MESSAGE);
                         panel.durationField.setIntValue(90);
               return true;
            }

            // The allowed range is 1 to 365 inclusive. A value such as 0 or 366 shows an error on
            // the field and fails validation.
            if (panel.durationField.getIntValue() > 365 ||
                panel.durationField.getIntValue() < 1)
            {
                InputValidator.showErrorAndFocus(panel,
                                               panel.durationField,
                                "Duration Range must be between 1-365 days.");
                return false;
            }
        }

        return true;
    }

   /** {@inheritDoc} */
   @Override
   public void itemStateChanged(ItemEvent event)
    {
        // Any checkbox change enables Apply, before the duration field is brought in line with the
        // checkbox.
        getApplyButton().setEnabled(true);

        if (event.getSource() == panel.enableCheckBox)
        {
            updateDurationField();
        }
    }

    /** {@inheritDoc} */
   @Override
   public void keyPressed(KeyEvent e) {
    }

   @Override
   public void keyReleased(KeyEvent e) {
        // Enable the apply button only when the duration differs from the stored one.
        final LoginHistory loginHistory = firewall.getLoginHistory();
        // Because this can also turn Apply off, a key release after a checkbox toggle disables
        // Apply again when the typed duration matches the stored one.
        if(loginHistory == null
            || loginHistory.getDuration() == null
            || loginHistory.getDuration().intValue() != panel.durationField.getIntValue())
        {
            getApplyButton().setEnabled(true);
        }
        else
        {
            getApplyButton().setEnabled(false);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void keyTyped(KeyEvent e)
    {
    }

    /**
     * Keeps the field's editable and enabled states in line with the checkbox. Unchecking clears
     * the text, so the previous duration disappears from the form.
     */
    private void updateDurationField()
    {
        boolean selected = panel.enableCheckBox.isSelected();
        panel.durationField.setEditable(selected);
        panel.durationField.setEnabled(selected);
        if(!selected)
        {
            panel.durationField.setText("");
        }
    }

    private void addListeners()
    {
        // Enter in the duration field goes to actionPerformed and key releases go to keyReleased,
        // and both compare the field with the stored duration.
        panel.enableCheckBox.addItemListener(this);
        panel.durationField.addActionListener(this);
        panel.durationField.addKeyListener(this);
    }

   /**
    * Enables the apply button when the entered duration differs from the
    * stored one.
    */
    @Override
    public void actionPerformed(ActionEvent event)
    {
        final LoginHistory loginHistory = firewall.getLoginHistory();
        // This follows the same rule as keyReleased: Apply stays off only when a stored duration
        // exists and equals the field value.
        if(loginHistory != null && loginHistory.getDuration() != null)
        {
            if(loginHistory.getDuration().intValue() != panel.durationField.getIntValue())
            {
                getApplyButton().setEnabled(true);
            }
            else
            {
                getApplyButton().setEnabled(false);
            }
        }
        else
        {
            getApplyButton().setEnabled(true);
        }
    }
}
