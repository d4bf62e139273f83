/*
 * Shows one TunnelGroup per row in three columns: its name, a type label taken from
 * TunnelGroup.TYPE_NAMES by the group's type number, and the default group policy from its general
 * attributes.
 */
package com.cisco.pdm.gui.tunnelgroup;

import com.cisco.pdm.gui.m.table.DataTableModel;
import com.cisco.pdm.pdmdata.tunnelgroup.TunnelGroup;

/**
 * Table model for tunnel groups
 */
class GroupTableModel extends DataTableModel
{
    private static final int COL_NAME = 0;

    private static final int COL_TYPE = 1;

    private static final int COL_GROUP_POLICY = 2;

    GroupTableModel()
    {
        setColumnNames(new String[] {
                "Name", "Type", "Group Policy"
        });
    }

    /**
     * A column outside 0 to 2 yields an empty string. The type column indexes TYPE_NAMES directly,
     * so each group's type must be a valid index into that array.
     */
    public Object getValueAt(int r, int c1)
    {
        TunnelGroup group = (TunnelGroup) getRow(r);
        switch (c1) {
            case COL_NAME:
                return group.getTunnelGroupName();
            case COL_TYPE:
                return TunnelGroup.TYPE_NAMES[group.getType()];
            case COL_GROUP_POLICY:
                return group.getGeneralAttributes().getDefaultGroupPolicy();
            default:
                return "";
        }
    }
}
