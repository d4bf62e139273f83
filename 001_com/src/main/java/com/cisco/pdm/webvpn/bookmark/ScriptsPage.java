/*
 * Lists, imports and exports AnyConnect customization scripts stored as "binary" items.
 * reloadTable pulls every item of objectType from the ImportManager singleton and keeps only those
 * whose third column starts with the scripts prefix. importObject and exportObject each open a
 * ConnectScriptPanel dialog built by createDialog, and both reload the table after an OK result.
 */
package com.cisco.pdm.webvpn.bookmark;

import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.webvpn.help.manager.ImportManager;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

public class ScriptsPage extends CustomizationPage
{
    @Override
	protected VectorTableModel createTableModel()
    {
        return new ScriptTableModel();
    }

    @Override
	protected void reloadTable()
    {
        // A row is kept only if it has more than two columns and column 2 is a String starting
        // with "scripts_"; for example "scripts_OnConnect_x" stays and other binary items are
        // dropped. The size check comes first, so shorter rows never reach get(2).
        Vector tableData = new Vector();
        Collection allData = ImportManager.getInstance().loadItems( objectType, type );
        if( allData != null )
        {
            Iterator i = allData.iterator();
            while( i.hasNext() )
            {
                Vector node = ( Vector )i.next();
                if( node.size() > 2 && node.get(  2 ) instanceof String && ( ( String )node.get(  2 ) ).startsWith( ScriptsPage.scriptsPrefix ) )
                {
                    tableData.add( node );
                }
            }
        }
        actionPanel.getTable().getSortableModel().setData( tableData );
        // Scrolling only when rows exist avoids asking an empty table for row 0.
        if( actionPanel.getTable().getRowCount() > 0 )
        {
            actionPanel.getTable().scrollToRow( 0 );
        }
        updateButtons();
    }

    @Override
	protected ImportExportHandler createDialog( String direction )
    {
        // The command prefix is the direction followed by objectType, for example "import webvpn "
        // followed by objectType.
        ImportExportHandler handler = new ScriptFilePanel( direction + objectType, getContext() );
        handler.setObjectType( "AnyConnect Customization Scripts" );
        return handler;
    }

    @Override
    public void importObject()
    {
        ImportExportHandler handler = createDialog( "import webvpn " );
        int o = FrameDialog.showResultNoParent( "Import " + handler.getObjectType(), true, ( ( ConnectScriptPanel )handler.getPanel() ), "Import Now", "Cancel", "Help", handler, "imports" );

        if( o == FrameDialog.RESULT_OK )
        {
            // Invalidation has to come before reloadTable, because reloadTable reads through
            // loadItems and would otherwise run before the entry for objectType is dropped.
            ImportManager.getInstance().invalidate( objectType );
            reloadTable();
        }
    }

    @Override
    public void exportObject()
    {
        int row = actionPanel.getTable().getSelectedRow();
        ImportExportHandler handler = createDialog( "export webvpn " );
        // Column 0 goes to the platform selector and column 1 is the stored name. All fields are
        // then locked, so the export targets exactly this row.
        String name = ( String )actionPanel.getTable().getValueAt( row, 0 );
        String internalName = ( String )actionPanel.getTable().getValueAt( row, 1 );

        ConnectScriptPanel scriptNamePanel = ( ConnectScriptPanel )handler.getPanel();
        scriptNamePanel.setPlatform( name );
        scriptNamePanel.setPlatformEnabled( false );
        scriptNamePanel.getTextField().setText( internalName );
        scriptNamePanel.getTextField().setEditable( false );
        // Each radio follows the stored name's prefix. For example, "scripts_OnDisconnect_x"
        // selects only the disconnect radio, because it does not start with "scripts_OnConnect".
        scriptNamePanel.connectRadio.setSelected( internalName.startsWith( onConnectScripts ) );
        scriptNamePanel.disconnectRadio.setSelected( internalName.startsWith( onDisconnectScripts ) );
        scriptNamePanel.connectRadio.setEnabled( false );
        scriptNamePanel.disconnectRadio.setEnabled( false );

        int o = FrameDialog.showResultNoParent( "Export " + handler.getObjectType(), true, ( ( ConnectScriptPanel )handler.getPanel() ), "Export Now", "Cancel", "Help", handler, "imports" );

        if( o == FrameDialog.RESULT_OK )
        {
            reloadTable();
        }
	}

    /**
     * Name prefixes that separate connect scripts from disconnect scripts. Both begin with
     * scriptsPrefix, so both kinds pass the reloadTable filter.
     */
    public static String onConnectScripts = "scripts_OnConnect";
    public static String onDisconnectScripts = "scripts_OnDisconnect";
    public static String onConnectKeyword = "OnConnect";
    public static String onDisconnectKeyword = "OnDisconnect";
    public static String scriptsPrefix = "scripts_";

    public ScriptsPage( TabPage pge, ManagerApplet context )
    {
        this( pge, context, new ScriptsPanel() );
    }

    public ScriptsPage( TabPage pge, ManagerApplet context, ScriptsPanel tablePanel )
    {
        // "binary" is both handed to the superclass and stored in type, which reloadTable passes
        // to loadItems.
        super( pge, context, tablePanel, "binary" );
        type = "binary";
        setDescription( "Import or Export AnyConnect-customization scripts to the security appliance. These scripts will be invoked by the AnyConnect client at connect or disconnect time. " );
        panel = actionPanel;
    }
}
