/*
 * Edits a policy's SvcSettings profile list through a combo box that holds "-- None --" followed
 * by the client profile names configured on the device. selectState remembers the first profile
 * name of an explicit list, so that reloadItems can reselect it after refilling the combo.
 * saveState writes the chosen name, or an explicit empty list when the placeholder is chosen or
 * the combo is disabled. pickItem opens a profile dialog, adds the new entry to the device
 * configuration and selects it.
 */
package com.cisco.pdm.vpn.grouppolicy.ui;

import com.cisco.pdm.vpn.ui.ClientProfileEditor;
import com.cisco.pdm.b.ab.grouppolicy.widget.AbstractComboBinding;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.pdmdata.grouppolicy.SvcProfiles;
import com.cisco.pdm.pdmdata.webvpn.AnyConnectProfile;
import com.cisco.pdm.pdmdata.webvpn.SvcProfileEntry;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.FrameDialog;

import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;

public class ObjectListComboEditor extends AbstractComboBinding {

    /**
     * Holds the first profile name from the most recent non-inherited, non-empty list. Other lists
     * leave it unchanged, and it stays null until such a list is seen.
     */
    String savedSelection = null;

    /**
     * Construct with parts.
     */
    public ObjectListComboEditor(
            JCheckBox checkBox,
            JComboBox combo,
            JButton addButton,
            ManagerApplet context) {

        super(checkBox, combo, addButton, context);
    }

    @Override
    protected Setting selectState(Object policy) {

        SvcProfiles result = getSettings(policy).getSvcSettings();
        // save most recent selection before list reloads on feed
        if (result != null
                && !result.isInherited()
                && result.getCollection().size() > 0) {

            savedSelection = ((AnyConnectProfile)result.getCollection().get(0)).getName();
        }

        return result;
    }

    @Override
    protected void saveState(Setting newState) {
        super.saveState(newState);
        SvcProfiles list = (SvcProfiles)newState;

        // Index 0 is the "-- None --" placeholder added by reloadItems, so only a real profile
        // name gets past this check.
        if (comboBox.isEnabled()
                && comboBox.getSelectedIndex() > 0) {

            // An explicit list is emptied first, so the chosen name becomes its only entry.
            if (!list.isInherited()) {
                list.getCollection().clear();
            }
            list.addNamedEntry((String)comboBox.getSelectedItem(), "");
        } else {

            list.createCollection(); // an explicit empty list
        }
    }

    @Override
    protected void reloadItems() {

        Firewall device = MainFrameController.currentDevice();
        Enumeration keys = device.getWebVpnConfig().getFirstSettings().getKeyEnumeration(); // the client profiles (SvcCommand)
        // The combo is rebuilt from scratch on each reload: the placeholder first, then every key
        // from the device's first WebVpn settings, in enumeration order.
        comboBox.removeAllItems();
        comboBox.addItem("-- None --");
        while (keys.hasMoreElements()) {
            comboBox.addItem(keys.nextElement().toString());
        }
        if (savedSelection != null) {
            comboBox.setSelectedItem(savedSelection);
        }
    }

    @Override
    protected Object pickItem(Object item) {

        ClientProfileEditor panel = new ClientProfileEditor(getContext());
        // The dialog starts empty. On OK, the new entry is added to the device settings, and its
        // profile name is appended to the combo and selected. On any other result, the passed item
        // is returned unchanged.
        panel.initialize(0, null, null);
        int opt = FrameDialog.showDialog(
                panel.getTitle(),
                panel.getComponent2(),
            panel);
        if (opt == FrameDialog.RESULT_OK) {
            SvcProfileEntry entry = (SvcProfileEntry)panel.getEditedValue();

            Firewall device =
                MainFrameController.currentDevice();
            device.getWebVpnConfig().getFirstSettings().add2(entry);
            item = entry.getProfileName();
            comboBox.addItem(item);
            comboBox.setSelectedItem(item);
        }

        return item;
    }
}
