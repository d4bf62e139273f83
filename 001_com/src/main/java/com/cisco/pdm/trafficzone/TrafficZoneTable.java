package com.cisco.pdm.trafficzone;

import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableContextMenu;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.pdm.panel.SelectionHelper;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.zone.Zone;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JTable;

/**
 * This is an editor panel that presents a table of the zones.
 */
public class TrafficZoneTable extends BaseTablePane {
    /**
     * root table model inner class.
     */
    private class ZoneTableModel extends BoundTableModel {

        private static final String ZONE_NAME_HEADER = "Traffic Zone Name";

        private static final String INTERFACES_HEADER = "Interfaces";

        private static final int COL_NAME = 0;

        private static final int COL_INTERFACES = 1;

        /**
         * Here's where we define the table header names and classes.
         */
        ZoneTableModel() {
            super();
            setColumnNames(ZONE_NAME_HEADER, INTERFACES_HEADER);
            setColumnClass(COL_NAME, String.class);
            setColumnClass(COL_INTERFACES, String.class);            
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            Zone zone = (Zone) getRowAt(rowIndex);
            switch(columnIndex) {
            case COL_NAME:
                return zone.getName();
            case COL_INTERFACES:
                // With no device this case falls through to default and returns an empty string.
                // Otherwise it lists the nameif of every interface in the zone, joined with "; ",
                // for example "inside; dmz".
                if (MainFrameController.currentDevice() != null) {
                    FirewallInterface[] intfs = MainFrameController.currentDevice().getInterfaces();
                    StringBuilder intfsString = new StringBuilder();
                    boolean firstInterface = true;

                    String zoneName = zone.getName();
                    for (FirewallInterface intf : intfs) {
                        if (intf.getZoneName().equals(zoneName)) {
                            String nameif = intf.getNameIf();
                            intfsString.append((firstInterface) ? nameif : "; " + nameif);
                            firstInterface = false;
                        }
                    }
                    return intfsString.toString();
                }
            default:
                return "";
            }
        }
    }

    /**
     * Column widths.
     */
    private static final int[] COLUMN_WIDTHS = { 150, 300 };

    /**
     * Maximum number of traffic zones.
     */
    private static final int MAX_ZONES = 256;

    /**
     * Construct a new zone table panel.
     * @param tabPage     parent tab page
     * @param context     ref to the container window
     * @param assignedButtons  set of buttons available.
     */
    public TrafficZoneTable(TabPage tabPage, ManagerApplet context,
            ToolbarButtons assignedButtons) {
        super(tabPage, context, assignedButtons);
        
        // tweak table widths
        getTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        getTable().setColumnAutoResizable(true);
        getTable().setColumnWidths(COLUMN_WIDTHS);
        installPopupMenu(new TableContextMenu(this));

        // Needs a device and a ZoneListPanel container, because the container is cast below.
        updateThreatDetectionState(false);
    }

    /**
     * Threat detection counts as enabled when any interface has a non-zero ASR group. In that case
     * the note row is shown and the table and Add button are disabled.
     */
    private void updateThreatDetectionState(boolean updateContainer) {
        boolean isThreatDetectionEnabled = false;
        FirewallInterface intfs[] = MainFrameController.currentDevice().getAllInterfaces();
        for (FirewallInterface intf : intfs) {
            if (intf.getAsrGroup() != 0) {
                isThreatDetectionEnabled = true;
                break;
            }
        }
        
        if (!isThreatDetectionEnabled) {
            ExtendedFormBuilder.setRowVisible(((ZoneListPanel) container).noteBuilder.getPanel(), false);
        } else {
            ExtendedFormBuilder.setRowVisible(((ZoneListPanel) container).noteBuilder.getPanel(), true);
            FormValidator.setEnabledRecursively(table, false);
            FormValidator.setEnabledRecursively(
                    ((ZoneListPanel) container).getAddButton(), 
                    false);
        }
    }

    /**
     * The table model for this panel.
     * @return  an interface implementation suitable for the root table.
     */
    @Override
    protected BoundTableModel createBoundModel() {
        return new ZoneTableModel();
    }

    /**
     * Grab and return underlying zone list.
     * @return the collection of zones.
     */
    @Override
    protected KeyedCollection<Zone> getModelData() {
        return MainFrameController.currentDevice().getListener();
    }

    /**
     * Create a new editor instance for adding a new
     * zone.
     * @return an editor
     */
    @Override
    protected EditableItem createEntryController() {
        return new ZoneEditor(context);
    }

    /**
     * to guide online help.
     * @return  a key to help with help.
     */
    public String getLookupKey() {
        return "ae_zones";
    }

    /**
     * Delete this zone. If zone is associated with any interface then
     * we remove interface-zone associations and set Status = modified
     * on those interfaces.
     */
    @Override
    public void deleteEntry() {
        int index = getTable().getSelectedRow();
        // -1 means no row is selected.
        if (index == -1) {
            return;
        }
        Object value = table.getModel().getValueAt(index, 0);
        String zname = (String) value;

        // Before deleting zone make sure to remove its associations from
        // the interfaces.
        FirewallInterface intfs[] = MainFrameController.currentDevice().getInterfaces();
        for (FirewallInterface intf : intfs) {
            String intfZone = intf.getZoneName();
            if (intfZone.equals(zname)) {
                intf.setZoneName("");
                // set modified flag here.
                intf.setModified();
            }
        }
        
        
        super.deleteEntry();
    }

    /**
     * Intercept add zone if already at max.
     */
    @Override
    public void addEntry() {
        // The message text repeats 256 and must stay equal to MAX_ZONES.
        if (table.getModel().getRowCount() == MAX_ZONES) {
            StandardDialog2.showMessage(container,
                "A maximum of 256 zones are allowed.",
                2);
        } else {
            super.addEntry();
        }
    }

    /**
     * @param context   dialog parent
     * @param defaultZoneName   starting zone name, may be null.
     * @return  name of zone chosen by the user
     */
    public static String chooseZoneName(ManagerApplet context, String defaultZoneName) {
        // Passes a new ZoneListPanel because the constructor casts the container to that type.
        TrafficZoneTable zPanel = new TrafficZoneTable(null, context, new ZoneListPanel());
        zPanel.onOpen();
        zPanel.selectZone(defaultZoneName);
        SelectionHelper helper = new SelectionHelper(zPanel, zPanel.table,
                "<tbd>");
        int code = FrameDialog.showDialog("Configure Traffic Zone", helper
                .getContainer(), helper);
        // Returns the default name unless the dialog returns 1 and a key is selected. Only the
        // text before the first space is kept, so "zone1 x" gives "zone1".
        String zName = defaultZoneName;
        if (code == FrameDialog.RESULT_OK) {
            helper.prepare();
            String key = helper.getSelectedKey();
            if (key != null) {
                String[] parts = key.split(" ");
                zName = parts[0];
            }
        }
        return zName;
    }

    public void selectZone(String defaultZoneName) {
        // Selects the first row whose name equals the argument. A null name matches no row, so
        // nothing is selected.
        for (int i = 0; i < table.getRowCount(); i++) {
            if (table.getValueAt(i, 0).equals(defaultZoneName)) {
                table.selectRow(i);
                break;
            }
        }
    }
}

