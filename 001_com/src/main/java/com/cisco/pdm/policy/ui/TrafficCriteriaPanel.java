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

/**
 * Criteria page for management class maps. It offers only name, description and direction, and
 * allows one match criterion at a time.
 */
public class TrafficCriteriaPanel extends TrafficClassCriteriaPage {
    public TrafficCriteriaPanel(ManagerApplet context) {
        super(context);
        
        name = "Traffic Classification Criteria";
        description = "";
    }
    @Override
    public void disable() {
        // Hides every criteria row this page does not offer, then reuses the placeholder's cell
        // for the name label.
        super.disable();
        
        ExtendedFormBuilder.setRowVisible(panel.headerLabel, false);
        ExtendedFormBuilder.setRowVisible(panel.vlanLabel, false);
        ExtendedFormBuilder.setRowVisible(panel.protocolLabel, false);
        ExtendedFormBuilder.setRowVisible(panel.addressLabel, false);
        ExtendedFormBuilder.setRowVisible(panel.portLabel, false);
        ExtendedFormBuilder.setRowVisible(panel.dscpLabel, false);
        ExtendedFormBuilder.setRowVisible(panel.cosLabel, false);
        ExtendedFormBuilder.setRowVisible(panel.ttlLabel, false);
        
        panel.placeholder.setVisible(false);
        
        // move the name label into the placeholder slot:
        
        Container parent = panel.placeholder.getParent();
        // Takes the placeholder's FormLayout constraints so the name label lands in exactly that
        // cell. This requires the parent to use FormLayout.
        CellConstraints cc = ((FormLayout)parent.getLayout()).getConstraints(panel.placeholder);
        parent.add(panel.nameLabel, cc);
        panel.nameField.setName(panel.nameLabel.getText());
        
        // remove the borders:
        
        panel.inputPanel.setBorder(null);
        panel.outputPanel.setBorder(null);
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
        // Direction flags: 1 for input, 4 for output. Exactly one is set: an unchecked input box
        // always yields 4.
        int direction = 0;    
        ClassMap classMap;
        
        String mapName = panel.nameField.getText().trim();
        
        // A new ClassMap is built on every populate, using the trimmed name and description.
        classMap = new ClassMap(mapName, true);
        classMap.setDescription(panel.descriptionField.getText().trim());
        ServicePolicyRule rule = new ServicePolicyRule(classMap);
        if (panel.inputCheck.isSelected()) {
            direction |= 1;
        } else { 
            direction |= 4;
        }
        
        protocolFilter.setPolicyMap(classMap);
        protocolFilter.setClassMap(rule);
        protocolFilter.setDirection(direction);

    }
    @Override
    public void actionPerformed(ActionEvent e) {
        // Every action source for this listener is expected to be a JCheckBox.
        JCheckBox cb = (JCheckBox)e.getSource();
        
        // Only one match criterion is allowed, so the click that made a second selection is
        // undone.
        if (countSelectedCriteria() > 1) {
            StandardDialog2.showMessage(
                panel,
            "You cannot select more than one traffic match criteria for management type class maps.", 
            0);
            cb.setSelected(false);
            
        } else {
            // Uses the same flag values as populate. Any other checkbox leaves flag at 0, so the
            // service filter is left untouched.
            int flag = 0;
            if (cb == panel.inputCheck) {
                flag = 1;
            } else if (cb == panel.outputCheck) {
                flag = 4;
            }
            if (flag != 0 && serviceFilter != null)
                serviceFilter.setDirectionSelected(flag, cb.isSelected());
        }
    }
    
}
