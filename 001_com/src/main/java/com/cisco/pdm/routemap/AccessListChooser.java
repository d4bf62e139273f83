/*
 * Lists the firewall's access lists in a two-column table of name and type, and copies the chosen
 * name into the panel's input field. onRefresh rebuilds the rows from the access list manager,
 * keeping only the lists that the filter code given to the constructor allows. onAdd reads the
 * first column of the selected row. The table's sortable model wraps an AccessListTableModel, so
 * each refresh replaces the rows of that wrapped model.
 */
package com.cisco.pdm.routemap;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessList;
import com.cisco.pdm.pdmdata.accesslist.AccessListManager;
import com.cisco.pdm.pdmdata.accesslist.AclEntryList;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.nat.AccessRulePanel;
import com.cisco.dnd.DelegatingSortableTableModel;
import com.cisco.dnd.VectorTableModel;

import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JTextField;

final class AccessListChooser
  extends AccessRulePanel
{
    private final AccessListTableModel model;
    /**
     * Filter code fixed at construction; onAdd and onRefresh compare it with 1024 and 512.
     */
    private final int filter;

    public AccessListChooser( int filter )
    {
        super();
        this.filter = filter;
        model = new AccessListTableModel();
        getTable().setModel( new DelegatingSortableTableModel( model ) );
    }

    @Override
    protected void onAdd()
    {
        int row = getTable().getSelectedRow();
        String accessListName = (String)getTable().getValueAt( row, 0);
        if (accessListName == null)
            return;
        JTextField field = getInputField();
        // filter 1024 takes a single name; otherwise names are appended comma separated
        if ( filter == 1024 )  {
            field.setText( accessListName );
        }
        else {            
            // The duplicate check ignores case and splits the field on spaces, tabs, newlines,
            // commas and semicolons. With field "acl1; ACL2", selecting "acl2" changes nothing,
            // while selecting "acl3" gives "acl1; ACL2, acl3". An empty field just receives the
            // name.
            String names = field.getText().trim();
            StringTokenizer st = new StringTokenizer( names, " \t\n,;" );
            while ( st.hasMoreTokens() ) {
                String s = st.nextToken();
                if ( s.equalsIgnoreCase( accessListName ) )
                    return;
            }
            if (names.length() > 0)
                names += ", ";
            names += accessListName;
            field.setText( names );
        }
    }

    @Override
    public void onRefresh( Firewall config )
    {
        Vector v = new Vector();
        for ( AclEntryList acl : config.getAccessListManager().allObjects() ) {
            String type = "";
            // The type comes from comparing acl.size() with the manager's type constants; a value
            // matching neither drops the list.
            if ( acl.size() == AccessListManager.TYPE_STANDARD ) {
                type = "standard";
            }
            else if ( acl.size() == AccessListManager.TYPE_SERVICE ) {
                ExtendedAccessList extendedAcl = (ExtendedAccessList)acl;
                // Extended lists with an IRI entry never appear; those with a PSI entry appear
                // only when device feature 295 is enabled.
                if (   extendedAcl.hasIriEntry()
                    || (   extendedAcl.hasPsiEntry()
                        && !MainFrameController.currentDevice().isFeatureEnabled(295)
                       )
                   )
                {
                    continue;
                }

                type = "extended";
            }
            else
                continue;
            // Filter 512 drops extended lists under the same feature check, and filter 1024 keeps
            // extended lists only.
            if (    filter == 512 && type.equals( "extended" )
                 && !MainFrameController.currentDevice().isFeatureEnabled( 295 )
               )
                continue; // skip extended acl

            if (    filter == 1024 && type.equals( "standard" ) )
                continue;

            String[] row = new String[] {
                    acl.getName(),
                    type
            };
            v.add( row );
        }
        // Replaces every row at once, so lists no longer in the configuration disappear.
        model.setRows( v );
    }

    private static final class AccessListTableModel extends VectorTableModel <String[]> {

        public AccessListTableModel()
        {
            super(
                    "Name",
                    "Type"
            );
        }

        @Override
        public Object getValueAt( int rowIndex, int columnIndex )
        {
            // Returns the row array element directly: column 0 is the name, column 1 the type
            // string.
            return getRowAt( rowIndex )[columnIndex];
        }
    }
}
