/*
 * Drives the OSPF area table: it owns an AreaListPanel, configures its grid, loads one row per
 * area of every OSPF process, and handles Add, Edit and Delete. Each row maps back to its
 * AreaConfig through the process-id and area-id cell texts, looked up in the device's OSPF
 * manager. Add and Edit go through a modal area dialog, while Delete goes through a confirmation
 * and removes the area from its process. Each of these may enable the inherited primary button.
 * itemStateChanged sets Edit and Delete from the grid selection.
 */
package com.cisco.pdm.gui.ospf;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.UiConstants;
import com.cisco.pdm.pdmdata.ospf.AreaNetwork;
import com.cisco.pdm.pdmdata.ospf.AreaConfig;
import com.cisco.pdm.pdmdata.ospf.OspfProcess;
import com.cisco.pdm.cli.CliContext;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import tea.set.ActionObjectEvent;

public final class OspfAreaPanel extends ChangeApplier implements ActionListener, ItemListener {

    public AreaListPanel areaListPanel;
    /**
     * Cached on the first fillRow call and reused for every later row-height calculation.
     */
    private FontMetrics rowFontMetrics;

    public OspfAreaPanel(BasePanel2 pPanel) {
        super(pPanel);
        // The view must exist before initListeners, which configures its grid and attaches this
        // object to its widgets.
        areaListPanel = new AreaListPanel();

        initListeners();
    }

    protected void initListeners() {
        configureTable();
        areaListPanel.areaGrid.addItemListener(this);

        // button listeners
        areaListPanel.addButton.addActionListener(this);
        areaListPanel.editButton.addActionListener(this);
        areaListPanel.deleteButton.addActionListener(this);
    }

    public Panel getView() {
        return areaListPanel;
    }

    void configureTable() {
        areaListPanel.areaGrid.setColCount(columnCount);
        areaListPanel.areaGrid.addActionListener(this);

        areaListPanel.areaGrid.setAbsolute(3);
        areaListPanel.areaGrid.setResizable(1);
        areaListPanel.areaGrid.setReorderable(0);
        areaListPanel.areaGrid.setRowSelectable(true);
        areaListPanel.areaGrid.setAutoWrap(true);
        areaListPanel.areaGrid.setHeaderSort(true);

        // The loop runs to columnCount, so columnTitles and columnWidths must each hold that many
        // entries, in COL_ constant order.
        int lI = 0;

        while (lI < columnCount) {
            areaListPanel.areaGrid.setColWidth(lI, columnWidths[lI]);
            areaListPanel.areaGrid.setAlignment(-1, lI, 18);
            areaListPanel.areaGrid.setColHeader(lI, columnTitles[lI]);
            lI++;
        }

        // Process and cost cells hold Integer.toString text, and area IDs may be numbers or
        // addresses, so these columns get their own comparers for header sorting.
        areaListPanel.areaGrid.setComparer(COL_PROCESS, com.cisco.dmcommon.util.ComponentUtils.versionComparator);
        areaListPanel.areaGrid.setComparer(COL_AREA_ID, com.cisco.dmcommon.util.ComponentUtils.numericOrAddressComparator);
        areaListPanel.areaGrid.setComparer(COL_COST, com.cisco.dmcommon.util.ComponentUtils.versionComparator);

    }

    /**
     * Clears the grid and appends one row per AreaConfig from getInterfaces for each process, in
     * process order. The running count serves as both the insert position and the fillRow index.
     * The first row is selected if any exist, and itemStateChanged is called directly so the
     * buttons match even an empty grid.
     */
    public void prepare() {
        // rebuild the table with the areas of every OSPF process
        OspfProcess[] proc = AppContext.getDevice().getReferences().getOspfManager().getProcesses();
        AreaConfig lItems[];
        areaListPanel.areaGrid.setRowCount(0);
        int count = 0;
        int p, l;

        for (p = 0; p < proc.length; p++) {
            lItems = proc[p].getInterfaces();

            for (l = 0; l < lItems.length; l++) {
                areaListPanel.areaGrid.insertRow(count, 1);
                fillRow(lItems[l], count);
                count++;
            }
        }

        if (count > 0) {
            areaListPanel.areaGrid.selectRow(0);
        }
        itemStateChanged(null);
    }

    /**
     * Returns null when no row is selected. Otherwise the process cell text is the key into the
     * OSPF manager and the area-ID cell finds the area within it, so both cells must hold exactly
     * what fillRow wrote.
     */
    private AreaConfig getSelectedArea() {
        int index = areaListPanel.areaGrid.getSelectedRow();

        if (-1 == index) {
            return null;
        }

        String processName = (String)areaListPanel.areaGrid.getObject(index, COL_PROCESS);
        String areaID = (String)areaListPanel.areaGrid.getObject(index, COL_AREA_ID);

        OspfProcess ospfProcess = (OspfProcess)AppContext.getDevice().getReferences().getOspfManager().get(
                processName);

        return ospfProcess.getInterface(areaID);
    }

    protected void updateRow(Object obj, int row) {
        if (!(obj instanceof AreaConfig)) {
            return;
        }

        AreaConfig lArea = (AreaConfig)obj;

        fillRow(lArea, row);
    }

    void fillRow(AreaConfig lArea, int row) {

        areaListPanel.areaGrid.setAlignment(row, COL_PROCESS, 12);
        areaListPanel.areaGrid.setObject(row, COL_PROCESS,
                Integer.toString(lArea.getProcessId()));

        areaListPanel.areaGrid.setAlignment(row, COL_AREA_ID, 12);
        areaListPanel.areaGrid.setObject(row, COL_AREA_ID, lArea.getAreaId());

        areaListPanel.areaGrid.setAlignment(row, COL_AREA_TYPE, 10);
        areaListPanel.areaGrid.setObject(row, COL_AREA_TYPE, describeAreaType(lArea));

        areaListPanel.areaGrid.setAlignment(row, COL_NETWORKS, 9);

        areaListPanel.areaGrid
                .setObject(row, COL_NETWORKS, formatNetworks(lArea.getNetworks()));

        areaListPanel.areaGrid.setAlignment(row, COL_AUTHENTICATION, 10);
        areaListPanel.areaGrid.setObject(row, COL_AUTHENTICATION,
                describeAuthentication(lArea.getAuthType()));

        areaListPanel.areaGrid.setAlignment(row, COL_OPTIONS, 9);
        areaListPanel.areaGrid.setObject(row, COL_OPTIONS, formatOptions(lArea));

        areaListPanel.areaGrid.setAlignment(row, COL_COST, 12);
        areaListPanel.areaGrid.setObject(row, COL_COST, Integer.toString(lArea
                .getDefaultCost()));

        areaListPanel.areaGrid.setGap(row, -99,
                new Insets(0, 2, 0, 1));

        // Adjust the row height
        if (rowFontMetrics == null) {
            Font rowFont = areaListPanel.areaGrid.getFont();

            if (rowFont == null) {
                rowFont = UiConstants.standardFont;
            }

            rowFontMetrics = areaListPanel.areaGrid.getFontMetrics(rowFont);
        }

        // The row must fit the taller of the networks cell (one line per network) and the options
        // cell (counted by newlines). Example: three networks and an NSSA with default information
        // originated (four option lines) give max(3, 4, 1) = 4, so a 15-pixel font makes the row 5
        // + 4 * 15 = 65 pixels. A normal area with no networks still gets one line.
        int multicastBrs =
                FirewallUtils.countChar(formatOptions(lArea), '\n');

        int maxLinesPerRow = Math.max(Math.max(lArea.getNetworkCount(), multicastBrs), 1); // >=1

        areaListPanel.areaGrid.setRowHeight(row, 5 + maxLinesPerRow * rowFontMetrics.getHeight());

    }

    /**
     * A stub area gets one summary line. A non-stub NSSA gets redistribution, summary and
     * default-info lines, plus a metric and type line when default information is originated. Any
     * other area gets an empty string. Each "yes" means the matching no- flag is clear.
     */
    private String formatOptions(AreaConfig area) {
        String lValue = "";

        if (area.isStub()) {
            lValue += "summary = " + ((!area.isNoSummary()) ? "yes" : "no") + "\n";
        } else if (area.isNssa()) {

            lValue +=
                    "redistribution = " + ((!area.isNoRedistribution()) ? "yes" : "no")
                            + "\n";

            lValue += "summary = " + ((!area.isNoSummary()) ? "yes" : "no") + "\n";

            lValue +=
                    "default info = " + (area.isDefaultInformationOriginate() ? "yes" : "no")
                            + "\n";

            if (area.isDefaultInformationOriginate()) {
                lValue += "metric value = " + area.getDefaultMetric();

                lValue += " type = " + area.getMetricType() + "\n";
            }
        }

        return lValue;
    }

    /**
     * Produces one "address / netmask" line per network, each ending in a newline; an empty array
     * gives an empty string.
     */
    private String formatNetworks(AreaNetwork[] aList) {
        String lValue = "";

        for (int i = 0; i < aList.length; i++) {
            lValue +=
                    aList[i].getAddress().toString() + " / " + aList[i].getNetmask()
                            + "\n";
        }

        return lValue;
    }

    /**
     * Each COL_ constant takes the next counter value at class initialization, giving 0 through 6
     * in declaration order and leaving the counter at 7. Reordering the constants moves columns,
     * so columnTitles and columnWidths must follow the same order.
     */
    static int columnIndex = 0;

    public static final int COL_PROCESS = columnIndex++;
    public static final int COL_AREA_ID = columnIndex++;
    public static final int COL_AREA_TYPE = columnIndex++;
    public static final int COL_NETWORKS = columnIndex++;
    public static final int COL_AUTHENTICATION = columnIndex++;
    public static final int COL_OPTIONS = columnIndex++;
    public static final int COL_COST = columnIndex++;

    /**
     * The counter is read per instance, after all seven constants are assigned, so this is 7.
     */
    private final int columnCount = columnIndex;

    static final String[] columnTitles = {
      "OSPF Process",
      "Area ID",
      "Area Type",
      "Networks",
      "Authentication",
      "Options",
      "Cost"
    };

    static final int[] columnWidths = {
      90,
      90,
      75,
      160,
      90,
      130,
      60
    };

    private String describeAreaType(AreaConfig area) {
        String lValue = "Normal";

        // NSSA is checked before Stub
        if (area.isNssa()) {
            lValue = "NSSA";
        } else if (area.isStub()) {
            lValue = "Stub";
        }

        return lValue;
    }

    private String describeAuthentication(int auth) {
        // Maps code 2 to MD5, 3 to None and 1 to Password; any other code yields an empty cell.
        String lValue = "";

        if (auth == 2) {
            lValue = "MD5";
        } else if (auth == 3) {
            lValue = "None";
        } else if (auth == 1) {
            lValue = "Password";
        }

        return lValue;
    }

    @Override
    public void reset() {
    }

    // Implementation of ActionListener

    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();

        if (source == areaListPanel.addButton) {
            addArea();
        } else if (source == areaListPanel.editButton
                || source == areaListPanel.areaGrid) {

            /*
             * a grid action event carries the row to select
             */
            if (e instanceof ActionObjectEvent) {
                // A grid action event carries the row index as an Integer, and selecting that row
                // first makes editArea act on it.
                ActionObjectEvent gridEvent = (ActionObjectEvent)e;
                Integer index = (Integer)gridEvent.getObject();
                areaListPanel.areaGrid.selectRow(index.intValue());
            }

            editArea();
        } else if (source == areaListPanel.deleteButton) {
            deleteArea();
        }
    }

    private void addArea() {

        // no processes running, don't allow operation
        if (0 == AppContext.getDevice().getReferences().getOspfManager().size()) {
            // With no OSPF process configured there is nowhere to add an area, so an error is
            // shown instead of the dialog.
            PromptDialog.displayTitledMessage(com.cisco.pdm.gui.AppContext.instance, "ERROR",
                    "OSPF is not enabled on this device. Please enable at least one OSPF"
                            + " Process from 'Process Instances'.",
                    2);
            return;
        }

        // rip enabled, don't allow operation
        if (OspfTabPanel.isRipActive()) {
            OspfTabPanel.showRipConflict(areaListPanel);
            return;
        }

        AreaConfig lArea = showAreaDialog(null);

        if (null == lArea) {
            return;
        }

        // The new area is appended at index equal to the current row count, so it becomes the last
        // row, and is then selected.
        int lRow = areaListPanel.areaGrid.getRowCount();
        areaListPanel.areaGrid.insertRow(lRow, 1);
        fillRow(lArea, lRow);
        areaListPanel.areaGrid.selectRow(lRow); // item selection of new
                                                // entry
    }

    private void editArea() {

        int index = areaListPanel.areaGrid.getSelectedRow();

        if (index == -1) {
            return;
        }

        // rip enabled, don't allow operation
        if (OspfTabPanel.isRipActive()) {
            OspfTabPanel.showRipConflict(areaListPanel);
            return;
        }

        // The selected area opens the dialog in edit mode, and on OK its row is refilled in place
        // from that area.
        AreaConfig old = getSelectedArea();
        AreaConfig lArea = showAreaDialog(old);

        if (null == lArea) {
            return;
        }

        fillRow(old, index);
    }

    private void deleteArea() {

        int index = areaListPanel.areaGrid.getSelectedRow();
        AreaConfig area = getSelectedArea();

        // area == null - nothing todo
        if (null == area) {
            return;
        }

        // Security Prompt
        if (!confirmDelete(area.getProcessId(), area)) {
            return;
        }

        // Removes the area from the process found by the area's own process id, and only then
        // removes its grid row.
        AppContext.getDevice().getReferences().getOspfManager().getProcessById(area.getProcessId()).removeInterface(area);

        areaListPanel.areaGrid.removeRow(index, 1);

        // If the deleted row was the last one, the previous row is selected instead. Example:
        // deleting row 2 of 3 leaves 2 rows, and 2 < 3, so row 1 is selected. Deleting the only
        // row gives -1, so nothing is selected.
        if (areaListPanel.areaGrid.getRowCount() < index + 1) {
            index--;
        }

        if (index >= 0) {
            areaListPanel.areaGrid.selectRow(index);
        }

        // A deletion is always a pending change, so the primary button is enabled unconditionally.
        this.getPrimaryButton().setEnabled(true);
        itemStateChanged(null);
    }

    private AreaConfig showAreaDialog(AreaConfig area) {
        OspfAreaAddHandler handler = new OspfAreaAddHandler(area);

        AreaConfig lArea = null;

        int rc =
                FrameDialog.showDefaultDialogNoParentNoHelp(area == null ? "Add OSPF Area" : "Edit OSPF Area",
                        handler.getPanel(), handler);

        if (rc == FrameDialog.RESULT_OK) {
            lArea = handler.getArea();
        }

        // This only ever switches the button on. A disabled button is enabled when the dialog
        // returned a modified area, and an enabled one is left alone.
        if (!getPrimaryButton().isEnabled()) {
            getPrimaryButton().setEnabled(lArea != null && lArea.isModified());
        }

        return lArea;
    }

    // Implementation of ItemListener

    public void itemStateChanged(ItemEvent e) {
        // The event argument is ignored, which is why callers pass null. Both buttons are enabled
        // exactly when a row is selected.
        int selectedRow = areaListPanel.areaGrid.getSelectedRow();
        areaListPanel.editButton.setEnabled(selectedRow != -1);
        areaListPanel.deleteButton.setEnabled(selectedRow != -1);
    }

    @Override
    public boolean isBusy() {
        return true;
    }

    private boolean confirmDelete(int processId, AreaConfig area) {

        // Deleting the backbone area adds a virtual-link warning to the message. Only RESULT_OK
        // returns true, so any other way of closing the prompt cancels the delete.
        String intro =
                "You are going to remove the OSPF Area " + area.getAreaId()
                        + " (within OSPF Process " + processId + " )" +
                        " and all the properties associated with OSPF area "
                        + area.getAreaId() + " , like area networks, virtual links etc by"
                        + " removing this entry.\n\n";

        String backboneWarning = "";

        String enquiry = "Are you sure?";

        if (area.isBackbone()) {
            backboneWarning =
                    "You are going to delete the backbone area, this will "
                            + "remove virtual links within all areas of the OSPF process."
                            + "\n\n ";
        }

        int rc =
                FrameDialog.showLevelMessageWithButtons(CliContext.getFrame(),
                        "Delete OSPF Area", intro + backboneWarning + enquiry,
                        1, "Yes", "No", null, null, null);

        if (rc != FrameDialog.RESULT_OK) {
            return false;
        }

        return true;
    }

}
