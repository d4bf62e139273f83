/*
 * Runs "show bgp neighbors" on the device and shows one table row per neighbor. doWork fetches the
 * output, splits it into one chunk per neighbor and parses each chunk into a DeviceRecord held in
 * neighbors. performAction then copies that vector into the view's table. The neighbors vector is
 * the state the two share. doWork clears it before parsing, so performAction shows what the latest
 * run collected.
 */
package com.cisco.pdm.monitor;

import com.cisco.common.swing.components.table.ListTable;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.StatusBar;

import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JTable;

/* displays output from 
 * ciscoasa# show bgp neighbors
 */

final class BgpNeighborsCtrl extends com.cisco.common.ui.monitor.MonitorCtrl {
	
    /**
     * Parsed neighbors in output order; filled by doWork and read by performAction.
     */
    private Vector<DeviceRecord> neighbors;
    private final String BGP_COMMAND;
    
    BgpNeighborsPanel view;

    public BgpNeighborsCtrl() {
        super(new BgpNeighborsPanel());
        neighbors = new Vector<DeviceRecord>();
		BGP_COMMAND = "show bgp neighbors";
		
		view = (BgpNeighborsPanel)getDialog();
       
        ListTable t = ((BgpNeighborsPanel)getDialog()).neighborTable;
        t.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        t.setColumnAutoResizable(true);
        
        // When the firewall reports feature 260 enabled, three graceful-restart columns are added
        // to the five base columns. parseNeighbor fills all eight DeviceRecord values either way.
        NeighborTableModel m=null;
        if (Firewall.getInstance().isFeatureEnabled(260)){
        	m = new NeighborTableModel("Neighbor", "AS Number", "Router ID", "State", "Up Time","Graceful Restart","Restart Time","StalePath Time");
		}else{
			m = new NeighborTableModel("Neighbor", "AS Number", "Router ID", "State", "Up Time");
		}
        t.setModel(m);   
    }

    @Override
    public void performAction() {
		// Rebuilds the table from scratch. It clears all rows, then inserts each neighbor at its
		// own index so that table order matches output order.
		view.neighborTable.getListModel().removeAllRows();
		
        for (int row=0; row < neighbors.size(); row++) {
            DeviceRecord bneighbor = (DeviceRecord)neighbors.elementAt(row);
            view.neighborTable.getListModel().insertRow(row, bneighbor);
        }
    }

    @Override
    public Object getTarget() {
        return BGP_COMMAND;
    }
    
    @Override
    public void doWork(Object command) throws Exception {
        String output="";
        CommandExecutor cli = MainFrameController.getConfigHelper();
        
        output = cli.handleWithTimeout(BGP_COMMAND);
        
        int errCount = 0;
        if (!output.startsWith("https://")) {
            if (isValidOutput(BGP_COMMAND, output)) {
                //set the status message now that the data has been loaded into the buffer
                StatusBar.updateProgress(3);
				
                // i counts the chunks visited and n indexes the next chunk to read; both go back
                // to 0 when the command is rerun.
                String[] bgpneighbors = splitNeighbors(output);
                int i=0;
                int n=0;
                neighbors.removeAllElements();
                while (!isThreadInterrupted() && i < bgpneighbors.length) {
                    i++;
                    // The view is refreshed on every chunk until 30 neighbors are held, then only
                    // while the count is a multiple of 30 (for example at 30, 60 or 90), so large
                    // outputs do not redraw on every chunk.
                    if (neighbors.size() % 30 == 0 || neighbors.size() < 30) {
                        updateView();
                    }
                    String line = bgpneighbors[n++];
                    if (line.trim().isEmpty()) {
                		continue;
                	} else if (line.startsWith("Another session ")) { //retry the command up to three times
                        // After three reruns, each 3 seconds apart, a fourth "Another session"
                        // chunk shows a message and ends doWork. The rerun uses the command
                        // argument rather than BGP_COMMAND.
                        if (errCount >= 3) {
                            MessageDialogs.showMessage(Log.getParentFrame(), AsdmDeviceUtils.getProductName() + " is temporarily unable to contact the firewall.", 3);
                            return;
                        }
                        Thread.sleep(3000);
                        errCount++;
                        output = cli.handleWithTimeout((String)command);
                        bgpneighbors = splitNeighbors(output);
                        i = 0;
                        n = 0;
                        continue;
                    }
                    // Chunks that begin with "Neighbor" or "PDM" are skipped; every other
                    // non-blank chunk becomes a row.
                    if (!(line.startsWith("Neighbor") || line.startsWith("PDM"))) {
                    	neighbors.addElement(parseNeighbor(line));
                    }   
                }
            }           
        }
    }
    
    private String[] splitNeighbors(String output){
    	String delimiter = "\nBGP neighbor";
    	String[] bgpneighbors = output.split(delimiter);
    	return bgpneighbors;
    }
    
	private DeviceRecord parseNeighbor(String bgpneighbor){		    		
    		String neighborip = "",neighborasn="",routerid="",bgpstate="",upfor="",gracefulrestart="",restarttime="",stalepathtime ="";
    		StringTokenizer multiline = new StringTokenizer(bgpneighbor, "\n");
    		
    		while(multiline.hasMoreTokens()){
    			String line = multiline.nextToken();
    			line = line.trim();
    			StringTokenizer oneline = new StringTokenizer(line, ",");
    			
    			while(oneline.hasMoreTokens()){
    				String token = oneline.nextToken();
    				token = token.trim();
    				//get ip address
    				neighborip += line.startsWith("is") && token.startsWith("is")?token.replace("is", "").trim():"";
    				//get ASN
    				neighborasn += token.startsWith("remote AS")?token.replace("remote AS", "").trim():"";
    				//get Router ID
    				routerid += token.startsWith("remote router ID")?token.replace("remote router ID", "").trim():"";
    				//get BGP state
    				bgpstate += token.startsWith("BGP state =")?token.replace("BGP state =", "").trim():"";
    				//get up for
    				upfor += token.startsWith("up for")?token.replace("up for", "").trim():"";
    				//get graceful-restart
    				gracefulrestart += token.startsWith("Graceful-Restart")?token.replace("Graceful-Restart is", "").trim():"";
    				//get restart-time
    				restarttime += token.startsWith("restart-time")?token.replace("restart-time", "").trim():"";
    				//get stalepath time
    				stalepathtime +=token.startsWith("stalepath-time")?token.replace("stalepath-time", "").trim():"";
    			}
    			
    		}
    		return new DeviceRecord(neighborip,neighborasn,routerid,bgpstate,upfor,gracefulrestart,restarttime,stalepathtime);
    }
}
