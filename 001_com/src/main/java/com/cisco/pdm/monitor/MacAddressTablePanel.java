/*
 * Runs the MAC address table command, parses its text output into MacEntry rows and feeds them to
 * a sortable table. doWork fills the rows vector and calls runOnEdt periodically, and
 * performAction appends only the rows the table does not yet hold. The anonymous tableModel reads
 * the same rows vector, so parser and table share one list.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.help.TableCommand;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.StatusBar;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.util.StringTokenizer;
import java.util.Vector;

public final class MacAddressTablePanel extends TableCommand {

    private MacAddressTablePanel2 view;

    private Vector rows = new Vector();

    private final String macTableCommand = "show mac-address-table";

    public MacAddressTablePanel() {
        super(new MacAddressTablePanel2());
        view = (MacAddressTablePanel2) super.getDialog();
        view.table.setModel(tableModel);
        view.table.setShowGrid(true);
        tableModel.setColumnNames(view.columnNames);
        view.table.setColumnWidths(MacAddressTablePanel2.COLUMN_WIDTHS);
        tableModel.setColumnClass(2, VectorTableModel.TEXT_CLASS);
        tableModel.setColumnClass(3, VectorTableModel.TEXT_CLASS);
    }

    public void doWork(Object obj) throws Exception {
        String output = null;
        CommandExecutor configHelper = MainFrameController.getConfigHelper();
        output = configHelper.handleWithTimeout(macTableCommand);

        if (!checkAuth(macTableCommand, output)) {
            return;
        }

        if (output.indexOf("ERROR: % Invalid input detected") != -1) {
            StandardDialog2.showMessage(DeviceContext.getMainFrame(),
                    "Error occured in executing the command.",
                    3);
            return;
        }

        int trial = 0;

        if (output.startsWith("https://")) {
            return;
        }

        StatusBar.updateProgress(3);
        StringTokenizer tok = new StringTokenizer(output, "\n");
        rows.removeAllElements();
        while (!isThreadInterrupted()
                && tok.hasMoreTokens()) {
            // Hands off to the event thread on every loop pass while fewer than 30 rows exist,
            // then whenever the count is a multiple of 30, so early rows appear quickly and later
            // ones arrive in batches.
            if ((rows.size() % 30 == 0) || rows.size() < 30) {
                runOnEdt();
            }

            String strLine = tok.nextToken();
            // A busy-session line causes a 3-second wait, a rerun of the command and a fresh
            // tokenizer. trial counts the retries 0, 1 and 2, so the fourth such line gives up
            // with a message.
            if (strLine.startsWith("Another session ")) {
                if (trial >= 3) {
                    StandardDialog2
                            .showMessage(
                                    DeviceContext.getMainFrame(),
                                    AsdmDeviceUtils.getProductName()
                                            + " is temporarily unable to contact the firewall.",
                                    3);
                    return;
                }
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e1) {
                    // Restores the interrupt flag so later checks of this thread still see the
                    // interruption.
                    Thread.currentThread().interrupt();
                    return;
                }
                trial++;
                output = configHelper.handleWithTimeout(macTableCommand);
                tok = new StringTokenizer(output, "\n");
                continue;
            }

            // Skip the header and separator lines
            strLine = strLine.trim();
            if (strLine.startsWith("interface") || (strLine.startsWith("---"))) {
                continue;
            }
            StringTokenizer token2 = new StringTokenizer(strLine);

            // Each line is read as repeating groups of vlan, MAC and type, plus a port only for
            // dynamic entries; other types keep port "-". A line with too few tokens for a group
            // makes nextToken throw NoSuchElementException.
            while (!isThreadInterrupted() && token2.hasMoreElements()) {
                MacEntry mac = new MacEntry();
                mac.vlan = token2.nextToken();
                mac.macAddress = token2.nextToken();
                mac.type = token2.nextToken();
                if (mac.type.equals("dynamic")) {
                    mac.port = token2.nextToken();
                }
                rows.addElement(mac);
            }
        }
    }

    public void performAction() {
        int tableSize = view.table.getRowCount();
        int rowsSize = rows.size();
        // Starts at the table's current row count, so each call inserts only what doWork appended
        // since the last call.
        for (int row = tableSize; row < rowsSize; row++) {
            MacEntry mac = (MacEntry) rows.elementAt(row);
            view.table.getSortableModel().insertRow(row,
                    mac);
        }
    }

    public Object getTarget() {
        return macTableCommand;
    }

    static class MacEntry {
        public String vlan = "";

        public String macAddress = "";

        public String type = "";

        public String port = "-";
    }

    /**
     * Field initializers run before the constructor body, so this model exists when the
     * constructor installs it. Columns past 3 read as an empty string.
     */
    VectorTableModel tableModel = new VectorTableModel() {
        public Object getValueAt(int row, int column) {
            MacEntry r = (MacEntry) rows.get(row);
            switch (column) {
            case 0:
                return r.vlan;
            case 1:
                return r.macAddress;
            case 2:
                return r.type;
            case 3:
                return r.port;
            }
            return "";
        }
    };

}
