/*
 * Drives the Easy VPN Remote configuration page by wiring listeners onto the EasyVpnRemotePanel2
 * widgets, copying the device's VpnClientConfig into them in loadFromConfig, checking them in
 * validateInput and writing them back in saveToConfig. The enable checkbox handler runs a chain of
 * interface and setting checks and unticks the box with an error at the first one that fails.
 * updateEnabledState then enables or disables the dependent widgets from the checkbox and the
 * authentication radios. The server list is edited in place with add, remove and move buttons, and
 * updateServerButtons keeps those buttons in step with the table selection. The host's extra
 * button opens an advanced dialog whose values saveAdvancedSettings writes straight into the same
 * shared config object, and several blocks run only when device feature 411 is enabled.
 */
package com.cisco.pdm.ipsec;
import com.cisco.pdm.ipsec.ui.LineTableModel;

import com.cisco.applet.support.Utils;
import com.cisco.pdm.cert.ui.CertTrustPoints;
import com.cisco.ui.widgets.EnterKeyButton;
import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.dnd.DelegatingSortableTableModel;
import com.cisco.pdm.ipsec.EzVpnAdvancedController;
import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.ca.CaCertificate;
import com.cisco.pdm.pdmdata.crypto.VpnClientConfig;
import com.cisco.pdm.ipsec.EasyVpnRemotePanel2;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.ValidationMessages;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Acts as its own listener for buttons, radio items and table selection; actionPerformed and
 * itemStateChanged dispatch by comparing the event source against panel widgets by identity, so a
 * widget registered here but matched by no branch still triggers the common tail of each handler.
 */
public class EasyVpnRemoteController extends ConfigPanel implements ActionListener, ItemListener, ListSelectionListener  {
    /**
     * Built once in the constructor and never replaced; every handler reads and writes its widget
     * fields directly, and getPanelContainer hands this same object to the host page.
     */
    private EasyVpnRemotePanel2 panel;
    /**
     * Taken from the current device's command registry in initListeners and fetched again on each
     * loadFromConfig, so edits, including those made directly by the interface check listener, go
     * to whichever object the registry returned last.
     */
    private VpnClientConfig config;
    /**
     * Created lazily by openAdvancedDialog together with advancedSettings and then reused, so the
     * two stay paired for the controller's lifetime.
     */
    EzVpnAdvancedController advancedDialog = null;
    /**
     * Form read by saveAdvancedSettings; it stays null until the advanced dialog is opened the
     * first time.
     */
    AdvancedSettings advancedSettings = null;

    /**
     * The panel must exist before initListeners, since every registration there dereferences panel
     * fields.
     */
    public EasyVpnRemoteController(PageHost hc_, ManagerApplet breg_) {
        super(hc_, breg_);
        panel = new EasyVpnRemotePanel2();
        initListeners();
    }

    /*
     * Initialize GUI.
     */
    private void initListeners() {
        // Read here because the enable handler and the interface check listener use config before
        // loadFromConfig has run.
        config = MainFrameController.currentDevice().getCommandRegistry().getVpnClientConfig();

        // The four server list buttons share this controller's actionPerformed, which tells them
        // apart by event source.
        panel.addButton.addActionListener(this);
        panel.removeButton.addActionListener(this);
        panel.moveUpButton.addActionListener(this);
        panel.moveDownButton.addActionListener(this);

        // Runs after the box toggles. On ticking, each check below unticks the box, shows an error
        // and returns at the first failure, so later checks and the state refresh at the end are
        // skipped. On unticking, the secure interface controls are restored and a confirmation is
        // shown before the disable takes effect.
        panel.enableCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {

                    if (panel.enableCheckBox.isSelected()) {

                        // Large ASA devices and devices whose config mode equals Firewall.MODE_L
                        // go through the stricter interface checks below; all other devices only
                        // have their security levels checked by validateLevels.
                        if (MainFrameController.currentDevice().isLargeAsaFamily() || (MainFrameController.currentDevice().getConfigMode() == Firewall.MODE_L )) {
                            if (!FirewallInterface.validateHighest(MainFrameController.currentDevice())) {
                                InputValidator.showErrorAndFocus(this, panel.enableCheckBox,
                                        "Easy VPN cannot be enabled, when two interfaces have the same security level.\n" +
                                                "  To change the security level of interfaces, go to Configuration > Device Setup > Interfaces.");
                                panel.enableCheckBox.setSelected(false);
                                return;
                            }
                            // The interface checks run in order: exactly one named interface, then
                            // one or fewer plain named interfaces, then duplicate security levels;
                            // countNamedPlainInterfaces is consulted only when the named count is
                            // not exactly 1.
                            if (MainFrameController.currentDevice().countNamedInterfaces() == 1 ) {
                                panel.enableCheckBox.setSelected(false);
                                InputValidator.showErrorAndFocus(this, panel.enableCheckBox,
                                        "Unable to determine Easy VPN Remote internal and external interfaces.\n" +
                                                " Easy VPN cannot be enabled, the device should have minimum two interfaces. Or " +
                                                " VTI and member Bridge Group interfaces are not allowed.");
                                return;
                            }
                            else if( MainFrameController.currentDevice().countNamedPlainInterfaces() <= 1){
                                panel.enableCheckBox.setSelected(false);
                                InputValidator.showErrorAndFocus(this, panel.enableCheckBox,
                                        "Unable to determine Easy VPN Remote internal and external interfaces.\n" +
                                                " Easy VPN cannot be enabled, the device should have minimum two interfaces. " +
                                                "Or  VTI and member Bridge Group interfaces are not allowed.");
                                return;
                            }
                            else if (FirewallInterface.hasDuplicateLevels(MainFrameController.currentDevice()) == true){
                                panel.enableCheckBox.setSelected(false);
                                InputValidator.showErrorAndFocus(this, panel.enableCheckBox,
                                        "Unable to determine Easy VPN Remote external interface with the minimum security level so Easy VPN cannot be enabled.\n" +
                                                "  To change the security level of interfaces, go to Configuration > Device Setup > Interfaces.");
                                return;
                            }
                            if (MainFrameController.currentDevice().countNamedEnabledInterfaces() > 0) {
                                InputValidator.showErrorAndFocus(this, panel.enableCheckBox,
                                        "Easy VPN cannot be enabled, Couldn't enable ISAKMP on the VTI interface." +
                                                "  IPSec does not support an MTU less than 256 bytes and the current interface MTU is 0 bytes..\n" +
                                                "  To change the security level of Interfaces, go to Configuration > Device Setup > Interfaces.");
                                panel.enableCheckBox.setSelected(false);
                                return;
                            }
                        }
                        else {
                            // validateLevels replaces validateHighest for devices outside the
                            // large ASA and MODE_L group.
                            if (!FirewallInterface.validateLevels(MainFrameController.currentDevice())) {
                                InputValidator.showErrorAndFocus(this, panel.enableCheckBox,
                                        "Easy VPN cannot be enabled, when two interfaces have the same security level.\n" +
                                                "  To change the security level of Interfaces, go to Configuration > Device Setup > Interfaces.");
                                panel.enableCheckBox.setSelected(false);
                                return;
                            }
                        }

                        // The setting checks run only when a config object exists; with config
                        // null they are skipped and the secure interface controls are still hidden
                        // below.
                        if (config != null) {
                            // One of the two mode radios must be selected before enabling is
                            // allowed.
                            if ((!panel.clientModeRadio.isSelected()) && (!panel.networkExtensionRadio.isSelected())) {
                                panel.enableCheckBox.setSelected(false);
                                InputValidator.showErrorAndFocus(this, panel.enableCheckBox,
                                        "You should configure VPN Mode otherwise Easy VPN cannot be enabled. ");
                                return;
                            }
                            // Pre-shared key needs a non-empty group name, compared untrimmed
                            // here, so a name of only spaces passes this check and is caught later
                            // by validateInput's trimmed test; certificate mode needs a trustpoint
                            // item other than the -- None -- placeholder.
                            if ((panel.preSharedKeyRadio.isSelected() && panel.groupNameField.getText().equals(""))
                                    || (panel.certificateRadio.isSelected() && "-- None --".equals(panel.trustpointCombo.getSelectedItem()))) {
                                panel.enableCheckBox.setSelected(false);
                                InputValidator.showErrorAndFocus(this, panel.enableCheckBox,
                                        "You should configure VPN Group Setting otherwise Easy VPN cannot be enabled. ");
                                return;
                            }

                            // At least one row must be present in the server table.
                            if (panel.serverTable.getEntryModel().getRowCount() == 0) {
                                panel.enableCheckBox.setSelected(false);
                                InputValidator.showErrorAndFocus(this, panel.enableCheckBox,
                                        "You should configure VPN Server otherwise Easy VPN cannot be enabled. ");
                                return;
                            }

                            // When a secure interface name is stored, the loop finds the matching
                            // port among the sorted ports and refuses to enable if that port has
                            // no usable primary address, or if its security level equals the
                            // lowest level on the device.
                            if (null != config.getSecureInterface()) {
                                FirewallInterface tempIfse = null;
                                int tempLowestlvl = 0;

                                for (Iterator<FirewallInterface> ifseit = MainFrameController.currentDevice().getSortedPorts().iterator(); ifseit.hasNext(); ) {
                                    FirewallInterface ifse = (FirewallInterface) ifseit.next();
                                    if (ifse.getNameIf().equals(config.getSecureInterface())) {
                                        tempIfse = ifse;
                                    }
                                    //Validation for having empty IP Address.
                                    if (ifse.getNameIf().equals(config.getSecureInterface()) &&
                                            (null == ifse.getPrimaryIp() || ifse.getPrimaryIp().isSameAs(""))) {
                                        panel.enableCheckBox.setSelected(false);
                                        InputValidator.showErrorAndFocus(this, panel.enableCheckBox,
                                                "VPN Secure Client Interface IP Address is empty so Easy VPN cannot be " +
                                                        "enabled.");
                                        return;
                                    }
                                }

                                // When no port carries the stored name, the lowest-level test is
                                // skipped and enabling goes ahead.
                                if(null != tempIfse) {
                                    // Example: with interface levels 0, 50 and 100 and the secure
                                    // interface at level 0, tempLowestlvl is 0, the comparison
                                    // below matches and enabling is refused.
                                    tempLowestlvl = FirewallInterface.lowestLevel(MainFrameController.currentDevice().getFeSetI());

                                    if (tempIfse.getSecurityLevel() == tempLowestlvl) {
                                        panel.enableCheckBox.setSelected(false);
                                        InputValidator.showErrorAndFocus(this, panel.enableCheckBox,
                                                "Unable to determine Easy VPN Remote external interface with the lowest security level so Easy VPN cannot be enabled.\n" +
                                                        "  To change the security level of interfaces, go to Configuration > Device Setup > Interfaces.");
                                        return;
                                    }
                                }
                            }
                        }

                        //hide the secure interface options while Easy VPN is enabled
                        panel.secureClientGroup.setVisible(false);
                        panel.interfaceCombo.setVisible(false);
                        panel.interfaceCheck.setVisible(false);

                    } else {
                        // Unticking restores the secure interface controls; a stored interface
                        // name ticks the check and preselects that name in the enabled combo,
                        // otherwise the check is cleared and the combo disabled.
                        if(config.getSecureInterface() != null) {
                            panel.secureClientGroup.setVisible(true);
                            panel.interfaceCombo.setVisible(true);
                            panel.interfaceCheck.setVisible(true);
                            panel.interfaceCheck.setSelected(true);
                            panel.interfaceCombo.setSelectedItem(config.getSecureInterface());
                            panel.interfaceCombo.setEnabled(true);
                        }
                        else {
                            panel.secureClientGroup.setVisible(true);
                            panel.interfaceCombo.setVisible(true);
                            panel.interfaceCheck.setVisible(true);
                            panel.interfaceCheck.setSelected(false);
                            panel.interfaceCombo.setEnabled(false);
                        }
                    }

                // Reached with the box unticked only when the user cleared it, because every
                // failed check above returns earlier. A dialog result of 0 re-ticks the box and
                // hides the secure interface controls again, returning before the state refresh so
                // the rest of the panel keeps its enabled state.
                if (!panel.enableCheckBox.isSelected()) {
                    int result = ConfirmDialog.showConfirm(panel, "Easy VPN Remote",
                            ValidationMessages.tunnelConnectivityWarning,
                            0, "Yes", "No", null, null,
                            null);
                    if (result == 0) {
                        panel.enableCheckBox.setSelected(true);
                        panel.secureClientGroup.setVisible(false);
                        panel.interfaceCombo.setVisible(false);
                        panel.interfaceCheck.setVisible(false);
                        return;
                    }
                }

                // Refreshes every dependent widget from the new checkbox state, then enables the
                // page's action buttons so the change can be applied.
                updateEnabledState();
                refreshAdvancedButton();
            }
        });

        // Mode and authentication radios route to itemStateChanged, which updates dependent
        // widgets per radio.
        panel.clientModeRadio.addItemListener(this);
        panel.networkExtensionRadio.addItemListener(this);
        panel.preSharedKeyRadio.addItemListener(this);
        panel.certificateRadio.addItemListener(this);

        // Sorting is off so rows keep the order set by the move up and move down buttons, which
        // saveToConfig passes on to setServer by index.
        panel.serverTable.setSortingEnabled(false);
        panel.serverTable.getSelectionModel().addListSelectionListener(this);
        panel.serverTable.setModel(new LineTableModel("Easy VPN Server(s)"));
        // Add is enabled only while the trimmed server text is non-empty, re-checked on every key
        // release.
        panel.serverField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent ke) {
                panel.addButton.setEnabled(! panel.serverField.getText().trim().equals(""));
            }
        });

        EnterKeyButton buttons = getActionButtons();
        panel.groupNameField.attachButtons(buttons);
        panel.groupPasswordField.attachButtons(buttons);
        panel.groupPasswordConfirmField.attachButtons(buttons);
        panel.usernameField.attachButtons(buttons);
        panel.userPasswordField.attachButtons(buttons);
        panel.userPasswordConfirmField.attachButtons(buttons);
        // The trustpoint combo matches no branch in actionPerformed, so its changes only refresh
        // the server buttons and the action buttons.
        panel.trustpointCombo.addActionListener(this);
        // Send chain cannot stay ticked while the -- None -- placeholder trustpoint is selected:
        // the tick is undone and a message shown; otherwise the action buttons are enabled.
        panel.sendChainCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                if ("-- None --".equals(panel.trustpointCombo.getSelectedItem())) {
                   panel.sendChainCheckBox.setSelected(false);
                   MessageDialogs.showMessage("Please select the certificate ",1);
                }
                else {
                    refreshAdvancedButton();
                }
            }
        });

        panel.autoConnectCheckBox.addActionListener(this);
        // Feature 411 gates the secure client interface controls; without it they are neither
        // wired nor filled here.
        if (MainFrameController.currentDevice().isFeatureEnabled(411)) {
            // An already enabled Easy VPN hides the secure interface controls from the start, as
            // the enable handler does when the box is ticked.
            if(config.isEnabled()) {
                panel.secureClientGroup.setVisible(false);
                panel.interfaceCombo.setVisible(false);
                panel.interfaceCheck.setVisible(false);
            }
            // Toggling the check writes its state into config immediately rather than waiting for
            // saveToConfig, and enables the combo only while ticked.
            panel.interfaceCheck.addActionListener(new ActionListener(){
                @Override
                public void actionPerformed(ActionEvent ae) {
                    if(panel.interfaceCheck.isSelected()) {
                        panel.interfaceCombo.setEnabled(true);
                        config.setSecureInterfaceEnabled(panel.interfaceCheck.isSelected());
                    }
                    else {
                        config.setSecureInterfaceEnabled(panel.interfaceCheck.isSelected());
                        panel.interfaceCombo.setEnabled(false);
                    }

                     refreshAdvancedButton();
                }
            });
            panel.interfaceCombo.addActionListener(this);
            // The combo is rebuilt from the sorted ports, leaving out virtual tunnel and bridge
            // group member ports; the stored secure interface is selected when its name is among
            // them.
            panel.interfaceCombo.removeAllItems();

                for ( Iterator<FirewallInterface> ifseit = MainFrameController.currentDevice().getSortedPorts().iterator();
                      ifseit.hasNext();) {
                    FirewallInterface ifse = (FirewallInterface) ifseit.next();
                    if (!ifse.isVirtualTunnel() && !ifse.isBridgeGroupMember()) {
                        panel.interfaceCombo.addItem(ifse.getNameIf());
                        if (config.getSecureInterface() != null && ifse.getNameIf().equals(config.getSecureInterface()))
                            panel.interfaceCombo.setSelectedItem(ifse.getNameIf());
                    }
                }
         }
    }

    @Override
    public Container getPanelContainer() {
        return panel;
    }

    /*
     * Load EasyVpnRemoteController GUI from config.
     */
    @Override
    public void loadFromConfig() {
        //Get config data
        config = MainFrameController.currentDevice().getCommandRegistry().getVpnClientConfig();
        // config is re-read on the line above, so the panel shows the registry's current object
        // rather than the one captured in initListeners.
        panel.enableCheckBox.setSelected(config.isEnabled());
        //The module is either in client mode or NEM mode
        if (config.isNetworkExtensionMode()) {
            // Auto connect is editable only in network extension mode; client mode disables it and
            // forces it off.
            panel.networkExtensionRadio.setSelected(true);
            panel.autoConnectCheckBox.setEnabled(true);
            panel.autoConnectCheckBox.setSelected(config.isAutoConnect());
        } else {
            panel.clientModeRadio.setSelected(true);
            panel.autoConnectCheckBox.setEnabled(false);
            panel.autoConnectCheckBox.setSelected(false);
        }

        // Auth type 2 selects the certificate radio; any other value falls back to the pre-shared
        // key radio.
        if (config.getAuthType() == 2) {
            panel.certificateRadio.setSelected(true);
        } else {
            panel.preSharedKeyRadio.setSelected(true);
        }

        panel.groupNameField.setText(config.getGroupName());

        // Password and confirmation fields get the same stored text and password type, so an
        // unchanged loaded config passes the match checks in validateInput.
        int groupPasswordType = config.getGroupPasswordType();
        panel.groupPasswordField.setText(config.getGroupPassword());
        panel.groupPasswordField.setPasswordType(groupPasswordType);
        panel.groupPasswordConfirmField.setText(config.getGroupPassword());
        panel.groupPasswordConfirmField.setPasswordType(groupPasswordType);

        panel.usernameField.setText(config.getUsername());

        int userPasswordType = config.getUserPasswordType();
        panel.userPasswordField.setText(config.getUserPassword());
        panel.userPasswordField.setPasswordType(userPasswordType);
        panel.userPasswordConfirmField.setText(config.getUserPassword());
        panel.userPasswordConfirmField.setPasswordType(userPasswordType);

        // The entry field is emptied and the table refilled from config, with the first row
        // selected so remove and move have a target.
        panel.serverField.setText("");
        panel.serverTable.getEntryModel().clear();
        if ((config.getServers() != null) && (config.getServers().size() > 0)) {
            panel.serverTable.getEntryModel().addAll(config.getServers());
        }

        if (panel.serverTable.getEntryModel().getRowCount() > 0) {
            panel.serverTable.selectRow(0);
        }

        // Trustpoint choices are rebuilt before the stored trustpoint name is matched against
        // them.
        CertTrustPoints.fillTrustpointCombo(255,panel.trustpointCombo);

        // The trustpoint is restored only when no group name is stored. The loop selects each
        // CaCertificate whose trustpoint name matches, so with duplicate names the last match
        // stays selected, and items of any other type are skipped.
        if ((config.getTrustpoint() != null) &&( (config.getGroupName() == null) || config.getGroupName().isEmpty())) {
            // try to find an equivalent item in the drop down
            for (int i = 0; i < panel.trustpointCombo.getItemCount(); i++) {
                Object oterate = panel.trustpointCombo.getItemAt(i);
                if (oterate instanceof CaCertificate) {
                    CaCertificate caCertite = (CaCertificate) oterate;
                    if (caCertite.getTrustpointName().equals(config.getTrustpoint())) {
                        panel.trustpointCombo.setSelectedItem(caCertite);
                    }
                }
            }

            // select the certificate type button whether or not an item was found
            panel.certificateRadio.setSelected(true);
            panel.sendChainCheckBox.setSelected(config.isTrustpointChain());
        }

        // Runs before the secure interface block so that block can override the check and combo
        // state it sets.
        updateEnabledState();

        //for easy vpn with secure interface param

        //if no secure interface configured and easyvpn is disable
          if(MainFrameController.currentDevice().isFeatureEnabled(411)) {

              // When Easy VPN is enabled or no secure interface name is stored, the check and
              // combo keep the state updateEnabledState gave them.
              if ((panel.enableCheckBox.isSelected()) ||
                      (config.getSecureInterface() == null) ||
                      (config.getSecureInterface().equals(""))) {
                  return;
              }
              //if there is secure interface configured
              else {
                  // The check follows the stored enabled flag; the combo is enabled and
                  // preselected only when that flag is true.
                  if (config.isSecureInterfaceEnabled()) {
                      panel.interfaceCheck.setSelected(config.isSecureInterfaceEnabled());
                      panel.interfaceCombo.setEnabled(true);
                      panel.interfaceCombo.setSelectedItem(config.getSecureInterface());

                  } else {
                      panel.interfaceCheck.setSelected(config.isSecureInterfaceEnabled());
                      panel.interfaceCombo.setEnabled(false);
                  }
              }
          }
    }

    /*
     * Update enabled state of componets in EasyVpnRemoteController.
     */
    private void updateEnabledState() {
        // Every client widget follows the enable checkbox; auto connect additionally needs network
        // extension mode to be selected.
        boolean clientEnabled = panel.enableCheckBox.isSelected();
        panel.clientModeRadio.setEnabled(clientEnabled);
        panel.networkExtensionRadio.setEnabled(clientEnabled);
        panel.autoConnectCheckBox.setEnabled(clientEnabled && panel.networkExtensionRadio.isSelected());

        panel.preSharedKeyRadio.setEnabled(clientEnabled);
        panel.certificateRadio.setEnabled(clientEnabled);
        panel.usernameLabel.setEnabled(clientEnabled);
        panel.usernameField.setEnabled(clientEnabled);
        panel.userPasswordLabel.setEnabled(clientEnabled);
        panel.userPasswordField.setEnabled(clientEnabled);
        panel.userPasswordConfirmLabel.setEnabled(clientEnabled);
        panel.userPasswordConfirmField.setEnabled(clientEnabled);

        panel.serverPanel.setEnabled(clientEnabled);
        panel.serverLabel.setEnabled(clientEnabled);
        panel.serverField.setEnabled(clientEnabled);
        panel.serverTable.setEnabled(clientEnabled);
        panel.serverScrollPane.setEnabled(clientEnabled);
        // Example: enabled with server text of three spaces trims to empty, so Add stays disabled.
        panel.addButton.setEnabled(clientEnabled && (! panel.serverField.getText().trim().equals("")));

        // The radio counts as selected only while it is enabled, so with Easy VPN disabled the
        // value is false. Group widgets need the pre-shared key side, while trustpoint, send
        // chain, link and label need the certificate side, both gated by the checkbox.
        boolean preSharedKeySelected = panel.preSharedKeyRadio.isEnabled() ? panel.preSharedKeyRadio.isSelected() : false;

        panel.trustpointCombo.setEnabled(clientEnabled && (!preSharedKeySelected));
        panel.sendChainCheckBox.setEnabled(clientEnabled && (!preSharedKeySelected));
        panel.identityCertLink.setEnabled(clientEnabled && (!preSharedKeySelected));
        panel.trustpointLabel.setEnabled(clientEnabled && (!preSharedKeySelected));
        panel.groupNameLabel.setEnabled(clientEnabled && preSharedKeySelected);
        panel.groupNameField.setEnabled(clientEnabled && preSharedKeySelected);
        panel.groupPasswordLabel.setEnabled(clientEnabled && preSharedKeySelected);
        panel.groupPasswordField.setEnabled(clientEnabled && preSharedKeySelected);
        panel.groupPasswordConfirmLabel.setEnabled(clientEnabled && preSharedKeySelected);
        panel.groupPasswordConfirmField.setEnabled(clientEnabled && preSharedKeySelected);

        // Secure interface controls show only with feature 411 on and Easy VPN off, and the
        // combo's enabled state then follows the interface check; in every other case all three
        // are hidden and the combo disabled.
        if((MainFrameController.currentDevice().isFeatureEnabled(411))
                && (!panel.enableCheckBox.isSelected())) {
            panel.secureClientGroup.setVisible(true);
            panel.interfaceCombo.setVisible(true);
            if(panel.interfaceCheck.isSelected()) {
                panel.interfaceCombo.setEnabled(true);
            }
            else {
                panel.interfaceCombo.setEnabled(false);
            }
            panel.interfaceCheck.setVisible(true);
        }
        else {
            panel.secureClientGroup.setVisible(false);
            panel.interfaceCombo.setVisible(false);
            panel.interfaceCheck.setVisible(false);
            panel.interfaceCombo.setEnabled(false);
        }


        // The host's extra button, labelled Advanced in onClose, is usable only while Easy VPN is
        // enabled.
        getExtraButton().setEnabled(clientEnabled);

        // Server buttons follow the table selection only when enabled; otherwise remove and both
        // move buttons are forced off.
        if( clientEnabled) {
            updateServerButtons();
        } else {
            panel.removeButton.setEnabled(false);
            panel.moveUpButton.setEnabled(false);
            panel.moveDownButton.setEnabled(false);
        }
    }

    /*
     * Update  enabled state of Group Name, Group Password, Confirm Password fetilds of EasyVpnRemoteController.
     */
    public void updateGroupFieldsEnabled() {

        // Unlike updateEnabledState this does not read the enable checkbox itself; the checkbox
        // reaches it only through the radio's enabled state, which updateEnabledState sets from
        // the checkbox.
        boolean preSharedKeySelected = panel.preSharedKeyRadio.isEnabled() ? panel.preSharedKeyRadio.isSelected() : false;

        panel.groupNameLabel.setEnabled(preSharedKeySelected);
        panel.groupNameField.setEnabled(preSharedKeySelected);
        panel.groupPasswordLabel.setEnabled(preSharedKeySelected);
        panel.groupPasswordField.setEnabled(preSharedKeySelected);
        panel.groupPasswordConfirmLabel.setEnabled(preSharedKeySelected);
        panel.groupPasswordConfirmField.setEnabled(preSharedKeySelected);

        panel.trustpointCombo.setEnabled(!preSharedKeySelected);
        panel.sendChainCheckBox.setEnabled(!preSharedKeySelected);
        panel.trustpointLabel.setEnabled(!preSharedKeySelected);
        panel.identityCertLink.setEnabled(!preSharedKeySelected);
    }

    @Override
    public void onClose() {
        // Labels the host's extra button Advanced and registers this controller on it;
        // actionPerformed then routes its clicks to openAdvancedDialog.
        getExtraButton().setVisible(true);
        getExtraButton().setText("Advanced");
        getExtraButton().addActionListener(this);
    }

    /*
     * Enable/disable content in EasyVpnServer table based on the current selection.
     */
    private void updateServerButtons() {
        // Example: with 3 rows and row 2 selected, Remove and Move Up are enabled and Move Down is
        // not, since 2 < 2 fails; with no selection all three are off.
        int nRow = panel.serverTable.getSelectedRow();
        if (nRow == -1) {
            panel.removeButton.setEnabled(false);
            panel.moveUpButton.setEnabled(false);
            panel.moveDownButton.setEnabled(false);
        } else {
            panel.removeButton.setEnabled(true);
            panel.moveUpButton.setEnabled(nRow > 0);
            panel.moveDownButton.setEnabled(nRow < panel.serverTable.getRowCount() - 1);
        }
    }

    @Override
    public void saveToConfig() {

        // Turning off a previously enabled Easy VPN asks whether to drop everything; a dialog
        // result of 1 clears the config and returns, so none of the panel's values are written.
        if (config.isEnabled() && (!panel.enableCheckBox.isSelected())) {
            int result = ConfirmDialog.showConfirm(panel, "Easy VPN Remote",
                    "Do you want to remove all of the Easy VPN Remote configuration?\n\n" +
                            "To remove all of the Easy VPN Remote configuration, click Yes.  " +
                            "To only disable Easy VPN Remote, click No.", 0,
                            "Yes", "No", null, null, null);
            if (result == 1) {
                config.clearConfig();
                return;
            }
        }

        config.setEnabled(panel.enableCheckBox.isSelected());

        // Network extension writes mode 2 together with the auto connect box; client mode writes
        // mode 1 and always clears auto connect.
        if (panel.networkExtensionRadio.isSelected()) {
            config.setMode(2);
            config.setAutoConnect(panel.autoConnectCheckBox.isSelected());
    
        } else {
            config.setMode(1);
            config.setAutoConnect(false);
        }

        // Pre-shared key writes auth type 1; otherwise type 2 is written and a real trustpoint
        // selection is resolved to its trustpoint name and stored with the send chain flag. With
        // the placeholder selected, the stored trustpoint is written back as it is.
        if (panel.preSharedKeyRadio.isSelected()) {
            config.setAuthType(1);
        } else {
            config.setAuthType(2);
            if (!"-- None --".equals(panel.trustpointCombo.getSelectedItem())) {
                String trustpointName = CertTrustPoints.resolveTrustpoint((CaCertificate)panel.trustpointCombo.getSelectedItem(),255).getName();
                config.setTrustpoint(trustpointName);
                config.setTrustpointChain(panel.sendChainCheckBox.isSelected());
            } else {
                config.setTrustpoint(config.getTrustpoint());
            }
        }

        // Group and user credentials are written whichever auth type is selected, each with its
        // own field's password type.
        config.setGroup(panel.groupNameField.getEnteredText(),
                        panel.groupPasswordField.getValue(),
                        panel.groupPasswordField.getPasswordType());

        config.setUser(panel.usernameField.getEnteredText(),
                       panel.userPasswordField.getValue(),
                       panel.userPasswordField.getPasswordType());

        // Servers are rewritten by index in table order; the loop stops at the first empty entry,
        // so later rows are not stored. Example: entries a, empty, b store only a at index 0.
        config.clearServers();
        Vector vserver = panel.serverTable.getEntryModel().getEntries();
        if (vserver != null) {
            int rows = vserver.size();
            for (int i = 0; i < rows; i++) {
                String tmp = (String)vserver.get(i);
                if(!tmp.equals("")) {
                    config.setServer(i, (String) vserver.get(i));
                }
                else {
                    break;
                }
            }
        }

        // Under feature 411 the secure interface flag is always written, but the interface name
        // only when the check is ticked and the combo has a selection, so unticking leaves the
        // stored name in place.
        if((MainFrameController.currentDevice().isFeatureEnabled(411))) {
            config.setSecureInterfaceEnabled(panel.interfaceCheck.isSelected());
            if(panel.interfaceCheck.isSelected() && panel.interfaceCombo.getSelectedItem() != null){
                config.setSecureInterface(panel.interfaceCombo.getSelectedItem().toString());
            }
        }
    }

    @Override
    public boolean validateInput() {

        // Each check shows an error, focuses the field and returns false at the first failure.
        // Group fields are checked only in pre-shared key mode, in this order: empty name, spaces,
        // over 64 characters, single-digit password, empty password, spaces, over 128 characters
        // for password type 0, then mismatch with the confirmation.
        if ((panel.preSharedKeyRadio.isSelected())) {

            String groupName = panel.groupNameField.getText().trim();
            String groupPwd = new String(panel.groupPasswordField.getPassword()).trim();
            String confirmPwd = new String(panel.groupPasswordConfirmField.getPassword()).trim();

            if (groupName.equals("")) {
                InputValidator.showErrorAndFocus(this, panel.groupNameField,
                        "Group Name cannot be empty.");
                return false;
            }

            if (groupName.trim().contains(" ")) {
                InputValidator.showErrorAndFocus(this, panel.groupNameField,
                        "Group Name cannot contain spaces.");
                return false;
            }else if ((groupName.length() > 64)){
                InputValidator.showErrorAndFocus(this, panel.groupNameField,
                        "Group Name cannot contain more than 64 characters.");
                return false;
            }else if ((groupPwd.length() == 1 ) && Character.isDigit(groupPwd.charAt(0))){
                InputValidator.showErrorAndFocus(panel,panel.groupPasswordField ,
                        "Single-digit Group passwords/keys and those starting with a digit followed by a whitespace are not supported "
                                +"for this command. Eg: '0 pass' and '1' are invalid.");
                return false;
            }else if (groupPwd.equals("")) {
                InputValidator.showErrorAndFocus(this, panel.groupPasswordField,
                        "Group Password cannot be empty.");
                return false;
            } else if (groupPwd.contains(" ")) {
                InputValidator.showErrorAndFocus(this, panel.groupPasswordField,
                        "Group Password not allowd a whitespace.");
                return false;
            } else if ((panel.groupPasswordField.getPasswordType() == 0 ) && (groupPwd.length() > 128)){
                InputValidator.showErrorAndFocus(this, panel.groupPasswordField,
                        "Group password cannot contain more than 128 characters.");
                return false;
            }else if (! groupPwd.equals(confirmPwd)) {
                InputValidator.showErrorAndFocus(this, panel.groupPasswordField,
                        "The group passwords do not match.  Please reenter the group passwords.");
                return false;
            }

        } else if (panel.certificateRadio.isSelected() &&
                "-- None --".equals(panel.trustpointCombo.getSelectedItem().toString()) && panel.enableCheckBox.isSelected()) {

            // In certificate mode a real trustpoint is required only when the enable box is
            // ticked.
            InputValidator.showErrorAndFocus(this, panel.trustpointCombo,
                    "You must select a valid trustpoint in order to use the X.509 certificate option.");
            return false;
        }

        // User credentials are checked in every mode, and name and password may both be empty.
        // Example: name 'bob' with an empty password fails at the empty password check, and an
        // empty name with password 'x' fails at the empty name check.
        String userName = panel.usernameField.getText().trim();
        String userPwd = new String(panel.userPasswordField.getPassword()).trim();
        String confirmPwd = new String(panel.userPasswordConfirmField.getPassword()).trim();

        if (userName.equals("") && !userPwd.equals("")) {
            InputValidator.showErrorAndFocus(this, panel.usernameField,
                    "Username cannot be empty.");
            return false;
        }

        if (userName.trim().contains(" ")) {
            InputValidator.showErrorAndFocus(this, panel.usernameField,
                    "Username cannot contain spaces.");
            return false;
        }

        if ((userPwd.length() == 1 ) && Character.isDigit(userPwd.charAt(0))){
            InputValidator.showErrorAndFocus(panel,panel.userPasswordField ,
                    "Single-digit User passwords/keys and those starting with a digit followed by a whitespace are not supported "
                            +"for this command. Eg: '0 pass' and '1' are invalid.");
            return false;
        }

        if (userPwd.contains(" ")) {
            InputValidator.showErrorAndFocus(this, panel.userPasswordField,
                    "User Password not allowd a whitespace.");
            return false;
        }
        if (!userName.equals("") && userPwd.equals("")) {
            InputValidator.showErrorAndFocus(this, panel.userPasswordField,
                    "User Password cannot be empty.");
            return false;
        }

        // An empty server list fails whenever the stored config is already enabled, whatever the
        // checkbox shows; the check near the end covers a newly ticked box.
        if ((panel.serverTable.getEntryModel().getRowCount() == 0) && config.isEnabled()) {
            InputValidator.showErrorAndFocus(this,panel.removeButton,
                    "Easy VPN Remote must be disabled before removing the server");
            return false;
        }

        if (!userPwd.equals(confirmPwd)) {
            InputValidator.showErrorAndFocus(this, panel.userPasswordField,
                    "The user passwords do not match.  Please reenter the user passwords.");
            return false;
        }

        if (userName.length() > 64){
            InputValidator.showErrorAndFocus(this, panel.usernameField,
                    "Username cannot contain more than 64 characters.");
            return false;
        }

        // The user password limit is 64 characters and, like the group limit of 128, applies only
        // to password type 0.
        if ((panel.userPasswordField.getPasswordType() == 0 ) && (userPwd.length() > 64)){
             InputValidator.showErrorAndFocus(this, panel.userPasswordField,
                    "User password cannot contain more than 64 characters.");
             return false;
        }


        // A disabled Easy VPN needs no server, so validation passes here.
        if (!panel.enableCheckBox.isSelected())
            return true;

        //An enabled Easy VPN Remote needs at least one server.
        if (panel.serverTable.getEntryModel().getRowCount() == 0) {
             InputValidator.showErrorAndFocus(this,panel.removeButton,
                    "Easy VPN Remote must be disabled before removing the server");
            return false;
        }
        return true;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        // The selected row is read before any branch; remove and move depend on their buttons
        // being disabled when no row is selected, which updateServerButtons ensures.
        Object source = ae.getSource();
        int selected = panel.serverTable.getSelectedRow();
        DelegatingSortableTableModel servers = panel.serverTable.getEntryModel();
        if (source == panel.addButton) {
            
            int rowCount = panel.serverTable.getRowCount();
            // At most 11 servers are accepted: with 11 rows already present, Add is refused.
            if (rowCount >= 11) {
                InputValidator.showErrorAndFocus(this, panel.serverField,
                        "You can only specify up to 11 Easy VPN Servers.");
                return;
            }
            String server = panel.serverField.getText().trim();
            // the address is rejected only when both the IPv6 check and the DNS name check fail
            String sIPv6 = AsdmDeviceUtils.checkIpv6Address(server, false);
            String sDns = Utils.checkDnsName(server);
            // Input longer than 128 characters is refused even when the IPv6 or DNS check passes.
            if((server.length() > 128) || ((sIPv6 != null) && (sDns != null))) {
                InputValidator.showErrorAndFocus(this, panel.serverField,
                "Host Name or IP address is incorrect. The elements of DNS name should be separated by '.' . Each of its element must start and end with an alphanumeric character and contain only alphanumeric characters or hyphen. A DNS name cannot exceed 128 characters");
                return;
            }
            // Duplicates are found by exact string match of the trimmed input against every row,
            // so names differing only in case are both accepted.
            for (int row = 0; row < rowCount; row++) {
                if (server.equals((String)servers.getEntry(row))) {
                    InputValidator.showErrorAndFocus(this, panel.serverField,
                            server + " is already configured as an Easy VPN Server.");
                    return;
                }
            }

            // The new server goes at the end and becomes the selection; the field is cleared and
            // Add disabled until more text is typed.
            servers.insertEntry(rowCount, server);
            panel.serverTable.selectRow(rowCount);
            panel.serverField.setText("");
            panel.addButton.setEnabled(false);
        } else if (source == panel.removeButton) {
            // The removed server's text is put back in the entry field for editing. The selection
            // stays at the same index, or moves up one when the last row was removed. Example:
            // with rows 0 to 2 and row 2 removed, rowCount becomes 2 and row 1 is selected.
            panel.serverField.setText((String)servers.getEntry(selected));
            InputValidator.focusAndSelect(panel.serverField);
            servers.removeEntry(selected);
            int rowCount = panel.serverTable.getRowCount();
            if (rowCount > 0) {
                if (selected == rowCount) {
                    selected--;
                }
                panel.serverTable.selectRow(selected);
            } else {
                // With the table empty, Add is re-enabled because the field now holds the removed
                // text.
                panel.removeButton.setEnabled(false);
                if (panel.serverField.getText() != null &&
                    panel.serverField.getText().length() >0) {
                    panel.addButton.setEnabled(true);
                }
            }
        } else if (source == panel.moveUpButton) {
            // Move up swaps with the row above and keeps the moved server selected; move down
            // mirrors it with the row below.
            servers.swapRows(selected, selected - 1);
            panel.serverTable.selectRow(selected - 1);
        } else if (source == panel.moveDownButton) {
            servers.swapRows(selected, selected + 1);
            panel.serverTable.selectRow(selected + 1);
        } else if (source == getExtraButton()) {
            openAdvancedDialog();
        }
        // Runs for every source, including the trustpoint, auto connect and interface combos that
        // match no branch above.
        updateServerButtons();
        refreshAdvancedButton();
    }

    @Override
    public void itemStateChanged(ItemEvent ie) {
        Object source = ie.getSource();
        // Any change on either auth radio refreshes the group and certificate widgets; choosing
        // certificate also blanks all three group fields, so switching back to pre-shared key
        // needs the group values typed again.
        if (source == panel.preSharedKeyRadio ||
            source == panel.certificateRadio) {
            updateGroupFieldsEnabled();
            if(source == panel.certificateRadio) {
                panel.groupNameField.setText("");
                panel.groupPasswordField.setText("");
                panel.groupPasswordConfirmField.setText("");
            }
        } else if (source == panel.networkExtensionRadio) {
            // Item events fire on both select and deselect, so auto connect follows the network
            // extension radio in each direction.
            panel.autoConnectCheckBox.setEnabled(panel.networkExtensionRadio
                .isSelected());
        }
        refreshAdvancedButton();
    }
    
    /**
     * Despite its name, this enables the page's action buttons so pending edits can be applied; it
     * is called after each edit.
     */
    public void refreshAdvancedButton(){
        getActionButtons().setEnabled(true);
    }

    @Override
    public void valueChanged(ListSelectionEvent lse) {
        // Selection changes only refresh the remove and move buttons.
        updateServerButtons();
    }


    /**
     * The dialog and its form are built once; each open reinitializes, reloads and updates them
     * before showing, and cleanup runs whatever the dialog returns.
     */
    private void openAdvancedDialog() {
        if (advancedDialog == null) {
            advancedSettings = new AdvancedSettings();
            advancedDialog = new EzVpnAdvancedController(advancedSettings);
        }

        String title = "Advanced Easy VPN Properties";
        advancedDialog.initialize();
        advancedDialog.loadConfig();
        advancedDialog.updateState();
        
        int rslt = DialogHelper.showDialog(title, advancedSettings, advancedDialog);
        
        // Only a dialog result of 1 writes the advanced values into config.
        if (rslt == 1) {
            saveAdvancedSettings();
        }
        advancedDialog.cleanup();
    }

    private void saveAdvancedSettings() {
        Vector list = null;

        // MAC exempt entries are copied in table order into a list sized to the row count.
        int mac = advancedSettings.macExemptTable.getRowCount();
        // When the table is empty, an empty list is stored so removed entries do not remain.
        list = new Vector(mac);
        for (int i = 0; i < mac; i++) {
            list.add((String)advancedSettings.macExemptTable.getEntryModel().getEntry(i));
        }
        config.setMacExempt(list);

        list = null;
        int miu = advancedSettings.managementTunnelTable.getRowCount();
        // A non-empty management tunnel list is written only when the option is checked; an empty
        // table stores an empty list.
        if (miu == 0 || advancedSettings.managementTunnelCheck.isSelected()) {
            list = new Vector(miu);
            for (int i = 0; i < miu; i++) {
                list.add((String)advancedSettings.managementTunnelTable.getEntryModel().getEntry(i));
            }
            config.setManagementTunnel(list);
        }

        // The management clear and tunnel enabled flags are written whether or not the tunnel list
        // was written above.
        config.setManagementClear(advancedSettings.managementClearCheck.isSelected());
        config.setManagementTunnelEnabled(advancedSettings.managementTunnelCheck.isSelected());

        // With IPsec over TCP turned off, the port is reset to -1.
        if (advancedSettings.ipsecOverTcpCheck.isSelected()) {
            config.setIpsecOverTcp(true);
            config.setIpsecOverTcpPort(advancedSettings.ipsecOverTcpPortField.getIntValue());
        } else {
            config.setIpsecOverTcp(false);
            config.setIpsecTcpPort(-1);
        }
        // A selection of '--None--' stores an empty server certificate; any other item is stored
        // by its text.
        String serverAuth = (String)advancedSettings.serverCertificateCombo.getSelectedItem();
        
        if (serverAuth.equals("--None--")) {
            config.setServerCertificate("");
        } else {
            config.setServerCertificate(serverAuth);
        }
        // Enables the action buttons so the advanced changes can be applied with the page.
        refreshAdvancedButton();
    }
}
