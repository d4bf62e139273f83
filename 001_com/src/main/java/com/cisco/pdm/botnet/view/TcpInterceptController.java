/*
 * Drives the TCP intercept view of a ThreatDetectionPanel. Construction selects the top-10 button,
 * shows the loading dialog for its command, registers listeners and installs the table model. A
 * click on either button runs the matching command, then refreshData rebuilds the rows and the
 * window and interval labels from ThreatStatistics and keeps the sampling-history map. Selecting a
 * row looks up that row's rank in the map and prints its 60 samples into the chart area.
 */
package com.cisco.pdm.botnet.view;

import com.cisco.pdm.threatstats.StatBucket;
import com.cisco.pdm.threatstats.StatRecord;
import com.cisco.pdm.threatstats.ThreatStatistics;
import com.cisco.ui.widgets.Captioned;
import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.ListItem;
import com.cisco.dnd.VectorTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class provides the data processing capabilities and
 * control over the views
 */
public class TcpInterceptController implements Captioned, ActionListener, ListSelectionListener
{
    //--- Constants -----------------------------------------------------------------------
    private final String detailCommand = "show threat-detection statistics top tcp-intercept detail";
    private final String allDetailCommand = "show threat-detection statistics  top tcp-intercept all detail";

    //--- Static Data Declarations --------------------------------------------------------
    private int[] columnWidths = new int[] { 35, 90, 55, 55, 55, 55, 180 };
	/**
	 * Headers are listed in COL_ order; wrapping them in html lets a header keep its words
	 * together with non-breaking spaces.
	 */
	private String[] columnHeaders = new String[] { 
        "Rank", "<html>Server&nbsp;IP:Port", "Interface", "Average", "Current", "Total", "<html>Source&nbsp;IP(Last&nbsp;Attack&nbsp;Time)</html>" };

	/**
	 * Must be declared before the COL_ constants, because each static initializer takes the next
	 * value: RANK 0, SERVER 1, INTERFACE 2, and so on up to SOURCE 6, matching the header and
	 * width order.
	 */
	static int columnCounter = 0;
	public static final int COL_RANK = columnCounter++;
	public static final int COL_SERVER = columnCounter++;
	public static final int COL_INTERFACE = columnCounter++;
	public static final int COL_AVERAGE = columnCounter++;
	public static final int COL_CURRENT = columnCounter++;
	public static final int COL_TOTAL = columnCounter++;
	public static final int COL_SOURCE = columnCounter++;

	//--- Members -------------------------------------------------------------------------
    private ThreatDetectionPanel view;
    /**
     * Created in setupTable and null before that.
     */
    protected InterceptDetailModel model;
	private boolean loaded;
    /**
     * Maps a rank string to its array of sampling values. It is replaced only when refreshData
     * finds a sampling bucket, so an older map can outlive a refresh.
     */
    private Hashtable samplingHistory;

    //--- Ctor ----------------------------------------------------------------------------
    TcpInterceptController(ThreatDetectionPanel view)
	{
        // The constructor shows the loading dialog but does not call refreshData, so the table
        // gets rows only when refreshData runs.
        this.view = view;
        this.view.top10Button.setSelected(true);
        runCommand(this.view.top10Button);
        addListeners();
        setupTable();
    }

	void runCommand(Object source)
	{
		// commandFor picks the command from the event source, and the loading dialog is shown for
		// it.
		String command = commandFor(source);
        TcpInterceptStats.showLoadingStats(command);
	}

    public void addListeners()
	{
        view.historyTable.getSelectionModel().addListSelectionListener(this);
        view.top10Button.addActionListener(this);
        view.allServersButton.addActionListener(this);
    }//addListeners

    void refreshData()
	{
        StatBucket history = ThreatStatistics.getInstance().findStat(
                "TYPE_TCP_INTERCEPT_DETAIL", null, "-1");
        // With no detail bucket the method returns early, leaving the rows, labels and sampling
        // map as they were.
        if (history == null)
            return;

        StatBucket bucket = ThreatStatistics.getInstance().findStat(
            "TYPE_TCP_INTERCEPT_SAMP_HIST", null, "-1");
        
        if ( bucket != null)
            samplingHistory = ((StatRecord) bucket.get(0)).getExtras();

		Vector rows = new Vector();
		StatRecord record = null;
		for(Iterator it = history.iterator(); it.hasNext();)
		{
			record = (StatRecord) it.next();
			// Slots are filled by COL_ index, so the array always lines up with the headers.
			String[] strs = new String[7];
            
			strs[COL_RANK] = "" + record.getLimit();
			strs[COL_SERVER] = record.getHost();
			strs[COL_INTERFACE] = record.getService();
			strs[COL_AVERAGE] = "" + record.getBytes();
			strs[COL_CURRENT] = "" + record.getFirstSeen();
			strs[COL_TOTAL] = "" + record.getLastSeen();
			strs[COL_SOURCE] = record.getAccess();

			rows.add(strs);
		}//for

		// Replaces all rows at once; a bucket with no records leaves an empty table.
		model.setRows(rows);
        
        // record holds the last row read. With no rows it stays null and the labels keep their old
        // text; a value of 30 shows as "30 mins".
        if ( record != null)
        {
            view.windowSizeValue.setText( record.getIndex() + TcpInterceptStats.MINS_SUFFIX);
            view.intervalValue.setText( record.getRate() + TcpInterceptStats.SECS_SUFFIX);
        }
    }//refreshData

    /**
     * Constructs the top 10 servers table for display
     */
    public void setupTable()
	{
        EnhancedTable table = view.historyTable;
		model = new InterceptDetailModel();
		table.setModel( model );
		model.setColumnNames(columnHeaders);
		table.setColumnWidths(columnWidths);
		model.setColumnClass(COL_RANK, ListItem.class);
		table.setReorderable(true);
		// Turning auto-resize off keeps the widths set above instead of stretching the columns to
		// fit the table width.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.setAutoscrolls(false);
	}//setupTable

	public boolean isLoaded()
	{
		return this.loaded;
	}//isLoaded


    @Override
    public void valueChanged(ListSelectionEvent e)
    {
        // Events fired while the selection is still moving are skipped, so the history is rebuilt
        // once for each settled selection.
        if (!e.getValueIsAdjusting())
        {
            showSelectedHistory();
        }
    }//valueChanged

    /**
     * Retrieve sampling history data from samplingHistory based the selected table row and
     * display it as lines of six tab-separated values.
     */
    public void showSelectedHistory()
    {
        int row = view.historyTable.getSelectedRow();
        String rank = null;
        if ( row == -1)
        {
            view.showNoSelection();
            return;
        }
        else
        {
            // The rank text in column COL_RANK is the key into samplingHistory.
            rank = (String) model.getValueAt(row, COL_RANK);
        }
        
        // If there is no map, or no entry for this rank, the chart text is cleared.
        String[] history = (samplingHistory == null) ? null : (String[]) samplingHistory.get( rank);
        
        if( history != null)
        {
            StringBuilder sb = new StringBuilder();
            // The stored array must hold at least SAMPLE_LINE_COUNT values. A line break and tab
            // go before indices 0, 6, 12 and so on up to 54, so 60 values print as ten lines of
            // six tab-separated values.
            for( int i = 0; i < TcpInterceptStats.SAMPLE_LINE_COUNT; i++)
            {
                if ( i%6 == 0)
                {
                    sb.append( "\n \t");
                }
                sb.append( history[i]);
                sb.append( "\t");
            }// for
            
            sb.append( "\n");
            view.chart.setText(sb.toString());
        }
        else
        {
            view.chart.setText("");
        }// if
    }//showSelectedHistory


    //--- Inner Classes -------------------------------------------------------------------
	static class InterceptDetailModel extends VectorTableModel
	{
		@Override
		public Object getValueAt(int row, int column)
		{
			// Each row is the String[7] built in refreshData. Columns 0 to 6 reach their slots
			// through the COL_ constants, and any other column gives an empty string.
			String[] strs = (String[]) rows.get(row);
			switch(column)
			{
				case 0: return strs[COL_RANK];
				case 1: return strs[COL_SERVER];
				case 2: return strs[COL_INTERFACE];
				case 3: return strs[COL_AVERAGE];
				case 4: return strs[COL_CURRENT];
				case 5: return strs[COL_TOTAL];
				case 6: return strs[COL_SOURCE];
				default: return "";
			}//switch
		}//getValueAt
	}//class InterceptDetailModel

    @Override
    public void actionPerformed(ActionEvent event)
    {
        // The command for the clicked button runs first, and only then is the table rebuilt from
        // whatever ThreatStatistics holds.
        runCommand(event.getSource());
        refreshData();
    }

    public String commandFor(Object source)
    {
        // Only allServersButton selects the all-servers command; any other source, top10Button
        // included, gets the detail command.
        if ( source == view.allServersButton)
            return allDetailCommand;
        else
            return detailCommand;
    }

    @Override
    public boolean isCancelAllowed()
    {
        // Cancelling is always allowed, there is no caption text, and the controller always
        // reports itself active.
        return true;
    }

    @Override
    public String getCaption()
    {
        return null;
    }

    @Override
    public boolean isActive()
    {
        return true;
    }
}//class TcpInterceptController
