/*
 * A wizard page that edits the PPPoE client settings of one firewall interface, chosen by an index
 * from 0 to 3. The constructor wraps a PppoeConfigPanel, links the panel back to this page and
 * listens to the two IP-mode radio buttons, so the static IP fields are usable only while
 * "specify" is selected. Each time the page is entered, onShow rewrites the labels and
 * populateFields loads the VPDN group and username from the rule set into the form. validate
 * checks the form, apply writes the group, user, authentication flags and interface settings back,
 * and reset restores them from cacheServices. findInterface supplies the interface for every step.
 */
package com.cisco.pdm.interfaces2;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.VpdnGroup;
import com.cisco.pdm.pdmdata.VpdnUsername;
import com.cisco.pdm.pdmdata.RuleSetConfig;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public final class PppoeConfigPanel2 extends WizardPage implements ItemListener {

    /**
     * Shared tail of the title label. onShow finds it with indexOf to swap only the zone-name
     * prefix, so changing this text also moves that split.
     */
    private static final String INTERFACE_CONFIG_SUFFIX = " Interface Configuration - PPPoE";

    /**
     * Index values understood by findInterface and getZoneName; any other value makes
     * findInterface return null.
     */
    public static final int INSIDE = 0;
    public static final int OUTSIDE = 1;
    public static final int DMZ = 2;
    public static final int AUX = 3;

    private int interfaceIndex = -1;
    private String interfaceName = "";
    private PppoeConfigPanel panel7;

    public PppoeConfigPanel2(int interfaceIndex, String interfaceName, String panelManagerKey,
            ManagerApplet manager) {
        super(new PppoeConfigPanel(), panelManagerKey, manager);

        this.interfaceIndex = interfaceIndex;
        this.interfaceName = interfaceName;
        // The inherited panel viewed as a PppoeConfigPanel, so its widget fields can be reached.
        panel7 = (PppoeConfigPanel) panel;

        panel7.setPage(this);
        // This runs updateFieldStates before the listeners are added, so the IP fields first
        // follow whatever radio state the panel starts in.
        refreshLabels();

        // Show correct effect when radio button clicked
        panel7.obtainPppoeButton.addItemListener(this);
        // Both buttons are listened to, because switching either one changes whether the static IP
        // fields are enabled.
        panel7.specifyIpButton.addItemListener(this);
    }

    private void refreshLabels() {
        panel7.descriptionLabel.setText("The " + AsdmDeviceUtils.getFirewallType() + " "
                + "will be the PPPoE client on the " + interfaceName
                + " interface.  Please specify the PPPoE credentials.");
        panel7.titleLabel.setText("  " + interfaceName + INTERFACE_CONFIG_SUFFIX);
        updateFieldStates();
    }

    /**
     * Maps the index to the matching interface of services; AUX gives the business interface, and
     * anything else gives null.
     */
    private FirewallInterface findInterface() {
        if (interfaceIndex == INSIDE)
            return services.getInsideInterface();
        else if (interfaceIndex == OUTSIDE)
            return services.getOutsideInterface();
        else if (interfaceIndex == DMZ)
            return services.getDmzInterface();
        else if (interfaceIndex == AUX)
            return services.getBusinessInterface();
        else
            return null;
    }

    /**
     * Title prefix: OUTSIDE, DMZ and AUX take label slots 0, 1 and 2, while INSIDE and unknown
     * indexes fall back to the literal "Outside".
     */
    private String getZoneName() {
        if (interfaceIndex == OUTSIDE)
            return InterfacePanel2.getInterfaceLabel(services.useTypeNames(), 0);
        else if (interfaceIndex == DMZ)
            return InterfacePanel2.getInterfaceLabel(services.useTypeNames(), 1);
        else if (interfaceIndex == AUX)
            return InterfacePanel2.getInterfaceLabel(services.useTypeNames(), 2);
        else
            return "Outside";
    }

    @Override
    public void enter() {
        super.enter();
        onShow();
    }

    @Override
    public void onShow() {
        FirewallInterface iff = findInterface();

        // The title must still contain the suffix that refreshLabels set, or indexOf returns -1
        // and substring throws. For example, "  outside Interface Configuration - PPPoE" keeps "
        // Interface Configuration - PPPoE", and the zone name is put back in front of it.
        String junk = panel7.titleLabel.getText();
        junk = junk.substring(junk.indexOf(INTERFACE_CONFIG_SUFFIX));

        panel7.titleLabel.setText("  " + getZoneName() + junk);
        // Here the description uses the interface's nameif instead of the interfaceName given to
        // the constructor.
        panel7.descriptionLabel.setText("The " + AsdmDeviceUtils.getFirewallType() + " "
                + "will be the PPPoE client on the " + iff.getNameIf()
                + " interface.  Please specify the PPPoE credentials.");

        populateFields();
    }

    /**
     * The group is looked up by the group name stored on the interface, and the user by that
     * group's localname. Without a rule set or a group, the fields are cleared and PAP is
     * selected.
     */
    private void populateFields() {
        RuleSetConfig ruleSet = services.getRuleSetConfig();
        FirewallInterface iff = findInterface();

        VpdnGroup pppGroup = null;
        VpdnUsername pppUser = null;
        if (null != ruleSet) {
            pppGroup = ruleSet.findEntry(iff.getPppoeSettings().getGroupName());
            if (null != pppGroup)
                pppUser = ruleSet.findItem(pppGroup.getLocalname());
        }

        if (pppGroup != null) {
            panel7.groupField.setText(pppGroup.getName());
            // Authentication precedence is CHAP, then MS-CHAP, then PAP as the fallback.
            if (pppGroup.isChap())
                panel7.chapButton.setSelected(true);
            else if (pppGroup.isMschap())
                panel7.mschapButton.setSelected(true);
            else
                panel7.papButton.setSelected(true);
        } else {
            panel7.groupField.setText("");
            panel7.papButton.setSelected(true);
        }

        if (pppUser != null) {
            panel7.userField.setText(pppUser.getUsername());

            int type = pppUser.getEncryptionType();
            panel7.passwordField.setText(pppUser.getPassword());
            // The stored encryption type goes to both password fields with the password; type 0 is
            // used when there is no user.
            panel7.passwordField.setEncryptionType(type);
            panel7.confirmField.setText(pppUser.getPassword());
            panel7.confirmField.setEncryptionType(type);
        } else {
            panel7.userField.setText("");
            panel7.passwordField.setText("");
            panel7.passwordField.setEncryptionType(0);
            panel7.confirmField.setText("");
            panel7.confirmField.setEncryptionType(0);
        }

        if (iff.getPppoeSettings().isObtainIpUsingPppoe())
            panel7.obtainPppoeButton.setSelected(true);
        else
            panel7.specifyIpButton.setSelected(true);

        // The IP fields are filled only when an address exists and the settings are marked
        // configured; otherwise they keep their current text.
        if (iff.getPrimaryIp() != null && iff.getPppoeSettings().isConfigured()) {
            panel7.ipField.setText(iff.getPrimaryIp().toString());
            panel7.ipAddressInput.setSelectedItem(iff.getIpMask().toString());
        }

        // Checked only when the stored default-route flag and PPPoE on the interface are both
        // true.
        panel7.defaultRouteCheck.setSelected(iff.getPppoeSettings().isDefaultRoute()
                && iff.isPppoeEnabled());
    }

    @Override
    public void apply() {
        RuleSetConfig ruleSet = services.getRuleSetConfig();

        // Find the group and username with matching names that we can
        // use --- if none exist, create new ones.
        //
        String gName = panel7.groupField.getText().trim();
        // An existing group with the typed name is reused; otherwise a new one with dialout
        // "pppoe" is created and added to the rule set.
        VpdnGroup group = ruleSet.findEntry(gName);
        String username = panel7.userField.getText().trim();
        String password = new String(panel7.passwordField.getPassword());
        int encType = panel7.passwordField.getEncryptionType();
        FirewallInterface iff = findInterface();

        if (group == null) {
            group = new VpdnGroup(gName);
            group.setRequestDialout("pppoe");
            ruleSet.addEntry(group);
        }

        String currUsername = group.getLocalname();
        if (currUsername == null)
            currUsername = "";
        // If the group's localname was "u1" and the field now holds "u2", the "u1" entry is
        // removed from the rule set and the group is pointed at "u2". An empty old name removes
        // nothing.
        if (!username.equals(currUsername)) {
            // Need to change username, even if the password is kept the same.
            if (currUsername.length() != 0)
                ruleSet.removeItemByName(currUsername);
            group.setLocalname(username);
        }

        // OK, we now have the right group.  Handle the username/password.
        if (username.length() != 0) {
            // A new username entry is added when none exists. An existing one is changed only when
            // the password differs, and then its encryption type is updated as well.
            VpdnUsername rsu = ruleSet.findItem(username);
            if (rsu == null)
                ruleSet.addItem(new VpdnUsername(username, password, encType, false));
            else if (!rsu.getPassword().equals(password)) {
                rsu.setPassword(password);
                rsu.setEncryptionType(encType);
            }
        }

        // Update the group to match the state of the authentication buttons.
        boolean doPap = panel7.papButton.isSelected();
        boolean doChap = panel7.chapButton.isSelected();
        boolean doMschap = panel7.mschapButton.isSelected();
        // All three flags are written together, and only when at least one differs from the group.
        if ((group.isPap() != doPap) || (group.isChap() != doChap) || (group.isMschap() != doMschap)) {
            group.setPap(doPap);
            group.setChap(doChap);
            group.setMschap(doMschap);
        }

        iff.getPppoeSettings().setConfigured(true); // mark the PPPoE settings as configured
        iff.getPppoeSettings().setObtainIpUsingPppoe(panel7.obtainPppoeButton.isSelected());
        // With "specify" selected, the address and mask come from the fields; otherwise both are
        // set to null.
        if (panel7.specifyIpButton.isSelected())
            iff.setIpAndMask(new IpAddress(getFieldText(panel7.ipField)),
                           new NetworkMask(getComboText(panel7.ipAddressInput)));
        else
            iff.setIpAndMask(null, null);

        iff.getPppoeSettings().setDefaultRoute(panel7.defaultRouteCheck.isSelected());
        // The group name is stored on the interface so that populateFields finds this group the
        // next time the page is shown.
        iff.getPppoeSettings().setGroupName(gName);
    }

    @Override
    public String getSummary() {
        StringBuffer sb = new StringBuffer("\n" + interfaceName + " Interface:");
        FirewallInterface iff = findInterface();

        if (iff.isPppoeEnabled()) {
            String note = "Configured as PPPoE client";
            if (iff.getPppoeSettings().isConfigured() && iff.getPrimaryIp() != null
              && !iff.getPrimaryIp().toString().equals(""))
                note += " with ip address " + iff.getPrimaryIp().toString();
            sb.append(note);
            return sb.toString();
        }
        return null;
    }

    @Override
    public boolean isNavigable() {
        FirewallInterface iff = findInterface();
        // The page is reachable only when PPPoE is not hidden and the interface exists with PPPoE
        // enabled.
        return !dataStore.isPppoeHidden() && iff != null && iff.isPppoeEnabled();
    }

    @Override
    public boolean validate() {
        String username = getFieldText(panel7.userField);
        String password = getPasswordText(panel7.passwordField);
        String confirm = getPasswordText(panel7.confirmField);

        if (!requireField(panel7.groupField, panel7.groupLabel))
            return false;

        if (password.length() > 0 && !requireField(panel7.userField, panel7.userLabel))
            return false;
        if (username.length() > 0 && !requireField(panel7.passwordField, panel7.passwordLabel))
            return false;
        if (!password.equals(confirm)) {
            MessageDialogs.showErrorAndFocus(panel7, panel7.passwordField,
                    "The passwords do not match.  Please re-enter the passwords.");
            return false;
        }

        if (panel7.specifyIpButton.isSelected()) {
            if (!checkIpAddress(panel7.ipField, panel7.ipLabel, true))
                return false;
            if (!checkNetmask(panel7.ipAddressInput, panel7.subnetLabel, true))
                return false;
            if (getComboText(panel7.ipAddressInput).equals("255.255.255.255")) {
                MessageDialogs.showErrorAndFocus(this, panel7.ipAddressInput,
                    "255.255.255.255 is not a valid subnet mask for an interface. "
                  + "The IP address and subnet mask are usually provided by your "
                  + "ISP or network administrator. Please contact them for the correct "
                  + "values.");
                return false;
            }
        }

        return true;
    }

    @Override
    public void reset() {

        // Restore the services from the cached copy, then put the
        // interface's settings back to their cached values.
        //
        services.copyRuleSet(cacheServices);
        FirewallInterface iff = findInterface();
        // The cached interface is matched by display name, not by index.
        FirewallInterface cacheIff = cacheServices.getFirewall().findInterface(iff.getDisplayName());

        if (cacheIff != null && iff != null) {

            // Set things back to how they were
            //
            if (iff.getPppoeSettings().isConfigured() != cacheIff.getPppoeSettings().isConfigured())
                iff.getPppoeSettings().setConfigured(cacheIff.getPppoeSettings().isConfigured());
            iff.getPppoeSettings().setObtainIpUsingPppoe(cacheIff.getPppoeSettings().isObtainIpUsingPppoe());
            iff.getPppoeSettings().setDefaultRoute(cacheIff.getPppoeSettings().isDefaultRoute());
            iff.getPppoeSettings().setGroupName(cacheIff.getPppoeSettings().getGroupName());
            // Address and mask are compared null-safely and written back only when either differs
            // from the cache.
            if (!AsdmDeviceUtils.equalsNullSafe(iff.ipAddress, cacheIff.ipAddress)
              || !AsdmDeviceUtils.equalsNullSafe(iff.ipMask, cacheIff.ipMask))
                iff.setIpAndMask(cacheIff.ipAddress, cacheIff.ipMask);
        }
    }

    /**
     * The IP field and the mask combo are both enabled and editable exactly when "specify" is
     * selected.
     */
    private void updateFieldStates() {
        panel7.ipField.setEnabled(panel7.specifyIpButton.isSelected());
        panel7.ipField.setEditable(panel7.specifyIpButton.isSelected());
        panel7.ipAddressInput.setEnabled(panel7.specifyIpButton.isSelected());
        panel7.ipAddressInput.setEditable(panel7.specifyIpButton.isSelected());
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // Runs on both select and deselect events; it only reads the current button state, so the
        // repeated calls give the same result.
        updateFieldStates();
    }

}
