/*
 * Controls the shortest-path-tree setting with three radio buttons: always, by group list, and
 * never. The buttons map onto PimConfig's sptThresholdInfinity flag and sptGroupList access-list
 * name. onOpen selects a button from the stored config, and onUpdate writes the selection back.
 * itemStateChanged reacts to button changes by loading the list, enabling the table and enabling
 * Apply. In group-list mode the groups come from an access list shown in aclTable, and isValid
 * requires at least one row there.
 */
package com.cisco.pdm.multicast;

import com.cisco.pdm.pdmdata.accesslist.AccessList;
import com.cisco.pdm.pdmdata.accesslist.AccessListManager;
import com.cisco.pdm.pdmdata.accesslist.AclEntryList;
import com.cisco.pdm.pdmdata.multicast.PimConfig;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.ValidationMessages;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;

import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class PimSptPanel extends PanelController implements ItemListener {
    private SharedTreePanel panel = new SharedTreePanel();
	private static final String SPT_ACL_NAME = "PIM_SPT_ACL";
	private PimTablePanel aclTable;

    public PimSptPanel(TabPage parent, ManagerApplet app) {
		super(parent, app);

		this.aclTable = new PimTablePanel(panel, app, getApplyButton());

		// All three buttons share this listener, so any change runs itemStateChanged.
		panel.sptAlwaysRadio.addItemListener(this);
        panel.sptGroupListRadio.addItemListener(this);
        panel.sptNeverRadio.addItemListener(this);
    }


	/**
	 * The group table is editable only in group-list mode.
	 */
	private void updateAclState() {
		aclTable.setTableEnabled(panel.sptGroupListRadio.isSelected());
	}

    @Override
    public void onUpdate() {
        PimConfig oldPimConfig = MainFrameController.currentDevice().getMulticastRouting().getInterfaces();

		// The flag is false only for "never"; "always" and group-list both store true, which is
		// how onOpen tells them apart.
		oldPimConfig.setSptThresholdInfinity(!panel.sptNeverRadio.isSelected());

		String oldSptAclName = oldPimConfig.getSptGroupList();
		// Leaving group-list mode calls moveToEnd(0) once per entry counted before the loop, then
		// always clears the list reference.
		if (!panel.sptGroupListRadio.isSelected()) {
			// unconfigure the SPT
			if (oldSptAclName.compareTo("") != 0) {
				// delete all previous value of that acl
				AclEntryList oldSptAcl = MainFrameController.currentDevice().getAccessListManager().findObject(oldSptAclName);
				if (null != oldSptAcl) {
					int size = oldSptAcl.getMaxSize();
					for (int i = 0; i < size; i++) {
						oldSptAcl.moveToEnd(0);
					}
				}
			}
			oldPimConfig.setSptGroupList("");
		} else {
			// In group-list mode a missing or empty list also drops the reference, so only a
			// non-empty list stays configured.
			if (oldSptAclName.compareTo("") != 0) {
				// if the ACL is missing or has no entry, clear the reference to it
				AclEntryList acl = MainFrameController.currentDevice().getAccessListManager().findObject(oldSptAclName);
				if (null == acl || acl.getMaxSize() == 0) {
					oldPimConfig.setSptGroupList("");
				}
			}
		}

        // offer to enable multicast routing if it is still off
        if (!panel.sptNeverRadio.isSelected() && !
			MainFrameController.currentDevice().getMulticastRouting().isMulticastEnabled()
            && FrameDialog.confirm(
                    DeviceContext.getParentFrame(), "Warning", ValidationMessages.multicastNotEnabled,
                    0, "Yes", "No", null, null, null, false ) == FrameDialog.RESULT_OK ) {
            // Reached only when "never" is not chosen, multicast routing is off and the user
            // answers Yes.
            MainFrameController.currentDevice().getMulticastRouting()
                .setMulticastEnabled(true);
        }
    }

    @Override
    public void onOpen() {
        PimConfig oldPimConfig = MainFrameController.currentDevice().getMulticastRouting().getInterfaces();

		// A false flag selects "never". A true flag with no list name selects "always". Otherwise
		// group-list mode is selected and its list is loaded.
		if (!oldPimConfig.isSptThresholdInfinity()) {
			panel.sptNeverRadio.setSelected(true);
			panel.sptNeverRadio.requestFocus();
		} else {
			if (oldPimConfig.getSptGroupList().compareTo("") == 0) {
				panel.sptAlwaysRadio.setSelected(true);
				panel.sptAlwaysRadio.requestFocus();
			} else {
				panel.sptGroupListRadio.setSelected(true);

				showAclEntry();
			}
		}

		// Runs after the button is set, so the table's enabled state matches the stored mode.
		updateAclState();
	}

	private void showAclEntry() {
		PimConfig oldPimConfig = MainFrameController.currentDevice().getMulticastRouting().getInterfaces();
		String aclName = oldPimConfig.getSptGroupList();
		AclEntryList acl = MainFrameController.currentDevice().getAccessListManager().findObject(aclName);

		if (null == acl) {
			// When the configured list does not exist, a standard list is created with a unique
			// name based on SPT_ACL_NAME. Its name is written back to the config so later opens
			// and updates find it.
			acl = (AccessList) MainFrameController.currentDevice().getAccessListManager().createUniqueObject(SPT_ACL_NAME, AccessListManager.TYPE_STANDARD);
			MainFrameController.currentDevice().getMulticastRouting().getInterfaces().setSptGroupList(acl.getName());
			acl.getName();
		}
		aclTable.showEntry(acl);
	}

    @Override
    public Container createContent() {
        return panel;
    }

	@Override
	public boolean isValid() {
		if (panel.sptGroupListRadio.isSelected()) {
			// Group-list mode with no rows is refused.
			if (panel.groupTable.getRowCount() <= 0) {
				StandardDialog2.showMessage(this, "To configure the selected option, at least one Multicast Group entry must be specified.", 2);
				return false;
			}
		}
		return true;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		Object src = e.getSource();

		if (src == panel.sptAlwaysRadio || src == panel.sptNeverRadio || src == panel.sptGroupListRadio) {
			if (panel.sptGroupListRadio.isSelected()) {
				// Reloads the list and selects the first row, if there is one, each time
				// group-list mode is chosen.
				showAclEntry();

				if (panel.groupTable.getRowCount() > 0) {
					panel.groupTable.selectRow(0);
				}
			} else {
				panel.groupTable.setEnabled(false);
			}

			// Any button change enables Apply so the new mode can be saved.
			getApplyButton().setEnabled(true);
		}
		// Runs for every item event, including events from sources other than the three buttons.
		updateAclState();
	}
}
