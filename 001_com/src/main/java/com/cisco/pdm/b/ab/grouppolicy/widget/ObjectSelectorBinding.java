/*
 * Fills a combo with the names of the current device's access lists and lets the action button
 * open an access list manager to pick one. reloadItems puts the none label first, then adds,
 * sorted, each list that reports no dispatch codes and fits the mode and the extended-only
 * restriction. pickItem opens a filtered dialog for mode 1024 or when restricted. Otherwise it
 * opens a manager panel on the current name. It then returns the name to reselect.
 */
package com.cisco.pdm.b.ab.grouppolicy.widget;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.accesslist.AccessList;
import com.cisco.pdm.pdmdata.accesslist.AccessListManager;
import com.cisco.pdm.pdmdata.accesslist.AclEntryList;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessList;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.nat.AclManagerDialog;
import com.cisco.pdm.nat.AclManagerPanel;
import com.cisco.pdm.ui.db.FrameDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;

/**
 * Binds an object selection panel to a Setting in an
 * AttributeList.
 */

public abstract class ObjectSelectorBinding extends AbstractComboBinding {

    protected int mode;
    protected boolean restrictedToObjects = false;

    public ObjectSelectorBinding(JCheckBox baseCheckBox, JComboBox objectName, JButton actionButton, ManagerApplet context, boolean showServiceObjects) {
        this(baseCheckBox, objectName, actionButton, context, (showServiceObjects ? 1024 : 512));
    }

    public ObjectSelectorBinding(JCheckBox baseCheckBox, JComboBox objectName, JButton actionButton, ManagerApplet context, int mode) {
        super(baseCheckBox, objectName, actionButton, context);
        this.mode = mode;
        // The superclass constructor already called reloadItems before mode was assigned, so this
        // second call fills the list for the real mode.
        reloadItems();
    }

    protected void reloadItems() {
        comboBox.removeAllItems();
        // Add None
        comboBox.addItem(NONE_LABEL);

        Firewall fw = MainFrameController.getCurrentDevice();
        List objects = new ArrayList();
        AclEntryList object;
        for (Iterator i = fw.getAccessListManager().allObjects().iterator(); i.hasNext();) {
            object = (AclEntryList) i.next();

            // Skip network access lists, and anything but extended lists when restricted
            if ((object instanceof AccessList && ((AccessList) object).size() == AccessListManager.TYPE_NETWORK)
                    || (restrictedToObjects && !(object instanceof ExtendedAccessList))) {
                continue;
            }

            // filter out all objects that have some sort of error
            Vector codes = new Vector();
            // Codes gathered by dispatch decide inclusion: only an empty vector admits the object.
            fw.dispatch(2, object.getName(), codes);

            if (codes.size() == 0) {
                // Mode 1536 takes every list that passed the checks above, empty or not.
                if (this.mode == 1536) {
                    objects.add(object.getName());
                } else {
                    boolean isEmpty = (object.isEmpty());

                    // add the object when its empty status matches the 0x400 bit of the mode
                    if (!(isEmpty ^ ((this.mode & 0x400) != 0))) {
                        objects.add(object.getName());
                    }
                }
            }
        }
        if (objects.size() > 0) {
            // Names are sorted only after the none label is placed, so it stays first.
            Collections.sort(objects);
            for (Iterator i = objects.iterator(); i.hasNext();) {
                comboBox.addItem((String) i.next());
            }
        }
    }

    protected Object pickItem(Object currentItem) {
        String objectName = null;
        if (mode == 1024) {
            AclManagerDialog.showDialogWithFilter(comboBox, getContext(), 1024);
            // read back the selection made through the dialog
            objectName = (String) comboBox.getSelectedItem();
            reloadItems();
        } else {
            if (restrictedToObjects) {
                AclManagerDialog.showDialogWithFilter(comboBox, getContext(), 1536);
                // read back the selection made through the dialog
                objectName = (String) comboBox.getSelectedItem();
                reloadItems();
            } else {
                objectName = (String) comboBox.getSelectedItem();
                AclManagerPanel acm = new AclManagerPanel(getContext(), mode);

                // With a current name other than the none label, the panel opens on tab 1 when the
                // found list's size equals TYPE_SERVICE, otherwise on tab 0.
                if ((objectName != null) && (!objectName.equals(NONE_LABEL))) {
                    AclEntryList obj = MainFrameController.getCurrentDevice().getAccessListManager().findObject(objectName);
                    if (obj == null) {
                        // Falls back to the extended access lists when the manager has no object
                        // by that name.
                        obj = (MainFrameController.getCurrentDevice()).getExtendedAccessLists().findPrimary(objectName);
                    }
                    if ((obj != null) && (obj.size() == AccessListManager.TYPE_SERVICE)) {
                        acm.selectTab(1, objectName);
                    } else {
                        acm.selectTab(0, objectName);
                    }
                }

                int rval = FrameDialog.showDialog(comboBox, "ACL Manager",
                                                  acm.getComponent2(), acm);
                if (rval == FrameDialog.RESULT_OK) {
                    String buf = acm.getSelectedName();
                    // Cancel or an empty name keeps the current name, so onActionClicked reselects
                    // it.
                    if (buf != null && !buf.equals("")) {
                        objectName = buf;
                    }
                }
                reloadItems();
            }
        }
        return objectName;
    }
}
