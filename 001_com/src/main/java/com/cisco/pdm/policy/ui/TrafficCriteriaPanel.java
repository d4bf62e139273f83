/*
 * Reduced traffic-classification page that hides most criteria rows of the inherited panel. Only a
 * class name, a description and the source/destination or port criteria remain. populate builds a
 * new ClassMap and ServicePolicyRule from the name and description and hands them to
 * protocolFilter with a direction flag. actionPerformed allows only one criterion checkbox at a
 * time.
 */
package com.cisco.pdm.policy.ui;

import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.pdmdata.policy.ClassMap;
import com.cisco.pdm.pdmdata.policy.ServicePolicyRule;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

public class TrafficCriteriaPanel extends TrafficClassCriteriaPage {
    public TrafficCriteriaPanel(ManagerApplet context) {
        super(context);
        
        name = "Traffic Classification Criteria";
        description = "";
    }
    @Override
    public void disable() {
        super.disable();
        
        // Rows are hidden rather than removed, so the inherited layout and fields stay intact.
        ExtendedFormBuilder.setRowVisible(panel.defaultInspectionCheck, false);
        ExtendedFormBuilder.setRowVisible(panel.tunnelGroupCheck, false);
        ExtendedFormBuilder.setRowVisible(panel.rtpCheck, false);
        ExtendedFormBuilder.setRowVisible(panel.dscpCheck, false);
        ExtendedFormBuilder.setRowVisible(panel.precedenceCheck, false);
        ExtendedFormBuilder.setRowVisible(panel.anyTrafficCheck, false);
        ExtendedFormBuilder.setRowVisible(panel.addRulePanel, false);
        ExtendedFormBuilder.setRowVisible(panel.ruleNote, false);
        ExtendedFormBuilder.setRowVisible(panel.useExistingPanel, false);
        ExtendedFormBuilder.setRowVisible(panel.defaultPanel, false);
        
        panel.newClassRadio.setVisible(false);
        
        // move the name label into the placeholder slot:
        
        Container parent = panel.newClassRadio.getParent();
        // The hidden radio's cell constraints are reused so the name label takes its grid cell;
        // this cast needs the parent to use FormLayout.
        CellConstraints cc = ((FormLayout)parent.getLayout()).getConstraints(panel.newClassRadio);
        parent.add(panel.nameLabel, cc);
        // The name field gets the label's text as its component name.
        panel.newClassNameField.setName(panel.nameLabel.getText());
        
        // remove the borders:
        
        panel.descriptionLabel.setBorder(null);
        panel.criteriaPanel.setBorder(null);
    }
    @Override
    public JComponent getComponent() {
        return panel;
    }
    @Override
    public boolean apply() {
        return super.apply();
    }
    @Override
    public void populate() {
        // Direction is 1 when source/destination is selected and 4 otherwise; the value is passed
        // on as the edit flags.
        int direction = 0;    
        ClassMap classMap;
        
        // Name and description are trimmed of surrounding spaces before use.
        String mapName = panel.newClassNameField.getText().trim();
        
        classMap = new ClassMap(mapName, true);
        classMap.setDescription(panel.descriptionField.getText().trim());
        ServicePolicyRule rule = new ServicePolicyRule(classMap);
        if (panel.sourceDestCheck.isSelected()) {
            direction |= 1;
        } else { 
            direction |= 4;
        }
        
        protocolFilter.setPolicyMap(classMap);
        protocolFilter.setClassMap(rule);
        protocolFilter.setEditFlags(direction);

    }
    @Override
    public void actionPerformed(ActionEvent e) {
        JCheckBox cb = (JCheckBox)e.getSource();
        
        // More than one criterion is refused and the box just clicked is unticked, so at most one
        // stays selected.
        if (countSelectedCriteria() > 1) {
            StandardDialog2.showMessage(
                panel,
            "You cannot select more than one traffic match criteria for management type class maps.", 
            0);
            cb.setSelected(false);
            
        } else {
            // Example: ticking only the port box gives flag 4 and calls setFeatureTabs(4, true);
            // any box other than these two gives 0 and changes no tabs.
            int flag = 0;
            if (cb == panel.sourceDestCheck) {
                flag = 1;
            } else if (cb == panel.portCheck) {
                flag = 4;
            }
            if (flag != 0 && serviceFilter != null)
                serviceFilter.setFeatureTabs(flag, cb.isSelected());
        }
    }
    
}
