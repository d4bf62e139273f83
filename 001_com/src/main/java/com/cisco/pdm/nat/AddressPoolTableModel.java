/*
 * Holds the address-pool entries of one global pool group as table rows and keeps them consistent
 * with the device model. loadPools fills the rows with copies of a NetworkObjectGroup's members,
 * renameAll rebinds every row to another interface name, and addEntry inserts a new entry while
 * rejecting covered or overlapping ones. checkOverlap asks the current device's failover data for
 * matching objects and turns the first conflict it does not skip into an IllegalArgumentException.
 * syncPools writes the rows back to a group: rows without an equivalent member are added as
 * copies, and members no row matches have process() called on them.
 */
package com.cisco.pdm.nat;

import com.cisco.core.model.Validator2;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpLocalPool;
import com.cisco.pdm.pdmdata.acl.GlobalPool;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.acl.NetworkObjectGroup;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.policyview.MixedCellRenderer;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class AddressPoolTableModel extends VectorTableModel<GlobalPool>
{
    public AddressPoolTableModel() {
        setColumnNames("Addresses Pool");
        setColumnClasses(GlobalPool.class);
    }

    @Override
    public Object getValueAt(int row, int column) {
        return getRowAt(row);
    }

    public void loadPools(NetworkObjectGroup g) {
        // A null group leaves the table empty rather than keeping the old rows.
        Vector<GlobalPool> rows = new Vector<GlobalPool>();
        if (g != null) {
            // Rows are new GlobalPool objects built from the members, so table edits don't reach
            // the group until syncPools.
            for (GlobalPool pool : g.getMembers())
                rows.add(copyEntry(pool.getGlobalId(), pool.getIfName(), pool));
        }
        setRows(rows);
    }

    private GlobalPool copyEntry(long priority, String ifName, GlobalPool pool) {
        // Interface-mode pools carry only priority and interface name; other pools also copy
        // source, destination and service.
        if (pool.isInterfaceMode())
            return new GlobalPool(priority, ifName);
        else
            return new GlobalPool(priority, ifName, pool.getSource(), pool.getDestination(), pool.getService());
    }

    public void renameAll(String name) { // make all the entry belong to this interface
        for (int i = 0; i < rows.size(); i++) {
            GlobalPool pool = rows.get(i);
            // The row is replaced by a copy with the new name and the original global id.
            setRow(i, copyEntry(pool.getGlobalId(), name, pool));
        }
    }

    public int addEntry(GlobalPool p) {
        // pos doubles as the insertion index: if the scan ends without an equal or covering entry,
        // the new entry is appended at rows.size().
        int pos = 0;
        for (; pos < rows.size(); pos++) {
            GlobalPool current = rows.get(pos);
            // An equal entry is not added again; its index is returned instead, so adding a
            // duplicate is harmless.
            if (current.equals(p))
                return pos;
            if (current.covers(p))
                throw new IllegalArgumentException("An overlap is detected with existing entry " + MixedCellRenderer.labelFor(current));
        }
        // Runs only after the local scan, and checks against objects elsewhere on the device.
        checkOverlap(p);
        insertRow(pos, p);
        return pos;
    }

    private void checkOverlap(GlobalPool p) {
        // The loop throws on the first conflict it does not skip, so at most one conflict is
        // reported per call.
        for (Object conflict : MainFrameController.currentDevice().getFailover().collectMatches(p, null)) {
            String msg = "An overlap is detected with ";
            if (conflict instanceof NetworkObject)
                msg += "Management IP Address " + conflict;
            else if (conflict instanceof FirewallInterface) {
                FirewallInterface iff = (FirewallInterface) conflict;
                msg += "interface " + iff.getNameIf() + " IP Address " + iff.getPrimaryIp();
            }
            else if (conflict instanceof IpLocalPool) {
                IpLocalPool comp = (IpLocalPool) conflict;
                msg += "IP Address Pool " + comp.getPoolName() + " " + comp.getSource();
                if (comp.getDestination() != null)
                    msg += " - " + comp.getDestination();
            }
            else if (conflict instanceof GlobalPool) {
                GlobalPool comp = (GlobalPool) conflict;
                // A match with the same global id and interface name is this pool's own entry and
                // is skipped, so re-checking existing rows in validateOverlaps does not flag them.
                if (comp.getGlobalId() == p.getGlobalId() &&
                    comp.getIfName().equals(p.getIfName()))
                    continue;
                msg += "Global Address Pool " + comp.getGlobalId() + " entry " + MixedCellRenderer.labelFor(comp);
            }
            else
                msg += conflict.toString();
            throw new IllegalArgumentException(msg);
        }
    }

    public void validateOverlaps() {
        // Stops at the first row with a conflict, because the exception propagates out of the
        // loop.
        for (GlobalPool pool : rows)
            checkOverlap(pool);
    }

    public void syncPools(NetworkObjectGroup g) {
        GlobalPool[] olds = g.getMembers();
        List<GlobalPool> news = new ArrayList<GlobalPool>();
        for (GlobalPool pool : rows) {
            // Rows with no equivalent among the old members are added as copies with the group's
            // priority and group name.
            if (!isEquivalentEntry(olds, pool))
                g.addMember(copyEntry(g.getPriority(), g.getGroupName(), pool));
            news.add(pool);
        }
        GlobalPool[] newGroups = new GlobalPool[news.size()];
        news.toArray(newGroups);
        // Old members that match no current row get process() called.
        for (GlobalPool old : olds)
            if (!isEquivalentEntry(newGroups, old))
                old.process();
    }

    private static boolean isEquivalentEntry(GlobalPool[] grs, GlobalPool r) {
        for (GlobalPool gr : grs) {
            // Any two interface-mode pools count as equivalent whatever their other fields, and an
            // interface-mode pool never matches an address pool. For example, if olds holds one
            // interface-mode pool, an interface-mode row matches it at once and is not added
            // again.
            if (gr.isInterfaceMode() && r.isInterfaceMode())
                return true;
            if (!gr.isInterfaceMode() && !r.isInterfaceMode())
                if (gr.getSource().sameAddress(r.getSource()) &&
                    gr.getService().sameMaskAs(r.getService()) &&
                    Validator2.areEqual(gr.getDestination(), r.getDestination()))
                    return true;
        }
        return false;
    }
}
