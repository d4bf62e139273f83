/*
 * Edits the custom panes placed on the portal. Each pane has a type and a column-and-row position,
 * plus title, border, height and content settings. loadFromConfig turns the customization's tab
 * list of PortalLink objects into CustomPaneRow objects and binds them to the editor panel, and
 * saveToConfig writes them back through the same field slots. Column choices come from the
 * ColumnRow collection shared with the columns pane, read live when a form opens and in validate,
 * which rejects any pane whose column no longer exists. Adding and editing go through
 * CustomPaneFormHandler, and three boolean flags can also be toggled directly in the table.
 */
package com.cisco.pdm.portal.editor.fields;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.customization.Customization;
import com.cisco.pdm.pdmdata.customization.PortalLink;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.model.SortedCollection;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.webvpn.bookmark.WebContentManager;
import com.cisco.pdm.customization.editor.CustomPaneEditor;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableEditPane;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.EditorContext;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;

public class CustomPanesConfigPane extends AbstractConfigPanel {

    EnhancedTable table;
    CustomPanesConfigPane.CustomPaneEditorPanel editor;
    /**
     * The same collection the columns pane edits. This class only iterates it and never changes
     * it.
     */
    SortedCollection<ColumnsConfigPane.ColumnRow> columnRows;
    /**
     * Cleared and refilled in place on each load, so the editor keeps the same object.
     */
    SortedCollection<CustomPanesConfigPane.CustomPaneRow> customRows;
    
    public CustomPanesConfigPane(EnhancedTable table, JButton addButton, JButton editButton, JButton deleteButton, ManagerApplet context, SortedCollection<ColumnsConfigPane.ColumnRow> columnRows, SortedCollection<CustomPanesConfigPane.CustomPaneRow> customRows) {
        super(context);
        this.columnRows = columnRows;
        this.customRows = customRows;
        // The editor receives the shared column rows so that each form lists the columns as they
        // are at that moment.
        editor = new CustomPaneEditorPanel(table, addButton, editButton, deleteButton, context, columnRows);
        this.table = table;
        trackComponent(table);
    }

    @Override
    public void saveToConfig(Customization c) {
        ArrayList<PortalLink> values = new ArrayList<PortalLink> ();
        for (CustomPanesConfigPane.CustomPaneRow row:customRows) {
            // PortalLink fields are reused as storage slots. Hidden holds enabled, url holds
            // title, enabled holds showTitle, secure holds showBorder, iconUrl holds height and
            // title holds url. loadFromConfig reads the same slots back, so a change on one side
            // must be mirrored on the other or values will swap on the next load.
            PortalLink link = new PortalLink(row.row,row.column);
            link.setTypeName(row.type);
            link.setHidden(row.enabled);
            link.setUrl(row.title);
            link.setEnabled(row.showTitle);
            link.setSecure(row.showBorder);
            link.setIconUrl(row.height);
            link.setDescription(row.description);
            link.setTitle(row.url);
            values.add(link);
        }
        c.getTabs().setTabList(values);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void loadFromConfig(Customization c) {
        customRows.clear4();
        
        ArrayList<PortalLink> links = c.getTabs().getTabList();
        // Stored positions may start at 0; shift them so the table starts at 1
        int colSub = 0;
        int rowSub = 0;
        
        if (links.size() != 0) {
            // The row and column shifts are decided separately from the first element after
            // sorting by PortalLink's own ordering. If that element sits at column 0, row 0, a
            // pane stored at column 1, row 2 is shown at column 2, row 3.
            Collections.sort(links);
            if (links.get(0).getRow() == 0) {
                rowSub = 1;
            }
            if (links.get(0).getColumn() == 0) {
                colSub = 1;
            }
        }
        
        for (PortalLink p: links) {
            // The argument order follows the constructor's parameters and the slots saveToConfig
            // writes.
            customRows.add2(new CustomPanesConfigPane.CustomPaneRow(p.getTypeName(), p.getHidden(), p.getUrl(), p.getEnabled(), p.getSecure(), p.getColumn()+colSub, p.getRow()+rowSub, p.getIconUrl(), p.getDescription(), p.getTitle()));
        }
        editor.showEntry(customRows);
        table.setVisibleRows(8);
    }

    /**
     * Compares as text: each pane's column becomes a string and must match a column number string
     * from the shared column rows. For example, with columns "1" and "2", a pane in column 3 fails
     * with a message naming 3. Rows are not checked, no panes means success, and only the first
     * offending pane is reported.
     */
    @Override
    public boolean validate(Customization c) {
        Iterator<ColumnsConfigPane.ColumnRow> iter = columnRows.iterator();
        ArrayList<String> definedColumns = new ArrayList<String>();
        while (iter.hasNext()) {
            ColumnsConfigPane.ColumnRow row = iter.next();
            definedColumns.add(row.columnNumber);
        }

        Iterator<CustomPaneRow> paneIter = customRows.iterator();
        while (paneIter.hasNext()) {
            CustomPaneRow custom = paneIter.next();
            String strColumn = ""+custom.column;
            if (!definedColumns.contains(strColumn)) {
                StandardDialog2.showMessage(table,"A custom pane refers to the invalid column "+strColumn, 2);
                return false;
            }
        }
        return true;
    }

    @Override
    public String[] getKeywords() {
        return new String[] {"portal", "custom panes"};
    }

    @Override
    protected JComponent getPrimaryComponent() {
        return table;
    }

    /**
     * Presents CustomPaneRow fields in ten columns, in the order of the header names set in the
     * constructor. The three flag columns are the only editable ones and use the check box editor
     * context. setValueAt writes those flags straight into the row object, outside the form
     * handler.
     */
    static class CustomPaneTableModel extends BoundTableModel {
        static final int TYPE_INDEX = 0;
        static final int ENABLED_INDEX = 1;
        static final int TITLE_INDEX = 2;
        static final int SHOW_TITLE_INDEX = 3;
        static final int SHOW_BORDER_INDEX = 4;
        static final int COLUMN_INDEX = 5;
        static final int ROW_INDEX = 6;
        static final int HEIGHT_INDEX = 7;
        static final int DESCRIPTION_INDEX = 8;
        static final int URL_INDEX = 9;

        /**
         * One shared context returned for every column except the three flag columns.
         */
        private EditorContext editorContext = new EditorContext("CustomPaneTableModel");
        
        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            CustomPanesConfigPane.CustomPaneRow row = (CustomPanesConfigPane.CustomPaneRow) getRowAt(rowIndex);
            switch (columnIndex) {
                case TYPE_INDEX:
                    return row.type;
                case ENABLED_INDEX:
                    return Boolean.valueOf(row.enabled);
                case TITLE_INDEX:
                    return row.title;
                case SHOW_TITLE_INDEX:
                    return Boolean.valueOf(row.showTitle);
                case SHOW_BORDER_INDEX:
                    return Boolean.valueOf(row.showBorder);
                case COLUMN_INDEX:
                    return Integer.valueOf(row.column);
                case ROW_INDEX:
                    return Integer.valueOf(row.row);
                case HEIGHT_INDEX:
                    return row.height;
                case DESCRIPTION_INDEX:
                    return row.description;
                case URL_INDEX:
                    return row.url;
                default:
                    return "Demo";
            }
        }
        
        
        CustomPaneTableModel() {
            super();
            setColumnNames(new String[] {"Type", "Enable", "Title", "Show Title", "Show Border", "Column", "Row", "Height", "Description", "URL"});
        }

        @Override
        public EditorContext getEditorContextAt(int rowIndex, int columnIndex) {
            switch (columnIndex) {
            case ENABLED_INDEX:
                return BooleanCheckBoxCellEditor.CONTEXT;
            case SHOW_TITLE_INDEX:
                return BooleanCheckBoxCellEditor.CONTEXT;
            case SHOW_BORDER_INDEX:
                return BooleanCheckBoxCellEditor.CONTEXT;
            default:
                return editorContext;
            }
        }
        
        
        @Override
        public void setValueAt(Object aValue, int row, int column) {
            CustomPanesConfigPane.CustomPaneRow custom = (CustomPanesConfigPane.CustomPaneRow) getRowAt(row);
            switch (column) {
            case ENABLED_INDEX:
                // Only Boolean values change a flag. Null, other value types and all other columns
                // are ignored without error.
                if (aValue != null) {
                    if (aValue instanceof Boolean) {
                        boolean newVal = ((Boolean) aValue).booleanValue();
                        custom.enabled = newVal;
                    }
                }
                break;
            case SHOW_TITLE_INDEX:
                if (aValue != null) {
                    if (aValue instanceof Boolean) {
                        boolean newVal = ((Boolean) aValue).booleanValue();
                        custom.showTitle = newVal;
                    }
                }
                break;
            case SHOW_BORDER_INDEX:
                if (aValue != null) {
                    if (aValue instanceof Boolean) {
                        boolean newVal = ((Boolean) aValue).booleanValue();
                        custom.showBorder = newVal;
                    }
                }
                break;
            }
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            if (columnIndex == ENABLED_INDEX) {
                return true;
            } else if (columnIndex == SHOW_TITLE_INDEX){
                return true;
            } else if (columnIndex == SHOW_BORDER_INDEX){
                return true;
            } else {
                return false;
            }
        }

    }
    /**
     * One pane's settings. The key is the column, a colon, then the row, so column 2, row 3 gives
     * "2:3". Height is held as text and may be blank. generateDelete and generateDelta add no
     * settings, so rows reach the configuration only through saveToConfig.
     */
    public static class CustomPaneRow extends ConfigObject {

        String type;
        boolean enabled;
        String title;
        boolean showTitle;
        boolean showBorder;
        int column;
        int row;
        String height;
        String description;
        String url;
        
        @Override
        public void generateDelete(Vector<ConfigSetting> v) {
            
        }

        @Override
        public void generateDelta(ConfigObject other, Vector<ConfigSetting> v) {
            
        }

        @Override
        public String getObjectKey() {
            StringBuffer key = new StringBuffer();
            key.append(column);
            key.append(":");
            key.append(row);
            return key.toString();
        }
        
        public CustomPaneRow(String type, boolean enabled, String title, boolean showTitle, boolean showBorder, int column, int row, String height, String description, String url) {
            this.type = type;
            this.enabled = enabled;
            this.title = title;
            this.showTitle = showTitle;
            this.showBorder = showBorder;
            this.column = column;
            this.row = row;
            this.height = height;
            this.description = description;
            this.url = url;
        }
    }
    private static class CustomPaneEditorPanel extends TableEditPane {
        private KeyedCollection model;
        private SortedCollection<ColumnsConfigPane.ColumnRow> columnRows;

        CustomPaneEditorPanel(EnhancedTable table, JButton  addButton, JButton editButton, JButton deleteButton, ManagerApplet acontext, SortedCollection<ColumnsConfigPane.ColumnRow> columnRows) {
            super(new ActionButtonSet(table, addButton, editButton, deleteButton), acontext);
            // Sorting is turned off on the same table once the base constructor has wrapped it.
            table.setSortingEnabled(false);
            this.columnRows = columnRows;
        }

        @Override
        public ActionButtonSet getView() {
            return super.getView();
         }

        @Override
        protected void bindEntry(Object entry) {
            model = (KeyedCollection)entry;
            ((BoundTableModel) tableModel).setData(model);
        }

        @Override
        protected EditableItem createEntryController() {
            // Each handler gets the bound model, the live column rows and the applet context that
            // the image chooser needs.
            return new CustomPanesConfigPane.CustomPaneFormHandler(model, columnRows, getContext());
        }
        
        @Override
        protected BoundTableModel createBoundModel() {
            return new CustomPanesConfigPane.CustomPaneTableModel();
        }
    }

    /**
     * Drives the add and edit form. It listens to the type box to switch which content fields are
     * enabled, and to the manage button to pick an image. initialize fills the choices and, in
     * mode 2, the stored values. isActive checks the input and builds newRow for getEditedValue;
     * the title is the edit one only for mode 2.
     */
    private static class CustomPaneFormHandler implements EditableItem, ItemListener, ActionListener {
        public static final String ADD_TITLE = "Add Custom Pane";
        public static final String EDIT_TITLE = "Edit Custom Pane";
        public static final String ALREADY_CONFIGURED = "Custom Pane is already configured.";
        private CustomPaneEditor form = new CustomPaneEditor();
        private int mode;
        private CustomPanesConfigPane.CustomPaneRow originalRow;
        private CustomPanesConfigPane.CustomPaneRow newRow;
        
        KeyedCollection model;
        SortedCollection<ColumnsConfigPane.ColumnRow> columnRows;
        private ManagerApplet context;
        
        CustomPaneFormHandler(KeyedCollection model, SortedCollection<ColumnsConfigPane.ColumnRow> columnRows, ManagerApplet acontext) {
            this.model = model;
            this.columnRows = columnRows;
            this.context = acontext;
            // Both listeners are registered once, when the handler is built.
            form.getTypeBox().addItemListener(this);
            form.getManageButton().addActionListener(this);
            // Editable so that an image path not in the list can be typed.
            form.getImageUrlBox().setEditable(true);
        }

        @Override
        public void itemStateChanged(ItemEvent event) {
            // TEXT enables only the description, HTML and RSS only the URL field, and IMAGE only
            // the image box and its manage button. Any other type leaves the fields as they were.
            // The current selection is read rather than the event item, so deselect and select
            // events end in the same state.
            String type = (String) form.getTypeBox().getSelectedItem();
            if ("TEXT".equals(type)) {

                form.getDescriptionLabel().setEnabled(true);
                form.getDescriptionArea().setEnabled(true);
                form.getUrlLabel().setEnabled(false);
                form.getUrlField().setEnabled(false);
                form.getImageUrlLabel().setEnabled(false);
                form.getImageUrlBox().setEnabled(false);
                form.getManageButton().setEnabled(false);
            } else if ("HTML".equals(type) || "RSS".equals(type)) {
                form.getDescriptionLabel().setEnabled(false);
                form.getDescriptionArea().setEnabled(false);
                form.getUrlLabel().setEnabled(true);
                form.getUrlField().setEnabled(true);
                form.getImageUrlLabel().setEnabled(false);
                form.getImageUrlBox().setEnabled(false);
                form.getManageButton().setEnabled(false);
            } else if ("IMAGE".equals(type)) {
                form.getDescriptionLabel().setEnabled(false);
                form.getDescriptionArea().setEnabled(false);
                form.getUrlLabel().setEnabled(false);
                form.getUrlField().setEnabled(false);
                form.getImageUrlLabel().setEnabled(true);
                form.getImageUrlBox().setEnabled(true);
                form.getManageButton().setEnabled(true);
            }

        }

        @Override
        public void actionPerformed(ActionEvent event) {
            // The chooser receives the current value and returns one. The list is rebuilt before
            // selecting it, because removeAllItems clears the selection.
            String value = (String) form.getImageUrlBox().getSelectedItem();
            value = WebContentManager.selectImage(context,value);
            populateImageChoices();
            form.getImageUrlBox().setSelectedItem(value);
        }

        private void populateImageChoices() {
            form.getImageUrlBox().removeAllItems();
            // A fixed default image path always comes first, followed by the matching entries.
            form.getImageUrlBox().addItem("/+CSCOU+/csco_logo.gif");
            
            // Only GIF and PNG entries are offered as pane images
            Vector<Vector> images = WebContentManager.getImageEntries();
            for (Vector v : images) {
                // The first element of each entry is taken as its name. The suffix match is
                // case-sensitive, so a name ending ".GIF" is left out.
                String name = (String) v.elementAt(0);
                if (name.endsWith(".gif") || name.endsWith(".png")) {
                    form.getImageUrlBox().addItem(name);
                }
            }
        }
        
        
        @Override
        public String getTitle() {
            return (mode == 2) ? EDIT_TITLE : ADD_TITLE;
        }

        @Override
        public boolean isActive() {
            String type = (String) form.getTypeBox().getSelectedItem();
            boolean enabled = form.getCustomPaneCheck().isSelected();
            String title = form.getTitleField().getText();
            boolean showTitle = form.getShowTitleCheck().isSelected();
            boolean showBorder = form.getShowBorderCheck().isSelected();
            String columnStr = (String) form.getColumnBox().getSelectedItem();
            String rowStr = (String) form.getRowBox().getSelectedItem();
            String heightStr = form.getHeightField().getText();
            // Height may be blank; otherwise it must parse as an integer, and negative values
            // pass.
            if (heightStr.trim().length() > 0) {
                try {
                    Integer.parseInt(heightStr);
                } catch (Exception ex) {
                    StandardDialog2.showMessage(form.getHeightField(), "Invalid height" , 2);
                    return false;
                }
            }
            boolean checkColumnRowDuplicity = false;
            // Add mode always scans for a clash. Edit mode scans only when the column or row
            // changed, so a pane left in place does not match itself. For example, editing the
            // pane at 2:3 and changing only its title skips the scan.
            if (mode != 0) {
                if (!columnStr.equals(""+originalRow.column) || !rowStr.equals(""+originalRow.row)) {
                    checkColumnRowDuplicity = true;
                }
            }
            else {
                checkColumnRowDuplicity = true;
            }
            
            if (checkColumnRowDuplicity) {
                Iterator<CustomPanesConfigPane.CustomPaneRow> iter = model.iterator();
                while (iter.hasNext()) {
                    CustomPanesConfigPane.CustomPaneRow row = iter.next();
                    String rowNumStr = ""+row.row;
                    String columnNumStr = ""+row.column;
                    // Stored integers are turned into text and compared with the box selections.
                    if (rowNumStr.equals(rowStr) && columnNumStr.equals(columnStr)) {
                        StandardDialog2.showMessage(form.getColumnBox(), "A custom pane with specified column and row already exists." , 2);
                        return false;
                    }
                }
            }
            
            String description = form.getDescriptionArea().getText();
            String path = null;           
            // IMAGE takes its path from the image box. Every other type takes it from the URL
            // field, including TEXT, where that field is disabled but keeps its text. A null path
            // is stored as an empty string.
            if ("IMAGE".equals(type))
                path = (String) form.getImageUrlBox().getSelectedItem();
            else
                path = form.getUrlField().getText();
            if (path == null) 
                path = "";
            // Column and row are parsed from the selected box items.
            newRow = new CustomPanesConfigPane.CustomPaneRow(type, enabled, title, showTitle, showBorder, Integer.parseInt(columnStr), Integer.parseInt(rowStr), heightStr, description, path);
            return true;
        }

        

        @Override
        public boolean isCancelAllowed() {
            // Clears both rows and drops the form. After a cancel, getComponent2 returns null and
            // initialize on this handler would throw, so later use needs a new handler.
            originalRow = null;
            newRow = null;
            form = null;
            return true;
        }

        @Override
        public String getCaption() {
            return ("ae_custom_pane_column");
        }
        
        @Override
        public void initialize(int aMode, Object aEntry, Object extra) {
            CustomPanesConfigPane.CustomPaneRow row = (CustomPanesConfigPane.CustomPaneRow) aEntry;
            originalRow = row;
            mode = aMode;
    
            // These four types are the ones itemStateChanged and isActive recognise.
            form.getTypeBox().addItem("TEXT");
            form.getTypeBox().addItem("HTML");
            form.getTypeBox().addItem("RSS");
            form.getTypeBox().addItem("IMAGE");

            // Rows are always offered as 1 through 20, whatever panes exist.
            for (int i = 1; i <= 20; i++) {
                form.getRowBox().addItem(""+i);
            }
            Iterator<ColumnsConfigPane.ColumnRow> iter = columnRows.iterator();
            while (iter.hasNext()) {
                ColumnsConfigPane.ColumnRow cr = iter.next();
                // Column "0" is never offered; the other columns appear in the shared collection's
                // iteration order.
                if (!cr.columnNumber.equals("0")) {
                    form.getColumnBox().addItem(cr.columnNumber);
                }
            }
            // The height starts at "0", and edit mode overwrites it below.
            form.getHeightField().setText("0");
            
            populateImageChoices();
            // The image selection is cleared so that an add starts with no image chosen.
            form.getImageUrlBox().setSelectedItem(null);
            
            // Mode 2 fills the form from the original row. An IMAGE url goes to the image box and
            // any other type's url to the URL field, mirroring the split in isActive.
            if (mode == 2) {
                form.getTypeBox().setSelectedItem(originalRow.type);
                form.getColumnBox().setSelectedItem(""+originalRow.column);
                form.getRowBox().setSelectedItem(""+originalRow.row);
                form.getTitleField().setText(originalRow.title);
                form.getHeightField().setText(""+originalRow.height);
                form.getDescriptionArea().setText(""+originalRow.description);
                form.getCustomPaneCheck().setSelected(originalRow.enabled);
                form.getShowTitleCheck().setSelected(originalRow.showTitle);
                form.getShowBorderCheck().setSelected(originalRow.showBorder);
                if ("IMAGE".equals(originalRow.type))
                    form.getImageUrlBox().setSelectedItem(originalRow.url);
                else
                    form.getUrlField().setText(originalRow.url);
            }
        }
        
        @Override
        public boolean isModified3() {
            // Always reports a change, so any form that passes isActive counts as modified.
            return true;
        }

        @Override
        public void reset() {
        }

        @Override
        public Component getComponent2() {
            return form;
        }

        @Override
        public Object getEditedValue() {
            // Null until isActive succeeds, and again after a cancel.
            return newRow;
        }
    }
}
