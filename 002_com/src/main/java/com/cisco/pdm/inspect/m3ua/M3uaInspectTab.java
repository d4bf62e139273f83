/*
 * Builds a two-tab editor, Parameters and Inspections, where the inspection editor receives the
 * same settings tab so it can read the selected SS7 variant. isValid blocks certain variant
 * changes while point codes exist and puts the combo back to the saved variant. It then requires
 * both timeout fields to validate.
 */
package com.cisco.pdm.inspect.m3ua;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.classmap.ui.MatchCriteriaTabs;
import com.cisco.pdm.ui.MessageDialogs;

import java.util.List;

public class M3uaInspectTab extends MatchCriteriaTabs {
    /**
     * The one settings tab shared by the Parameters tab and the inspection editor.
     */
    M3uaSettingsTab paramsPanel = new M3uaSettingsTab();
    M3uaInspectionEditor inspectionsPanel;

    public M3uaInspectTab(ManagerApplet context) {
        super(context);
        inspectionsPanel = new M3uaInspectionEditor(context, paramsPanel);
        super.addTab("Parameters", paramsPanel);
        super.addTab("Inspections", inspectionsPanel);
    }

    @Override
    public boolean isValid() {
        // Point codes come from the saved config, not from the form being edited.
        List pointCodes = this.paramsPanel.config.getPointCodes();
        // variant switches that change the point code format
        boolean ansiprevious = this.paramsPanel.config.getVariant().equals("ANSI") && this.paramsPanel.panel.ss7Variant.getSelectedItem().equals("ITU");
        boolean japanprevious = this.paramsPanel.config.getVariant().equals("JAPAN") && this.paramsPanel.panel.ss7Variant.getSelectedItem().equals("ITU");
        boolean ansij = this.paramsPanel.config.getVariant().equals("ANSI") && this.paramsPanel.panel.ss7Variant.getSelectedItem().equals("JAPAN");
        boolean chinaj = this.paramsPanel.config.getVariant().equals("CHINA") && this.paramsPanel.panel.ss7Variant.getSelectedItem().equals("JAPAN");
        boolean chinai = this.paramsPanel.config.getVariant().equals("CHINA") && this.paramsPanel.panel.ss7Variant.getSelectedItem().equals("ITU");
        boolean itu = this.paramsPanel.config.getVariant().equals("ITU") && this.paramsPanel.panel.ss7Variant.getSelectedItem().equals("JAPAN");
        // True for six saved-to-selected changes: ANSI to ITU, JAPAN to ITU, ANSI to JAPAN, CHINA
        // to JAPAN, CHINA to ITU and ITU to JAPAN. Other changes, such as ITU to ANSI, leave it
        // false.
        boolean FLAG = (ansiprevious || ansij || chinaj || chinai || japanprevious || itu) ? true : false;
        // For example, saved ANSI, selected ITU and one point code show the message, revert the
        // combo to ANSI and return false.
        if(!pointCodes.isEmpty() && FLAG) {
            MessageDialogs.showMessage(this, "OPC/DPC ranges under Inspections tab are based on the selected SS7 variant. Please delete all the OPC/DPC related configurations before changing the variant", 2);
            this.paramsPanel.panel.ss7Variant.setSelectedItem(this.paramsPanel.config.getVariant());
            return false;
        } else if(!this.paramsPanel.panel.sessionTimeout.validateInput()) {
            return false;
        } else if(!this.paramsPanel.panel.endpointTimeout.validateInput()) {
            return false;
        } else {
            return true;
        }
    }
}
