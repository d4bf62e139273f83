/*
 * Edits a DPC match as three integers (zone, region and SP), whose allowed ranges depend on the
 * SS7 variant currently selected in the settings panel given to the constructor. checkMatch
 * validates the fields against that variant's bounds. setMatch parses them into a DpcPointCode
 * held in cachedValue, and getCriterion returns it. setCriterion fills the fields from a
 * DpcPointCode's network, cluster and member, or on null clears them and refreshes the range
 * hints.
 */
package com.cisco.pdm.inspect.m3ua;

import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.m3ua.DpcPointCode;
import com.cisco.pdm.pdmdata.m3ua.M3uaConfig;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.classmap.ui.MatchCriterionEditor;

import javax.swing.JComponent;

class DpcPanel extends MatchCriterionEditor.CriterionControl {
    private DpcRangePanel fieldsPanel;
    /**
     * Read each time hints or checks run, so they follow whatever variant is selected at that
     * moment.
     */
    M3uaSettingsPanel variantSource;
    private InspectMatch cachedValue;
    /**
     * Hint texts whose bounds match the ranges checkMatch applies for each variant.
     */
    String range0to7Hint = "(0-7)";
    String range0to255Hint = "(0-255)";
    String range0to31Hint = "(0-31)";
    String range0to15Hint = "(0-15)";
    String range0to127Hint = "(0-127)";

    public DpcPanel(M3uaSettingsTab settings) {
        super("DPC");
        // The settings tab's component must be an M3uaSettingsPanel, or this cast throws
        // ClassCastException.
        this.variantSource = (M3uaSettingsPanel)settings.getComponent();
        this.fieldsPanel = new DpcRangePanel();
    }

    @Override
    public void setCriterion(InspectMatch value) {
        if ( value == null )
        {
            fieldsPanel.dpcZoneRange.setText("");
            fieldsPanel.dpcRegionRange.setText("");
            fieldsPanel.dpcSpRange.setText("");
            // Hints are refreshed only on this reset path. Loading a value leaves them as they
            // were.
            updateRangeHints();
            return;
        }
        else
        {
            // A non-null value must be a DpcPointCode. Network goes to zone, cluster to region,
            // and member to SP.
            fieldsPanel.dpcZoneRange.setIntValue(((DpcPointCode) value).getNetwork());
            fieldsPanel.dpcRegionRange.setIntValue(((DpcPointCode) value).getCluster());
            fieldsPanel.dpcSpRange.setIntValue(((DpcPointCode) value).getMember());
        }
    }

    /**
     * Identity tests against VARIANTS: index 0 gives 0-7/0-255/0-7, indexes 1 and 3 give 0-255 for
     * all three, and index 2 gives 0-31/0-15/0-127. Any other selection leaves the hints
     * unchanged.
     */
    private void updateRangeHints() {
        if(this.variantSource.ss7Variant.getSelectedItem() == M3uaConfig.VARIANTS[0]) {
            this.fieldsPanel.zoneHint.setText(this.range0to7Hint);
            this.fieldsPanel.regionHint.setText(this.range0to255Hint);
            this.fieldsPanel.spHint.setText(this.range0to7Hint);
        } else if(this.variantSource.ss7Variant.getSelectedItem() == M3uaConfig.VARIANTS[1]) {
            this.fieldsPanel.zoneHint.setText(this.range0to255Hint);
            this.fieldsPanel.regionHint.setText(this.range0to255Hint);
            this.fieldsPanel.spHint.setText(this.range0to255Hint);
        } else if(this.variantSource.ss7Variant.getSelectedItem() == M3uaConfig.VARIANTS[2]) {
            this.fieldsPanel.zoneHint.setText(this.range0to31Hint);
            this.fieldsPanel.regionHint.setText(this.range0to15Hint);
            this.fieldsPanel.spHint.setText(this.range0to127Hint);
        } else if(this.variantSource.ss7Variant.getSelectedItem() == M3uaConfig.VARIANTS[3]) {
            this.fieldsPanel.zoneHint.setText(this.range0to255Hint);
            this.fieldsPanel.regionHint.setText(this.range0to255Hint);
            this.fieldsPanel.spHint.setText(this.range0to255Hint);
        }

    }

    @Override
    public void setMatch(boolean strict) {
        // Integer.parseInt throws NumberFormatException on empty or non-numeric text, so all three
        // fields must hold integers before this runs.
        int zone = Integer.parseInt(this.fieldsPanel.dpcZoneRange.getText().trim());
        int region = Integer.parseInt(this.fieldsPanel.dpcRegionRange.getText().trim());
        int sp = Integer.parseInt(this.fieldsPanel.dpcSpRange.getText().trim());
        this.cachedValue = new DpcPointCode(zone, region, sp, strict);
    }

    @Override
    public InspectMatch getCriterion() {
        return this.cachedValue;
    }

    @Override
    public boolean checkMatch(boolean strict) {
        this.fieldsPanel.dpcZoneRange.getText().trim();
        this.fieldsPanel.dpcRegionRange.getText().trim();
        this.fieldsPanel.dpcSpRange.getText().trim();
        // Because the three checks are joined with &&, this branch returns false only when all
        // three fields fail the default check. Otherwise the variant-specific range checks below
        // decide.
        if(!InputValidator.validateInputFieldDefault(this.fieldsPanel, this.fieldsPanel.dpcZoneRange, 7) && !InputValidator.validateInputFieldDefault(this.fieldsPanel, this.fieldsPanel.dpcRegionRange, 7) && !InputValidator.validateInputFieldDefault(this.fieldsPanel, this.fieldsPanel.dpcSpRange, 7)) {
            return false;
        } else if(this.variantSource.ss7Variant.getSelectedItem() == M3uaConfig.VARIANTS[0] && (!InputValidator.validateIntRequired(this.fieldsPanel, this.fieldsPanel.dpcZoneRange, 0, 7) || !InputValidator.validateIntRequired(this.fieldsPanel, this.fieldsPanel.dpcRegionRange, 0, 255) || !InputValidator.validateIntRequired(this.fieldsPanel, this.fieldsPanel.dpcSpRange, 0, 7))) {
            return false;
        } else if(this.variantSource.ss7Variant.getSelectedItem() == M3uaConfig.VARIANTS[1] && (!InputValidator.validateIntRequired(this.fieldsPanel, this.fieldsPanel.dpcZoneRange, 0, 255) || !InputValidator.validateIntRequired(this.fieldsPanel, this.fieldsPanel.dpcRegionRange, 0, 255) || !InputValidator.validateIntRequired(this.fieldsPanel, this.fieldsPanel.dpcSpRange, 0, 255))) {
            return false;
        } else if(this.variantSource.ss7Variant.getSelectedItem() == M3uaConfig.VARIANTS[3] && (!InputValidator.validateIntRequired(this.fieldsPanel, this.fieldsPanel.dpcZoneRange, 0, 255) || !InputValidator.validateIntRequired(this.fieldsPanel, this.fieldsPanel.dpcRegionRange, 0, 255) || !InputValidator.validateIntRequired(this.fieldsPanel, this.fieldsPanel.dpcSpRange, 0, 255))) {
            return false;
        } else if(this.variantSource.ss7Variant.getSelectedItem() == M3uaConfig.VARIANTS[2] && (!InputValidator.validateIntRequired(this.fieldsPanel, this.fieldsPanel.dpcZoneRange, 0, 31) || !InputValidator.validateIntRequired(this.fieldsPanel, this.fieldsPanel.dpcRegionRange, 0, 15) || !InputValidator.validateIntRequired(this.fieldsPanel, this.fieldsPanel.dpcSpRange, 0, 127))) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public JComponent getComponent() {
        return this.fieldsPanel;
    }
}
