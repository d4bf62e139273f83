/*
 * Edits per-session translation rules. The constructor registers this object on both direction
 * buttons, gives both service lists option 3, protocols 6 and 17 and one fixed service list, and
 * turns both option fields off. setRule loads an existing rule, or defaults for a new one. save
 * reads the edited range, requires the source and destination protocols to match, and then either
 * inserts a new XlatePerSession at position 0 of the policy container or updates the held rule.
 * The bidirectional flag tracks the buttons and becomes the rule's permit flag.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.nat.ObjectRange;
import com.cisco.pdm.pdmdata.nat.PolicyContainer;
import com.cisco.pdm.pdmdata.nat.PortDefinition;
import com.cisco.pdm.pdmdata.nat.ServiceObject;
import com.cisco.pdm.pdmdata.nat.ServiceObject2;
import com.cisco.pdm.pdmdata.nat.XlatePerSession;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.widgets.OrderableListListener;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

public final class SessionNatRuleDialog extends BaseRulePanel implements OrderableListListener, ItemListener {
    /**
     * The operation passed to setRule; only operation 4 keeps the rule for in-place editing.
     */
    int operation;

    /**
     * Kept in step with the direction buttons by itemStateChanged, and written as the permit flag
     * on save.
     */
    boolean bidirectional = false;
    /**
     * Non-null only after setRule with operation 4; save then updates this rule instead of
     * inserting a new one.
     */
    RuleHolder rule = null;

    public SessionNatRuleDialog(int ruleType, Firewall firewall, ManagerApplet context) {
        super(ruleType, firewall, context, false, false, 262151);
        bidirectionalButton.addItemListener(this);
        unidirectionalButton.addItemListener(this);
        sourceList.setOption(3);
        destinationList.setOption(3);
        sourceList.setProtocols(new int[]{6, 17});
        destinationList.setProtocols(new int[]{6, 17});
        // The same list object is handed to both service lists.
        List list = createServiceList();
        sourceList.setItems(list);
        destinationList.setItems(list);
        sourceOption.setOption(false);
        destinationOption.setOption(false);
    }

    /**
     * Builds the fixed service entries offered by both lists; each one is a ServiceObject2 whose
     * first argument is 1.
     */
    private List<ServiceObject> createServiceList() {
        List list = new ArrayList();
        list.add(new ServiceObject2(1, 51));
        list.add(new ServiceObject2(1, 88));
        list.add(new ServiceObject2(1, 50));
        list.add(new ServiceObject2(1, 47));
        list.add(new ServiceObject2(1, 1));
        list.add(new ServiceObject2(1, 58));
        list.add(new ServiceObject2(1, 2));
        list.add(new ServiceObject2(1, 9));
        list.add(new ServiceObject2(1, 0));
        list.add(new ServiceObject2(1, 4));
        list.add(new ServiceObject2(1, 50));
        list.add(new ServiceObject2(1, 94));
        list.add(new ServiceObject2(1, 89));
        list.add(new ServiceObject2(1, 108));
        list.add(new ServiceObject2(1, 103));
        list.add(new ServiceObject2(1, 47));
        list.add(new ServiceObject2(1, 109));

        return list;
    }

    /**
     * Recomputed from both buttons on every change rather than from the event, so the flag is true
     * only when bidirectional is selected and unidirectional is not.
     */
    @Override
    public void itemStateChanged(ItemEvent itemEvent) {
        bidirectional = bidirectionalButton.isSelected() && !unidirectionalButton.isSelected();
    }

    /**
     * With a rule, a non-permit translation selects unidirectional and a permit one selects
     * bidirectional, and the fields are filled from the translation's range. With an operation
     * other than 4, the fields still load but save inserts a new rule. Without a rule,
     * bidirectional is selected, the fields reset and both lists default to ANY_PORT.
     */
    public void setRule(int operation, RuleHolder rule) {
        this.operation = operation;
        if(operation == 4) {
            this.rule = rule;
        }
        if(rule != null) {
            XlatePerSession xlatePerSession = rule.translation;

            if(!xlatePerSession.isPermit()) unidirectionalButton.setSelected(true);
            else bidirectionalButton.setSelected(true);

            fillObject(null, (ObjectRange) xlatePerSession.getValue());
        } else {
            bidirectionalButton.setSelected(true);
            fillFields(null, null, false, true);
            sourceList.setDefaultValue(PortDefinition.ANY_PORT);
            destinationList.setDefaultValue(PortDefinition.ANY_PORT);
        }
    }

    /**
     * Returns false when the form yields no range or the protocols differ. Each side's protocol
     * comes from a PortDefinition, or otherwise from a ServiceObject2. For example, a source of 6
     * and a destination of 17 shows the mismatch error and saves nothing.
     */
    @Override
    public boolean save() {
        PolicyContainer policyContainer = firewall.getPolicyContainer();
        ObjectRange diff = readObject();
        if(diff == null) {
            return false;
        }

        int srcProtocol;
        if(diff.getSource() instanceof PortDefinition) {
            PortDefinition rangeItem = (PortDefinition) diff.getSource();
            srcProtocol = rangeItem.getProtocolNumber();
        } else {
            ServiceObject2 serviceObject = (ServiceObject2) diff.getSource();
            srcProtocol = serviceObject.getProtocolNumber();
        }

        int dstProtocol;
        if(diff.getDestination() instanceof PortDefinition) {
            PortDefinition rangeItem = (PortDefinition) diff.getDestination();
            dstProtocol = rangeItem.getProtocolNumber();
        } else {
            ServiceObject2 serviceObject = (ServiceObject2) diff.getDestination();
            dstProtocol = serviceObject.getProtocolNumber();
        }

        if(srcProtocol != dstProtocol) {
            JOptionPane.showMessageDialog(this, "Source protocol and destination protocol have to match.", "Service Protocol Mismatch", JOptionPane.ERROR_MESSAGE);
            return false;
        }

        XlatePerSession xlatePerSession = new XlatePerSession(diff);
        xlatePerSession.setPermit(bidirectional);

        // New rules go to index 0 of the policy container; a held rule gets the new policy and
        // permit flag in place.
        if(rule == null) {
            policyContainer.insertObject(xlatePerSession, 0);
        } else {
            rule.translation.setPolicy(diff, xlatePerSession);
            rule.translation.setPermit(bidirectional);
        }
        return true;
    }

    @Override
    public boolean isCancellable()  {
        return true;
    }

    @Override
    public String getHelpId() { return "session_nat_rule"; }
}
