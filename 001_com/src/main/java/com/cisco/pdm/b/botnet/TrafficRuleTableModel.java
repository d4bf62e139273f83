/*
 * Table model for the Botnet Traffic Filter drop rules, one BlacklistRule per row, showing
 * interface, action, threat level and ACL. loadRules fills the rows from the device's drop-rule
 * collection. The action column always shows a "Drop" item with the blocked-link icon, and the
 * threat column shows either one level label or a low-to-high range.
 */
package com.cisco.pdm.b.botnet;

import com.cisco.dnd.ListItem;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.pdmdata.dynamicfilter.BlacklistRule;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.MainFrameController;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;

class TrafficRuleTableModel extends BoundTableModel
{
    static final int COL_INTERFACE = 0;
    static final int COL_ACTION = 1;
    static final int COL_THREAT_LEVEL = 2;
    static final int COL_ACL = 3;
    private JButton editButton;


    TrafficRuleTableModel(JButton editButton)
    {
        super();
        setColumnNames("Interface", "Action", "Threat Level", "ACL Used");
        this.editButton = editButton;
    }

    /**
     * Each call rebuilds the row list from the device's current drop rules in enumeration order
     * and replaces the old rows. A value that is not a BlacklistRule fails the cast.
     */
    public void loadRules()
    {
        KeyedCollection kc = MainFrameController.currentDevice().getExtraSettings().getDropRules();
        Vector vRules = new Vector();

        Enumeration e = kc.getValueEnumeration();

        while (e.hasMoreElements())
        {
            vRules.addElement((BlacklistRule) e.nextElement());
        }
        setRows(vRules);
    }
    
    /** set cell class for the action column */
    public Class getColumnClass(int col)
    {
        // The action column reports ListItem so that its cells, which carry an icon and text, are
        // handled as that type.
        if (col == COL_ACTION)
            return ListItem.class;
            
        return super.getColumnClass(col);
    }

    public Object getValueAt(int c, int r)
    {
        // Here c is the row index and r the column index.
        BlacklistRule b1 = (BlacklistRule)getRowAt(c);
        switch (r)
        {
            case COL_INTERFACE: // Interface name
                return b1.getInterfaceName();
            case COL_ACTION: // action
                return new ListItem(ImageResources.blockedLinkIcon, "Drop");
            case COL_THREAT_LEVEL: // threat level
                // A single threat level wins. Otherwise both bounds are needed: labels A and B
                // show as "A to B". If only one bound is set, the cell is empty.
                if (b1.getThreatLevel() != null)
                    return BlacklistActionEditor.threatLabelForValue(b1.getThreatLevel()); 
                else if (b1.getThreatLevelLow() != null && b1.getThreatLevelHigh() != null)
                    return BlacklistActionEditor.threatLabelForValue(b1.getThreatLevelLow()) +
                            " to " + BlacklistActionEditor.threatLabelForValue(b1.getThreatLevelHigh());
                else
                    return "";
            case COL_ACL: // ACL used
                return b1.getClassifyList();
            default:
                return "";
        }
    }

}
