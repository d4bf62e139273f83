/*
 * Asks the user to pick one host or network from a firewall configuration in a modal OK/Cancel
 * dialog and returns it. selectHost builds a new panel, gives the configuration to its selector,
 * shows the dialog and maps the selected tree path back to the node's user object.
 */
package com.cisco.pdm.gui;

import java.awt.Label;

import com.cisco.pdm.pdmdata.NetworkObjectNode;
import com.cisco.pdm.pdmdata.UiConstants;

public class HostSelectionPanel extends java.awt.Panel
{
    InterfaceSelectorPanel selector = new InterfaceSelectorPanel();
    Label hintLabel = new Label();

    public HostSelectionPanel()
    {
        try
        {
            layoutControls();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    void layoutControls() throws Exception
    {
        this.setLayout( null );
        this.setSize ( 295, 450 );

        selector.setLayout( null );
        this.add( selector );
        // The selector is placed below the hint label, which occupies the top 36 pixels.
        selector.setBounds( 6, 56, 275, 400 );

        hintLabel.setText( "Select host/network" );
        this.add( hintLabel );
        hintLabel.setFont( UiConstants.labelFont );
        hintLabel.setBounds( 12, 0, 204, 36 );
    }

    public static NetworkObjectNode selectHost( java.awt.Container parent,
                                                com.cisco.pdm.pdmdata.FirewallConfig config )
    {
        NetworkObjectNode rv = null;
        HostSelectionPanel pc = new HostSelectionPanel();

        pc.selector.setFirewallConfig( config );

        // Only a dialog result of 1 reads the selection. Any other result, a missing path, or a
        // path with no matching node returns null.
        if ( com.cisco.pdm.gui.widgets.FrameDialog.showDialog( parent, "Select host/network", true, pc, "OK", "Cancel", null, null, null ) == 1 )
        {
            String pathname = pc.selector.selectedPanel.getSelectedPath();

            tea.set.TreeNode2 node = (pathname == null) ? null : pc.selector.selectedPanel.findNode( pathname, false );
            // The node's user object is cast to NetworkObjectNode, so any other type there would
            // throw.
            rv = (node == null) ? null : (NetworkObjectNode)node.getUserObject();
        }
        return rv;
    }
} // END class HostSelectionPanel
