package com.cisco.pdm.b.ab.grouppolicy.portal;

import com.cisco.pdm.b.ab.grouppolicy.widget.AbstractComboBinding;
import com.cisco.pdm.nat.AclManagerPanel2;
import com.cisco.pdm.pdmdata.accesslist.AccessListManager;
import com.cisco.pdm.pdmdata.accesslist.AclEntryList;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;

import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;

/**
 * Access list policy panel
 * 
 * 
 */
public class ServerGroupPolicyPanel extends AbstractComboBinding {
    /**
     * Constructs the access list policy panel. 
     * @param inheritCheckBox check box
     * @param serverList access list combo box 
     * @param manageButton opens the access list manager
     * @param apl application life cenle interface
     */
    public ServerGroupPolicyPanel(final JCheckBox inheritCheckBox,
                                          final JComboBox serverList,
                                          final JButton manageButton,
                                          final ManagerApplet apl) {
        super(inheritCheckBox, serverList, manageButton, apl);
    }

    /**
     * Returns the access list setting. 
     *
     * @param group group policy
     * @return access list setting
     */
    @Override
    protected Setting selectState(final Object group) {
        // Despite the class name, this panel edits the group's access list setting.
        return getSettings(group).getFilterList();
    }

    @Override
    protected void reloadItems() {
        comboBox.removeAllItems();
        // "-- None --" takes index 0, so the first access list name sits at index 1.
        comboBox.addItem("-- None --");
        // add each network access list to the combo box
        for (Iterator e =
                 MainFrameController.currentDevice().getAccessListManager().objectsOfType(AccessListManager.TYPE_NETWORK).iterator();
                e.hasNext();) {
            comboBox.addItem(((AclEntryList) e.next()).getName());
        }
    }

    @Override
    protected Object pickItem(final Object oldItem) {
        // This opens the ACL manager and returns the old item, so the combo selection is left
        // unchanged by this call.
        AclManagerPanel2.showAclManager(actionButton, getContext());
        return oldItem;
    }
}
