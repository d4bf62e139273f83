/*
 * Tree-table model listing the primary NAT policy's named UserGroup objects as ItemRow rows with
 * Name, Members and Description columns, leaving out any whose isSecurityName is true.
 * loadFromDataStore fills the rows from the policy and registers the model as a member listener,
 * so groups added later appear as new rows. detachListener undoes that registration. loadFiltered
 * replaces the rows with those groups in a given set that contain one object, without touching the
 * listener.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.MemberListener;
import com.cisco.pdm.pdmdata.model.ValidatedModel;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.NatPolicy;
import com.cisco.pdm.pdmdata.acl.UserGroup;
import com.jidesoft.grid.TreeTableModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class ServiceObjectTableModel extends TreeTableModel<ItemRow> implements MemberListener {
    static final String[] columnNames = {"Name", "Members", "Description"};
    /**
     * Set only by loadFromDataStore and null until then, which is why detachListener checks it.
     */
    private NatPolicy objectDatabase;

    public ServiceObjectTableModel() {
    }

    /**
     * Matches by identity and returns the first matching row, or null when the group has no row.
     */
    public ItemRow findRow(UserGroup set) {
        for (ItemRow row : getRows())
            if (row.getItem() == set)
                return row;
        return null;
    }


    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public String getColumnName(int c) {
        return columnNames[c];
    }

    public void loadFromDataStore(Firewall dataStore) {
        objectDatabase = dataStore.getPrimaryBlocks();

        // All rows are built first and handed over in one setOriginalRows call, replacing any
        // earlier rows.
        List<ItemRow> rows = new ArrayList<ItemRow>();
        for (UserGroup data : objectDatabase.getNamedObjects()) {
            if (!data.isSecurityName())
                rows.add(new ItemRow(data));
        }
        setOriginalRows(rows);
        objectDatabase.addListener(this);
    }


    /**
     * A group is kept only if it is not a security name and hasMember(filter) is true; for
     * example, a set of three groups with one containing filter yields one row.
     */
    public void loadFiltered(Set<UserGroup> solist, AbstractNetworkObject filter) {

        List<ItemRow> rows = new ArrayList<ItemRow>();
        for (UserGroup data : solist) {
            if (!data.isSecurityName() && data.hasMember(filter))
                rows.add(new ItemRow(data));
        }
        setOriginalRows(rows);

    }


    public void detachListener() {
        if (objectDatabase != null) {
            objectDatabase.removeListener(this);
        }
    }


    @Override
    public void onAdd(ConfigObject owner, ValidatedModel member) {
        // Additions are taken only when the owner is a NatPolicy, with the same security-name
        // exclusion as the initial load.
        if ((owner instanceof NatPolicy) && (member instanceof UserGroup)
                && !((UserGroup) member).isSecurityName()) {
            ItemRow newRow = new ItemRow((UserGroup) member);

            addRow(newRow);
        }
    }

    @Override
    public void onChange(ConfigObject owner, ValidatedModel member) {
        if ((owner instanceof NatPolicy) && (member instanceof UserGroup)) {
            // Rows are matched to the member by identity, and the loop stops at the first match,
            // so at most one row is affected.
            for (ItemRow row : getRows()) {
                if (row.getItem() == member) {
                    removeRow(row);
                    break;
                }
            }
        }
    }

    @Override
    public void onRemove(ConfigObject owner, ValidatedModel member) {
        if ((owner instanceof NatPolicy) && (member instanceof UserGroup)) {
            // As in onChange, the member is matched by identity and at most one row is touched.
            for (ItemRow row : getRows()) {
                if (row.getItem() == member) {
                    row.rowUpdated();
                    break;
                }
            }
        }
    }

}
