/*
 * Shows the device's per-process CPU usage in a four-column table with color, save and refresh
 * controls. doWork runs the sorted cpu-usage command, parses each output line into a ProcessRow
 * and appends it to the shared rows vector. performAction then copies the rows the table does not
 * yet hold into its sortable model, while ProcessTableModel reads cell values straight from rows.
 * getTarget hands the same command string to the inherited command machinery, and the save button
 * writes the visible rows to a tab-separated text file.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.support.UserPreferences;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.StatusBar;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.ui.help.AuthorizedCommand;
import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.VectorTableModel;
import com.cisco.applet.support.FileSaver;
import com.cisco.applet.support.LookAndFeelSetup;
import com.jidesoft.grid.EditorContext;

import java.awt.event.ActionEvent;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.table.TableModel;

/** CPU Usage panel */
public final class CpuUsagePanel extends AuthorizedCommand
{
	/**
	 * Sent by doWork, resent after each busy-session reply, and returned from getTarget.
	 */
	private static final String CPU_COMMAND = "show process cpu-usage sorted";
	
	// view
	private final CpuUsagePanel2 view;

	private final ProcessTableModel tableModel;
	
	// parsed rows
	private final Vector rows = new Vector();

	private static final int REFRESH_PERIOD_MS = 30000;
	
	public CpuUsagePanel()
	{
		super(new CpuUsagePanel2());
        
        // Read through super.getDialog() because the overriding getDialog returns this field,
        // which is still null until this assignment.
        view = (CpuUsagePanel2) super.getDialog();
        
        tableModel = new ProcessTableModel();
        view.cpuTable.setModel(tableModel);
        view.cpuTable.setShowGrid(true);
		
        tableModel.setColumnNames(
				"Process",
				"5 Seconds Ago",
				"1 Minute Ago",
				"5 Minutes Ago");
				
		view.cpuTable.setColumnWidths(200, 100, 100, 100);
		
		view.getAutoRefreshButton().addActionListener(this);
		view.autoRefreshButton.setEnabled(false);
		view.getStopButton().addActionListener(this);
		view.getSaveButton().addActionListener(this); 
		view.getColorsButton().addActionListener(this);
		view.getAutoRefreshButton().setVisible(false);
		view.getStopButton().setVisible(false);
        
        // Registers PercentageCellRenderer for cells of any class under the model's editor
        // context, and getEditorContextAt returns that context for every cell, so the renderer
        // covers the whole table.
        LookAndFeelSetup.registerRendererWithContext(
        		Object.class, 
				new PercentageCellRenderer(),
				tableModel.editorContext);
	}

	@Override
	public CpuUsagePanel2 getDialog() {
        return view;
    }

	@Override
	public void actionPerformed(ActionEvent ev)
	{
		Object source = ev.getSource();
		
		// Auto refresh disables itself and enables stop and save before running the command, and
		// stop reverses the first two; these branches only change button states.
		if(source == view.autoRefreshButton)
		{
			view.autoRefreshButton.setEnabled(false);
			view.stopButton.setEnabled(true);
			view.saveButton.setEnabled(true);
			execute();
		}
		else if(source == view.stopButton)
		{
			view.stopButton.setEnabled(false);
			view.autoRefreshButton.setEnabled(true);
			view.saveButton.setEnabled(true);
		}
		else if(source == view.saveButton)
		{
			exportTable(view.cpuTable);
		}
		else if(source == view.colorsButton)
    	{
    		CpuColorPanel panel = new CpuColorPanel(view);
    		if(FrameDialog.showPanelDialog(
    		        view, 
            		"Color Settings", 
            		true, panel, "OK", "Cancel", null, null, null) == FrameDialog.RESULT_OK)
    		{
				UserPreferences.saveCpuColors(panel.colorTable);
    		}
    		// Fired whether the color dialog was confirmed or cancelled, so the table repaints
    		// once it closes.
    		tableModel.fireTableDataChanged();
    	}
		else
		{
			super.actionPerformed(ev);
		}
	}
		
	/**
	 * Save data to a file.
	 */
	public void exportTable(EnhancedTable table)
	{
		// Builds one line per table row: the process name at a fixed width, then the three
		// percentages separated by tabs, ending in CRLF.
		TableModel model = table.getModel();
		StringBuffer sb = new StringBuffer();

		for(int row = 0; row < table.getRowCount(); row++)
		{
			String process = model.getValueAt(row, 0).toString().trim();
			int length = process.length();
			if ( length < 30 )
			{
				// The loop runs 31 - length times, so a 4-character name gains 27 spaces and
				// becomes 31 characters, while names of 30 or more characters are cut to exactly
				// 30.
				for (int i = 0; i <= 30 - length; i++)
					process = process.concat(" ");
			}
			else
			{
				process = process.substring(0, 30);
			}
				
			sb.append(process);
			sb.append("\t");
			sb.append(model.getValueAt(row, 1).toString().trim());
			sb.append("\t");
			sb.append(model.getValueAt(row, 2).toString().trim());
			sb.append("\t");
			sb.append(model.getValueAt(row, 3).toString().trim());
			sb.append("\r\n");
		}
		// getBytes() without arguments encodes with the platform default charset.
		FileSaver.saveBytesWithName(
				sb.toString().getBytes(),
				table,
				" .txt");
	}
	
	@Override
	public void start()
	{
		super.start();
	}
	
	@Override
	public void execute()
	{
		super.execute();
	}

	@Override
	public Object getTarget()
	{
		return CPU_COMMAND;
	}

    @Override
    public void performAction()
    {
    	// gets the difference in row count
        int rowCount = view.cpuTable.getRowCount();
		// Copies only the indexes the table lacks: with 12 rows shown and 40 parsed, rows 12 to 39
		// are inserted; if rows holds no more than the table, nothing is inserted and no row is
		// removed.
		int rowCount2 = rows.size();
    	
        for(int row = rowCount; row < rowCount2; row++)
		{
			// adds it to the end of the table
        	ProcessRow cpu = (ProcessRow) rows.elementAt(row);
        	view.cpuTable.getSortableModel().insertItem(row,cpu);
		}
    }

	@Override
	public void doWork(Object obj) throws Exception
	{
		CommandExecutor helper = MainFrameController.getConfigHelper();
		// gets cpu data
		String buf = helper.handleWithTimeout(CPU_COMMAND);
		String process;
		StringTokenizer tokenizer;
		StringTokenizer linetokens;
		// Counts busy-session retries within this run.
		int times = 0;
		
		// check to make sure it's data
		if(buf.startsWith("https://"))
			return;

		StatusBar.updateProgress(3);
	
		// splits the output into lines
		tokenizer = new StringTokenizer(buf, "\n");

		// Cleared before parsing so each run rebuilds the list; ProcessTableModel returns empty
		// strings for table rows past the new size.
		rows.removeAllElements();
		while (!isThreadInterrupted()&&
				tokenizer.hasMoreTokens())
		{
			// processes rows in blocks of 30
			if(rows.size() % 30 == 0 || rows.size() < 30)
			{
				// True before every line until 30 rows exist, and afterwards only while the count
				// sits on a multiple of 30, such as 30, 60 or 90.
				runOnEdt();
			}
			
			// gets a single line
			String line = tokenizer.nextToken();

			// skip the header
			if(line.startsWith("PC"))
				continue;
				
	        // A busy reply is answered by sleeping 3 seconds and parsing a fresh reply; the fourth
	        // busy reply shows a message and returns, so at most three retries happen.
	        if(line.startsWith("Another session "))
	        {
	        	// the acd is being used by another session so 
	        	// try for a while
	        	// repeat if not completed
	            if(times >= 3)
	            {
	            	// don't update info
	            	StandardDialog2.showMessage(
                        DeviceContext.getMainFrame(),
                         AsdmDeviceUtils.getProductName() + " is temporarily unable to contact the firewall.",
                         3);
	                return;
	            }
	            
	            // put it to sleep
	            Thread.sleep(3000L);
	            times++;
	            // execute again
	            buf = helper.handleWithTimeout(CPU_COMMAND);
	            tokenizer = new StringTokenizer(buf, "\n");
	            continue;
	        }	            
	            
			// line is ok
			linetokens = new StringTokenizer(line);
			// parse only lines that have tokens
			if(!isThreadInterrupted()&&
					linetokens.hasMoreElements())
			{
				// A data line needs at least six whitespace-separated tokens: pid, runtime, the
				// three percentages, then the process name; a shorter line throws
				// NoSuchElementException and the empty catch drops it.
				try
				{
					ProcessRow cpu = new ProcessRow();
					
					cpu.pid = linetokens.nextToken();
					cpu.runtime = linetokens.nextToken();
					cpu._5secs = linetokens.nextToken();
					cpu._1min = linetokens.nextToken();
					cpu._5mins = linetokens.nextToken();
					
					// Multi-word names are rejoined with single spaces, so "Dispatch   Unit"
					// becomes "Dispatch Unit".
					process = linetokens.nextToken();
					
					// add the rest of the string to process
					while(linetokens.hasMoreElements())
					{
						String temp = linetokens.nextToken();
						process = process.concat(" ").concat(temp);
					}
					cpu.process = process;
					
					rows.addElement(cpu);
				}
				catch (Exception e)
				{
					// ignore rows with errors
				}
			}
		}
	}
    
    /**
     * Reads cells live from the outer rows vector instead of storing table data, and gives every
     * cell one shared editor context.
     */
    class ProcessTableModel
	extends VectorTableModel
    {
    	EditorContext editorContext = new EditorContext("cputableModel");
    	static final int COL_PROCESS = 0;
    	static final int COL_5_SECONDS = 1;
    	static final int COL_1_MINUTE = 2;
    	static final int COL_5_MINUTES = 3;

    	@Override
    	public synchronized Object getValueAt(int row, int col)
    	{
    		ProcessRow cpu;
    		// Locks rows so the bounds check and the fetch see the same state; rows past the end
    		// read as empty strings.
    		synchronized(rows)
    		{
    			if(row >= rows.size())
    				return "";
    			cpu = (ProcessRow) rows.get(row);
    		}

    		// pid and runtime are parsed but never shown; unknown columns read as "".
    		switch(col)
    		{
    		case COL_PROCESS:
    			return cpu.process;
    		case COL_5_SECONDS:
    			return cpu._5secs;
    		case COL_1_MINUTE:
    			return cpu._1min;
    		case COL_5_MINUTES:
    			return cpu._5mins;
    		default:
    			return "";
    		}
    	}
    	
    	@Override
    	public EditorContext getEditorContextAt(int rowIndex, int colIndex)
    	{
    		return editorContext;
    	}
    }

	/**
	 * Calls execute every REFRESH_PERIOD_MS (30 seconds) with no exit; once the view has no parent
	 * it calls cancelAll before sleeping, and an interrupt only prints a stack trace before the
	 * loop goes on.
	 */
	private final class RefreshThread
	extends Thread
	{
		CpuUsagePanel owner;
		
		public RefreshThread(CpuUsagePanel owner)
		{
			this.owner = owner;
		}
		
		@Override
		public void run()
		{
			while(true)
			{
				execute();
				try
				{
					// checks to see if the window is still there
					if(owner.view.getParent() == null)
					{
						cancelAll();
					}
					
					Thread.sleep(REFRESH_PERIOD_MS);
				}
				catch(InterruptedException e)
				{
					e.printStackTrace();
				}
			}
		}
	}
    
	/**
	 * Holds one parsed output line as strings; fields that are never parsed keep the three-space
	 * default.
	 */
	private final static class ProcessRow
    {
    	public String process  = "   ";
    	public String pid  = "   ";
    	public String _5secs   = "   ";
    	public String _1min    = "   ";
    	public String _5mins   = "   ";
    	public String runtime  = "   ";
    }
}
