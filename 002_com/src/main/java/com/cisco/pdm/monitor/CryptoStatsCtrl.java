/*
 * Monitors crypto statistics. A combo box chooses a protocol, getCommand turns the choice into a
 * show crypto command, doWork runs it and parses each label:value line into a row, and updateView
 * appends the new rows to the table. Changing the combo selection calls refresh, which starts the
 * cycle again. The rows vector is shared: doWork rebuilds it, and updateView copies the rows past
 * the table's current count.
 */
package com.cisco.pdm.monitor;

import com.cisco.common.ui.monitor.TableMonitorController;
import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.common.util.LabelValueMap;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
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

/**
 * Controller for Crypto Statistics.
 *
 */
public class CryptoStatsCtrl extends TableMonitorController implements ItemListener {

    /**
     * The command to execute over the command channel.
     */
    private static final String SHOW_CRYPTO_COMMAND = "show crypto";
    
    /**
     * Selects which IKE protocol list is offered.
     */
    private static boolean ikeV2Supported = 
        AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(385);
    
    /**
     * The protocol statistics.
     */
    private LabelValueMap protocolStats;
    
    /**
     * The protocols offered when IKEv2 is not supported.
     */
    private static final LabelValueMap ikeV1Protocols = 
        new LabelValueMap(new String[][] {  
        		{ "IKE Protocol", "isakmp stats" },
        		{ "IPsec Protocol", "ipsec stats" }
        });

    /**
     * The protocols offered when IKEv2 is supported.
     */
    private static final LabelValueMap ikeV2Protocols = (ikeV2Supported ?
    		new LabelValueMap(new String[][] { 
    				{ "IKE v2 Protocol", "ikev2 stats" },
    				{ "IPsec Protocol", "ipsec stats" }
        })
        :
        	new LabelValueMap(new String[][] {
        			{ "IKE v1 Protocol", "ikev1 stats" },
            	        { "IKE v2 Protocol", "ikev2 stats" },
        	            { "IPsec Protocol", "ipsec stats" }
        }));
    
    /**
     * The crypto panel.
     */
    private CryptoStatsView view;
    
    /**
     * Holds StatRow objects in output order. It is cleared at the start of each run whose response
     * passes the check.
     */
    private Vector rows = new Vector();

    /**
     * statsModel is a field initializer, so it already exists when this constructor body
     * configures the table with it.
     */
    public CryptoStatsCtrl() {
        super(new CryptoStatsView());

        this.view = (CryptoStatsView)super.getPanel();

        // set the protocol statistics map that is going to be used.
        if (TunnelGroup.isFeatureSupported(AsdmMainWindow.getFirePowerDevice(), TunnelGroup.TunnelGroupFeature.IKEV2))
            protocolStats = ikeV2Protocols;
        else
            protocolStats = ikeV1Protocols;
        
        // Populate protocols dropdown
        protocolStats.fillComboBox(this.view.protocolCombo);
        // The listener is added after the combo is filled, so filling the combo doesn't trigger a
        // refresh.
        this.view.protocolCombo.addItemListener(this);
        
        // setup the table model
        this.view.statsTable.setModel(statsModel);
        //this is for setting up the grid lines
        this.view.statsTable.setShowGrid(true);
        statsModel.setColumnNames(this.view.columnNames);
        this.view.statsTable.setColumnWidths(CryptoStatsView.COLUMN_WIDTHS);
        // Column 1 holds the parsed values and gets the value style; column 0 holds the labels.
        statsModel.setColumnStyle(1,
                EntryTableModel.VALUE_STYLE);

    }

    @Override
    public void start() {
        // Resets the selection to the first protocol before monitoring starts.
        this.view.protocolCombo.setSelectedIndex(0);
        super.start();
    }

    /**
     * Executes the selected 'show crypto' statistics command and parses its
     * lines into label/value rows.
     */
    @Override
    public void doWork(Object o) throws Exception {
        if (isCancelled())
            return;

        // create the command channel
        CommandExecutor cliRunner = AsdmMainWindow.getCliRunner();
        // execute the command
        String results = cliRunner.execute((String) o);
        if ((results != null) && (results.length() > 0) && !results.startsWith("https://")) {

            if (!checkResponse((String) o, results)) return;
        	StatusPanel.setProgressStep(3);

             // Because the clearing happens after the response check, a rejected response doesn't
             // wipe the previous rows.
             rows.removeAllElements();

             // Parse the results into strings
             BufferedReader reader = null;
             try {
                 reader = new BufferedReader(new StringReader(results));

                 String l = reader.readLine();

                 StatRow row;
                 // Counts reruns after a busy-session message. With three reruns allowed, the
                 // command runs at most four times, with a three-second pause before each rerun.
                 int retries = 0;
                 while (!isCancelled() && (l != null)) {
                     // update the ui for the first 30 rows and every 30th after
                     if (((rows.size() % 30) == 0) || (rows.size() < 30))
                         updateProgress();

                     // check if it's an error message
                     if (l.startsWith("Another session ")) {
                         // give up after 3 tries
                         if (retries >= 3) {
                             // show an error
                             MessageDialogs.showMessage(
                                 Log.getParentFrame(),
                                 AsdmDeviceUtils.getProductName()
                                         + " is temporarily unable to contact the firewall.",
                                 3);
                             // Returns after the error dialog; the finally block still closes the
                             // current reader.
                             return;
                         }
                         // sleep for 3 seconds and then try again
                         Thread.sleep(3000);
                         retries++;
                         String results2 = cliRunner.execute((String) o);
                         // Parsing restarts from the first line of the new output, while rows
                         // already added from the earlier output stay in the vector.
                         reader = new BufferedReader(new StringReader(results2));
                         l = reader.readLine();
                         continue;
                     }
                     
                     // Blank lines, separator lines starting with --- and heading lines containing
                     // Statistics produce no row.
                     if ((l.length() > 0) &&
                    		 !l.startsWith("---") && l.indexOf("Statistics") < 0) {
                    	 // Example: "Active Tunnels: 5" gives the label "Active Tunnels" and the
                    	 // value "5". Any text after a second colon is dropped, and the label
                    	 // keeps its surrounding spaces.
                    	 StringTokenizer st = new StringTokenizer(l, ":"); 
                    	 row = new StatRow();
                    	 if(st.hasMoreElements()) {
                    		 row.label = st.nextToken();
                             rows.add(row);
                    	 }
                    	 // A line with no colon still becomes a row, and its value stays null.
                    	 if(st.hasMoreElements())
                    		 row.value = st.nextToken().trim();
                     }
                     l = reader.readLine();
                 }
             } catch (Exception e) {
                 e.printStackTrace();
             } finally {
                 reader.close();
             }
        }
    }

    /**
     * set the table data
     */
    @Override
    public void updateView() {
        // Only rows beyond those already in the table are inserted, so repeated calls after one
        // parse add nothing twice. Example: with 10 table rows and 25 parsed rows, rows 10 to 24
        // are inserted.
        int rowCount = this.view.statsTable.getRowCount();
        int size = rows.size();
        StatRow row;

        for (int i = rowCount; i < size; i++) {
            row = (StatRow)rows.elementAt(i);
            this.view.statsTable.getEntryModel().insertEntry(i,row);
        }
    }

    EntryTableModel statsModel = new EntryTableModel() {
        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            // Each entry is a StatRow. Column 0 returns its label, column 1 its value, and any
            // other column an empty string.
            StatRow m = (StatRow)entries.get(rowIndex);
            
            switch (columnIndex) {
            case 0:
                return m.label;
            case 1:
                return m.value;
            default:
                return "";
            }
        }
    };

    /**
     * Builds the command for the selected protocol.
     */
    @Override
    public synchronized Object getCommand() {
        // Example: with "IPsec Protocol" selected, the command is "show crypto ipsec stats".
        return SHOW_CRYPTO_COMMAND + " " + protocolStats.getSelectedValue(view.protocolCombo);
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // Any item event on the combo reruns the command for the current selection.
        this.refresh();
    }
    
    static class StatRow {
        public String label, value;
    }
}
