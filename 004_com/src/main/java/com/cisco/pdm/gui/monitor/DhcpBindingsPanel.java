/*
 * Runs the DHCP binding listing command and then the clock command on the current device. It
 * parses the listing into entries of IP address, hardware address and expiry text, and shows them
 * in a table. onResult parses into the bindings vector, and doAction copies rows from that vector
 * into the view. formatExpiry turns each entry's remaining seconds into an absolute time, using
 * the clock output read in the same call. onStateChanged updates the lease count from the table's
 * row count.
 */
package com.cisco.pdm.gui.monitor;

import com.cisco.dmcommon.gui.refresh.SelectionPreservingCommand;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.ClockSettingsController;
import com.cisco.pdm.gui.StatusBar;
import com.cisco.pdm.pdmdata.FirewallConfig;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;
import java.util.StringTokenizer;
import java.util.Vector;

public class DhcpBindingsPanel extends SelectionPreservingCommand
{
	private static final String DHCP_COMMAND = "show dhcpd binding";
	private static final String CLOCK_COMMAND = "show clock";

	private DhcpServerPanel view;

	/**
	 * Parsed entries in listing order. The list is cleared at the start of each successful parse,
	 * and onResult and doAction share it.
	 */
	private Vector bindings = new Vector();

	public DhcpBindingsPanel()
	{
		super(new DhcpServerPanel());
		// Keeps a typed reference to the DhcpServerPanel passed to the superclass, so table
		// methods can be called without casting each time.
		view = (DhcpServerPanel)super.view;
	}

	/**
	 * Receives the command from buildRequest as param. Both commands must pass checkAuthorization
	 * before the old list is cleared, so a denied command leaves the previous entries in place.
	 */
	public void onResult(java.lang.Object param)
		throws java.lang.Exception
	{
		FirewallConfig config = AppContext.getDevice();
		String result = config.executeCommand((String) param);
		if (!checkAuthorization( (String) param, result))
		{
			return;
		}

		String curTime = config.executeCommand(CLOCK_COMMAND);
		if (!checkAuthorization( CLOCK_COMMAND, curTime))
		{
			return;
		}

		java.io.BufferedReader lineRdr=null;
		BindingEntry oldEntry=null;
		String line="";

		if(result==null)
			return;

		StatusBar.advanceProgress(3);
		bindings.removeAllElements();

		lineRdr = new java.io.BufferedReader(new java.io.StringReader(result));
		// line starts as an empty string, so the first pass only reads the first line. The loop
		// ends at end of input or on cancel, and the pending entry is still stored after it.
		while (!isCancelled() && line != null)
		{
			// The check runs once per input line. While fewer than 30 entries are stored, every
			// line triggers it; after that it triggers only when the count is a multiple of 30,
			// for example 60.
			if( bindings.size() % 30 == 0 || bindings.size() < 30){
				runOnEventThread();
			}

			BindingEntry newEntry=null;
			//A new entry consists of 1 or 2 lines. The 1st token of the first line is the IP;
			//a line with only 1 token continues the hardware address. Header lines start with "IP".
			if(line.length() > 0 && !line.startsWith("IP"))
			{
				int col = 0;
				StringTokenizer st = new StringTokenizer(line, " ");
				int numTokens = st.countTokens();
				while (!isCancelled() && st.hasMoreElements())
				{
					if(col == 0){
						String first = st.nextToken();

						// A lone token with no pending entry is dropped.
						if(numTokens == 1){
							//Assume a continuation of the last line
							if(oldEntry!=null){
								oldEntry.hardwareAddress = oldEntry.hardwareAddress + first;
								newEntry = null;
							}
							break;
						}else {
							//treat this as a new entry; the previous one is stored first
							if(oldEntry!=null)
								bindings.addElement(oldEntry);
							// An entry is stored only when the next one starts or at the end,
							// because later one-token lines may still extend its hardware address.
							oldEntry=null;

							newEntry = new BindingEntry();
							newEntry.ipAddress = first;
						}
					}else if(col == 1){
						newEntry.hardwareAddress = st.nextToken();

					}else if(col == 2){
						// A non-numeric third token makes parseInt throw NumberFormatException out
						// of onResult. Tokens after the third are ignored.
						newEntry.expiry = formatExpiry(curTime, Integer.parseInt(st.nextToken()));
						break;
					}

					++col;
				}

				if (newEntry != null)
				{
					oldEntry = newEntry;
				}
			}//if(line.length() > 0)

			line = lineRdr.readLine();
		}

		// Stores the last pending entry, which no later line would flush.
		if (oldEntry != null)
		{
			bindings.addElement(oldEntry);
		}
	}

	/**
	 * Parses the clock output into a UTC calendar, adds seconds and formats the result with the
	 * zone token. A null or empty clock string, or any parse error, yields only the seconds text.
	 */
	public String formatExpiry(String curTime, int seconds){
		if(curTime==null || curTime.length()==0)
			return "("+seconds+" sec remaining)";

		String timeZone;
		// The calendar starts at the current time, so a field not set below keeps its current
		// value, such as the month when no name matches.
		GregorianCalendar date = new GregorianCalendar(new SimpleTimeZone(0, "UTC"));

		try
		{
			//Expected order: hours:minutes:seconds[.millis] zone [weekday] month day year
			java.util.StringTokenizer st = new java.util.StringTokenizer(curTime, ":. \n\r");

			date.set(Calendar.HOUR_OF_DAY, Integer.parseInt(st.nextToken()));
			date.set(Calendar.MINUTE, Integer.parseInt(st.nextToken()));
			date.set(Calendar.SECOND, Integer.parseInt(st.nextToken()));

			//ignore milisec token
			if(FirewallConfig.getCurrentFirewall().isPixPlatform() || FirewallConfig.getCurrentFirewall().isAsaPlatform()){
				// On the two checked platforms the clock output has a fractional-seconds token,
				// which the '.' delimiter splits off and this call skips.
				st.nextToken();
			}

			timeZone = st.nextToken(); //only passed on to the formatter

			//ignore the day of week
			if(FirewallConfig.getCurrentFirewall().isPixPlatform() || FirewallConfig.getCurrentFirewall().isAsaPlatform()){
				st.nextToken();
			}

			String[] monthNames = ClockSettingsController.getMonthNames();
			String monthToken = st.nextToken();
			// The month index is the name's position in the array, matched without regard to case.
			for(int i = 0; i < monthNames.length; i++){
				if(monthNames[i].equalsIgnoreCase(monthToken)){
					date.set(Calendar.MONTH, i);
					break;
				}
			}

			date.set(Calendar.DAY_OF_MONTH, Integer.parseInt(st.nextToken()));
			date.set(Calendar.YEAR, Integer.parseInt(st.nextToken()));

			// add carries overflow into larger fields, so 23:59:50 plus 20 seconds becomes
			// 00:00:10 on the next day.
			date.add(GregorianCalendar.SECOND, seconds);

			String dateString = StatusBar.formatTime(date, timeZone);

			return dateString + "  (" + seconds + " sec remaining)";
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return "("+seconds+" sec remaining)";
		}
	}

	/**
	 * Writes only rows from the table's current row count up to the list size, so repeated calls
	 * during parsing append new rows instead of rewriting old ones. Table updates stay suspended
	 * while the rows are written.
	 */
	public void doAction(){
		view.getTable().setUpdatesSuspended( true );
		int startrow = view.getTable().getRowCount();
		int endrow = bindings.size();
		for (int i = startrow; i < endrow; ++i)
		{
			BindingEntry entry = (BindingEntry) bindings.elementAt(i);
			view.setCellValue(i, 0, entry.ipAddress);
			view.setCellValue(i, 1, entry.hardwareAddress);
			view.setCellValue(i, 2, entry.expiry);
		}

		view.getTable().setUpdatesSuspended( false );
	}

	public void onStateChanged(boolean c, boolean d)
	{
		super.onStateChanged(c,d);
		if(!d) {
			// When d is false, the lease count takes the table's current row count.
			view.setLeaseCount( view.getTable().getRowCount() );
		}
	}

	public java.lang.Object buildRequest()
	{
		return DHCP_COMMAND;
	}

	/**
	 * Internal class for storing one DHCP binding from 'show dhcpd binding'
	 */
	class BindingEntry
	{
		/**
		 * Empty-string defaults show as blank cells for any column a line never supplied.
		 */
		public String ipAddress = "";
		public String hardwareAddress = "";
		public String expiry = "";
	}

}
