/*
 * Tree-table model of SNMP user rows, where top-level group rows (those with hasLabel2) span every
 * column and use a group style, and user rows sit beneath them. Loading builds row lists from the
 * device's DhcpModule registry (pools for type 1, groups for type 2, filtered by typeMask), from
 * the groups containing one user, or from an SnmpUserList hierarchy, then replaces the tree with
 * setOriginalRows. After loadFiltered the model listens to the registry, and onAdd and onChange
 * insert or remove rows in place. A separate list records rows inserted since it was last cleared,
 * which is what getLastRow reads. The column set depends on the simple flag.
 */
package com.cisco.pdm.ui;

import com.cisco.dnd.ToolTipTreeTable;
import com.cisco.pdm.gui.menu.CellStyles;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.config.SnmpV3User;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.MemberListener;
import com.cisco.pdm.pdmdata.model.ValidatedModel;
import com.cisco.pdm.pdmdata.settings.DhcpModule;
import com.cisco.pdm.pdmdata.config.SnmpUserList;
import com.jidesoft.grid.CellSpan;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.SpanModel;
import com.jidesoft.grid.StyleModel;
import com.jidesoft.grid.TreeTableModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class HostTreeTableModel extends TreeTableModel<SnmpUserRow> implements SpanModel, StyleModel, MemberListener
{
	/**
	 * Rows inserted by insertRow and addRowsUnder since the last clear; getLastRow reads this list,
	 * not the tree.
	 */
	private List<SnmpUserRow> rows = new ArrayList<SnmpUserRow>();
    
    /**
     * getColumnCount and getColumnName choose between these names and SIMPLE_COLUMN_NAMES by the
     * simple flag.
     */
    public static String[] FULL_COLUMN_NAMES = {"Username", "Group Name", "Encrypted Password",
    	  "Authentication", "Encryption Algorithm","AES Size"};
    
    public static String[] SIMPLE_COLUMN_NAMES = { "Username", "Group Name" };
    
    /**
     * One CellSpan instance is shared by all group rows: getCellSpanAt moves its row on every
     * call, so a returned span must be used before the next call. It starts at column 0 and is
     * widened to all columns in the constructor.
     */
    protected CellSpan groupSpan = new CellSpan(0, 0, 1, 1);
    /**
     * Bit 1 includes the pools group and bit 2 the groups group, so 3 loads both and 0 loads
     * nothing.
     */
    protected int typeMask;
    protected int selectedType = -1;
    protected boolean simple;

    public HostTreeTableModel(boolean simple)
    {
        this.simple = simple;
        // simple must be set first because getColumnCount reads it, giving a span of 2 columns
        // when simple and 6 otherwise.
        groupSpan.setColumnSpan(getColumnCount());
    }
    
    public void setTable(ToolTipTreeTable table)
    {
        initNamedTable(table, "snmptable");
    }
    
    public void initNamedTable(ToolTipTreeTable table, final String name)
    {
        table.setName(name);
        
        // Column 1, Group Name, is the one column explicitly made resizable below.
        int connectionResizeColumn = 1;
        if (simple)
            table.setColumnWidths(new int[]{120, 120,120, 120, 120, 120});
        else
            table.setColumnWidths(new int[]{ 120, 120,120, 120, 120, 120 });
        
        table.getColumnModel().getColumn(connectionResizeColumn).setResizable(true);
    }

    public List<SnmpUserRow> getRows2()
    {
        return rows;
    }

    public void setTypeMask(int typeMask)
    {
        this.typeMask = typeMask;
    }

    public void setSelectedType(int selectedType)
    {
        this.selectedType = selectedType;
    }

    @Override
    public CellSpan getCellSpanAt(int r, int c)
    {
        SnmpUserRow row = getRowAt(r);
        // Only group rows get a span; a null span leaves ordinary rows and rows getRowAt cannot
        // find unspanned.
        if (row != null && row.hasLabel2())
        {
            groupSpan.setRow(r);
            return groupSpan;
        }
        return null;
    }

    @Override
    public boolean isCellSpanOn()
    {
        return true;
    }

    @Override
    public CellStyle getCellStyleAt(int r, int c)
    {
        SnmpUserRow row = getRowAt(r);
        if (row.hasLabel2())
            return CellStyles.GROUP_STYLE;
        return CellStyles.ROW_STYLE;
    }

    @Override
    public boolean isCellStyleOn()
    {
        return true;
    }

    public void registerListener()
    {
        MainFrameController.currentDevice().getDcRegistry().removeListener(this);
    }

    @Override
    public Object getValueAt(int row, int col)
    {
        return super.getValueAt(row, col);
    }

    public void load(Firewall dev)
    {
    	// An empty exclusion list means every pool and group user is shown.
    	loadFiltered(dev, new ArrayList<SnmpV3User>());
    }

    public void loadFiltered(Firewall dev, List<SnmpV3User> excluded)
    {
        // Clearing the inserted-rows list makes getLastRow return null until something is inserted
        // again.
        rows.clear();

        // This local list shadows the field and becomes the new tree; the field keeps tracking
        // only inserted rows.
        List<SnmpUserRow> rows = new ArrayList<SnmpUserRow>();
        DhcpModule dcr = dev.getDcRegistry();

        if ((typeMask & 1) != 0)
            addGroup(rows, dcr.getPools(), typeMask & 1, excluded);

        if ((typeMask & 2) != 0)
            addGroup(rows, dcr.getGroups(), 2, excluded);

        // setOriginalRows replaces the whole tree before the model starts listening, so later
        // events apply to the rows just loaded.
        this.setOriginalRows(rows);

        dev.getDcRegistry().addListener(this);
    }
    
    /**
     * Lists each non-empty group from the registry that contains the user directly or through
     * nested members, each as its own top-level row with no group header.
     */
    public void loadRulesFor(SnmpV3User rule)
    {
        List<SnmpUserRow> rows = new ArrayList<SnmpUserRow>();
        
        Firewall dev = rule.getFirewall();
        Iterator it = dev.getDcRegistry().getGroups().iterator();
        while (it.hasNext())
        {
        	SnmpUserList obj = (SnmpUserList) it.next();                
        	if (obj.isEmpty())
                continue;
                                
            if (obj.hasMemberRecursive(rule))
            	rows.add(new SnmpUserRow(obj));
        }
        
        setOriginalRows(rows);
    }

    /**
     * Reuses an existing header with the same label if rows already has one, and otherwise works
     * on the new header. A new header is appended and expanded only when it received at least one
     * child, so a group whose users are all excluded or absent does not appear. For example,
     * typeMask 3 with no pools yields only the groups header.
     */
    private void addGroup(List<SnmpUserRow> rows, Iterable<? extends SnmpV3User> srcRules,
                          int type, Collection<? extends SnmpV3User> excluded)
    {
        SnmpUserRow newRow = new SnmpUserRow(type);
        SnmpUserRow row = findGroup(newRow, rows);
        Iterator it = srcRules.iterator();
        while (it.hasNext())
        {
        	SnmpV3User rrc = (SnmpV3User) it.next();
            if (excluded.contains(rrc))
                continue;
            
            SnmpUserRow rrcRow = new SnmpUserRow(rrc);
            row.addChild(rrcRow);
        }
        if (row.getChildrenCount() > 0 && newRow == row)
        {
            rows.add(row);
            row.setExpanded(true);
        }
    }

    /**
     * Matching is by label among header rows. When nothing matches, the candidate itself is
     * returned, and the caller tells a new header from an existing one by comparing identity.
     */
    private SnmpUserRow findGroup(SnmpUserRow newRow, List<SnmpUserRow> rows)
    {
        String label = newRow.label;
        Iterator it = rows.iterator();
        while (it.hasNext())
        {
            SnmpUserRow row = (SnmpUserRow) it.next();
            if (row.hasLabel2() && row.label.equals(label))
                return row;
        }
        return newRow;
    }

    /**
     * Checks top-level user rows and one level of children under header rows, comparing with
     * keyEquals rather than equals; deeper rows are not searched, and a null rule always yields
     * null.
     */
    public SnmpUserRow findRow(SnmpV3User rule)
    {        
        Iterator<SnmpUserRow> it = getOriginalRows().iterator();
        while (it.hasNext())
        {
            SnmpUserRow row = it.next();
            if (!row.hasLabel2())
            {
            	if (null != rule &&  rule.keyEquals(row.user))
                    return row;
            }
            else
            {
                List<SnmpUserRow> children = (List<SnmpUserRow>) (List) row.getChildren();
                for (SnmpUserRow childRow : children)
                {
                   	if (null != rule && rule.keyEquals(childRow.user))
                        return childRow;
                }
            }
        }
        return null;
    }
    
    @Override
    public void onAdd(ConfigObject keyObject, ValidatedModel srcObject)
    {
        // Clearing first makes getLastRow report only a row added by this event.
        rows.clear();
        if (keyObject instanceof SnmpUserList)
        {
        	SnmpUserList groupObject = (SnmpUserList) keyObject;
        	
            // When the key is a user list, the new user is added beneath every row for that list
            // found anywhere under the type 2 group. Otherwise the user goes into the group
            // matching its flags, which is created if missing.
            SnmpUserRow groupRow = findGroupRow(2);
            if (groupRow != null)
            	addRowsUnder(groupRow, groupObject, (SnmpV3User) srcObject);
        }
        else if (srcObject instanceof SnmpV3User)
        {
        	SnmpV3User rule = (SnmpV3User) srcObject;
            SnmpUserRow groupRow = getOrCreateGroup(rule.getFlags());
            insertRow(groupRow, rule);
        }
    }

    /**
     * A user that is itself a list goes into group type 2 and any other user into type 1, with the
     * group header appended at the top level if absent. The inserted-rows list is not cleared
     * here, so repeated calls accumulate rows for getLastRow.
     */
    public SnmpUserRow addEntry(SnmpV3User rule)
    {
        int ruleType = 1;
        if (rule instanceof SnmpUserList)
        	ruleType = 2;

        SnmpUserRow groupRow = findGroupRow(ruleType);
        if (groupRow == null)
        {
            groupRow = new SnmpUserRow(ruleType);
            addRow(groupRow);
        }
        return insertRow(groupRow, rule);
    }

    private SnmpUserRow insertRow(SnmpUserRow groupRow, SnmpV3User rule)
    {
        // The insert position comes from the group row's indexOfUser, and the new row is also
        // recorded for getLastRow.
        int row = groupRow.indexOfUser(rule);
        SnmpUserRow newRow = new SnmpUserRow(rule);
        addRow(groupRow, row, newRow);
        rows.add(newRow);
        return newRow;
    }
    
    /**
     * Builds a header-less tree from the direct children of root, expanding nested lists
     * recursively; a null root leaves the model empty.
     */
    public void loadFirewallRows(SnmpUserList root  )
    {        
        List<SnmpUserRow> flatRows = new ArrayList<SnmpUserRow>();
        
        if (root != null)
        {
            for (SnmpV3User ent : root.getChildren())
            {
                SnmpUserRow sRow = new SnmpUserRow(ent);
                flatRows.add(sRow);
                // The cast assumes that an entry reporting hasFlagTwo is an SnmpUserList, in both
                // this method and addChildRows.
                if (ent.hasFlagTwo())
                    addChildRows(sRow,(SnmpUserList) ent);
            }
        }
        
        this.setOriginalRows(flatRows);
    }
    
    public void addChildRows(SnmpUserRow row, SnmpUserList obj)
    {
        for (SnmpV3User ent : obj.getChildren())
        {
            SnmpUserRow sRow = new SnmpUserRow(ent);
            row.addChild(sRow);
            
            if (ent.hasFlagTwo()) 
                addChildRows(sRow, (SnmpUserList) ent);
        }
    }

    /**
     * Walks the tree depth-first and adds a row for the user under each row whose user is the very
     * same list object, descending only into entries with hasFlagTwo. A list that appears in
     * several places therefore gets a new row in each place.
     */
    private void addRowsUnder(SnmpUserRow group, SnmpUserList keyObject,
                              SnmpV3User rule)
    {
        for (int i = 0; i < group.getChildrenCount(); i++)
        {
            SnmpUserRow leaf = (SnmpUserRow) group.getChildAt(i);
            if (leaf.user == keyObject)
            {
                SnmpUserRow newRow = new SnmpUserRow(rule);
                addRow(leaf, newRow);
                rows.add(newRow);
            }
            else if (leaf.user.hasFlagTwo())
                addRowsUnder(leaf, keyObject, rule);
        }
    }

    public SnmpUserRow getLastRow()
    {
        // Returns the most recently inserted row since the list was last cleared, or null when
        // none.
        return rows.size() > 0 ? rows.get(rows.size() - 1) : null;
    }

    /**
     * Compares with equals, and only the children one level under each top-level row; the
     * top-level rows themselves never match.
     */
    public SnmpUserRow findChildRow(SnmpV3User rule, boolean isCallApplied)
    {        
        List<SnmpUserRow> rows = getOriginalRows();
        
        
        for (SnmpUserRow row : rows)
        {
            List childRows = row.getChildren();
            for (int i = 0; i < childRows.size(); i++)
            {
                SnmpUserRow child = (SnmpUserRow) childRows.get(i);
                if (child.user != null && child.user.equals(rule))
                    return child;
            }
        }
        return null;
    }

    /**
     * Each top-level row is checked first, and the children of header rows are checked only when
     * isCallApplied is false. For example, a user nested under a group is found with false but not
     * with true.
     */
    public SnmpUserRow findRowOrChild(SnmpV3User rule, boolean isCallApplied)
    {
        List rows = getOriginalRows();
        
        Iterator it = rows.iterator();
        while (it.hasNext())
        {
            SnmpUserRow row = (SnmpUserRow) it.next();
            if (row.user != null && row.user.equals(rule))
                return row;
            if (!isCallApplied && row.hasLabel2())
            {
                List children = row.getChildren();
                if (children != null)
                    for (int i = 0; i < children.size(); i++)
                    {
                        SnmpUserRow child = (SnmpUserRow) children.get(i);
                        if (child.user != null && child.user.equals(rule))
                            return child;
                    }
            }
        }
        return null;
    }

    /**
     * Searches top-level rows only, calling equals on each row's user.
     */
    public SnmpUserRow findRowFor(SnmpV3User child)
    {
        List rows = getOriginalRows();
        
        Iterator it = rows.iterator();
        while (it.hasNext())
        {
            SnmpUserRow row = (SnmpUserRow) it.next();
            
            if (row.user.equals(child))
                return row;
        }
        return null;
    }
    
    /**
     * Returns the first top-level header row with the given type, or null.
     */
    private SnmpUserRow findGroupRow(int type)
    {
    	List rows = getOriginalRows();
    	
    	Iterator it = rows.iterator();
        while (it.hasNext())
        {
        	SnmpUserRow row = (SnmpUserRow) it.next();
            if (row.hasLabel2() && row.type == type)
                return row;
        }
        return null;
    }

    /**
     * A missing group header is appended at the end of the top level.
     */
    public SnmpUserRow getOrCreateGroup(int type)
    {
    	SnmpUserRow row = findGroupRow(type);
        if (row == null)
        {
            row = new SnmpUserRow(type);
            addRow(row);
        }
        return row;
    }

    @Override
    public void onRemove(ConfigObject keyObject, ValidatedModel srcObject)
    {
        // Nothing is removed here; each row in getRows() holding the same user object is reported
        // as updated at its position in that list so the table redraws it.
        if (srcObject instanceof SnmpV3User)
        {
            List rows = getRows();
            int i = 0;
            Iterator it = rows.iterator();
            while (it.hasNext())
            {
                SnmpUserRow row = (SnmpUserRow) it.next();
                if (row.user == srcObject)
                    fireTableRowsUpdated(i, i);
                i++;
            }
        }
    }

    /**
     * Mirrors onAdd: for a user list the user's rows are removed under every occurrence of that
     * list beneath the type 2 group, and otherwise the user's row is removed from the group
     * matching its flags.
     */
    @Override
    public void onChange(ConfigObject keyObject, ValidatedModel srcObject)
    {
        if (keyObject instanceof SnmpUserList)
        {
        	SnmpUserList groupObject = (SnmpUserList) keyObject;
        	
            SnmpUserRow groupRow = findGroupRow(2);
            if (groupRow != null)
            	removeFromTree(groupRow, groupObject, (SnmpV3User) srcObject);
        }
        else if (srcObject instanceof SnmpV3User)
        {
        	SnmpV3User rule = (SnmpV3User) srcObject;
            SnmpUserRow groupRow = findGroupRow(rule.getFlags());
            if (groupRow != null)
                removeChildRow(groupRow, rule);
        }
    }
    
    
    // Removes the first child row that holds the given rule.
    private void removeChildRow(SnmpUserRow groupRow, SnmpV3User rule)
    {
        if (groupRow.getChildrenCount() > 0)
        {
            Iterator it = groupRow.getChildren().iterator();
            while (it.hasNext())
            {
            	SnmpUserRow row = (SnmpUserRow) it.next();
                if (row.user == rule)
                {
                    removeRow(row);
                    // Returning right after removeRow means the iterator is never advanced after
                    // the children list has changed.
                    return;
                }
            }
        }
    }
    
    @Override
    public int getColumnCount()
    {
        return simple ? SIMPLE_COLUMN_NAMES.length : FULL_COLUMN_NAMES.length;
    }
    
    @Override
    public String getColumnName(int column)
    {
        return simple ? SIMPLE_COLUMN_NAMES[column] : FULL_COLUMN_NAMES[column];
    }
    
    /**
     * When this row is the list itself, its matching direct child is removed; otherwise the search
     * recurses into children with hasFlagTwo, so every occurrence of the list is handled.
     */
    private void removeFromTree(SnmpUserRow parentRow, SnmpUserList keyObject, SnmpV3User rule)
    {
        if (parentRow.user == keyObject)
        	removeChildRow(parentRow, rule);
        else if (parentRow.getChildrenCount() > 0)
        {
            List<SnmpUserRow> children = (List<SnmpUserRow>) (List) parentRow.getChildren();
            for (SnmpUserRow child : children)
            {
            	if (child.user.hasFlagTwo())
                    removeFromTree(child, keyObject, rule);
            }
        }
    }
}
