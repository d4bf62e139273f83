/*
 * Manages help content files through a table whose rows give a language in column 0 and a file
 * name in column 1, built on the shared manager base page. Import and export both open a modal
 * dialog made by createDialog. A confirmed import invalidates the ImportManager entry for this
 * object type and then reloads the table, while a confirmed export only reloads it. Delete drops
 * the selected row from the table and records a deleted entry, built from that row's path and
 * content type, on the current device's customization set.
 */
package com.cisco.pdm.webvpn.bookmark;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.webvpn.help.manager.ImportManager;
import com.cisco.dnd.VectorTableModel;

import java.util.Vector;
import java.util.regex.Matcher;

public class ImportExportHelpPanel extends WebContentManager {
    ScriptsPanel helpTablePanel = null;

    public ImportExportHelpPanel(TabPage page, ManagerApplet applet) {
        super(page, applet);
        // The base constructor has already created panel; this cast requires that panel to be a
        // ScriptsPanel.
        helpTablePanel = (ScriptsPanel) panel;
        setDescription("Import or export help contents to or from the security appliance. " +
                "Customize the help file for specific application and/or to provide translation of the help file in the homepage of the clientless SSL VPN users.");
    }

    @Override
    protected VectorTableModel createTableModel() {
        return new HardwarePropertiesPanel();
    }

    @Override
    protected ImportExportHandler createDialog(String cmdPrefix) {
        // The prefix passed in, "import webvpn " or "export webvpn ", is joined with objectType to
        // form the dialog's command string.
        HelpCustomizationEntry entry = new HelpCustomizationEntry(cmdPrefix + objectType, getContext());
        entry.setObjectType("Application Help Content");
        return entry;
    }

    /**
     * The base page lists the entries this accepts; here those are the help paths.
     */
    @Override
    protected boolean isNotHelpPath(String str) {
        // True only when the whole string matches helpPathPattern, so a string that merely
        // contains a help path is rejected.
        Matcher matcher = helpPathPattern.matcher(str);
        return matcher != null && matcher.matches();
    }

    @Override
    public void importObject() {
        ImportExportHandler dialog = createDialog("import webvpn ");
        if (FrameDialog.showResultNoParent("Import " + dialog.getObjectType(), true,
                (LanguagePanel) dialog.getPanel(), "Import Now", "Cancel", "Help",
                dialog, "imports") == FrameDialog.RESULT_OK) {
            ImportManager bm = ImportManager.getInstance();
            bm.invalidate(objectType);
            reloadTable();
        }
    }

    @Override
    public void exportObject() {
        // The selected row's language and file name are put into the dialog and their fields
        // disabled, so the export always targets exactly that entry.
        int viewrow = panel.getTable().getSelectedRow();
        ImportExportHandler dialog = createDialog("export webvpn ");
        String language = (String) panel.getTable().getValueAt(viewrow, 0);
        String url = (String) panel.getTable().getValueAt(viewrow, 1);
        ((LanguagePanel) dialog.getPanel()).getLanguageCombo().setSelectedItem(language);
        ((LanguagePanel) dialog.getPanel()).getLanguageCombo().setEnabled(false);
        ((LanguagePanel) dialog.getPanel()).getFileNameField().setSelectedItem(url);
        ((LanguagePanel) dialog.getPanel()).getFileNameField().setEnabled(false);

        if (FrameDialog.showResultNoParent("Export " + dialog.getObjectType(), true,
                (LanguagePanel) dialog.getPanel(), "Export Now", "Cancel", "Help",
                dialog, "imports") == FrameDialog.RESULT_OK) {
            reloadTable();
        }
    }

    @Override
    public void deleteObject() {
        int selectRow = helpTablePanel.getTable().getSelectedRow();
        if (selectRow == -1) return;
        String language = (String) helpTablePanel.getTable().getValueAt(selectRow, 0);
        String url = (String) helpTablePanel.getTable().getValueAt(selectRow, 1);
        String contentType = "text/x-html-include";

        helpTablePanel.getTable().getSortableModel().removeRow(selectRow);
        // If the deleted row was the last one, selectRow now equals the row count and the view
        // moves up by one; for example, deleting row 4 of 5 leaves 4 rows, so row 3 is shown.
        if (helpTablePanel.getTable().getRowCount() != 0) {
            if (selectRow == panel.getTable().getRowCount())
                helpTablePanel.getTable().scrollToRow(selectRow - 1);
            else
                helpTablePanel.getTable().scrollToRow(selectRow);
        }

        ImportManager bm = ImportManager.getInstance();
        bm.invalidate(objectType);
        // The entry is a two-element vector holding the help path built from language and file
        // name (language "en" and file "a.inc" give a path ending "/help/en/a.inc"), followed by
        // the content type.
        Vector deleteCmds = new Vector();
        deleteCmds.addElement("/+CSCOE+/help/" + language + "/" + url);
        deleteCmds.addElement(contentType);
        MainFrameController.currentDevice().getCustomizationSet().addDeletedEntry(deleteCmds);
        enableDependents();
    }

}
