/*
 * Shows crypto protocol statistics in a two-column table, filtered by the protocol chosen in a
 * combo box. getTarget builds the command from COMMAND and the selected key. doWork runs that
 * command and parses "name: value" lines into ProtocolStat objects in the stats vector.
 * performAction appends only the stats that are not yet table rows. Each combo change calls
 * execute(), and start() selects the first combo entry before running. A reply line starting
 * "Another session " is retried up to three times, three seconds apart.
 */
package com.cisco.pdm.monitor;

import com.cisco.applet.support.StringTranslationTable;
import com.cisco.dnd.VectorTableModel;
import com.cisco.ui.help.TableCommand;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.StatusBar;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.StringReader;
import java.util.StringTokenizer;
import java.util.Vector;

public class CryptoStatsPanel extends TableCommand implements ItemListener
{
    private static final String COMMAND = "show crypto protocol statistics";

	/**
	 * getTarget appends the key of the selected entry to COMMAND, separated by a space.
	 */
	private static final StringTranslationTable PROTOCOL_FILTER = new StringTranslationTable(new String[][] { 
        {"All", "all"}, 
        {"IKE v1 Protocol", "ikev1"},
        {"IKE v2 Protocol", "ikev2"},
        {"IPsec Protocol", "ipsec"},
        {"SRTP Protocol", "srtp"},
        {"SSH Protocol", "ssh"},
        {"SSL Protocol", "ssl"}, 
        {"Other Protocols", "other"}, });
	
    private CryptoStatistics view;
    private Vector stats = new Vector();

    public CryptoStatsPanel() {
        super(new CryptoStatistics());

        view = (CryptoStatistics)super.getDialog();

        PROTOCOL_FILTER.populateComboBox(view.modeCombo);
        view.modeCombo.addItemListener(this);

        // statsModel is an instance field initializer, so it already exists here even though it is
        // declared further down the class.
        view.table.setModel(statsModel);
        view.table.setShowGrid(true);
        statsModel.setColumnNames(view.columnNames);
        view.table.setColumnWidths(CryptoStatistics.columnWidths);

        // set column formaters, only need to do this once
        statsModel.setColumnClass(1, VectorTableModel.STRING_CLASS);
    }
    
    @Override
    public void start() {
    	view.modeCombo.setSelectedIndex(0);
    	super.start();
    }

    @Override
    public void doWork(Object o) throws Exception {
        if (isThreadInterrupted())
            return;
        String command = (String)o;
		CommandExecutor executor = MainFrameController.getConfigHelper();
		String results = executor.handleWithTimeout(command);
        int updateCount = 0;

        // These returns happen before stats is cleared, so the rows from the previous run stay in
        // place.
        if (results == null || results.length() <= 0 || results.startsWith("https://")) {
            return;
        }
        if (!checkAuth(command, results))
            return;
        
        StatusBar.updateProgress(3);

        BufferedReader in;
        String line;

        stats.removeAllElements();
        in = new BufferedReader(new StringReader(results));
        try {
            line = in.readLine();
            while (!isThreadInterrupted() && line != null) {
                // update table intermittently if we have the valid results
                if ((stats.size() % 30 == 0) || (stats.size() < 30)) {
                    runOnEdt();
                }
                if (line.startsWith("Another session ")) {
                    if (updateCount >= 3) {
                        StandardDialog2.showMessage(DeviceContext.getMainFrame(), AsdmDeviceUtils.getProductName() +
                                  " is temporarily unable to contact the firewall.", 3);

                        return;
                    }
                    // updateCount goes 0, 1, 2 with a 3-second sleep each time. The fourth busy
                    // reply shows the message and stops. A retry restarts reading from the first
                    // line of the new output.
                    Thread.sleep(3000);
                    updateCount++;
                    results = executor.handleWithTimeout(command);
                    in = new BufferedReader(new StringReader(results));
                    line = in.readLine();
                    continue;
                }

                // Blank lines and lines starting "[" are ignored, and only lines with at least two
                // ':'-separated tokens become entries. For example, "Encrypt packet requests: 42"
                // gives protocol "Encrypt packet requests" and value "42". In "a: b: c" only "b"
                // is kept.
                if (line.length() > 0 && !line.startsWith("[")) {
                    StringTokenizer st = new StringTokenizer(line, ":");
                    ProtocolStat pstat = new ProtocolStat();

                    // Grab the protocol name
                    if (st.hasMoreElements()) {
                        pstat.protocol = st.nextToken().trim();
                    }

                    // Grab the protocol statistic value
                    if (st.hasMoreElements()) {
                        pstat.value = st.nextToken().trim();
                        stats.add(pstat);
                    }
                }
                line = in.readLine();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (ex instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            throw ex;
        } finally {
            in.close();
        }
    }

	@Override
	public void performAction() {
	    int numRowsInTable = view.table.getRowCount();
		int totalRows = stats.size();

		// Only indexes from the current row count up to stats.size() are inserted, so repeated
		// calls during one run append just the newly parsed entries. This method never removes
		// rows.
		for (int index = numRowsInTable; index < totalRows; index++) {
			ProtocolStat ps = (ProtocolStat)stats.elementAt(index);
			view.table.getSortableModel().insertRow(index, ps);
		}
	}

	VectorTableModel statsModel = new VectorTableModel() {
		 @Override
		 public Object getValueAt(int row, int column) {
			 ProtocolStat ps = (ProtocolStat) rows.get(row);
			 switch (column) {
			 	case 0:
			 		return ps.protocol;
			 	case 1:
			 		return ps.value;
			 	default:
			 		return "";
			 }
		 }
	};

	@Override
	public synchronized Object getTarget() {
		// For example, the entry whose key is "ikev2" gives "show crypto protocol statistics
		// ikev2".
		String command = COMMAND + " " + PROTOCOL_FILTER.getSelectedComboKey(view.modeCombo);
		return command;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		execute();
	}

	/**
	 * Holds one parsed line: the text before the first ':' and the token after it.
	 */
	static class ProtocolStat {
		public String protocol;
		public String value;
	}

}
