/*
 * Configuration page with one checkbox that turns the flow offload engine on or off. Loading reads
 * the configured state into the box and the running state into fields, and applying writes the box
 * back to the flow offload setting. When compareVersion reports the device below 9.16, each click
 * compares the box with the running and configured states. It shows an informational or warning
 * message, and the warning case blocks apply.
 */
package com.cisco.pdm.ui;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.pdmdata.FlowOffloadConfig;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;

public class OffloadEnginePanel extends ConfigPage implements ActionListener
{
    /**
     * Evaluated once when the class is initialised, from the device held by the main window at
     * that moment.
     */
    public static boolean offloadSupported = AsdmMainWindow.getFirePowerDevice().supportsFeature(328);
    JCheckBox offloadCheckBox = new JCheckBox("Enable Offload Engine");
    FlowOffloadConfig offloadSettings = AsdmMainWindow.getFirePowerDevice().getFlowOffloadConfig();

    /**
     * Hardware offload state as reported by the device, while configuredState is the flow offload
     * setting. Both are captured by loadSettings.
     */
    boolean runningState;
    boolean configuredState;
    boolean applyAllowed = true;

    public OffloadEnginePanel(PageHost pageHost,ManagerApplet context)
    {
         super(pageHost, context);
        try {
            buildLayout();
            // Offload data is loaded before the listener is added, so no click is handled against
            // unloaded state. An exception from either step is printed and leaves the page built.
            offloadSettings.loadOffloadInfo();
            offloadCheckBox.addActionListener(this);

        } catch(Exception e){
            e.printStackTrace();
        }
    }

    void buildLayout() throws Exception
    {

        FormBuilder b = new FormBuilder("pref, filler", this);
        b.appendSeparator("Offload Engine configuration");
        b.appendSpanning(offloadCheckBox, b.getColumnCount());
        b.appendGap();
    }

    @Override
    public void loadSettings()
    {
        offloadCheckBox.setSelected(offloadSettings.getFlowOffloadEnabled());
        runningState = offloadSettings.getHardwareOffloadEnabled();
        configuredState = offloadSettings.getFlowOffloadEnabled();
    }

    @Override
    public void applySettings()
    {
        offloadSettings.setFlowOffloadEnabled(offloadCheckBox.isSelected());
    }

    @Override
    public boolean isApplicable()
    {
        // Stays false after the mismatch warning until a later click reaches the reset at the end
        // of actionPerformed.
        return applyAllowed;
    }

    public void actionPerformed(ActionEvent e)
    {
        String userConfigString;
        String currentRunningState;
        String currentConfiguredState;

        // For example, running off, configured on, and the box ticked takes the warning branch:
        // apply is refused and the method returns before re-enabling the apply button. Running and
        // configured both on with the box ticked only reports "already enabled".
        if((AsdmMainWindow.getFirePowerDevice().compareVersion((float)9.16,0,0) < 0) && e.getSource()== offloadCheckBox){

            userConfigString = offloadCheckBox.isSelected() ? "Enable " : "Disable ";

            currentRunningState = runningState ? "Enable" : "Disable";
            currentConfiguredState = configuredState ? "Enable" : "Disable";

            if(runningState && configuredState && offloadCheckBox.isSelected()) {
                MessageDialogs.showMessage(this,"Offload engine is already enabled.",
                    JOptionPane.INFORMATION_MESSAGE);
            }
            else if(!runningState && !configuredState && !offloadCheckBox.isSelected()){
                MessageDialogs.showMessage(this,"Offload engine is already disabled.",
                    JOptionPane.INFORMATION_MESSAGE);
            }
            else if((!runningState && configuredState && offloadCheckBox.isSelected())
                || (runningState && !configuredState && !offloadCheckBox.isSelected())){
                MessageDialogs.showMessage(this," Currently ASA has Offload engine "
                    + "Current running state is " + currentRunningState
                    + " and User configured state is " + currentConfiguredState
                    + ". To " + userConfigString + "Offload Engine configuration"
                    + " will take effect after the running-config is saved and the system has been rebooted.",
                    JOptionPane.WARNING_MESSAGE);
                applyAllowed = false;
                return;
                }
            else {
                MessageDialogs.showMessage(this," Currently ASA has Offload engine "
                    + "Current running state is " + currentRunningState
                    + " and User configured state is " + currentConfiguredState
                    + ". To " + userConfigString + "Offload Engine configuration"
                    + " will take effect after the running-config is saved and the system has been rebooted.",
                    JOptionPane.INFORMATION_MESSAGE);
            }
        }

        // Reached for every other case, including newer devices and other event sources, so apply
        // is allowed again and its button is enabled.
        applyAllowed = true;
        getApplyButton().setEnabled(true);
    }
}
