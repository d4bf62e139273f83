/*
 * Rule-action page that links a service policy rule to a RADIUS accounting inspect map and to
 * connection-limit settings. The combo lists a none entry followed by every key of the device's
 * radius-accounting policy map group. loadRule shows a rule's current inspect action in it, and
 * apply checks that at least one action is configured. populate writes the combo choice and the
 * connection limits back to policyRule, setting locked when anything changed. The Configure button
 * opens a map-selection dialog, then rebuilds the combo and reselects the chosen map.
 */
package com.cisco.pdm.policy.ui;

import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.pdmdata.policy.ClassMap;
import com.cisco.pdm.pdmdata.policy.ConnectionLimits;
import com.cisco.pdm.pdmdata.policy.InspectProtocol;
import com.cisco.pdm.pdmdata.policy.ServicePolicyRule;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.JComponent;

/**
 * Page to configure radius accounting map
 */
public class RadiusAccountingPage extends AbstractRulePanel implements ActionListener {

    /**
     * Combo entry meaning no accounting map; populate and actionPerformed compare against it with
     * equals and turn it into removal or null.
     */
    public static String NONE_LABEL = "--None--";

    private RadiusAccountingPanel view;
    private ConnectionLimitsPage connectionLimits = null;
    String mapName;
    ClassMap currentMap = null;
    /**
     * Key used both to look up and to create the rule's inspect action, so the two paths always
     * agree on it.
     */
    String inspectActionName = "radius-accounting";
    
    public RadiusAccountingPage(ManagerApplet context) {
        super(context);

        // The limits sub-page is built first because its component is embedded in the view.
        connectionLimits = new ConnectionLimitsPage(true);
        view = new RadiusAccountingPanel(connectionLimits.getComponent());
        name = "Rule Actions";
        description = "spr_mgmt_type_traffic_class";
        // Fills the combo once at construction; later refills happen in actionPerformed, which
        // clears the items first.
        populateAccountingMaps();                              
        view.configureButton.addActionListener(this);

    }

    @Override
    public JComponent getComponent() {
        return view;
    }

    @Override
    public void disable() {
        super.disable();

        // If a rule is selected:
        if ((protocolFilter != null)
            && (protocolFilter.getOriginalRule() != null))
            loadRule(protocolFilter.getOriginalRule().getSource());

        // Both branches may run, and when they do this second load overrides the combo and limits
        // set from the original rule.
        if ((serviceFilter != null)
            && (policyRule != null)
            && (policyRule.getDefinition() != null))
            loadRule(policyRule);

    }

    private void loadRule(ServicePolicyRule rule) {
        this.policyRule = rule;
        InspectProtocol ip = rule.getInspectAction(inspectActionName);
        // A missing action and an action without a map name both show the none entry.
        if ((ip == null) || (ip.getInspectMapName() == null))
            view.mapCombo.setSelectedItem(NONE_LABEL);     
        else
            view.mapCombo.setSelectedItem(ip.getInspectMapName());
        ConnectionLimits cl = rule.getConnectionLimits();
        connectionLimits.setValues(cl);
    }

    @Override
    public boolean apply() {
        boolean ok = true;
        InspectProtocol inspectAction = null;
        String selectedName = (String) view.mapCombo.getSelectedItem();

        int changeCount = 0;
        
        // Counts connection-limit edits against the rule; a nonzero count alone is enough for
        // apply to accept a none map choice.
        changeCount += connectionLimits.countChanges(policyRule,ConnectionLimits.RANDOMIZE_ENABLE);
        
        // Example: none selected with zero limit changes is rejected with a warning; choosing any
        // map skips the warning, but the limits page must still report active.
        if (selectedName.equals(NONE_LABEL) && changeCount == 0) {
            StandardDialog2.showMessage(
                this,
                "No rule actions have been configured for this service policy rule.  Please configure at least one rule action for this service policy rule.",
                2);
            ok = false;
        } else {
            ok = connectionLimits.isActive();
        }
        return ok;
    }

    @Override
    public void populate() {
        InspectProtocol inspectAction = policyRule.getInspectAction(inspectActionName);
        String selectedKey = null;

        selectedKey = (String) view.mapCombo.getSelectedItem();

        // Three transitions: add an action when a map is newly chosen, remove it when switched to
        // none, or rename its map when a different one is chosen; an unchanged choice leaves
        // locked as it was.
        if (inspectAction == null && !selectedKey.equals(NONE_LABEL)) {
            policyRule.createInspectAction(inspectActionName, selectedKey);

            locked = true;

        } else if (inspectAction != null && selectedKey.equals(NONE_LABEL)) {
            policyRule.removeObject(inspectAction);
            inspectAction = null;
            locked = true;
        } else if (inspectAction != null && !selectedKey.equals(NONE_LABEL)) {
            String oldName = inspectAction.getInspectMapName();
            if ((selectedKey != null && !selectedKey.equals(oldName))
                || (selectedKey == null && oldName != null)) {
                inspectAction.setInspectMapName(selectedKey);

                locked = true;
            }
        }

        // saveValues sits before the || so it runs even when locked is already true; swapping the
        // operands would skip saving the limits.
        locked = connectionLimits.saveValues(policyRule,ConnectionLimits.RANDOMIZE_DEFAULT) || locked;

}
    @Override
    public void actionPerformed(ActionEvent e) {
        Object src = e.getSource();
        
        String selectedName = (String) view.mapCombo.getSelectedItem();
        // The dialog receives null rather than the none label when no map is selected.
        if (selectedName.equals(NONE_LABEL))
            selectedName = null;
        
        if (src == view.configureButton) {
            InspectRulePanel inspectRulePanel =
                new InspectRulePanel(
                    inspectActionName,          
                    selectedName,
                    false,
                    context);

            inspectRulePanel.refreshForProtocol();

            int value =
                FrameDialog.showDialog(
                    view,                  
                    "Select RADIUS Accounting Map",
                    inspectRulePanel.widgets,
                    inspectRulePanel);

            if (value == FrameDialog.RESULT_OK) {
                String accountingMap = NONE_LABEL;
                
                if (inspectRulePanel.getSelectedKey() != null) {
                    accountingMap = inspectRulePanel.getSelectedKey();
                }
                
                // populateAccountingMaps only appends, so the combo is emptied first; otherwise
                // every entry would appear twice after the refill.
                view.mapCombo.removeAllItems();
                populateAccountingMaps();
                
                // Reselects the dialog's chosen key, or the none entry when the dialog returned no
                // key.
                view.mapCombo.setSelectedItem(accountingMap);
            }
        }

       
}
    
    public void populateAccountingMaps() {
 
        // The none entry always comes first, ahead of the device's map names in enumeration order.
        view.mapCombo.addItem(NONE_LABEL);

        Enumeration e = MainFrameController.currentDevice().getPolicyMapGroup("radius-accounting").getKeyEnumeration();

        while (e.hasMoreElements()) {
            String s = (String) e.nextElement();
            view.mapCombo.addItem(s);
        }
        

      
    }

}
