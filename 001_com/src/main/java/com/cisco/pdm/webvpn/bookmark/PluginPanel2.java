/*
 * Resource page for client-server plug-ins, built on ResourcePage with a ScriptsPanel and the
 * object type "plug-in". It supplies a three-column table model over String array rows and hides
 * the export button for this type when opened. Imports run through a PluginImportExportPage shown
 * in a modal dialog. A confirmed import invalidates the ImportManager cache for the type and
 * reloads the table.
 */
package com.cisco.pdm.webvpn.bookmark;

import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.webvpn.help.manager.ImportManager;

public class PluginPanel2 extends ResourcePage
{
    public PluginPanel2(TabPage parent, ManagerApplet applet)
    {
        super(parent, applet, new ScriptsPanel(),"plug-in");
	setDescription("Import plug-ins to the security appliance.  A browser plug-in is a separate program that a Web browser invokes to perform a dedicated function, such as connecting a client to a server within the browser window.");
    }

    protected VectorTableModel createTableModel()
    {
        return new PluginTableModel();
    }

    public void onOpen()
    {
    	// Set before super.onOpen runs; the button is visible only when objectType is something
    	// other than "plug-in".
    	panel.getExportButton().setVisible(!(objectType.equals("plug-in")));
	    super.onOpen();
    }

    protected ImportExportHandler createDialog(String command)
    {
        PluginImportExportPage wf
            = new PluginImportExportPage(command + objectType + " protocol ", getContext());
        wf.setObjectType("Client-Server Plug-in");
        return wf;
    }

    public void importObject()
    {
        ImportExportHandler wf = createDialog("import webvpn ");
            if(FrameDialog.showResultNoParent("Import " +wf.getObjectType(),
                                  true,
                                  (PluginPanel)wf.getPanel(),
                                  "Import Now",
                                  "Cancel", "Help",
                                  wf, "imports") == FrameDialog.RESULT_OK)
            {
                ImportManager.getInstance().invalidate(objectType);
                reloadTable();
            }
    }

    private static class PluginTableModel extends VectorTableModel
    {
        PluginTableModel()
        {
            super();
            setColumnNames("Client-Server Plug-ins", "Hash", "Date");
        }

        public Object getValueAt(int row, int col)
        {
            String[] value = (String[]) getRowAt(row);
            // Column n reads element n of the row array, so each row needs at least three entries.
            return value[col];
        }
    }
}
