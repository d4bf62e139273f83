/*
 * Edits a service indicator criterion through one number field. checkMatch requires an integer
 * from 0 to 15 that also passes a default field check, setMatch parses the field into a
 * ServiceIndicatorParam that getCriterion returns, and setCriterion fills the field or clears it
 * when given null.
 */
package com.cisco.pdm.inspect.m3ua;

import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.m3ua.ServiceIndicatorParam;
import com.cisco.pdm.classmap.ui.MatchCriterionEditor;
import com.cisco.pdm.ui.InputValidator;

import javax.swing.JComponent;

class ServiceIndicatorTab extends MatchCriterionEditor.CriterionControl {
    private ServiceIndicatorPanel panel;
    private InspectMatch value;
    
    public ServiceIndicatorTab() {
        super("Service Indicator");
        panel = new ServiceIndicatorPanel();
    }

    @Override
	public void setCriterion(InspectMatch m) {
        if (m == null) { 
        	panel.serviceIndicatorField.setText("");
            return; 
        }
        panel.serviceIndicatorField.setValue(((ServiceIndicatorParam)m).getServiceIndicator());
    }
    
    @Override
	public void setMatch(boolean negate) {
        // Throws NumberFormatException on blank or non-numeric text, so checkMatch has to succeed
        // first.
        int number = Integer.parseInt(panel.serviceIndicatorField.getText().trim());
        value = new ServiceIndicatorParam(number, negate);
    }
    
    @Override
	public InspectMatch getCriterion() { return value; }
    
    @Override
	public boolean checkMatch(boolean negate) {
        // The range check runs first, so an out-of-range value such as 16 is rejected before the
        // default field check.
        if (!InputValidator.validateIntRequired(panel,
        		panel.serviceIndicatorField, 0, 15)) { return false; }
        if (!InputValidator.validateInputFieldDefault(panel,
        		panel.serviceIndicatorField, 7)) { return false; }        
        return true;
    }

    @Override
    public JComponent getComponent() { return panel; }
}
