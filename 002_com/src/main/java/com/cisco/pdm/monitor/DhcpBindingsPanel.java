package com.cisco.pdm.monitor;

import com.cisco.common.swing.panels.ListPanel;
import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.pdm.metrics.StatsRegistry;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ClockPanel;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.StatusPanel;

import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Shows the DHCP server bindings with the expiry time of each lease,
 * and clears them on request.
 */
@SuppressWarnings({"serial"})
public class DhcpBindingsPanel extends ListPanel {

    // Constants 
    private static final String DHCP_BINDING_COMMAND = "show dhcpd binding";
    private static final String CLOCK_COMMAND = "show clock";

    private DhcpBindingsView view;

    // A vector of BindingRow objects containing bind table info
    private Vector bindings = null;

    public DhcpBindingsPanel() {
        super(new DhcpBindingsView());

        view = (DhcpBindingsView) super.getView();

        // The clear button only works at privilege level 15 on a writable model; otherwise it is
        // hidden and gets no listener.
        if (AsdmMainWindow.privilegeLevel == 15	&& 
        				AsdmMainWindow.getMainWindow().getModel().isReadOnly()==false) 
        {
            view.getClearButton().addActionListener(this);
        } else {
            view.getClearButton().setVisible(false);
        }
        view.listTable.setModel(bindingModel);
        view.listTable.setShowGrid(true);
        bindingModel.setColumnNames(view.columnNames);
        view.listTable.setColumnWidths(DhcpBindingsView.COLUMN_WIDTHS);
        bindingModel.setColumnType(0, EntryTableModel.TYPE_ADDRESS);
    }

 
    /**
     * Gets the DHCP bindings and the clock of the device and loads the
     * bindings into the table.
     * 
     * @see #DHCP_BINDING_COMMAND
     * @see #CLOCK_COMMAND
     * @see #bindings
     */
    @Override
    public void loadData(Object request) throws Exception 
    {
    	CommandExecutor cliRunner;
    	BindingRow row;
    	String bindingResults;
    	String clockResults;
    	BufferedReader reader;
    	String line;
    	
        cliRunner = AsdmMainWindow.getCliRunner();

        //	get the dhcp bindings data
        bindingResults = cliRunner.execute(DHCP_BINDING_COMMAND);
        // The clock is only fetched after the bindings pass their check, and both must pass before
        // anything is parsed.
        if (!checkResult(DHCP_BINDING_COMMAND, bindingResults)){
        	return;
        }

        //	get the clock so an expiry timestamp can be computed
        clockResults = cliRunner.execute(CLOCK_COMMAND);
        if (!checkResult(CLOCK_COMMAND, clockResults)){
        	return;
        }

        if (bindingResults == null) {
            return;
        }

        //	Update the status panel.
        StatusPanel.setState(3);

        // Each load builds a new list, so rows from the previous load are dropped.
        bindings = new Vector();
        reader = new BufferedReader(new StringReader(bindingResults));
        // Starting with an empty line makes the first pass skip parsing and go straight to reading
        // the first real line.
        line = "";
        row = null;
        try {

            // Loop through all lines 
        	 while (!isCancelled() && line != null) {
        		 //	Report progress every 30 entries, and for every entry
        		 //	while the list holds fewer than 30.
        	     	if ((bindings.size() % 30) == 0 || bindings.size() < 30) {
        	     		updateProgress();
        	     	}

            	BindingRow tempRow = null;

            	// Blank lines and the header line starting with "IP" are skipped.
            	if (line.length() > 0
            			&& !line.startsWith("IP")) {
            		int count = 0;
                    
            		StringTokenizer column = new StringTokenizer(line, " ");
            		int tokCount = column.countTokens();

            		while(!isCancelled() && column.hasMoreElements()) {
            			if (count == 0) {
            				String colStr = column.nextToken();
            				// A line with a single token continues the MAC of the pending row and
            				// is appended with no separator, so "aaaa." followed by "bbbb" gives
            				// "aaaa.bbbb".
            				if (tokCount == 1) {
            					// continuation of the previous MAC address
            					if (row != null) {
            						row.macAddress += colStr;
            					}
            					tempRow = null;
            				} else {
            					// The pending row is only added once the next entry starts, or
            					// after the loop, so continuation lines can still extend it.
            					if (row != null) {
            						bindings.addElement(row);
            					}
            					row = null;
            					tempRow = new BindingRow();	
            					tempRow.ipAddress = colStr;
            				}
            			} else if (count == 1) {
            				// tempRow is never null here, because token 0 of a multi-token line
            				// has just created it.
            				tempRow.macAddress = column.nextToken();
           				} else if (count == 2) {
           					// The third token is the number of seconds remaining. A non-numeric
           					// value throws, ends the parse, and keeps the rows collected so far.
           					tempRow.expiry = formatExpiry(clockResults, Integer.parseInt(column.nextToken()));
           				} else {
           					// Tokens after the third are ignored.
           					break;
           				}
            			count++;
            		}
            		if (tempRow != null) {
            			row = tempRow;
            		}
            	}
                line = reader.readLine();
       	     }

        } catch (Exception exc) {
            exc.printStackTrace();
        }
        finally
    	{
    		reader.close();
    	}

        // Adds the last pending row, which the loop never flushes.
        if (row != null) {
            bindings.addElement(row);
        }
        
        //	Data is collected, update the UI
        view.listTable.getEntryModel().setRows(bindings);
    }

    // Uses the clock output to work out the expiry time
    public String formatExpiry(String clockResults, int sec_remaining) {

        //	get the relative time remaining
        String s = "(" + sec_remaining + " sec remaining)";
        // Without clock output only the relative text is returned, for example "(120 sec
        // remaining)".
        if (clockResults == null || clockResults.length() <=0)
            return s;

        // get the reference date
        GregorianCalendar clockCal = new GregorianCalendar(new SimpleTimeZone(0, "UTC"));
        try {
            // Expected token order is hour, minute, second, one skipped token, time zone, one
            // skipped token, month name, day and year.
            StringTokenizer clockColumn = new StringTokenizer(clockResults, ":. \n\r");
            clockCal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(clockColumn.nextToken()));
            clockCal.set(Calendar.MINUTE, Integer.parseInt(clockColumn.nextToken()));
            clockCal.set(Calendar.SECOND, Integer.parseInt(clockColumn.nextToken()));
            clockColumn.nextToken();
            String tzStr = clockColumn.nextToken();
            clockColumn.nextToken();
            String months[] = ClockPanel.getMonthNames();
            String monthStr = clockColumn.nextToken();
            // The month index is used as Calendar.MONTH, so the names must start at January as 0.
            // An unmatched name leaves the current month.
            for (int i = 0; i < months.length; i++) {
                if (months[i].equalsIgnoreCase(monthStr)) {
                    clockCal.set(Calendar.MONTH, i);
                    break;
                }
            }

            clockCal.set(Calendar.DATE, Integer.parseInt(clockColumn.nextToken()));
            clockCal.set(Calendar.YEAR, Integer.parseInt(clockColumn.nextToken()));

            //
            //	The clock gives the current time; adding the seconds
            //	remaining to it gives the expiry time.
            //

            clockCal.add(Calendar.SECOND, sec_remaining);
            // Fields that are not parsed keep the current time's values, and add() carries over,
            // so 23:59:00 plus 120 seconds becomes 00:01:00 the next day.
            s = StatsRegistry.formatCalendar(clockCal, tzStr) + "  " + s;
        } catch (Exception exc) {
            // On any parse error only the relative text is returned.
            exc.printStackTrace();
        }

        return s;
    }

    //	we have already updated the UI so this needn't do anything...
    @Override
    public void updateView() {}


    // DHCP binding model
    EntryTableModel bindingModel = new EntryTableModel() {

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
        	BindingRow row = (BindingRow) rows.get(rowIndex);

            switch (columnIndex) {

                case 0:
                    return row.ipAddress;
                case 1:
                    return row.macAddress;
                case 2:
                    return row.expiry;
                default:
                    return "";
            }
        }
    };

    @Override
    public void refresh(boolean refresh, boolean initialLoad) {
        super.refresh(refresh, initialLoad);

        // size the view to the number of rows
        if (!initialLoad) {
        	// The visible height follows the row count only after a non-initial load.
        	view.setVisibleRowCount(view.listTable.getRowCount());
        }
    }

    /**
     ** Clears the bindings by executing the "clear dhcpd binding" command.
     */
    public void clearBindings() {

        String reset_str = "clear dhcpd binding";
        String output = AsdmMainWindow.getCliRunner().executeUnchecked(reset_str);
        checkResult(reset_str, output);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    	
        if (e.getSource() == view.getClearButton()) {
            clearBindings();
        }
        // Runs for every event, after the clear when there is one.
        super.actionPerformed(e);
    }

    //
    //	Returns the command to use for this panel.
    //
    @Override
    public Object getRequest() {
        return DHCP_BINDING_COMMAND;
    }

    // Data structure used in the table views.
    static class BindingRow {
        public String ipAddress;
        public String macAddress;
        public String expiry;

        BindingRow() {
            // Fields start empty, so a binding line with fewer tokens leaves blanks instead of
            // nulls.
            ipAddress = "";
            macAddress = "";
            expiry = "";
        }
    };
}
