/*
 * Edits an OPC point-code criterion through three number fields: zone, region and SP. Their valid
 * ranges depend on the SS7 variant chosen in the settings panel, which it reaches through the
 * settings tab passed in. checkMatch validates the fields against those ranges, and setMatch then
 * parses them into an OpcPointCode that getCriterion returns. setCriterion fills the fields from
 * an existing code, or clears them and refreshes the hints.
 */
package com.cisco.pdm.inspect.m3ua;

import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.m3ua.M3uaConfig;
import com.cisco.pdm.pdmdata.m3ua.OpcPointCode;
import com.cisco.pdm.classmap.ui.MatchCriterionEditor;
import com.cisco.pdm.ui.InputValidator;

import javax.swing.JComponent;

class OpcTab extends MatchCriterionEditor.CriterionControl {
	private OpcRangePanel panel;
    M3uaSettingsPanel parentTab;
    private InspectMatch value;
    /**
     * Hint texts shown beside the fields; updateRangeHints picks them for each variant.
     */
    String hint0to7 = "(0-7)";
    String hint0to255 = "(0-255)";
    String hint0to31 = "(0-31)";
    String hint0to15 = "(0-15)";
    String hint0to127 = "(0-127)";

    public OpcTab(M3uaSettingsTab s) {
        super("OPC");
        // Keeps the settings panel rather than the tab, so each check reads the variant selected
        // at that moment; the cast relies on the tab's getComponent returning its
        // M3uaSettingsPanel.
        parentTab = (M3uaSettingsPanel) s.getComponent();
        panel = new OpcRangePanel();
    }
    
    @Override
    public void setCriterion(InspectMatch m) {
        // A null criterion clears the fields and sets the hints for the current variant.
        if (m == null) {
        	panel.zoneRange.setText("");
        	panel.regionRange.setText("");
        	panel.spRange.setText("");
        	updateRangeHints();
        	return;
        }
        // The stored code's network, cluster and member fill zone, region and SP, in that order.
        panel.zoneRange.setValue(((OpcPointCode)m).getNetwork());
        panel.regionRange.setValue(((OpcPointCode)m).getCluster());
        panel.spRange.setValue(((OpcPointCode)m).getMember());
    }
    
    // Shows the allowed ranges for the SS7 variant selected in the settings panel.
    private void updateRangeHints() {
    	// Compares with == against the VARIANTS entries, which matches because the chooser's model
    	// is built from that same array; with no match, the labels keep their old text. Example:
    	// VARIANTS[2] shows 0-31, 0-15 and 0-127.
    	if(parentTab.ss7Variant.getSelectedItem() ==  M3uaConfig.VARIANTS[0]) {
    		panel.zoneUnitLabel.setText(hint0to7);
        	panel.regionUnitLabel.setText(hint0to255);
        	panel.spUnitLabel.setText(hint0to7);
    	} else if(parentTab.ss7Variant.getSelectedItem() ==  M3uaConfig.VARIANTS[1]) {
    		panel.zoneUnitLabel.setText(hint0to255);
        	panel.regionUnitLabel.setText(hint0to255);
        	panel.spUnitLabel.setText(hint0to255);
    	} else if(parentTab.ss7Variant.getSelectedItem() ==  M3uaConfig.VARIANTS[2]) {
    		panel.zoneUnitLabel.setText(hint0to31);
        	panel.regionUnitLabel.setText(hint0to15);
        	panel.spUnitLabel.setText(hint0to127);
    	} else if(parentTab.ss7Variant.getSelectedItem() ==  M3uaConfig.VARIANTS[3]) {
    		panel.zoneUnitLabel.setText(hint0to255);
        	panel.regionUnitLabel.setText(hint0to255);
        	panel.spUnitLabel.setText(hint0to255);
    	}
    }

    @Override
	public void setMatch(boolean negate) {
        // Call only after checkMatch has returned true, because this throws NumberFormatException
        // on empty or non-numeric text.
        int zone = Integer.parseInt(panel.zoneRange.getText().trim());
        int region = Integer.parseInt(panel.regionRange.getText().trim());
        int sp = Integer.parseInt(panel.spRange.getText().trim());
        value = new OpcPointCode(zone, region, sp, negate);
    }
    
    @Override
	public InspectMatch getCriterion() {
        return value;
    }
    
    @Override
	public boolean checkMatch(boolean negate) {
    	
    	String zone = panel.zoneRange.getText().trim();
    	String region = panel.regionRange.getText().trim();
    	String sp = panel.spRange.getText().trim();
    	
    	if (!InputValidator.validateInputFieldDefault(panel, panel.zoneRange, 7) && !InputValidator.validateInputFieldDefault(panel, panel.regionRange, 7) && !InputValidator.validateInputFieldDefault(panel, panel.spRange, 7)) {
            return false;
        }
    	// Ranges per variant: VARIANTS[0] allows zone 0-7, region 0-255 and SP 0-7; VARIANTS[1]
    	// and VARIANTS[3] allow 0-255 for all three; VARIANTS[2] allows 0-31, 0-15 and 0-127.
    	// Checks stop at the first failing field, so zone 8 under VARIANTS[0] fails before region
    	// is read.
    	if(parentTab.ss7Variant.getSelectedItem() ==  M3uaConfig.VARIANTS[0]) {
    		if (!InputValidator.validateIntRequired(panel, panel.zoneRange, 0, 7)  || !InputValidator.validateIntRequired(panel, panel.regionRange, 0, 255)  ||  !InputValidator.validateIntRequired(panel, panel.spRange, 0, 7)) {
                return false;
            }
    	} else if(parentTab.ss7Variant.getSelectedItem() ==  M3uaConfig.VARIANTS[1]) {
    		if (!InputValidator.validateIntRequired(panel, panel.zoneRange, 0, 255) || !InputValidator.validateIntRequired(panel, panel.regionRange, 0, 255)  ||  !InputValidator.validateIntRequired(panel, panel.spRange, 0, 255)) {
                return false;
            }
    	} else if(parentTab.ss7Variant.getSelectedItem() ==  M3uaConfig.VARIANTS[3]) {
    		if (!InputValidator.validateIntRequired(panel, panel.zoneRange, 0, 255)  || !InputValidator.validateIntRequired(panel, panel.regionRange, 0, 255)  || !InputValidator.validateIntRequired(panel, panel.spRange, 0, 255)) {
                return false;
            }
    	} else if(parentTab.ss7Variant.getSelectedItem() ==  M3uaConfig.VARIANTS[2]) {
    		if (!InputValidator.validateIntRequired(panel, panel.zoneRange, 0, 31)  || !InputValidator.validateIntRequired(panel, panel.regionRange, 0, 15)  || !InputValidator.validateIntRequired(panel, panel.spRange, 0, 127)) {
                return false;
            }
    	}
        return true;
    }

    @Override
	public JComponent getComponent() {
		return panel;
	}
}
