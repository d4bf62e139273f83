/*
 * Runs "show eigrp neighbor" and turns each neighbor line of the reply into an EigrpNeighborEntry
 * of eight fields, after the leading index token is skipped. The entries are listed in an
 * eight-column table. doWork skips header, error and blank lines and retries when the device
 * reports another session; performAction copies entries past the current row count into the table
 * model. The clear button is wired only with a 15-second poll interval and a writable
 * configuration, and it sends "clear eigrp neighbors".
 */
package com.cisco.pdm.monitor;

import com.cisco.dnd.RowDataProvider;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.StatusBar;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.ui.help.TableCommand;

import java.awt.event.ActionEvent;
import java.util.StringTokenizer;
import java.util.Vector;

public final class EigrpNeighborStats extends TableCommand {
    private Vector entries = new Vector();

    private final String eigrpCommand = "show eigrp neighbor";

    EigrpNeighborsPanel view;

    public EigrpNeighborStats() {
        super(new EigrpNeighborsPanel());
        view = (EigrpNeighborsPanel) super.getDialog();
        // With any other poll interval, or a read-only configuration, the clear button is hidden
        // and gets no listener.
        if(MainFrameController.pollIntervalSeconds == 15 && !MainFrameController.getInstance2().getConfigModel().isReadOnly())
            view.clearNeighborsButton.addActionListener(this);
        else
            view.clearNeighborsButton.setVisible(false);

        view.table.setModel(tableModel);
        view.table.setShowGrid(true);
        tableModel.setColumnNames(view.columnNames);

        view.table.setColumnWidths(EigrpNeighborsPanel.columnWidths);
        // Column 0 is typed as an address, columns 1 and 3 as text, and columns 2 and 4 to 7 as
        // numbers, matching the order in getValueAt.
        tableModel.setColumnClass(0, RowDataProvider.ADDRESS_CLASS);
        tableModel.setColumnClass(1, RowDataProvider.TEXT_CLASS);
        tableModel.setColumnClass(2, RowDataProvider.NUMBER_CLASS);
        tableModel.setColumnClass(3, RowDataProvider.TEXT_CLASS);
        tableModel.setColumnClass(4, RowDataProvider.NUMBER_CLASS);

        tableModel.setColumnClass(5, RowDataProvider.NUMBER_CLASS);
        tableModel.setColumnClass(6, RowDataProvider.NUMBER_CLASS);
        tableModel.setColumnClass(7, RowDataProvider.NUMBER_CLASS);
    }

    @Override
    public void performAction() {
        int currentRows = view.table.getRowCount();
        int totalRows = entries.size();

        // Only entries at or past the table's current row count are added; rows already shown are
        // not rewritten.
        for (int i = currentRows; i < totalRows; i++) {
            EigrpNeighborEntry currentEntry = (EigrpNeighborEntry) entries
                    .elementAt(i);
            view.table.getSortableModel().setRowAt(i, currentEntry);
        }
    }

    VectorTableModel tableModel = new VectorTableModel() {
        @Override
        public Object getValueAt(int row, int col) {
            EigrpNeighborEntry rowData = (EigrpNeighborEntry) rows.get(row);
            // The column order differs from the reply order: queue count and sequence number come
            // before srtt and rto here.
            switch (col) {
            case 0:
                return rowData.neighborAddress;
            case 1:
                return rowData.interfaceName;
            case 2:
                return rowData.holdTime;
            case 3:
                return rowData.uptime;
            case 4:
                return rowData.queueCount;
            case 5:
                return rowData.sequenceNumber;
            case 6:
                return rowData.srtt;
            case 7:
                return rowData.rto;
            default:
                return "";  //$NON-NLS-0$
            }
        }
    };

    @Override
    public void doWork(Object arg) throws Exception {
        String reply = MainFrameController.getConfigHelper().handleWithTimeout(eigrpCommand);
        if (reply.startsWith("https://"))
            return;

        if(!checkAuth(eigrpCommand, reply))
            return;

        StatusBar.updateProgress(3);

        // Splitting on "\n" with StringTokenizer yields no empty tokens for consecutive line
        // breaks, so blank lines are skipped here as well.
        StringTokenizer tokens = new StringTokenizer(reply, "\n");
        entries.removeAllElements();

        while (!isThreadInterrupted() && tokens.hasMoreTokens()) {
            if (entries.size() % 30 == 0 || entries.size() < 30) {
                runOnEdt();
            }
            String nextLine = tokens.nextToken();
            if (nextLine.startsWith("Another session ")) { //$NON-NLS-0$
                // After three retries, each 3 seconds apart, shows a message and stops. Each retry
                // replaces the tokenizer, and continue resumes at the first line of the new reply.
                if (attempts >= 3) {
                    StandardDialog2.showMessage(DeviceContext.getMainFrame(), AsdmDeviceUtils
                            .getProductName()
                            + " is temporarily unable to contact the firewall.", 3);
                    return;
                }
                Thread.sleep(3000);
                attempts++;
                String text = MainFrameController.getConfigHelper().handleWithTimeout(eigrpCommand);
                tokens = new StringTokenizer(text, "\n");
                continue;
            }
            // Trimmed lines are dropped when blank, when they are headers (the "EIGRP-IPv4"
            // neighbor titles, or any line containing "Address" or "(sec)"), or when they start
            // with "PDM", "ERROR:" or "Command failed".
            nextLine = nextLine.trim();
            if (nextLine.length() ==0 || nextLine.startsWith("EIGRP-IPv4 Neighbors") //$NON-NLS-0$
                    || nextLine.startsWith("EIGRP-IPv4 neighbors") || nextLine.indexOf("Address") > -1 //$NON-NLS-0$ //$NON-NLS-1$
                    || nextLine.indexOf("(sec)") > -1 || nextLine.startsWith("PDM")
                    || nextLine.startsWith("ERROR:") || nextLine.startsWith("Command failed")) continue;
                  
            StringTokenizer lineTokens = new StringTokenizer(nextLine);
            EigrpNeighborEntry newEigrpNeighborEntry = new EigrpNeighborEntry();
            // skip the entry index
            lineTokens.nextToken();
            newEigrpNeighborEntry.neighborAddress = lineTokens.nextToken();
            newEigrpNeighborEntry.interfaceName = lineTokens.nextToken();
            newEigrpNeighborEntry.holdTime = lineTokens.nextToken();
            newEigrpNeighborEntry.uptime = lineTokens.nextToken();
            newEigrpNeighborEntry.srtt = lineTokens.nextToken();
            newEigrpNeighborEntry.rto = lineTokens.nextToken();
            newEigrpNeighborEntry.queueCount = lineTokens.nextToken();
            newEigrpNeighborEntry.sequenceNumber = lineTokens.nextToken();
            entries.addElement(newEigrpNeighborEntry);
        }
    }

    @Override
    public Object getTarget() {
        return eigrpCommand;
    }

    /**
     * Every field starts as an empty string and is filled with raw reply text without conversion,
     * so the numeric columns hold strings.
     */
    static class EigrpNeighborEntry {
        public String neighborAddress =""; //$NON-NLS-0$

        public String interfaceName =""; //$NON-NLS-0$

        public String holdTime =""; //$NON-NLS-0$

        public String uptime =""; //$NON-NLS-0$

        public String queueCount =""; //$NON-NLS-0$

        public String sequenceNumber =""; //$NON-NLS-0$

        public String srtt =""; //$NON-NLS-0$

        public String rto =""; //$NON-NLS-0$
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        if (event.getSource() == view.clearNeighborsButton) {
            clearNeighbors();
        }
        super.actionPerformed(event);
    }

    void clearNeighbors() {
        String command = "clear eigrp neighbors"; //$NON-NLS-0$
        // Sent with handle rather than handleWithTimeout; the reply is passed to checkAuth.
        String reply = MainFrameController.getConfigHelper().handle(command);
        checkAuth(command, reply);
    }
}
