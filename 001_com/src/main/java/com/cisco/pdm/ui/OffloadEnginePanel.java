/*
 * Shows one checkbox that reflects, and sets, whether flow offload is enabled in the current
 * device's FlowOffloadConfig. onOpen loads the checkbox and disables the primary button. Any later
 * checkbox change re-enables the button, and onUpdate writes the checkbox state back.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.FlowOffloadConfig;
import com.cisco.pdm.panel.ControlledPanel;
import com.cisco.pdm.panel.TabPage;
import com.cisco.gui.swing.forms.FormBuilder;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

public class OffloadEnginePanel extends ControlledPanel implements ItemListener
{
    /**
     * Evaluated once when the class is initialised, so it reflects the device that is current at
     * that moment.
     */
    public static boolean offloadSupported = MainFrameController.currentDevice().isFeatureEnabled(328);

    JCheckBox offloadCheckBox;
    Boolean offloadDefault;

    String SHOW_OFFLOAD_COMMAND = "show offload-engine info";

    FlowOffloadConfig engineSettings;
    FlowOffloadConfig globalSettings;


    public OffloadEnginePanel(TabPage tabPage, ManagerApplet context) {
        super(tabPage, context);
        offloadCheckBox = new JCheckBox("Enable Offload Engine");
        offloadDefault = Boolean.valueOf(false);

        // Held from construction, so onOpen and onUpdate work on this object even if the current
        // device changes later.
        engineSettings = MainFrameController.currentDevice().getFlowOffloadConfig();
        globalSettings = MainFrameController.currentDevice().getBackup().getFlowOffloadConfig();
        try{
            buildLayout();
            offloadCheckBox.addItemListener(this);
        }catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    void buildLayout () throws Exception{

        FormBuilder OffloadEngineBuilder = new FormBuilder(
                "pref, filler", this);
        OffloadEngineBuilder.appendSeparator("Offload Engine configuration");
        OffloadEngineBuilder.appendLineWithSpan(offloadCheckBox,OffloadEngineBuilder.getColumnCount());
        OffloadEngineBuilder.appendParagraphGap();
    }



    @Override
    public void onOpen ()
    {
            // setSelected fires itemStateChanged when the state changes, and that enables the
            // primary button. Disabling the button afterwards leaves it off until the user
            // actually toggles the box.
            boolean offloadEnabled = engineSettings.getFlowOffloadEnabled();
            offloadCheckBox.setSelected(offloadEnabled);
            getPrimaryButton().setEnabled(false);
    }

    @Override
    public void onUpdate() {
          engineSettings.setFlowOffloadEnabled(offloadCheckBox.isSelected());
    }



    @Override
    public boolean isInputValid() {
        return true;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
       getPrimaryButton().setEnabled(true);
    }
}
