/*
 * Drives the Advanced tab of the neighbor editor. It fills AdvancedPanel's lists, copies the
 * edited BgpNeighbor into the widgets on activate2, checks them in canDeactivate and writes them
 * back in deactivate. The neighbor is fetched from editor.getEditedValue() on each use, so reads
 * and writes always target the object the editor currently holds. Item listeners on the auth
 * checkbox and the two radio buttons keep each sub-panel enabled only while its option is
 * selected.
 */
package com.cisco.pdm.bgp.neighbor;

import com.cisco.pdm.pdmdata.bgp.BgpNeighbor;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.panel.Panel;
import com.cisco.pdm.panel.Searchable2;
import com.cisco.pdm.panel.TreePanel;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class AdvancedTab implements Panel, ItemListener {
    private final AdvancedPanel panel = new AdvancedPanel();
    private final TreePanel editor;

    AdvancedTab(TreePanel editor) {
        this.editor = editor;
        initDefaults();
    }

    /**
     * Runs once from the constructor. The listeners are attached last, after the lists are filled
     * and the sub-panels are set to match the current selections.
     */
    private void initDefaults() {
        panel.bgpVersion.addItem("Default");
        panel.bgpVersion.addItem("4 only");
        panel.tcpPathMtuDiscovery.setSelected(true);
        panel.tcpTransportMode.addItem("Default");
        panel.tcpTransportMode.addItem("Active");
        panel.tcpTransportMode.addItem("Passive");
        // Encryption types are the eight strings "0" to "7". populate selects by equality, so a
        // model value outside this set leaves the non-editable combo's selection unchanged.
        for (int i = 0; i <= 7; i++) {
            panel.encryptionType.addItem(i + "");
        }

        // enableAuth starts unchecked, so authPanel starts disabled. ttlPanel starts enabled
        // because allowNonDirectConnections is preselected by the panel.
        MessageDialogs.setEnabledRecursively(panel.authPanel, panel.enableAuth.isSelected());
        MessageDialogs.setEnabledRecursively(panel.ttlPanel, panel.allowNonDirectConnections.isSelected());
        MessageDialogs.setEnabledRecursively(panel.limitPanel, panel.limitTtlHops.isSelected());

        panel.enableAuth.addItemListener(this);
        panel.allowNonDirectConnections.addItemListener(this);
        panel.limitTtlHops.addItemListener(this);
    }


    @Override
    public ManagerApplet getContext() {
        return editor.getContext2();
    }

    @Override
    public String getHelpTopic() {
        return "ae_bgp_neighbor_advanced";
    }

    @Override
    public Searchable2[] getSubItems() {
        return null;
    }

    @Override
    public Component getComponent() {
        return panel;
    }

    @Override
    public boolean canActivate() {
        return true;
    }

    @Override
    public boolean canDeactivate() {
        return validateInput();
    }

    @Override
    public void activate2() {
        populate();
    }

    @Override
    public void deactivate() {
        applyToModel();
    }

    /**
     * A null model leaves every widget as it is. The sub-panel enable states are set from the
     * model's flags directly, not from the widgets.
     */
    private void populate() {
        BgpNeighbor model = getModel();

        if (model != null) {
            panel.enableAuth.setSelected(model.isPasswordEnabled());
            panel.encryptionType.setSelectedItem(model.getPasswordEncryption());
            panel.password.setText(model.getPassword());
            // The confirm field is filled from the key chain property, and applyToModel writes it
            // back to that same property.
            panel.confirmPassword.setText(model.getKeyChain());
            panel.sendCommunity.setSelected(model.isSendCommunity());
            panel.nextHopSelf.setSelected(model.isNextHopSelf());
            panel.allowNonDirectConnections.setSelected(model.isEbgpMultihopEnabled());
            panel.ttlHops.setText(model.getEbgpMultihopCount());
            panel.disableConnectionCheck.setSelected(model.isDisableConnectedCheck());
            panel.limitTtlHops.setSelected(model.isTtlSecurity());
            panel.limitedTtlHops.setText(model.getTtlSecurityHops());
            panel.weight.setText(model.getWeight());
            panel.bgpVersion.setSelectedItem(model.getAddressVersion());
            panel.tcpPathMtuDiscovery.setSelected(model.isTransportPathMtuDiscovery());
            panel.tcpTransportMode.setSelectedItem(model.getTransportConnectionMode());
            MessageDialogs.setEnabledRecursively(panel.authPanel, model.isPasswordEnabled());
            MessageDialogs.setEnabledRecursively(panel.ttlPanel, model.isEbgpMultihopEnabled());
            MessageDialogs.setEnabledRecursively(panel.limitPanel, model.isTtlSecurity());
        }
    }

    /**
     * The checks run in order, and the first failure returns false; each failing check shows its
     * own message. The passwords are trimmed only for checking, while applyToModel stores the
     * untrimmed text.
     */
    private boolean validateInput() {
        String pwd1 = new String(panel.password.getPassword()).trim();
        String pwd2 = new String(panel.confirmPassword.getPassword()).trim();
        if (panel.enableAuth.isSelected() && !validatePasswords(pwd1, pwd2)) {
            return false;
        }

        // An empty TTL field is allowed. A filled one must be an integer from 1 to 255, so "0" is
        // rejected and "255" is accepted. The limited-TTL field below allows only 1 to 254.
        if (panel.allowNonDirectConnections.isSelected() && !panel.ttlHops.isEmpty2() &&
                !MessageDialogs.validateIntegerFieldWithDefault(panel, panel.ttlHops, 1, 255)) {
            return false;
        }

        if (panel.limitTtlHops.isSelected() && !panel.limitedTtlHops.isEmpty2() &&
                !MessageDialogs.validateIntegerFieldWithDefault(panel, panel.limitedTtlHops, 1, 254)) {
            return false;
        }

        // Weight is checked whatever options are selected, within 0 to 65535.
        if (!panel.weight.isEmpty2() && !MessageDialogs.validateIntegerFieldWithDefault(panel, panel.weight, 0, 65535)) {
            return false;
        }

        // A filled-in TTL limit, or a disabled connected check under multihop, is rejected when
        // the neighbor's trimmed remote AS matches the device's BGP AS number (getAsn()). Selecting
        // the TTL limit with an empty count does not trigger this.
        if ((
                (panel.limitTtlHops.isSelected() && !panel.limitedTtlHops.isEmpty2()) ||
                        (panel.allowNonDirectConnections.isSelected() && panel.disableConnectionCheck.isSelected())
        ) && MessageDialogs.isSameAs(
                MainFrameController.getInstance2().getFirewall().getObjectGroups().getAsn(),
                getModel().getRemoteAs().trim())) {
            String msg = "The following parameters cannot be configured if Remote AS number and BGP AS number are same.\n\t- TTL Hops\n\t- Disable connected check";
            MessageDialogs.showLevelOwned(this, msg, 2);
            return false;
        }

        return true;
    }

    /**
     * Runs on both select and deselect. Because the radio buttons are grouped, switching between
     * them produces an event on each, so one sub-panel is disabled and the other enabled.
     */
    @Override
    public void itemStateChanged(ItemEvent ev) {
        if (ev.getSource() == panel.enableAuth) {
            MessageDialogs.setEnabledRecursively(panel.authPanel, panel.enableAuth.isSelected());
        } else if (ev.getSource() == panel.allowNonDirectConnections) {
            MessageDialogs.setEnabledRecursively(panel.ttlPanel, panel.allowNonDirectConnections.isSelected());
        } else if (ev.getSource() == panel.limitTtlHops) {
            MessageDialogs.setEnabledRecursively(panel.limitPanel, panel.limitTtlHops.isSelected());
        }
    }

    /**
     * Has no null check, unlike populate. Each optional sub-value is written only while its option
     * is on. Turning an option off changes only its flag and keeps the earlier password, TTL
     * counts and connected-check value in the model.
     */
    private void applyToModel() {
        BgpNeighbor model = getModel();

        model.setPasswordEnabled(panel.enableAuth.isSelected());
        if (panel.enableAuth.isSelected()) {
            model.setPasswordEncryption(panel.encryptionType.getSelectedItem() + "");
            model.setPassword(new String(panel.password.getPassword()));
            model.setKeyChain(new String(panel.confirmPassword.getPassword()));
        }

        model.setSendCommunity(panel.sendCommunity.isSelected());
        model.setNextHopSelf(panel.nextHopSelf.isSelected());
        model.setEbgpMultihopEnabled(panel.allowNonDirectConnections.isSelected());
        if (panel.allowNonDirectConnections.isSelected()) {
            model.setEbgpMultihopCount(panel.ttlHops.getText());
            model.setDisableConnectedCheck(panel.disableConnectionCheck.isSelected());
        }
        model.setTtlSecurity(panel.limitTtlHops.isSelected());
        if (panel.limitTtlHops.isSelected()) {
            model.setTtlSecurityHops(panel.limitedTtlHops.getText());
        }
        model.setWeight(panel.weight.getText());
        model.setAddressVersion(panel.bgpVersion.getSelectedItem() + "");
        model.setTransportPathMtuDiscovery(panel.tcpPathMtuDiscovery.isSelected());
        model.setTransportConnectionMode(panel.tcpTransportMode.getSelectedItem() + "");

    }

    /**
     * Looks up the editor's current value on each call rather than caching it.
     */
    private BgpNeighbor getModel() {
        return (BgpNeighbor) editor.getEditedValue();
    }

    /**
     * Enforces four rules in order: the password is non-empty, it equals the confirmation, its
     * first character is not a digit, and no digit is directly followed by whitespace. For
     * example, "1abc" fails the third rule, "a1 b" fails the fourth, and "a 1b" passes.
     */
    private boolean validatePasswords(String text1, String text2) {
        if (text1.isEmpty()) {
            MessageDialogs.showLevelOwned(this, "Password cannot be empty.", 2);
            return false;
        }
        if (!text1.equals(text2)) {
            MessageDialogs.showLevelOwned(this, "Password does not match with the confirm password.", 2);
            return false;
        }

        Pattern firstChar = Pattern.compile("^[0-9]");
        Matcher firstMatcher = firstChar.matcher(text1);

        // Uses find(), so a digit-then-whitespace pair anywhere in the text matches, not just at
        // the start.
        Pattern secondChar = Pattern.compile("[0-9]\\s");
        Matcher secondMatcher = secondChar.matcher(text1);
        if (firstMatcher.find()) {
            MessageDialogs.showLevelOwned(this, "First character in the password cannot be a number.", 2);
            return false;
        }

        if (secondMatcher.find()) {
            MessageDialogs.showLevelOwned(this, "Password cannot contain a space after a number.", 2);
            return false;
        }

        return true;
    }
}
