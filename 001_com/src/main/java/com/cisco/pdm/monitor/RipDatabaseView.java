/*
 * Runs "show rip database" and turns its output into table rows through a small line-by-line state
 * machine. doWork resets the parser state, skips blank lines and lines starting with "PDM", and
 * passes each remaining line to parseRouteLine. The parser keeps the last network and mask seen in
 * pendingNetwork and pendingMask, and uses redistributing and inRouteBlock to decide whether later
 * "via" lines belong to a redistributed static route or to a learned route. performAction copies
 * new routes into the table. The toggle button flips showSummarized and re-runs the command, so
 * auto-summary rows appear or disappear.
 */
package com.cisco.pdm.monitor;

import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.StatusBar;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.ui.help.TableCommand;

import java.awt.event.ActionEvent;
import java.util.StringTokenizer;
import java.util.Vector;

public final class RipDatabaseView extends TableCommand {
    private RipRoutesPanel form;
    /**
     * Filled by doWork and read by performAction; it holds RipRoute objects.
     */
    private Vector routes = new Vector();
    private final String command = "show rip database";
    /**
     * Parser state carried from one line to the next. Each doWork run and each retry resets it;
     * the auto-summary and directly connected lines also reset it.
     */
    private boolean redistributing = false;
    private boolean inRouteBlock = false;
    private String pendingNetwork = "";
    private String pendingMask = "";
    
    /**
     * Read only in parseRouteLine, so a change takes effect on the next execute.
     */
    boolean showSummarized = false;

    public RipDatabaseView() {
        super(new RipRoutesPanel());
        this.form = (RipRoutesPanel)super.getDialog();
        this.form.toggleButton.addActionListener(this);
        this.form.table.setModel(this.tableModel);
        this.form.table.setShowGrid(true);
        this.tableModel.setColumnNames(this.form.columnNames);
        this.form.table.setColumnWidths(RipRoutesPanel.columnWidths);
        // 0 is JTable's AUTO_RESIZE_OFF, so columns keep the widths set just above.
        this.form.table.setAutoResizeMode(0);
        // Columns 1 to 3 (network, mask, next hop) use the IP address column type.
        this.tableModel.setColumnClass(3, VectorTableModel.IP_ADDRESS_TYPE);
        this.tableModel.setColumnClass(2, VectorTableModel.IP_ADDRESS_TYPE);
        this.tableModel.setColumnClass(1, VectorTableModel.IP_ADDRESS_TYPE);
    }

    @Override
    public void performAction() {
        RipRoute sr;
        // Inserts only routes beyond the table's current row count, so repeated calls during
        // parsing add each route once.
        int rowCount = this.form.table.getRowCount();
        int size = this.routes.size();
        
        for (int i = rowCount; i < size; ++i) {
            sr = (RipRoute)this.routes.elementAt(i);
            this.form.table.getSortableModel().insertRow(i, sr);
        }
    }

    VectorTableModel tableModel;

    {
        tableModel = new VectorTableModel() {
            @Override
            public Object getValueAt(int row, int column) {
                RipRoute rr = (RipRoute)this.rows.get(row);

                switch (column) {                
                    case 0:
                        return rr.type;
                    case 1:
                        return rr.network;
                    case 2:
                        return rr.mask;
                    case 3:
                        return rr.nextHop;
                    case 4:
                        return rr.outInterface;
                    case 5:
                        return rr.metric;
                    default:
                        return "";
                }
            }
        };
    }
    
    /**
     * Parse a single line of "show rip database" output and return
     * a RipRoute object if the line contains route information.
     * Returns null for header lines, separator lines, or other
     * non-route text.
     */
    private RipRoute parseRouteLine(String line) {
    	RipRoute rr = null;
    	
    	// Reset branch. A summary line produces a "Summarized" row from its first two tokens only
    	// when showSummarized is set; either way, redistribution and route-block state are
    	// cleared.
    	if (line.indexOf("auto-summary") != -1) {
    		if (this.showSummarized) {
	    		rr = new RipRoute();
	    		StringTokenizer tk = new StringTokenizer(line);
	    		
	        		if (tk.hasMoreTokens()) { rr.network = tk.nextToken(); }
	        		if (tk.hasMoreTokens()) { rr.mask = tk.nextToken(); }
	    		  
	    		rr.type = "Summarized";
    		}
    		this.redistributing = false;
    		this.inRouteBlock = false;
    		this.pendingNetwork = "";
    		this.pendingMask = "";
    		
    	} else if (line.indexOf("directly connected") != -1) {
    		rr = new RipRoute();
    		this.redistributing = false;
    		this.inRouteBlock = false;
    		this.pendingNetwork = "";
    		this.pendingMask = "";
    		rr.type = "Connected";
	      StringTokenizer tk = new StringTokenizer(line);
	      if (tk.hasMoreTokens()) rr.network = tk.nextToken();
	      if (tk.hasMoreTokens()) rr.mask = tk.nextToken();
   
	      tk = new StringTokenizer(line, ",");
	      if (tk.hasMoreTokens()) tk.nextToken();
        if (tk.hasMoreTokens()) rr.outInterface = tk.nextToken();

  	} else if (line.indexOf("redistributed") != -1) {
    		this.redistributing = true;
    		this.inRouteBlock = false;
    		
            line = line.trim();
            StringTokenizer tk = new StringTokenizer(line);
            if (tk.hasMoreTokens()) this.pendingNetwork = tk.nextToken();
            if (tk.hasMoreTokens()) this.pendingMask = tk.nextToken();
        
    	} else if (this.redistributing || this.inRouteBlock) {
	      if (this.redistributing && line.indexOf("[0] via 0.0.0.0") != -1) {
	      	  rr = new RipRoute();
	      	  rr.network = this.pendingNetwork;
	      	  rr.mask = this.pendingMask;
	      	  this.pendingNetwork = "";
	      	  this.pendingMask = "";
	    	     
	    	  rr.type = "Static";
	    	  this.inRouteBlock = false;
	    	  this.redistributing = false;
        	
	      } else if (this.inRouteBlock && line.indexOf("via") != -1) {
            this.redistributing = false;
            
        	    rr = new RipRoute();
        	    rr.network = this.pendingNetwork;
        	    rr.mask = this.pendingMask;
        	    
        	    line = line.substring(line.indexOf("via")+3).trim();
    		
          	StringTokenizer tk = new StringTokenizer(line, ",");
          
          	if (tk.hasMoreTokens()) rr.nextHop = tk.nextToken();
          	if (tk.hasMoreTokens()) rr.metric = tk.nextToken();
          	if (tk.hasMoreTokens()) rr.outInterface = tk.nextToken();            		
          	rr.type = "";
	      } else if (this.inRouteBlock) {
	          line = line.trim();
	          StringTokenizer tk = new StringTokenizer(line);
	          if (tk.hasMoreTokens()) this.pendingNetwork = tk.nextToken();
	          if (tk.hasMoreTokens()) this.pendingMask = tk.nextToken();
	      }
	    		
    	} else {
    		this.inRouteBlock = true;
    		this.redistributing = false;
    		
            line = line.trim();
            StringTokenizer tk = new StringTokenizer(line);
            if (tk.hasMoreTokens()) this.pendingNetwork = tk.nextToken();
            if (tk.hasMoreTokens()) this.pendingMask = tk.nextToken();
    	}
    	return rr;
    }
    
    @Override
    public void doWork(Object target) throws Exception {
        CommandExecutor helper = MainFrameController.getConfigHelper();
        // Always runs the fixed command; target is used only for checkAuth and for the retries.
        String str = helper.handleWithTimeout(this.command);
        int timesRetry = 0;

        if (str.startsWith("https://")) {
            return;
        }
        
        if (!this.checkAuth((String)target, str)) {
            return;
        }
        
        StatusBar.updateProgress(3);
        StringTokenizer tk = new StringTokenizer(str, "\n");
        
        routes.removeAllElements();
        this.redistributing = false;
        this.inRouteBlock = false;
        this.pendingNetwork = "";
        this.pendingMask = "";
        // Updates the table for each of the first 30 routes and afterwards only when the count is
        // a multiple of 30.
        while (!isThreadInterrupted() && tk.hasMoreTokens()) {
            if (routes.size() % 30 == 0 || routes.size() < 30) {
                runOnEdt();
            }
            
            String line = tk.nextToken();
            // Retries up to three times with three-second pauses, re-issuing target and resetting
            // both the routes and the parser state. The fourth busy reply shows an error dialog
            // and ends the work.
            if (line.startsWith("Another session ")) {
                if (timesRetry >= 3) {
                    StandardDialog2.showMessage(DeviceContext.getMainFrame(), AsdmDeviceUtils.getProductName() + " is temporarily unable to contact the firewall.", 3);
                    return;
                } else {
                    Thread.sleep(3000L);
                    ++timesRetry;
                    str = helper.handleWithTimeout((String)target);
                    tk = new StringTokenizer(str, "\n");
                    routes.removeAllElements();
                    this.redistributing = false;
                    this.inRouteBlock = false;
                    this.pendingNetwork = "";
                    this.pendingMask = "";
                }
            }
            
            else if (line.trim().length() != 0 && line.startsWith("PDM") == false) {
            	RipRoute sr = parseRouteLine(line);
            	if (sr != null) {
            		this.routes.addElement(sr);
            	}
            }
        }
    }
    
    @Override
    public Object getTarget() {
        return this.command;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Flips showSummarized, relabels the button and runs the command again so the table is
        // rebuilt under the new setting.
        if (e.getSource() == form.toggleButton) {
        		if (this.showSummarized) {
        			this.showSummarized = false;
        			this.form.toggleButton.setText("Show Summarized Routes");
        		} else {
        			this.showSummarized = true;
        			this.form.toggleButton.setText("Hide Summarized Routes");
        		}
        		this.execute();
        }
    	
        // Always passed on, so the superclass still handles events from its own controls.
        super.actionPerformed(e);
    }
    
    /**
     * Fields default to empty strings and mask to an all-ones mask, so parsed lines with fewer
     * tokens still show a value.
     */
    static class RipRoute {
        public String type = "";
        public String network = "";
        public String mask = "255.255.255.255";
        public String nextHop = "";
        public String outInterface = "";
        public String metric = "";
        
        public RipRoute() {
            
        }
    }
}
