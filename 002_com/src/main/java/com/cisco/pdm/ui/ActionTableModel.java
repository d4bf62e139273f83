/*
 * Supplies the rows of an audit action table. After the base class fills rows from the model
 * container, two typed actions taken from the owning IpAudit are put in front as rows 0 and 1.
 * Each row is read as an AuditAction and shown as its name, its type and its decoded flag text. An
 * edit that arrives as a TypedAuditAction changes the flags of one of those two held objects
 * instead of replacing a row, so populateRows must run before setValueAt.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.model.ModelContainer;
import com.cisco.pdm.pdmdata.settings.IpAudit.AuditName;
import com.cisco.pdm.pdmdata.settings.IpAudit.TypedAuditAction;
import com.cisco.pdm.pdmdata.settings.IpAudit;

class ActionTableModel
        extends com.cisco.pdm.ui.widgets.table.AbstractTableModel
{
    /**
     * Column indexes match the order of the names passed to setColumnNames.
     */
    private static final int NAME_COLUMN   = 0;
    private static final int TYPE_COLUMN   = 1;
    private static final int ACTION_COLUMN = 2;
    final static String DEFAULT_ACTION_LABEL = "-- Default Action --";
    private TypedAuditAction infoTypeAction;
    private TypedAuditAction attackTypeAction;

    ActionTableModel()
    {
        super();
        setColumnNames("Name", "Type", "Action");
        setColumnStyles(KEY_STYLE, PLAIN_STYLE, PLAIN_STYLE);
    }

    @Override
    public void populateRows(ModelContainer model)
    {
        super.populateRows(model);
        IpAudit audit = (IpAudit)model.getOwner();
        // Type byte 0 is the one typeName shows as Info, and 1 is the one it shows as Attack.
        infoTypeAction = audit.getAction((byte) 0);
        attackTypeAction = audit.getAction((byte) 1);
        rows.insertElementAt(infoTypeAction, 0);  // Row riservate
        rows.insertElementAt(attackTypeAction, 1); // Row riservate
        // Tells listeners about the two rows added after the base class filled the rest.
        this.fireTableRowsInserted(0,1);
    }

    @Override
    public Object getValueAt(int row, int col)
    {
        // Every row, the two reserved ones included, must be an AuditAction or this cast throws.
        IpAudit.AuditAction action = (IpAudit.AuditAction)getRowObject(row);
        switch (col)
        {
            case NAME_COLUMN:
                return describeAction(action);
            case TYPE_COLUMN:
                return typeName(action.getType());
            case ACTION_COLUMN:
                // Passing true shows zero flags as "Default" rather than "None".
                return actionName(action.getFlags(), true);
            default:
                return "";
        }
    }

    public static String describeAction(IpAudit.AuditAction action)
    {
        // Rows that do not carry a name show the fixed default label.
        return (action instanceof AuditName)
               ? ((AuditName)action).getName()
               : DEFAULT_ACTION_LABEL;
    }


    private static String typeName(byte typeByte)
    {
        // Only byte 1 maps to Attack, and every other value reads as Info.
        return (typeByte == 1)
               ? "Attack"
               : "Info";
    }

    private static String actionName(byte flags, boolean usingDefault)
    {
        if (flags == 0)
        {
            return usingDefault? "Default" : "None";
        }

        String flagsString = null;
        // Bits 1, 2 and 4 are joined in that order, so flags 5 gives "Alarm, Reset" and 7 gives
        // "Alarm, Drop, Reset". If flags is nonzero but none of the three bits is set, as with 8,
        // the result stays null.
        if ((flags & 1) == 1)
            flagsString = "Alarm";

        if ((flags & 2) == 2)
            flagsString = (flagsString == null)? "Drop" : flagsString + ", Drop";

        if ((flags & 4) == 4)
            flagsString = (flagsString == null)? "Reset" : flagsString + ", Reset";
        return flagsString;
    }

    @Override
    public void setValueAt(int row, Object obj)
    {
        if(obj instanceof TypedAuditAction) {
            TypedAuditAction action = (TypedAuditAction)obj;
            // The incoming object only supplies a type and flags. The type decides which held row
            // object changes, and any type other than the info one goes to the attack row. The row
            // argument is not used on this path.
            if(action.getType() == infoTypeAction.getType())
                 infoTypeAction.setFlags(action.getFlags());
            else
                 attackTypeAction.setFlags(action.getFlags());
        }
        else
          super.setValueAt(row, obj);
    }
}
