/*
 * Shows the device's time ranges in a sortable grid and lets the user add, edit and delete them
 * through a modal dialog. prepare() fills the grid from the device's object tracker cache, storing
 * each TimeRange bean as its row's user object. The buttons and grid double-click go through
 * actionPerformed to openEditor, which runs showTimeRangeDialog, then rewrites the grid row and
 * enables the primary button. Deletion removes the entry from the same cache by the name in the
 * grid. Start and end columns sort with a comparator that parses the displayed text back into
 * dates.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.pdmdata.NamedCache;
import com.cisco.pdm.pdmdata.PeriodicSchedule;
import com.cisco.pdm.pdmdata.TimeRange;
import com.cisco.pdm.pdmdata.UiConstants;
import com.cisco.pdm.pdmdata.UtcCalendar;

import java.awt.Choice;
import java.awt.Component;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.Enumeration;
import java.util.StringTokenizer;

import javax.swing.JComboBox;

import tea.set.SuperGrid;
import tea.set.CollatorComparator;
import tea.set.ActionObjectEvent;

/**
 * TimeRangeListPanel.java
 * 
 *  creates editable list of timeRanges (deleteable and addable)
 */
public class TimeRangeListPanel extends ChangeApplier implements ActionListener {


	public static final int COLUMN_COUNT = 4;
	private static final int COL_NAME = 0;
	private static final int COL_START = 1;
	private static final int COL_END = 2;
	private static final int COL_RECURRING = 3;
	
	/**
	 * Indexed by the column constants in the configureGrid loop, so this array and COLUMN_HEADERS
	 * each need at least COLUMN_COUNT entries.
	 */
	private static final int COLUMN_WIDTHS[] = { 100,150,150,250 };
	private static final String[] COLUMN_HEADERS = {"Name","Start Time", "End Time", "Recurring Entries"};
	
	/**
	 * timeSorter compares cell text against these two labels, so they are passed to
	 * TimeRange.formatDate when each row is filled.
	 */
	private static final String STARTED_LABEL = "-- Started --";
	private static final String NEVER_ENDED_LABEL= "-- Never End --";
	
	private static final String EDIT_TITLE = "Edit Time Range"; 
	private static final String BLANK_START_TEXT = ""; 

	
	private static final String ADD_TITLE = "Add Time Range"; 
	private static final String BLANK_END_TEXT = ""; 


	private static int MODE_ADD = 0;
	private static int MODE_EDIT = 1;
	

	private TimeRangePanel2	panel = null;
	
	/**
	 * Created together with rangeEditor on first use and then kept, so the same editor is reused
	 * by every add or edit from this panel.
	 */
	private TimeRangeDialog rangeModel = null;
	private TimeRangeEditor rangeEditor = null;
	

	public TimeRangeListPanel(BasePanel2 ownerPanel)
	{
		super(ownerPanel);
		panel = new TimeRangePanel2();
		addListeners();
	}
	
	private void addListeners() {
		panel.timeRangeGrid.addActionListener(this);
		panel.editButton.addActionListener(this);
		panel.deleteButton.addActionListener(this);
		panel.addButton.addActionListener(this);
		configureGrid();
	}
	
	/**
	 * Configure the grid
	 */
	private void configureGrid() {
		// configure grid...
		SuperGrid np = panel.timeRangeGrid;
		np.setColCount(COLUMN_COUNT);
		np.setAbsolute(3);
		np.setResizable(1);
		np.setReorderable(0);
		np.setRowSelectable(true);
		np.setHeaderSort(true);
		np.setHeaderRowCount(1);
		np.setMenuIndicator(false);
		np.setGridRowHeight(28);
		np.setGridMinRowHeight(28);
		np.setFont(UiConstants.standardFont);
		   		
		for (int i=0;i<COLUMN_COUNT;i++) {
			np.setColWidth(i, COLUMN_WIDTHS[i]);
			np.setAlignment(-1, i, 18);
			np.setColHeader(i, COLUMN_HEADERS[i]);
		}
		np.setRowCharHeight(-1, 1);	
		np.setRowHeight(-1, 28);
	    np.setGridRowCharHeight(1);
	    // Without these comparers, header sorting would order the start and end columns as plain
	    // text rather than through timeSorter.
	    np.setComparer(COL_START, timeSorter);
	    np.setComparer(COL_END, timeSorter);
	}
	
	/** Nothing to do*/
	public void reset(){}
	
	/** 
	 *  Prepare to edit new device selection
	 */
	public void prepare() {
		NamedCache timeRangeCache = AppContext.getDevice().getObjectTracker(); 
		
		int row = 0;	
		// Clears any rows left from an earlier device before refilling, so row indexes restart at
		// 0.
		panel.timeRangeGrid.setRowCount(0);
				
		// row counts the beans read, so after the loop it equals the number of rows inserted.
		for (Enumeration en = timeRangeCache.valueEnumerator();en.hasMoreElements();row++) {
			TimeRange thrBean = (TimeRange)en.nextElement();
			fillRow(row, thrBean, true);
		}
		
		// Select the first time range
		if(row > 0)
			panel.timeRangeGrid.selectRow(0);
		
		// With no rows nothing is selected, so edit and delete end up disabled.
		updateButtonState();
		
		// set the focus on the add button (default)
		panel.addButton.requestFocus();
	}

	/**
	 * Sets the enabled state of the buttons.
	 */
	private void	updateButtonState()
	{
		int	nRow = panel.timeRangeGrid.getSelectedRow(); 
		setButtonsEnabled(nRow != -1);
	}
	
	/**
	 * Enables or disables the delete/edit buttons.
	 * @param enabled Whether the buttons should be enabled or disabled.
	 */
	private void	setButtonsEnabled(boolean	enabled)
	{
		panel.deleteButton.setEnabled(enabled);
		panel.editButton.setEnabled(enabled);
	}
	
	/*
	 * Helper method for filling a row, inserting it first if addRow is set
	 */
	private void fillRow(int row, TimeRange thrBean, boolean addRow)
	{
		SuperGrid grid = panel.timeRangeGrid;
		
		// Edit passes false so the existing row is overwritten in place; add passes true to make
		// room first.
		if (addRow) grid.insertRow(row, 1);
		
		int col = COL_NAME;
		grid.setObject(row, col++, thrBean.getName());
		// The bean is kept on the row so openEditor can pass it to the dialog when editing.
		grid.setRowUserObject(row, thrBean);
		grid.setObject(row, col++,  TimeRange.formatDate(thrBean.getAbsoluteStart(), BLANK_START_TEXT, STARTED_LABEL));
		
		UtcCalendar enddate = thrBean.getAbsoluteEnd();

		grid.setObject(row, col++,  TimeRange.formatDate(enddate, BLANK_END_TEXT, NEVER_ENDED_LABEL));
		
		int entry_count = 0;
		String entrystring = "";
		
		Enumeration en = thrBean.getEntries();
		
		while(en.hasMoreElements())
		{
			PeriodicSchedule psb = (PeriodicSchedule)en.nextElement();
			
			// Each schedule goes on its own line of the cell, with a trailing newline after every
			// entry.
			entrystring += psb.toString()+"\n";
			entry_count++;
		}
		grid.setObject(row, col++,  entrystring);
		// Height grows with the line count, at least one line: with 3 entries and a font height of
		// 15 the row is 3 * (15 + 5) = 60 pixels tall.
		grid.setRowHeight(row, Math.max(entry_count, 1) * (grid.getFontMetrics(UiConstants.standardFont).getHeight()+5));
	}
	
	public Panel getView() {
		return panel;
	}

	public boolean isBusy() {
		return true;
	}

	
	public void actionPerformed(ActionEvent actionEvent) {
		Object src = actionEvent.getSource();
		
		if (src == panel.addButton) {
			onAdd(actionEvent);
			
		} else if (src == panel.editButton) {
			onEdit(actionEvent);
			
		} else if(src == panel.deleteButton) {
			onRemove(actionEvent);
			
		}
		else if((src == panel.timeRangeGrid) && (actionEvent instanceof ActionObjectEvent)){
			// A grid action carries the clicked row index; that row is selected first so
			// openEditor edits the row that was clicked.
			panel.timeRangeGrid.selectRow(((Integer)((ActionObjectEvent)actionEvent).getObject()).intValue());
			onEdit(actionEvent);
		}
	}
	
	private void onAdd(ActionEvent e) {
		openEditor(MODE_ADD);
	}
	
	private void onEdit(ActionEvent e) {
		openEditor(MODE_EDIT);
	}
	
	private void openEditor(int mode) {

		if(rangeEditor == null)
		{
			rangeModel = new TimeRangeDialog();
			rangeEditor = new TimeRangeEditor(rangeModel);
		}

		SuperGrid grid = panel.timeRangeGrid;
		
		TimeRange initialTimeRange = null;
		
		if(mode == MODE_EDIT)
		{
			// Edit mode relies on a selected row; the edit button is enabled only when
			// getSelectedRow is not -1.
			initialTimeRange = (TimeRange)grid.getRowUserObject(grid.getSelectedRow());
		}
		
		TimeRange result;

		// A null parent means showTimeRangeDialog adds no name to any Choice or combo box; the
		// grid is updated by applyResult instead.
		result = showTimeRangeDialog( initialTimeRange, AppContext.getDevice().getObjectTracker(), rangeEditor, null );

		if( null != result )
        {
			applyResult(result, mode);
			// Changes are kept on the device cache until the owner applies them, so the primary
			// button is enabled after a change.
			getPrimaryButton().setEnabled(true);
		}
		
		return;
	}

	/**
	 *  Show the time range add/edit dialog.
	 * 
	 *  @param timeRange The time range to edit, or null for a new time range.
	 *  @param collection The collection of time ranges; the result is stored in it
	 *  @param editor An optional time range editor; a new one is created when null.
	 *  @param parent The parent GUI component to center the dialog on
	 *  @return The added or edited time range, or null if the dialog was not accepted
	 */
	public static TimeRange showTimeRangeDialog( TimeRange timeRange, NamedCache collection, TimeRangeEditor editor, Component parent )
	{
		// Checked first because the accepted result is stored into this cache by its name.
		if( null == collection )
			throw new IllegalArgumentException( "The time range collection argument cannot be null" );
		
		TimeRangeEditor trTmp = editor;
		
		if( null == trTmp )
			trTmp = new TimeRangeEditor( new TimeRangeDialog() );
		
		TimeRange 	result = null;
		String 		sTitle;
		int			nResult;

		if( null == timeRange )
			sTitle = ADD_TITLE;
		else
			sTitle = EDIT_TITLE;
			
		// The editor is configured before the dialog opens, so its panel shows the given range, or
		// blank fields when adding.
		trTmp.configure( timeRange, collection );
        nResult = FrameDialog.showDialog(parent, sTitle, true, trTmp.getDialogPanel(), "OK", "Cancel", null, trTmp, null);
        // A result is taken only when OK was pressed and the editor reports valid input; Cancel or
        // invalid input returns null and changes nothing.
        if(nResult == FrameDialog.RESULT_OK && trTmp.isValid())
        {
        	result = trTmp.getResult();
        	
            // if adding...add to the choice
            if( null == timeRange && parent != null )
            {
            	// Any non-Choice parent is cast to JComboBox, so callers must pass a Choice, a
            	// JComboBox or null.
            	if( parent instanceof Choice )
            	{
	            	((Choice)parent).add( result.getName() );
	                ((Choice)parent).select( result.getName() );
            	}
            	else
            	{
            		// assume it's a Jcombobox
	            	((JComboBox)parent).addItem( result.getName() );
	                ((JComboBox)parent).setSelectedItem( result.getName() );
            	}
            }
            
            // Keyed by name, so a range saved under an existing name replaces that entry in the
            // cache.
            collection.put(result.getName(), result);
        }
		
        return result;
	}
	
	private void applyResult(TimeRange trb, int mode) {
		
		int new_row = -1;
		if(mode == MODE_ADD)
		{
			// Appending at the current row count puts a new range at the bottom, whatever sort
			// order the grid shows.
			new_row = panel.timeRangeGrid.getRowCount();
			fillRow(new_row, trb, true);
			
			panel.timeRangeGrid.selectRow(new_row);
			setButtonsEnabled(true);
		}
		else
		{
			int row = panel.timeRangeGrid.getSelectedRow();
			fillRow(row, trb, false);
		}
	}
	
	private void onRemove(ActionEvent e) {

		int row = panel.timeRangeGrid.getSelectedRow();
		
		if(row >= 0)
		{
			// The trimmed name from the name column is the key used to remove the entry from the
			// cache.
			String name = ((String)(panel.timeRangeGrid.getObject(panel.timeRangeGrid.getSelectedRow(), 
						   COL_NAME))).trim();
		
			// If the user declines, the method returns before the cache or the grid is touched.
			if(!FeatureFlags.confirmObjectDeletion(12, name, "TimeRange"))
			{
				return;
			}
		
			AppContext.getDevice().getObjectTracker().remove2(name);
			getPrimaryButton().setEnabled(true);
			
			panel.timeRangeGrid.removeRow(row, 1 /*cnt*/);
			
			// Keeps the selection on a valid row: with 3 rows, deleting row 2 leaves 2 rows so row
			// 1 is selected; deleting the only row leaves row -1 and nothing selected.
			if(panel.timeRangeGrid.getRowCount() < row+1) row--;
			if(row >= 0) panel.timeRangeGrid.selectRow(row);
			
			updateButtonState();
	    }
	}
	
	/* 
	 * Extended Sorter class to allow us to sort date-time fields 
	 * properly.
	 */
	private static CollatorComparator timeSorter = new CollatorComparator() {
	
	    /** Compare two time strings:
	     * 
	     *  The labels sort before any date, and a string that cannot
	     *  be parsed sorts before one that can.
	     */
	    public int compare( Object time1, Object time2 ) {
	        // Cells in the start and end columns hold the strings written by fillRow, so both
	        // arguments are cast to String.
	        String s1 = (String)time1;
	        String s2 = (String)time2;
	        
	        Date date1 = new Date(0);
	        Date date2 = new Date(0);
	        
	        // Labels are forced to the front
	        if ((s1.equals(STARTED_LABEL) || s1.equals(NEVER_ENDED_LABEL))
	                && (s2.equals(STARTED_LABEL) || s2.equals(NEVER_ENDED_LABEL))) {
	            return 0;
	        } else if (s1.equals(STARTED_LABEL) || s1.equals(NEVER_ENDED_LABEL)) {
	            return -1;
	            
	        } else if (s2.equals(STARTED_LABEL) || s2.equals(NEVER_ENDED_LABEL)) {
	            return 1;
	        } else {
	            // A string that fails to parse makes the result -1 when it is the first argument,
	            // without parsing the second; if only the second fails the result is 1.
	            if(parseTime(s1, date1) == 0) {
	                if(parseTime(s2, date2) == 0) {
	                    return date1.compareTo(date2);
	                } else {
	                    return 1;
	                }
	            } else {
	                return -1;
	            }
	        }
	    }
	    
	    private int parseTime(String timestring, Date thedate) {
	        // The text is split on spaces and colons and read in the order hour, minute, day of
	        // month, month name, year; a missing or non-numeric token throws, and this returns -1.
	        StringTokenizer stringTok = new StringTokenizer(timestring, " :");
	        
	        try {
	            thedate.setHours(Integer.parseInt(String.valueOf(stringTok.nextElement())));
	            thedate.setMinutes(Integer.parseInt(String.valueOf(stringTok.nextElement())));
	            thedate.setDate(Integer.parseInt(String.valueOf(stringTok.nextElement())));
	            thedate.setMonth(monthIndex(String.valueOf(stringTok.nextElement())));
	            // Date.setYear adds 1900 to its argument, so both dates get the same offset and
	            // their relative order is unaffected.
	            thedate.setYear(Integer.parseInt(String.valueOf(stringTok.nextElement())));
	        } catch (Exception e) {
	            System.out.println("TimeRangeDateTimeSorter:cannot parse time string");
	            return -1;
	        }
	        return 0;
	    }
	    
	    // Returns the position of an exact match in TimeRange.MONTH_NAMES, or -1 if the name is
	    // not there.
	    private int monthIndex(String teststring) {
	        for (int i=0; i<TimeRange.MONTH_NAMES.length; i++)
	            if (teststring.equals(TimeRange.MONTH_NAMES[i]))
	                return i;
	        return -1;
	    }
	};
}
