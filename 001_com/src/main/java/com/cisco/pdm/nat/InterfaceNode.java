/*
 * Presents one interface as a non-editable row whose single text cell reads "interface: " plus the
 * name; when the row has no children it becomes a list item with the warning icon and a warning
 * suffix, and getCellClassAt reports the matching cell class. It can also sum entry object counts
 * over a prefix of a sorted rule list.
 */
package com.cisco.pdm.nat;

import com.cisco.dnd.ListItem;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.pdmdata.acl.AccessEntry;
import com.cisco.pdm.pdmdata.acl.DynamicCryptoMapEntry;
import com.cisco.pdm.pdmdata.acl.SortedRuleList;

class InterfaceNode extends ExpandableRuleRow
{
    protected String interfaceName;
    private static final String emptyCryptoMapWarning = "               !!Warnning: empty crypto map is applied to this interface!!";

    public InterfaceNode(String name) {
        interfaceName = name;
    }

    @Override
    public Object getValueAt(int columnIndex) {
        String base = "interface: " + interfaceName;
        if (getChildrenCount() == 0) {
        base = base + emptyCryptoMapWarning;
        return new ListItem(ImageResources.warnImage, base);
        } else {
            return base;
        }
    }

    @Override
    public Class getCellClassAt(int columnIndex) {
        return (getChildrenCount() == 0) ? ListItem.class : String.class;
    }

    @Override
    public boolean isCellEditable(int columnIndex) {
        return false;
    }

    /**
     * Adds up getObjectCount of entries 0 to index-1, casting each one to DynamicCryptoMapEntry,
     * and -1 means the whole list; with counts 2, 3 and 4, index 2 gives 5 and -1 gives 9.
     */
    protected int sumSizesUpTo(SortedRuleList rules, int index) {
        if (index == -1) {
            index = rules.getCount();
        }
        int count = 0;
        for (int i = 0; i < index; i++) {
            count += ((DynamicCryptoMapEntry)rules.getEntry(i)).getObjectCount();
        }
        return count;
    }

    protected int sumSizesFiltered(SortedRuleList rules, AccessEntry ace, int index) {
        return sumSizesUpTo(rules, index);
    }
}
