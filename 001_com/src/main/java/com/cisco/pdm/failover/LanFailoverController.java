package com.cisco.pdm.failover;

import com.cisco.pdm.pdmdata.DeviceConfig;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * This class manages interface between a model and a view for failover panels
 */
public class LanFailoverController {
    FailoverInterfacePanel panel;
    FailoverIpPanel view;
    ClusterEndpointController lanSettings;

    /**
     * Text shown when no unused interface is available.
     */
    private String NO_INTERFACE_TEXT = "No unused interface available";
    
    /**
     * true if this is a multiple context device.
     */ 
    private boolean multiContext = false;
    
    /**
     * Flag shows whether options to enable configuration of standby unit
     * is rendered.
     */
    private boolean showStandbyConfig = false;
    
    /**
     * This list is populated only for multi-context devices to contain list
     * of eligible switch ports. 
     */
    private Vector<InterfaceConfig> switchPortList = null;
    
    /**
     * Shared key and its key bits saved for the other key format; they are
     * swapped with the field contents when the hex checkbox toggles.
     */
    private String savedSharedKey = "";
    private int savedKeyBits = 0;
    
    /**
     * Set while the view is updated so that selection events do not
     * feed back into the view and model.
     */ 
    private boolean updatingView = false;
    
    /**
     * Create controller for LAN failover pane UI.
     */
    public LanFailoverController(JPanel panel, ManagerApplet context) {
        // The cast requires a FailoverInterfacePanel; its interfacePanel becomes the view that
        // this controller and the endpoint controller share.
        this.panel = (FailoverInterfacePanel)panel;
        view = this.panel.interfacePanel;
        lanSettings = new ClusterEndpointController(view, context);
        
        // Feature 67 is the same multi-context test FailoverConfig uses; it turns on switch mode
        // and the switch-port checks in validateInput and saveConfig.
        multiContext = MainFrameController.currentDevice().
            isFeatureEnabled(67);
        
        // the configuration lock checkbox is shown only if the feature
        // is supported
        Firewall fwc = Firewall.getInstance();
        showStandbyConfig = fwc.isFeatureEnabled(276);

        // listen and process interface selection event 
        view.interfaceBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // removeAllItems and addItem in load fire item events too; a negative index means
                // the box is empty, so nothing is looked up.
                if (view.interfaceBox.getSelectedIndex() >= 0) {
                    InterfaceConfig intf = InterfaceRegistry.findInterface(
                        lanSettings.getModel(),
                        view.interfaceBox.getSelectedItem().toString());
                    // Selections made by applyInterface itself are ignored, otherwise setting the
                    // item would re-enter applyInterface.
                    if (!updatingView) {
                        applyInterface(intf);
                    }
                }
            }
        });

        // swap the shared key with the one saved for the other key format
        // whenever the hex checkbox is checked or unchecked
        this.panel.hexKeyBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // Swaps field and saved values. With "abc" and 0 bits typed and nothing saved,
                // checking the box empties the field and saves "abc"; unchecking restores it.
                char[] keyCh = LanFailoverController.this.panel.secretKeyField
                    .getPassword();
                String key = new String(keyCh);
                int kbits = LanFailoverController.this.panel.secretKeyField.getRevealMode();
                
                LanFailoverController.this.panel.secretKeyField
                    .setText(savedSharedKey);
                LanFailoverController.this.panel.secretKeyField
                    .setRevealMode(savedKeyBits);
                
                savedSharedKey = key;
                savedKeyBits = kbits;
            }
        });
    }
    
    /**
     * Shows an interface in the view, or clears name, addresses and mask when intf is null.
     * updatingView stays set throughout so the selection listener does not react.
     */
    private void applyInterface(InterfaceConfig intf) {
        updatingView = true;
        if (intf != null) {
            view.interfaceBox
                .setSelectedItem(intf.getIfName());
            // An empty logical name on the interface blanks the field.
            if (intf.getName() != null && intf.getName().length() > 0) {
                view.logicalName.setText(intf.getName());
            } else {
                view.logicalName.setText("");
            }
            lanSettings.setPrimaryEntry(intf.getActiveIp());
            lanSettings.setSecondaryEntry(intf.getStandbyIp());
            lanSettings.setMask(intf.getInterfaceMask());
        } else { // clear all
            view.logicalName.setText("");
            lanSettings.setPrimaryEntry(null);
            lanSettings.setSecondaryEntry(null);
            lanSettings.setMask(null);
        }
        updatingView = false;
    }
    
    /**
     * Loads data from model and updates view.
     * This is designed to be called on model<->view props sync.
     */ 
    public void load() {
        FailoverConfig ifcache = InterfaceRegistry.getCachedFailoverState(
            lanSettings.getModel());
        
        // switch mode is used on multi-context devices
        if (multiContext) {
            panel.setSwitchMode(true);
        }

        // Hide the standby configuration lock option when it is not supported.
        if (!showStandbyConfig) {
            panel.disableStandbyBox.setVisible(false);
        }
        
        // Fill the interface list.
        view.interfaceBox.removeAllItems();
        // With no eligible interface the placeholder text is added, so the box is never empty;
        // validateInput rejects the placeholder.
        Vector ifs = InterfaceRegistry.getLogicalInterfaces(
            lanSettings.getModel(), multiContext);
        if (ifs.size() > 0) {
            for (Enumeration e = ifs.elements(); e.hasMoreElements();) {
                InterfaceConfig intf = (InterfaceConfig)e.nextElement();
                view.interfaceBox.addItem(intf.getIfName());
            }
        } else {
            view.interfaceBox.addItem(NO_INTERFACE_TEXT);
        }
        
        // Apply the cached primary interface.
        applyInterface(ifcache.getPrimaryInterface());

        // Pick up list of eligible interfaces for multi-context devices
        // and select the one with the highest priority.
        if (multiContext && (panel.switchPortCombo.getItemCount() == 0)) {
            // The port list is built only while the combo is still empty, so later loads keep the
            // user's port choice.
            switchPortList = InterfaceRegistry.buildPortList();
            if (switchPortList.size() > 0) {
                InterfaceConfig priorityPort = switchPortList.elementAt(0);
                int priority = priorityPort.getPriority();
                for (InterfaceConfig swport : switchPortList) {
                    panel.switchPortCombo.addItem(swport);
                    int pr = swport.getPriority();
                    // With >= the last port among equal top priorities wins: priorities 2, 5, 5
                    // select the third port.
                    if (pr >= priority) {
                        priorityPort = swport;
                        priority = pr;
                    }
                    panel.switchPortCombo.setSelectedItem(priorityPort);
                }
            } else {
                panel.switchPortCombo.addItem(NO_INTERFACE_TEXT);
            }
        }

        // Restore the shared key settings.
        if (InterfaceRegistry.isFlagged()) {
            // The key fields are restored only when InterfaceRegistry.isFlagged() is true;
            // otherwise they keep their current contents.
            panel.hexKeyBox.setSelected(ifcache.isKeyHex());
            panel.secretKeyField.setText(ifcache.getKey());
            panel.secretKeyField.setRevealMode(ifcache.getKeyBits());
        }
    }
    
    /**
     * Validate input in the view panel.
     * @return true, if all input is valid.
     */
    public boolean validateInput(DeviceConfig info) {
        // Checks run in order and the first failure returns false. The cast relies on load putting
        // only strings into the box.
        String selIfName = (String)view.interfaceBox.getSelectedItem();
        if (selIfName.equals(NO_INTERFACE_TEXT)) {
            StandardDialog2.showMessage(this, "Invalid LAN Interface " + selIfName
                + ".", 2);
            return false;
        }
        if (!MessageDialogs.validateInputFieldMaxLength(panel, view.logicalName,
                48)) return false;
        
        if (!lanSettings.validateInput()) return false;
        
        // Selected switch ports for multi-context subpanels
        Object selPort = panel.switchPortCombo.getSelectedItem();
        if (multiContext && !(selPort instanceof InterfaceConfig)) return false;
        
        // A non-zero key bit count skips every later shared-key check, including the master
        // passphrase and IPsec rules.
        if (panel.secretKeyField.getRevealMode() != 0) return true;
        
        // a shared key is required when a master passphrase is set
        char[] keyCh = panel.secretKeyField.
            getPassword();
        boolean emptySharedKey = (keyCh.length == 0);
        String mep = info.getDnsConfig().getNewKey();
        if (mep != null && mep.length() > 0 && emptySharedKey) {
            StandardDialog2.showMessage(this, 
                    "Shared key must be supplied when using a master encryption passphrase",
                    2);
            return false;
        }
        // With IPsec enabled the hex format is not checked; only having both keys set is rejected.
        if (panel.ipsecEnabled) {
            if (!panel.secretKeyField.isEmpty() &&
                    !panel.ipsecPresharedKeyField.isEmpty()) {
                StandardDialog2.showGlobalMessage(
                        "The shared key and the IPsec preshared " +
                        "key can not be configured concurrently. " +
                        "Please specify one or the other, but not both.",
                        2);
                return false;
            }
        } else if (panel.hexKeyBox.isSelected()) {
            // Blanks are trimmed before counting, so exactly 32 characters must remain; 31 hex
            // digits plus a space fails.
            String key = new String(keyCh).trim();
            if (key.length() != 32) {
                StandardDialog2.showMessage(this, "Shared hexadecimal key has "
                    + key.length() + " instead of " + 32 
                    + " hexadecimal characters (" 
                    + "0123456789abcdefABCDEF" + ").\n", 
                    2);
                return false;
            }
            // Ensure that the key is valid.
            String invalid = "";
            // Each bad character is listed once, so "zz1g" reports "zg".
            for (int i = 0; i < 32; i++) {
                char ch = key.charAt(i);
                if (("0123456789abcdefABCDEF".indexOf(ch) < 0) &&
                    invalid.indexOf(ch) < 0) {
                    invalid += ch;
                }
            }

            if (invalid.length() != 0) { // has invalid hex chars
                StandardDialog2.showMessage(this,
                    "Some shared key characters (" + invalid + ") are not " +
                    "hexadecimal characters (" + "0123456789abcdefABCDEF" + ").\n", 
                    2);
                return false;
            }
        } else {
            if (!MessageDialogs.validateInputField(this, panel.secretKeyField, 63, 5)) return false;
        }
        return true;
    }
    
    /**
     * Validate VLAN Id where used.
     */
    public boolean validateVlanId(String vlanIdStr) {
        // Null, empty and unparsable input all give "Invalid VLAN ID". The range 1 to 4090 is
        // inclusive, so "0", "4091" and " 5" all fail, since parseInt rejects blanks.
        if (null == vlanIdStr || vlanIdStr.length() <= 0) {
            MessageDialogs.showErrorAndFocus(panel, panel.switchPortCombo,
                "Invalid VLAN ID");
            return false;
        } else {
            try {
                int vlanId = Integer.parseInt(vlanIdStr);
                if (vlanId < 1 || 4090 < vlanId) {
                    MessageDialogs.showErrorAndFocus(panel, panel.switchPortCombo,
                        "VLAN ID must be between 1 and 4090");
                    return false;
                }
            } catch (NumberFormatException nfe) {
                MessageDialogs.showErrorAndFocus(panel, panel.switchPortCombo,
                    "Invalid VLAN ID");
                return false;
            }
            return true;
        }
    }
    
    /**
     * Copy the values from the panel to the model.
     */
    public void saveConfig() {
        // Writes to getFailoverState(), while load reads getCachedFailoverState for the model.
        FailoverConfig ifcache = InterfaceRegistry.getFailoverState();

        // ///////////////////////////// //
        // populate chosen interface   //
        // //////////////////////////// //
        InterfaceConfig intf = InterfaceRegistry.findInterface(
            lanSettings.getModel(),
            view.interfaceBox.getSelectedItem().toString());
        // Assumes validateInput passed, so the selection names a real interface and not the
        // placeholder.
        intf.setName(view.logicalName.getText());
        // copy IP addresses (and masks)
        intf.setActiveIp(lanSettings.primaryEntry());
        intf.setStandbyIp(lanSettings.secondaryEntry());
        intf.setInterfaceMask(lanSettings.getMask());
        ifcache.setPrimaryInterface(intf);
        
        // ///////////////////////// //
        // populate switch interface //
        // ///////////////////////// //
        // the link interface is only used in multi-context mode
        if (multiContext) {
            // The cast relies on validateInput having rejected a placeholder string in the port
            // combo.
            ifcache.setLinkInterface(
                (InterfaceConfig)panel.switchPortCombo.getSelectedItem());
        }

        // The key is replaced only when it differs from the field; a null key is always replaced.
        // The IPsec key below follows the same rule.
        if (ifcache.getKey() == null || 
            (!ifcache.getKey().equals(new String(panel.secretKeyField
                    .getPassword())))) {
            ifcache.setKey(new String(panel.secretKeyField.getPassword()));
        }
        if (ifcache.isKeyHex() != panel.hexKeyBox.isSelected()) {
            ifcache.setKeyHex(panel.hexKeyBox.isSelected());
        }
        if (ifcache.isConfigLock() != panel.disableStandbyBox.isSelected()) {
            ifcache.setConfigLock(panel.disableStandbyBox.isSelected());
        }
        if (ifcache.getIpsecKey() == null || 
                (!ifcache.getIpsecKey().equals(new String(panel.
                        ipsecPresharedKeyField
                        .getPassword())))) {
            ifcache.setIpsecKey(new String(panel.ipsecPresharedKeyField
                    .getPassword()));
        }
    }
    
    public String getSummary() {
        StringBuffer sb = new StringBuffer();
        NetworkMask mask = lanSettings.getMask();
        sb.append("LAN Link:\n");

        // adapter
        sb.append("    Interface:\t\t " + view.interfaceBox.getSelectedItem() +
            "\n");

        if (multiContext) {
            sb.append("    Switch Port:\t " +
                panel.switchPortCombo.getSelectedItem() + "\n");
        }

        sb.append("    Logical Name:\t " + view.logicalName.getText() + "\n");

        sb.append("    Active IP Address:\t " + lanSettings.primaryEntry() +
            "\n");
        sb.append("    Standby IP " + "Address:\t " + lanSettings
            .secondaryEntry() + "\n");
        sb.append("    " + (mask.isIpv6() ? "Prefix " +
            "Length" : "Subnet Mask") + ":\t " + mask + "\n");

        // Whether the key line appears depends on the saved failover state, but bits, format and
        // text come from the panel.
        String key = InterfaceRegistry.getFailoverState().getKey();
        if (key != null && key.trim().length() > 0) {
            int keyBits = panel.secretKeyField.getRevealMode();
            // A key with bits above zero is printed as typed. A plain key is shown as one asterisk
            // per character, so 8 characters give "********".
            if (keyBits > 0) {
                sb.append("    Encrypted (" + keyBits);
                sb.append(") Secret Key:\t ");
                if (panel.hexKeyBox.isSelected()) {
                    sb.append("hex ");
                }
                // append(char[]) adds the characters themselves, not the array's identity string.
                sb.append(panel.secretKeyField.getPassword());
            } else {
                sb.append("    Secret Key:\t ");
                if (panel.hexKeyBox.isSelected()) {
                    sb.append("hex ");
                }
                // the plain secret is masked
                int size = panel.secretKeyField.getPassword().length;
                for (int i = 0; i < size; i++)
                    sb.append('*');
            }
            sb.append('\n');
        }
        
        if (showStandbyConfig) {
            sb.append("Configuration changes:\n");
            sb.append("    Configurations changes on standby unit :\t");
            sb.append(panel.disableStandbyBox.isSelected() ? "blocked"
                : "allowed");
        }
        
        sb.append("\n");
        
        return sb.toString();
    }
}
