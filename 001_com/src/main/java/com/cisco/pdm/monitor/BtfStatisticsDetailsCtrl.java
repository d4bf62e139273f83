/*
 * Fetches dynamic-filter statistics for one interface with a "detail" command and shows one row
 * per threat level, with greylist and blacklist counters side by side under grouped headers. The
 * constructor builds six BtfStatisticsRow objects once, and doWork updates them in place. doWork
 * reads Threat-level lines and writes hits, drops, packets and last hit into the greylist fields
 * or the blacklist fields, depending on whether a "Total blacklist" line has been passed. After
 * parsing it clears the table and copies the rows at array indexes 1 to 5 into the rows vector,
 * which performAction inserts into the table.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.help.AuthorizedCommand;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.StatusBar;
import com.cisco.pdm.b.botnet.BlacklistActionEditor;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.jidesoft.grid.NestedTableHeader;
import com.jidesoft.grid.TableColumnGroup;

import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.table.TableColumnModel;

public class BtfStatisticsDetailsCtrl extends AuthorizedCommand
{
	private String interfaceName;
	
	//Threat Level Rows
	BtfStatisticsRow[] threatLevelRows = new BtfStatisticsRow[6];
		

  public void execute()
  {
    super.execute();
  }

	public void start()
  {
		super.start();
	}

  public BtfStatisticsDetailsCtrl(String interfaceName)
   {
    super(new ThreatLevelStatsPanel(interfaceName));
    view = (ThreatLevelStatsPanel) getDialog();
    this.interfaceName = interfaceName;


   	// The six rows are created once and reused by every poll. doWork overwrites only the levels it
   	// finds, so a level missing from a later reply keeps its earlier counters. Index i holds
   	// threat level i+1.
   	for(int i = 0; i < threatLevelRows.length; i++) {
   		threatLevelRows[i] = new BtfStatisticsRow();
   		threatLevelRows[i].interfaceName = interfaceName;
   		// Levels are stored as the strings "1" to "6"; the table model turns them back into an
   		// index into the threat labels.
   		threatLevelRows[i].threatLevel = "" + (i+1);
   	}
   	
    view.statsTable.setModel(tableModel);
    view.statsTable.setShowGrid(true);

    tableModel.setColumnNames(view.columnNames);


    // Columns 1 to 8 hold counter values, and column 0 holds the threat level label.
    tableModel.setColumnClass(1, VectorTableModel.VALUE_COLUMN);
    tableModel.setColumnClass(2, VectorTableModel.VALUE_COLUMN);
    tableModel.setColumnClass(3, VectorTableModel.VALUE_COLUMN);
    tableModel.setColumnClass(4, VectorTableModel.VALUE_COLUMN);
    tableModel.setColumnClass(5, VectorTableModel.VALUE_COLUMN);
    tableModel.setColumnClass(6, VectorTableModel.VALUE_COLUMN);
    tableModel.setColumnClass(7, VectorTableModel.VALUE_COLUMN);
    tableModel.setColumnClass(8, VectorTableModel.VALUE_COLUMN);
    

    
    view.statsTable.setNestedTableHeader(true);
    TableColumnModel columnModel = view.statsTable.getColumnModel();
    // Columns 1 to 4 form the greylist group. After startIndex moves to 5, columns 5 to 8 form the
    // blacklist group, which matches the field order in getValueAt.
    int startIndex = 1;
    TableColumnGroup otherGroup = new TableColumnGroup("Greylist Hits");
    for(int i = startIndex; i < startIndex+4; i++) {
    	otherGroup.add(columnModel.getColumn(i));
    }
    ((NestedTableHeader) view.statsTable.getTableHeader()).addColumnGroup(otherGroup);

    otherGroup = new TableColumnGroup("Blacklist Hits");
    startIndex += 4;
    for(int i = startIndex; i < startIndex+4; i++) {
    	otherGroup.add(columnModel.getColumn(i));
    }
    ((NestedTableHeader) view.statsTable.getTableHeader()).addColumnGroup(otherGroup);
    // With reordering turned off, a column cannot be dragged out of its header group.
    view.statsTable.getTableHeader().setReorderingAllowed(false);
   }

   public void doWork(Object command) throws Exception
   {
      if (!MainFrameController.getInstance2().isMonitoringView()) {
        DeviceContext.logInfo ("BTFStatisticsDetailsCtrl:doWork:!view");
        return;
      }
      // For the interface "outside" this sends "show dynamic-filter statistics interface outside
      // detail".
      String mCommand = COMMAND_PREFIX+" interface "+interfaceName+" detail";
      CommandExecutor cmdExecutor = MainFrameController.getConfigHelper();
      String output = cmdExecutor.handleWithTimeout(mCommand);		
      if (!checkAuth(mCommand, output))
			return;

      if (output.startsWith("https://"))  //this may be an error
        return;
		
      StatusBar.updateProgress(3);
		 
      StringTokenizer lines = new StringTokenizer(output, "\n");
      String line;
      String subToken;
      StringTokenizer entryTokens;
      String blockToken;
      // Both the rows vector and the table are emptied before parsing, so performAction later
      // inserts every row from index 0.
      rows.removeAllElements();
      // Threat-level lines count as greylist until a line starting with "Total blacklist" is seen,
      // and the mode never switches back within one reply.
      boolean greylistMode = true;
      view.statsTable.getSortableModel().clearRows();
      int count = 0;
      while( !this.isThreadInterrupted() && lines.hasMoreTokens() )
		{
			line = lines.nextToken();
			//The device is busy with another session: wait and retry, at most three times.
			if(line.startsWith("Another session ")) {
			  if(count >= 3) {
				StandardDialog2.showMessage(DeviceContext.getOwner(), AsdmDeviceUtils.getProductName() + " is temporarily unable to contact the firewall.", 3);
				return;
			  }
			  try {
				Thread.sleep(3 * 1000);
			  }
			  catch(InterruptedException ie) {
				Thread.currentThread().interrupt();
				return;
			  }
			  // Nothing is cleared on a retry, because rows is only filled after the loop;
			  // counters already written into threatLevelRows from the earlier reply stay until
			  // they are overwritten.
			  count++;
			  output = cmdExecutor.handleWithTimeout(mCommand);

			  lines = new StringTokenizer(output, "\n");
			  continue;
			}
			entryTokens = new StringTokenizer(line);
			if( !this.isThreadInterrupted() && entryTokens.hasMoreElements() )
	      {
			 try{
				subToken = entryTokens.nextToken();
				if(subToken.trim().equals("Total")) {
			      //on to blacklist now
					subToken = entryTokens.nextToken();
					if(subToken.equals("blacklist"))
						greylistMode = false;
				}
				else if(subToken.trim().equals("Last")) {
					lastLine = line;
				}
				else if(subToken.trim().equals("Threat-level")) {
					subToken = entryTokens.nextToken();
					// The level token loses its last character before the lookup, and the index
					// returned by the lookup picks the row.
					String thrSt = subToken.substring(0, subToken.length()-1);
					int thrLevel = BlacklistActionEditor.indexOfThreatValue(thrSt);
					//label/value pairs follow; each value but the last ends with a comma
					subToken = entryTokens.nextToken();
					// Tokens alternate between label and value, and each label is skipped with one
					// nextToken. The first three values have their trailing comma cut, so "12,"
					// becomes "12". A value with no comma makes substring throw, and the catch
					// logs the line and leaves that level unchanged. The fourth value is taken
					// whole.
					subToken = entryTokens.nextToken();
					blockToken = subToken.substring(0, subToken.indexOf(','));
					String hits = blockToken;
					blockToken = "";
					subToken = entryTokens.nextToken();
					subToken = entryTokens.nextToken();
					blockToken = subToken.substring(0, subToken.indexOf(','));
					String drops = blockToken;
					subToken = entryTokens.nextToken();
					subToken = entryTokens.nextToken();
					blockToken = subToken.substring(0, subToken.indexOf(','));
					String packets = blockToken;
					subToken = entryTokens.nextToken();
					subToken = entryTokens.nextToken();
					String lastHit = subToken;
					// The same parsed values go to one half of the row, chosen by greylistMode.
					if(greylistMode) {
					    threatLevelRows[thrLevel].greylistHits = hits;
					    threatLevelRows[thrLevel].greylistDrops = drops;
					    threatLevelRows[thrLevel].greylistPackets = packets;
					    threatLevelRows[thrLevel].greylistLastHit = lastHit;
					}
					else {
					    threatLevelRows[thrLevel].blacklistHits = hits;
					    threatLevelRows[thrLevel].blacklistDrops = drops;
					    threatLevelRows[thrLevel].blacklistPackets = packets;
					    threatLevelRows[thrLevel].blacklistLastHit = lastHit;
						
					}
				}
	        }catch (Exception e)  {
        	  DeviceContext.logErrorWithContext("BTF Statistics Details", "Parsing line: " + line + " error: " + e);
	        }
		}
      }
		// The loop starts at 1, so the row at index 0 is never added and at most five rows reach
		// the table.
		for(int i = 1; i < threatLevelRows.length; i++) {
			BtfStatisticsRow row = threatLevelRows[i];
			if(row != null)
				rows.addElement(row);
		}
    }

   public void performAction()
   {
      //Insert the entries not yet shown in the table

      int tableRowCount = view.statsTable.getRowCount();
      int vectorSize = this.rows.size();

      BtfStatisticsRow row;
      // Because doWork cleared the table, tableRowCount is normally 0 here and every collected row
      // is inserted.
      for (int i = tableRowCount; i < vectorSize; i++)
      {
         row = (BtfStatisticsRow) this.rows.elementAt(i);
         view.statsTable.getSortableModel().insertRow(i, row);
      }
   }
	
   VectorTableModel tableModel = new VectorTableModel()
    {
        public Object getValueAt(int rowIndex, int columnIndex)
        {
          BtfStatisticsRow row = null;
          // A missing row is logged and renders as an empty string in every column.
          try {
        	  row = (BtfStatisticsRow)this.rows.get(rowIndex);
          }
          catch(Exception e) {
            DeviceContext.logInfo("BTFStatisticsDetailsCtrl:tableModel:getValueAt:row: "+rowIndex+", error: "+e.getMessage());
          }
          if(row == null)
            return "";
          switch (columnIndex)
          {
            case 0: {
              // A threatLevel of "3" gives index 3 and the label THREAT_LABELS[2]. A non-numeric
              // level would throw here.
              int index = Integer.parseInt(row.threatLevel);
          	  return BlacklistActionEditor.THREAT_LABELS[index-1];
            }
            case 1:
              return row.greylistHits;

            case 2:
              return row.greylistDrops;
            
            case 3:
          	  return row.greylistPackets;

            case 4:
              return row.greylistLastHit;

            case 5:
              return row.blacklistHits;

            case 6:
              return row.blacklistDrops;

            case 7:
            	  return row.blacklistPackets;

            case 8:
              return row.blacklistLastHit;

            default:
              return "";
          }
        }
    };

   /**
    * Builds the target from the same prefix and interface name as the command, ending in
    * "details".
    */
   public Object getTarget()
   {
      return COMMAND_PREFIX + " interface "+interfaceName+" details";
   }

   /**
    * One table row per threat level. The counters default to "0", so a level absent from the first
    * reply shows zeros.
    */
   static class BtfStatisticsRow
   {
      public String interfaceName = "";
      public String threatLevel = "";
      public String greylistHits = "0";
      public String greylistDrops = "0";
      public String greylistPackets = "0";
      public String greylistLastHit = "0";
      public String blacklistHits = "0";
      public String blacklistDrops = "0";
      public String blacklistPackets = "0";
      public String blacklistLastHit = "0";


    
   }

   private ThreatLevelStatsPanel view;

   private Vector rows = new Vector();
   private String lastLine;
   private static final String COMMAND_PREFIX = "show dynamic-filter statistics";

   String[] columnNames = null;
   

} // BtfStatisticsDetailsCtrl
