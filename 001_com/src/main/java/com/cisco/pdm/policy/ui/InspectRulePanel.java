/*
 * Backs the inspection-rule dialog page for one protocol: it picks the default or a named inspect
 * map, sets FTP, DNS and fail-open options, and for SIP or SCCP can attach a TLS, Phone or UC-IME
 * proxy for encrypted traffic. The caller builds it, then calls refreshForProtocol to load the map
 * table and set up the widgets. After that, every widget event goes through actionPerformed to
 * re-derive enabled states. isActive validates the screen and copies the choices into fields that
 * the getters expose. The phone-proxy path can also change the TLS proxy on the device's shared
 * phone proxy object.
 */
package com.cisco.pdm.policy.ui;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.dnd.DelegatingSortableTableModel;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.policy.TlsProxy;
import com.cisco.pdm.pdmdata.policy.UcImeConfig;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.ctl.PhoneProxy;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.gateway.GatewayConfig;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.widgets.StandardDialog;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.b.ib.mediatermination.PhoneProxyPanel;
import com.cisco.pdm.tlsproxy.ui.TlsProxyListPanel2;
import com.cisco.pdm.b.ib.ucime.UcImeController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

public class InspectRulePanel implements ReorderableItems, ActionListener {
    /**
     * Every control read or written below comes from this form; listeners are attached to it in
     * the four-argument constructor.
     */
    InspectionPanel widgets = new InspectionPanel();
    private InspectionEditorFactory editor;
    private String protocol = null;
    /**
     * Key of the chosen custom inspect map. Null means the default map; isActive resets it to null
     * before reading the radios.
     */
    private String selectedKey = null;
    private boolean ftpSelected = false;
    private boolean isFtp = false;
    private KeyedCollection inspectMap = null;
    /**
     * True only when the device has the feature and the protocol is SIP or SCCP. Only the
     * nine-argument constructor computes it. It gates the TLS proxy list and the encrypted-traffic
     * row.
     */
    private boolean supported = false;
    private boolean phoneProxyAllowed = false;
    private boolean ucImeAllowed = false;
    private boolean isSip = false;
    private boolean isSccp = false;
    private boolean isDiameter = false;
    private String proxyName = null;
    private int proxyMode = 0; // 1 = TLS Proxy, 2=Phone Proxy, 3=UC-IME
    // Used to keep track of the tls proxy for phone proxy and
    // uc-ime since they have a tls proxy of their own.
    private String tlsProxyName;
    private ManagerApplet context;
    private boolean dnsEnabled;
    private boolean scansafeEnabled;

    /**
     * Base constructor that every other one chains to. It wires the table buttons and registers
     * this panel on each interactive control. It does not compute protocol flags or fill the TLS
     * proxy combo.
     */
    public InspectRulePanel(String protocol, String selectedKey, boolean ftpSelected, ManagerApplet context) {
        this.protocol = protocol;
        this.selectedKey = selectedKey;
        this.ftpSelected = ftpSelected;
        this.context = context;
        ActionButtonSet buttons = new ActionButtonSet(widgets.getTable(), widgets.newMapButton,
                                                      widgets.getEditButton(), widgets.getDeleteButton());
        // The editor factory drives the new, edit and delete buttons on the map table;
        // refreshForProtocol later gives it its model.
        editor = new InspectionEditorFactory(buttons, protocol, context);
        widgets.strictFtpCheck.addActionListener(this);
        widgets.defaultMapRadio.addActionListener(this);
        widgets.customMapRadio.addActionListener(this);
        widgets.encryptedTrafficCheck.addActionListener(this);
        widgets.tlsProxyRadio.addActionListener(this);
        widgets.phoneProxyRadio.addActionListener(this);
        widgets.imeProxyRadio.addActionListener(this);
        widgets.manageTlsButton.addActionListener(this);
        widgets.configureTlsButton.addActionListener(this);
        widgets.configureImeButton.addActionListener(this);
        widgets.failOpenRadio.addActionListener(this);
    }

    public InspectRulePanel(String protocol, String selectedKey, boolean ftpSelected, String proxyName, ManagerApplet context) {
        this(protocol, selectedKey, ftpSelected, context);
        this.proxyName = proxyName;
        // Protocol flags are only computed in the nine-argument constructor, so supported is still
        // false here and this call leaves the combo as it is. The nine-argument path populates
        // again after computing the flags.
        populateTlsProxies();
    }

    public InspectRulePanel(String protocol, String selectedKey, boolean ftpSelected, String proxyName, int mode, boolean dnsEnabled, ManagerApplet context) {
        this(protocol, selectedKey, ftpSelected, proxyName, mode, dnsEnabled, null, false, context);
    }

    public InspectRulePanel(String protocol, String selectedKey, boolean ftpSelected, String proxyName, int mode, boolean dnsEnabled, String tlsProxy, ManagerApplet context) {
        this(protocol, selectedKey, ftpSelected, proxyName, mode, dnsEnabled, tlsProxy, false, context);
    }

    /**
     * Full constructor. The order matters: flags are computed first so populateTlsProxies sees the
     * real supported value, and restoreTlsProxy then needs phoneProxyAllowed.
     */
    public InspectRulePanel(String protocol, String selectedKey, boolean ftpSelected, String proxyName, int mode, boolean dnsEnabled, String tlsProxy, boolean scansafeEnabled, ManagerApplet context) {
        this(protocol, selectedKey, ftpSelected, proxyName, context);
        proxyMode = mode;
        this.dnsEnabled = dnsEnabled;
        this.tlsProxyName = tlsProxy;
        this.scansafeEnabled = scansafeEnabled;
        computeProtocolFlags();
        populateTlsProxies();
        restoreTlsProxy();
    }

    /**
     * The name checks use equalsIgnoreCase, but the SCCP label must match "SCCP (Skinny)" exactly
     * apart from case.
     */
    private void computeProtocolFlags() {
        if (protocol.equalsIgnoreCase("SIP"))
            isSip = true;
        if (protocol.equalsIgnoreCase("SCCP (Skinny)"))
            isSccp = true;
        if (protocol.equalsIgnoreCase("Diameter"))
            isDiameter = true;

        // Encrypted-traffic support needs a device feature and a SIP or SCCP protocol. For SIP, a
        // second device feature combined with a logged-in state switches it back off.
        supported = MainFrameController.currentDevice()
            .isFeatureEnabled(173)
            && (isSip || isSccp);
        if (isSip
            && Firewall.getInstance().isFeatureEnabled(288)
            && AppState.isLoggedIn()) {
            supported = false;
        }
        // Phone proxy and UC-IME are only considered once support holds, and UC-IME is further
        // limited to SIP. Example: SCCP with both features on gives phoneProxyAllowed true and
        // ucImeAllowed false.
        if (supported && !isDiameter) {
            phoneProxyAllowed = MainFrameController.currentDevice().isFeatureEnabled(134);
            ucImeAllowed = MainFrameController.currentDevice()
                .isFeatureEnabled(168)
                && isSip;
        }
    }

    /**
     * Returns null when the device has no phone proxy or the phone proxy has no TLS proxy.
     * Otherwise it returns the TLS proxy's profile name.
     */
    private String getPhoneProxyTlsName() {
        PhoneProxy proxy = MainFrameController.currentDevice().getExtraSettings().getPhoneProxy();
        if ((null == proxy) || (null == proxy.getTlsProxy()))
            return null;

        return proxy.getTlsProxy().getProfileName();
    }

    /**
     * In phone-proxy mode the TLS proxy name comes from the device's phone proxy, replacing any
     * value passed to the constructor.
     */
    private void restoreTlsProxy() {
        if (phoneProxyAllowed && proxyMode == 2)
            tlsProxyName = getPhoneProxyTlsName();
    }

    /**
     * Rebuilds the combo from the keys of the device's TLS proxy collection. It then clears the
     * selection, so callers must reselect afterwards, as createTlsProxy and refreshForProtocol do.
     */
    private void populateTlsProxies() {
        if (supported) {
            Enumeration e = MainFrameController.currentDevice().getExtraSettings().getTlsProxyLimits().getKeyEnumeration();
            widgets.tlsProxyCombo.removeAllItems();
            while (e.hasMoreElements()) {
                String key = (String) e.nextElement();
                widgets.tlsProxyCombo.addItem(key);
            }
            widgets.tlsProxyCombo.setSelectedItem(null);
        }
    }

    /**
     * Sets every widget for the current protocol: the label texts, the optional FTP, DNS and
     * fail-open rows, which map collection is shown and selected, and the proxy controls. It ends
     * by running actionPerformed(null) so the enabled states match what was just set.
     */
    public void refreshForProtocol() {
        String[] ps = new String[1];
        ps[0] = protocol;

        String[] scs = new String[1];
        scs[0] = "Cloud Web Security";

        // For scansafe, the labels show "Cloud Web Security" instead of the raw protocol name.
        boolean isScansafe = protocol.equalsIgnoreCase("scansafe");

        widgets.defaultMapRadio.setText(MessageFormat.format(widgets.defaultMapText, (isScansafe) ? (Object[]) scs : ps));
        // The custom-map label format depends on supportsTlsInspection. Example: "HTTP" uses
        // selectAnMapText, while scansafe tests "Cloud Web Security", which matches none of the
        // names and so uses selectMapText.
        widgets.customMapRadio.setText(MessageFormat.format(supportsTlsInspection((isScansafe) ? scs[0] : ps[0]) ? widgets.selectAnMapText : widgets.selectMapText, (Object[]) ((isScansafe) ? scs : ps)));
        isFtp = protocol.equalsIgnoreCase("FTP");
        widgets.setStrictFtpVisible(isFtp);
        // The strict-FTP box is only shown and restored for FTP, so for other protocols isActive
        // reads whatever state it already had.
        if (isFtp)
            widgets.strictFtpCheck.setSelected(ftpSelected);

        if (protocol.equalsIgnoreCase("DNS")) {
            ExtendedFormBuilder.setRowVisible(widgets.dnsPanel, true);
            widgets.dnsSnoopingCheck.setSelected(dnsEnabled);
        } else
            ExtendedFormBuilder.setRowVisible(widgets.dnsPanel, false);

        if (protocol.equalsIgnoreCase("scansafe")) {
            ExtendedFormBuilder.setRowVisible(widgets.failPanel, true);
            widgets.failOpenRadio.setSelected(scansafeEnabled);
        } else
            ExtendedFormBuilder.setRowVisible(widgets.failPanel, false);

        Firewall dev = MainFrameController.currentDevice();
        // For im, IPv6, Radius-Accounting and scansafe, the default-map note is hidden. Further
        // down, the custom radio is forced even when no key is set.
        int showDefaultMap = (protocol.equalsIgnoreCase("im") ||
                              protocol.equalsIgnoreCase("IPv6") ||
                              protocol.equalsIgnoreCase("Radius-Accounting") ||
                              protocol.equalsIgnoreCase("scansafe")) ? 1 : 0;
        widgets.showDefaultMapNote(showDefaultMap == 0);
        // With this device feature, every protocol except SNMP reads its maps from the policy-map
        // group. Three display names are mapped to group names, and the rest are lowercased; for
        // example "DNS" becomes "dns". The mapping uses case-sensitive equals.
        if (dev.isFeatureEnabled(72) &&
            !protocol.equalsIgnoreCase("SNMP")) {
            String protocolMapName;

            if (protocol.equals("SCCP (Skinny)"))
                protocolMapName = "skinny";
            else if (protocol.equals("H.323"))
                protocolMapName = "h323";
            else if (protocol.equals("IPSec-Pass-Thru"))
                protocolMapName = "ipsec-pass-thru";
            else
                protocolMapName = protocol.toLowerCase();
            inspectMap = MainFrameController.currentDevice().getPolicyMapGroup(protocolMapName);
        } else {
            // Without the feature, only the protocols listed below get a map collection. Any other
            // protocol leaves inspectMap as it was, which is null on the first call.
            Firewall gateway = dev; // the legacy inspect-map tables are Firewall sections

            // DCERPC, HTTP and SIP switch to the policy-map group when a second feature is on, and
            // otherwise use the legacy per-protocol table.
            if (protocol.equalsIgnoreCase("DCERPC")) {
                if (MainFrameController.currentDevice().isFeatureEnabled(122))
                    inspectMap = MainFrameController.currentDevice().getPolicyMapGroup(protocol.toLowerCase());
                else
                    inspectMap = gateway.getDcerpcMaps();
            } else if (protocol.equalsIgnoreCase("ESMTP")) {
                inspectMap = MainFrameController.currentDevice().getPolicyMapGroup(protocol.toLowerCase());
            } else if (protocol.equalsIgnoreCase("FTP")) {
                inspectMap = gateway.getFtpMaps();
            } else if (protocol.equalsIgnoreCase("GTP")) {
                inspectMap = gateway.getGtpMaps();
            } else if (protocol.equalsIgnoreCase("H.225")) {
                inspectMap = gateway.getH225Maps();
            } else if (protocol.equalsIgnoreCase("HTTP")) {
                if (MainFrameController.currentDevice().isFeatureEnabled(122))
                    inspectMap = MainFrameController.currentDevice().getPolicyMapGroup(protocol.toLowerCase());
                else
                    inspectMap = gateway.getHttpMaps();
            } else if (protocol.equalsIgnoreCase("MGCP")) {
                inspectMap = gateway.getMgcpMaps();
            } else if (protocol.equalsIgnoreCase("SIP")) {
                if (MainFrameController.currentDevice().isFeatureEnabled(122))
                    inspectMap = MainFrameController.currentDevice().getPolicyMapGroup(protocol.toLowerCase());
                else
                    inspectMap = gateway.getSipMaps();
            } else if (protocol.equalsIgnoreCase("SNMP")) {
                inspectMap = gateway.getSnmpMaps();
            }
        }
        editor.setModel(inspectMap);
        // The default radio is chosen only for protocols that offer a default map and have no
        // stored key. Otherwise the table row whose object key equals selectedKey is selected. A
        // null key matches no row, and if several rows match, the last one wins.
        if (showDefaultMap == 0 && (null == selectedKey))
            widgets.defaultMapRadio.setSelected(true);
        else {
            widgets.customMapRadio.setSelected(true);
            DelegatingSortableTableModel model = widgets.mapTable.getDelegatingModel();
            int rowCount = model.getRowCount();
            for (int i = 0; i < rowCount; ++i) {
                ConfigObject mapEntry = (ConfigObject) model.getValue(i);
                if (mapEntry.getObjectKey().equals(selectedKey)) {
                    widgets.mapTable.selectRow(i);
                }
            }
        }

        // The encrypted-traffic row appears only when supported.
        ExtendedFormBuilder.setRowVisible(widgets.encryptedTrafficPanel, supported);
        if (supported) {
            ExtendedFormBuilder.setRowVisible(widgets.phoneProxyRadio, phoneProxyAllowed);
            ExtendedFormBuilder.setRowVisible(widgets.imeProxyRadio, ucImeAllowed);
            // With neither phone proxy nor UC-IME allowed, the proxy-type choice is hidden and TLS
            // proxy is forced, since it is then the only option.
            if (!phoneProxyAllowed && !ucImeAllowed) {
                ExtendedFormBuilder.setRowVisible(widgets.proxyTypeComponent, false);
                ExtendedFormBuilder.setRowVisible(widgets.tlsProxyRadio, false);
                widgets.tlsProxyRadio.setSelected(true);
            }
            // A stored proxyName means encryption was on. Mode 1 selects the proxy name itself in
            // the combo, while modes 2 and 3 select the separately tracked tlsProxyName.
            if (proxyName != null) {
                widgets.encryptedTrafficCheck.setSelected(true);
                switch (proxyMode) {
                case 1:
                    widgets.tlsProxyRadio.setSelected(true);
                    widgets.tlsProxyCombo.setSelectedItem(proxyName);
                    break;
                case 2:
                    widgets.phoneProxyRadio.setSelected(true);
                    widgets.tlsProxyCombo.setSelectedItem(tlsProxyName);
                    break;
                case 3:
                    widgets.imeProxyRadio.setSelected(true);
                    widgets.tlsProxyCombo.setSelectedItem(tlsProxyName);
                    break;
                }
            }
        }
        // A null event skips the per-source handling and only updates enabled states.
        actionPerformed(null);
    }

    /**
     * Runs when the proxy-type radio changes. It restores the stored TLS choice only if the stored
     * mode matches the new radio, and otherwise clears the combo. Example: proxyMode 1 then
     * switching to UC-IME clears the combo.
     */
    private void updateTlsSelection() {
        if (widgets.tlsProxyRadio.isSelected()) {
            if (proxyMode == 1)
                widgets.tlsProxyCombo.setSelectedItem(proxyName);
            else
                widgets.tlsProxyCombo.setSelectedItem(null);
        } else if (widgets.phoneProxyRadio.isSelected()) {
            // For the phone proxy, the combo shows the device's current phone-proxy TLS profile.
            // When none exists, the selection is left unchanged.
            PhoneProxy proxy = MainFrameController.currentDevice().getExtraSettings().getPhoneProxy();
            if (null != proxy) {
                TlsProxy tlsp = proxy.getTlsProxy();
                if (null != tlsp) {
                    widgets.tlsProxyCombo.setSelectedItem(tlsp.getProfileName());
                }
            }
        } else if (widgets.imeProxyRadio.isSelected()) {
            if (proxyMode == 3)
                widgets.tlsProxyCombo.setSelectedItem(tlsProxyName);
            else
                widgets.tlsProxyCombo.setSelectedItem(null);
        }
    }

    /**
     * Validates the page and commits its state into the fields. Returning false keeps the page
     * open after a message, or after a focus move when no TLS proxy is selected. Returning true
     * means the getters reflect the screen.
     */
    @Override
    public boolean isActive() {
        selectedKey = null;
        if (widgets.customMapRadio.isSelected()) {
            int row = widgets.mapTable.getSelectedRow();
            if (row == -1) {
                // Choosing a custom map requires a selected row; the warning reuses the radio's
                // own label text.
                StandardDialog.showMessage(widgets, widgets.customMapRadio.getText() + ".",
                                           2);
                return false;
            }
            selectedKey = ((ConfigObject) widgets.mapTable.getDelegatingModel().getValue(row)).getObjectKey();
        }
        ftpSelected = widgets.strictFtpCheck.isSelected();
        dnsEnabled = widgets.dnsSnoopingCheck.isSelected();
        scansafeEnabled = widgets.failOpenRadio.isSelected();
        // Turning encryption off clears the proxy name, mode and TLS proxy name together, so the
        // getters report no proxy.
        if (!widgets.encryptedTrafficCheck.isSelected()) {
            proxyName = null;
            proxyMode = 0;
            tlsProxyName = null;
        } else {
            if (widgets.tlsProxyRadio.isSelected()) {
                // This local shadows the field, so the TLS-proxy branch sets proxyName and mode 1
                // and leaves the tlsProxyName field as it was.
                String tlsProxyName = getSelectedTlsProxy(true);
                if (null == tlsProxyName) {
                    widgets.tlsProxyCombo.requestFocus();
                    return false;
                }
                proxyName = tlsProxyName;
                proxyMode = 1;
            } else if (widgets.phoneProxyRadio.isSelected()) {
                // The phone proxy counts as configured only if it exists and is enabled. It must
                // then also have a CTL file, a media termination and at least one entry, checked
                // in that order, and the first missing one is reported.
                PhoneProxy proxy = MainFrameController.currentDevice().getExtraSettings().getPhoneProxy();
                proxyName = (null != proxy && proxy.isEnabled()) ? proxy.getProxyName() : null;
                String msg = null;
                if (proxyName == null) {
                    msg = "Phone Proxy is not configured on the device.";
                } else if (proxy.getCtlFile() == null) {
                    msg = "You must assign a Certificate Trust List (CTL) file to the phone proxy before applying the phone proxy to a service policy.";
                } else if (proxy.getMediaTermination() == null) {
                    msg = "You must assign a Media Termination Address to the phone proxy before applying the phone proxy to a service policy.";
                } else if (0 == proxy.getEntries().size()) {
                    msg = "You must assign at least one FTP server to the phone proxy before applying the phone proxy to a service policy.";
                }
                if (msg != null) {
                    StandardDialog.showMessage(widgets, msg + " Use the Configure button to configure the Phone Proxy or " +
                                               "go to Configuration > Firewall > Unified Communications > Phone Proxy.",
                                               2);
                    return false;
                }

                TlsProxy tlsp;
                // Passing false suppresses the helper's dialog because this branch shows the same
                // message itself.
                String tlsProxyName = getSelectedTlsProxy(false);
                if (null == tlsProxyName) {
                    StandardDialog.showMessage(widgets, "Select a TLS Proxy to inspect encrypted traffic.", 2);
                    widgets.tlsProxyCombo.requestFocus();
                    return false;
                }

                // The device reports which assignments use this phone proxy. If this rule was
                // already in phone-proxy mode, the threshold rises from more than zero matches to
                // more than one. The warning also appears only when the chosen TLS proxy differs
                // from the one currently set.
                boolean proxyModeExist = proxyMode == 2;
                Vector<Assignment> assignments = getTlsProxyMatches(29, proxy.getProxyName());
                if ((!proxyModeExist && assignments.size() > 0) ||
                    (proxyModeExist && assignments.size() > 1)) {
                        if (!tlsProxyName.equals(getPhoneProxyTlsName())) {
                        int confirm = FrameDialog.showOptionDialog(null, "Warning", "Changing the TLS Proxy for the Phone Proxy will change the TLS Proxy for all other Phone Proxy instances applied to other service policies", null,
                                                                    "Do you wish to make this change?", 1, "Yes", "No");
                        if (confirm != FrameDialog.RESULT_OK)
                            return false;
                    }
                }
                // The name is resolved against the device's TLS proxy collection and set on the
                // shared phone proxy object. The previous value is kept so a refusal can undo it.
                tlsp = MainFrameController.currentDevice().getExtraSettings().getTlsProxyLimits().get(tlsProxyName);
                TlsProxy previousTlsp = proxy.getTlsProxy();
                proxy.setTlsProxy(tlsp);
                proxyMode = 2;
                // When the phone proxy is disabled or modified, a confirmation decides the
                // outcome. OK returns true at once, and declining puts back the earlier TLS proxy
                // before returning false.
                if (!proxy.isEnabled() || proxy.isModified()) {
                    String out = "Phone Proxy is being deprecated and will be removed in the next major release.\nDo you want to continue?";
                    if (FrameDialog.showConfirm(widgets, "Warning", out, 1) == FrameDialog.RESULT_OK)
                        return true;
                    proxy.setTlsProxy(previousTlsp);
                    return false;
                }
            } else if (widgets.imeProxyRadio.isSelected()) {
                UcImeConfig ucime = MainFrameController.currentDevice().getExtraSettings().getUcImeConfig();
                proxyName = ucime.isEnabled() ? ucime.getName() : null;
                // The mode is set to 3 before validation, so a failed check still leaves proxyMode
                // at 3. A missing TLS selection is reported before a missing UC-IME configuration.
                proxyMode = 3;
                String msg = null;
                if (proxyName == null) {
                    msg = "The UC-IME Proxy is not configured on the device.";
                } else if (ucime.getMediaTermination() == null) {
                    msg = "You must assign a Media Termination Address" +
                        " to the UC-IME proxy before applying the UC_IME to a service policy.";
                }

                String tlsProxyName = getSelectedTlsProxy(false);
                if (null == tlsProxyName) {
                    StandardDialog.showMessage(widgets, "Select a TLS Proxy to inspect encrypted traffic.", 2);
                    widgets.tlsProxyCombo.requestFocus();
                    return false;
                } else {
                    this.tlsProxyName = tlsProxyName;
                }

                if (msg != null) {
                    StandardDialog.showMessage(widgets, msg + " Use the configure button to configure the UC-IME Proxy or " +
                                               "go to Configuration > Firewall > Unified Communications > UC-IME Proxy.",
                                               2);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns the combo's selected item as text, or null when nothing is selected. Only the
     * TLS-proxy path asks it to show the warning and focus the combo.
     */
    private String getSelectedTlsProxy(boolean showDialog) {
        String tlsProxyName;
        if (null == widgets.tlsProxyCombo.getSelectedItem())
            tlsProxyName = null;
        else
            tlsProxyName = widgets.tlsProxyCombo.getSelectedItem().toString();

        if ((null == tlsProxyName) && showDialog) {
            StandardDialog.showMessage(widgets, "Select a TLS Proxy to inspect encrypted traffic.", 2);
            widgets.tlsProxyCombo.requestFocus();
        }
        return tlsProxyName;
    }

    @Override
    public boolean isCancelAllowed() {
        return true;
    }

    @Override
    public String getCaption() {
        String key = null;
        if (MainFrameController.currentDevice().isFeatureEnabled(72)) {
            if (protocol.equalsIgnoreCase("DCERPC")) {
                key = "select_dcerpc_map";
            } else if (protocol.equalsIgnoreCase("Diameter")) {
                key = "select_diameter_map";
            } else if (protocol.equalsIgnoreCase("LISP")) {
                key = "inspect_maps_lisp_select";
            } else if (protocol.equalsIgnoreCase("DNS")) {
                key = "select_dns_map";
            } else if (protocol.equalsIgnoreCase("ESMTP")) {
                key = "select_esmtp_map";
            } else if (protocol.equalsIgnoreCase("FTP")) {
                key = "select_ftp_map";
            } else if (protocol.equalsIgnoreCase("GTP")) {
                key = "select_gtp_map";
            } else if (protocol.equalsIgnoreCase("H.323")) {
                key = "select_h323_map";
            } else if (protocol.equalsIgnoreCase("HTTP")) {
                key = "select_http_map";
            } else if (protocol.equalsIgnoreCase("IM")) {
                key = "select_im_map";
            } else if (protocol.equalsIgnoreCase("IPSec-Pass-Thru")) {
                key = "select_ipsec_map";
            } else if (protocol.equalsIgnoreCase("MGCP")) {
                key = "select_mgcp_map";
            } else if (protocol.equalsIgnoreCase("NETBIOS")) {
                key = "select_netbios_map";
            } else if (protocol.equalsIgnoreCase("scansafe")) {
                key = "select_scansafe_map";
            } else if (protocol.equalsIgnoreCase("SCTP")) {
                key = "select_sctp_map";
            } else if (protocol.equalsIgnoreCase("SIP")) {
                key = "select_sip_map";
            } else if (protocol.equalsIgnoreCase("SCCP (Skinny)")) {
                key = "select_sccp_map";
            } else if (protocol.equalsIgnoreCase("SNMP")) {
                key = "select_snmp_map";
            } else if (protocol.equalsIgnoreCase("Radius-Accounting")) {
                key = "spr_select_radius_acct_map";
            } else if (protocol.equalsIgnoreCase("RTSP")) {
                key = "select_rtsp_map";
            } else if (protocol.equalsIgnoreCase("IPv6")) {
                key = "select_ipv6_map";
            } else if (protocol.equalsIgnoreCase("IP-Options")) {
                key = "select_ip_options_map";
            }

        } else {
            if (protocol.equalsIgnoreCase("DCERPC")) {
                key = "config_dcerpc";
            } else if (protocol.equalsIgnoreCase("ESMTP")) {
                key = "select_esmtp_map";
            } else if (protocol.equalsIgnoreCase("FTP")) {
                key = "select_ftp_map";
            } else if (protocol.equalsIgnoreCase("GTP")) {
                key = "select_gtp_map";
            } else if (protocol.equalsIgnoreCase("H.225")) {
                key = "select_h225_map";
            } else if (protocol.equalsIgnoreCase("HTTP")) {
                key = "select_http_map";
            } else if (protocol.equalsIgnoreCase("MGCP")) {
                key = "select_mgcp_map";
            } else if (protocol.equalsIgnoreCase("SIP")) {
                key = "select_sip_map";
            } else if (protocol.equalsIgnoreCase("SNMP")) {
                key = "select_snmp_map";
            }
        }
        return key;
    }

    // Picks which of the two select-map label formats applies to the protocol
    private static boolean supportsTlsInspection(String str) {
        // Example: "SIP" and "DNS" return false, and "http" returns true because the match ignores
        // case.
        return (str.equalsIgnoreCase("ESMTP") ||
                str.equalsIgnoreCase("FTP") ||
                str.equalsIgnoreCase("H.323") ||
                str.equalsIgnoreCase("HTTP") ||
                str.equalsIgnoreCase("IM") ||
                str.equalsIgnoreCase("IP-Options") ||
                str.equalsIgnoreCase("IPSec-Pass-Thru") ||
                str.equalsIgnoreCase("MGCP") ||
                str.equalsIgnoreCase("RTSP") ||
                str.equalsIgnoreCase("SCCP (Skinny)") ||
                str.equalsIgnoreCase("SNMP"));
    }

    public String getSelectedKey() {
        return selectedKey;
    }

    public boolean getFtpSelected() {
        return ftpSelected;
    }

    public String getProxyName() {
        return proxyName;
    }

    public String getTlsProxyName() {
        return tlsProxyName;
    }

    public int getProxyMode() {
        return proxyMode;
    }

    /**
     * inspectMap is only assigned by refreshForProtocol, so that must have run first.
     */
    public boolean isInspectMapModified() {
        return inspectMap.isModified();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // For FTP, the map choices are only enabled when strict FTP is checked. Example: FTP with
        // the box unchecked disables both radios and the table, while any other protocol enables
        // them. The table additionally needs the custom radio.
        boolean enabled = (!isFtp) || widgets.strictFtpCheck.isSelected();
        widgets.defaultMapRadio.setEnabled(enabled);
        widgets.customMapRadio.setEnabled(enabled);
        enabled = enabled && widgets.customMapRadio.isSelected();
        widgets.mapTable.setEnabled(enabled);
        widgets.mapPanel.setEnabled(enabled);

        updateProxyPanel();
        if (e == null) return;
        if (e.getSource() == widgets.encryptedTrafficCheck) {
        } else if (e.getSource() == widgets.manageTlsButton) {
            createTlsProxy();
        } else if (e.getSource() == widgets.configureTlsButton) {
            openClassMapDialog();
        } else if (e.getSource() == widgets.configureImeButton) {
            openUcImeDialog();
        } else if (e.getSource() == widgets.tlsProxyRadio ||
                   e.getSource() == widgets.phoneProxyRadio ||
                   e.getSource() == widgets.imeProxyRadio) {
            updateTlsSelection();
        }
    }

    private void updateProxyPanel() {
        boolean proxyEnabled = widgets.encryptedTrafficCheck.isSelected();
        // Checking enabled first matters: when encryption is off, the whole proxy panel is
        // disabled and the configure buttons are left untouched, so they cannot be re-enabled.
        FormValidator.setEnabledRecursively(widgets.proxyPanel, proxyEnabled);
        if (proxyEnabled)
            updatePhoneProxyButtons();
    }

    /**
     * Each configure button is enabled only while its own radio is selected: the phone-proxy radio
     * for configureTlsButton and the UC-IME radio for configureImeButton.
     */
    private void updatePhoneProxyButtons() {
        boolean phoneProxyMode = widgets.imeProxyRadio.isSelected();
        boolean phoneProxyEnabled = widgets.phoneProxyRadio.isSelected();
        widgets.configureTlsButton.setEnabled(phoneProxyEnabled);
        widgets.configureImeButton.setEnabled(phoneProxyMode);
    }

    /**
     * Opens the TLS proxy chooser with the current selection, or an empty name, as the start
     * value. A null result means nothing was chosen. Otherwise the list is rebuilt, because the
     * device collection may have gained entries, and the returned name is selected.
     */
    public void createTlsProxy() {
        String proxyName = "";
        if (null != widgets.tlsProxyCombo.getSelectedItem())
            proxyName = widgets.tlsProxyCombo.getSelectedItem().toString();
        String name = TlsProxyListPanel2.chooseProxyName(context, proxyName);
        if (null != name) {
            populateTlsProxies();
            widgets.tlsProxyCombo.setSelectedItem(name);
        }
    }

    public void openClassMapDialog() {
        PhoneProxyPanel.showConfigureDialog(context);
    }

    public void openUcImeDialog() {
        UcImeController.showConfigDialog(context);
    }

    public boolean isDnsEnabled() {
        return dnsEnabled;
    }

    public void setDnsEnabled(boolean dnsEnabled) {
        this.dnsEnabled = dnsEnabled;
    }

    public boolean getScansafeEnabled() {
        return scansafeEnabled;
    }

    /**
     * The device fills the list with assignments that match the given code and key; an empty
     * vector means no match.
     */
    private Vector<Assignment> getTlsProxyMatches(int matchCode, String key) {
        Vector<Assignment> list = new Vector<Assignment>();
        MainFrameController.currentDevice().dispatch(matchCode, key, list);
        return list;
    }
}
