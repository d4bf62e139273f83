package com.cisco.pdm.ui;

import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.pdmdata.config.IpAuditConfig;
import com.cisco.pdm.pdmdata.config.IpAuditConfig.AuditAction;
import com.cisco.pdm.pdmdata.config.IpAuditConfig.AuditPolicy;
import com.cisco.pdm.pdmdata.config.IpAuditConfig.DefaultAction;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

/**
 * Table model for audit actions. Rows 0 and 1 always hold the two default actions and the
 * collection's own items follow them.
 */
class ActionTableModel extends BoundTableModel
{
    private static final int COL_NAME   = 0;
    private static final int COL_TYPE   = 1;
    private static final int COL_ACTION = 2;

    /**
     * Text shown in the name column for the IpAuditConfig.DefaultAction
     * objects contained in the table.
     */
    static final String DEFAULT_ACTION_TEXT = "-- Default Action --";

    /**
     * The first default action -- for informational signatures.
     */
    private DefaultAction defaultRow;
    
    /**
     * The second default action.  For attack signatures.
     */
    private DefaultAction attackRow;

    ActionTableModel()
    {
        super();
        setColumnNames("Name", "Type", "Action");
        setColumnClasses(primaryColumnType, plainColumnType, plainColumnType);
    }

    /** @inheritDoc */
    @Override
    public void setData(final KeyedCollection data)
    {
        // The default rows are inserted after super.setData so that they sit ahead of every item
        // in the new collection.
        super.setData(data);

        // create empty table rows for the default signature policies
        IpAuditConfig parent = (IpAuditConfig)data.getOwner();
        // Type 0 is the informational default and type 1 the attack default. setValueAt depends on
        // defaultRow having a different type from attackRow.
        defaultRow = parent.getDefaultAction((byte) 0);
        attackRow = parent.getDefaultAction((byte) 1);
        rows.insertElementAt(defaultRow, 0);
        rows.insertElementAt(attackRow, 1);
        // Listeners are told about the two prepended rows, indices 0 through 1.
        this.fireTableRowsInserted(0, 1);
    }

    /** @inheritDoc */
    @Override
    public Object getValueAt(int row, int column)
    {
        // An unknown column index returns an empty string.
        String res = "";
        AuditAction ipaction = (AuditAction)getRowAt(row);
        switch (column) {
        case COL_NAME:
            res = actionText(ipaction);
            break;
        case COL_TYPE:
            res = directionText(ipaction.getType());
            break;
        case COL_ACTION:
            // Passing true makes an empty action mask read "Default" rather than "None".
            res = actionFlagsText(ipaction.getActions(), true);
            break;
        }
        return res;
    }

    /**
     * Return the name of this action.  Usually this action is an
     * IpAuditConfig.AuditPolicy object which holds data for a custom policy,
     * but sometimes it can be an IpAuditConfig.DefaultAction object when it
     * represents the default action.
     *
     * @param action the action to create text for
     * @return the text of this action in the table
     */
    public static String actionText(AuditAction action)
    {
        String res = "";
        // Anything that is not an AuditPolicy, including a DefaultAction, shows the fixed
        // default-action text.
        if (action instanceof AuditPolicy) {
            res = ((AuditPolicy)action).getName();
        }
        else {
            res = DEFAULT_ACTION_TEXT;
        }
        return res;
    }

    /**
     * Return the string representation of a signature type in a
     * signature group.  This is either "Info" or "Attack".
     *
     * @param actionType the IpAuditConfig.AuditAction type
     * @return the name of the signature type
     */
    private static String directionText(byte actionType)
    {
        // Only type 1 is "Attack". Every other value, including 0, is shown as "Info".
        if (actionType == 1) {
            return "Attack";
        }
        else {
            return "Info";
        }
    }

    /**
     * Return a string summarizing the actions for this signature.
     *
     * @param actions the integer actions field
     * @param allowDefaultAction true if "default" should be displayed if
     *          the actions are empty, false if "none" should be displayed
     * @return a string representation of this signature's actions
     */
    private static String actionFlagsText(byte actions, boolean allowDefaultAction)
    {
        String actionList = null;
        // Bits 1, 2 and 4 mean Alarm, Drop and Reset. They are joined with ", " in that order, so
        // 5 gives "Alarm, Reset" and 7 gives all three. A nonzero value with none of these bits,
        // such as 8, returns null.
        if (actions == 0) {
            if (allowDefaultAction) {
                actionList = "Default";
            }
            else {
                actionList = "None";
            }
        }
        else {
            if ((actions&1) == 1) {
                actionList = "Alarm";
            }
            if ((actions&2) == 2) {
                if (actionList == null) {
                    actionList = "Drop";
                }
                else {
                    actionList += ", Drop";
                }
            }
            if ((actions&4) == 4) {
                if (actionList == null) {
                    actionList = "Reset";
                }
                else {
                    actionList += ", Reset";
                }
            }
        }
        return actionList;
    }

    /**
     * Override the standard table model implementation to set the correct
     * default action for the action class that is set.
     *
     * @param row the row index of the item to set
     * @param value the new action value for this action
     */
    @Override
    public void setRow(int row, Object value)
    {
        // A DefaultAction never replaces the row at the given index. Its flags are copied into the
        // default row whose type matches, and any type other than the informational one goes to
        // attackRow.
        if (value instanceof DefaultAction) {
            DefaultAction obj = (DefaultAction)value;
            if (obj.getType() == defaultRow.getType()) {
                defaultRow.setActions(obj.getActions());
            }
            else {
                attackRow.setActions(obj.getActions());
            }
        }
        else {
            super.setRow(row, value);
        }
    }
}
