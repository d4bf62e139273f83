/*
 * Binds an inherit check box, a combo box and a manage button to the split-tunnel network list
 * setting of a group policy, and offers access-list names as the choices. reloadItems fills the
 * combo from the current device's access lists. pickItem opens the ACL Manager dialog, then
 * rebuilds the list and returns the chosen name. Both methods read the device through
 * MainFrameController.currentDevice() at call time, so the items follow whichever device is
 * current.
 */
package com.cisco.pdm.vpn.grouppolicy.ui;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.nat.AclManagerPanel;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessList;
import com.cisco.pdm.pdmdata.accesslist.AccessListManager;
import com.cisco.pdm.pdmdata.accesslist.AclEntryList;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.b.ab.grouppolicy.widget.AbstractComboBinding;
import com.cisco.pdm.ui.db.FrameDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;

/**
 * Inheritable setting widget for choosing an access list of a Group Policy.
 */
public class AclPolicyEditor extends AbstractComboBinding
{
    public AclPolicyEditor (JCheckBox inheritBox, JComboBox combo, JButton button, ManagerApplet parent)
    {
        super(inheritBox, combo, button, parent);
    }

    /**
     * The setting is reached through the policy's required attributes and then its client
     * attributes; obj must be a GroupPolicy or the cast throws.
     */
    @Override
    protected Setting selectState (Object obj)
    {
        return ((GroupPolicy) obj).getRequiredAttributes().getClientAttributes().getSplitTunnelNetworkList();
    }

    @Override
    protected void reloadItems ()
    {
        // The items are rebuilt from scratch, so "-- None --" is always the first entry and the
        // sorted names follow it.
        comboBox.removeAllItems();
        comboBox.addItem("-- None --");

        Firewall cfg = MainFrameController.currentDevice();
        List<String> aclNames = new ArrayList<String>();

        // add primary-table access lists that have no matching references
        Vector<String> matches = new Vector<String>();
        for (AclEntryList entryList : cfg.getAccessListManager().objectsOfType(AccessListManager.TYPE_STANDARD)) {
            // The vector is reused, so it is cleared before each dispatch; otherwise a match found
            // for one list would keep every later list out.
            matches.removeAllElements();
            cfg.getCommandRegistry().getWebvpnSettings().dispatch(2, entryList.getName(), matches);
            if (matches.size() == 0) {
                aclNames.add(entryList.getName());
            }
        }

        // add the remaining extended access lists
        for (ExtendedAccessList acl : cfg.getExtendedAccessLists().getPrimaryArray()) {
            if (!acl.isWebType() && !acl.isEtherType()) {
                aclNames.add(acl.getName());
            }
        }

        // Sorting uses String natural order, which is case-sensitive: "Zeta" sorts before "alpha".
        if (aclNames.size() > 0) {
            Collections.sort(aclNames);
            for (String name: aclNames) {
                comboBox.addItem(name);
            }
        }
    }

    @Override
    protected Object pickItem (Object currentItem)
    {
        String selectedName = (String) comboBox.getSelectedItem();

        // init ACL Manager to reflect a previous selection
        AclManagerPanel panel = new AclManagerPanel(getContext());
        // A null selection or the placeholder skips preselection, so the manager opens on its
        // default tab.
        if (selectedName != null && !selectedName.equals("-- None --")) {
            AclEntryList edited = MainFrameController.currentDevice().getAccessListManager().findObject(selectedName);
            if (edited == null) {
                edited = MainFrameController.currentDevice().getExtendedAccessLists().findPrimary(selectedName);
            }

            // The name is looked up first among the manager's access lists and then among the
            // primary extended lists. Tab 1 is preselected only when the found list's size equals
            // AccessListManager.TYPE_SERVICE; otherwise tab 0 is used, including when no list is
            // found.
            if (edited != null && edited.size() == AccessListManager.TYPE_SERVICE) {
                panel.selectTab(1, selectedName);
            } else {
                panel.selectTab(0, selectedName);
            }
        }

        int rv = FrameDialog.showDialog(comboBox, "ACL Manager", panel.getComponent2(), panel);
        // Cancel, or OK with a null or empty name, keeps the previous selection; for example, with
        // "-- None --" selected and the dialog cancelled, the method returns "-- None --".
        if (rv == FrameDialog.RESULT_OK) {
            String name = panel.getSelectedName();
            if (name != null && !name.equals("")) {
                selectedName = name;
            }
        }

        // Lists added or removed in the dialog show up after this reload. The reload rebuilds the
        // items, so the choice is carried out as the return value rather than left selected in the
        // combo.
        reloadItems();
        return selectedName;
    }
}
