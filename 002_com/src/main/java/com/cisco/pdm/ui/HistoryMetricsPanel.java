/*
 * Edits one on/off device attribute, the history-metrics flag, through a checkbox under a wrapped
 * explanatory paragraph. loadData copies the attribute from the main window's device into the
 * checkbox, and saveData writes the checkbox state back. Any toggle of the checkbox enables the
 * apply control.
 */
package com.cisco.pdm.ui;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.ui.config.ConfigPanelBase;
import com.cisco.pdm.ui.config.PageHost;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

public class HistoryMetricsPanel extends ConfigPanelBase implements ItemListener {

    WrappedLabel descriptionText = new WrappedLabel();

    JCheckBox historyCheckBox = new JCheckBox();

    public HistoryMetricsPanel(PageHost owner, ManagerApplet ctx) {
        super(owner, ctx);

        try {
            buildLayout();
            // The text set by buildLayout holds a {0} placeholder and is passed through
            // formatWithProductName only afterwards, so buildLayout must run first. Any exception
            // is printed and construction carries on.
            descriptionText.setText(InputValidator.formatWithProductName(descriptionText.getWrappedText()));
        } catch (Exception x) {
            x.printStackTrace();
        }
    }

    void buildLayout() throws Exception {

        descriptionText.setText(
            "Enable " + AsdmDeviceUtils.getProductName() +
            " history metrics to cause the {0} to store history data for many of the" +
            " statistics that can be displayed using the Monitoring tab."+
            "  With history enabled, you can view statistics over several "+
            "time intervals, including the last 10 minutes, 60 minutes, 12 hours, and 5 days."
        );

        historyCheckBox.setText(AsdmDeviceUtils.getProductName()+" History Metrics");

        // Two columns: the description spans both, and the checkbox sits alone in the first column
        // of the next row.
        FormBuilder b = new FormBuilder("pref, filler", this);

        b.appendSpanning(descriptionText, 2);
        b.nextRow();
        b.appendComponent(historyCheckBox);

        historyCheckBox.addItemListener(this);
    }

    @Override
    public void loadData() {

        boolean isEnabled = AsdmMainWindow.getFirePowerDevice().getAttributes().isAsdmHistoryEnabled();

        // Set after the listener is registered, so a real change of state here fires
        // itemStateChanged and enables the apply control.
        historyCheckBox.setSelected(isEnabled);
        historyCheckBox.requestFocus();
    }

    @Override
    public void saveData() {
        AsdmMainWindow.getFirePowerDevice().getAttributes().setAsdmHistoryEnabled(historyCheckBox.isSelected());
    }

    @Override
    public boolean isDataValid() {
        return true;
    }

    @Override
    public void itemStateChanged(ItemEvent ie) {
        getApplyControl().setEnabled(true);
    }
}
