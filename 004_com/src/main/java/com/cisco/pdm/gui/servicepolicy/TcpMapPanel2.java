/*
 * Lists the device's TCP maps in a grid with a two-row header and lets the user add, edit and
 * delete them. prepare() rebuilds the table from the TcpMap registry in the device service config.
 * The buttons, and grid events carrying a row number, lead to a shared editor dialog or to
 * deletion. Both update the registry first and then the grid through storeMap/fillRow, and each
 * change enables the ChangeApplier primary button that prepare() disables. The queue-size column
 * exists only when isDetectedAsa() is true, and both initColumns and fillRow drop it otherwise.
 */
package com.cisco.pdm.gui.servicepolicy;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.UiConstants;
import com.cisco.pdm.pdmdata.gtpmap.MapRegistry;
import com.cisco.pdm.pdmdata.gtpmap.TcpMap;
import com.cisco.pdm.pdmdata.gtpmap.TcpOptionsRange;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

import tea.set.SuperGrid;

public class TcpMapPanel2 extends ChangeApplier implements ActionListener,
    ItemListener {

    private TcpMapListPanel view = new TcpMapListPanel();
    private TcpMapPanel editor;

    // Table columns
    private static int columnCounter = 0;
    /**
     * Indexes are assigned in declaration order by the static counter, giving NAME 0 through
     * QUEUE_LIMIT 13 and COLUMN_COUNT 14. This order must match the headers and width arrays, and
     * the queue column must stay last so cols-- removes only it.
     */
    private static final int COLUMN_NAME = columnCounter++;
    private static final int COLUMN_URGENT = columnCounter++;
    private static final int COLUMN_WINDOW_VARIATION = columnCounter++;
    private static final int COLUMN_SYN_DATA = columnCounter++;
    private static final int COLUMN_TTL = columnCounter++;
    private static final int COLUMN_EXCEED_MSS = columnCounter++;
    private static final int COLUMN_CHECK_RETRANS = columnCounter++;
    private static final int COLUMN_CHECKSUM = columnCounter++;
    private static final int COLUMN_RESERVED = columnCounter++;
    private static final int COLUMN_SELECTIVE_ACK = columnCounter++;
    private static final int COLUMN_TIMESTAMP = columnCounter++;
    private static final int COLUMN_WINDOW_SCALE = columnCounter++;
    private static final int COLUMN_OPTIONS = columnCounter++;
    private static final int COLUMN_QUEUE_LIMIT = columnCounter++;
    private static final int COLUMN_COUNT = columnCounter;

    /**
     * fillRow and storeMap compare against ADD_MODE, so prepare() passes ADD_MODE to insert each
     * row instead of overwriting one.
     */
    private static boolean ADD_MODE = false;
    private static boolean EDIT_MODE = true;

    public TcpMapPanel2(BasePanel2 panel) {
        super(panel);
        addListeners();
    }

    private void addListeners() {
        view.editButton.addActionListener(this);
        view.deleteButton.addActionListener(this);
        view.addButton.addActionListener(this);

        view.tableGrid.addActionListener(this);
        view.tableGrid.addItemListener(this);

        initColumns();
    }

    /**
     * Spans come from the headers table. A top label with no bottom label spans both header rows,
     * and a top label followed by null top labels spans those columns. For example, TCP Options at
     * index 9 is followed by nulls at 10 to 12, so it spans 4 columns in row 0 while each column
     * keeps its own row-1 label; Map Name spans 2 rows.
     */
    private void initColumns() {
        SuperGrid grid = view.tableGrid;

        int cols = COLUMN_COUNT;
        // Queue limit column is shown only for ASA
        if (!FirewallConfig.isDetectedAsa()) {
            cols--;
        }

        // Auto-repaint stays off during setup and is restored after a single explicit repaint.
        grid.setAutoRepaint(false);
        grid.setColCount(cols);
        grid.setAbsolute(3);
        grid.setResizable(1);
        grid.setReorderable(0);
        grid.setRowSelectable(true);
        grid.setHeaderSort(false);
        grid.setHeaderRowCount(2);
        grid.setMenuIndicator(false);
        grid.setGridRowHeight(28);
        grid.setGridMinRowHeight(28);
        grid.setFont(UiConstants.standardFont);

        String[][] headers = {
            {"Map Name",              null},
            {"Urgent Flag",           null},
            {"Window Variation",      null},
            {"SYN Data",              null},
            {"TTL Evasion\nProtection", null},
            {"Exceed MSS",            null},
            {"Check\nRetransmission", null},
            {"Verify\nChecksum",      null},
            {"Reserved Bits",         null},

            {"TCP Options",           "Selective Ack"},
            {null,                    "Time Stamp"},
            {null,                    "Window Scale"},
            {null,                    "Range"},

            {"Queue Size",            null}

        };

        int[] width = {
            130, 80, 110, 70, 80, 80, 100, 80,
            90, 90, 90, 90, 120,
            80
        };


        int row0 = grid.headerRow(0);
        int row1 = grid.headerRow(1);

        for (int i = 0; i < cols; i++) {
            grid.setColWidth(i, width[i]);
            int nRowsSpan = headers[i][0] != null ? 
                (headers[i][1] == null ? 2 : 1) : 1;
            int nColsSpan = 1;
            if (headers[i][0] != null) {
                for (int j = 1; i + j < cols && headers[i + j][0] == null;
                        j++) {
                    nColsSpan++;
                }
            }

            if (nRowsSpan > 1 || nColsSpan > 1) {
                grid.setSpanning(row0, i, nRowsSpan, nColsSpan);
            }

            if (headers[i][0] != null) {
                grid.setHeader(row0, i, headers[i][0]);
            }

            if (headers[i][1] != null) {
                grid.setHeader(row1, i, headers[i][1]);
            }
        }

        // Header rows get the font height plus 8 pixels, e.g. a 16-pixel font gives 24.
        int rowHeight = grid.getFontMetrics(UiConstants.standardFont).getHeight() + 8;

        grid.setRowHeight(row0, rowHeight);
        grid.setRowHeight(row1, rowHeight);
        grid.repaint();
        grid.setAutoRepaint(true);

    }

    public java.awt.Panel getView() {
        return view;
    }

    public boolean isBusy() {
        return true;
    }

    public void reset() {
    }

    public String getHelpTopic() {
        return "tcp_maps";
    }

    /**
     * Clears the grid and refills it in the registry's enumeration order, selecting the first row
     * when any map exists. The primary button is disabled because the table now matches the
     * configuration.
     */
    public void prepare() {
        Enumeration e = AppContext.getDevice().getServiceConfig().getTcpMaps().valueEnumerator();
        int i = 0;
        view.tableGrid.setRowCount(0);
        while (e.hasMoreElements()) {
            fillRow(i, (TcpMap) e.nextElement(), ADD_MODE);
            i++;
        }
        if (i > 0) {
            view.tableGrid.selectRow(0);
        }

        updateButtons();
        getPrimaryButton().setEnabled(false);
        view.addButton.requestFocus();
    }

    public void itemStateChanged(ItemEvent event) {
        if (event.getSource() == view.tableGrid) {
            updateButtons();
        }
    }

    public void actionPerformed(ActionEvent event) {
        Object source = event.getSource();

        if (source == view.addButton) {
            addMap();
        }
        else
        if (source == view.editButton) {
            editMap();
        }
        else
        if (source == view.deleteButton) {
            deleteMap();
        }
        else
        if (source == view.tableGrid) {
            // Grid actions are handled only as ActionObjectEvents whose object is the row number;
            // that row is selected first so editMap reads the right map.
            if (event instanceof tea.set.ActionObjectEvent) {
                int row = ((Integer)((tea.set.ActionObjectEvent)event).getObject()).intValue();
                view.tableGrid.selectRow(row);
                editMap();
            }
        }
    }

    private void addMap() {
        showEditor(ADD_MODE);
    }

    private void editMap() {
        showEditor(EDIT_MODE);
    }

    /**
     * The editor panel is created on first use and reused. Edit mode loads the selected row's map,
     * and add mode loads null. Cancel changes nothing. After OK, an add always registers the new
     * map, but an edit registers it only when it differs from the old one by equals, and only a
     * registered change refreshes the grid and enables the primary button.
     */
    private void showEditor(boolean isEdit) {
        String title;
        TcpMap map = null;
        Object userObj = "";

        if (editor == null) {
            editor = new TcpMapPanel();
        }

        if (EDIT_MODE == isEdit) {
            title = "Edit TCP Map";

            // The edit button is enabled only while a row is selected (see updateButtons), so this
            // row's user object is the map stored by fillRow.
            map = (TcpMap)view.tableGrid.getRowUserObject(view.tableGrid.getSelectedRow());
        }
        else {
            title = "Add TCP Map";
        }

        editor.loadMap(map);
        if(FrameDialog.showDialog(view, title, true,
            editor.getForm(), "OK", "Cancel", "Help", editor,
            getHelpTopic()) == FrameDialog.RESULT_OK) {
            boolean changed = false;
            TcpMap newMap = editor.getMapConfig();

            MapRegistry dmpRepository = AppContext.getDevice().getServiceConfig().getTcpMaps();

            if (ADD_MODE == isEdit) {
                dmpRepository.addMap(newMap);
                changed = true;
            }
            else {
                if (!map.equals(newMap)) {
                    dmpRepository.addMap(newMap);
                    changed = true;
                }
            }

            if (changed) {
                storeMap(newMap, isEdit);
                getPrimaryButton().setEnabled(true);
            }
        }
    }

    /**
     * Nothing happens without a selection or when the user declines the confirmation. The map is
     * removed from the registry by the trimmed text of its name cell before its row is deleted.
     */
    private void deleteMap() {
        int row = view.tableGrid.getSelectedRow();
        if (row >= 0) {
            String mapName = ((String) view.tableGrid.getObject(view.tableGrid.getSelectedRow(), COLUMN_NAME)).trim();
            if (!FeatureFlags.confirmObjectDeletion(15, mapName, "TCP Map")) {
                return;
            }
            AppContext.getDevice().getServiceConfig().getTcpMaps().remove2(mapName);
            getPrimaryButton().setEnabled(true);

            // Update table
            view.tableGrid.removeRow(row, 1);
            int rowCount = view.tableGrid.getRowCount();
            // Selection stays at the same index, or moves up one when the last row was removed:
            // deleting row 4 of 5 leaves 4 rows and selects row 3, and deleting the only row
            // selects nothing.
            if (rowCount < row + 1) {
                row--;
            }
            if (row >= 0) {
                view.tableGrid.selectRow(row);
            }

            updateButtons();
        }
    }

    /**
     * With isAdd equal to ADD_MODE, a new row is inserted at row and its alignments are set;
     * otherwise the existing row is overwritten in place. Name and options cells keep their
     * default alignment, queue size gets 4 and the rest get 2.
     */
    private void fillRow(int row, TcpMap map, boolean isAdd) {
        String s = null;
        SuperGrid grid = view.tableGrid;

        if (isAdd == ADD_MODE) {
            // insert it
            grid.insertRow(row, 1);

            int cols = COLUMN_COUNT;
            // Queue limit column is shown only for ASA
            if (!FirewallConfig.isDetectedAsa()) {
                cols--;
            }

            for (int i = 0; i < cols; i++) {
                if (i == COLUMN_NAME
                        || i == COLUMN_OPTIONS
                       ) {
                    continue;
                }
                if (FirewallConfig.isDetectedAsa()
                        && i == COLUMN_QUEUE_LIMIT) {
                    grid.setAlignment(row, i, 4);
                }
                else {
                    grid.setAlignment(row, i, 2);
                }
            }
        }

        // The TcpMap itself is kept as the row user object, which showEditor reads back for
        // editing.
        grid.setRowUserObject(row, map);
        grid.setObject(row, COLUMN_NAME, map.getName());

        grid.setObject(row, COLUMN_URGENT, map.getUrgentFlag());

        grid.setObject(row, COLUMN_WINDOW_VARIATION,
            map.getWindowVariation());

        grid.setObject(row, COLUMN_SYN_DATA,
            map.getSynData());

        s = map.getTtlEvasionProtection() ? "Enable" : "Disable";
        grid.setObject(row, COLUMN_TTL, s);

        grid.setObject(row, COLUMN_EXCEED_MSS,
            map.getExceedMss());

        s = map.getCheckRetransmission() ? "Yes" : "No";
        grid.setObject(row, COLUMN_CHECK_RETRANS, s);

        s = map.getChecksumVerification() ? "Yes" : "No";
        grid.setObject(row, COLUMN_CHECKSUM, s);

        grid.setObject(row, COLUMN_RESERVED,
            map.getReservedBits());

        grid.setObject(row, COLUMN_SELECTIVE_ACK,
            map.getSelectiveAck());
        grid.setObject(row, COLUMN_TIMESTAMP,
            map.getTimestamp());
        grid.setObject(row, COLUMN_WINDOW_SCALE,
            map.getWindowScale());

        // Each option range becomes one line of the options cell; with none, the cell shows a
        // placeholder.
        Enumeration eo = map.valueEnumerator();
        StringBuffer buf = new StringBuffer();
        int no = 0;
        while (eo.hasMoreElements()) {
            TcpOptionsRange option = (TcpOptionsRange) eo.nextElement();
            buf.append(option.getOption() + " " +
                option.getStartPort() + " to " +
                option.getEndPort() + "\n");
            no++;
        }
        if (0 == no) {
            buf.append("-- Clear All --");
        }

        grid.setObject(row, COLUMN_OPTIONS, buf.toString());
        // Row height scales with the line count, e.g. 3 ranges with a 15-pixel font give
        // 3*(15+5)=60 pixels, and zero ranges still get one line's height.
        grid.setRowHeight(row, Math.max(no, 1) *
            (grid.getFontMetrics(UiConstants.standardFont).getHeight() + 5));

            // Set queue limit only for ASA
            if (FirewallConfig.isDetectedAsa()) {
                grid.setObject(row, COLUMN_QUEUE_LIMIT,
                    Integer.toString(map.getQueueLimit()));
            }
    }

    /**
     * New maps are appended after the last row and selected; edits overwrite the selected row,
     * which is the one showEditor took the old map from.
     */
    private void storeMap(TcpMap map, boolean isEdit) {
        int row = -1;

        if (isEdit == ADD_MODE) {
            // Update table
            row = view.tableGrid.getRowCount();
            fillRow(row, map, isEdit);
            view.tableGrid.selectRow(row);
            updateButtons();
        }
        else {
            fillRow(view.tableGrid.getSelectedRow(), map, isEdit);
        }
    }

    /**
     * Edit and delete are enabled only while a row is selected, since getSelectedRow() gives -1
     * otherwise.
     */
    private void updateButtons() {
        int row = view.tableGrid.getSelectedRow();
        view.deleteButton.setEnabled((row != -1));
        view.editButton.setEnabled((row != -1));
    }
}
