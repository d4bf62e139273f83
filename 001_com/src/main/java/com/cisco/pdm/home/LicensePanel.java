/*
 * Fills a grid of label and value pairs with a firewall's license details. The pairs are laid out
 * once in buildLayout; populate then rewrites the labels and values from the device's LicenseInfo
 * on each showLicense or refreshLicense call, so a row can show different content depending on
 * device flags. For a secondary device (phase two outside context mode), failover moves into the
 * license row and encryption into the trunk row, and their usual rows are blanked. Each row takes
 * its content from an ordered chain of checks, and a final feature check can still blank the VPN
 * rows and change the link.
 */
package com.cisco.pdm.home;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.LicenseInfo;
import com.cisco.pdm.pdmdata.LicenseSettings;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.HyperlinkLabel;

import javax.swing.JLabel;
import javax.swing.JPanel;

public final class LicensePanel extends JPanel {

    public static final String ENABLED_TEXT = "Enabled";
    public static final String DISABLED_TEXT = "Disabled";
    public final static String VLANS_LABEL = "VLANs:";
    public final static String FAILOVER_LABEL = "Failover:";
    public final static String ENCRYPTION_LABEL = "Encryption:";
    /**
     * Not final: populate overwrites it with the carrier key, and because it is static the new
     * text is kept for every panel and every later call.
     */
    public static String GTP_LABEL = "GTP/GPRS:";
    public final static String VPN_PEERS_LABEL = "VPN Peers:";
    public final static String SECURITY_CONTEXTS_LABEL = "Security Contexts:";
    public final static String TRUNK_PORTS_LABEL = "Trunk Ports:";
    public final static String MAX_CORES_LABEL = "Max Cores:";
    public final static String PHYSICAL_INTERFACES_LABEL = "Physical Interfaces:";
    public final static String MAX_INTERFACES_LABEL = "Maximum Interfaces:";
    public final static String LICENSE_LABEL = "License:";
    public final static String LICENSE_STATE_LABEL = "License State:";
    public final static String SSL_VPN_PEERS_LABEL = "SSL VPN Peers:";

    JLabel licenseLabel = new JLabel();
    JLabel licenseValue = new JLabel();
    JLabel failoverLabel = new JLabel();
    JLabel failoverValue = new JLabel();
    JLabel expiryLabel = new JLabel();
    JLabel expiryValue = new JLabel();
    JLabel contextsLabel = new JLabel();
    JLabel contextsValue = new JLabel();
    JLabel vlansLabel = new JLabel();
    JLabel vlansValue = new JLabel();
    JLabel encryptionLabel = new JLabel();
    JLabel encryptionValue = new JLabel();
    JLabel vpnLabel = new JLabel();
    JLabel vpnValue = new JLabel();
    JLabel sslVpnLabel = new JLabel();
    JLabel sslVpnValue = new JLabel();
    JLabel trunkLabel = new JLabel();
    JLabel trunkValue = new JLabel();
    /**
     * Four link variants; populate picks one per device and may replace the "Activation Key" page
     * name in the href.
     */
    final String activationLink =
            "<a href='Context!Configuration!Device Management!Licensing!Activation Key'>" + "More Licenses</a>";
    final String systemActivationLink =
            "<a href='System!Configuration!Device Management!Activation Key'>" + "More Licenses</a>";
    final String smartLink =
            "<a href='Context!Configuration!Device Management!Licensing!Smart Licensing'>" + "More Licenses</a>";
    final String legacyActivationLink =
            "<a href='Context!Configuration!Device Management!Licensing Activation Key'>" + "More Licenses</a>";
    HyperlinkLabel moreLicensesLink = new HyperlinkLabel(activationLink);

    public LicensePanel() {
        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after buildLayout, so the labels are already in this panel.
        DeviceInfoPanel.applyLabelFonts(this);
    }

    void buildLayout() throws Exception {

        licenseLabel.setText(LICENSE_LABEL);
        // Until populate runs, the row later used for days, inside hosts or license state carries
        // the initial GTP label.
        expiryLabel.setText(GTP_LABEL);
        vlansLabel.setText(VLANS_LABEL);
        failoverLabel.setText(FAILOVER_LABEL);
        encryptionLabel.setText(ENCRYPTION_LABEL);
        vpnLabel.setText(VPN_PEERS_LABEL);
        contextsLabel.setText(SECURITY_CONTEXTS_LABEL);
        sslVpnLabel.setText(SSL_VPN_PEERS_LABEL);
        trunkLabel.setText(TRUNK_PORTS_LABEL);

        ExtendedFormBuilder builder =
                new ExtendedFormBuilder(
                        "pref, lgap, pref:grow, rgap, pref, lgap, "
                                + "pref:grow",
                        this, false);
        builder.setDefaultDialogBorder();

        builder.append(licenseLabel, licenseValue);
        builder.appendLinePair(expiryLabel, expiryValue);
        builder.append(encryptionLabel, encryptionValue);
        builder.appendLinePair(trunkLabel, trunkValue);
        builder.append(vlansLabel, vlansValue);
        builder.appendLinePair(vpnLabel, vpnValue);
        builder.append(failoverLabel, failoverValue);
        builder.appendLinePair(sslVpnLabel, sslVpnValue);
        builder.append(contextsLabel, contextsValue);
        builder.appendLineWithSpan(moreLicensesLink, 3);
    }

    public void showLicense(Firewall device) {
        populate(device);
    }

    public void clear() {}

    private void populate(Firewall device) {
        // A null device or null license info returns early and leaves the previous texts on
        // screen.
        if (device == null)
            return;

        boolean insideMode = device.isInsideMode();
        boolean secondary = device.isPhaseTwo() && !MainFrameController.isContextMode();
        final boolean asav = device.isAsav();

        LicenseInfo info = device.getConfigRoot();
        if (info == null)
            return;

        // Every later branch that labels a row with GTP_LABEL shows this carrier key.
        GTP_LABEL = info.getCarrierKey();

        final String vpnPeers = info.getVpnPeers();

        JLabel failoverValueTarget = failoverValue;
        JLabel failoverLabelTarget = failoverLabel;
        JLabel encryptionLabelTarget = encryptionLabel;
        JLabel encryptionValueTarget = encryptionValue;

        String deviceLicense = info.getDeviceLicense();

        // For a secondary device, the failover and encryption pairs are redirected to the license
        // and trunk labels and their own rows are cleared; the license row is then filled by the
        // failover writes below.
        if (secondary) {
            failoverValueTarget = licenseValue;
            failoverLabelTarget = licenseLabel;

            encryptionLabelTarget = trunkLabel;
            encryptionValueTarget = trunkValue;

            failoverValue.setText("");
            failoverLabel.setText("");
            encryptionLabel.setText("");
            encryptionValue.setText("");
        } else if (deviceLicense == null || deviceLicense.length() == 0) {
            licenseValue.setText("");
            licenseLabel.setText("");
        } else {
            licenseLabel.setText(LICENSE_LABEL);

            // Case-insensitive substring match with Active/Active tested first, so
            // "xx-ACTIVE/ACTIVE" shows FO-Active/Active, and so does a string that holds both
            // forms.
            if (deviceLicense.toLowerCase().indexOf("Active/Active".toLowerCase()) != -1) {
                licenseValue.setText("FO-Active/Active");
            } else if (deviceLicense.toLowerCase().indexOf("Active/Standby".toLowerCase()) != -1) {
                licenseValue.setText("FO-Active/Standby");
            } else {
                licenseValue.setText(deviceLicense);
            }
        }

        int daysLeft = info.getFeatureValue("Device license");
        // Any value of -1 or more is shown as days, so -1 displays "-1"; only -2 or less falls
        // through to the other choices.
        if (daysLeft > -2) {
            expiryLabel.setText("Days until license expires:");
            expiryValue.setText(Integer.toString(daysLeft));
        } else if (secondary) {
            expiryValue.setText("");
            expiryLabel.setText("");
        } else if (insideMode) {
            expiryLabel.setText("Inside Hosts:");
            expiryValue.setText(info.getInsideHosts());
        } else if (asav) {
            expiryLabel.setText(LICENSE_STATE_LABEL);
            expiryValue.setText(info.getAsavPlatformState());
        } else {
            expiryLabel.setText(GTP_LABEL);
            expiryValue.setText(info.hasCarrierLicense() ? ENABLED_TEXT : DISABLED_TEXT);
        }

        int licensedCores = info.getLicensedCores();
        String maxPhysicalInterfaces = info.getMaxPhysicalInterfaces();
        // The first match wins: licensed cores above zero, then inside mode, then virtual, then a
        // physical-interface limit, then blank for secondary or old module, and VPN peers last.
        if (licensedCores > 0) {
            trunkLabel.setText(MAX_CORES_LABEL);
            trunkValue.setText(Integer.toString(licensedCores));
        } else if (insideMode) {
            trunkLabel.setText(TRUNK_PORTS_LABEL);
            trunkValue.setText(Integer.toString(info.getVlanTrunkPorts()));
        } else if (asav) {
            trunkLabel.setText(GTP_LABEL);
            trunkValue.setText(info.hasCarrierLicense() ? ENABLED_TEXT : DISABLED_TEXT);
        } else if (maxPhysicalInterfaces != null && maxPhysicalInterfaces.length() != 0) {
            trunkLabel.setText(PHYSICAL_INTERFACES_LABEL);
            trunkValue.setText(maxPhysicalInterfaces);
        } else if (secondary || device.isOldAsaSm()) {
            trunkLabel.setText("");
            trunkValue.setText("");
        } else {
            trunkLabel.setText(VPN_PEERS_LABEL);
            trunkValue.setText(vpnPeers);
        }

        // Written after the trunk chain so that, for a secondary device, encryption replaces
        // whatever that chain put in the trunk row.
        encryptionLabelTarget.setText(ENCRYPTION_LABEL);
        encryptionValueTarget.setText(encryptionText(info));

        if (info.isUserContext()) {
            vlansLabel.setText("");
            vlansValue.setText("");
        } else if (info.getMaxVlans() != -1) {
            vlansLabel.setText(VLANS_LABEL);
            vlansValue.setText("" + info.getMaxVlans());
        } else if (insideMode) {
            vlansLabel.setText(VLANS_LABEL);
            vlansValue.setText(info.getVlans());
        } else if (secondary) {
            vlansLabel.setText(GTP_LABEL);
            vlansValue.setText(info.hasCarrierLicense() ? ENABLED_TEXT : DISABLED_TEXT);
        } else {
            vlansLabel.setText("");
            vlansValue.setText("");
        }

        // For a secondary device this lands in the license row, which the license branch above
        // left untouched.
        failoverLabelTarget.setText(FAILOVER_LABEL);

        if (info.isActiveActive()) {
            failoverValueTarget.setText("Active/Active");
        } else if (info.isActiveStandby()) {
            failoverValueTarget.setText("Active/Standby");
        } else {
            failoverValueTarget.setText(stateText(info.getFailoverCount()));
        }

        if (vpnPeers != null && vpnPeers.length() > 0) {
            vpnLabel.setText(VPN_PEERS_LABEL);
            vpnValue.setText(vpnPeers);
        } else {
            vpnLabel.setText("");
            vpnValue.setText("");
        }

        // Inside mode takes precedence over a contexts count, and virtual devices leave this row
        // blank even when a count is set.
        if (insideMode) {
            contextsLabel.setText("Dual ISPs:");
            contextsValue.setText(info.hasDualIsps() ? ENABLED_TEXT : DISABLED_TEXT);
        } else if (asav) {
            contextsLabel.setText("");
            contextsValue.setText("");
        } else if (info.getSecurityContexts() != -1) {
            contextsLabel.setText(SECURITY_CONTEXTS_LABEL);
            contextsValue.setText("" + info.getSecurityContexts());
        } else if (secondary) {
            contextsLabel.setText("");
            contextsValue.setText("");
        } else {
            contextsLabel.setText(MAX_INTERFACES_LABEL);
            // Devices in secondary state report their own interface count instead of the license
            // maximum.
            contextsValue.setText(Integer.toString(device.isSecondaryState() ? device.getInterfaceCount()
                    : info.getMaxInterfaces()));
        }

        String sharedSslVpnPeers = info.getSharedSslVpnPeers();
        // Shared peers take priority over the per-device SSL count, which appears only for version
        // type three on non-secondary devices.
        if (sharedSslVpnPeers != null && sharedSslVpnPeers.length() > 0) {
            sslVpnLabel.setText("Shared Peers:");
            sslVpnValue.setText(sharedSslVpnPeers);
        } else if (Firewall.isVersionTypeThree() && !secondary) {
            sslVpnLabel.setText(SSL_VPN_PEERS_LABEL);
            sslVpnValue.setText("" + info.getSslVpnPeers());
        } else {
            sslVpnLabel.setText("");
            sslVpnValue.setText("");
        }

        // Chooses the page name substituted into the link href. For example, a known model with a
        // license available turns "...!Activation Key'>" into "...!Smart Licensing'>", while the
        // text "More Licenses" is unchanged because it does not contain that phrase.
        String licensingPage =
                device.isKnownModel() && LicenseSettings.isLicenseAvailable() ? "Smart Licensing"
                        : "Activation Key";

        if (secondary) {
            moreLicensesLink.setText("");
        } else if (device.isPhaseTwo()) {
            moreLicensesLink.setText(systemActivationLink.replace("Activation Key",
                    licensingPage));
        } else if (device.isAsav()) {
            // Virtual devices get the smart link only when feature 267 is enabled; otherwise they
            // get no link.
            if (device.isFeatureEnabled(267)) {
                moreLicensesLink.setText(smartLink);
            } else
                moreLicensesLink.setText("");
        } else {
            moreLicensesLink.setText(activationLink.replace("Activation Key", licensingPage));
        }

        // Checked last, so it overrides earlier choices. Without feature 15, both VPN rows are
        // blanked and phase-two devices lose the link. Other devices get the legacy link when no
        // license is available, and keep the earlier link when one is.
        if (!device.isFeatureEnabled(15)) {
            if (device.isPhaseTwo())
                moreLicensesLink.setText("");
            else if (!LicenseSettings.isLicenseAvailable())
                moreLicensesLink.setText(legacyActivationLink);
            sslVpnLabel.setText("");
            sslVpnValue.setText("");
            vpnLabel.setText("");
            vpnValue.setText("");
        }
    }

    public void refreshLicense(Firewall device) {
        populate(device);
    }

    /**
     * 1 gives Enabled, 0 gives Disabled, and any other count gives an empty string.
     */
    private static String stateText(int state) {
        if (state == 1)
            return ENABLED_TEXT;
        else if (state == 0)
            return DISABLED_TEXT;
        else
            return "";
    }

    private static String encryptionText(LicenseInfo info) {
        String text = "";

        // 3DES-AES is preferred when both are present; neither gives an empty string.
        if (info.has3DesAes()) {
            text = "3DES-AES";
        } else if (info.hasDes()) {
            text = "DES";
        }

        return text;
    }
}
