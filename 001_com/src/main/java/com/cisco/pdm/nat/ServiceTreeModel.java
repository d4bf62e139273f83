/*
 * Builds and maintains the tree of service rows behind a service table. rebuildRows assembles
 * top-level section rows from the device name table's groups, its user services and the well-known
 * port, ICMP and protocol lists, filtered by a type mask, protocol numbers and an optional
 * protocol filter, and then passes them to setOriginalRows. The model also registers itself as a
 * listener on that name table: onAdd inserts rows for new objects and onChange removes rows for
 * changed ones, and both locate sections through findTypeRow. Group rows span every column and get
 * the info cell style, and a compiled text filter hides group members that do not match.
 * visibleRows collects rows added after the build and is exposed by getFlatRows.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.docking.TableEditorRegistry;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.IcmpMessage;
import com.cisco.pdm.pdmdata.acl.IcmpService;
import com.cisco.pdm.pdmdata.acl.NetworkService;
import com.cisco.pdm.pdmdata.acl.PortMatch;
import com.cisco.pdm.pdmdata.acl.ProtocolObject;
import com.cisco.pdm.pdmdata.acl.ServiceGroup;
import com.cisco.pdm.pdmdata.acl.ServiceMatcher;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.MemberListener;
import com.cisco.pdm.pdmdata.model.ValidatedModel;
import com.cisco.pdm.ui.MainFrameController;
import com.jidesoft.grid.CellSpan;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.Expandable;
import com.jidesoft.grid.SpanModel;
import com.jidesoft.grid.StyleModel;
import com.jidesoft.grid.TreeTableModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ServiceTreeModel extends TreeTableModel<ServiceObjectRow> implements SpanModel, StyleModel, MemberListener {
    /**
     * Shared by every instance and handed out for column 0 of rows that carry a service object.
     */
    static public EditorContext compactEditorContext = new EditorContext("compact");
    /**
     * When nameOnly is true only nameColumnNames is used, so the column count is 1 instead of 6.
     */
    static public String[] columnNames = {"Name", "Protocol", "Source Ports", "Destination Ports",
                                          "ICMP", "Description"};
    static public String[] nameColumnNames = {"Name"};
    /**
     * Widths line up index by index with columnNames, and nameColumnWidths does the same with
     * nameColumnNames.
     */
    static public int[] columnWidths = {120, 60, 100, 100, 80, 140};
    static public int[] nameColumnWidths = {120};
    /**
     * One span object is reused for every group row: the constructor stretches it across all
     * columns, and getCellSpanAt only moves its row before returning it, so each returned value is
     * overwritten by the next call.
     */
    protected CellSpan rowSpan = new CellSpan(0, 0, 1, 1);
    protected boolean nameOnly;
    /**
     * Compared with each service's getFlags in isTypeVisible; the separate bits 0x400, 0x800 and
     * 0x1000 gate the read-only section, any-service entries and the leading original-protocol
     * row.
     */
    protected int typeMask;
    /**
     * Searched with Arrays.binarySearch, so it must stay sorted ascending, as the default {-6, 6,
     * 17} is.
     */
    protected int[] protocolNumbers;
    /**
     * -1 means no protocol filter; any other value makes isTypeVisible defer entirely to
     * ServiceGroup.isAllowedFor.
     */
    protected int protocolFilter = -1;
    protected ServiceMatcher textFilter = null;
    /**
     * Filled by appendChildRow and updateGroupRows, cleared by rebuildRows and at the start of
     * onAdd, and returned as is by getFlatRows.
     */
    List<ServiceObjectRow> visibleRows = new ArrayList<ServiceObjectRow>();

    public ServiceTreeModel(boolean nameOnly) {
        super();
        this.nameOnly = nameOnly;
        typeMask = 511;
        protocolNumbers = new int[] { -6, 6, 17 };
        // Must come after the nameOnly assignment because getColumnCount depends on it, so the
        // span covers 1 column in name-only mode and 6 otherwise.
        rowSpan.setColumnSpan(getColumnCount());
    }

    @Override
    public int getColumnCount() {
        return nameOnly ? nameColumnNames.length : columnNames.length;
    }

    @Override
    public String getColumnName(int i) {
       return nameOnly ? nameColumnNames[i] : columnNames[i];
    }

    @Override
    public CellSpan getCellSpanAt(int rowIdx, int colIdx) {
        ServiceObjectRow row = getRowAt(rowIdx);
        // Only group rows span; null makes the grid draw ordinary single cells.
        if (row != null && row.isGroup()) {
            rowSpan.setRow(rowIdx);
            return rowSpan;
        } else {
            return null;
        }
    }

    @Override
    public boolean isCellSpanOn() {
        return true;
    }

    @Override
    public CellStyle getCellStyleAt(int rowIdx, int colIdx) {
        ServiceObjectRow row = getRowAt(rowIdx);
        if (row.isGroup()) {
            return TableEditorRegistry.infoCellStyle;
        } else {
            return TableEditorRegistry.defaultCellStyle;
        }
    }

    @Override
    public boolean isCellStyleOn() {
        return true;
    }

    @Override
    public EditorContext getEditorContextAt(int rowIdx, int colIdx) {
       // Only the name column of rows backed by a service object gets the compact editor context;
       // rows without one, and all other columns, get none.
       if (colIdx == 0) {
           ServiceObjectRow row = getRowAt(rowIdx);
           if (row != null && row.serviceObject != null) {
               return compactEditorContext;
           }
        }
        return null;
    }

    public void setTypeMask(int typeMask) {
        this.typeMask = typeMask;
    }

    public void setProtocolNumbers(int[] numbers) {
        protocolNumbers = numbers;
    }


    public void setProtocolFilter(int protocol) {
        this.protocolFilter = protocol;
    }

    /**
     * An empty spec clears the filter; otherwise a new ServiceMatcher is built with group
     * expansion on and compiled against the current device, and filtering is switched on or off to
     * match.
     */
    public void setTextFilter(String textSpec) throws Exception {
        if (textSpec.length() > 0) {
            textFilter = new ServiceMatcher(textSpec);
            textFilter.setExpandGroups(true);
            textFilter.compile(MainFrameController.currentDevice());
        } else {
            textFilter = null;
        }
        setFiltersApplied(textFilter != null);
    }

    /**
     * Compares the text with the active spec exactly, so with spec "tcp" the text "tcp" matches;
     * with no filter only the empty string matches.
     */
    public boolean matchesTextFilter(String text) {
        if (textFilter != null) {
            return textFilter.getSpec().equals(text);
        } else {
            return text.length() == 0;
        }
    }

    public boolean hasTextFilter() {
        return textFilter != null;
    }

    @Override
    protected boolean shouldBeFiltered(ServiceObjectRow row) {
        boolean matches = true;
        if (textFilter != null) {
            // Rows directly under the root are never hidden; a deeper row whose parent is a group
            // row is hidden when the matcher rejects its service object.
            Expandable parent = row.getParent();
            if (parent != getRoot() && ((ServiceObjectRow)parent).isGroup()) {
                matches = textFilter.matches(row.serviceObject);
            }
        }
        return !matches;
    }

    public void rebuildAll(Firewall device) {
        rebuildRows(device, new ArrayList<NetworkService>());
    }

    /**
     * Each call discards earlier visibleRows and builds a fresh top-level list: six protocol
     * sections in the fixed order of the array below, an optional read-only section and one
     * well-known section, after which empty sections are dropped.
     */
    public void rebuildRows(Firewall device, List<NetworkService> rowsToSkip) {
        visibleRows.clear();
        List<ServiceObjectRow> topRows = new ArrayList<ServiceObjectRow>();

        // protocol-specific sections
        ServiceGroup[] groups = device.getNameTable().getNetworkGroups();
        // Each value is both a section's groupType and the exact getFlags value a group needs to
        // be listed in that section.
        final int[] protocols = {8, 16, 32, 64, 128, 256};
        for (int i = 0; i < protocols.length; i++) {
            ServiceObjectRow sectionRow = new ServiceObjectRow(protocols[i]);
            addProtocolChildren(sectionRow, protocols[i], groups, rowsToSkip);
            topRows.add(sectionRow);
        }

        // read-only section
        if ( device.isFeatureEnabled(169) && ((typeMask & 0x400) != 0) ) {
            ServiceObjectRow readOnly = new ServiceObjectRow(1024);
            addEntryChildren(readOnly, device.getNameTable().getUserServices(), rowsToSkip);
            topRows.add(readOnly);
        }

        // well-known services
        ServiceObjectRow wellKnown = new ServiceObjectRow(-1);
        addWellKnownChildren(wellKnown, 6, PortMatch.getTcpPortEntries(), rowsToSkip);
        addWellKnownChildren(wellKnown, 17, PortMatch.getUdpPortEntries(), rowsToSkip);
        addWellKnownChildren(wellKnown, -6, PortMatch.getOtherPortEntries(), rowsToSkip);
        addWellKnownChildren(wellKnown, 1, IcmpService.getNameEntries(), rowsToSkip);
        // ICMP message types are already NetworkService objects, so they are filtered one by one
        // here instead of being built from name/number entries.
        IcmpMessage[] icmpTypes = IcmpMessage.allTypes().toArray(new IcmpMessage[0]);
        for (IcmpMessage icmpType : icmpTypes) {
            if (isTypeVisible(icmpType) && !rowsToSkip.contains(icmpType)) {
                wellKnown.addChild(new ServiceObjectRow(icmpType));
            }
        }
        addWellKnownChildren(wellKnown, 0, ProtocolObject.getProtocolEntries(), rowsToSkip);
        topRows.add(wellKnown);

        // remove empty sections
        for (int i = 0; i < topRows.size();) {
            ServiceObjectRow row = topRows.get(i);
            if (row.getChildrenCount() > 0) {
                row.setExpanded(true);
                i++;
            } else {
                topRows.remove(i);
            }
        }

        // Inserted after pruning, so it is kept even without children, and at index 0, so it comes
        // first.
        if ( (typeMask & 0x1000) != 0 ) {
            topRows.add(0, new ServiceObjectRow(ProtocolObject.ORIGINAL_PROTOCOL));
        }
        setOriginalRows(topRows);

        // This registration is what lets onAdd and onChange receive name-table changes;
        // unregisterListener removes it from the current device's table.
        device.getNameTable().addListener(this);
    }


    /**
     * Replaces the tree with one top-level row per non-inverted group that has target as a member,
     * each with its members expanded; visibleRows is left untouched.
     */
    public void loadRowsMatching(NetworkService target) {
        List<ServiceObjectRow> topRows = new ArrayList<ServiceObjectRow>();
        Firewall device = MainFrameController.currentDevice();
        for (ServiceGroup group : device.getNameTable().getNetworkGroups()) {
            if ( !group.isInverted() && group.hasMember(target) ) {
                ServiceObjectRow row = new ServiceObjectRow(group);
                addObjectChildren(row, group);
                topRows.add(row);
            }
        }
        setOriginalRows(topRows);
    }

    public void unregisterListener() {
        MainFrameController.currentDevice().getNameTable().removeListener(this);
    }

    /**
     * With a protocol filter set, only ServiceGroup.isAllowedFor decides. Otherwise the flags must
     * share a bit with typeMask, and a service whose flags are exactly 2 must also have its port
     * number in protocolNumbers: with the defaults, port 17 passes and port 1 fails.
     */
    private boolean isTypeVisible(NetworkService service) {
        if (protocolFilter != -1) {
            return ServiceGroup.isAllowedFor(protocolFilter, service);
        }
        boolean result = (typeMask & service.getFlags()) != 0;
        if (result && service.getFlags() == 2) {
            result = Arrays.binarySearch(protocolNumbers, service.getPortNumber()) >= 0;
        }
        return result;
    }

    private void addEntryChildren(ServiceObjectRow parentRow, ProtocolObject[] entries, List<NetworkService> rowsToSkip) {
        for (ProtocolObject entry : entries) {
           // An entry is skipped only when rowsToSkip holds an equal object whose toString also
           // matches, and any-service entries also need mask bit 0x800; unlike the other builders,
           // this one does not call isTypeVisible.
           int index = rowsToSkip.indexOf(entry);
           if ( (index == -1 || ! rowsToSkip.get(index).toString().equals(entry.toString())) &&
               (! entry.isAnyService() || (typeMask & 0x800) != 0) ) {
               parentRow.addChild(new ServiceObjectRow(entry));
           }
        }
    }

    private void addProtocolChildren(ServiceObjectRow parentRow, int type, ServiceGroup[] groups, List<NetworkService> rowsToSkip) {
        for (ServiceGroup group : groups) {
            // A group goes under a section only when its flags equal that section's type exactly,
            // so a group with flags 8|16 lands in neither the 8 nor the 16 section.
            if ( ! group.isInverted() && isTypeVisible(group) && group.getFlags() == type && rowsToSkip.indexOf(group) == -1) {
                ServiceObjectRow groupRow = new ServiceObjectRow(group);
                parentRow.addChild(groupRow);
                addObjectChildren(groupRow, group);
            }
        }
    }

    /**
     * Recurses into members that report transport flags, casting them to ServiceGroup, so nested
     * groups appear to any depth in membership order.
     */
    public void addObjectChildren(ServiceObjectRow parentRow, ServiceGroup group) {
        for (NetworkService object : group.getMembers()) {
            ServiceObjectRow row = new ServiceObjectRow(object);
            parentRow.addChild(row);
            if (object.hasTransportFlags()) {
                addObjectChildren(row, (ServiceGroup)object);
            }
        }
    }

    /**
     * Turns each name/number pair into a service object chosen by protocol: a PortMatch for 6, 17
     * and -6, an IcmpService for 1, and a ProtocolObject built from 1 and the number for 0.
     * matchList is checked with contains, that is, with equals.
     */
    private void addWellKnownChildren(ServiceObjectRow parentRow, int protocol, Map.Entry<String,Integer>[] entries, List<NetworkService> matchList) {
        for (Map.Entry<String,Integer> entry : entries) {
            int port = entry.getValue();
            ProtocolObject service = null;
            if (protocol == 6 || protocol == 17 || protocol == -6) {
                service = new PortMatch(protocol, port);
            } else if (protocol == 1) {
                service = new IcmpService(port);
            } else if (protocol == 0) {
                service = new ProtocolObject(1, port);
            }
            if ( isTypeVisible(service) && !matchList.contains(service) ) {
                parentRow.addChild(new ServiceObjectRow(service));
            }
        }
    }


    /**
     * A null group yields an empty tree; otherwise each member becomes a top-level row, with
     * nested groups expanded beneath it.
     */
    public void setRowsFromGroup(ServiceGroup group) {
        List<ServiceObjectRow> topRows = new ArrayList<ServiceObjectRow>();
        if ( group != null ) {
            for (NetworkService service : group.getMembers()) {
                ServiceObjectRow row = new ServiceObjectRow(service);
                topRows.add(row);
                if (service.hasTransportFlags()) {
                    addObjectChildren(row, (ServiceGroup)service);
                }
            }
        }
        setOriginalRows(topRows);
    }


    /**
     * Checks top-level rows and, unless flatSearch is set, the direct children of group rows,
     * using equals; deeper rows are not searched, and the first hit in row order wins.
     */
    public ServiceObjectRow findRowFor(NetworkService targetObject, boolean flatSearch) {
        List<ServiceObjectRow> topRows = getOriginalRows();
        for (int i = 0; i < topRows.size(); i++) {
            ServiceObjectRow row = topRows.get(i);
            // row.serviceObject can be null
            if ( row.serviceObject != null && row.serviceObject.equals(targetObject)) {
                return row;
            } else if ( !flatSearch && row.isGroup())  {
                List children = row.getChildren();
                for (int j = 0; j < children.size(); j++) {
                    ServiceObjectRow child = (ServiceObjectRow)children.get(j);
                    if (child.serviceObject != null && child.serviceObject.equals(targetObject)) {
                        return child;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Like findRowFor, but a row also counts when both objects are ProtocolObjects with the same
     * getProtocol and isSameProtocol holds, so a target can find a row for an equivalent but
     * unequal object; at each row the equals test comes first.
     */
    public ServiceObjectRow findMatchingRow(NetworkService targetObject, boolean flatSearch) {
        List<ServiceObjectRow> topRows = getOriginalRows();
        for (int i = 0; i < topRows.size(); i++) {
            ServiceObjectRow row = topRows.get(i);
            if ( row.serviceObject != null && row.serviceObject.equals(targetObject)) {
                return row;
            }
            if ( (row.serviceObject instanceof ProtocolObject) && targetObject instanceof ProtocolObject &&
                 row.serviceObject.getProtocol() == targetObject.getProtocol() &&
                 ((ProtocolObject)row.serviceObject).isSameProtocol((ProtocolObject) targetObject)) {
                return row;
            } else if ( !flatSearch && row.isGroup() ) {
                List children = row.getChildren();
                for (int j = 0; j < children.size(); j++) {
                    ServiceObjectRow child = (ServiceObjectRow)children.get(j);
                    if ( child.serviceObject != null && child.serviceObject.equals(targetObject)) {
                        return child;
                    }
                    if ( (child.serviceObject instanceof ProtocolObject) && targetObject instanceof ProtocolObject &&
                         child.serviceObject.getProtocol() == targetObject.getProtocol() &&
                         ((ProtocolObject)child.serviceObject).isSameProtocol((ProtocolObject) targetObject)) {
                        return child;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Searches only top-level group rows by groupType and returns null when that section was
     * pruned or never built.
     */
    private ServiceObjectRow findTypeRow(int type) {
        List<ServiceObjectRow> topRows = getOriginalRows();
        for (int i = 0; i < topRows.size(); i++ ) {
            ServiceObjectRow row = topRows.get(i);
            if ( row.isGroup() && row.groupType == type ) {
                return row;
            }
        }
        return null;
    }

    public List<ServiceObjectRow> getFlatRows() {
        return visibleRows;
    }

    /**
     * Picks the section the same way rebuildRows does: groups by their flags, other objects -1,
     * and read-only objects 1024 whatever their flags. A missing section is created and added as a
     * new top-level row before the child is inserted.
     */
    public ServiceObjectRow addObjectRow(NetworkService target) {
        int type = target.hasTransportFlags() ? target.getFlags() : -1;
        if (target.isReadOnly()) {
            type = 1024;
        }
        ServiceObjectRow typeRow = findTypeRow(type);
        if ( typeRow == null ) {
            typeRow = new ServiceObjectRow(type);
            addRow(typeRow);
        }
        return appendChildRow(typeRow, target);
    }

    private ServiceObjectRow appendChildRow(ServiceObjectRow groupRow, NetworkService target) {
        // The position comes from the section row's findInsertionIndex and is computed before the
        // new row exists; a group target gets its member rows before the row is added to the
        // model.
        int rowIndex = groupRow.findInsertionIndex(target);
        ServiceObjectRow row = new ServiceObjectRow(target);
        if (target.hasTransportFlags()) {
            addObjectChildren(row, (ServiceGroup)target);
        }
        addRow(groupRow, rowIndex, row);
        visibleRows.add(row);
        return row;
    }

    /**
     * Walks the subtree and appends a row for target under every row whose object is owner itself,
     * compared by identity rather than equals, so a group shown in several places gains the member
     * in each place; it recurses into rows whose objects have transport flags.
     */
    private void updateGroupRows(ServiceObjectRow row, ServiceGroup owner, NetworkService target) {
        for (int i = 0; i < row.getChildrenCount(); i++) {
            ServiceObjectRow childRow = (ServiceObjectRow)row.getChildAt(i);
            if (childRow.serviceObject == owner) {
                ServiceObjectRow newRow = new ServiceObjectRow(target);
                addRow(childRow, -1, newRow);
                visibleRows.add(newRow);
            } else if (childRow.serviceObject.hasTransportFlags()) {
                updateGroupRows(childRow, owner, target);
            }
        }
    }

    @Override
    public void onAdd(ConfigObject owner, ValidatedModel element) {
        if ( !(element instanceof NetworkService)) {
            return;
        }
        // visibleRows is reset, so afterwards it holds only the rows added for this one change.
        visibleRows.clear();
        NetworkService target = (NetworkService)element;
        // A member added to a group updates that group's rows inside the section matching the
        // group's flags. A new group is shown only if it is non-inverted and visible, a read-only
        // object needs mask bit 0x400, and any other object is always added.
        if (owner instanceof ServiceGroup) {
            ServiceGroup ownerGroup = (ServiceGroup)owner;
            ServiceObjectRow typeRow = findTypeRow(ownerGroup.getFlags());
            if (typeRow != null) {
                updateGroupRows(typeRow, ownerGroup, target);
            }
        } else if ( target instanceof ServiceGroup ) {
            ServiceGroup group = (ServiceGroup)element;
            if ( !group.isInverted() ) {
                if (isTypeVisible(group)) {
                    addObjectRow(group);
                }
            }
        } else if (target.isReadOnly()) {
            if ( (typeMask & 0x400) != 0) {
                addObjectRow(target);
            }
        } else {
            addObjectRow(target);
        }
    }

    @Override
    public void onRemove(ConfigObject owner, ValidatedModel element) {
        // NOP
    }

    @Override
    public void onChange(ConfigObject owner, ValidatedModel element) {
        if ( !(element instanceof NetworkService)) {
            return;
        }
        NetworkService target = (NetworkService)element;
        ServiceObjectRow typeRow;
        // Removes the rows showing target: from inside the owner group's subtree when owner is a
        // ServiceGroup, otherwise from the section its type maps to (1024, its flags, or -1).
        if (owner instanceof ServiceGroup) {
            ServiceGroup ownerGroup = (ServiceGroup)owner;
            typeRow = findTypeRow(ownerGroup.getFlags());
            if (typeRow != null) {
                removeChildObjectRecursive(typeRow, ownerGroup, target);
            }
        } else {
            if (target.isReadOnly()) {
                typeRow = findTypeRow(1024);
            } else {
                typeRow = findTypeRow(target.hasTransportFlags() ? target.getFlags() : -1);
            }
            if (typeRow != null) {
                removeChildObject(typeRow, target);
            }
        }
    }

    private void removeChildObject(ServiceObjectRow row, NetworkService target) {
        // i advances only when nothing is removed, since removeRow shifts the next child into slot
        // i; matching is by identity, so an equal but different object is kept.
        for (int i = 0; i < row.getChildrenCount();) {
            ServiceObjectRow childRow = (ServiceObjectRow)row.getChildAt(i);
            if (childRow.serviceObject == target) {
                removeRow(childRow);
            } else {
                i++;
            }
        }
    }

    /**
     * Descends through children whose objects have transport flags and calls removeChildObject on
     * any row whose own object is owner.
     */
    private void removeChildObjectRecursive(ServiceObjectRow row, ServiceGroup owner, NetworkService target) {
        for (int i = 0; i < row.getChildrenCount(); i++) {
            ServiceObjectRow childRow = (ServiceObjectRow)row.getChildAt(i);
            if (row.serviceObject == owner) {
                removeChildObject(row, target);
            } else if (childRow.serviceObject.hasTransportFlags()) {
                removeChildObjectRecursive(childRow, owner, target);
            }
        }
    }

}
