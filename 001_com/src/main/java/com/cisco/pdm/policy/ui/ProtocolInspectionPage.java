/*
 * Shows one row per inspectable protocol (a checkbox, an optional Configure button and a status
 * label) and moves inspect actions between those rows and a service policy rule. disable() reads
 * the rule into the rows and resets the page-wide settings. The Configure dialogs change those
 * settings and the status text, apply() validates the selection, and populate() writes added,
 * removed or changed inspect actions back to policyRule, setting locked when anything differs. The
 * status label text also stores the inspect map name, which extractInspectMapName parses back out.
 * updatingView and the two counters keep the select-all box consistent while rows change in code.
 */
package com.cisco.pdm.policy.ui;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.policy.CloudWebSecurity;
import com.cisco.pdm.pdmdata.policy.DnsMaxLength;
import com.cisco.pdm.pdmdata.policy.DnsSnoop;
import com.cisco.pdm.pdmdata.policy.FtpInspection;
import com.cisco.pdm.pdmdata.policy.InspectProtocol;
import com.cisco.pdm.pdmdata.policy.InspectionProxy;
import com.cisco.pdm.pdmdata.policy.ServicePolicyRule;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ProtocolInspectionPage extends AbstractRulePanel implements ItemListener, ActionListener, ValueSource {

    /**
     * Shown by apply() when more than one protocol is checked and the traffic is not default
     * inspection traffic; DEFAULT_TRAFFIC_HINT is appended only when protocolFilter is set.
     */
    static final String MULTIPLE_INSPECT_ERROR =
            "Multiple inspect actions cannot be enabled.  Multiple inspect actions can"
                    + " only be enabled if the traffic match criterion is the default inspection traffic.";
    static final String DEFAULT_TRAFFIC_HINT =
            "\nIf you want to change traffic match criteria"
                    + " to default inspection traffic, then go Back to the Select Traffic"
                    + " Match criteria page and select Default Inspection Traffic.";

    private InspectionRulesPanel view = new InspectionRulesPanel();
    /**
     * The constructor empties this panel and refills it with the generated rows.
     */
    private JPanel protocolPanel = view.listPanel;

    /** FTP strict checked? */
    private boolean ftpStrict = false;

    /** Dns Max Length */
    private int dnsMaxLength = -1;   // -1 means not set.

    /** TLS proxy name. */
    private String proxyName = null;

    /** TLS proxy name of the inspection proxy. */
    private String extraMapName = null;

    /** Inspection proxy type */
    private int protocolVersion = 1;  // by default 1.

    /** DNS snooping? */
    private boolean dnsSnooping = false;

    /** Cloud Web Security - Fail Close default behavior */
    private boolean failOpen = false;

    private static final int TYPE_DEFAULT = 0;
    private static final int TYPE_SINGLE = 1;
    private static final int TYPE_MULTI = 2;

    /**
     * Set while disable() or select-all changes checkboxes in code, so itemStateChanged leaves
     * selectedCount alone; those callers recompute the count themselves.
     */
    private boolean updatingView = false;
    /**
     * selectedCount is the number of checked allowed rows, and availableCount is the number of
     * rows allowed on the current device; select-all shows checked when the two match.
     */
    private int selectedCount = 0;
    private int availableCount = 0;

    /** List of the actual 'protocols' which can be configured via this component. */
    private JCheckBox[] protocolBoxes = null;
    /**
     * Parallel to protocolBoxes by row index. A configButtons slot stays null for protocols
     * without a Configure button, while statusLabels has an entry for every row.
     */
    private JButton[] configButtons = null;
    private JLabel[] statusLabels = null;

    /** Determines which protocol list is displayed. */
    private boolean useNewProtocolList = false;
    /**
     * Row count taken from whichever name list was chosen; every row loop in the class runs up to
     * it.
     */
    private int protocolCount;


    public ProtocolInspectionPage(ManagerApplet applet) {
        super(applet);
        name = "Protocol Inspection";
        description = "spr_wiz_rule_actions";
        Firewall config = MainFrameController.currentDevice();

        view.selectAllBox.addActionListener(this);

        // Feature 216 together with a logged-in state selects legacyProtocolNames, otherwise
        // allProtocolNames is used; the three arrays are sized from the chosen list.
        useNewProtocolList = config.isFeatureEnabled(216) && AppState.isLoggedIn();
        if (!useNewProtocolList)
        {
            protocolBoxes = new JCheckBox[InspectProtocol.allProtocolNames.length];
            configButtons = new JButton[InspectProtocol.allProtocolNames.length];
            statusLabels = new JLabel[InspectProtocol.allProtocolNames.length];
            protocolCount = InspectProtocol.allProtocolNames.length;
        }
        else
        {
            protocolBoxes = new JCheckBox[InspectProtocol.legacyProtocolNames.length];
            configButtons = new JButton[InspectProtocol.legacyProtocolNames.length];
            statusLabels = new JLabel[InspectProtocol.legacyProtocolNames.length];
        }

        protocolPanel.removeAll();

        GridBagConstraints gbc =
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                        new Insets(0, 8, 0, 16), 0, 0);

        protocolCount = useNewProtocolList ?
                InspectProtocol.legacyProtocolNames.length :
                InspectProtocol.allProtocolNames.length ;

        for (int i = 0; i < protocolCount; i++) {

            // Checkbox text is the display name, so later code maps it back with toInternalName
            // before rule lookups. For allProtocolNames the tooltip comes from
            // protocolDescriptions by index; for the other list, toolTipFor finds it by name.
            String name = (useNewProtocolList)? InspectProtocol.legacyProtocolNames[i] : InspectProtocol.allProtocolNames[i];
            protocolBoxes[i] = new JCheckBox(toDisplayName(name));
            protocolBoxes[i].addItemListener(this);
            if (useNewProtocolList)
                protocolBoxes[i].setToolTipText(toolTipFor(name));
            else
                protocolBoxes[i].setToolTipText(InspectProtocol.protocolDescriptions[i]);

            gbc.gridy = i;
            gbc.gridx = 0;

            protocolPanel.add(protocolBoxes[i], gbc);

            // Only basic protocols and DNS get a Configure button, placed in column 1. It starts
            // disabled until itemStateChanged sees the row checked, and its name holds the
            // internal name that actionPerformed dispatches on.
            if (InspectProtocol.isBasicProtocol(name, config) ||
                    name.equalsIgnoreCase("dns"))
            {
                configButtons[i] = new JButton("Configure...");
                configButtons[i].addActionListener(this);
                configButtons[i].setName(name);
                configButtons[i].setEnabled(false);

                gbc.gridx = 1;
                protocolPanel.add(configButtons[i], gbc);
            }

            // Column 2 holds the status label with weightx 1.0 so it takes the spare width;
            // weightx is reset to 0 so the next row's checkbox and button stay compact.
            statusLabels[i] = new JLabel("");

            gbc.gridx = 2;
            gbc.weightx = 1.0;
            protocolPanel.add(statusLabels[i], gbc);

            gbc.weightx = 0;
        }
        // Scroll 25 pixels per unit increment.
        view.scrollPane.getVerticalScrollBar().setUnitIncrement(25);
    }

    @Override
    public JComponent getComponent() {
        return view;
    }

    @Override
    public void onActivate() {
        // The select-all box is offered only for default inspection traffic, the one case where
        // apply() allows several protocols; the view is revalidated only when the visibility
        // actually changes.
        if (view.selectAllBox.isVisible() != isDefaultInspectTraffic()) {
            view.selectAllBox.setVisible(isDefaultInspectTraffic());
            view.validate();
        }
    }

    @Override
    public void disable() {
        // updatingView is raised first so the setSelected calls below do not adjust selectedCount
        // through itemStateChanged; both counters are rebuilt in the loop instead.
        updatingView = true;
        super.disable();
        // If a filter label with a policy rule is present and the rule has
        // no target, read from that rule, otherwise use the passed in rule.
        ServicePolicyRule filteredRule = null;
        if ((protocolFilter != null) &&
                (protocolFilter.getOriginalRule() != null) &&
                (policyRule.getDefinition().getOwner() == null))
        {
            filteredRule = protocolFilter.getOriginalRule().getSource();
        }
        else
        {
            filteredRule = policyRule;
        }

        // These settings hold one value for the whole page, not one per row. They are cleared here
        // and refilled from whichever existing inspect actions carry them.
        ftpStrict = false;
        dnsSnooping = false;
        dnsMaxLength = -1;
        proxyName = null;
        failOpen = false;

        Firewall config = MainFrameController.currentDevice();
        availableCount = 0;
        selectedCount = 0;
        boolean available;
        String name;
        for (int i = 0; i < protocolCount; i++) {
            name = protocolBoxes[i].getText();
            // Rows not allowed on the current device are hidden together with their button and
            // label, and count toward neither total.
            available = InspectProtocol.isAllowed(name, config);
            protocolBoxes[i].setVisible(available);
            statusLabels[i].setVisible(available);

            if (configButtons[i] != null)
                configButtons[i].setVisible(available);

            if (!available) {
                continue;
            }

            availableCount++;

            InspectProtocol existing =
                    filteredRule.getInspectAction(toInternalName(name));
            boolean selected = (existing != null);
            protocolBoxes[i].setSelected(selected);
            if (selected) {
                selectedCount++;
            }

            String status = null;

            // what to put in the status box?

            if ((existing != null) && (existing.getInspectMapName() != null)) {
                // The status starts as '<short name> Inspect Map: <map>' so that
                // extractInspectMapName can recover the map later; a short name of scansafe is
                // shown as Cloud Web Security.
                String disName = existing.getShortName(config);
                if(disName.equalsIgnoreCase("scansafe"))
                    disName = "Cloud Web Security";

                status = disName + " Inspect Map: " + existing.getInspectMapName();
            } else {
                status = "";
            }
            // Extra settings are appended after ', '. For example, an FTP action with map m1 and
            // strict on gives '... Inspect Map: m1, FTP Strict', and the map is later read only up
            // to that comma.
            if (existing instanceof FtpInspection) {
                ftpStrict = ((FtpInspection)existing).isStrict();
                if (ftpStrict) {
                    if (status.length() > 0) {
                        status += ", ";
                    }
                    status += "FTP Strict";
                }
            }

            if (existing instanceof DnsSnoop) {
                dnsSnooping = ((DnsSnoop)existing).isDynamicFilterSnoop();
                if (dnsSnooping) {
                    if (status.length() > 0) {
                        status += ", ";
                    }
                    status += "DNS snooping enabled";
                }
            }

            // A DNS max-length action replaces any text built so far: -1 leaves a null label,
            // otherwise the label reads, for example, 'Max DNS packet length: 512'.
            if (existing instanceof DnsMaxLength) {
                dnsMaxLength = ((DnsMaxLength)existing).getMaxLength();
                if (dnsMaxLength == -1) {
                    status = null;
                } else {
                    status = "Max DNS packet length: " + dnsMaxLength;
                }
            }

            // Proxy details are copied into the page-wide fields even when the proxy name is null;
            // only a named proxy adds '<type>: <name>' to the status.
            if (existing instanceof InspectionProxy) {
                proxyName = ((InspectionProxy)existing).getName();
                protocolVersion = ((InspectionProxy)existing).getType();
                extraMapName = ((InspectionProxy)existing).getTlsProxyName();
                if (proxyName == null) {
                    status = status + "";
                } else {
                    if (status.length() > 0) {
                        status += ", ";
                    }
                    status += ((InspectionProxy)existing).getTypeDisplayName() + ": " + proxyName;
                }
            }

            // Cloud Web Security always shows its fail mode, open or close, in the status.
            if (existing instanceof CloudWebSecurity) {
                //see if it is failOpen or failClose
                failOpen = ((CloudWebSecurity)existing).isFailOpen();
                if (status.length() > 0) {
                    status += ", ";
                }
                status += (failOpen ? "fail open" : "fail close");
            }

            statusLabels[i].setText(status);
        }

        // With no available rows both counts are 0, so select-all starts checked.
        view.selectAllBox.setSelected(selectedCount == availableCount);
        updatingView = false;
    }

    @Override
    public boolean apply() {
        // Several checked protocols are rejected unless the traffic is default inspection traffic.
        // Each failed check below shows a message and returns false.
        if (!isDefaultInspectTraffic() && (selectedCount > 1)) {
            String msg = MULTIPLE_INSPECT_ERROR;
            if (protocolFilter != null) {
                msg += DEFAULT_TRAFFIC_HINT;
            }
            StandardDialog2.showLevelMessage(view, msg, 2);
            return false;
        }
        // check ESMTP and SMTP at the same time. Exclusive!
        boolean smtp = false;
        boolean esmtp = false;
        for (int i = 0; i < protocolCount; i++) {
            String name = protocolBoxes[i].getText();
            if (name.equalsIgnoreCase("smtp")) {
                smtp = protocolBoxes[i].isSelected();
            } else if (name.equalsIgnoreCase("esmtp")) {
                esmtp = protocolBoxes[i].isSelected();
            }
        }
        if (smtp && esmtp) {
            StandardDialog2.showLevelMessage(view, "Both ESMTP and SMTP protocol inspections cannot be enabled simultaneously.", 2);
            return false;
        }

        // The im, IPv6 and Cloud Web Security rows need a map name that can be parsed from the
        // status label. For mmp, any non-empty status, such as the TLS proxy text, is accepted.
        for (int i = 0; i < protocolCount; i++) {
            String name = protocolBoxes[i].getText();
            if ((name.equalsIgnoreCase("im") || name.equalsIgnoreCase("IPv6") || name.equalsIgnoreCase("Cloud Web Security")) &&
                    protocolBoxes[i].isSelected() &&
                    (null == extractInspectMapName(statusLabels[i].getText())))
            {
                // These protocols need an inspect map to be selected.
                String error = "Please configure an " + name + " policy map.  No default protocol inspection available for " + name + ".";
                StandardDialog2.showLevelMessage(view, error, 2);
                return false;
            }
            // MMP needs a configured TLS proxy instance.
            if (name.equalsIgnoreCase("mmp") && protocolBoxes[i].isSelected() && statusLabels[i].getText().length() == 0) {
                String error = "Please configure the TLS Proxy instance. No default protocol inspection available for MMP Protocol.";
                StandardDialog2.showLevelMessage(view, error, 2);
                return false;
            }
        }
        return true;
    }

    @Override
    public int getValue() {
        // Reports the current checked-row count to the ValueSource caller.
        return selectedCount;
    }

    @Override
    public void populate() {
        // locked starts false and is set whenever a row's checked state, map name or extra setting
        // differs from the rule, so afterwards it tells whether policyRule was changed.
        locked = false;
        Firewall config = MainFrameController.currentDevice();
        for (int i = 0; i < protocolCount; i++) {
            String name = toInternalName(protocolBoxes[i].getText());
            // Rows not allowed on this device are skipped, so their existing actions in the rule
            // are left untouched.
            if (!InspectProtocol.isAllowed(name, config)) {
                continue;
            }
            // checked or not?
            boolean select = protocolBoxes[i].isSelected();
            InspectProtocol existing = policyRule.getInspectAction(name);
            InspectProtocol target = existing;

            /*
             * Retrieve policy map name
             */
            String inspectMapName = null;
            // MMP takes no inspect map name.
            if (!InspectProtocol.isBasicProtocol(name, config) || name.equalsIgnoreCase("mmp")) {
                inspectMapName = null;
            } else {
                inspectMapName = extractInspectMapName(statusLabels[i].getText());
            }
            // Three cases. A newly checked row creates the action with the map name. An unchecked
            // row removes it and nulls target, so the type-specific blocks below skip it. A row
            // still checked updates the map name only when it differs, including clearing it to
            // null.
            if (select && (existing == null)) {
                target = policyRule.createInspectAction(name, inspectMapName);
                locked = true;
            } else if (!select && (existing != null)) {
                policyRule.removeObject(existing);
                target = null;
                locked = true;
            } else if (select && existing != null) {
                String existPolicyMap = existing.getInspectMapName();
                if (((inspectMapName != null && !inspectMapName.equals(existPolicyMap)) || (inspectMapName == null && existPolicyMap != null))) {
                    existing.setInspectMapName(inspectMapName);
                    locked = true;
                }
            }
            // Page-wide settings are written to whichever target has the matching type; a newly
            // created target has no existing value to compare, and its creation has already set
            // locked.
            if (target instanceof InspectionProxy) {
                if (existing instanceof InspectionProxy)
                {
                    if (!equalsNullSafe(proxyName, ((InspectionProxy) existing).getName()) ||
                            (protocolVersion != ((InspectionProxy) existing).getType()) ||
                            !equalsNullSafe(extraMapName, ((InspectionProxy) existing).getTlsProxyName()) )
                    {
                        locked = true;
                    }
                }
                ((InspectionProxy)target).setName(proxyName);
                ((InspectionProxy)target).setType(protocolVersion);
                ((InspectionProxy)target).setTlsProxyName(extraMapName);
            }
            if (target instanceof FtpInspection) {
                if (existing instanceof FtpInspection) {
                    if (((FtpInspection)existing).isStrict() != ftpStrict) {
                        locked = true;
                    }
                }
                ((FtpInspection)target).setStrict(ftpStrict);
            }
            if (target instanceof DnsSnoop) {
                if (existing instanceof DnsSnoop) {
                    if (((DnsSnoop)existing).isDynamicFilterSnoop() != dnsSnooping) {
                        locked = true;
                    }
                }
                ((DnsSnoop)target).setDynamicFilterSnoop(dnsSnooping);
            }
            if (target instanceof DnsMaxLength) {
                if (existing instanceof DnsMaxLength ) {
                    if (((DnsMaxLength)existing).getMaxLength() != dnsMaxLength) {
                        locked = true;
                    }
                }
                ((DnsMaxLength)target).setMaxLength(dnsMaxLength);
            }

            //Save Cloud Web Security failOpen flag
            if (target instanceof CloudWebSecurity) {
                if (existing instanceof CloudWebSecurity) {
                    if (((CloudWebSecurity)existing).isFailOpen() != failOpen) {
                        locked = true;
                    }
                }
                ((CloudWebSecurity)target).setFailOpen(failOpen);
            }
        }
    }
    /**
     * Treats two nulls as equal and one null as different, so a proxy name changing from set to
     * null still counts as a change.
     */
    private boolean equalsNullSafe(Object lhs, Object rhs)
    {
        if ((lhs == null) && (rhs == null)) return true;
        return ((lhs != null) && (rhs != null) && lhs.equals(rhs));
    }
    private boolean isDefaultInspectTraffic() {
        // The flags are recomputed on every call, here and in isTunnelGroupTraffic, rather than
        // cached.
        int flags = computeFlags();
        return (flags & 2) != 0;
    }

    private boolean isTunnelGroupTraffic() {
        int flags = computeFlags();
        return (flags & 0x10) != 0;
    }

    @Override
    public void itemStateChanged(ItemEvent ev) {
        boolean select = (ev.getStateChange() == ItemEvent.SELECTED);

        // Checking a row for tunnel-group traffic is refused. The extra selectedCount++ balances
        // the decrement made when setSelected(false) re-enters this method with a DESELECTED
        // event, so the count ends unchanged.
        if (select && isTunnelGroupTraffic()) {
            FrameDialog.showConfirm(null, "Rule Actions",
                    "You have specified tunnel group as the traffic match criteria.\n" +
                            "You cannot configure inspect rule actions for tunnel group traffic.",
                    0);
            JCheckBox box = (JCheckBox)ev.getSource();
            if (!updatingView) {
                selectedCount++;
            }
            box.setSelected(false);
            return;
        }
        // A row's button and status label are enabled only while the row is checked; rows without
        // a button keep their label state.
        int index = indexOfControl(ev.getSource());
        if (configButtons[index] != null) {
            configButtons[index].setEnabled(select);
            statusLabels[index].setEnabled(select);
        }
        // User clicks change the count by one and resync select-all; changes made in code are
        // counted by their caller.
        if (!updatingView) {
            selectedCount += select ? 1 : -1;
            view.selectAllBox.setSelected(selectedCount == availableCount);
        }
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        Object source = ev.getSource();
        // Select-all flips every allowed row that differs, with updatingView raised so those item
        // events leave the count alone, then sets the count directly to all or none.
        if (source == view.selectAllBox) {
            boolean select = view.selectAllBox.isSelected();
            updatingView = true;
            Firewall config = MainFrameController.currentDevice();
            for (int i = 0; i < protocolCount; i++) {
                if (InspectProtocol.isAllowed(toInternalName(protocolBoxes[i].getText()), config)) {
                    if (protocolBoxes[i].isSelected()!=(select)) {
                        //select only those check boxes that are available and not already in that state
                        protocolBoxes[i].setSelected(select);
                    }
                }
            }
            selectedCount = select ? availableCount : 0;
            updatingView = false;
        } else {
            // Configure buttons dispatch on their internal name. DNS opens the max-length dialog
            // when feature 72 is off, and MMP opens the TLS proxy chooser when feature 72 is on.
            // Everything else, including DNS with the feature on, opens the inspect map dialog.
            int index = indexOfControl(source);
            String name = ((JButton)ev.getSource()).getName();
            if (name.equalsIgnoreCase("dns") && !MainFrameController.currentDevice().isFeatureEnabled(72)){
                configureDns(index);
            }else if(name.equalsIgnoreCase("mmp") && MainFrameController.currentDevice().isFeatureEnabled(72)){
                configureTlsProxy(index);
            }else{
                configureProtocol(index, name);
            }
        }
    }

    /**
     * Matches either a checkbox or a Configure button by identity; a control that is not found
     * falls back to row 0.
     */
    private int indexOfControl(Object control) {
        // linear search over the check boxes and configure buttons
        for (int i = 0; i < protocolCount; i++) {
            if ((protocolBoxes[i] == control) ||
                    (configButtons[i] == control)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Parses the map name from the status format built by disable() and configureProtocol(): the
     * text after the first ': ' up to the first comma, or to the end. For example, 'FTP Inspect
     * Map: m1, FTP Strict' gives 'm1'. A label without 'Inspect Map', such as 'Max DNS packet
     * length: 512', gives null.
     */
    private static String extractInspectMapName(String status) {
        if (status.length() > 0 && status.contains("Inspect Map"))
        {
            int in = status.indexOf(": ");
            if (in != -1) {
                int comma = status.indexOf(',');
                if (comma == -1) {
                    comma = status.length();
                }
                return status.substring(in + 2, comma);
            } else {
                // something has gone wrong
                return null;
            }
        } else {
            // something has gone wrong
            return null;
        }
    }

    private void configureDns(int index) {
        // On OK, the chosen length replaces the label text, and -1 clears the label to null;
        // cancelling changes nothing.
        if (DnsMaxLengthPanel.showDialog(view, dnsMaxLength)) {
            dnsMaxLength = DnsMaxLengthPanel.getMaxLength();
            String maxLengthStatus = null;
            if (dnsMaxLength != -1) {
                maxLengthStatus = "Max DNS packet length: " + dnsMaxLength;
            }
            statusLabels[index].setText(maxLengthStatus);
            statusLabels[index].invalidate();
            view.validate();
        }
    }

    private void configureTlsProxy(int index){
        // On OK, stores the chosen proxy, shows 'TLS Proxy: <name>' and marks the page dirty; a
        // null choice clears the label without setting dirty.
        if (TlsProxySelector.showDialog(view, proxyName, getContext())) {
            proxyName = TlsProxySelector.getSelectedProxy();
            String status = null;
            if (proxyName != null) {
                status = "TLS Proxy: " + proxyName;
                dirty = true;
            }
            statusLabels[index].setText(status);
            statusLabels[index].invalidate();
            view.validate();
        }
    }

    private void configureProtocol(int index, String name) {
        /*
         * Configure name-based inspection parameters.
         */
        String inspectMapName = extractInspectMapName(statusLabels[index].getText());
        // Seeds the dialog with the map name from the label and all page-wide settings. On OK it
        // rebuilds the label in the same '<label> Inspect Map: <map>' form, followed by ',
        // '-joined extras for DNS, FTP, Cloud Web Security or proxy protocols.
        String displayName = new InspectProtocol(name).getDisplay();
        InspectRulePanel panel =
                new InspectRulePanel(displayName,
                        inspectMapName,
                        ftpStrict,
                        proxyName,
                        protocolVersion,
                        dnsSnooping,
                        extraMapName,
                        failOpen,
                        getContext());
        panel.refreshForProtocol();

        // Label used in the dialog title and the status text.
        String protocolClassLabel = displayName;

        // A scansafe display name is shown as Cloud Web Security in both the dialog title and the
        // status.
        if(displayName.equalsIgnoreCase("scansafe"))
        {
            protocolClassLabel = "Cloud Web Security";
        }

        int returnCode = FrameDialog.showDialog(view,
                "Select "+protocolClassLabel+" Inspect Map",
                panel.widgets,
                panel);
        if (returnCode == FrameDialog.RESULT_OK) {
            /*
             * Policy maps.
             */
            String status = null;
            inspectMapName = panel.getSelectedKey();
            if (inspectMapName != null) {
                status = protocolClassLabel + " Inspect Map: " + inspectMapName;
            } else {
                status = ""; // do *not* bog user down with "not selected" clutter.
            }
            /*
             * DNS Snooping.
             */
            if (name.equalsIgnoreCase("DNS")) {
                dnsSnooping = panel.isDnsEnabled();
                if (dnsSnooping) {
                    if (status.length() > 0)
                        status += ", ";
                    status += "DNS snooping enabled";
                }
            }

            /*
             * FTP strict.
             */
            if (name.equalsIgnoreCase("FTP")) {
                ftpStrict = panel.getFtpSelected();
                if (ftpStrict) {
                    if (status.length() > 0) {
                        status += ", ";
                    }
                    status += "FTP Strict";
                }
            }

            /*
             * Setting Fail-Open/Close
             */
            if (name.equalsIgnoreCase("Cloud Web Security")) {
                failOpen = panel.getScansafeEnabled();
                if (status.length() > 0) {
                    status += ", ";
                }
                status += (failOpen ? "fail open" : "fail close");
            }

            /*
             * Inspection proxies.
             */
            if (name.equalsIgnoreCase("SKINNY")
                    || name.equalsIgnoreCase("SIP")
                    || name.equalsIgnoreCase("Diameter")) {
                proxyName = panel.getProxyName();
                protocolVersion = panel.getProxyMode();
                extraMapName = panel.getTlsProxyName();
                if (proxyName != null) {
                    if (status.length() > 0) {
                        status += ", ";
                    }
                    status += " " + InspectionProxy.typeDisplayName(protocolVersion) + ": " + proxyName;
                }
            }
            statusLabels[index].setText(status);
            statusLabels[index].invalidate();
            view.validate();
        }
        // Checked after the OK branch, so a reported map edit sets dirty whether or not the dialog
        // was confirmed.
        if (panel.isInspectMapModified()) {
            dirty = true;
        }
    }

    private String toolTipFor(String internalName) {
        // Finds the description by case-insensitive match on allProtocolNames and falls back to
        // the name itself when there is no match.
        for(int i=0;InspectProtocol.allProtocolNames.length > i ; i++) {
            if ( internalName.equalsIgnoreCase(InspectProtocol.allProtocolNames[i])) {
                return  InspectProtocol.protocolDescriptions[i];
            }
        }
        return internalName;
    }

    /**
     * toDisplayName and toInternalName are inverses for three names (H323 H225, H323 RAS, SKINNY);
     * any other name passes through unchanged in both directions.
     */
    private static String toDisplayName(String internalName) {
        if (internalName.equalsIgnoreCase("H323 H225"))
            return "H.323 H.225";
        else if (internalName.equalsIgnoreCase("H323 RAS"))
            return "H.323 RAS";
        else if (internalName.equalsIgnoreCase("SKINNY"))
            return "SCCP (Skinny)";
        else
            return internalName;
    }
    private static String toInternalName( String displayName)
    {
        if (displayName.equalsIgnoreCase("H.323 H.225"))
            return "H323 H225";
        else if (displayName.equalsIgnoreCase("H.323 RAS"))
            return "H323 RAS";
        else if (displayName.equalsIgnoreCase("SCCP (Skinny)"))
            return "SKINNY";
        else return displayName;
    }
}
