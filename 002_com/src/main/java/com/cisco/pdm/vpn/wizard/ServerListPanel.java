/*
 * Shows the servers of the AAA server group chosen in a combo box owned by the caller, with a
 * button toolbar above a scrolling table. The table and its add, edit, delete and move buttons go
 * into an InspectRequest. A ServerTableController drives that request together with the test
 * button. An item listener on the combo looks up the chosen group by name and hands it to the
 * controller.
 */
package com.cisco.pdm.vpn.wizard;

import com.cisco.common.swing.components.table.ListTable;
import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.aaa.ServerTableController;
import com.cisco.pdm.pdmdata.aaa.AaaServerGroup;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.widgets.ButtonBar;
import com.cisco.pdm.ui.widgets.table.InspectRequest;
import com.jidesoft.swing.JideButton;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ServerListPanel extends JPanel
{
    protected ListTable serverTable = new ListTable();
    protected JideButton addButton =new JideButton("Add");
    protected JideButton editButton =new JideButton("Edit");
    protected JideButton deleteButton =new JideButton("Delete");
    protected JideButton moveUpButton =new JideButton("Move up");
    protected JideButton moveDownButton =new JideButton("Move down");
    protected JideButton testButton =new JideButton("Test");

    public ServerListPanel( final JComboBox groupCombo, ManagerApplet config )
    {
        JScrollPane scrollPane = new JScrollPane( serverTable );
        scrollPane.setPreferredSize(new Dimension(500,100));
        AbstractButton[] buttons = new AbstractButton[] { addButton, editButton, deleteButton, moveUpButton, moveDownButton, testButton };
        ButtonBar toolBar = new ButtonBar(buttons);
        FormBuilder formBuilder = new FormBuilder( "default:grow", this );
        formBuilder.add( toolBar );
        formBuilder.append( scrollPane );
        // FILL stretches the toolbar and the table across the single growing column.
        formBuilder.setAlignment( FormAlignment.FILL );
        InspectRequest inspectRequest = new InspectRequest( serverTable, addButton, editButton, deleteButton, moveUpButton, moveDownButton );
        // The controller is held only through the combo listener below, which is why it is
        // declared final.
        final ServerTableController controller = new ServerTableController( inspectRequest, testButton, config );
        groupCombo.addItemListener( new ItemListener()
        {
            @Override
            public void itemStateChanged(ItemEvent e)
            {
                // A selection change fires DESELECTED for the old item and SELECTED for the new
                // one. Reacting only to SELECTED sets the group once per change.
                if( e.getStateChange() == ItemEvent.SELECTED )
                {
                    // The item's toString is used as the group name for the lookup.
                    controller.setServerGroup( findPoolEntry( e.getItem().toString() ) );
                }
            }
        } );
    }

    /**
     * Looks up an AAA server group by name in the current device's data model. The cast fails with
     * ClassCastException if that name holds another type.
     */
    public static AaaServerGroup findPoolEntry( String poolName )
    {
        return (AaaServerGroup) AsdmMainWindow.getFirePowerDevice().
            getDataModel().getAaaHolder().getServerGroups().getObject( poolName );
    }


}
