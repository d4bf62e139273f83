/*
 * Builds the connection-profile panel for tunnel groups of type ipsec-l2l by giving
 * BaseVpnConnectionPanel a list table model, a config page and an interface access model through
 * its create hooks. The list model depends on the device: with feature 385 it has a single IKEv2
 * column; otherwise it has either one enabled column or separate IKEv1 and IKEv2 columns,
 * depending on IKEv2 support. Each list row is a TunnelGroup. Its local and remote networks are
 * the source and destination of the first ACE in its crypto map entry's ACL, and its NAT Exempt
 * flag is worked out by asking NatRuleFinder for a matching AutoNatRule. Deleting a row removes
 * the matching NAT rules and the crypto map entries, then removes the ACL and the user-defined
 * address objects once nothing uses them. Both list models keep the owning panel and call its
 * refreshPanel from notifyChanged.
 */
package com.cisco.pdm.ipsec.tunnel;

import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.model.ModelContainer;
import com.cisco.pdm.pdmdata.model.StringSetAttribute;
import com.cisco.pdm.pdmdata.nat.AccessList;
import com.cisco.pdm.pdmdata.nat.AddressRef;
import com.cisco.pdm.pdmdata.nat.AutoNatRule;
import com.cisco.pdm.pdmdata.nat.Context;
import com.cisco.pdm.pdmdata.nat.CryptoMapContainer;
import com.cisco.pdm.pdmdata.nat.CryptoMapStaticEntry;
import com.cisco.pdm.pdmdata.nat.DynamicCryptoMapEntry;
import com.cisco.pdm.pdmdata.nat.ExtendedAce;
import com.cisco.pdm.pdmdata.tunnelgroup.TunnelGroup;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.config.nat.NatRuleFinder;
import com.cisco.pdm.ui.config.vpn.common.BaseInterfaceAccessModel;
import com.cisco.pdm.auth.ui.BaseVpnConnectionPanel;
import com.cisco.pdm.auth.ui.InterfaceAccessModel;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.ui.widgets.panel.ConfigTableModel;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.CellEditorFactory;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.EditorContext;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.CellEditor;

public class L2lConnectionPanel extends BaseVpnConnectionPanel {

    public L2lConnectionPanel(PageHost poHost, ManagerApplet poConfigContext) {
        super(poHost, poConfigContext, new L2lPanelSettings());
    }

    @Override
    protected ConfigTableModel createListTableModel() {
        // A device with feature 385 gets the model with one IKEv2 column, and any other device
        // gets the model whose columns follow IKEv2 support. Both models receive this panel so
        // that notifyChanged can refresh it.
        return AsdmMainWindow.getFirePowerDevice().supportsFeature(385) ? new Ikev2L2lTableModel(getListTable(), this)
                : new IkeAnyL2lTableModel(getListTable(), this);
    }

    @Override
    protected ConfigPage createConfigPage() {
        return new L2lConfigPage(getPanelConfig());
    }

    @Override
    protected InterfaceAccessModel createTableModel() {
        return new L2lInterfaceAccessTableModel();
    }

    @Override
    protected void checkPrerequisites() {
        // tableModel is the model used for interface access. When it has no rows, the error is
        // shown, focus moves to the list table and the base checks are skipped.
        if (this.tableModel.getRowCount() == 0)
            InputValidator.showErrorAndFocus(getParentComponent(), getListTable(),
                    "To setup connection profile, you must have at least one interface that:\n\n    - has name defined,\n    - has IP address defined, and\n    - it is not management-only");
        else {
            super.checkPrerequisites();
        }
    }

    /**
     * With IKEv2 support the columns are 0 to 3 for name and networks, 4 for IKEv1, 5 for IKEv2, 6
     * for Group Policy and 7 for NAT Exempt. In ikev1Only mode the constructor moves Group Policy
     * to 5 and NAT Exempt to 6, and column 4 stands for the combined "ipsec" setting.
     */
    private static class IkeAnyL2lTableModel extends L2lBaseTableModel {
        private final int nameColumn = 0;
        private final int interfaceColumn = 1;
        private final int localNetworkColumn = 2;
        private final int remoteNetworkColumn = 3;
        private final int ikev1Column = 4;
        /**
         * These are derived from ikev1Column, giving 5, then 6 for Group Policy and 7 for NAT
         * Exempt. They hold only while IKEv2 is supported.
         */
        private int ikev2Column = (this.ikev1Column + 1);
        private int groupPolicyColumn = (this.ikev2Column + 1);
        private int natExemptColumn = (this.groupPolicyColumn + 1);
        private ListTable owner;
        /**
         * Field initializers run before the constructor body, so this flag is already set when the
         * constructor chooses headers and indices.
         */
        private boolean ikev1Only = !TunnelGroup.isFeatureSupported(AsdmMainWindow.getFirePowerDevice(), TunnelGroup.Feature.IKEV2);
        private L2lConnectionPanel parentPanel;

        IkeAnyL2lTableModel(ListTable poOwner, L2lConnectionPanel poParentPanel) {
            super("ipsec-l2l");
            String[] headers;
            if (this.ikev1Only) {
                headers = new String[] {"Name", "Interface", "Local Network", "Remote Network", "Enabled",
                        "Group Policy", "NAT Exempt"};
                // Without an IKEv2 column the last two columns shift left by one. ikev2Column
                // keeps 5, but each read of it is guarded by !ikev1Only.
                this.groupPolicyColumn = 5;
                this.natExemptColumn = 6;
            } else {
                headers = new String[] {"Name", "Interface", "Local Network", "Remote Network", "IKEv1 Enabled",
                        "IKEv2 Enabled", "Group Policy", "NAT Exempt"};
            }

            addHeaders(headers);
            // Column 1 holds the peer interface names as a string set. The NAT Exempt class is set
            // only after that index is final, so the Boolean class lands on the right column.
            setColumnClass(1, EntryTableModel.STRING_SET_CLASS);
            setColumnClass(this.natExemptColumn, Boolean.class);
            this.owner = poOwner;
            this.parentPanel = poParentPanel;
        }

        @Override
        public void loadModel(ModelContainer poModel) {
            this.model = poModel;
            final Vector tiles = new Vector();
            Enumeration iterator = poModel.keyEnumeration();
            while (iterator.hasMoreElements()) {
                TunnelGroup group = (TunnelGroup) poModel.get(iterator.nextElement().toString());
                // A group without a crypto map entry never becomes a row, and a group whose type
                // differs from tunnelType is skipped too.
                if ((this.tunnelType.equals(group.getType())) && (ConfigValidator.getCryptoMapEntry(group) != null))
                    tiles.addElement(group);
            }
            setItems(tiles);
        }

        @Override
        public Object getValueAt(int piRow, int piColumn) {
            TunnelGroup grp = (TunnelGroup) rowAt(piRow);
            Object value = "";
            // Columns 0 to 3 come from the group and its first ACE. Case 4 has no break and falls
            // into default, where no later index equals 4, so the value set in case 4 is the one
            // returned.
            switch (piColumn) {
                case 0:
                    value = getNameText(grp);
                    break;
                case 1:
                    value = ConfigValidator.getPeerNames(grp);
                    break;
                case 2:
                    value = getLocalNetwork(grp);
                    break;
                case 3:
                    value = getRemoteNetwork(grp);
                    break;
                case 4:
                    // In ikev1Only mode column 4 reflects the "ipsec" setting; otherwise it
                    // reflects "ikev1".
                    if (this.ikev1Only)
                        value = isIkeEnabled(grp, "ipsec");
                    else {
                        value = isIkeEnabled(grp, "ikev1");
                    }
                default:
                    if ((!this.ikev1Only) && (this.ikev2Column == piColumn))
                        value = isIkeEnabled(grp, "ikev2");
                    else if (this.groupPolicyColumn == piColumn)
                        value = grp.getGeneralAttributes().getGroupPolicy();
                    else if (this.natExemptColumn == piColumn) {
                        // NAT Exempt is computed on each read, not stored. Missing peer names or a
                        // missing first ACE give false.
                        StringSetAttribute names = ConfigValidator.getPeerNames(grp);
                        if (names == null) {
                            return Boolean.FALSE;
                        }

                        // Only the first peer name is used to look up the peer interface.
                        String name = (String) names.iterator().next();
                        FirewallInterface iface = AsdmMainWindow.getFirePowerDevice().getInterfaceByName(name);
                        FirewallInterface defaultIface = AsdmMainWindow.getFirePowerDevice().getDefaultInterface();

                        AddressRef localNetwork = getLocalNetwork(grp);
                        AddressRef remoteNetwork = getRemoteNetwork(grp);

                        if ((localNetwork == null) || (remoteNetwork == null)) {
                            return Boolean.FALSE;
                        }

                        // The default interface is tried first, then each other interface compared
                        // by reference; the first AutoNatRule found between the two networks
                        // toward the peer interface gives true. Example: with interfaces inside,
                        // outside and dmz and default inside, the order tried is inside, outside,
                        // dmz.
                        NatRuleFinder finder = new NatRuleFinder(AsdmMainWindow.getFirePowerDevice());
                        AutoNatRule rule = finder.findNatRule(localNetwork, remoteNetwork, defaultIface, iface);

                        if (rule != null)
                            return Boolean.TRUE;
                        FirewallInterface[] interfaces = AsdmMainWindow.getFirePowerDevice().getInterfaces();
                        for (int i = 0; i < interfaces.length; i++) {
                            if (interfaces[i] != defaultIface) {
                                AutoNatRule rule2 = finder.findNatRule(localNetwork, remoteNetwork, interfaces[i], iface);
                                if (rule2 != null) {
                                    return Boolean.TRUE;
                                }
                            }
                        }
                        return Boolean.FALSE;
                    }
                    break;
            }

            return value;
        }

        @Override
        public void setValueAt(Object poValue, int piRow, int piColumn) {
            // Each editable column holds a check box, so the value is cast to Boolean without a
            // check.
            boolean flag = ((Boolean) poValue).booleanValue();

            if (piColumn == this.natExemptColumn) {
                // Ticking NAT Exempt creates no rule here; it only refreshes the panel while
                // UpdateGuard.suppressUpdates is raised, then lowers the flag. Clearing it removes
                // every NAT rule that matches the row's networks.
                if (flag) {
                    UpdateGuard.suppressUpdates = true;
                    notifyChanged();
                    UpdateGuard.suppressUpdates = false;
                } else {
                    removeMatchingCryptoMaps((TunnelGroup) rowAt(piRow));
                }
            } else {
                String ikeType;
                // The column picks the setting name: "ipsec" in ikev1Only mode, "ikev1" for column
                // 4, and "ikev2" for the IKEv2 column, the only other editable one.
                if (this.ikev1Only)
                    ikeType = "ipsec";
                else if (piColumn == 4)
                    ikeType = "ikev1";
                else {
                    ikeType = "ikev2";
                }

                setIkeEnabled(this.owner, piRow, flag, ikeType);
            }
        }

        @Override
        public EditorContext getEditorContextAt(int piRow, int piColumn) {
            // Only editable cells get an editor. Each call initialises the default editors again
            // and registers a check box factory for Boolean under
            // BooleanCheckBoxCellEditor.CONTEXT.
            if (isCellEditable(piRow, piColumn)) {
                CellEditorManager.initDefaultEditor();
                CellEditorFactory factory = new CellEditorFactory() {
                    @Override
                    public CellEditor create() {
                        return new BooleanCheckBoxCellEditor() {
                            @Override
                            protected void configureCheckBox() {
                                super.configureCheckBox();
                                // 0 is SwingConstants.CENTER, so the check box is centred
                                // vertically in the cell.
                                this._checkBox.setVerticalAlignment(0);
                            }
                        };
                    }
                };
                CellEditorManager.registerEditor(Boolean.class, factory, BooleanCheckBoxCellEditor.CONTEXT);

                return BooleanCheckBoxCellEditor.CONTEXT;
            }
            return null;
        }

        @Override
        public boolean isCellEditable(int piRow, int piColumn) {
            // Text columns stay read-only. Example: in ikev1Only mode the editable columns are 4
            // and 6; otherwise they are 4, 5 and 7.
            return (piColumn == 4) || ((!this.ikev1Only) && (piColumn == this.ikev2Column)) || (piColumn == this.natExemptColumn);
        }

        @Override
        public void removeRow(int piRow) {
            // The NAT rules are removed and the crypto map entry is fetched before
            // super.removeRow, while the group still resolves its networks. The entry is kept in a
            // local so it can be removed after the row is gone.
            TunnelGroup grp = (TunnelGroup) rowAt(piRow);
            boolean removedNatExempt = removeMatchingCryptoMaps(grp);
            DynamicCryptoMapEntry cryptoMapEntry = ConfigValidator.getCryptoMapEntry(grp);
            super.removeRow(piRow);

            if (cryptoMapEntry == null) {
                return;
            }

            CryptoMapContainer owner = (CryptoMapContainer) cryptoMapEntry.getOwner();
            // For a multi-peer container, the base entry named after the container's owner is
            // removed along with the entry itself.
            if (owner.isMultiPeer()) {
                ConfigValidator.getCryptoMapBase(cryptoMapEntry).setOwnerName(owner.getOwnerName()).remove();
            }

            cryptoMapEntry.remove();

            // removedNatExempt tells updateNatExempt whether address objects from the ACL may now
            // be unused.
            updateNatExempt((AccessList) cryptoMapEntry.getAccessList(), removedNatExempt, grp);
        }

        @Override
        protected void notifyChanged() {
            // This refreshes the whole owning panel rather than firing table events.
            this.parentPanel.refreshPanel();
        }

        /**
         * The ACL is removed only when nothing of type Context still uses it. Address cleanup runs
         * only when NAT rules were removed and the group still has peer names, and it reads the
         * ACL's entries after that removal.
         */
        private static void updateNatExempt(AccessList oAcl, boolean bUpdateNatExempt, TunnelGroup poTunnelGroup) {
            if (oAcl == null) {
                return;
            }
            if (oAcl.getUsages(Context.class).isEmpty()) {
                oAcl.remove();
            }
            StringSetAttribute peerNames = ConfigValidator.getPeerNames(poTunnelGroup);
            if ((bUpdateNatExempt) && (peerNames != null))
                cleanupRules(oAcl);
        }

        private static void cleanupRules(AccessList poAcl) {
            // The source and destination of every ACE are checked, so an address object shared by
            // several ACEs is checked once per appearance.
            ExtendedAce[] aces = poAcl.toEntryArray();
            for (int i = 0; i < aces.length; i++) {
                ExtendedAce ace = aces[i];
                AddressRef source = ace.getSource();
                AddressRef dest = ace.getDestination();
                removeIfUnused(source);
                removeIfUnused(dest);
            }
        }

        private static void removeIfUnused(AddressRef poAddressRef) {
            // Address objects that are not user-defined are kept even when nothing uses them.
            if ((poAddressRef.isUserDefined()) && (poAddressRef.getUsages(Context.class).size() == 0))
                poAddressRef.remove();
        }

        /**
         * Local and remote networks come only from the first ACE; later ACEs are ignored. The
         * result is null when there is no crypto map entry, no ACL or an empty ACL.
         */
        private static ExtendedAce findFirstRule(TunnelGroup poTunnelGroup) {
            DynamicCryptoMapEntry entry = ConfigValidator.getCryptoMapEntry(poTunnelGroup);

            if (entry == null) {
                return null;
            }
            AccessList acl = (AccessList) entry.getAccessList();

            ExtendedAce ace = null;
            if (acl != null) {
                ExtendedAce[] aces = acl.toEntryArray();

                if (aces.length != 0) {
                    ace = aces[0];
                }
            }
            return ace;
        }

        private static AddressRef getLocalNetwork(TunnelGroup poTunnelGroup) {
            ExtendedAce ace = findFirstRule(poTunnelGroup);
            return ace == null ? null : ace.getSource();
        }

        private static AddressRef getRemoteNetwork(TunnelGroup poTunnelGroup) {
            ExtendedAce ace = findFirstRule(poTunnelGroup);
            return ace == null ? null : ace.getDestination();
        }

        /**
         * Example: group siteA with first static peer peerA gives "siteA (peerA)", and peer siteA
         * gives just "siteA". With no static entry the result is null.
         */
        private static String getNameText(TunnelGroup poTunnelGroup) {
            CryptoMapStaticEntry entry = ConfigValidator.getStaticEntry(poTunnelGroup);
            if (entry == null) {
                return null;
            }
            StringSetAttribute peers = entry.getPeers();
            String peerName = null;
            if (!peers.isEmpty()) {
                peerName = (String) peers.iterator().next();
            }

            String result = poTunnelGroup.getName();
            if ((peerName != null) && (!poTunnelGroup.getName().equals(peerName))) {
                result = result + " (" + peerName + ")";
            }
            return result;
        }

        /**
         * Removes NAT rules, not crypto maps. For every interface, including the default one, it
         * asks NatRuleFinder for one rule from that interface toward the peer interface and
         * removes any rule found. It returns true if at least one rule was removed, and false when
         * there are no peer names or no networks.
         */
        private static boolean removeMatchingCryptoMaps(TunnelGroup poTunnelGroup) {
            boolean result = false;

            StringSetAttribute names = ConfigValidator.getPeerNames(poTunnelGroup);
            if (names == null) {
                return false;
            }

            String name = (String) names.iterator().next();
            FirewallInterface peerInterface = AsdmMainWindow.getFirePowerDevice().getInterfaceByName(name);
            AutoNatRule rule;
            AddressRef localNetwork = getLocalNetwork(poTunnelGroup);
            AddressRef remoteNetwork = getRemoteNetwork(poTunnelGroup);

            if ((localNetwork == null) || (remoteNetwork == null)) {
                return result;
            }

            NatRuleFinder finder = new NatRuleFinder(AsdmMainWindow.getFirePowerDevice());
            rule = null;

            FirewallInterface[] interfaces = AsdmMainWindow.getFirePowerDevice().getInterfaces();
            for (int i = 0; i < interfaces.length; i++) {
                rule = finder.findNatRule(localNetwork, remoteNetwork, interfaces[i], peerInterface);
                if (rule != null) {
                    result = true;
                    rule.remove();
                }
            }
            return result;
        }
    }

    /**
     * The layout is fixed at seven columns: 0 to 3 as in the other model, 4 for IKEv2, 5 for Group
     * Policy and 6 for NAT Exempt. There is no IKEv1 column.
     */
    private static class Ikev2L2lTableModel extends L2lBaseTableModel {
        private final int nameColumn = 0;
        private final int interfaceColumn = 1;
        private final int localNetworkColumn = 2;
        private final int remoteNetworkColumn = 3;
        private final int ikev2Column = 4;
        private int groupPolicyColumn = 5;
        private int natExemptColumn = (this.groupPolicyColumn + 1);
        private ListTable owner;
        private boolean ikev1Only = !TunnelGroup.isFeatureSupported(AsdmMainWindow.getFirePowerDevice(), TunnelGroup.Feature.IKEV2);
        private L2lConnectionPanel parentPanel;

        Ikev2L2lTableModel(ListTable poOwner, L2lConnectionPanel poParentPanel) {
            super("ipsec-l2l");
            addHeaders(new String[] {"Name", "Interface", "Local Network", "Remote Network", "IKEv2 Enabled",
            "Group Policy", "NAT Exempt"});
            setColumnClass(1, EntryTableModel.STRING_SET_CLASS);
            setColumnClass(this.natExemptColumn, Boolean.class);
            this.owner = poOwner;
            this.parentPanel = poParentPanel;
        }

        @Override
        public void loadModel(ModelContainer poModel) {
            this.model = poModel;
            final Vector tiles = new Vector();
            Enumeration iterator = poModel.keyEnumeration();
            while (iterator.hasMoreElements()) {
                TunnelGroup group = (TunnelGroup) poModel.get(iterator.nextElement().toString());
                // Rows are filtered as in the other model: matching tunnelType and an existing
                // crypto map entry.
                if ((this.tunnelType.equals(group.getType())) && (ConfigValidator.getCryptoMapEntry(group) != null))
                    tiles.addElement(group);
            }
            setItems(tiles);
        }

        @Override
        public Object getValueAt(int piRow, int piColumn) {
            TunnelGroup grp = (TunnelGroup) rowAt(piRow);
            Object value = "";
            // Case 4 sets the IKEv2 value and falls into default, where neither 5 nor 6 equals 4,
            // so that value is returned.
            switch (piColumn) {
                case 0:
                    value = getNameText(grp);
                    break;
                case 1:
                    value = ConfigValidator.getPeerNames(grp);
                    break;
                case 2:
                    value = getLocalNetwork(grp);
                    break;
                case 3:
                    value = getRemoteNetwork(grp);
                    break;
                case 4:
                    if (4 == piColumn) {
                        value = isIkeEnabled(grp, "ikev2");
                    }
                default:
                    if (this.groupPolicyColumn == piColumn)
                        value = grp.getGeneralAttributes().getGroupPolicy();
                    else if (this.natExemptColumn == piColumn) {
                        // NAT Exempt is derived here exactly as in the other model: first peer
                        // name, first ACE, default interface first, then the others.
                        StringSetAttribute names = ConfigValidator.getPeerNames(grp);
                        if (names == null) {
                            return Boolean.FALSE;
                        }

                        String name = (String) names.iterator().next();
                        FirewallInterface iface = AsdmMainWindow.getFirePowerDevice().getInterfaceByName(name);
                        FirewallInterface defaultIface = AsdmMainWindow.getFirePowerDevice().getDefaultInterface();

                        AddressRef localNetwork = getLocalNetwork(grp);
                        AddressRef remoteNetwork = getRemoteNetwork(grp);

                        if ((localNetwork == null) || (remoteNetwork == null)) {
                            return Boolean.FALSE;
                        }

                        NatRuleFinder finder = new NatRuleFinder(AsdmMainWindow.getFirePowerDevice());
                        AutoNatRule rule = finder.findNatRule(localNetwork, remoteNetwork, defaultIface, iface);

                        if (rule != null)
                            return Boolean.TRUE;
                        FirewallInterface[] interfaces = AsdmMainWindow.getFirePowerDevice().getInterfaces();
                        for (int i = 0; i < interfaces.length; i++) {
                            if (interfaces[i] != defaultIface) {
                                AutoNatRule rule2 = finder.findNatRule(localNetwork, remoteNetwork, interfaces[i], iface);
                                if (rule2 != null) {
                                    return Boolean.TRUE;
                                }
                            }
                        }
                        return Boolean.FALSE;
                    }
                    break;
            }

            return value;
        }

        @Override
        public void setValueAt(Object poValue, int piRow, int piColumn) {
            boolean flag = ((Boolean) poValue).booleanValue();

            if (piColumn == this.natExemptColumn) {
                // Ticking only refreshes the panel with updates suppressed; clearing removes the
                // matching NAT rules.
                if (flag) {
                    UpdateGuard.suppressUpdates = true;
                    notifyChanged();
                    UpdateGuard.suppressUpdates = false;
                } else {
                    removeMatchingCryptoMaps((TunnelGroup) rowAt(piRow));
                }
            } else {
                // Column 4 is the only other editable column, so every non-NAT edit sets "ikev2".
                String ikeType = "ikev2";
                setIkeEnabled(this.owner, piRow, flag, ikeType);
            }
        }

        @Override
        public EditorContext getEditorContextAt(int piRow, int piColumn) {
            // The same centred check box editor is registered for Boolean on each call for an
            // editable cell.
            if (isCellEditable(piRow, piColumn)) {
                CellEditorManager.initDefaultEditor();
                CellEditorFactory factory = new CellEditorFactory() {
                    @Override
                    public CellEditor create() {
                        return new BooleanCheckBoxCellEditor() {
                            @Override
                            protected void configureCheckBox() {
                                super.configureCheckBox();
                                this._checkBox.setVerticalAlignment(0);
                            }
                        };
                    }
                };
                CellEditorManager.registerEditor(Boolean.class, factory, BooleanCheckBoxCellEditor.CONTEXT);

                return BooleanCheckBoxCellEditor.CONTEXT;
            }
            return null;
        }

        @Override
        public boolean isCellEditable(int piRow, int piColumn) {
            // The editable columns are 4 (IKEv2) and 6 (NAT Exempt).
            return (piColumn == 4) || (piColumn == this.natExemptColumn);
        }

        @Override
        public void removeRow(int piRow) {
            // The order matches the other model: NAT rules and the crypto map entry are handled
            // before the row is dropped, and the entry and ACL are removed after it.
            TunnelGroup grp = (TunnelGroup) rowAt(piRow);
            boolean removedNatExempt = removeMatchingCryptoMaps(grp);
            DynamicCryptoMapEntry cryptoMapEntry = ConfigValidator.getCryptoMapEntry(grp);
            super.removeRow(piRow);

            if (cryptoMapEntry == null) {
                return;
            }

            CryptoMapContainer owner = (CryptoMapContainer) cryptoMapEntry.getOwner();
            if (owner.isMultiPeer()) {
                ConfigValidator.getCryptoMapBase(cryptoMapEntry).setOwnerName(owner.getOwnerName()).remove();
            }

            cryptoMapEntry.remove();

            updateNatExempt((AccessList) cryptoMapEntry.getAccessList(), removedNatExempt, grp);
        }

        @Override
        protected void notifyChanged() {
            this.parentPanel.refreshPanel();
        }

        /**
         * The ACL goes only when no Context uses it; address cleanup needs both removed NAT rules
         * and peer names.
         */
        private static void updateNatExempt(AccessList oAcl, boolean bUpdateNatExempt, TunnelGroup poTunnelGroup) {
            if (oAcl == null) {
                return;
            }
            if (oAcl.getUsages(Context.class).isEmpty()) {
                oAcl.remove();
            }
            StringSetAttribute peerNames = ConfigValidator.getPeerNames(poTunnelGroup);
            if ((bUpdateNatExempt) && (peerNames != null))
                cleanupRules(oAcl);
        }

        private static void cleanupRules(AccessList poAcl) {
            ExtendedAce[] aces = poAcl.toEntryArray();
            for (int i = 0; i < aces.length; i++) {
                ExtendedAce ace = aces[i];
                AddressRef source = ace.getSource();
                AddressRef dest = ace.getDestination();
                removeIfUnused(source);
                removeIfUnused(dest);
            }
        }

        /**
         * Only user-defined address objects with no Context usages are removed.
         */
        private static void removeIfUnused(AddressRef poAddressRef) {
            if ((poAddressRef.isUserDefined()) && (poAddressRef.getUsages(Context.class).size() == 0))
                poAddressRef.remove();
        }

        /**
         * Only the first ACE of the entry's ACL is read; the result is null if the entry, the ACL
         * or its first ACE is missing.
         */
        private static ExtendedAce findFirstRule(TunnelGroup poTunnelGroup) {
            DynamicCryptoMapEntry entry = ConfigValidator.getCryptoMapEntry(poTunnelGroup);

            if (entry == null) {
                return null;
            }
            AccessList acl = (AccessList) entry.getAccessList();

            ExtendedAce ace = null;
            if (acl != null) {
                ExtendedAce[] aces = acl.toEntryArray();

                if (aces.length != 0) {
                    ace = aces[0];
                }
            }
            return ace;
        }

        private static AddressRef getLocalNetwork(TunnelGroup poTunnelGroup) {
            ExtendedAce ace = findFirstRule(poTunnelGroup);
            return ace == null ? null : ace.getSource();
        }

        private static AddressRef getRemoteNetwork(TunnelGroup poTunnelGroup) {
            ExtendedAce ace = findFirstRule(poTunnelGroup);
            return ace == null ? null : ace.getDestination();
        }

        /**
         * The peer name is appended in parentheses only when it differs from the group name.
         */
        private static String getNameText(TunnelGroup poTunnelGroup) {
            CryptoMapStaticEntry entry = ConfigValidator.getStaticEntry(poTunnelGroup);
            if (entry == null) {
                return null;
            }
            StringSetAttribute peers = entry.getPeers();
            String peerName = null;
            if (!peers.isEmpty()) {
                peerName = (String) peers.iterator().next();
            }

            String result = poTunnelGroup.getName();
            if ((peerName != null) && (!poTunnelGroup.getName().equals(peerName))) {
                result = result + " (" + peerName + ")";
            }
            return result;
        }

        /**
         * Each interface contributes at most one removed rule per call; the result is true if any
         * rule was removed.
         */
        private static boolean removeMatchingCryptoMaps(TunnelGroup poTunnelGroup) {
            boolean result = false;

            StringSetAttribute names = ConfigValidator.getPeerNames(poTunnelGroup);
            if (names == null) {
                return false;
            }

            String name = (String) names.iterator().next();
            FirewallInterface peerInterface = AsdmMainWindow.getFirePowerDevice().getInterfaceByName(name);
            AutoNatRule rule;
            AddressRef localNetwork = getLocalNetwork(poTunnelGroup);
            AddressRef remoteNetwork = getRemoteNetwork(poTunnelGroup);

            if ((localNetwork == null) || (remoteNetwork == null)) {
                return result;
            }

            NatRuleFinder finder = new NatRuleFinder(AsdmMainWindow.getFirePowerDevice());
            rule = null;

            FirewallInterface[] interfaces = AsdmMainWindow.getFirePowerDevice().getInterfaces();
            for (int i = 0; i < interfaces.length; i++) {
                rule = finder.findNatRule(localNetwork, remoteNetwork, interfaces[i], peerInterface);
                if (rule != null) {
                    result = true;
                    rule.remove();
                }
            }
            return result;
        }
    }

    /**
     * The headers and the IKEv2 access index depend on device support, and only that column is
     * handled here; all others go to BaseInterfaceAccessModel. IKEv2 with feature 385 gives two
     * columns with IKEv2 at 1. IKEv2 without it gives three columns with IKEv2 at 2. Without IKEv2
     * there are two columns and none has index 2, so every cell goes to the base model.
     */
    private static class L2lInterfaceAccessTableModel extends BaseInterfaceAccessModel {
        /**
         * Each instance keeps its own index, so a value of 1 set for a feature-385 device does not
         * carry over to later instances.
         */
        private int ikev2AccessColumn = 2;

        L2lInterfaceAccessTableModel() {
            String[] headers;
            // The nested if has no braces, and the outer else pairs with this outer if, so "Allow
            // Access" is used only when IKEv2 is unsupported.
            if (supportsIkev2())
                if (AsdmMainWindow.getFirePowerDevice().supportsFeature(385)) {
                    headers = new String[]{"Interface", "Allow IKE v2 Access"};
                    ikev2AccessColumn = 1;
                }
                else
                {
                    headers = new String[]{"Interface", "Allow IKE v1 Access", "Allow IKE v2 Access"};
                }

            else {
                headers = new String[] {"Interface", "Allow Access"};
            }
            addHeaders(headers);
        }

        @Override
        public Object getValueAt(int piRow, int piColumn)
        {
            // The IKEv2 access value is read for the row object through getAccessValue.
            if (piColumn == ikev2AccessColumn) {
                return getAccessValue(rowAt(piRow));
            }
            return super.getValueAt(piRow, piColumn);
        }

        @Override
        public void setValueAt(Object poValue, int piRow, int piColumn)
        {
            // Writes to the IKEv2 column go to setAccessValue with false as its last argument;
            // every other column uses the base setter.
            if (piColumn == ikev2AccessColumn)
                setAccessValue(rowAt(piRow), ((Boolean)poValue).booleanValue(), false);
            else
                super.setValueAt(poValue, piRow, piColumn);
        }

        @Override
        public boolean isCellEditable(int piRow, int piColumn)
        {
            // The IKEv2 column is always editable; other columns follow the base model's rules.
            if (piColumn == ikev2AccessColumn) {
                return true;
            }
            return super.isCellEditable(piRow, piColumn);
        }

        private static boolean supportsIkev2()
        {
            // Device support is queried fresh on each call; only the constructor calls this.
            return TunnelGroup.isFeatureSupported(AsdmMainWindow.getFirePowerDevice(), TunnelGroup.Feature.IKEV2);
        }
    }
}
