/*
 * Runs the command object passed to doWork, parses the pipe-separated table in the reply into
 * eight-field rows and shows them through a model that maps each field to a column. doWork skips
 * three header lines and every divider line starting with "--", keeps only lines that reach the
 * eighth field, and refills the shared rows vector. performAction appends the rows beyond the
 * table's current row count. The view is an MdmProxySessionsPanel, whose column names and widths
 * shape the table.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.help.TableCommand;
import com.cisco.dnd.RowDataProvider;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.StatusBar;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.StringTokenizer;
import java.util.Vector;

public class Ipv6DhcpStatsCtrl extends TableCommand 
{

   public Ipv6DhcpStatsCtrl() 
   {
      super(new MdmProxySessionsPanel());
      view = (MdmProxySessionsPanel) getDialog();
      view.table.setModel(tableModel);
      view.table.setShowGrid(true);
      tableModel.setColumnNames(view.columnNames);
      
      view.table.setColumnWidths(MdmProxySessionsPanel.columnWidths);
      // Columns 1, 6 and 7 (received, relayed and total) use the text class; the other columns
      // keep the default.
      tableModel.setColumnClass(1,
                                RowDataProvider.TEXT_COLUMN);
      tableModel.setColumnClass(6,
    		  					RowDataProvider.TEXT_COLUMN);
      tableModel.setColumnClass(7,
    		  					RowDataProvider.TEXT_COLUMN);
      
   } //constructor

   public void doWork(Object command) throws Exception
   {

      if (isThreadInterrupted()) return;
      
      // The command object must be a String, because it is cast both here and for checkAuth.
      String output = MainFrameController.getConfigHelper().handleWithTimeout((String) command);

      // A null, empty or URL-like reply ends the poll before rows is cleared, so the last good
      // rows remain.
      if (output == null || output.length() <= 0 || output.startsWith("https://"))  //this may be an error
        return;

      if(!checkAuth((String) command, output))
    	  return;
      
      StatusBar.updateProgress(3);

      rows.removeAllElements();

      BufferedReader bReader = null;
      try
      {
         bReader = new BufferedReader(new StringReader(output));

         //skip the three leading lines
         bReader.readLine();
         // If the reply has three lines or fewer, line is null after these reads and the loop
         // never runs.
         bReader.readLine();
         bReader.readLine();
         
         //read remaining lines one by one
         String line = bReader.readLine();
         
         
         while( !this.isThreadInterrupted() && line != null )
         {
            // Uses the same cadence as the ARP poll: runOnEdt is called before every line while
            // there are under 30 rows, then once per 30.
            if(rows.size() % 30 == 0 || rows.size() < 30) {
              runOnEdt();
            }
           
            if( line.length() > 0 && ! line.startsWith("--") )
            {
               
               //split the line using | delimiter; the first field is skipped
               StringTokenizer tokenizer = new StringTokenizer(line, "|");
               
               // StringTokenizer skips empty fields, so the first non-empty field is the one
               // dropped: for "a | Solicit | 1 | 2 | 3 | 4 | 5 | 6 | 7" the row gets "Solicit"
               // through "7". A line made only of "|" characters throws here, and the catch ends
               // parsing with the rows read so far.
               tokenizer.nextToken();
               Ipv6DhcpStatsRow row = new Ipv6DhcpStatsRow();
               
               if (tokenizer.hasMoreElements())
                  row.messageType = tokenizer.nextToken().trim();

               if (tokenizer.hasMoreElements())
            	   row.received = tokenizer.nextToken().trim();
               
               if (tokenizer.hasMoreElements())
            	   row.sent = tokenizer.nextToken().trim();
               
               if (tokenizer.hasMoreElements())
            	   row.dropped = tokenizer.nextToken().trim();
               
               if (tokenizer.hasMoreElements())
            	   row.failed = tokenizer.nextToken().trim();
               
               if (tokenizer.hasMoreElements())
            	   row.ignored = tokenizer.nextToken().trim();
               
               if (tokenizer.hasMoreElements())
            	   row.relayed = tokenizer.nextToken().trim();
               
               // A row is kept only if all eight fields after the skipped one are present; shorter
               // lines are dropped without a log entry.
               if (tokenizer.hasMoreElements())
               {
            	   row.total = tokenizer.nextToken().trim();
            	   rows.add(row);
               }
            } //if 
            
            line = bReader.readLine();
            
         } //while
         
      }
      catch (Exception ex)
      {
         // Any parse error stops the poll, and the finally block still closes the reader.
         ex.printStackTrace();
         return;
      }
      finally
      {
         bReader.close();
      }
   }

   public void performAction()
   {
      //Insert the entries not yet shown in the table

      int tableRowCount = view.table.getRowCount();
      int vectorSize = rows.size();

      // Inserts only the indexes from the table's row count upward, for example rows 30 to 41 when
      // 30 rows are shown and 42 have been parsed.
      for (int i = tableRowCount; i < vectorSize; i++)
      {
         Ipv6DhcpStatsRow row = (Ipv6DhcpStatsRow) rows.elementAt(i);
         view.table.getSortableModel().insertRow(i, row);
      }
      
   }

   public Object getTarget()
   {
      return "show mdm-proxy sessions";
   }

   /**
    * The fields map in declaration order to columns 0 to 7, and any other column returns an empty
    * string.
    */
   VectorTableModel tableModel = new VectorTableModel()
   {
      public Object getValueAt(int rowIndex, int columnIndex)
      {
    	  Ipv6DhcpStatsRow row = (Ipv6DhcpStatsRow) this.rows.get(rowIndex);
         
         switch (columnIndex)
         {
            case 0:
               return row.messageType;
               
            case 1:
               return row.received;
               
            case 2:
               return row.sent;
               
            case 3:
            	return row.dropped;
               
            case 4: 
            	return row.failed;
            	
            case 5: 
            	return row.ignored;

            case 6: 
            	return row.relayed;

            case 7:
               return row.total;

            default:
               return "";
         }
      }
   }; //tableModel

   /**
    * The fields stay null until parsed, but only rows with all eight fields set are added.
    */
   static class Ipv6DhcpStatsRow
   {
      public String messageType;
      public String received;
      public String sent;
      public String dropped;
      public String failed;
      public String ignored;
      public String relayed;
      public String total;

   }

   private MdmProxySessionsPanel view;

   private Vector rows = new Vector();
}
