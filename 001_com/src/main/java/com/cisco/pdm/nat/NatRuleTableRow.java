/*
 * Adapts one ManualNatRule to a row of an expandable JIDE rule table, where each column number
 * maps to a rule field: 1 and 2 are interfaces, 3 to 5 are original source, destination and
 * service, 6 to 8 are translated source, destination and service, and 10 is the description.
 * applyObject and applyPolicy run the panel's validation on the selected cell before calling
 * setValueAt, which writes into the rule. validateRow checks a proposed edit by overlaying it on
 * the row's current values. importData decides drag-and-drop acceptance using the static dropFlags
 * and copyFlags. The converter contexts, flags and interface editor are static and shared by every
 * row, and ExpandedRuleRow, created by getNextRow, writes each column to the opposite original or
 * translated field.
 */
package com.cisco.pdm.nat;

import com.cisco.applet.support.LookAndFeelSetup;
import com.cisco.core.model.Validator2;
import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.dnd.TableTransferable;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.ManualNatRule;
import com.cisco.pdm.pdmdata.acl.NatPolicy;
import com.cisco.pdm.pdmdata.acl.NatRule2;
import com.cisco.pdm.pdmdata.acl.NetworkObjectGroup2;
import com.cisco.pdm.pdmdata.acl.ProtocolObject;
import com.cisco.pdm.pdmdata.acl.ServiceObject;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.InterfaceComboBox;
import com.cisco.pdm.address.editor.AddressCellEditor;
import com.cisco.pdm.address.editor.ServiceCellEditor;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.CellSpan;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.Expandable;
import com.jidesoft.validation.TableValidationObject;
import com.jidesoft.validation.ValidationResult;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.datatransfer.Transferable;

import javax.swing.DefaultCellEditor;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

public class NatRuleTableRow extends AbstractRuleTableModel<ManualNatRule> {

    /**
     * These contexts are static, so every row uses the same instances, and setDropFlags,
     * setOverrideFlag and setCopyFlags change the editing behavior of all rows at once.
     */
    private static final AddressCellEditor.AddressEditorContext originalDestinationContext = new AddressCellEditor.AddressEditorContext("OriginalDestination", 512, 0xf9, true);
    private static final ServiceCellEditor.ServiceConverterContext originalServiceContext = new ServiceCellEditor.ServiceConverterContext("OriginalService", 0xc00, true);
    private static final AddressCellEditor.AddressEditorContext originalSourceContext = new AddressCellEditor.AddressEditorContext("OriginalSource", 512, 0xf1);
    private static final AddressCellEditor.AddressEditorContext translatedDestinationContext = new AddressCellEditor.AddressEditorContext("TranslatedDestination", 512, 0x8f1, true);
    private static final AddressCellEditor.AddressEditorContext translatedSourceContext = new AddressCellEditor.AddressEditorContext("TranslatedSource", 512, 0x8f8, true);
    private static final ServiceCellEditor.ServiceConverterContext translatedServiceContext = new ServiceCellEditor.ServiceConverterContext("TranslatedService", 0x1400, true);
    /**
     * A single combo-box editor instance serves columns 1 and 2 of every row and rebuilds its item
     * list each time editing starts.
     */
    private static final TableCellEditor objectCellEditor = new NetworkObjectCellEditor();

    /**
     * Written by setDropFlags and read by importData, where its bits widen the type-flag mask that
     * columns 3 and 7 accept.
     */
    private static int dropFlags;
    /**
     * Written by setCopyFlags; importData refuses any dropped network object that
     * NatPolicy.matchesTypeFlags rejects under these flags.
     */
    private static int copyFlags;

    NatRuleTableRow(ManualNatRule rule) {
        super(rule);
    }

    @Override
    public boolean canDragRow() {
        return true;
    }

    @Override
    public boolean canDropRow() {
        return true;
    }

    /**
     * A drop is accepted only when the target column and the dragged object both fit. Network
     * objects may land in columns 3, 4 and 7, and protocol objects in columns 5 and 8. Any other
     * class, any other column, or a failed getTransferData returns false. isAssignableFrom is true
     * when clazz is the named class or one of its supertypes.
     */
    @Override
    public boolean importData(Class<?> clazz, Transferable transferable, int column) {
        if (clazz.isAssignableFrom(AbstractNetworkObject.class)) {
            switch (column) {
                case 3:
                case 4:
                case 7:
                    break;
                default:
                    return false;
            }
            AbstractNetworkObject data;
            try {
                data = (AbstractNetworkObject) transferable.getTransferData(TableTransferable.flavorFor(AbstractNetworkObject.class));
            } catch (Exception ex) {
                return false;
            }
            if (!NatPolicy.matchesTypeFlags(copyFlags, data)) {
                return false;
            }
            switch (column) {
                case 4:
                    // Example: type flags 0x08 pass, since 0x08 & 0xf8 is 0x08, while type flags
                    // 0x04 give 0 and are refused.
                    if ((data.getTypeFlags() & 0xf8) == 0)
                        return false;
                    break;
                case 3:
                case 7:
                    // The mask always contains 0x10 to 0x80, and dropFlags may add further bits.
                    // With dropFlags 0 and type flags 0x08, the result is 0x08 & 0xf0 = 0, so the
                    // drop is refused here even though column 4 would take the same object.
                    if ((data.getTypeFlags() & (dropFlags | 0x10 | 0x20 | 0x40 | 0x80)) == 0) {
                        return false;
                    }
                    break;
            }
            return true;
        } else if (clazz.isAssignableFrom(ProtocolObject.class)) {
            switch (column) {
                case 5:
                case 8:
                    break;
                default:
                    return false;
            }

            ProtocolObject data;
            try {
                data = (ProtocolObject) transferable.getTransferData(TableTransferable.flavorFor(ProtocolObject.class));
            } catch (Exception ex) {
                return false;
            }
            // Column 5 takes only read-only protocol objects, and column 8 additionally refuses
            // the any-service object.
            switch (column) {
                case 5:
                    if (!data.isReadOnly())
                        return false;
                    break;
                case 8:
                    if (!data.isReadOnly() || data.isAnyService())
                        return false;
                    break;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public boolean isReadOnly() {
        return true;
    }

    @Override
    public boolean setExpandedState(boolean expanded) {
        return rule.isSectionBased(expanded);
    }

    @Override
    public boolean isGroupRow() {
        return true;
    }

    /**
     * Every call builds a new ExpandedRuleRow around this row, hands it to setParentRow, and
     * returns whatever getPreviousRow then yields.
     */
    @Override
    public PolicyTableRow getNextRow() {
        setParentRow(new ExpandedRuleRow(this));
        return getPreviousRow();
    }

    @Override
    public void refreshRow() {
        getOwnerInfo().disableRule(getRowIndex());
    }

    /**
     * Works on the table's selected cell. An unchanged value is a no-op, and a ServiceObject
     * already in the cell produces an error dialog. An existing group absorbs the new object in
     * place; this returns without running validation or setValueAt. A null or any-valued previous
     * cell, or a null or any address, is simply replaced. Otherwise the two objects are merged
     * into a new group. Example: a cell holding host A that receives host B ends up holding an
     * inline group containing A and B.
     */
    @Override
    public void applyObject(AbstractNetworkObject address, ExpandableTablePanel panel) {
        JTable table = panel.getTable();
        int row = table.getSelectedRow();
        int column = table.getSelectedColumn();
        AbstractNetworkObject previous = (AbstractNetworkObject) table.getValueAt(row, column);
        if (Validator2.areEqual(previous, address))
            return;
        if (previous instanceof ServiceObject) {
            JOptionPane.showMessageDialog(panel, AccessRulesPanel.buildAddressHelp(table.getColumnName(column) + " cannot contain an interface in a group."), "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        if (previous != null) {
            if (previous instanceof NetworkObjectGroup2) {
                ((NetworkObjectGroup2) previous).addMember(address);
                return;
            }
            // Two specific objects in one cell are combined into a new inline group
            if (!previous.isAny() && address != null && !address.isAny()) {
                // The name is DM_INLINE_NETWORK_ followed by the firewall's next free inline index
                // for the NETWORK_ prefix. The group then replaces address, so the group itself is
                // what gets validated and stored.
                String s = "NETWORK_";
                NetworkObjectGroup2 group = new NetworkObjectGroup2("DM_INLINE_" + s + getParentRow().getFirewall().nextFreeInlineIndex(s, 1));
                group.addMember(previous);
                group.addMember(address);
                address = group;
            }
        }
        // The cell is written only when the panel's validation of the old-to-new change reports
        // valid; otherwise the cell keeps its previous value.
        if (panel.validating(new TableValidationObject(table, previous, address, row, column)).isValid()) {
            table.setValueAt(address, row, column);
        }
    }

    /**
     * Same flow as applyObject, without the group merging: an equal value is ignored, and any
     * other value is validated before it is written to the selected cell.
     */
    @Override
    public void applyPolicy(ProtocolObject service, ExpandableTablePanel panel) {
        JTable table = panel.getTable();
        int row = table.getSelectedRow();
        int column = table.getSelectedColumn();
        ProtocolObject previous = (ProtocolObject) table.getValueAt(row, column);
        if (Validator2.areEqual(previous, service))
            return;
        if (panel.validating(new TableValidationObject(table, previous, service, row, column)).isValid()) {
            table.setValueAt(service, row, column);
        }
    }

    @Override
    public void applyContext(ManagerApplet applet, Firewall firewall) {
        // The panel is passed both as the dialog content and as the second argument of
        // showOkCancelNoParent.
        SimplifiedNatRulePanel panel = new SimplifiedNatRulePanel(applet, firewall, rule);
        ConfirmDialog.showOkCancelNoParent("Edit NAT Rule", panel, panel);
    }

    @Override
    public void setVisibleState(boolean state) {
        rule.setActive(state);
    }

    /**
     * Column 6 holds a network object only for STATIC rules; in every other mode it falls back to
     * the superclass class, matching isCellEditable and getValueAt.
     */
    @Override
    public Class<?> getCellClassAt(int column) {
        switch (column) {
            case 6:
                return rule.getNatMode() == NatRule2.NatMode.STATIC ? AbstractNetworkObject.class : super.getCellClassAt(column);
            default:
                return super.getCellClassAt(column);
        }
    }

    @Override
    public TableCellEditor getCellEditor(int column) {
        switch (column) {
            case 1:
            case 2:
                // Both interface columns share the static combo editor, so it needs two clicks to
                // start editing.
                return objectCellEditor;
            default:
                return super.getCellEditor(column);
        }
    }

    /**
     * Column 0 of this row is merged downward over two rows when the previous row is registered as
     * a child of its parent. Example: at row 5 the span covers rows 5 and 6, and ExpandedRuleRow
     * at row 6 reports the same span starting at row 5.
     */
    @Override
    public CellSpan getCellSpan(int row, int column) {
        if (column == 0) {
            PolicyTableRow previous = getPreviousRow();
            if (previous != null) {
                Expandable parent = previous.getParent();
                if (parent != null && parent.getChildIndex(previous) >= 0) {
                    return new CellSpan(row, column, 2, 1);
                }
            }
        }
        return null;
    }

    @Override
    public CellStyle getCellStyle(int column) {
        return rule.isActive2() ? LookAndFeelSetup.defaultCellStyle : LookAndFeelSetup.disabledCellStyle;
    }

    @Override
    public ConverterContext getConverterContextAt(int column) {
        switch (column) {
            case 3:
                return originalSourceContext;
            case 4:
                return originalDestinationContext;
            case 5:
                return originalServiceContext;
            case 6:
                // In non-STATIC mode column 6 uses the superclass context, so
                // translatedSourceContext applies only to STATIC rules.
                return rule.getNatMode() == NatRule2.NatMode.STATIC ? translatedSourceContext : super.getConverterContextAt(column);
            case 7:
                return translatedDestinationContext;
            case 8:
                return translatedServiceContext;
            default:
                return super.getConverterContextAt(column);
        }
    }

    @Override
    public JPopupMenu createPopupMenu(RuleMenus menus) {
        return menus.cellPopupMenu;
    }

    @Override
    public Object getValueAt(int column) {
        switch (column) {
            case 6:
                // For STATIC rules column 6 shows the result of resolveRange over getDstAlt and
                // getDstAddress, the same pair that setValueAt keeps in step when column 3
                // changes.
                return rule.getNatMode() == NatRule2.NatMode.STATIC ? resolveRange(getDstAlt(), getDstAddress()) : super.getValueAt(column);
            default:
                return super.getValueAt(column);
        }
    }

    /**
     * Interface columns lock when the related address is an interface IP: column 1 checks
     * getSrcAddress and column 2 checks getDstAlt, and a null address leaves the column editable.
     * Column 6 is editable only in STATIC mode. Columns 0, 9 and any unlisted column are never
     * editable.
     */
    @Override
    public boolean isCellEditable(int column) {
        switch (column) {
            case 1: {
                AbstractNetworkObject address = getSrcAddress();
                return address == null || !address.isInterfaceIp();
            }
            case 2: {
                AbstractNetworkObject address = getDstAlt();
                return address == null || !address.isInterfaceIp();
            }
            case 3:
            case 4:
            case 5:
            case 7:
            case 8:
                return true;
            case 6:
                return rule.getNatMode() == NatRule2.NatMode.STATIC;
            case 10:
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean isCollapsible() {
        return rule.isActive2();
    }

    @Override
    public void setSelectedState(boolean state) {
        getOwnerInfo().moveRule(getRowIndex(), state);
    }

    @Override
    public void setValueAt(Object value, int column) {
        switch (column) {
            case 1:
                // A value that is not a FirewallInterface, such as the Any string that the combo
                // editor lists first, clears the interface to null.
                rule.setOriginalInterface(value instanceof FirewallInterface ? (FirewallInterface) value : null);
                break;
            case 2:
                rule.setTranslatedInterface(value instanceof FirewallInterface ? (FirewallInterface) value : null);
                break;
            case 3:
                // The equality test runs before either setter. When the two getters match, the
                // translated source is set to the new value too, so the pair stays equal after the
                // edit. Columns 4 and 5 follow the same pattern for destination and service.
                if (Validator2.areEqual(getDstAlt(), getDstAddress())) {
                    rule.setTranslatedSource((AbstractNetworkObject) value);
                }
                rule.setOriginalSource((AbstractNetworkObject) value);
                break;
            case 4:
                if (Validator2.areEqual(getOrigDstAddress(), getSrcAddress())) {
                    rule.setTranslatedDestination((AbstractNetworkObject) value);
                }
                rule.setOriginalDestination((AbstractNetworkObject) value);
                break;
            case 5:
                if (Validator2.areEqual(getServiceAlt(), getServiceObject())) {
                    rule.setTranslatedService((ProtocolObject) value);
                }
                rule.setOriginalService((ProtocolObject) value);
                break;
            case 6:
                if (rule.getNatMode() == NatRule2.NatMode.STATIC) {
                    AbstractNetworkObject address = (AbstractNetworkObject) value;
                    // ORIGINAL_OBJECT is a marker compared by identity. It is replaced with the
                    // rule's current original source address, so the stored translated value is a
                    // real object and not the marker. Columns 7 and 8 do the same with the
                    // original destination and original service.
                    if (address == NatPolicy.ORIGINAL_OBJECT) {
                        address = rule.getOriginalSourceAddress();
                    }
                    rule.setTranslatedSource(address);
                }
                break;
            case 7: {
                AbstractNetworkObject address = (AbstractNetworkObject) value;
                if (address == NatPolicy.ORIGINAL_OBJECT) {
                    address = rule.getOriginalDestinationAddress();
                }
                rule.setTranslatedDestination(address);
                break;
            }
            case 8: {
                ProtocolObject service = (ProtocolObject) value;
                if (service == ProtocolObject.ORIGINAL_PROTOCOL) {
                    service = rule.getOriginalServiceObject();
                }
                rule.setTranslatedService(service);
                break;
            }
            case 10:
                rule.setDescription((String) value);
                break;
        }
    }

    /**
     * Loads every address, interface and service the row currently has into locals, then
     * overwrites only the locals touched by the edited column, so the checks see the row as it
     * would be after the change. Each later check runs only while message is still null, so the
     * first failure wins.
     */
    @Override
    public ValidationResult validateRow(TableValidationObject object) {
        AbstractNetworkObject origSrcAddr = getSrcAddress();
        FirewallInterface origSrcIntf = getSrcInterface();
        ProtocolObject origService = getServiceObject();
        AbstractNetworkObject transDstAddr = getDstAddress();
        AbstractNetworkObject origDstAddr = getOrigDstAddress();
        FirewallInterface origDstIntf = getDstInterface();
        ProtocolObject transService = getServiceAlt();
        AbstractNetworkObject transSrcAddr = getDstAlt();
        String message = null;
        Object value = object.getNewValue();

        // Each case mirrors the matching case of setValueAt. Columns 3 to 5 move the paired local
        // along when the pair was equal. Columns 6 to 8 replace the ORIGINAL markers with the
        // paired local.
        switch (object.getColumn()) {
            case 1:
                origSrcIntf = value instanceof FirewallInterface ? (FirewallInterface) value : null;
                // The overlap search runs only when the two address locals differ, and it uses the
                // interface just chosen.
                if (!Validator2.areEqual(origSrcAddr, origDstAddr)) {
                    message = ManualNatRule.findAddressOverlap(origSrcAddr, origSrcIntf, "Original Destination", getParentRow().getFirewall());
                }
                break;
            case 2:
                origDstIntf = value instanceof FirewallInterface ? (FirewallInterface) value : null;
                if (!Validator2.areEqual(transDstAddr, transSrcAddr))
                    message = ManualNatRule.findAddressOverlap(transSrcAddr, origDstIntf, "Translated Source", getParentRow().getFirewall());
                break;
            case 3:
                if (Validator2.areEqual(transSrcAddr, transDstAddr)) {
                    transSrcAddr = (AbstractNetworkObject) value;
                }
                transDstAddr = (AbstractNetworkObject) value;
                break;
            case 4:
                if (Validator2.areEqual(origDstAddr, origSrcAddr)) {
                    origDstAddr = (AbstractNetworkObject) value;
                }
                origSrcAddr = (AbstractNetworkObject) value;
                // Example: when origSrcAddr and origDstAddr were equal before the edit, both take
                // the new value, so the required-destination and overlap checks compare the new
                // value with itself and the overlap search is skipped.
                message = ManualNatRule.validateOriginalDestinationRequired(origSrcAddr, origDstAddr);
                if (message == null && !Validator2.areEqual(origSrcAddr, origDstAddr))
                    message = ManualNatRule.findAddressOverlap(origSrcAddr, origSrcIntf, "Original Destination", getParentRow().getFirewall());
                break;
            case 5:
                if (Validator2.areEqual(transService, origService)) {
                    transService = (ProtocolObject) value;
                }
                origService = (ProtocolObject) value;
                message = ManualNatRule.validateServices(origService, transService);
                break;
            case 6:
                transSrcAddr = (AbstractNetworkObject) value;
                if (transSrcAddr == NatPolicy.ORIGINAL_OBJECT) {
                    transSrcAddr = transDstAddr;
                }
                if (!Validator2.areEqual(transDstAddr, transSrcAddr)) {
                    message = ManualNatRule.findAddressOverlap(transSrcAddr, origDstIntf, "Translated Source", getParentRow().getFirewall());
                }
                break;
            case 7:
                origDstAddr = (AbstractNetworkObject) value;
                if (origDstAddr == NatPolicy.ORIGINAL_OBJECT) {
                    origDstAddr = origSrcAddr;
                }
                message = ManualNatRule.validateOriginalDestinationRequired(origSrcAddr, origDstAddr);
                break;
            case 8:
                transService = (ProtocolObject) value;
                if (transService == ProtocolObject.ORIGINAL_PROTOCOL) {
                    transService = origService;
                }
                message = ManualNatRule.validateServices(origService, transService);
                break;
        }

        if (message == null) {
            // The address-type check uses the rule's NAT mode and net-to-net setting together with
            // the four overlaid address locals.
            ManualNatRule.ValidationResult2 result2 = ManualNatRule.validateAddressTypes(rule.getNatMode(), transDstAddr, transSrcAddr, origSrcAddr, origDstAddr, rule.isNetToNet());
            if (result2 != null) {
                message = result2.getMessage();
            }
        }

        if (message == null) {
            // Looks for another rule with the same settings. For a reverse row, where isReverse is
            // true, each original and translated pair of locals is passed in swapped positions.
            ManualNatRule match = getOwnerInfo().findRule(rule.isAfterAuto(), rule.getNatMode(), isReverse() ? origDstAddr : transDstAddr, isReverse() ? origSrcAddr : transSrcAddr, rule.isBidirectional(), isReverse() ? transSrcAddr : origSrcAddr, isReverse() ? transDstAddr : origDstAddr, isReverse() ? transService : origService, isReverse() ? origService : transService, isReverse() ? origDstIntf : origSrcIntf, isReverse() ? origSrcIntf : origDstIntf, rule.isDns(), rule.isUnidirectional());
            // Finding the row's own parent rule is not a duplicate, so re-validating an unchanged
            // rule still passes.
            if (match != null && match != getParentRow()) {
                message = "This NAT rule already exists.";
            }
        }

        // The identity proxy-ARP confirmation runs only when the component that holds permanent
        // keyboard focus sits inside the JTable that is the validation source. If it returns
        // false, the edit is refused with no message.
        if (message == null && SwingUtilities.getAncestorOfClass(JTable.class, KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner()) == object.getSource() &&
                !NatRule2.confirmIdentityProxyArp(null, transDstAddr, transSrcAddr, !rule.isNoProxyArp())) {
            return new ValidationResult(false);
        }
        // A failure is reported as an invalid result carrying the first message found; no message
        // means OK.
        return message == null ? ValidationResult.OK : new ValidationResult(0, false, 1, message);
    }

    // Replaces bits 0, 18 and 19 of the address contexts' codes with the given flags
    public static void setDropFlags(int flags) {
        dropFlags = flags;
        // & binds tighter than |, so the three bits are cleared first and flags is then OR-ed in.
        // Example: code 0x40009 with flags 0x1 gives 0x8 | 0x1 = 0x9. Bits of flags outside the
        // mask are OR-ed in too and are not cleared by later calls. translatedSourceContext is not
        // changed.
        originalDestinationContext.setCode(originalDestinationContext.getCode() & ~0xc0001 | flags);
        originalSourceContext.setCode(originalSourceContext.getCode() & ~0xc0001 | flags);
        translatedDestinationContext.setCode(translatedDestinationContext.getCode() & ~0xc0001 | flags);
    }

    /**
     * true clears bit 3 (0x8), since 0xfffffff7 is ~0x8, and false sets it, in the
     * original-destination and translated-source contexts only.
     */
    public static void setOverrideFlag(boolean flag) {
        if (flag) {
            originalDestinationContext.setCode(originalDestinationContext.getCode() & 0xfffffff7);
            translatedSourceContext.setCode(translatedSourceContext.getCode() & 0xfffffff7);
        } else {
            originalDestinationContext.setCode(originalDestinationContext.getCode() | 0x8);
            translatedSourceContext.setCode(translatedSourceContext.getCode() | 0x8);
        }
    }

    /**
     * Also stores copyFlags for importData. The flags go to all four address contexts but not to
     * the two service contexts.
     */
    public static void setCopyFlags(int flags) {
        copyFlags = flags;
        originalDestinationContext.setFlags(flags);
        originalSourceContext.setFlags(flags);
        translatedDestinationContext.setFlags(flags);
        translatedSourceContext.setFlags(flags);
    }

    /**
     * Combo-box editor for the interface columns. The Any string it offers is a String, so
     * setValueAt turns that choice into a null interface.
     */
    private static class NetworkObjectCellEditor extends DefaultCellEditor {

        public NetworkObjectCellEditor() {
            super(new InterfaceComboBox());
            setClickCountToStart(2);
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            InterfaceComboBox component = (InterfaceComboBox) getComponent();
            // The list is cleared and refilled on every edit, with Any first and then the active
            // units of the current device, so it reflects the device at that moment.
            component.removeAllItems();
            component.addItem("Any");
            FirewallInterface[] intfs = MainFrameController.currentDevice().getActiveUnits();
            for (FirewallInterface intf : intfs) {
                component.addItem(intf);
            }
            component.setSelectedItem(value);
            return component;
        }
    }

    // Row showing the same rule with original and translated sides swapped
    private static class ExpandedRuleRow extends NatRuleTableRow {

        /**
         * The row this one was created from; getCellSpan checks its parent membership to merge
         * column 0 with it.
         */
        private final NatRuleTableRow parentRule;

        /**
         * The superclass receives the previous row's getParentRow value, while the previous row
         * itself is kept for span checks.
         */
        public ExpandedRuleRow(NatRuleTableRow previous) {
            super(previous.getParentRow());
            parentRule = previous;
        }

        /**
         * This row is the lower half of the merged column-0 cell, so the span starts one row up;
         * it is reported only while the previous row is registered as a child of its parent.
         */
        @Override
        public CellSpan getCellSpan(int row, int column) {
            if (column == 0) {
                Expandable parent = parentRule.getParent();
                if (parent != null && parent.getChildIndex(parentRule) >= 0) {
                    return new CellSpan(row - 1, column, 2, 1);
                }
            }
            return null;
        }

        /**
         * Column 6 is always editable here whatever the NAT mode. The description in column 10 is
         * editable only on the main row. Other columns follow the main row's rules.
         */
        @Override
        public boolean isCellEditable(int column) {
            switch (column) {
                case 6:
                    return true;
                case 10:
                    return false;
                default:
                    return super.isCellEditable(column);
            }
        }

        /**
         * Makes validateRow pass every original and translated pair to findRule in swapped
         * positions.
         */
        @Override
        protected boolean isReverse() {
            return true;
        }

        /**
         * Each column writes the opposite field: interface 1 and 2 swap, columns 3 to 5 write
         * translated fields, and columns 6 to 8 write original fields. Unlike the main row, no
         * paired field is moved along, and column 10 is ignored. ORIGINAL markers resolve to the
         * translated counterpart, so the marker is never stored.
         */
        @Override
        public void setValueAt(Object value, int column) {
            switch (column) {
                case 1:
                    rule.setTranslatedInterface(value instanceof FirewallInterface ? (FirewallInterface) value : null);
                    break;
                case 2:
                    rule.setOriginalInterface(value instanceof FirewallInterface ? (FirewallInterface) value : null);
                    break;
                case 3:
                    rule.setTranslatedDestination((AbstractNetworkObject) value);
                    break;
                case 4:
                    rule.setTranslatedSource((AbstractNetworkObject) value);
                    break;
                case 5:
                    rule.setTranslatedService((ProtocolObject) value);
                    break;
                case 6: {
                    AbstractNetworkObject address = (AbstractNetworkObject) value;
                    if (address == NatPolicy.ORIGINAL_OBJECT) {
                        address = rule.getTranslatedDestinationAddress();
                    }
                    rule.setOriginalDestination(address);
                    break;
                }
                case 7: {
                    AbstractNetworkObject address = (AbstractNetworkObject) value;
                    if (address == NatPolicy.ORIGINAL_OBJECT) {
                        address = rule.getTranslatedSourceAddress();
                    }
                    rule.setOriginalSource(address);
                    break;
                }
                case 8: {
                    ProtocolObject service = (ProtocolObject) value;
                    if (service == ProtocolObject.ORIGINAL_PROTOCOL) {
                        service = rule.getTranslatedServiceObject();
                    }
                    rule.setOriginalService(service);
                    break;
                }
            }
        }
    }
}
