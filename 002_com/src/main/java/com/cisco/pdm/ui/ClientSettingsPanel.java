/*
 * Alarm contact settings page that moves the current device's AlarmSettings into an
 * AlarmSettingsPanel and back. loadSettings reads the settings from
 * MainFrameController.currentDevice() and sets each widget, while saveSettings writes every widget
 * state into that device's settings and validateSettings accepts anything. The page listens to the
 * all-contacts box, the severity and trigger buttons and the action check boxes of both contacts.
 * Each event enables the apply button. While the all-contacts box is on, contact 1 severity and
 * trigger clicks are copied to contact 2, and the description panels and severity labels are
 * disabled.
 */
package com.cisco.pdm.ui;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ClientSettingsPanel extends ConfigPanel implements ActionListener {
    /**
     * The widget panel that getMainPanel hands to the page host; every load, save and listener
     * works on its fields.
     */
    AlarmSettingsPanel optionsPanel = new AlarmSettingsPanel();


    public ClientSettingsPanel(PageHost host, ManagerApplet context) {
        super(host, context);

        // The description panels are the only inputs not wired to actionPerformed, so they get the
        // apply button through trackChanges instead.
        optionsPanel.contact1Panel.trackChanges(getApplyButton());
        optionsPanel.contact2Panel.trackChanges(getApplyButton());
        
        addListeners();
    }
    
    /**
     * Registers this page as the action listener of every button and check box it reacts to; a
     * widget left out here neither enables apply nor gets mirrored.
     */
    private void addListeners() {
        optionsPanel.enableAllCheckBox.addActionListener(this);
        
        optionsPanel.contact1MajorButton.addActionListener(this);
        optionsPanel.contact1MinorButton.addActionListener(this);
        optionsPanel.contact1NoneButton.addActionListener(this);
        
        optionsPanel.contact1OpenButton.addActionListener(this);
        optionsPanel.contact1CloseButton.addActionListener(this);
        
        optionsPanel.contact2MajorButton.addActionListener(this);
        optionsPanel.contact2MinorButton.addActionListener(this);
        optionsPanel.contact2NoneButton.addActionListener(this);
        
        optionsPanel.contact2OpenButton.addActionListener(this);
        optionsPanel.contact2CloseButton.addActionListener(this);
        
        optionsPanel.contact1NotifyCheckBox.addActionListener(this);
        optionsPanel.contact1RelayCheckBox.addActionListener(this);
        optionsPanel.contact1SyslogCheckBox.addActionListener(this);
        
        optionsPanel.contact2NotifyCheckBox.addActionListener(this);
        optionsPanel.contact2RelayCheckBox.addActionListener(this);
        optionsPanel.contact2SyslogCheckBox.addActionListener(this);
        
        
    }

    @Override
    public Container getMainPanel() {
        return optionsPanel;
    }

    @Override
    public void loadSettings() {
        // The settings object is fetched each time, so loading reflects whichever device is
        // current at that moment.
        AlarmSettings settings = MainFrameController.currentDevice().getAlarmSettings();

        optionsPanel.enableAllCheckBox.setSelected(settings.getAllContacts());
        
        // With all contacts on, the description panels and severity labels start disabled. When it
        // is off, they start enabled.
        if (settings.getAllContacts())
        {
            this.setTextFieldsEnabled(false);
            this.setSecondaryFieldsEnabled(false);
        }
        else
        {
            this.setTextFieldsEnabled(true);
            this.setSecondaryFieldsEnabled(true);
        }
        
        optionsPanel.contact1Panel.setText(settings.getContact1Description());
        
        // Only the first true flag among major, minor and none is applied, and only by selecting
        // that button; if all three are false nothing is changed, so the previous selection stays.
        // Example: major false and minor true selects Minor and never reads none.
        if ( settings.getContact1Major()) {
            optionsPanel.contact1MajorButton.setSelected(settings.getContact1Major());
        } else if (settings.getContact1Minor()) {
            optionsPanel.contact1MinorButton.setSelected(settings.getContact1Minor());
        } else if (settings.getContact1None()) {
            optionsPanel.contact1NoneButton.setSelected(settings.getContact1None());
        }
        
        // For contact 1, closed is checked before open, so if both flags are true only Close is
        // selected; if neither is, the buttons keep their state.
        if (settings.getContact1TriggerClosed())
        {
            optionsPanel.contact1CloseButton.setSelected(settings.getContact1TriggerClosed());
        }
        else if (settings.getContact1TriggerOpen())
        {
            optionsPanel.contact1OpenButton.setSelected(settings.getContact1TriggerOpen());
        }
        
        
        optionsPanel.contact2Panel.setText(settings.getContact2Description());
        
        if ( settings.getContact2Major()) {
            optionsPanel.contact2MajorButton.setSelected(settings.getContact2Major());
        } else if (settings.getContact2Minor()) {
            optionsPanel.contact2MinorButton.setSelected(settings.getContact2Minor());
        } else if (settings.getContact2None()) {
            optionsPanel.contact2NoneButton.setSelected(settings.getContact2None());
        }
        
        // Contact 2 checks open before closed, the reverse order of contact 1, so with both flags
        // true Open is selected here.
        if (settings.getContact2TriggerOpen())
        {
            optionsPanel.contact2OpenButton.setSelected(settings.getContact2TriggerOpen());
        }
        else if (settings.getContact2TriggerClosed())
        {
            optionsPanel.contact2CloseButton.setSelected(settings.getContact2TriggerClosed());
        }
        
        // The action check boxes are set directly from their flags, so unlike the buttons above
        // they are always overwritten, including with false.
        optionsPanel.contact1NotifyCheckBox.setSelected(settings.getInput1Notifies());
        optionsPanel.contact1RelayCheckBox.setSelected(settings.getInput1Relay());
        optionsPanel.contact1SyslogCheckBox.setSelected(settings.getInput1Syslog());
        
        optionsPanel.contact2NotifyCheckBox.setSelected(settings.getInput2Notifies());
        optionsPanel.contact2RelayCheckBox.setSelected(settings.getInput2Relay());
        optionsPanel.contact2SyslogCheckBox.setSelected(settings.getInput2Syslog());
    }
    
    /**
     * Enables or disables both description panels and everything inside them via
     * FormBuilder.setEnabledDeep.
     */
    private void setTextFieldsEnabled(boolean enabled) {
        FormBuilder.setEnabledDeep(optionsPanel.contact1Panel, enabled);
        FormBuilder.setEnabledDeep(optionsPanel.contact2Panel, enabled);
    }
    
    /**
     * Same deep enable switch, applied to the two severity labels.
     */
    private void setSecondaryFieldsEnabled(boolean enabled) {
        FormBuilder.setEnabledDeep(optionsPanel.contact1SeverityLabel, enabled);
        FormBuilder.setEnabledDeep(optionsPanel.contact2SeverityLabel, enabled);
    }


    @Override
    public boolean validateSettings() {
        // No cross-checks are made: any combination of buttons and boxes is accepted for saving.
        return true;
    }

    @Override
    public void saveSettings() {
        AlarmSettings settings = MainFrameController.currentDevice().getAlarmSettings();
        
        settings.setAllContacts(optionsPanel.enableAllCheckBox.isSelected());
        settings.setContact1Description(optionsPanel.contact1Panel.getText());
        
        // Every severity and trigger flag is stored from its own button, so the stored flags equal
        // the buttons' selected states, whatever combination that is.
        settings.setContact1Major(optionsPanel.contact1MajorButton.isSelected());
        settings.setContact1Minor(optionsPanel.contact1MinorButton.isSelected());
        settings.setContact1None(optionsPanel.contact1NoneButton.isSelected());
        
        settings.setContact1TriggerOpen(optionsPanel.contact1OpenButton.isSelected());
        settings.setContact1TriggerClosed(optionsPanel.contact1CloseButton.isSelected());
        settings.setContact2Description(optionsPanel.contact2Panel.getText());
        
        settings.setContact2Major(optionsPanel.contact2MajorButton.isSelected());
        settings.setContact2Minor(optionsPanel.contact2MinorButton.isSelected());
        settings.setContact2None(optionsPanel.contact2NoneButton.isSelected());

        settings.setContact2TriggerOpen(optionsPanel.contact2OpenButton.isSelected());
        settings.setContact2TriggerClosed(optionsPanel.contact2CloseButton.isSelected());
        
        settings.setInput1Syslog(optionsPanel.contact1SyslogCheckBox.isSelected());
        settings.setInput1Notifies(optionsPanel.contact1NotifyCheckBox.isSelected());
        settings.setInput1Relay(optionsPanel.contact1RelayCheckBox.isSelected());

        settings.setInput2Syslog(optionsPanel.contact2SyslogCheckBox.isSelected());
        settings.setInput2Notifies(optionsPanel.contact2NotifyCheckBox.isSelected());
        settings.setInput2Relay(optionsPanel.contact2RelayCheckBox.isSelected());

    }
    


    @Override
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == optionsPanel.enableAllCheckBox)
        {
            // Toggling the all-contacts box only switches the enable state; it does not copy
            // contact 1's current choices to contact 2, which happens only on later clicks.
            if (optionsPanel.enableAllCheckBox.isSelected())
            {
                this.setTextFieldsEnabled(false);
                this.setSecondaryFieldsEnabled(false);
            }
            else
            {
                this.setTextFieldsEnabled(true);
                this.setSecondaryFieldsEnabled(true);
            }
        }

        // With all contacts enabled, contact 2 mirrors the severity and trigger of contact 1
        if (this.optionsPanel.enableAllCheckBox.isSelected())
        {
            // Each contact 1 button sets its contact 2 counterpart to its own selected state.
            // Example: with all contacts on, clicking contact 1 Minor selects contact 2 Minor;
            // clicking a contact 2 button is never mirrored back.
            if (source == optionsPanel.contact1MajorButton)
            {
                this.optionsPanel.contact2MajorButton.setSelected(this.optionsPanel.contact1MajorButton.isSelected());
            }
            else if (source == optionsPanel.contact1MinorButton)
            {
                this.optionsPanel.contact2MinorButton.setSelected(this.optionsPanel.contact1MinorButton.isSelected());
            }
            else if (source == optionsPanel.contact1NoneButton)
            {
                this.optionsPanel.contact2NoneButton.setSelected(this.optionsPanel.contact1NoneButton.isSelected());
            }
            else if (source == optionsPanel.contact1OpenButton)
            {
                this.optionsPanel.contact2OpenButton.setSelected(this.optionsPanel.contact1OpenButton.isSelected());
            }
            else if (source == optionsPanel.contact1CloseButton)
            {
                this.optionsPanel.contact2CloseButton.setSelected(this.optionsPanel.contact1CloseButton.isSelected());
            }

        }
        
        // Runs for every event, whether or not a value actually changed, so any click marks the
        // page as having changes to apply.
        this.getApplyButton().setEnabled(true);
    }

}
