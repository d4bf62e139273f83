/*
 * Shows a table of per-process CPU load read from the device's command line. load runs the command
 * and parses each output line into a CpuProcess kept in the shared processes vector. updateView
 * then copies new entries from that vector into the table's entry model, so load must run before
 * rows can appear. The table model maps each record's name and three load figures to four columns,
 * and the buttons drive refresh, text export and a colour dialog, with any other event passed to
 * the base controller.
 */
package com.cisco.pdm.monitor;

import java.awt.event.ActionEvent;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.table.TableModel;

import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.common.swing.monitor.MonitorView;
import com.cisco.common.util.EditorRegistry;
import com.cisco.common.util.FileExport;
import com.cisco.pdm.support.UserPreferences;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.StatusPanel;
import com.cisco.pdm.ui.Dialogs;
import com.cisco.pdm.ui.MessageDialogs;
import com.jidesoft.grid.EditorContext;

/** This panel monitors the CPU
 */
public final class CpuUsagePanel extends com.cisco.common.swing.monitor.MonitorController {
	private final CpuUsageView view;
    private final CpuTableModel tableModel;
    private final Vector processes = new Vector();

    private static final String cpuCommand = "show process cpu-usage sorted";

    private static final int refreshIntervalMs = 30000;

    /** Creates new form cpuUsagePage */
	public CpuUsagePanel() {
		super (new CpuUsageView());
		view = (CpuUsageView)super.getView();

	    tableModel = new CpuTableModel();
	    view.table.setModel(tableModel);
	    view.table.setShowGrid(true);
	    tableModel.setColumnNames("Process",
	    						  "5 Seconds Ago",
	    						  "1 Minute Ago",
	    						  "5 Minutes Ago");
	    view.table.setColumnWidths( 200, 100, 100, 100);

		view.getFilterButton().addActionListener(this);
		view.startButton.setEnabled(false);

		view.getResetButton().addActionListener(this);
		view.getCopyButton().addActionListener(this);
		view.getSaveButton().addActionListener(this);
		view.getFilterButton().setVisible(false);
		view.getResetButton().setVisible(false);

            	// Every cell of this model reports tableModel.editorContext, so registering the
            	// factory under that context for Object applies it to all four columns.
            	EditorRegistry.registerEditor(Object.class, new CpuEditorFactory(), 
            	                                    tableModel.editorContext);
	}

	@Override
	public MonitorView getView() {
		return view;
	}

	@Override
	public void actionPerformed (ActionEvent e) {
		Object obj = e.getSource();
		// Start and stop only swap which of the two buttons is enabled, and both leave export
		// enabled; start also triggers an immediate refresh.
		if (obj == view.startButton){
			view.startButton.setEnabled(false);
			view.stopButton.setEnabled(true);
			view.exportButton.setEnabled(true);
			refresh();
		} else if (obj == view.stopButton){
			view.stopButton.setEnabled(false);
			view.startButton.setEnabled(true);
			view.exportButton.setEnabled(true);
		} else if (obj == view.exportButton){
			exportTable(view.table);
		} else if (obj == view.settingsButton){

			ColorSettingsPanel settings = new ColorSettingsPanel(view);


			// Only a dialog result of 1 stores the chosen colours; the table is told its data
			// changed in either case so the cells redraw.
			if(Dialogs.showDialog(view, "Color Settings",
			    			   true, settings, "OK", "Cancel", null, null, null) == 1){
			    UserPreferences.saveColors(settings.colors);
			}
			tableModel.fireTableDataChanged();

		} else {
			super.actionPerformed(e);
		}
	}

	/**
	 * Builds a plain-text dump of the table, one CRLF-ended line per row with the four columns
	 * tab-separated, and hands the bytes, encoded with the platform default charset, to
	 * FileExport.
	 */
	public void exportTable(ListTable table){
	    	TableModel tableModel = table.getModel();
		StringBuffer buff = new StringBuffer();
	    	for (int i = 0; i < table.getRowCount(); i++) {
	    		String string = tableModel.getValueAt(i,0).toString().trim();
	    		int size =  string.length();
	    		if (size < 30) {
	    			int n = 30 - size;
	    			// The loop includes n, so a short name is padded to 31 characters: a
	    			// 4-character name gets 27 spaces. Names of 30 or more characters are cut to
	    			// exactly 30 and get no trailing space.
	    			for (int j = 0; j <= n; j++) {
	    				string = string.concat(" ");
	    			}
	    		} else {
	    			string = string.substring(0,30);
	    		}
		   	buff.append(string);
		    	buff.append("\t");
	    		buff.append(tableModel.getValueAt(i,1).toString().trim());
		    	buff.append("\t");
	    		buff.append(tableModel.getValueAt(i,2).toString().trim());
		    	buff.append("\t");
	    		buff.append(tableModel.getValueAt(i,3).toString().trim());
		    	buff.append("\r\n");
	    	}
	    	FileExport.saveToFile(buff.toString().getBytes(), table, " .txt");
	}


	@Override
	public void onLoad() {
		super.onLoad();
	}

	@Override
	public void refresh()
	{
		super.refresh();

	}

	@Override
	public Object getCommand () {
		return cpuCommand;
	}

	@Override
	public void updateView() {
	    // Only indexes from the current row count up to the list size are written, so rows already
	    // shown stay as they are and only newer entries are appended; with 5 rows shown and 8
	    // parsed, rows 5, 6 and 7 are set.
	    int rowLimit = view.table.getRowCount();
	    int maxRow = processes.size();

	    // regen the array of data for the table entryModel
	    for (int i = rowLimit; i < maxRow; i++) {

	      CpuProcess row = (CpuProcess)processes.elementAt(i);
	      view.table.getEntryModel().setRow(i, row);
	    }
	}

	@Override
	public void load(Object cant_be_used) throws Exception 
	{

		CommandExecutor customExecutor = AsdmMainWindow.getCliRunner();
        
        String result = customExecutor.execute(cpuCommand);

        if (result.startsWith("https://"))
        	return;
        
		int retryCount = 0;

        StatusPanel.setProgressStep(3);	// milestone: command executed
		StringTokenizer st = new StringTokenizer(result,"\n");


	    processes.removeAllElements();

	    while (!isCancelled() && st.hasMoreTokens()) {
		if (((processes.size() % 30) == 0)
		   || (processes.size() < 30))
		{
		    updateProgress();
		}

		String sTmp = st.nextToken();
	    
		if ( sTmp.startsWith("PC"))
		{
			continue;
		}
		else if ( sTmp.startsWith("Another session ") )
		{
	         		// Up to three busy replies are retried, each after a 3-second pause, by
	         		// re-running the command and restarting the tokenizer on the new output;
	         		// records parsed before the busy line stay in the list. A fourth busy reply
	         		// shows a message and ends parsing.
	         		if ( retryCount < 3) {
	         			Thread.sleep(3000);
	         			retryCount++;
	         		} else {
	    	                MessageDialogs.showMessage( Log.getMainFrame(),
	                                 AsdmDeviceUtils.getProductName() + " is temporarily unable to contact the firewall.",
	                                 3);
	    	            break;
	         		}

					result = customExecutor.execute(cpuCommand);

		        	st = new StringTokenizer(result,"\n");
		        	continue;  // need to process the next line
		}

		StringTokenizer sTokens = new StringTokenizer(sTmp);
		if (isCancelled() || !sTokens.hasMoreElements())
		    continue;

		// A record needs at least six whitespace-separated tokens: pid, runtime, the three load
		// figures, then the name, with every later token joined by single spaces, so "a b 1% 2% 3%
		// x y" gives name "x y". A shorter line throws on nextToken, and the empty catch drops it
		// while parsing continues.
		CpuProcess process = new CpuProcess();
		try{
			process.pid        = sTokens.nextToken();
			process.runtime    = sTokens.nextToken();
			process.fiveSecond = sTokens.nextToken();
			process.oneMinute  = sTokens.nextToken();
			process.fiveMinute = sTokens.nextToken();

			// deal with spaces in Process name field
			String name = sTokens.nextToken();
			while(sTokens.hasMoreElements()) {
			    String element = sTokens.nextToken();
			    name = name.concat(" ").concat(element);
			}
			process.name = name;
			processes.addElement(process);
		}
		catch (Exception e) {
		}

	    } // while
    }

    class CpuTableModel extends EntryTableModel {
        EditorContext editorContext = new EditorContext("cputableModel");
		static final int COLUMN_PROCESS = 0;
		static final int COLUMN_5_SECONDS = 1;
		static final int COLUMN_1_MINUTE = 2;
		static final int COLUMN_5_MINUTES = 3;
		@Override
		public synchronized Object getValueAt(int row, int col) {
		    CpuProcess rowData = (CpuProcess)rows.get(row);
		    switch (col) {

				case COLUMN_PROCESS:
						return rowData.name;
				case COLUMN_5_SECONDS:
						return rowData.fiveSecond;
				case COLUMN_1_MINUTE:
						return rowData.oneMinute;
				case COLUMN_5_MINUTES:
						return rowData.fiveMinute;
		    }
		    return "";
		}
		
        @Override
        public EditorContext getEditorContextAt(int row, int column) {

            return editorContext;
            
        }		
    }

    // establish a class to hold each process
    private static final class CpuProcess {
        public String name      = "   ";
        public String pid       = "   ";
        public String fiveSecond = "   ";
        public String oneMinute = "   ";
        public String fiveMinute = "   ";
        public String runtime   = "   ";
    }

	/**
	 * Loops forever, calling the panel's refresh every 30 seconds, and also calls
	 * MonitorController.refreshAll while the view has no parent. An interrupt during the sleep is
	 * printed and the loop carries on.
	 */
	private final class RefreshThread extends Thread {
		CpuUsagePanel owner;
		public RefreshThread(CpuUsagePanel o){
			owner = o;
		}
		@Override
		public void run() {
		    while (true){
			refresh();
			try {
			    if(owner.view.getParent() == null){
				com.cisco.common.swing.monitor.MonitorController.refreshAll();
			    }
			    Thread.sleep(refreshIntervalMs);
			} catch (InterruptedException e1) {
			    e1.printStackTrace();
			}
		    }
		}
	}
    
	
}
