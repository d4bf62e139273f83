/*
 * Runs the OSPF database show command and lists each Net Link States entry with its process ID,
 * area, link ID, advertising router, age, sequence and checksum. doWork feeds the output line by
 * line to parseLine, which carries the current process ID, area and section flag from one line to
 * the next. The entries it returns collect in rows, which the anonymous table model reads. doWork
 * calls runOnEdt while parsing, and performAction appends only the rows past the table's current
 * count.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.StatusBar;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.ui.help.TableCommand;
import com.cisco.dnd.VectorTableModel;

import java.util.StringTokenizer;
import java.util.Vector;

public final class OspfDatabaseCtrl2 extends TableCommand
{
	/**
	 * Shared between doWork, which fills it, and the anonymous table model and performAction,
	 * which read it.
	 */
	private Vector rows = new Vector();
	static class OspfDatabaseEntry
	{
		public OspfDatabaseEntry()
		{
		}

		public String processId = "", areaId = "", linkId = "", advertisingRouter = "",
				age = "", sequence = "", checkSum = "";

		@Override
		public String toString()
		{
			String str = processId + " " + areaId + " link id " + linkId +
					" advertising router " + advertisingRouter + " age " + age +
					" sequence " + sequence + " check sum " + checkSum;
			return str;
		}
	}

	private static final String SHOW_COMMAND = "show ospf database";
	public static final String NET_LINK_STATES_HEADER = "Net Link States";

	OspfType2View view;
	public OspfDatabaseCtrl2()
	{
		super(new OspfType2View());
		view = (OspfType2View)super.getDialog();
		// tableModel is a field initializer, so it is already built when this constructor body
		// runs.
		view.table.setModel(tableModel);
		view.table.setShowGrid(true);
		tableModel.setColumnNames(view.columnNames);
		view.table.setColumnWidths(OspfType2View.mnemonicCodes);
		view.table.setAutoResizeMode(0);
		// Link ID and advertising router sort as addresses, process ID and age as numbers, and
		// sequence and checksum as hex.
		tableModel.setColumnClass(2, VectorTableModel.IP_ADDRESS_TYPE);
		tableModel.setColumnClass(3, VectorTableModel.IP_ADDRESS_TYPE);
		tableModel.setColumnClass(0, VectorTableModel.NUMBER_TYPE);
		tableModel.setColumnClass(4, VectorTableModel.NUMBER_TYPE);
		tableModel.setColumnClass(5, VectorTableModel.HEX_TYPE);
		tableModel.setColumnClass(6, VectorTableModel.HEX_TYPE);
	}

	VectorTableModel tableModel = new VectorTableModel()
	{
		@Override
		public Object getValueAt(int row, int col)
		{
			OspfDatabaseEntry record = (OspfDatabaseEntry)rows.get(row);
			switch(col)
			{
			case 0: return record.processId;
			case 1: return record.areaId;
			case 2: return record.linkId;
			case 3: return record.advertisingRouter;
			case 4: return record.age;
			case 5: return record.sequence;
			case 6: return record.checkSum;
			default: return "";
			}
		}
	};

	@Override
	public void performAction()
	{
		int currRows = view.table.getRowCount();
		int newRows = rows.size();
		// Starting at the current row count appends only new entries, so repeated calls never add
		// a row twice.
		for (int i = currRows; i < newRows; i++)
		{
			OspfDatabaseEntry entry = (OspfDatabaseEntry)rows.elementAt(i);
			view.table.getSortableModel().addRowAt(i, entry);
		}
	}

	private String processId = "";
	private String areaId = "";
	private boolean inNetLinkSection = false;
	/**
	 * Returns an entry only for data lines inside a Net Link States section and null for every
	 * other line; the process ID, area and section flag persist between calls.
	 */
	public OspfDatabaseEntry parseLine(String line)
	{
		OspfDatabaseEntry entry = null;
		line = line.trim();
		if (line.trim().length() == 0) return entry;

		String str = "";
		if (line.indexOf("Process ID") != -1)
		{
			str = line.substring(line.indexOf("Process ID"));
			// For "... (Process ID 1)", str is "Process ID 1)", and characters 10 up to ")" give "
			// 1", trimmed to "1".
			processId = str.substring(10, str.indexOf(")"));
			processId = processId.trim(); 
			inNetLinkSection = false;
		}
		else if (line.startsWith(NET_LINK_STATES_HEADER))
		{
			str = line.substring(line.indexOf("Area"));
			// For "Net Link States (Area 0)", str is "Area 0)", and characters 4 up to ")" give "
			// 0", trimmed to "0".
			areaId = str.substring(4, str.indexOf(")"));
			areaId = areaId.trim();
			inNetLinkSection = true;
		}
		else if (line.startsWith("Link ID"))
		{
		}
		else if (inNetLinkSection && Character.isDigit(line.charAt(0)) == false)
		{
			// Inside the section, the first line that does not start with a digit ends it.
			inNetLinkSection = false;
		}
		else if (inNetLinkSection && line.indexOf("Link ID") == -1)
		{
			StringTokenizer st = new StringTokenizer(line);
			entry = new OspfDatabaseEntry();
			entry.processId = processId;
			entry.areaId = areaId;
			// A data line needs at least five whitespace-separated tokens, in column order.
			entry.linkId = st.nextToken();
			entry.advertisingRouter = st.nextToken();
			entry.age = st.nextToken();
			entry.sequence = st.nextToken();
			entry.checkSum = st.nextToken();
			// A checksum printed as "0x" followed by a separate token is joined back into one
			// value, such as "0x" plus "1A2B" giving "0x1A2B".
			if (entry.checkSum.equals("0x"))
			{
				entry.checkSum += st.nextToken();
			}
		}
		return entry;
	}

	@Override
	public void doWork(Object target) throws Exception
	{
		CommandExecutor helper = MainFrameController.getConfigHelper();
		String statsAsString = helper.handleWithTimeout(SHOW_COMMAND);

		int tries = 0;
		// Output starting with a URL is treated as no result, and rows are left as they were.
		if (statsAsString.startsWith("https://") == true)
			return;

		if (!checkAuth((String)target, statsAsString)) return;
		StatusBar.updateProgress(3);
		StringTokenizer st = new StringTokenizer(statsAsString, "\n");
		rows.removeAllElements();
		while ((isThreadInterrupted() == false) && (st.hasMoreTokens()))
		{
			// True on every line while fewer than 30 rows are held, then again whenever the count
			// is a multiple of 30.
			if( (rows.size() % 30) == 0  || rows.size() < 30) {
			    runOnEdt();
			}
			String line = st.nextToken();
			// Up to three retries, each waiting three seconds, rerunning the command and
			// restarting the parse with empty rows; a fourth busy reply shows a message and stops.
			if (line.startsWith("Another session "))
			{
				if(tries >= 3) {
					StandardDialog2.showLevelOwned(DeviceContext.getParentFrame(),(AsdmDeviceUtils.getProductName() +" is temporarily unable to contact the firewall."), 3);
					return;
				}
				Thread.sleep(3000);
				tries++;
				statsAsString = helper.handleWithTimeout(SHOW_COMMAND);
				st = new StringTokenizer(statsAsString, "\n");
				rows.removeAllElements();
				continue;
			}
			else
			{
				line = line.trim();
			}
			// Lines starting with "PDM" are not parsed.
			if (line.startsWith("PDM"))
				continue;
			OspfDatabaseEntry entry = parseLine(line);
			if (entry != null)
				rows.addElement(entry);
		}
	}

	@Override
	public Object getTarget()
	{
		return SHOW_COMMAND;
	}
}
