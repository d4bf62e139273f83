/*
 * Runs "show pim bsr-router" on the device and shows the output as key/value rows. doWork runs the
 * command and parses each line into BsrEntry objects in the entries vector, calling runOnEdt as it
 * goes. performAction then copies into the table any entries it does not yet hold. Header lines
 * listed in ignoredHeaders and blank lines are skipped. If another session is using the device,
 * the command is retried up to three times.
 */
package com.cisco.pdm.monitor;

import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.StatusBar;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.ui.help.TableCommand;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public final class PimBsrView extends TableCommand {
	/**
	 * Filled by doWork and read by performAction; the table model's rows are separate and grow
	 * only through insertRow.
	 */
	private final Vector<BsrEntry> entries;
	private final PimBsrPanel view;
	
	private final List<String> ignoredHeaders;
	
    public PimBsrView() {
        super(new PimBsrPanel());
        entries = new Vector<BsrEntry>();
        
        ignoredHeaders = new ArrayList<String>(2);
        ignoredHeaders.add("PIMv2 BSR information");
        ignoredHeaders.add("BSR Election Information");

        // The panel passed to the superclass is read back here so its table can be wired to the
        // model.
        view = (PimBsrPanel)super.getDialog();
        view.table.setModel(tableModel);
        view.table.setShowGrid(true);
        tableModel.setColumnNames(view.columnNames);
        view.table.setColumnWidths(PimBsrPanel.columnWidths);
    }

    @Override
    public void performAction() {
    	// Inserts only rows past the table's current count. With 5 rows shown and 12 entries, rows
    	// 5 to 11 are appended, which makes repeated calls during parsing incremental.
    	int viewRows = view.table.getRowCount();
    	int entryRows = entries.size();
    	
        for (int i = viewRows; i < entryRows; ++i) {
            BsrEntry bsr = entries.elementAt(i);
            view.table.getSortableModel().insertRow(i, bsr);
        }
    }

    /**
     * Column 0 shows the entry's key and column 1 its value; any other column shows an empty
     * string.
     */
    VectorTableModel<BsrEntry> tableModel = new VectorTableModel<BsrEntry>() {
        @Override
        public Object getValueAt(int row, int column) {
        	BsrEntry bsr = rows.get(row);

            switch (column) {                
                case 0: return bsr.key;
                case 1: return bsr.value;
                default: return "";
            }
        }
    };
    
    @Override
    public void doWork(Object target) throws Exception {
        CommandExecutor helper = MainFrameController.getConfigHelper();
        String cmd = (String)target;
        String str = helper.handleWithTimeout(cmd);
        int timesRetry = 0;

        if (str.startsWith("https://"))
            return;
        
        if (!checkAuth(cmd, str))
            return;
        
        StatusBar.updateProgress(3);
        StringTokenizer tk = new StringTokenizer(str, "\n");
        
        // Cleared before parsing so a refresh replaces the previous results instead of adding to
        // them.
        entries.removeAllElements();
        while (!isThreadInterrupted() && tk.hasMoreTokens()) {
            // Updates the table for each of the first 30 entries and then only when the count is a
            // multiple of 30. The check runs once per line, so lines that add no entry repeat it.
            if (entries.size() % 30 == 0 || entries.size() < 30) {
                runOnEdt();
            }
            
            String line = tk.nextToken();
            // A busy reply is retried after three seconds, at most three times. The fourth time,
            // an error dialog is shown and the work ends. Each retry replaces the tokenizer and
            // clears entries, so parsing starts over on the new output.
            if (line.startsWith("Another session ")) {
                if (timesRetry >= 3) {
                    StandardDialog2.showMessage(DeviceContext.getMainFrame(), AsdmDeviceUtils.getProductName() + " is temporarily unable to contact the firewall.", 3);
                    return;
                } else {
                    Thread.sleep(3000L);
                    ++timesRetry;
                    str = helper.handleWithTimeout((String)target);
                    tk = new StringTokenizer(str, "\n");
                    entries.removeAllElements();
                }
            }
            
            else {
                String line2 = line.trim();
                // Any remaining line that matches none of the prefixes below still becomes a row
                // with an empty key and value.
                if (line2.length() != 0 && !isIgnoredLine(line2)) {
                	BsrEntry bsr = new BsrEntry();

	                	if (line2.startsWith("BSR Address:")) {
	                		// Splits on every colon and keeps only the first two pieces, so the
	                		// value is the text between the first and second colon.
	                		String[] splitLine = line2.split(":");
	                		bsr.key = splitLine[0].trim();
	                		bsr.value = splitLine[1].trim(); // there's a space here, so I'm going to trim it
	                	} else if (line2.startsWith("Uptime:")) {
	                		// Expects three comma-separated "key: value" parts, for example
	                		// "Uptime: A, X: B, Y: C". The first two are added here and the third
	                		// is added by the common addElement below, giving three rows from one
	                		// line.
	                		String[] splitLine = line2.split(",");
	                		String[] splitLine2 = splitLine[0].split(": ");
	                		
	                		bsr.key = splitLine2[0].trim();
	                		bsr.value = splitLine2[1].trim();
	                		entries.addElement(bsr);
	                		
	                		bsr = new BsrEntry();
	                		splitLine2 = splitLine[1].split(":");
	                		bsr.key = splitLine2[0].trim();
	                		bsr.value = splitLine2[1].trim();
	                		entries.addElement(bsr);
	                		
	                		bsr = new BsrEntry();
	                		splitLine2 = splitLine[2].split(":");
	                		bsr.key = splitLine2[0].trim();
	                		bsr.value = splitLine2[1].trim();
	                	} else if (line2.startsWith("RPF")) {
	                		String[] splitLine = line2.split(":");
	                		bsr.key = splitLine[0].trim();
	                		bsr.value = splitLine[1].trim();
	                	} else if (line2.startsWith("BS Timer:")) {
	                		String[] splitLine = line2.split(": ");
	                		bsr.key = splitLine[0].trim();
	                		bsr.value = splitLine[1].trim();
	                	}

	                // Also adds the third part of an Uptime line, which is prepared but not added
	                // inside its branch.
	                entries.addElement(bsr);
                }
            }
        }
    }
    

    /**
     * @param line trimmed line, not null, minimum length 1
     */
    private boolean isIgnoredLine(String line) {
    	// Exact match against the two header strings, so a header with extra text is not ignored.
    	return ignoredHeaders.contains(line);
	}


	@Override
	public Object getTarget() {
        return "show pim bsr-router";
    }


	/**
	 * One table row; both fields start empty so an unmatched line displays as blanks rather than
	 * null.
	 */
	private static class BsrEntry {
        public String key = "";
        public String value = "";
        
        public BsrEntry() {}
    }
}
