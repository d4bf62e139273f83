/*
 * Fetches DHCP lease bindings and the device clock through the config helper, parses the binding
 * listing into rows, and shows them in a sortable table. doWork runs both commands and stops early
 * if either fails authorization. It then reads the listing line by line and gathers address, state
 * and remaining-seconds entries, joining state text that wrapped onto a following line. It
 * converts each lease's seconds into an absolute expiry time based on the device clock. onComplete
 * then updates the lease count, and the clear button sends a clear command through
 * actionPerformed.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ClockSettingsPanel;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.StatusBar;
import com.cisco.pdm.monitor2.MetricRegistry;
import com.cisco.ui.help.TableCommand;
import com.cisco.dnd.VectorTableModel;

import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;
import java.util.StringTokenizer;
import java.util.Vector;

public class DhcpBindingsPanel extends TableCommand
{
    private static final String SHOW_BINDINGS_CMD = "show dhcpd binding";
    private static final String  SHOW_CLOCK_CMD    = "show clock";
    
    private DhcpServerTable form;
    
    // persistent storage
    private Vector  bindings = null;

    public DhcpBindingsPanel()
    {
        super(new DhcpServerTable());
        
        form = (DhcpServerTable)super.getDialog();
                
        // The clear button gets a listener only when the poll interval equals 15 and the
        // configuration is writable. Otherwise it is hidden, so clearBindings cannot be reached
        // from the form.
        if (MainFrameController.pollIntervalSeconds == 15 && !MainFrameController.getInstance2().getConfigModel().isReadOnly())
            form.getClearButton().addActionListener(this);
        else
            form.getClearButton().setVisible(false);

        form.table.setModel( bindingTableModel );
        form.table.setShowGrid( true );
        bindingTableModel.setColumnNames( form.columnNames );
        form.table.setColumnWidths( form.columnWidths );
        // Column 0 holds the IP address, so it is given the address column class rather than plain
        // text.
        bindingTableModel.setColumnClass( 0, VectorTableModel.ADDRESS_COLUMN_CLASS );
    }

    //
    // parses command output
    //
    @Override
    public void doWork(Object arg) throws Exception
    {
        // b is the entry being built from the current line. ret holds the previous complete entry,
        // which is kept back so that a following one-token line can still extend its state.
        Binding b, ret = null;
        
        CommandExecutor hdlr = MainFrameController.getConfigHelper();
        String ipBindings = hdlr.handleWithTimeout(SHOW_BINDINGS_CMD);
        // check for authorization.
        if (!checkAuth(SHOW_BINDINGS_CMD,ipBindings)) return;
        
        String clock = hdlr.handleWithTimeout(SHOW_CLOCK_CMD);
        // check for authorization.
        if (!checkAuth(SHOW_CLOCK_CMD,clock)) return;
        
        // A null listing that passed the auth check leaves the table as it was from the last run.
        if( ipBindings == null ) return;
        StatusBar.updateProgress(3);
        
        // A fresh Vector is built on every run instead of clearing the previous one.
        bindings = new Vector();
        BufferedReader reader = new BufferedReader(new StringReader(ipBindings));

        String line;
        String row;
        
        try 
        {
            line = "";
    
            while( !isThreadInterrupted() && line != null )
            {
                // runOnEdt is called on each pass while fewer than 30 bindings are stored, and
                // after that only when the count is a multiple of 30. The count grows only when a
                // complete line follows an entry, so several passes in a row can see the same
                // multiple.
                if (bindings.size() % 30 == 0 || bindings.size() < 30) runOnEdt();
                
                b = null;
                line = reader.readLine();
                if (line == null)
                    continue;
                // Blank lines and the header line beginning with IP are skipped.
                if (line.length() > 0 && 
                    line.startsWith("IP") == false)
                {
                    int col = 0;
                    StringTokenizer tokens = new StringTokenizer(line, " ");
                    int row_cols = tokens.countTokens();
                    boolean error = false;

                    while( !isThreadInterrupted() && tokens.hasMoreElements() && error == false)
                    {
                            // Tokens 0, 1 and 2 fill address, state and expiry in that order. A
                            // fourth token sets error and stops reading the line, but the entry
                            // with its first three fields is still kept.
                            if (col == 0)
                            {
                                    row = tokens.nextToken();
                                    // A line with a single token is taken as the wrapped tail of
                                    // the previous entry's state. For example, state "abc"
                                    // followed by a line "def" becomes "abcdef". If no previous
                                    // entry exists, the token is dropped.
                                    if (row_cols == 1)
                                    {
                                        // The state is incomplete. 
                                        if ( ret != null )
                                        {
                                            // state string does not fit in column fwith 
                                            // so append the 2nd row and do not add it to the list
                                            ret.state = ret.state + row;
                                            // this line is skipped, so the last update row
                                            // is ret, not b.
                                            b = null;
                                            // The single token has already been consumed, so the
                                            // loop ends here without reaching col++ and without
                                            // replacing ret.
                                            continue;                  // need to process next line.
                                        }
                                    }
                                    else
                                    {
                                        // It is a complete entry.
                                        
                                        // add the last entry to vector
                                        if (ret != null)
                                            bindings.addElement( ret );
                                        // clear out ret and create b for current line.
                                        ret = null;
                                        // A line with more than one token starts a new entry and
                                        // first flushes the held entry into bindings.
                                        b = new Binding();
                                        b.address = row;
                                    }
                            }
                            else if (col == 1)
                            {
                                    // process state
                                    b.state = tokens.nextToken();
                            }
                            else if ( col == 2)
                            {
                                    // process expire
                                    b.expiry = formatLeaseExpiry(clock, Integer.parseInt(tokens.nextToken()));
                            }
                            else
                            {
                                    // error condition
                                    error = true;
                            }
                            // Only whole-token fields are supported: a value containing spaces
                            // would spread into later columns and trip the error branch.
                            col++;
                    }
                    
                    // retain the newly processed entry.
                    if (b != null)
                    {
                        // The new entry is held rather than stored at once, so a continuation line
                        // after it can still extend its state.
                        ret = b;
                    }
                }
            }
        } catch (Exception e)
        {
            // Any exception, such as a non-numeric lease value, stops parsing of the remaining
            // lines. The entries gathered so far are still flushed and published below.
            e.printStackTrace();
        }
        finally
        {
            reader.close();
        }
        
        // The last held entry has no following line to flush it, so it is added here.
        if (ret != null)
            bindings.addElement( ret );
        // Runs even when parsing stopped early or was interrupted, publishing whatever was
        // collected.
        form.table.getSortableModel().replaceRows( bindings );
    }

    // convert "X seconds" to "... (X seconds)"
    public String formatLeaseExpiry(String clockStr, int seconds)
    {
        StringTokenizer st;
        GregorianCalendar date;
        SimpleTimeZone timeZone;
        String token;
        String zoneName;
        int index;
        
        String ret;
        // With no clock text, only the seconds are shown, for example "(3600 sec remaining)".
        if (clockStr == null || clockStr.length() <= 0)
            ret = "(" + seconds + " sec remaining)";
        else
        {
            
            // The calendar starts at the current instant in UTC. Fields not set below, such as
            // milliseconds, keep their current values, and the clock's own zone name is used only
            // when formatting.
            timeZone = new SimpleTimeZone(0, "UTC");
            date = new GregorianCalendar(timeZone);
            try
            {
                // Splitting on colon, dot, space and line breaks yields tokens in this order:
                // hour, minute, second, one skipped token, zone name, day of week, month name, day
                // of month and year.
                st = new StringTokenizer(clockStr, ":. \n\r");
                
                // hour
                token = st.nextToken();
                date.set(Calendar.HOUR_OF_DAY, Integer.parseInt(token));
                // minute
                token = st.nextToken();
                date.set(Calendar.MINUTE, Integer.parseInt(token));
                // seconds
                token = st.nextToken();
                date.set(Calendar.SECOND, Integer.parseInt(token));
                
                // skipped token
                st.nextToken();
                
                // timezone
                zoneName = st.nextToken();
                
                // day of week
                st.nextToken();
                
                // find index for 'month'
                index = 0;
                String[] timeZones = ClockSettingsPanel.getMonthNames();
                // month
                token = st.nextToken();
                // The month name is matched case-insensitively against the list's positions, which
                // are used directly as Calendar month indexes. If no name matches, the current
                // month is kept.
                while (index < timeZones.length)
                {
                    if (timeZones[index].equalsIgnoreCase(token))
                    {
                        date.set(Calendar.MONTH, index);
                        break;
                    }
                    index++;
                }
                // day of month
                token = st.nextToken();
                date.set(Calendar.DATE, Integer.parseInt(token));
                // year
                token = st.nextToken();
                // After the year, the lease seconds are added, and Calendar carries any overflow.
                // For example, 23:30:00 plus 3600 seconds becomes 00:30:00 on the next day.
                date.set(Calendar.YEAR,  Integer.parseInt(token));
                
                // add expired seconds to 'date'
                date.add(Calendar.SECOND, seconds);
                
                // formate calendar with timezone
                ret = MetricRegistry.formatCalendar(date, zoneName) + "  (" + seconds + " sec remaining)";
            }
            catch(Exception e)
            {
                e.printStackTrace();
                // Any parse failure, including too few tokens or a non-numeric field, falls back
                // to the seconds-only text.
                ret = "(" + seconds + " sec remaining)";
            }
        }
        return ret;
    }

    @Override
    public void performAction()
    {
    }

    /**
     * Rows are Binding objects. Columns 0 to 2 map to address, state and expiry, and any other
     * column shows an empty string.
     */
    VectorTableModel bindingTableModel =
        new VectorTableModel()
        {
            @Override
            public Object getValueAt(int row, int col)
            {
                Binding b = (Binding)rows.get(row);
                switch( col )
                {
                case 0:
                    return b.address;
                case 1:
                    return b.state;
                case 2:
                    return b.expiry;
                }
                return "";
            }
        };

    @Override
    public void onComplete(boolean thread, boolean cancelled)
    {
        // The lease count is taken from the table's current row count and is left unchanged when
        // the run was cancelled.
        super.onComplete(thread, cancelled);
        if (!cancelled)
	        form.setLeaseCount( form.table.getRowCount() );
    }
 
    /**
     * Uses handle rather than handleWithTimeout, and checks the output only for authorization. The
     * table is not changed here.
     */
    public void clearBindings()
    {
        String cmd_str = "clear dhcpd binding";
        String output = MainFrameController.getConfigHelper().handle(cmd_str);
        checkAuth(cmd_str,output);
    }

    @Override
    public void actionPerformed( ActionEvent e )
	{
    	// The clear command runs before the inherited action handling, and only for events from
    	// the clear button.
    	if( e.getSource() == form.getClearButton()  )
    		clearBindings();
        
		super.actionPerformed( e );
	}

    @Override
    public Object getTarget()
    {
        // Returns the binding command text.
        return SHOW_BINDINGS_CMD;
    }

    /**
     * All three fields start as empty strings, so a line with fewer than three tokens still gives
     * non-null cells.
     */
    static class Binding
    {
        public String address = "";
        public String state = "";
        public String expiry = "";
    }
}
