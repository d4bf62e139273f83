/*
 * Presents a device's service policies as a two-level tree table: one section row per policy, with
 * one child row per rule or per access-list entry under it. loadRules builds the sections and
 * subscribes the model to access-list item events and config visits, and those callbacks then
 * insert, refresh or remove child rows in place. rebuildRows instead shows search results,
 * read-only and without vertical spans. Every column position depends on securityGroupsEnabled,
 * which switches between a ten-column layout and a twelve-column one. A shared CellSpan, a static
 * policy object and the addedRows list carry state between calls.
 */
package com.cisco.pdm.nat;

import com.cisco.dnd.ToolTipTreeTable;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.ItemListener2;
import com.cisco.pdm.pdmdata.model.ModelVisitor;
import com.cisco.pdm.pdmdata.model.ValidatedModel;
import com.cisco.pdm.pdmdata.acl.CompositeFilter;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessList;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.acl.TrafficRule;
import com.cisco.pdm.pdmdata.policy.ClassMap;
import com.cisco.pdm.pdmdata.policy.PolicyMap;
import com.cisco.pdm.pdmdata.policy.ServicePolicy;
import com.cisco.pdm.pdmdata.policy.ServicePolicyRule;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.docking.TableEditorRegistry;
import com.jidesoft.grid.CellSpan;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.NestedTableHeader;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.SpanModel;
import com.jidesoft.grid.StyleModel;
import com.jidesoft.grid.TableColumnGroup;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableColumnModel;

public final class AccessRuleTableModel2
    extends FilteredValidatingTableModel<Row>
    implements SpanModel, StyleModel, ItemListener2, ModelVisitor {

    /**
     * Column positions used when the security-group feature is off; they index BASIC_COLUMN_NAMES
     * and BASIC_COLUMN_WIDTHS.
     */
    public static final int BASIC_NAME_COLUMN = 0;
    public static final int BASIC_NUMBER_COLUMN = 1;
    public static final int BASIC_ENABLED_COLUMN = 2;
    public static final int BASIC_MATCH_COLUMN = 3;
    public static final int BASIC_SOURCE_COLUMN = 4;
    public static final int BASIC_DESTINATION_COLUMN = 5;
    public static final int BASIC_SERVICE_COLUMN = 6;
    public static final int BASIC_TIME_COLUMN = 7;
    public static final int BASIC_ACTIONS_COLUMN = 8;
    public static final int BASIC_DESCRIPTION_COLUMN = 9;

    /**
     * Column positions used when the feature is on: two group columns follow source and
     * destination, so every later column shifts right, service going from 6 to 8 and description
     * from 9 to 11.
     */
    public static final int SG_NAME_COLUMN = 0;
    public static final int SG_NUMBER_COLUMN = 1;
    public static final int SG_ENABLED_COLUMN = 2;
    public static final int SG_MATCH_COLUMN = 3;
    public static final int SG_SOURCE_COLUMN = 4;
    public static final int SG_SOURCE_GROUP_COLUMN = 5;
    public static final int SG_DESTINATION_COLUMN = 6;
    public static final int SG_DESTINATION_GROUP_COLUMN = 7;
    public static final int SG_SERVICE_COLUMN = 8;
    public static final int SG_TIME_COLUMN = 9;
    public static final int SG_ACTIONS_COLUMN = 10;
    public static final int SG_DESCRIPTION_COLUMN = 11;

    protected static final String[] BASIC_COLUMN_NAMES = {
            "Name",
            "#",
            "Enabled",
            "Match",
            "Source",
            "Destination",
            "Service",
            "Time",
            "Rule Actions",
            "Description"
    };
    protected static final String[] SG_COLUMN_NAMES = {
            "Name",
            "#",
            "Enabled",
            "Match",
            "Source",
            "Src Security Group",
            "Destination",
            "Dst Security Group",
            "Service",
            "Time",
            "Rule Actions",
            "Description" };

    /**
     * Parallel to the matching name arrays, with ten and twelve entries, and passed whole to the
     * table by configureTable.
     */
    public static int[] BASIC_COLUMN_WIDTHS = { 100, 25, 50, 60, 110, 110, 100, 50, 150, 200 };
    public static int[] SG_COLUMN_WIDTHS = { 100, 25, 50, 60, 110, 110, 110, 110, 100, 50, 150, 200 };

    /**
     * Each accessor below maps a logical column to its position under the current layout, so
     * callers stay correct whichever layout the device chose.
     */
    public int nameColumn() {
        return securityGroupsEnabled ? SG_NAME_COLUMN : BASIC_NAME_COLUMN;
    }

    public int numberColumn() {
        return securityGroupsEnabled ? SG_NUMBER_COLUMN : BASIC_NUMBER_COLUMN;
    }

    public int enabledColumn() {
        return securityGroupsEnabled ? SG_ENABLED_COLUMN : BASIC_ENABLED_COLUMN;
    }

    public int matchColumn() {
        return securityGroupsEnabled ? SG_MATCH_COLUMN : BASIC_MATCH_COLUMN;
    }

    public int sourceColumn() {
        return securityGroupsEnabled ? SG_SOURCE_COLUMN : BASIC_SOURCE_COLUMN;
    }

    public int destinationColumn() {
        return securityGroupsEnabled ? SG_DESTINATION_COLUMN : BASIC_DESTINATION_COLUMN;
    }

    public int serviceColumn() {
        return securityGroupsEnabled ? SG_SERVICE_COLUMN : BASIC_SERVICE_COLUMN;
    }

    public int timeColumn() {
        return securityGroupsEnabled ? SG_TIME_COLUMN : BASIC_TIME_COLUMN;
    }

    public int actionsColumn() {
        return securityGroupsEnabled ? SG_ACTIONS_COLUMN : BASIC_ACTIONS_COLUMN;
    }

    public int descriptionColumn() {
        return securityGroupsEnabled ? SG_DESCRIPTION_COLUMN : BASIC_DESCRIPTION_COLUMN;
    }

    /**
     * The two group columns exist only in the security-group layout; -1 means the column is
     * absent.
     */
    public int srcSecurityGroupColumn() {
        return securityGroupsEnabled ? SG_SOURCE_GROUP_COLUMN : -1;
    }

    public int dstSecurityGroupColumn() {
        return securityGroupsEnabled ? SG_DESTINATION_GROUP_COLUMN : -1;
    }

    private static final int MODE_ADD = 0;
    private static final int MODE_UPDATE = 1;
    private static final int MODE_REMOVE = 2;
    /**
     * Static and shared by every instance; matchesFilter uses it as both source and destination
     * when testing rule rows that have no access list, so it must be set before such rows are
     * filtered.
     */
    private static NetworkObject policy;

    /**
     * One span object is reused by every getCellSpanAt call, so the caller must finish with a
     * returned span before asking for the next one.
     */
    private final CellSpan spanCell = new CellSpan(0, 0, 1, 1);
    /**
     * True unless rebuildRows or a non-null filter is in force; vertical spans are drawn only
     * while it is true.
     */
    private boolean unfiltered = true;
    private CompositeFilter filter;
    /**
     * Rows inserted by the latest add or create event; firstAddedRow reads it.
     */
    private final List<Row> addedRows = new ArrayList<Row>();
    public boolean securityGroupsEnabled;

    /**
     * The layout is fixed from the current device's feature flag at construction, so the column
     * count does not change afterwards unless the public field is reassigned.
     */
    public AccessRuleTableModel2() {
        securityGroupsEnabled = MainFrameController.currentDevice().isFeatureEnabled(223);
    }

    public static void setPolicy(NetworkObject object) {
        policy = object;
        RuleRowModel.setValue(object);
    }

    /**
     * Groups every column from name through time under one nested header; the actions and
     * description columns stay outside the group, and the group columns join only when the feature
     * is on.
     */
    public void configureTable(ToolTipTreeTable table) {
        table.setModel(this);

        TableColumnModel colModel = table.getColumnModel();
        TableColumnGroup colGroup = new TableColumnGroup("Traffic Classification");
        colGroup.add(colModel.getColumn(nameColumn()));
        colGroup.add(colModel.getColumn(numberColumn()));
        colGroup.add(colModel.getColumn(enabledColumn()));
        colGroup.add(colModel.getColumn(matchColumn()));
        colGroup.add(colModel.getColumn(sourceColumn()));
        if (securityGroupsEnabled) {
            colGroup.add(colModel.getColumn(srcSecurityGroupColumn()));
        }
        colGroup.add(colModel.getColumn(destinationColumn()));
        if (securityGroupsEnabled) {
            colGroup.add(colModel.getColumn(dstSecurityGroupColumn()));
        }
        colGroup.add(colModel.getColumn(serviceColumn()));
        colGroup.add(colModel.getColumn(timeColumn()));

        table.setNestedTableHeader(true);
        ((NestedTableHeader) table.getTableHeader()).addColumnGroup(colGroup);

        table.setColumnWidthsPixels(securityGroupsEnabled ? SG_COLUMN_WIDTHS : BASIC_COLUMN_WIDTHS);
        table.setColumnFlag(1, true);
    }

    @Override
    public int getColumnCount() {
        return securityGroupsEnabled ? SG_COLUMN_NAMES.length : BASIC_COLUMN_NAMES.length;
    }

    @Override
    public String getColumnName(int column) {
        return securityGroupsEnabled ? SG_COLUMN_NAMES[column] : BASIC_COLUMN_NAMES[column];
    }

    @Override
    public boolean isCellSpanOn() {
        return true;
    }

    /**
     * A section row spans every column except the last one, description. For example, in the
     * ten-column layout it covers columns 0 to 8. In unfiltered mode, the name and actions cells
     * of an access-list rule row span vertically: the span starts at rowIndex minus the entry's
     * getIndex4() and covers getNextIndex() rows. All other cells get null, meaning no span.
     */
    @Override
    public CellSpan getCellSpanAt(int rowIndex, int columnIndex) {
        Row row = getRowAt(rowIndex);
        if (row instanceof AclPolicyRow && columnIndex != descriptionColumn()) {
            spanCell.setRow(rowIndex);
            spanCell.setRowSpan(1);
            spanCell.setColumn(0);
            spanCell.setColumnSpan(getColumnCount() - 1);
            return spanCell;
        } else {
            if (unfiltered && row instanceof RuleRowModel2 &&
                (columnIndex == nameColumn() || columnIndex == actionsColumn())) {
                RuleRowModel2 model = (RuleRowModel2)row;

                spanCell.setRow(rowIndex - model.rule.getIndex4());
                spanCell.setRowSpan(model.getNextIndex());
                spanCell.setColumn(columnIndex);
                spanCell.setColumnSpan(1);

                return spanCell;
            }
        }

        return null;
    }

    @Override
    public boolean isCellStyleOn() {
        return true;
    }

    /**
     * Section rows take the info style, rows whose access-list entry is inactive take the disabled
     * style, and everything else takes the default.
     */
    @Override
    public CellStyle getCellStyleAt(int rowIndex, int columnIndex) {
        CellStyle result;
        Row row = getRowAt(rowIndex);
        if (row instanceof AclPolicyRow) {
            result = TableEditorRegistry.infoCellStyle;
        } else if (row instanceof RuleRowModel2 && !((RuleRowModel2)row).rule.isActive3()) {
            result = TableEditorRegistry.disabledCellStyle;
        } else {
            result = TableEditorRegistry.defaultCellStyle;
        }

        return result;
    }

    /**
     * Adds one expanded section per active interface that has a policy, then the global policy
     * last. addSectionRow relies on this order when it places new interface sections ahead of the
     * global one.
     */
    public void loadRules(Firewall config) {
        addedRows.clear();

        List<Row> rows = new ArrayList<Row>();
        for (FirewallInterface idevice : config.getActiveUnits()) {
            if (idevice.getIkeOwner() != null) {
                AclPolicyRow aclRow = new AclPolicyRow(idevice.getIkeOwner(), null, null, null);
                aclRow.setExpanded(true);
                rows.add(aclRow);
            }
        }

        if (config.getGlobalPolicy() != null) {
            AclPolicyRow aclRow = new AclPolicyRow(config.getGlobalPolicy(), null, null, null);
            aclRow.setExpanded(true);
            rows.add(aclRow);
        }

        setOriginalRows(rows);

        // listen for item and object changes
        config.getExtendedAccessLists().addListener(this);
        config.addListener(this);
    }

    /**
     * Builds sections from search results, putting the global policy first this time, and keeps
     * only sections that end up with children. It also turns off vertical spans and makes the
     * model read-only.
     */
    public void rebuildRows(Object[] results, Object model, List<ExtendedAccessList> selectedItems) {
        Firewall config = MainFrameController.currentDevice();

        List<Row> rows = new ArrayList<Row>();
        ServicePolicy localPolicy = config.getGlobalPolicy();
        if (localPolicy != null) {
            AclPolicyRow aclRow = new AclPolicyRow(localPolicy, results, model, selectedItems);
            if (aclRow.getChildrenCount() > 0) {
                aclRow.setExpanded(true);
                rows.add(aclRow);
            }
        }

        for (FirewallInterface idevice : config.getActiveUnits()) {
            ServicePolicy nextPolicy = idevice.getIkeOwner();
            if (nextPolicy != null) {
                AclPolicyRow aclRow = new AclPolicyRow(nextPolicy, results, model, selectedItems);
                if (aclRow.getChildrenCount() > 0) {
                    aclRow.setExpanded(true);
                    rows.add(aclRow);
                }
            }
        }

        unfiltered = false;
        setReadOnly(true);
        setOriginalRows(rows);
    }

    /**
     * A null filter restores unfiltered mode and marks no filter as applied.
     */
    public void setFilter(CompositeFilter filter) {
        this.filter = filter;
        unfiltered = filter == null;
        setFiltersApplied(filter != null);
    }

    /**
     * Returns true to hide a row. A section survives only if its interface name (empty when it has
     * none) matches and at least one child matches, and each child's mark is set as a side effect.
     * Child rows then just read that mark, so their section must be evaluated before they are.
     * With no filter nothing is hidden.
     */
    @Override
    protected boolean shouldBeFiltered(Row row) {
        boolean result = true;
        if (filter != null) {
            if (row instanceof AclPolicyRow) {
                AclPolicyRow aclRow = (AclPolicyRow)row;
                FirewallInterface idevice = aclRow.accessList.getInterfaceUsedForPolicy();
                String interfaceName = idevice != null ? idevice.getNameIf() : "";
                if (result = filter.matchesString(interfaceName)) {
                    int count = 0;
                    for (int i = 0, isize = aclRow.getChildrenCount(); i < isize; i++) {
                        RuleRow4 nextRow = (RuleRow4)aclRow.getChildAt(i);
                        if (matchesFilter(nextRow)) {
                            nextRow.setMarked(true);
                            count++;
                        } else {
                            nextRow.setMarked(false);
                        }
                    }
                    result = count > 0;
                }
            } else if (row instanceof RuleRow4) {
                result = ((RuleRow4)row).isMarked();
            }
        }

        return !result;
    }

    /**
     * Decides whether one child row matches the filter. Rows with no class of their own, and rows
     * without default inspection, a match port or an RTP range, do not match.
     */
    private boolean matchesFilter(Row row) {
        boolean result = false;
        if (row instanceof RuleRowModel2) {
            RuleRowModel2 ruleRow = (RuleRowModel2)row;

            // For a class map with default inspection, the entry's source and destination are
            // tested against the default port sets instead of the entry itself.
            if (ruleRow.source.getDefinition().getDefaultInspection()) {
                result = matchesAnyDefault(new TrafficRule(ruleRow.rule.getSource(), ruleRow.rule.getDestination()));
            } else {
                result = filter.matchesRule(ruleRow.rule);
            }

        } else if (row instanceof RuleRowModel) {
            // A rule without an access list has no addresses, so the static policy object fills
            // both ends. The destination port then comes from the class map: default sets first,
            // then an explicit match port, then an RTP range when the minimum port is not -1.
            ClassMap classmap = ((RuleRowModel)row).source.getDefinition();
            TrafficRule tmp = new TrafficRule(policy, policy);

            if (classmap.getDefaultInspection()) {
                result = matchesAnyDefault(tmp);
            } else if (classmap.getMatchPort() != null) {
                tmp.setDestinationPort(classmap.getMatchPort());
                result = filter.matchesRule(tmp);
            } else {
                if (classmap.getRtpMinPort() != -1) {
                    tmp.setDestinationPort(classmap.buildRtpPortSpec());
                    result = filter.matchesRule(tmp);
                }
            }
        }

        return result;
    }

    /**
     * Tries the TCP, UDP and protocol default sets in that order and stops at the first match. It
     * overwrites the rule's destination port each time, so the caller's rule keeps the last set
     * tried.
     */
    private boolean matchesAnyDefault(TrafficRule rule) {
        boolean result;

        rule.setDestinationPort(ClassMap.getDefaultTcpInspections());
        if (result = filter.matchesRule(rule)) {
        } else {
            rule.setDestinationPort(ClassMap.getDefaultUdpInspections());
            if (result = filter.matchesRule(rule)) {
            } else {
                rule.setDestinationPort(ClassMap.getDefaultProtocolInspections());
                result = filter.matchesRule(rule);
            }
        }

        return result;
    }

    @Override
    public void onItemAdded(ConfigObject owner, ValidatedModel newItem, int index) {
        addedRows.clear();

        if (newItem instanceof ExtendedAccessRule) {
            updateChildRows(MODE_ADD, (ExtendedAccessList)owner, (ExtendedAccessRule)newItem, index);
        }
    }

    /**
     * A move is handled as a removal at the old index followed by an insertion at the new one.
     */
    @Override
    public void onItemMoved(ConfigObject owner, ValidatedModel newItem, int oldIndex, int index) {
        if (newItem instanceof ExtendedAccessRule) {
            updateChildRows(MODE_REMOVE, (ExtendedAccessList)owner, (ExtendedAccessRule)newItem, oldIndex);
            updateChildRows(MODE_ADD, (ExtendedAccessList)owner, (ExtendedAccessRule)newItem, index);
        }
    }

    @Override
    public void onItemRemoved(ConfigObject owner, ValidatedModel newItem, int index) {
        if (newItem instanceof ExtendedAccessRule) {
            updateChildRows(MODE_UPDATE, (ExtendedAccessList)owner, (ExtendedAccessRule)newItem, index);
        }
    }

    @Override
    public void onItemChanged(ConfigObject owner, ValidatedModel newItem, int index) {
        if (newItem instanceof ExtendedAccessRule) {
            updateChildRows(MODE_REMOVE, (ExtendedAccessList)owner, (ExtendedAccessRule)newItem, index);
        }
    }

    /**
     * Within each section, a rule whose class map matches an access list owns a block of
     * consecutive children, one per possible entry, and child i is the first row of that block.
     * The affected entry therefore sits at i + aclIndex. Each ACL-backed block is then skipped
     * whether or not it matched.
     */
    private void updateChildRows(int mode, ExtendedAccessList accessList, ExtendedAccessRule aclEntry, int aclIndex) {
        for (Row row : getOriginalRows()) {
            AclPolicyRow policyRow = (AclPolicyRow)row;
            int count = policyRow.getChildrenCount();
            for (int i = 0; i < count; i++) {
                Object child = policyRow.getChildAt(i);
                if (child instanceof RuleRowModel2) {
                    RuleRowModel2 ruleRow = (RuleRowModel2)child;
                    ExtendedAccessList acl = ruleRow.source.getDefinition().getMatchAcl();

                    // Compared by identity, so only rows built from this same access-list instance
                    // are touched.
                    if (acl == accessList) {
                        if (mode == MODE_ADD) {
                            RuleRowModel2 newRow = new RuleRowModel2(ruleRow.source, aclEntry);
                            addRow(policyRow, i + aclIndex, newRow);
                            addedRows.add(newRow);
                        } else if (mode == MODE_UPDATE) {
                            fireTableRowsUpdated(i + aclIndex, i + aclIndex);
                        } else if (mode == MODE_REMOVE) {
                            removeRow((Row)policyRow.getChildAt(i + aclIndex));
                        }
                    }
                    // skip the remaining rows of this access list
                    i += acl.getMaxSize() - 1;
                }
            }
        }
    }

    /**
     * New policies become section rows and new policy rules become child rows; other object types
     * are ignored.
     */
    @Override
    public void visitCreated(ConfigObject newItem) {
        addedRows.clear();

        if (newItem instanceof ServicePolicy) {
            addSectionRow((ServicePolicy)newItem);
        } else if (newItem instanceof ServicePolicyRule) {
            addRuleRows((ServicePolicyRule)newItem);
        }
    }

    /**
     * When the new policy is tied to an interface and the last existing section has none, which is
     * where loadRules puts the global policy, the insertion index becomes that last position so
     * the new section lands ahead of it. Otherwise -1 is passed. The new section is expanded and
     * recorded in addedRows.
     */
    private void addSectionRow(ServicePolicy accessList) {
        //Add section row
        int policyRowIndex = -1;
        if (accessList.getInterfaceUsedForPolicy() != null) {
            List<Row> rows = getOriginalRows();

            int count = rows.size();
            if (count > 0) {
                AclPolicyRow lastPolicy = (AclPolicyRow)rows.get(count - 1);
                if (lastPolicy.accessList.getInterfaceUsedForPolicy() == null) {
                    policyRowIndex = count - 1;
                }
            }
        }

        AclPolicyRow nextAclRow = new AclPolicyRow(accessList, null, null, null);
        addRow((Row)getRoot(), policyRowIndex, nextAclRow);
        expandRow(nextAclRow, true);
        addedRows.add(nextAclRow);
    }

    /**
     * Every section whose policy map owns the rule gets the new rows at the offset getRowOffset
     * reports. An ACL-backed rule gets one row per entry at consecutive positions (offset 5 with
     * three entries fills children 5, 6 and 7); any other rule gets a single row.
     */
    private void addRuleRows(ServicePolicyRule serviceRule) {
        //associated with an existing service policy
        PolicyMap policyMap = serviceRule.getPolicyOwner();

        List<Row> rows = getOriginalRows();
        for (Row policyRow : rows) {
            AclPolicyRow aclRow = (AclPolicyRow)policyRow;
            if (aclRow.accessList.getPolicyMap() == policyMap) {
                //add RuleRow4
                int existingChildCount = aclRow.getRowOffset(serviceRule);
                ExtendedAccessList acl = serviceRule.getDefinition().getMatchAcl();
                if (acl != null) {
                    ExtendedAccessRule[] entries = acl.getEntries();
                    for (int i = 0; i < entries.length; i++) {
                        RuleRowModel2 newRow = new RuleRowModel2(serviceRule, entries[i]);
                        addRow(aclRow, i + existingChildCount, newRow);
                        addedRows.add(newRow);
                    }
                } else {
                    RuleRowModel newRow = new RuleRowModel(serviceRule);
                    addRow(aclRow, existingChildCount, newRow);
                    addedRows.add(newRow);
                }
            }
        }
    }

    @Override
    public void visitModified(ConfigObject owner) {
        //refresh rows affected by a changed rule or class map
        if (owner instanceof ServicePolicyRule || owner instanceof ClassMap) {
            int index = 0;
            for (Row row : getRows()) {
                if (row instanceof RuleRow4) {
                    RuleRow4 csRow = (RuleRow4)row;
                    if (csRow.source == owner || csRow.source.getDefinition() == owner) {
                        fireTableRowsUpdated(index, index);
                    }
                }
                index++;
            }
        }
    }

    @Override
    public void visitDeleted(ConfigObject oldItem) {
        if (oldItem instanceof ServicePolicy) {
            removeSectionRow((ServicePolicy)oldItem);
        } else if (oldItem instanceof ServicePolicyRule) {
            removeRuleRows((ServicePolicyRule)oldItem);
        }
    }

    /**
     * Only the first section for the policy is removed, and the break also ends the loop before
     * the list it walks is read again.
     */
    private void removeSectionRow(ServicePolicy accessList) {
        for (Row row : getOriginalRows()) {
            AclPolicyRow aclRow = (AclPolicyRow)row;
            if (aclRow.accessList == accessList) {
                removeRow(aclRow);
                break;
            }
        }
    }

    /**
     * The index advances only when nothing is removed, because each removal shifts the later
     * children down into position i.
     */
    private void removeRuleRows(ServicePolicyRule serviceRule) {
        //associated with an existing service policy
        PolicyMap policyMap = serviceRule.getPolicyOwner();

        List<Row> rows = getOriginalRows();
        for (Row row : rows) {
            AclPolicyRow aclRow = (AclPolicyRow)row;
            if (aclRow.accessList.getPolicyMap() == policyMap) {
                //remove RuleRow4 that matches
                int i = 0;
                while (i < aclRow.getChildrenCount()) {
                    RuleRow4 nextRow = (RuleRow4)aclRow.getChildAt(i);
                    if (nextRow.source == serviceRule) {
                        removeRow(nextRow);
                    } else {
                        i++;
                    }
                }
            }
        }
    }

    /**
     * Returns null when nothing has been recorded since the last clear by loadRules, onItemAdded
     * or visitCreated.
     */
    public Row firstAddedRow() {
        if (addedRows.size() > 0) {
            return addedRows.get(0);
        }

        return null;
    }

    /**
     * Returns the table row index of a rule, or of one of its access-list entries when aclEntry is
     * given, or -1 when the policy has no section or the rule is not under it.
     */
    public int findRuleIndex(ServicePolicy owner, ServicePolicyRule rule, ExtendedAccessRule aclEntry) {
        int result = -1;
        AclPolicyRow aclRow = null;
        for (Row row : getOriginalRows()) {
            AclPolicyRow nextRow = (AclPolicyRow)row;
            if (nextRow.accessList == owner) {
                aclRow = nextRow;
                break;
            }
        }

        if (aclRow != null) {
            //aclRow must be expanded
            if (!aclRow.isExpanded()) {
                // The section is expanded first so that its children have table row indexes for
                // getRowIndex to return.
                expandRow(aclRow, true);
            }

            //get rule row index
            //get acl row index
            int childIndex = 0;
            // Children are walked block by block, not row by row: an ACL-backed rule takes
            // getMaxSize() children and any other rule takes one. For example, a block of 4
            // followed by a single rule is visited at child indexes 0, 4 and 5.
            while (childIndex < aclRow.getChildrenCount()) {
                RuleRow4 nextRuleRow = (RuleRow4)aclRow.getChildAt(childIndex);
                if (nextRuleRow.source == rule) {
                    //compute global row index
                    RuleRow4 child = aclEntry != null ? (RuleRow4)aclRow.getChildAt(childIndex + aclEntry.getIndex4()) : nextRuleRow;
                    return getRowIndex(child);
                }
                //move to next service policy rule
                ExtendedAccessList nextAcl = nextRuleRow.source.getDefinition().getMatchAcl();
                childIndex += nextAcl != null ? nextAcl.getMaxSize() : 1;
            }
        }

        return result;
    }
}
