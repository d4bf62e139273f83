/*
 * Shows dynamic access policies as table rows, one policy per row, with five text columns:
 * priority, name, network ACLs, webtype ACLs and description. setData fills the rows from a keyed
 * collection, and getValueAt reads each cell from the policy stored in that row. A sorted
 * collection is walked by key and its rows are stored in reverse; any other collection is loaded
 * in its own value order.
 */
package com.cisco.pdm.aaa.ui;

import com.cisco.common.swing.widgets.table.ColumnTypes;
import com.cisco.pdm.pdmdata.accesspolicy.DynamicAccessPolicy;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.model.SortedCollection;
import com.cisco.pdm.config.widgets.table.BoundTableModel;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Table model for ACL.
 * 
 */
class AclTableModel
    extends BoundTableModel
{
    /**
     * Column for priority.
     */
    public static final int COL_PRIORITY = 0;
    
    /**
     * Column for name.
     */
    public static final int COL_NAME = 1;
    
    /**
     * Column for Network ACL.
     */
    public static final int COL_NETWORK_ACL = 2;
    
    /**
     * Column for WebType ACL.
     */    
    public static final int COL_WEBTYPE_ACL = 3;
    
    /**
     * Column for description.
     */    
    public static final int COL_DESCRIPTION = 4;
    
    /**
     * Construct model.
     */
    AclTableModel()
    {
        super();
        // The order of the names has to match the COL_ constants 0 to 4, because getValueAt
        // switches on the same indexes.
        setColumnNames( "ACL Priority", "Name", "Network ACL List", "Webtype ACL List", "Description" );
        // Both ACL columns are multi-line because their cell text puts each ACL name on its own
        // line.
        setColumnClass( COL_NETWORK_ACL, ColumnTypes.MULTI_LINE );
        setColumnClass( COL_WEBTYPE_ACL, ColumnTypes.MULTI_LINE );
    }

    /*
     * (non-Javadoc)
     * @see com.cisco.pdm.config.widgets.table.BoundTableModel#getValueAt(int, int)
     */
    @Override
    public Object getValueAt( int row, int col )
    {
        DynamicAccessPolicy r = (DynamicAccessPolicy) getRowAt( row );

        switch ( col )
        {
            case COL_PRIORITY:
                // The policy named "DfltAccessPolicy" shows "-" in the priority column instead of
                // a number.
                if ( r.getName().equals( "DfltAccessPolicy" ) )
                {
                    return "-";
                }
                else
                {
                    // Adding "" turns the priority into its string form, so this column always
                    // holds text.
                    return r.getPriority() + "";
                }
                
            case COL_NAME:
                return r.getName();
                
            case COL_NETWORK_ACL:
                // Each ACL name is followed by "\n", so the list ["a","b"] becomes "a\nb\n" and an
                // empty list becomes "".
                String networkAclList = new String();
                String networkAcl;
                Enumeration networkAcls = r.getNetworkAcls().elements();
                
                while ( networkAcls.hasMoreElements() )
                {
                    networkAcl = (String) networkAcls.nextElement();
                    networkAclList += networkAcl + "\n";
                }
                
                return networkAclList;
                
            case COL_WEBTYPE_ACL:
                String webAclList = new String();            
                String webAcl;
                // Builds the text the same way as the network column, but from getApplAcls.
                Enumeration webAcls = r.getApplAcls().elements();
                
                while ( webAcls.hasMoreElements() )
                {
                    webAcl = (String) webAcls.nextElement();
                    webAclList += webAcl + "\n";              
                }
                
                return webAclList;  
            case COL_DESCRIPTION:
                return r.getDescription();                  
            // An index outside 0 to 4 gives an empty cell instead of an exception.
            default:
                return "";
        }
    }
      
    /*
     * (non-Javadoc)
     * @see com.cisco.pdm.config.widgets.table.BoundTableModel#setData(com.cisco.pdm.pdmdata.model.KeyedCollection)
     */
    @Override
    public void setData(KeyedCollection data)
    {
        // entries is stored before either branch runs; the unsorted branch reads its values from
        // it.
        entries = data;     
         if (data instanceof SortedCollection) {
             Vector newTable = new Vector();
             Enumeration enumeration = data.getKeyEnumeration();
             while (enumeration.hasMoreElements())
                 {
                     // Each key is turned into a string with toString before it is used to look up
                     // its policy.
                     String key = enumeration.nextElement(). toString();
                     Object dap = data.get( key );
                     newTable.addElement(dap);
                 }
             // rows are shown in reverse key order
             int i=0;
             Vector reverseTable = new Vector();
             // Copies the rows from last to first, so keys enumerated k1, k2, k3 become rows k3,
             // k2, k1.
             for ( i = newTable.size() - 1; i >= 0; i-- )  
             {     
                 reverseTable.addElement( newTable.elementAt( i ) );
             }
            setRows( reverseTable );
        }
        else
            setRowsFromEnumeration( entries.getValueEnumeration() );       
    }
}
