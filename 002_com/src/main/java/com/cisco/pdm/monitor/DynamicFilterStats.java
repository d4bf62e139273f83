/*
 * Fetches dynamic-filter statistics for one interface from the device CLI and shows one table row
 * per threat level, with hit counters grouped under greylist and blacklist headers. The
 * constructor creates six ThreatLevelStats slots and sets up the nested-header table. refresh runs
 * the detail command, parses its output into those slots and rebuilds the rows vector; showOutput
 * then copies rows the table does not yet hold into the table model. The slots persist across
 * refreshes, so a level missing from new output keeps its earlier values.
 */
package com.cisco.pdm.monitor;

import com.cisco.framework.swing.panels.TimerDialog;
import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.StatusPanel;
import com.cisco.pdm.ui.botnet.ThreatLevels;
import com.cisco.pdm.ui.MessageDialogs;
import com.jidesoft.grid.NestedTableHeader;
import com.jidesoft.grid.TableColumnGroup;

import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.table.TableColumnModel;

public class DynamicFilterStats extends TimerDialog {
	private String interfaceName;

	/**
	 * Slot i holds level text i+1, set in the constructor; refresh writes into the slot whose
	 * index ThreatLevels.parseLevel returns.
	 */
	ThreatLevelStats threatStats[] = new ThreatLevelStats[6];
	
	private final static String COMMAND_PREFIX  = "show dynamic-filter statistics";
	
	private BotnetStatisticsPanel view;
	
	/**
	 * ThreatLevelStats entries built by refresh and read by showOutput; emptied at the start of
	 * each parse.
	 */
	private Vector rows = new Vector();
	
	/**
	 * Holds the whole of the latest output line whose first token is Last; it is not split into
	 * counters.
	 */
	private String lastLine;
	
	
	String columnNames[];

    @Override
    public void onShow() 
    {
    	super.onShow();
    }
	
    @Override
    public void onHide() 
    {
    	super.onHide();
    }
	
	public DynamicFilterStats(String interfaceName) {
		super(new BotnetStatisticsPanel(interfaceName));
		
		// The panel passed to super is read back so its table can be set up below.
		view = (BotnetStatisticsPanel) super.getView();

	
		this.interfaceName = interfaceName;
		
		//Initialize data for all threat levels
		for(int i=0; i < threatStats.length; i++) {
			this.threatStats[i] = new ThreatLevelStats();
			this.threatStats[i].interfaceName = interfaceName;
			this.threatStats[i].level = ""+(i+1);
		}
		
    	// tableModel is an instance field initializer, which runs after the super constructor and
    	// before this body, so it already exists here.
    	view.table.setModel(this.tableModel);
		
    	view.table.setShowGrid(true);
    	
        tableModel.setColumns(this.view.columnHeaders);
        
        // Columns 1 to 8 hold counters; column 0 holds the level name returned by getValueAt.
        tableModel.setColumnFormat(1, EntryTableModel.NUMERIC_FORMAT);
        tableModel.setColumnFormat(2, EntryTableModel.NUMERIC_FORMAT);
        tableModel.setColumnFormat(3, EntryTableModel.NUMERIC_FORMAT);
        tableModel.setColumnFormat(4, EntryTableModel.NUMERIC_FORMAT);
        tableModel.setColumnFormat(5, EntryTableModel.NUMERIC_FORMAT);
        tableModel.setColumnFormat(6, EntryTableModel.NUMERIC_FORMAT);
        tableModel.setColumnFormat(7, EntryTableModel.NUMERIC_FORMAT);
        tableModel.setColumnFormat(8, EntryTableModel.NUMERIC_FORMAT);
        
        view.table.setNestedTableHeader(true);
        
        TableColumnModel cm = view.table.getColumnModel();
        // Columns 1 to 4 go under Greylist Hits; after startColumnIndex moves from 1 to 5, columns
        // 5 to 8 go under Blacklist Hits, the same order as the cases in getValueAt.
        int startColumnIndex = 1;
	    TableColumnGroup ttlColumnGroup = new TableColumnGroup("Greylist Hits");
	    
	    for(int i=startColumnIndex; i < (startColumnIndex+4); i++)
	    {
	     	ttlColumnGroup.add(cm.getColumn(i));
	    }
	    ((NestedTableHeader) view.table.getTableHeader()).addColumnGroup(ttlColumnGroup);

	    ttlColumnGroup = new TableColumnGroup("Blacklist Hits");
	    startColumnIndex += 4;
	    
	    for(int i=startColumnIndex; i < (startColumnIndex+4); i++)
	    {
	     	ttlColumnGroup.add(cm.getColumn(i));
	    }
	    ((NestedTableHeader) view.table.getTableHeader()).addColumnGroup(ttlColumnGroup);
	       
        
        view.table.getTableHeader().setReorderingAllowed(false);
		
	}
	
	/**
	 * The argument is ignored; the command is built here from the interface name with the detail
	 * keyword.
	 */
	@Override
	public void refresh(Object obj) throws Exception 
	{
		if(!AsdmMainWindow.getMainWindow().isMonitoringView())
		{
			// If we're not in the monitoring view, do not do anything
			Log.debug("BTFStatisticsDetailsCtrl:doWork:!view");
			return;
		}
		
		
		String command = COMMAND_PREFIX + " interface " + this.interfaceName+" detail" ;
		
	
		CommandExecutor cre = AsdmMainWindow.getCliRunner();
		String result = cre.execute(command);
		
		if (!isResponseValid(command, result)) return; 
		
		if(result.startsWith("https://")) 
			return;
		
		
		StatusPanel.setState(3);
		// Counts Another session messages for the retry limit below.
		int attempts = 0;
		
		
		StringTokenizer stToken = new StringTokenizer(result,"\n");
		

	    // Both the pending rows and the table rows are emptied, so the next showOutput inserts
	    // every row from index 0.
	    rows.removeAllElements();
	    view.table.getEntryModel().removeAllRows();
		
		// Parsing starts in the greylist section; a Total line whose next token is blacklist
		// switches to blacklist for the rest of this parse, and nothing switches it back.
		boolean greylist = true;
				
		//Populate the rows with parsed data
		while (!isCancelled() && stToken.hasMoreTokens())
		{
			String line = stToken.nextToken();

			// Check for the message that indicates another client has a conflicting
			// session with the firewall.  Since we're going to poll it in a loop
			// then we need to wait a bit and avoid flooding the FP with commands..
			if (line.startsWith("Another session ")) {
				// attempts is 0, 1 and 2 on the first three messages, and each of those waits and
				// retries; the fourth message shows the error and abandons the refresh.
				if (attempts++ >= 3) {
					MessageDialogs.showMessage(Log.getParentComponent(), AsdmDeviceUtils.getProductName()
							+ " is temporarily unable to contact the firewall.", 3);
					return;
				}

				// Wait three seconds
				try {
					Thread.sleep(3000);
				}
				catch (InterruptedException ex) {
					/* do nothing */
				}

				// Re-run the CLI query, and re-tokenize the output.				
				result = cre.execute(command);
				stToken = new StringTokenizer(result, "\n");				
				
				// continue restarts the loop on the new output, so the cancel check runs again
				// before its first line.
				continue;
			}

			
			StringTokenizer stLine = new StringTokenizer(line);

			if(isCancelled() || !(stLine.hasMoreElements()))
			{
				// Skip blank lines; a cancel ends the loop at its check
				continue;
			}
			

			// A missing token, a value without a comma or a level out of the array's range throws
			// here; the catch logs the line and moves on, so one bad line does not stop the parse.
			try
			{

				String lineToken = stLine.nextToken();

				// "Total" lines tell whether the greylist or blacklist section follows
				if(lineToken.trim().equals("Total")) {
					lineToken = stLine.nextToken();
					if (lineToken.equals("blacklist")) {
						greylist = false;
					}
					continue;
				}									
				
				if(lineToken.trim().equals("Last")) {
					this.lastLine = line;
					continue;
				}
								
				if(!lineToken.trim().equals("Threat-level"))
					continue;
				
				
				// For a line tokenized as Threat-level, 3:, a, 12,, b, 4,, c, 2,, d, 1, the level
				// text is 3, and the four values are 12, 4, 2 and 1. Each label token is read into
				// subLabel and skipped, the first three values are cut at their first comma, and
				// the last is kept as is.
				lineToken = stLine.nextToken();
				String threatLevelStr = lineToken.substring(0, lineToken.length()-1);
				int threatLevel = ThreatLevels.parseLevel(threatLevelStr);
				
				String subLabel = stLine.nextToken();				
								
				lineToken = stLine.nextToken();
				String totalHits = lineToken.substring(0, lineToken.indexOf(','));
				String totalDrops = "";
				
				subLabel = stLine.nextToken();				
				
				
				lineToken = stLine.nextToken();
				String currentHits = lineToken.substring(0, lineToken.indexOf(','));
											
				subLabel = stLine.nextToken();				
				
				lineToken = stLine.nextToken();
				String recentHits = lineToken.substring(0, lineToken.indexOf(','));
				
				
				subLabel = stLine.nextToken();				
				
				lineToken = stLine.nextToken();
				String lastHits = lineToken;
								
			
				// The section flag decides which half of the slot gets the four values.
				if (!greylist) {
					this.threatStats[threatLevel].blacklistTotal = totalHits;
					this.threatStats[threatLevel].blacklistCurrent = currentHits;
					this.threatStats[threatLevel].blacklistRecent = recentHits;
					this.threatStats[threatLevel].blacklistLast = lastHits;

				}
				else {
					this.threatStats[threatLevel].greylistTotal = totalHits;
					this.threatStats[threatLevel].greylistCurrent = currentHits;
					this.threatStats[threatLevel].greylistRecent = recentHits;
					this.threatStats[threatLevel].greylistLast = lastHits;
				}
			}
			catch (Exception ex)
			{
				Log.error("BTF Statistics Details","Parsing line: "+line+" error: "+ex);
				continue;
			}
			
		}
		
		// Only slots 1 to 5 are listed, in index order; the constructor set their level text to 2
		// through 6.
		for(int i=1; i < this.threatStats.length; i++) {
			ThreatLevelStats tls = this.threatStats[i];
			if(tls != null)
				rows.addElement(tls);	  
		}
		
	  
	}
	
	@Override
	public void showOutput()
	{
		
	  // Inserts only entries past the table's current row count; after refresh has cleared the
	  // table this is every row, and a second call with no refresh in between adds nothing.
	  int currentSize = view.table.getRowCount();
	  ThreatLevelStats row;
	
	  for(int i=currentSize; i < rows.size(); i++)
	  {
	     row = (ThreatLevelStats) rows.elementAt(i);
	     view.table.getEntryModel().insertEntry(i, row);
	  }
	}

	
    /**
     * Reads cells straight from the ThreatLevelStats entries; a row index that cannot be read, or
     * a null entry, gives an empty cell.
     */
    EntryTableModel tableModel = new EntryTableModel()
    {
        @Override
        public Object getValueAt(int rowIndex, int columnIndex)
        {
            ThreatLevelStats row = null;

            try
            {
                row = (ThreatLevelStats) entries.get(rowIndex);

            }
            catch(Exception ex)
            {
                Log.debug("BTFStatisticsDetailsCtrl:tableModel:getValueAt:row: " + rowIndex + ", error: " + ex.getMessage());
                return "";
            }

            if(row == null)
                return "";

            switch (columnIndex) 
            {

                case 0:
                	// Level text 3 gives index 2 into ThreatLevels.NAMES.
                	int index = Integer.parseInt(row.level) - 1;
                    return ThreatLevels.NAMES[index];
            	case 1:
            		return row.greylistTotal;
            	case 2:
            		return row.greylistCurrent;
            	case 3:
            		return row.greylistRecent;
            	case 4:
            		return row.greylistLast;
            	case 5:
            		return row.blacklistTotal;
            	case 6:
            		return row.blacklistCurrent;
            	case 7:
            		return row.blacklistRecent;
            	case 8:
            		return row.blacklistLast;
                default:
                    return "";
            }
        }
    };
    
    
    /**
     * Counters keep the text parsed from the CLI and default to 0; interfaceName and level are set
     * by the constructor.
     */
    static class ThreatLevelStats {
    	public String interfaceName = "";
    	public String level = "";
    	public String greylistTotal = "0";
    	public String greylistCurrent = "0";
    	public String greylistRecent = "0";
    	public String greylistLast = "0";
    	
    	public String blacklistTotal = "0";
    	public String blacklistCurrent = "0";
    	public String blacklistRecent = "0";
    	public String blacklistLast = "0";
    	
    } 
	
    /**
     * Returns the details form of the command; refresh builds its own command and does not call
     * this.
     */
    @Override
    public Object getCommand() {
		return COMMAND_PREFIX + " interface " + this.interfaceName+" details";
	}
}
