/*
 * Groups two access-list selectors that set the firewall rules a group policy pushes to the
 * client, with a description and two rows on one panel. Each selector is an ObjectSelectorBinding
 * over a combo box. After one selector's manage dialog returns, the other reloads its items and
 * keeps its selection, so lists created there appear in both. The PrivateNetworkRuleEditor class
 * keeps a built-in local-print access list on offer: it adds a copy to the device's extended lists
 * when it loads a setting, and on save it deletes that copy unless the setting names it. The
 * PublicNetworkRuleEditor class drops that name from its own list on every reload.
 */
package com.cisco.pdm.vpn.grouppolicy.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessList;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.acl.PortMatch;
import com.cisco.pdm.pdmdata.acl.ProtocolObject;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.nat.RuleDescriptionArea;
import com.cisco.pdm.b.ab.grouppolicy.widget.BindingItem;
import com.cisco.pdm.b.ab.grouppolicy.widget.GroupPolicyEditor;
import com.cisco.pdm.b.ab.grouppolicy.widget.ObjectSelectorBinding;
import com.cisco.pdm.b.ab.grouppolicy.widget.ValidatorGroup;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * This is a container for two constituent editors of private/public network rules.
 */
class ClientFirewallEditor extends ValidatorGroup
{
    /**
     * The same object as the base class's component, kept with its concrete type so the
     * constructor can reach the widget fields.
     */
    private FirewallRulesPanel panel;

    ClientFirewallEditor (GroupPolicyEditor container)
    {
        super(container, new FirewallRulesPanel());
        panel = (FirewallRulesPanel) component;

        // PrivateNetworkRuleEditor is given the widgets of the "Public Network Rule:" row, and
        // PublicNetworkRuleEditor is given those of the "Private Network Rule:" row.
        FirewallRuleEditor privateRule =
            new PrivateNetworkRuleEditor(panel.publicRuleInherit, panel.publicRuleCombo, panel.publicRuleManageButton, getContext());
        FirewallRuleEditor publicRule =
            new PublicNetworkRuleEditor(panel.privateRuleInherit, panel.privateRuleCombo, panel.privateRuleManageButton, getContext());

        // each editor reloads the other one's items after a pick
        privateRule.linkOtherRule(publicRule);
        // Both links must be set before any pick, because pickItem calls otherRule without a null
        // check.
        publicRule.linkOtherRule(privateRule);

        setValidators(new BindingItem[] { privateRule, publicRule });
    }


    @Override
    public String getHelpTopic()
    {
        return "edit_internal_grp_policy_servers_client_firewall";
    }

    /**
     * The widget fields are package-visible so the enclosing editor can wire them to the two
     * bindings.
     */
    private static class FirewallRulesPanel extends JPanel
    {
        JComboBox publicRuleCombo = new JComboBox();
        JButton publicRuleManageButton = new JButton("Manage...");
        JComboBox privateRuleCombo = new JComboBox();
        JButton privateRuleManageButton = new JButton("Manage...");
        JCheckBox publicRuleInherit = new JCheckBox("Inherit");
        JCheckBox privateRuleInherit = new JCheckBox("Inherit");
        private String description =
            "The firewall rules will be pushed down to the client device.\n\n" +
            "Private Network Rule is the rule applied to the VPN virtual adapter interface on the client.\n" +
            "Public Network Rule is the rule applied to all other interfaces on the client.";

        FirewallRulesPanel ()
        {
            // Eight columns: label, inherit box, a growing combo, a button and a filler, with gaps
            // between. The description spans all eight so it wraps across the full width.
            ExtendedFormBuilder fb = new ExtendedFormBuilder("pref, lgap, pref, rgap, pref:grow, rgap, pref, filler", this, true);
            fb.appendLineWithSpan(new WrappingLabel(description), 8);
            fb.appendParagraphGap();

            fb.appendLabelledLineTriple("Public Network Rule:", publicRuleInherit, publicRuleCombo, publicRuleManageButton);
            fb.appendLabelledLineTriple("Private Network Rule:", privateRuleInherit, privateRuleCombo, privateRuleManageButton);
        }
    }

    /**
     * Shared base for the two rule selectors: it sets restrictedToObjects and, through otherRule,
     * refreshes the partner selector after each pick.
     */
    private abstract static class FirewallRuleEditor extends ObjectSelectorBinding
    {
        protected static final String LOCAL_PRINT_RULE_NAME = "AnyConnect_Client_Local_Print";
        protected FirewallRuleEditor otherRule;

        public FirewallRuleEditor (JCheckBox inheritBox, JComboBox combo, JButton button, ManagerApplet parent)
        {
            super(inheritBox, combo, button, parent, 1536);
            restrictedToObjects = true;
        }

        void linkOtherRule (FirewallRuleEditor other)
        {
            otherRule = other;
        }

        /**
         * reloadItems rebuilds the items, so the selected name is read first and put back
         * afterwards. This lets the partner pick up lists created in the manage dialog without
         * losing the user's choice.
         */
        void refreshKeepSelection ()
        {
            String selectedName = (String) comboBox.getSelectedItem();
            reloadItems();
            comboBox.setSelectedItem(selectedName);
        }

        @Override
        protected Object pickItem (Object currentItem)
        {
            // The partner is refreshed only after the base pick returns, so any list created in
            // the dialog already exists when the partner reloads.
            Object chosenItem = super.pickItem(currentItem);
            otherRule.refreshKeepSelection();
            return chosenItem;
        }
    }

    /**
     * Bound to the SvcFirewallPublic setting; owns the local-print list that it may add to the
     * device.
     */
    private static class PrivateNetworkRuleEditor extends FirewallRuleEditor
    {
        /**
         * A template built once per class load and never added to a device itself; each
         * addPrintRuleItem call adds a fresh clone instead.
         */
        private static ExtendedAccessList localPrintRule;
        /**
         * The clone this instance last added to the device, or null if it has added none;
         * removePrintRule deletes exactly this object.
         */
        private ExtendedAccessList activeLocalPrintRule;
        static {
            localPrintRule = new ExtendedAccessList(LOCAL_PRINT_RULE_NAME);

            ExtendedAccessRule[] rules = new ExtendedAccessRule[] {
                new ExtendedAccessRule(false, NetworkObject.ANY_IPV4, NetworkObject.ANY_IPV4, ProtocolObject.IP_PROTOCOL, ProtocolObject.IP_PROTOCOL),
                new ExtendedAccessRule(true, NetworkObject.ANY_IPV4, NetworkObject.ANY_IPV4, ProtocolObject.TCP_PROTOCOL, new PortMatch(6, 515)),
                new ExtendedAccessRule(true, NetworkObject.ANY_IPV4, NetworkObject.ANY_IPV4, ProtocolObject.TCP_PROTOCOL, new PortMatch(6, 631)),
                new ExtendedAccessRule(true, NetworkObject.ANY_IPV4, NetworkObject.ANY_IPV4, ProtocolObject.TCP_PROTOCOL, new PortMatch(6, 9100)),
                new ExtendedAccessRule(true, NetworkObject.ANY_IPV4, new NetworkObject(new IpAddress("224.0.0.251")), ProtocolObject.UDP_PROTOCOL, new PortMatch(17, 5353)),
                new ExtendedAccessRule(true, NetworkObject.ANY_IPV4, new NetworkObject(new IpAddress("224.0.0.252")), ProtocolObject.UDP_PROTOCOL, new PortMatch(17, 5355)),
                new ExtendedAccessRule(true, NetworkObject.ANY_IPV4, NetworkObject.ANY_IPV4, ProtocolObject.TCP_PROTOCOL, new PortMatch(6, 137)),
                new ExtendedAccessRule(true, NetworkObject.ANY_IPV4, NetworkObject.ANY_IPV4, ProtocolObject.UDP_PROTOCOL, new PortMatch(17, 137)),
            };
            // Remarks go on entries 2 to 6 only; entries 0, 1 and 7 carry none.
            rules[2].setRemarks(RuleDescriptionArea.splitLines("IPP: Internet Printing Protocol"));
            rules[3].setRemarks(RuleDescriptionArea.splitLines("Windows' printing port"));
            rules[4].setRemarks(RuleDescriptionArea.splitLines("mDNS: multicast DNS protocol"));
            rules[5].setRemarks(RuleDescriptionArea.splitLines("LLMNR: Link Local Multicast Name Resolution protocol"));
            rules[6].setRemarks(RuleDescriptionArea.splitLines("TCP/NetBIOS protocol"));

            // Entries are added in array order, so the list keeps the order written above, subject
            // to any merging by addOrMergeEntry.
            for (int i = 0; i < rules.length; i++) {
                localPrintRule.addOrMergeEntry(rules[i]);
            }
        }

        public PrivateNetworkRuleEditor (JCheckBox inheritBox, JComboBox combo, JButton button, ManagerApplet parent)
        {
            super(inheritBox, combo, button, parent);
        }

        @Override
        protected Setting selectState (Object obj)
        {
            return getSettings(obj).getSvcFirewallPublic();
        }

        @Override
        protected void reloadItems ()
        {
            super.reloadItems();
        }

        /**
         * The print-rule item and its device copy must exist before the base class loads the
         * setting, so that a stored value naming LOCAL_PRINT_RULE_NAME has an item to match.
         */
        @Override
        protected void loadState (Setting gpstate)
        {
            addPrintRuleItem();
            super.loadState(gpstate);
        }

        @Override
        protected void saveState (Setting gpstate)
        {
            super.saveState(gpstate);
            // Cleanup runs after the base save. The copy is kept only when the setting is not
            // inherited and its string is exactly LOCAL_PRINT_RULE_NAME; an inherited setting, or
            // a saved name such as "outside", removes it. isInherited is tested first, so an
            // inherited setting never reaches the StringSetting cast.
            if (gpstate.isInherited() || !LOCAL_PRINT_RULE_NAME.equals(((Setting.StringSetting) gpstate).getString())) {
                removePrintRule();
            }
        }

        private void addPrintRuleItem ()
        {
            boolean flag = false;
            // This is a linear scan that stops early. If the name is already listed, nothing is
            // inserted or added, so repeated loads put no second copy on the device.
            for (int i = 0; i < comboBox.getItemCount() && !flag; i++) {
                if (comboBox.getItemAt(i).equals(LOCAL_PRINT_RULE_NAME)) {
                    flag = true;
                }
            }
            if (!flag) {
                // Index 1 places the name right after the item at index 0 rather than in sorted
                // position; the combo must already hold at least one item, or the insert at index
                // 1 throws.
                comboBox.insertItemAt(LOCAL_PRINT_RULE_NAME, 1);
                // A clone goes to the device so the static template itself is never placed in any
                // device's lists.
                activeLocalPrintRule = localPrintRule.clone();
                MainFrameController.currentDevice().getExtendedAccessLists().addPrimary(activeLocalPrintRule);
            }
        }

        private void removePrintRule ()
        {
            // Nothing is deleted when this instance has never added a copy.
            if (activeLocalPrintRule != null) {
                MainFrameController.currentDevice().getExtendedAccessLists().deleteEntry(activeLocalPrintRule);
            }
        }
    }

    /**
     * Bound to the SvcFirewallPrivate setting.
     */
    private static class PublicNetworkRuleEditor extends FirewallRuleEditor
    {
        public PublicNetworkRuleEditor (JCheckBox inheritBox, JComboBox combo, JButton button, ManagerApplet parent)
        {
            super(inheritBox, combo, button, parent);
        }

        @Override
        protected Setting selectState (Object obj)
        {
            return getSettings(obj).getSvcFirewallPrivate();
        }

        @Override
        protected void reloadItems ()
        {
            // The local-print name is removed after the base reload, so this list never offers it,
            // even while the device holds the copy; removing an absent item does nothing.
            super.reloadItems();
            removePrintItem();
        }

        private void removePrintItem ()
        {
            comboBox.removeItem(LOCAL_PRINT_RULE_NAME);
        }
    }
}
