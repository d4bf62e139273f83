/*
 * Shows crypto protocol statistics from the device CLI in a two-column name/value table. A combo
 * box, filled from a protocol option map, picks the keyword that getCommand appends to the show
 * command, and every item event on it triggers a refresh. fetchData runs the command and parses
 * each "name: value" line into a row in the shared rows vector. When the output reports another
 * session, it retries up to three times. updateView then inserts only the rows the table does not
 * yet hold. The option set offered depends on a device feature flag.
 */
package com.cisco.pdm.monitor;

import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.common.swing.panels.TableMonitorPanel;
import com.cisco.common.util.OptionMap;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.StatusPanel;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.StringReader;
import java.util.StringTokenizer;
import java.util.Vector;

public class CryptoProtocolStatsPanel
    extends TableMonitorPanel
    implements ItemListener
{
  private static final String   SHOW_CRYPTO_COMMAND = "show crypto protocol statistics";
  /**
   * Evaluated once, when the class is loaded, so the choice of option set below is fixed from then
   * on.
   */
  private static boolean usePre701Cryptostats = AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(385);

   /**
    * With the flag set, only two filters are offered; otherwise eight, starting with "all". In
    * each pair the first string is the label shown and the second is the keyword appended to the
    * command.
    */
   private static final OptionMap protocolFilter
		            = usePre701Cryptostats ?
    (new OptionMap(new String[][]
                    {
                        { "IKE v2 Protocol", "ikev2" },
                        { "IPsec Protocol", "ipsec" }
                    })) :
      (new OptionMap(new String[][]
                {
                    { "All",               "all" },
                    { "IKE v1 Protocol",   "ikev1" },
                    { "IKE v2 Protocol",   "ikev2" },
                    { "IPsec Protocol",    "ipsec" },
                    { "SRTP Protocol",     "srtp" },
                    { "SSH Protocol",      "ssh" },
                    { "SSL Protocol",      "ssl" },
                    { "Other Protocols",   "other" },
                })
                );

    private CryptoStatisticsPanel     view;
    /**
     * Filled by fetchData and read by updateView. It is cleared only after a response has been
     * accepted.
     */
    private Vector                    rows = new Vector();

    public CryptoProtocolStatsPanel()
    {
        super( new CryptoStatisticsPanel() );
        view = (CryptoStatisticsPanel)getView();

        protocolFilter.fillComboBox( view.statisticsSelector );
        // The listener is attached after the combo box is filled. From then on, each selection
        // change refreshes the panel.
        view.statisticsSelector.addItemListener( this );

        view.statsTable.setModel( tableModel );
        view.statsTable.setShowGrid(true);

        tableModel.setColumnNames( view.columnNames );
        view.statsTable.setColumnWidths ( CryptoStatisticsPanel.COLUMN_WIDTHS );
        // Column 1 holds the value text and is typed numeric; column 0 keeps the default type.
        tableModel.setColumnType(1, EntryTableModel.NUMERIC);
    }

    @Override
    public void reset()
    {
        // Returns the selector to its first option, "IKE v2 Protocol" or "All" depending on the
        // flag, before the superclass reset.
        view.statisticsSelector.setSelectedIndex( 0 );
        super.reset();
    }


    @Override
    public void fetchData( Object param )
        throws Exception
    {
        if( isSuperseded() ) { // Panel update was superseded...
            return;
        }

        CommandExecutor exec = AsdmMainWindow.getCliRunner();
        String    retval = exec.execute( (String)param );

        if( retval == null || retval.length() == 0 || retval.startsWith( "https://" ) ) {
            return;
        }

        if( !isValidResponse( (String)param, retval ) ) {
            return;
        }

        StatusPanel.setUpdatePriority( 3 );

        rows.removeAllElements();
        int numRetries = 0;

        BufferedReader br = new BufferedReader( new StringReader( retval ) );

        try {

            String    line = br.readLine();


            while( !isSuperseded() && line != null )
            {
                // Progress is published on every pass while fewer than 30 rows exist. After that
                // it is published only on passes where the row count is a multiple of 30, such as
                // 30 or 60.
                if( rows.size() % 30 == 0 || rows.size() < 30 ) {
                    publishProgress();
                }

                // On a busy reply, the command is rerun after 3 seconds and reading restarts at
                // the first line of the new output. Rows parsed before the busy line stay in rows.
                // With numRetries at 0, 1 and 2 there are three reruns; a fourth busy line shows
                // the message and ends the fetch.
                if( line.startsWith( "Another session " ) ) {
                    if( numRetries >= 3 ) {
                        MessageDialogs.showMessage(
                            Log.getApplet(),
                            AsdmDeviceUtils.getProductName() +
                                " is temporarily unable to contact the firewall.",
                            3 );
                        return;
                    }
                    Thread.sleep( 3000 );
                    numRetries++;
                    String retry = exec.execute( (String)param );
                    br = new BufferedReader( new StringReader( retry ) );
                    line = br.readLine();
                }
                else
                {
                    // Blank lines and lines starting with "[" produce no row.
                    if (line.length()<=0 || line.startsWith("[")) {
                       line = br.readLine();
                       continue;
                    }

                    // The line is split on colons into name and value; anything after a second
                    // colon is dropped. For example, "Encrypt packet requests: 12" gives name
                    // "Encrypt packet requests" and value "12". A line with no colon gives one
                    // token and adds no row.
                    StringTokenizer tok = new StringTokenizer( line, ":" );
                    ProtocolStatRow    row = new ProtocolStatRow();
                    if( tok.hasMoreElements() ) {
                        row.protocolName  = tok.nextToken().trim();
                    }
                    if( tok.hasMoreElements() ) {
                        row.protocolValue = tok.nextToken().trim();
                        rows.add( row );
                    }
                    line = br.readLine();
                }
            }
        }
        catch( Exception e ) {
            e.printStackTrace();
            // The interrupt flag cleared by the interrupted sleep is restored before the exception
            // is rethrown.
            if( e instanceof InterruptedException ) {
                Thread.currentThread().interrupt();
            }
            throw e;
        }
        finally {
            br.close();
        }
    }

    @Override
    public void updateView() {

    		// Starts at the table's current row count, so only new rows are inserted. For example,
    		// a table with 5 rows and 8 parsed rows gets indices 5, 6 and 7. Rows already shown
    		// are not updated.
    		int i    = view.statsTable.getRowCount();
    		int size = rows.size();

         for ( ; i < size; i++ )
         {
           ProtocolStatRow  row = (ProtocolStatRow)rows.elementAt( i );

           view.statsTable.getEntryModel().insertEntry( i, row );
         }
    }

    /**
     * Column 0 shows the name and column 1 the value; any other column index returns an empty
     * string.
     */
    EntryTableModel tableModel = new EntryTableModel()
    {

        public Object getValueAt(int rowIndex, int columnIndex) {

            ProtocolStatRow row = (ProtocolStatRow) entries.get(rowIndex);
            switch (columnIndex) {

            case 0:
                return row.protocolName;

            case 1:

                return row.protocolValue;

            default:
                return "";
            }
        }
    };


    @Override
    public synchronized Object getCommand()
    {
        // For example, with "IKE v2 Protocol" selected this gives "show crypto protocol statistics
        // ikev2".
        return "show crypto protocol statistics " + protocolFilter.getSelectedValue( view.statisticsSelector );
    }

    public void  itemStateChanged( ItemEvent e )
    {
        // A JComboBox change fires both a deselect and a select item event, and each one reaches
        // this refresh.
        refresh();
    }

    /**
     * One parsed output line: the trimmed text before the first colon and the trimmed text after
     * it.
     */
    static class ProtocolStatRow {
        public String protocolName;
        public String protocolValue;
    }
}
