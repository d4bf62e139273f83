/*
 * Runs a dialog that lists username-selection scripts in a table and lets the user add or edit one
 * through an AuthorizationScriptPanel. The constructor stores the passed script in the static
 * selectedScript, binds the table model and loads that script into scriptList. actionPerformed
 * opens the editor and then flattens the edited rows into one newline-separated value on
 * selectedScript. parseScripts reverses that by pairing lines back into rows. getSelectedScript
 * returns editedScript, which Add sets and Delete clears.
 */
package com.cisco.pdm.authentication.ui;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.model.SortedCollection;
import com.cisco.pdm.pdmdata.vpn2.NamedEntry;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;
import java.util.Vector;

public class ScriptManager extends BaseTablePane implements EditableItem, ActionListener {
    private ScriptManagerPanel scriptView;
    private AuthorizationScriptPanel editorDialog;
    /**
     * Static, so it is shared by every ScriptManager instance and outlives one dialog; each
     * constructor call overwrites it.
     */
    private static NamedEntry selectedScript;
    private boolean modified;
    /**
     * The script getSelectedScript returns. After loadScripts it is either the passed script or an
     * empty NamedEntry.
     */
    private NamedEntry editedScript;
    ScriptTableModel scriptTableModel;
    KeyedCollection scriptList;


    public ScriptManager(ManagerApplet context, NamedEntry sscript) {
        super(null, context, new ScriptManagerPanel());
        // The result of createContent must be a ScriptManagerPanel, or this cast throws.
        scriptView = (ScriptManagerPanel)createContent();
        scriptView.getAddButton().addActionListener(this);
        scriptView.getEditButton().addActionListener(this);
        scriptView.getDeleteButton().addActionListener(this);
        selectedScript = sscript;
        // refreshTable dereferences scriptTableModel, which only createBoundModel assigns. That
        // method must have run by now, or setColumnNames throws NullPointerException.
        refreshTable();
        loadScripts();
    }

    private static final String[] columnNames = {
            "Script", "Contents"
    };

    int[] columnWidths = {
            90, 150
    };

    /**
     * Re-binds the model and reapplies the widths, row height and two column names.
     * actionPerformed calls it again after adding a row.
     */
    protected void refreshTable() {
        scriptView.scriptTable.setModel(scriptTableModel);
        scriptView.scriptTable.setColumnWidths(columnWidths);
        scriptView.scriptTable.setDefaultHeight(105);
        scriptTableModel.setColumnNames(columnNames);
    }

    private void loadScripts() {
        scriptList = new KeyedCollection();
        editedScript = new NamedEntry("");
        // With no script passed, Edit and Delete start disabled, the table stays empty and
        // editedScript keeps the empty NamedEntry.
        if(null != selectedScript) {
            scriptList.add2(selectedScript);
            editedScript = selectedScript;
        }
        else {
            scriptView.getEditButton().setEnabled(false);
            scriptView.getDeleteButton().setEnabled(false);
        }
        scriptTableModel.setData(scriptList);
    }

    @Override
    protected BoundTableModel createBoundModel() {
        scriptTableModel = new ScriptTableModel();
        return scriptTableModel;
    }

    @Override
    protected KeyedCollection getModelData() {
        return scriptList;
    }

    protected void onSelectionChanged(Object value) {}

    @Override
    public Object getEditedValue() {
        return selectedScript;
    }

    @Override
    public String getTitle() {
        return "Manage Script";
    }

    @Override
    public Component getComponent2() {
        return scriptView;
    }

    @Override
    public void onUpdate() {}

    @Override
    public boolean isModified3() {
        return false;
    }

    @Override
    public void initialize(int col, Object add, Object edit) {}

    // Nothing to apply on OK: the selected script is the edited value.
    @Override
    public void reset() {}

    @Override
    public boolean isCancelAllowed() {
        return true;
    }

    @Override
    public String getCaption() {
        return null;
    }

    @Override
    public boolean isActive() {
        return true;
    }


    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        NamedEntry script;
        String dialogMode = "";
        script = selectedScript;
        // -1 when no row is selected. Edit and Delete then show a warning and return without
        // opening the editor.
        int rowId = scriptView.scriptTable.getSelectedRow();
        if(actionEvent.getActionCommand().equalsIgnoreCase("Add")) {
            dialogMode = "Add";
        }
        else if(actionEvent.getActionCommand().equalsIgnoreCase("Edit")) {
            dialogMode = "Edit";
            if(-1 == rowId) {
                StandardDialog2.showLevelOwned(this, "Select a script to edit.", 2);
                return;
            }
            // Edit always opens editedScript rather than the selected row, and makes it the
            // selected script.
            script = editedScript;
            selectedScript = script;
        }
        else if(actionEvent.getActionCommand().equalsIgnoreCase("Delete")) {
            if(-1 == rowId) {
                StandardDialog2.showLevelOwned(this, "Select a script to delete.", 2);
            }
            else {
                // Delete only clears editedScript. The table row stays, and no dialog opens.
                editedScript = null;
            }
            return;
        }
        // With no current script the editor opens empty. Otherwise parseScripts rebuilds its rows
        // from the stored value.
        if(null == script) {
            editorDialog = new AuthorizationScriptPanel(getContext(), dialogMode);
        }
        else {
            editorDialog = new AuthorizationScriptPanel(getContext(), dialogMode,
                    parseScripts(script.getValue()), script.getName());
        }
        int dlgStatus = FrameDialog.showDialog(editorDialog.getName(), editorDialog.getPanel(), editorDialog);
        // Only a status of 1 applies the result; any other status leaves the table and both script
        // fields unchanged.
        if(1 == dlgStatus) {
            StringBuffer formattedText = new StringBuffer();
            Vector scriptRows = editorDialog.getScriptModel().getRows();
            for(int i = 0; i < scriptRows.size(); i++) {
                NamedEntry currentScript = (NamedEntry)scriptRows.get(i);
                StringBuffer line = new StringBuffer(currentScript.getValue());
                // Puts a line break after the first "then", so each row becomes two lines, which
                // parseScripts later joins back together. Example: "if a then b" becomes "if a
                // then\n b\n". If "then" is absent, indexOf returns -1 and the break lands after
                // the third character, or at the end of a shorter row.
                line.insert(Math.min(line.indexOf("then") + 4, line.length()), "\n");
                formattedText.append(line).append("\n");
            }
            // A new row is added when there is no editedScript, or when editedScript differs from
            // a NamedEntry built from the dialog's script name. The Edit and Delete buttons are
            // then enabled.
            if(null == editedScript || !editedScript.equals(new NamedEntry(editorDialog.getScriptName()))) {
                selectedScript = new NamedEntry(editorDialog.getScriptName());
                scriptTableModel.getRows().add(selectedScript);
                refreshTable();
                scriptView.getEditButton().setEnabled(true);
                scriptView.getDeleteButton().setEnabled(true);
            }
            // The flattened text goes to selectedScript: the existing entry when the name matched,
            // or the new row otherwise.
            selectedScript.setValue(formattedText.toString());
            // Only Add makes the saved script the one getSelectedScript returns. An Edit that
            // renames leaves editedScript on the old entry.
            if(actionEvent.getActionCommand().equalsIgnoreCase("Add")) {
                editedScript = selectedScript;
            }
        }
    }

    public boolean isModified4() {
        return modified;
    }

    public NamedEntry getSelectedScript() {
        return editedScript;
    }

    /**
     * Rebuilds rows from a flattened value. Each two consecutive lines are joined with no
     * separator and stored under keys "0", "1" and so on. Example: "if a then\n b\n" splits into
     * "if a then", " b" and "". The first two form row 0, "if a then b". The trailing empty token
     * has no partner and is dropped.
     */
    private KeyedCollection parseScripts(String scriptData) {
        KeyedCollection scripts = new SortedCollection();
        // Empty lines are kept, so a blank second line still completes a pair.
        String[] tokens = scriptData.split("\n", -1);
        int tc = 0;
        int id = 0;
        String line = "";
        // every two lines form one script entry
        for(int t = 0; t < tokens.length; t++) {
            line += tokens[t];
            if(2 == ++tc) {
                NamedEntry count = new NamedEntry("");
                count.setValue(line);
                scripts.put2(id + "", count);
                line = "";
                tc = 0;
                id++;
            }
        }
        return scripts;
    }
}
