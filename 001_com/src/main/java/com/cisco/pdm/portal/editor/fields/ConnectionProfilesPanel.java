/*
 * Shows a customization's connection profile bindings in a two-column table: the profile name and
 * a Use check box. Each loadFromConfig builds a fresh ConnectionProfileTableModel over
 * config.getEntries() and installs it in the table. Check-box edits reach the ResourceBinding rows
 * directly through setValueAt, and saveToConfig writes nothing back.
 */
package com.cisco.pdm.portal.editor.fields;

import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.customization.Customization;
import com.cisco.pdm.pdmdata.customization.ResourceBinding;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.EditorContext;

import javax.swing.JComponent;

public class ConnectionProfilesPanel extends AbstractConfigPanel
{
    /**
     * The table created here is replaced by the constructor's argument.
     */
    EnhancedTable connectionTable = new EnhancedTable();

    public ConnectionProfilesPanel(EnhancedTable connectionTable, ManagerApplet context)
    {
        super(context);
        this.connectionTable = connectionTable;

        trackComponent(connectionTable);
    }

    @Override
    public void saveToConfig(Customization config)
    {
    }

    @Override
    public void loadFromConfig(Customization config)
    {
        // The model keeps the customization key so that setValueAt can tell when the default
        // customization is being edited.
        ConnectionProfileTableModel model = new ConnectionProfileTableModel(config.getCustomizationKey());

        model.setRows(config.getEntries());
        connectionTable.setModel(model);
        connectionTable.setVisibleRows(5);
    }


    @Override
    public String[] getKeywords()
    {
        return new String[]{"general", "connection profiles"};
    }

    @Override
    protected JComponent getPrimaryComponent()
    {
        return connectionTable;
    }

    /**
     * Each row is a ResourceBinding; column 0 shows its resource name and column 1 its active
     * flag.
     */
    private static class ConnectionProfileTableModel extends VectorTableModel
    {
        final static int PROFILE_COLUMN = 0;
        final static int USE_COLUMN = 1;
        private String customizationName = "";

        @Override
        public Object getValueAt(int row, int column)
        {
            ResourceBinding entry = (ResourceBinding) getRowAt(row);

            switch (column)
            {
                case PROFILE_COLUMN:
                    return entry.getResource().getName();
                case USE_COLUMN:
                    return entry.getActive();
            }

            // Any other column index yields an empty string.
            return "";
        }

        ConnectionProfileTableModel(String name)
        {
            setColumnNames("Connection Profile", "Use");
            customizationName = name;
        }

        private EditorContext editorContext = new EditorContext("CustConnProfileTableModel");

        @Override
        public EditorContext getEditorContextAt(int row, int column)
        {
            switch (column)
            {
                case PROFILE_COLUMN:
                    // Column 0 gets a context of its own, although isCellEditable keeps it
                    // read-only.
                    return editorContext;
                case USE_COLUMN:
                    return BooleanCheckBoxCellEditor.CONTEXT;
            }

            return null;
        }

        @Override
        public void setValueAt(Object value, int row, int column)
        {
            ResourceBinding entry = (ResourceBinding) getRowAt(row);

            // Only Boolean values are applied; anything else, including null, leaves the row
            // unchanged.
            if (value != null && value instanceof java.lang.Boolean)
            {
                boolean tempFlag = ((java.lang.Boolean) value).booleanValue();

                // Clearing Use while editing the object named DfltCustomization shows a message
                // and returns before setActive, so the binding stays active. Setting Use to true
                // is always applied.
                if (!tempFlag)
                {
                    if ("DfltCustomization".equals(customizationName))
                    {
                        String message = "Removing the association with DfltCustomization will have no effect on this connection profile as DfltCustomization is the default. To use another customization object with this connection profile, edit the customization object and select this connection profile.";
                        StandardDialog2.showMessage(message, 0);

                        return;
                    }
                }

                entry.setActive(tempFlag);
            }
        }

        @Override
        public boolean isCellEditable(int row, int column)
        {
            // Every column except the profile name can be edited, which here leaves only Use.
            if (column == PROFILE_COLUMN)
            {
                return false;
            }
            else
            {
                return true;
            }
        }
    }
}
