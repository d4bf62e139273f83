/*
 * Preference page with one checkbox that switches the device's history-metrics setting. The
 * constructor lays out a wrapping explanation and the checkbox. onOpen loads the stored flag,
 * onUpdate writes it back, and any change to the box enables the primary button.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.config.SystemSettings;
import com.cisco.pdm.panel.ControlledPanel;
import com.cisco.pdm.panel.TabPage;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

public class HistoryMetricsPanel extends ControlledPanel implements ItemListener {
    WrappingLabel historyLabel = new WrappingLabel();
    JCheckBox     historyCheckBox = new JCheckBox();
    public HistoryMetricsPanel(TabPage owner, ManagerApplet root) {
        super(owner, root);
        try {
            layoutControls();
            // The raw label text holds a {0} placeholder that formatWithProductName fills, so this
            // must run after layoutControls has set that text.
            historyLabel.setText(MessageDialogs.formatWithProductName(historyLabel.getRawText()));
        }
        catch (Exception e) {
        	e.printStackTrace();
        }
        
    }

    void layoutControls() throws Exception {
        historyLabel.setText("Enable " + AsdmDeviceUtils.getProductName() + " history metrics to cause the {0} to store history data for many of the statistics that can be displayed using the Monitoring tab.  With history enabled, you can view statistics over several time intervals, including the last 10 minutes, 60 minutes, 12 hours, and 5 days.");
        historyCheckBox.setText(AsdmDeviceUtils.getProductName() + " History Metrics"); 

        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, filler", this);
        builder.appendLineWithSpan(historyLabel, 2);
        builder.appendParagraphGap();
        builder.appendLine(historyCheckBox);
        // With the listener attached here, onOpen's setSelected also fires it when the stored
        // value differs from the box, which enables the primary button.
        historyCheckBox.addItemListener(this);
    }
    @Override
    public void onOpen() {
        SystemSettings settings = MainFrameController.currentDevice().getExtraSettings();
        boolean enabled = settings.isAsdmHistoryEnabled();
        historyCheckBox.setSelected(enabled);
        historyCheckBox.requestFocus();
    }
    
    @Override
    public void onUpdate() {
        SystemSettings settings = MainFrameController.currentDevice().getExtraSettings();
        settings.setAsdmHistoryEnabled(historyCheckBox.isSelected());
    }

    @Override
    public boolean isInputValid() {
        // A checkbox has no invalid state, so there is nothing to validate.
        return true;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        getPrimaryButton().setEnabled(true);
    }
}
