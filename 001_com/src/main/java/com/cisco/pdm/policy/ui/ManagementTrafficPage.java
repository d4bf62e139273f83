/*
 * Adapts the traffic-match tab for management classmaps. disable() hides the criteria and fields
 * that do not apply. actionPerformed lets the user keep only one criterion checked and switches
 * the matching feature tabs on serviceFilter. populate, apply and getComponent defer to the base
 * tab and its form.
 */
package com.cisco.pdm.policy.ui;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

public class ManagementTrafficPage extends TrafficMatchTab {

    public ManagementTrafficPage(ManagerApplet applet) {
        super(applet);
        name = "Management Traffic Classification";
        description = "edit_rule_traffic_match_tab";
    }

    //
    // Hide the controls not used for management traffic.
    //
    @Override
    public void disable() {
        // Hiding after super.disable() means these six controls end up hidden whatever the base
        // call set.
        super.disable();
        form.defaultInspectionCheckBox.setVisible(false);
        form.anyTrafficCheckBox.setVisible(false);
        form.rtpRangeCheckBox.setVisible(false);

        form.dscpCheckBox.setVisible(false);
        form.ipPrecedenceCheckBox.setVisible(false);
        form.descriptionField.setVisible(false);
    }

    @Override
    public void populate() {
        super.populate();
    }

    @Override
    public boolean apply() {
        return super.apply();
    }

    @Override
    public JComponent getComponent() {
        return form;
    }

    //
    // We need to enable the proper set of notebook pages to correspond to the proper traffic match
    // criteria being selected.
    //
    @Override
    public void actionPerformed(ActionEvent ev) {
        JCheckBox cb = (JCheckBox) ev.getSource();

        // When more than one criterion is checked, the box that raised the event is unchecked
        // again, and the method returns before any tab change.
        if (countSelected() > 1) {
            StandardDialog2.showLevelMessage(form,
                    "You cannot select more than one traffic match criteria for management type classmaps.",
                    0);
            cb.setSelected(false);
            return;
        }

        // Only the source/destination box (type 1) and the TCP/UDP port box (type 4) map to a tab
        // type. Any other box leaves 0, which skips setFeatureTabs. The box's new checked state
        // turns those tabs on or off.
        int dialogTypeToActivate = 0;
        if (cb == form.sourceDestCheckBox)
            dialogTypeToActivate = 1;
        else if (cb == form.tcpUdpPortCheckBox)
            dialogTypeToActivate = 4;

        if (dialogTypeToActivate != 0 && serviceFilter != null)
            serviceFilter.setFeatureTabs(dialogTypeToActivate, cb.isSelected());
    }
}
