/*
 * Backs a two-column table of security groups, where the first column holds the group object
 * itself and the second holds its tag as a String. filterSecurities replaces the rows with the
 * groups from a given list, dropping repeats and excluded entries. It also keeps the resulting
 * vector in selectedSecurities.
 */
package com.cisco.pdm.nat;

import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.PatternFilter;
import com.cisco.pdm.pdmdata.acl.SecurityGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

class SecurityTableModel extends VectorTableModel<SecurityGroup> {

    protected PatternFilter interfaceList = null;

    Vector<SecurityGroup> selectedSecurities = null;

    SecurityTableModel(String title)
    {
        setColumnNames("Security Name", "Security Tag");
    }

	public Class<?> getColumnClass2(int c)
    {
        return AbstractNetworkObject.class;
    }

    @Override
    public Object getValueAt(int r, int c)
    {
        // Column 0 and any column other than 1 return the group object, so the renderer receives
        // the whole group.
        SecurityGroup gi = getRowAt(r);
        if (c == 0) {
            return gi;
        } else if (c == 1) {
            return new String(gi.getTag());
        } else {
            return gi;
        }
    }

    public void filterSecurities(Firewall firewall, List<SecurityGroup> list, List<AbstractNetworkObject> excludeList)
    {
        Vector<SecurityGroup> si = new Vector<SecurityGroup>();
        if(null == excludeList)
            excludeList = new ArrayList<AbstractNetworkObject>();

        // List order is kept, and only the first of any equal entries is added. For example, [a,
        // b, a, c] with [c] excluded gives [a, b]. A null exclude list counts as empty.
        for (Iterator it = list.iterator(); it.hasNext();) {
            SecurityGroup group = (SecurityGroup)it.next();
            if (!si.contains(group) && !excludeList.contains(group))
                si.add(group);
        }

        if (si.size() >= 0)
            setRows(si);
        selectedSecurities = si;
    }
}
