/*
 * Controls the logging filter view: a three-column grid with one row per logging destination,
 * showing its overall filter and its per-event-class filters. prepare loads every row from the
 * device's logging configuration and disables Apply. The Edit button or a grid action opens a
 * filter dialog on the selected row's LoggingTarget. On OK, editFilters writes back a changed
 * destination and added or removed host filters, redraws that row and enables Apply. Grid rows and
 * the static destinations table share indexes, so row i always shows destinations[i].
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.UiConstants;
import com.cisco.pdm.pdmdata.collection.HashCollection;
import com.cisco.pdm.pdmdata.config.LoggingConfig2;
import com.cisco.pdm.pdmdata.config.LoggingTarget;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Hashtable;

import tea.set.SuperGrid;

/**
 * Logging General Panel
 */
public class LoggingPanel
	extends ChangeApplier
	implements ActionListener, ItemListener
{
	private boolean changed = false;

	private SyslogFilterPanel panel = null;
	
	public static final int COLUMN_COUNT = 3;
	/**
	 * Pixel widths of the three columns, 425 in total; the headers use \n to break each caption
	 * over two lines.
	 */
	private static final int[] columnWidths =
	{
			125, 150, 150
	};
	private static final String[] columnHeaders =
	{
			"Logging\nDestination", "Syslogs From\nAll Event Classes", "Syslogs From\nSpecific Event Classes"
	};
	private static final int COL_DESTINATION = 0;
	private static final int COL_ALL_EVENTS = 1;
	private static final int COL_SPECIFIC_EVENTS = 2;

	/**
	 * Index i is grid row i and holds the destination's configuration key and its display label,
	 * so the order here fixes the row order in the grid.
	 */
	private static String[][] destinations =
	{
			{ "buffered", "Internal Buffer" },
			{ "console", "Console" },
			{ "monitor", "Telnet Sessions" },
			{ "trap", "Syslog Servers" },
			{ "history", "SNMP Trap" },
			{ "mail", "E-Mail" },
			{ "asdm", "Device-Manager" }
	};
	private static final int LAST_DESTINATION_INDEX = 6;
	/**
	 * initListeners replaces the label of this row with the product name; because the table is
	 * static, this also changes what getDestinationLabel returns for every instance.
	 */
	private static int deviceManagerIndex = 6;

	private static final String DISABLED_TEXT = "-- Disabled --";
	private static final String SEVERITY_LABEL = "Severity";
	private static final String EVENT_LIST_LABEL = "Event List";
	private static final String EDIT_FILTERS_TITLE = "Edit Logging Filters";
	private EventFilterController filterEditor = null;
	private SyslogLoggingPanel filterModel = null;

	/**
	 * Constructor
	 * @param base
	 */
	public LoggingPanel(BasePanel2 base)
	{
		super(base);
		// The view is created before initListeners, because listener registration and grid setup
		// act on its components.
		panel = new SyslogFilterPanel();
		initListeners();
	}

	public Panel getView()
	{
		return panel;
	}

	/*
	 * initialize listeners for this View.
	 */
	protected void initListeners()
	{
		panel.filterGrid.addActionListener(this);
		panel.editButton.addActionListener(this);

		destinations[deviceManagerIndex][1] = FirewallUtils.getProductName();

		configureGrid();
	}

	private void configureGrid()
	{
	    SuperGrid grid = panel.filterGrid;
		grid.setColCount(COLUMN_COUNT);
		grid.setAbsolute(3);
		grid.setResizable(1);
		grid.setReorderable(0);
		grid.setRowSelectable(true);
		grid.setAutoWrap(true);
		
		grid.setHeaderSort(true);
		grid.setHeaderRowCount(1);
		grid.setMenuIndicator(false);
		grid.setGridRowHeight(28);
		grid.setGridMinRowHeight(28);
		
		grid.setFont(UiConstants.standardFont);
		grid.setRowCount(LAST_DESTINATION_INDEX + 1);
		
		for (int i = 0; i < COLUMN_COUNT; i++)
		{
			grid.setColWidth(i, columnWidths[i]);
			grid.setAlignment(-1, i, 18);
			grid.setColHeader(i, columnHeaders[i]);
		}
		grid.setRowCharHeight(-1, 2);
		grid.setRowHeight(-1, 36);
		grid.setGridRowCharHeight(1);
	}

	public boolean allowsNavigation(LoggingSettingsPanel settings)
	{
		return true;
	}

	public void prepare()
	{
		// fetch the logging configuration; the result is not used
		AppContext.getDevice().getReferences().getLoggingConfig();
		// Rows are filled before row 0 is selected, so editFilters finds a row user object for the
		// selection.
		loadRows();
		panel.filterGrid.selectRow(0);
		changed = false;
		// A freshly loaded state counts as unchanged, so Apply stays disabled until an edit or an
		// item event.
		getPrimaryButton().setEnabled(false);
		panel.editButton.requestFocus();
	}

	private void loadRows()
	{
		HashCollection table =
            AppContext.getDevice().getReferences().getLoggingConfig().
		    getDestinations();
		// Each of the seven destination keys is expected in the collection, since updateRow calls
		// methods on the target it receives.
		for (int i = 0; i <= LAST_DESTINATION_INDEX; i++)
		{
			updateRow(i, (LoggingTarget) table.get(destinations[i][0]));
		}
	}

	public void updateRow(int row, LoggingTarget target)
	{
		SuperGrid grid = panel.filterGrid;

		// set destination
		grid.setObject(row, COL_DESTINATION, destinations[row][1]);
		// The target is stored on the row so that editFilters can get it back from the selected
		// row.
		grid.setRowUserObject(row, target);

		// set general filtering
		String eventLabel; 
		// Kind 0 shows as disabled, 1 as a severity, 2 as an event list and any other as blank.
		// For example, kind 1 with level 3 shows "Severity: " followed by LEVEL_NAMES[3].
		switch (target.getKind())
		{
			case 0 :
				eventLabel = DISABLED_TEXT;
				break;
			case 1 :
				eventLabel = SEVERITY_LABEL + ": " + LoggingConfig2.LEVEL_NAMES[target.getLevel()];
				break;
			case 2 :
				eventLabel = EVENT_LIST_LABEL + ": " + target.getTargetString();
				break;
			default:
			    eventLabel = "";
			    break;
		}
		grid.setObject(row, COL_ALL_EVENTS, eventLabel);

		// set filtered events
		Hashtable table = target.getAttributes();
		// The attributes map an event class name to an Integer level; each entry becomes one line
		// "name : level name", in the Hashtable's enumeration order, which is unsorted.
		String rowLabel = "";
		int rowCount = 0;
		Enumeration e = table.keys();
		while (e.hasMoreElements()) 
		{
		    String key = (String) e.nextElement();
		    Integer level = (Integer) table.get(key);
			String line = LoggingConfig2.LEVEL_NAMES[level.intValue()];
			rowLabel = rowLabel + key + " : " + line + "\n";
			rowCount++;
		}
		grid.setObject(row, COL_SPECIFIC_EVENTS, rowLabel);
		// Each line gets its font height plus 5 pixels, counting at least one line. For example,
		// three entries with a 14-pixel font give 3 × 19 = 57.
		grid.setRowHeight(row,
				Math.max(rowCount,1)*(grid.getFontMetrics(UiConstants.standardFont).getHeight()+5));
	}

	/**
	 * @param name -
	 *            the key of a destination, e.g. "buffered"
	 * @return - the display label of the destination, e.g. "Internal Buffer", "" if not found.
	 */
	public static String getDestinationLabel(String name)
	{
		// Does a linear search of the static table; String.compareTo throws NullPointerException
		// when name is null.
		for (int i = 0; i <= LAST_DESTINATION_INDEX; i++)
		{
			if (destinations[i][0].compareTo(name) == 0)
			{
				return destinations[i][1];
			}
		}
		return "";
	}

	public boolean isBusy()
	{
		return true;
	}

	public void reset()
	{
	}

	public void actionPerformed(ActionEvent evt)
	{
	    Object source = evt.getSource();
		// The Edit button and a grid action both lead to the same filter editor.
		if (source == panel.editButton)
			handleActionEvent(evt);
		else if (source == panel.filterGrid && evt instanceof tea.set.ActionObjectEvent)
		{ // popup dialog
		    SuperGrid grid = panel.filterGrid;
			// The grid event carries the activated row as an Integer; selecting it first makes
			// editFilters work on that row rather than on the previous selection.
			grid.selectRow(((Integer) ((tea.set.ActionObjectEvent) evt).getObject()).intValue());
			handleActionEvent(evt);
		}
	}

	private void handleActionEvent(ActionEvent evt)
	{
		editFilters();
	}

	private void editFilters()
	{
		// The model and controller are created once and reused for every later edit;
		// setDestination loads the current row into them each time.
		if (filterEditor == null)
		{
			filterModel = new SyslogLoggingPanel();
			filterEditor = new EventFilterController(filterModel);
		}

        SuperGrid grid = panel.filterGrid;
		LoggingTarget target = (LoggingTarget)
		                grid.getRowUserObject(grid.getSelectedRow());
		filterEditor.setDestination(target, AppContext.getDevice().getReferences().getLoggingConfig().getTargetGroups());

		int result =
			FrameDialog.showDefaultDialogNoParentNoHelp(
				EDIT_FILTERS_TITLE,
				filterModel,
				filterEditor);
				
		// On anything but OK nothing is written; on OK each kind of change below goes into the
		// device's logging configuration.
		if (result == FrameDialog.RESULT_OK)
		{
		    boolean modified = false;
			// check to see if the new destination has changed 
			LoggingTarget dest = filterEditor.getDestination();
			// A changed destination is stored as a clone under its own name, and target then
			// refers to that stored clone for the row update below.
			if (!target.equals(dest))
			{
				target = (LoggingTarget) dest.clone();
				AppContext.getDevice().
				    getReferences().getLoggingConfig().
				    addDestination(target.getName(), target);
				target.propagateModified();
				modified = true;
			}
			
			// process changed filters
			Hashtable data = filterEditor.getChangedFilters();
			// Changed filters map a host to an Integer severity and are each added under this
			// destination's name; removed filters below use only their keys.
			if (!data.isEmpty())
			{
				Enumeration keys = data.keys();
				while (keys.hasMoreElements())
				{
				    String host = (String) keys.nextElement();
					int severity = ((Integer) data.get(host)).intValue();
					AppContext.getDevice().
					    getReferences().getLoggingConfig().
					    addSyslogHost(host, target.getName(), severity);
				}
				modified = true;
			}
			
			// process removed filters
			data = filterEditor.getRemovedFilters();
			if (!data.isEmpty())
			{
				Enumeration keys = data.keys();
				while (keys.hasMoreElements())
				{
				    String host = (String) keys.nextElement();
					AppContext.getDevice().
					    getReferences().getLoggingConfig().
					    removeSyslogHost(host, target.getName());
				}
				modified = true;
			}
			
			// did at least one thing change?
			if (filterEditor.isModified())
				modified = true;

			// The editor's own modified flag also counts. Only when some change happened is the
			// selected row redrawn and Apply enabled.
			if (modified)
			{
				updateRow(grid.getSelectedRow(), target);				
				getPrimaryButton().setEnabled(true);
			}
		}
	}

	/**
	 * Any item event enables Apply, whatever its source.
	 */
	public void itemStateChanged(ItemEvent evt)
	{
	    Object source = evt.getSource();
		// some change to a checkbox
	    getPrimaryButton().setEnabled(true);
	}

	/**
	 * Sets the enabled state of the Apply (primary) button.
	 */
	void setApplyEnabled(boolean enable)
	{
		getPrimaryButton().setEnabled(enable);
	}

}
