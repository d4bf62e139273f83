/*
 * Edits the ordered list of portal navigation applications in a table with one enable checkbox,
 * and copies it to and from the PortalControlSet returned by Customization.getColors.
 * loadFromConfig reads the stored control map, replacing it with defaults when it is empty or
 * adding missing defaults when it is short. It keeps only entries whose trimmed key is one of
 * eleven known names, wraps each in an ApplicationEntry with its icon, and passes the shared
 * applications list to the table editor. The table model reads and edits those same entry objects,
 * so Enable edits reach the entries that saveToConfig later walks to rebuild the map with 1-based
 * indexes and span-wrapped titles.
 */
package com.cisco.pdm.portal.editor.fields;

import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.customization.AccessCategory;
import com.cisco.pdm.pdmdata.customization.Customization;
import com.cisco.pdm.pdmdata.customization.PortalControlSet;
import com.cisco.pdm.pdmdata.model.ChildList;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.MoveableTablePane;
import com.cisco.pdm.config.widgets.table.TableStoreModel;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.swing.JideButton;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTable;

public class PortalApplicationsPanel extends AbstractConfigPanel {

    /**
     * Table pane that receives the applications list through showEntry in loadFromConfig.
     */
    ApplicationTableEditor tableEditor;
    JideButton moveUpButton = new JideButton("Move Up");
    JideButton moveDownButton = new JideButton("Move Down");
    EnhancedTable table = new EnhancedTable();

    JCheckBox optionCheckBox;

    /**
     * Rows shown in the table, cleared and refilled by loadFromConfig and read by saveToConfig and
     * the double-click handler.
     */
    ChildList<ApplicationEntry> applications = new ChildList<ApplicationEntry>();

    /**
     * Keys here must match the key strings accepted in loadFromConfig, because an unmatched key
     * there would give a row with a null icon; both lists hold the same eleven keys.
     */
    Map<String, ImageIcon> iconsByName = new HashMap<String, ImageIcon>();

    public PortalApplicationsPanel(
            EnhancedTable table,
             JideButton moveUpButton, JideButton moveDownButton,
            JCheckBox optionCheckBox,
             ManagerApplet applet) {
        super(applet);
        this.table = table;
        this.moveUpButton = moveUpButton;
        this.moveDownButton = moveDownButton;
        this.optionCheckBox = optionCheckBox;
        // Only the table and the checkbox are tracked; the move buttons are passed on to the table
        // editor instead.
        trackComponent(table);
        trackComponent(optionCheckBox);

        // The Add, Edit and Delete buttons are created here and are not kept in fields, unlike the
        // move buttons that the caller supplies.
        tableEditor = new ApplicationTableEditor(table, new JButton("Add"), new JButton("Edit"), new JButton(
                "Delete"), moveUpButton, moveDownButton, getContext());
        table.setPopupAction(null);

        iconsByName.put("home", new ImageIcon(ImageResources.nvHomeImage));
        iconsByName.put("web-access", new ImageIcon(ImageResources.nvWebAccessImage));
        iconsByName.put("file-access", new ImageIcon(ImageResources.nvFileAccessImage));
        iconsByName.put("app-access", new ImageIcon(ImageResources.nvAppAccessImage));
        iconsByName.put("ica", new ImageIcon(ImageResources.nvIcaImage));
        iconsByName.put("net-access", new ImageIcon(ImageResources.nvNetAccessImage));
        iconsByName.put("post", new ImageIcon(ImageResources.nvPostItImage));
        // The comma is part of this single key, and loadFromConfig compares against the same
        // string.
        iconsByName.put("ssh,telnet", new ImageIcon(ImageResources.nvTelnetAccessImage));
        iconsByName.put("rdp", new ImageIcon(ImageResources.nvRdpAccessImage));
        iconsByName.put("rdp2", new ImageIcon(ImageResources.nvRdp2Image));
        iconsByName.put("vnc", new ImageIcon(ImageResources.nvVncAccessImage));

        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Single clicks are ignored, so only a double click opens the editor dialog.
                if (e.getClickCount() == 2) {
                    JTable target = (JTable)e.getSource();
                    int row = target.rowAtPoint(e.getPoint());
                    int column = target.columnAtPoint(e.getPoint());

                    // rowAtPoint returns -1 when the click falls outside every row, for example
                    // below the last one.
                    if (row < 0)
                        return;

                    // The column is matched by its header text, which comes from
                    // ApplicationTableModel's column names, so the two must stay in step.
                    if (target.getColumnName(column).equals("Title")) {
                        // The view row is used directly as an index into applications, so this
                        // relies on the table rows being in list order.
                        ApplicationEntry applicationEntry = applications.get4(row);
                        PortalCellEditor panel = new PortalCellEditor(applicationEntry, target, row, column);
                        FrameDialog.showDialog("Font Settings", panel.getEditorPanel(), panel);
                    }
                }
            }
        });
    }

    @Override
    public void saveToConfig(Customization config) {
        PortalControlSet colors = config.getColors();
        HashMap<Integer, AccessCategory> controls = new HashMap<Integer, AccessCategory>();
        int index = 0;
        AccessCategory controlEntry;
        ApplicationEntry applicationEntry;
        Enumeration enumeration = applications.elements3();
        String fontSize;
        String title;
        String htmlTitle;

        while (enumeration.hasMoreElements()) {
            applicationEntry = (ApplicationEntry) enumeration.nextElement();

            controlEntry = new AccessCategory();
            controlEntry.setVisible(applicationEntry.enabled);
            fontSize = applicationEntry.fontSize;
            title = applicationEntry.title;
            // "Default Value" is the initial fontSize of every ApplicationEntry. Any other size
            // wraps the title, so size "12" and title "Home" become "<span style='font-size:
            // 12pt'>Home</span>". The ApplicationEntry constructor parses this shape back apart.
            if (!fontSize.equals("Default Value")) {
                htmlTitle = "<span style='font-size: " + applicationEntry.fontSize + "pt'>"
                        + applicationEntry.title + "</span>";
            } else {
                htmlTitle = applicationEntry.title;
            }
            // Entries built by loadFromConfig always have a non-null name, so the wrapped title
            // becomes the key only for entries made elsewhere.
            if (applicationEntry.name != null) {
                controlEntry.setKey(applicationEntry.name);
            } else {
                controlEntry.setKey(htmlTitle);
            }
            // Indexes and map keys are 1-based and follow list order, so the third row is stored
            // under key 3 with index 3.
            controlEntry.setIndex(index + 1);
            controlEntry.setLabel(htmlTitle);

            controls.put(index + 1, controlEntry);

            index++;
        }
        colors.setControls(controls);
        colors.setEnabled(optionCheckBox.isSelected());
    }

    /**
     * Linear scan that compares stored labels exactly, skipping null values. A span-wrapped label
     * therefore does not match the plain title it contains.
     */
    boolean containsApplication(HashMap<Integer, AccessCategory> controls, String label) {
        boolean result = false;

        Iterator<AccessCategory> i = controls.values().iterator();
        while (i.hasNext()) {
            AccessCategory controlEntry = i.next();
            if (controlEntry != null && controlEntry.getLabel().equals(label)) {
                result = true;
                break;
            }
        }
        return result;
    }

    @Override
    public void loadFromConfig(Customization config) {
        ImageIcon iconImage;
        HashMap<Integer, AccessCategory> controls;
        String key;

        // Clearing first keeps repeated loads from duplicating rows.
        applications.clear3();
        PortalControlSet colors = config.getColors();

        controls = colors.getControls();
        HashMap<Integer, AccessCategory> defaultControls = colors.createDefaultControls();

        // A null or empty stored map is replaced outright by the defaults.
        if (controls == null || controls.size() == 0) {
            controls = defaultControls;
        } else if (controls.size() < AccessCategory.categoryKeys.length) {
            AccessCategory controlEntry;
            int index;
            AccessCategory defaultControlEntry;
            // Walks the defaults by keys 1 through their size, so a gap in the default numbering
            // gives a null that the check below skips.
            for (index = 1; index <= defaultControls.size(); index++) {
                defaultControlEntry = defaultControls.get(index);
                // This is recomputed from the current map size on every pass, so consecutive
                // additions get consecutive keys. For example, with 3 stored entries, the first
                // missing default goes to key 4 and the next to key 5.
                int newIndex = controls.size() + 1;

                if (defaultControlEntry != null && !containsApplication(controls, defaultControlEntry.getLabel())) {
                    controlEntry = new AccessCategory(defaultControlEntry.getKey());
                    // The index is passed as a String, built by string concatenation.
                    controlEntry.resolveIndex("" + newIndex);
                    controlEntry.setLabel(defaultControlEntry.getLabel());
                    controlEntry.setVisible(true);
                    controls.put(new Integer(newIndex), controlEntry);
                    newIndex = newIndex + 1;
                }
            }
        }

        // Rows are added in the map's key-set iteration order; the index values stored in each
        // entry are not consulted here.
        for (Integer integer : controls.keySet()) {
            key = null;
            AccessCategory controlEntry = controls.get(integer);
            key = controlEntry.getKey();
            if (key != null) {
                String lowerCaseKey = key.trim();
                // Entries with a null key or any other key are left out of the table, so the next
                // saveToConfig does not write them back.
                if (lowerCaseKey.equals("home") || lowerCaseKey.equals("web-access") || lowerCaseKey.equals("file-access") || lowerCaseKey.equals("app-access") ||
                        lowerCaseKey.equals("ica") || lowerCaseKey.equals("net-access") || lowerCaseKey.equals("post") || lowerCaseKey.equals("ssh,telnet") || lowerCaseKey.equals("rdp") || lowerCaseKey.equals("rdp2") ||
                        lowerCaseKey.equals("vnc")) {

                    String label = controlEntry.getLabel();
                    iconImage = iconsByName.get(lowerCaseKey);
                    // The label may be span-wrapped; the ApplicationEntry constructor splits it
                    // into a font size and a plain title.
                    ApplicationEntry appCtrl = new ApplicationEntry(iconImage, lowerCaseKey, label, controlEntry.getVisible());

                    applications.add(appCtrl);
                }
            }
        }

        tableEditor.showEntry(applications);
        // The enable flag is loaded after the table, independently of the rows.
        optionCheckBox.setSelected(colors.isEnabled());
    }

    /**
     * One table row: icon, known key, plain title, visibility and font size. The two generate
     * methods do nothing, so entries reach the config only through saveToConfig.
     */
    static class ApplicationEntry extends ConfigObject {
        ImageIcon icon;
        String name;
        String title;
        boolean enabled;
        /**
         * Sentinel value that saveToConfig checks to decide whether to wrap the title in a span.
         */
        String fontSize = "Default Value";

        ApplicationEntry(ImageIcon icon, String name, String title, boolean enabled) {
            this.icon = icon;
            this.name = name;
            // The title must not be null. A span title is read between its first ':', "pt'>" and the
            // last "</span>": "<span
            // style='font-size: 12pt'>Home</span>" gives fontSize "12" and title "Home".
            if (title.startsWith("<span")) {
                int sizeEnd = title.indexOf("pt'>");
                fontSize = title.substring(title.indexOf(':') + 1, sizeEnd).trim();
                this.title = title.substring(sizeEnd + 4, title.lastIndexOf("</span>"));
            } else {
                this.title = title;
            }
            this.enabled = enabled;
        }

        @Override
        public void generateDelete(Vector<ConfigSetting> thisVector) {

        }

        @Override
        public void generateDelta(ConfigObject configObject, Vector<ConfigSetting> thisVector) {

        }
    }

    /**
     * Three-column model over ApplicationEntry rows. Only Enable is editable, through a checkbox
     * editor context.
     */
    private static class ApplicationTableModel extends TableStoreModel {
        static final int COLUMN_ICON = 0;
        static final int COLUMN_TITLE = 1;
        static final int COLUMN_ENABLE = 2;

        /**
         * Shared context that getEditorContextAt returns for every column other than Enable.
         */
        private EditorContext editorContext = new EditorContext("_TableModel");

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            ApplicationEntry entry = (ApplicationEntry) getRowAt(rowIndex);
            switch (columnIndex) {
                case COLUMN_ICON:
                    return entry.icon;
                case COLUMN_TITLE:
                    return entry.title;
                case COLUMN_ENABLE:
                    return entry.enabled ? true : false;
            }

            // Reached only for a column index outside the three constants.
            return null;
        }

        ApplicationTableModel() {
            setColumnNames("Application", "Title", "Enable");
        }

        @Override
        public EditorContext getEditorContextAt(int row, int column) {

            switch (column) {
                case COLUMN_ENABLE:
                    // Gives the Enable column the checkbox editor; its edits arrive in setValueAt
                    // as Boolean values.
                    return BooleanCheckBoxCellEditor.CONTEXT;
            }
            return editorContext;
        }

        @Override
        public void setValueAt(Object value, int rowIndex, int columnIndex) {
            ApplicationEntry entry = (ApplicationEntry) getRowAt(rowIndex);
            boolean val = false;
            // Anything that is not a Boolean is ignored. Because only the Enable column is
            // editable, this writes only the enabled flag.
            if (value != null && value instanceof Boolean) {
                val = (boolean) value;
                entry.enabled = val;
            }
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return columnIndex == COLUMN_ENABLE;
        }
    }

    /**
     * Table pane that supplies ApplicationTableModel and has no entry controller. Its rows come
     * from the ChildList passed to bindEntry.
     */
    private static class ApplicationTableEditor extends MoveableTablePane {
        private ChildList applicationsList;

        ApplicationTableEditor(EnhancedTable table, JButton addButton, JButton editButton, JButton deleteButton,
                JButton moveUpButton, JButton moveDownButton, ManagerApplet applet) {
            super(new ActionButtonSet(table, addButton, editButton, deleteButton, moveUpButton, moveDownButton), applet);
        }

        @Override
        public ActionButtonSet getView() {
            return super.getView();
        }

        @Override
        protected void bindEntry(Object entry) {

            // The argument must be a ChildList, or the cast throws; the model then loads the same
            // list object.
            applicationsList = (ChildList) entry;

            ((TableStoreModel) super.tableModel).loadStore(applicationsList);
        }

        @Override
        protected VectorTableModel createTableModel() {
            return new ApplicationTableModel();
        }

        @Override
        protected EditableItem createEntryController() {
            return null;
        }
    }

    @Override
    public String[] getKeywords() {
        return new String[] { "portal", "applications", "navigation" };
    }

    @Override
    protected JComponent getPrimaryComponent() {
        // The table is the component this panel reports as primary.
        return table;
    }
}
