/*
 * Runs the SXP connections show command, parses its output into a summary block and a list of
 * per-peer connection records, and shows them as an HTML summary label above a filterable table.
 * doWork fills summary and connections, and performAction renders the summary and gives the table
 * model a copy of the connections. The peerStatus control installs a RowFilter that five column
 * filters consult, then rewrites the shown-count line. When logged in over an insecure session,
 * the content panel is hidden and doWork skips the query.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.RowFilter;
import com.cisco.pdm.ui.StatusBar;
import com.cisco.ui.help.AuthorizedCommand;
import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.VectorTableModel;
import com.jidesoft.grid.AbstractTableRowFilter;
import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.grid.TableUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Vector;

public class CtsSxpConnectionsCtrl extends AuthorizedCommand {
	/**
	 * getTarget also returns this command, and doWork sends it regardless of the target it is
	 * given.
	 */
	static final String COMMAND = "show cts sxp connections";
	
	private SxpPanel view;
	
	private String rawOutput = "";
	/**
	 * Set by doWork and read by updateStatusText and performAction; null means there is nothing to
	 * render.
	 */
	private TextRecord summary;
	/**
	 * Cleared and refilled by each successful parse; the table only ever gets a copy.
	 */
	private Vector<SxpConnection> connections = new Vector<SxpConnection>();
	
	private final EnhancedTable table;
	private final SxpConnectionTableModel tableModel;
    /**
     * Stays null until the peerStatus control fires; filtering is switched on only while it is
     * non-null.
     */
    private RowFilter filterSource;
	private final FilterableTableModel filterableModel;

	public CtsSxpConnectionsCtrl(ManagerApplet applet) {
		super(new SxpPanel(applet));
		view = (SxpPanel) super.getDialog();
		
	    // The panel stays hidden for the life of this controller, matching the early return in
	    // doWork.
	    if (AppState.isLoggedIn() && AppState.isInsecure()) {
           view.getContentPanel().setVisible(false);
	    }
		
		table = view.peerTable;
		table.setAutoResizeMode(0);
		table.setFixedWidth(2);
		table.setColumnAutoResizable(true);
		tableModel = new SxpConnectionTableModel();
		// The plain model must be on the table before the next step, because the
		// FilterableTableModel wraps whatever table.getModel() returns.
		table.setModel(tableModel);
		
		// Add filterable model.
		filterableModel = new FilterableTableModel(table.getModel());
		// Each filter ties one column index to one RowFilter test; columns 3, 5, 7, 8 and 9 have
		// no filter.
		filterableModel.addFilter(0, new AbstractTableRowFilter<Object>() {
			@Override
			public boolean isValueFiltered(Object element) {
				return filterSource.acceptsPeerIp(element);
			}
		});
		filterableModel.addFilter(1, new AbstractTableRowFilter<Object>() {
			@Override
			public boolean isValueFiltered(Object element) {
				return filterSource.acceptsPassword(element);
			}
		});
		filterableModel.addFilter(2, new AbstractTableRowFilter<Object>() {
			@Override
			public boolean isValueFiltered(Object element) {
				return filterSource.acceptsHoldDownState(element);
			}
		});
		filterableModel.addFilter(4, new AbstractTableRowFilter<Object>() {
			@Override
			public boolean isValueFiltered(Object element) {
				return filterSource.acceptsParticipantRole(element);
			}
		});
		filterableModel.addFilter(6, new AbstractTableRowFilter<Object>() {
			@Override
			public boolean isValueFiltered(Object element) {
				return filterSource.acceptsMode(element);
			}		
		});
		// From here the table shows the filtered view, while tableModel still holds every row.
		table.setModel(filterableModel);
        
        
        view.peerStatus.setActionListener(new ActionListener() {
        	@Override
        	public void actionPerformed(ActionEvent e) {
        		filterSource = view.peerStatus.getFilter();
				// A null filter from the control turns filtering off, so all rows show again.
				filterableModel.setFiltersApplied(filterSource != null);
				TableUtils.ensureRowSelectionVisible(table);
				if (summary != null) {
					// The count is the visible, filtered row count; for example, if three rows
					// pass, the line becomes "Total number of SXP connections shown:3".
					summary.description = "Total number of SXP connections shown:" + table.getRowCount();
				}
				updateStatusText();
			}
		});		
	}
	
	@Override
	public void execute() {
		// Blanks the summary so stale text is not shown while the refresh runs.
		view.sxpConnections.setText("");
		super.execute();
	}
	
	@Override
	public void doWork(Object target) throws Exception {
	    if (AppState.isLoggedIn() && AppState.isInsecure()) {
	    	return;
	    }
		
        if (!MainFrameController.getInstance2().isMonitoringView()) {
            DeviceContext.logInfo("CTSSXPConnCtrl:doWork:!view");
            return;
        }
        
        rawOutput = MainFrameController.getConfigHelper().handleWithTimeout(COMMAND);
        // A null result, or output that starts with a URL, counts as no result; the previous
        // summary and connections are kept.
        if(rawOutput == null || rawOutput.startsWith("https://")) {
            return;
        }    
        
        // A failed authorization also returns before summary or connections are touched.
        if (!checkAuth(COMMAND, rawOutput)) return;

		StatusBar.updateProgress(3);
		
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new StringReader(rawOutput));
	        int lineNumber = 0;
	        String s = "";
	        // A fresh record each run, so header fields missing from this output are not carried
	        // over from the last one.
	        summary = new TextRecord();	        
	        
	        s = reader.readLine();
	        // The first loop reads only the header block and stops at an ERROR line or the first
	        // dashed separator.
	        while(s != null) {
	        	if (s.startsWith("ERROR")) {
	        		// The ERROR line becomes the only summary text shown, but the second loop
	        		// still scans the lines that follow.
	        		summary.ruleName = s;
	        		break;
	        	} else if (s.length() > 0){
		            if (s.startsWith("SXP               :")) {
		            	// Cutting after the colon keeps the leading space; for example, "SXP
		            	// : Enabled" leaves " Enabled", which is appended to the padded label.
		            	String temp = s.substring(s.indexOf(":") + 1, s.length());
		                summary.source = "SXP:                " + temp;
		            } else if (s.startsWith("Highest version   :")) {
		            	String temp = s.substring(s.indexOf(":") + 1, s.length());
		                summary.destination = "Highest version:    " + temp;
		            } else if (s.startsWith("Default password  :")) {
		            	String temp = s.substring(s.indexOf(":") + 1, s.length());
		                summary.service = "Default password:   " + temp;
		            } else if (s.startsWith("Default local  IP :")) {
		            	String temp = s.substring(s.indexOf(":") + 1, s.length());
		            	summary.action = "Default local  IP:  " + temp;
		            } else if (s.startsWith("Reconcile period  :")) {
		            	String temp = s.substring(s.indexOf(":") + 1, s.length());
		            	summary.comment = "Reconcile period:   " + temp;
		            } else if (s.startsWith("Retry open period :")) {
		            	String temp = s.substring(s.indexOf(":") + 1, s.length());
		            	summary.timestamp = "Retry open period:  " + temp;
		            } else if (s.startsWith("Retry open timer  :")) {
		            	String temp = s.substring(s.indexOf(":") + 1, s.length());
		            	summary.protocol = "Retry open timer:   " + temp;
		            } else if (s.startsWith("Total number of SXP connections shown:")) {
		            	String temp = s.substring(s.indexOf(":") + 1, s.length());
		            	summary.description = "Total number of SXP connections shown:" + temp;
		            } else if (s.startsWith("Total number of SXP connections:")) {
		            	String temp = s.substring(s.indexOf(":") + 1, s.length());
		            	summary.port = "Total number of SXP connections:" + temp;
		            } else if (s.startsWith("----------------")) {
		            	break;
		            }
		            s = reader.readLine(); 
	        	} else {
	        		s = reader.readLine();
	        	}
	        }
	        SxpConnection conn = null;
			// Old rows are dropped only now, after the header has been read without error.
			connections.clear();
	        while(s != null) {
	            if(s.startsWith("----------------")) {
	            	// Each dashed separator starts a new record; the following field lines fill
	            	// that record.
	            	conn = new SxpConnection();
	            } else if(s.startsWith("Peer IP           :")) {
	                conn.peer = s.substring(s.indexOf(":") + 2, s.length());
	            } else if(s.startsWith("Source IP         :")) {
	            	conn.source = s.substring(s.indexOf(":") + 2, s.length());
	            } else if(s.startsWith("Conn status       :")) {
	            	conn.status = s.substring(s.indexOf(":") + 2, s.length());
	            } else if(s.startsWith("Conn version      :")) {
	                conn.version = s.substring(s.indexOf(":") + 2, s.length());
	            } else if(s.startsWith("Local mode        :")) {
	            	conn.localMode = s.substring(s.indexOf(":") + 2, s.length());
	            } else if(s.startsWith("Ins number        :")) {
	            	conn.instance = s.substring(s.indexOf(":") + 2, s.length());
	            } else if(s.startsWith("TCP conn password :")) {
	            	conn.password = s.substring(s.indexOf(":") + 2, s.length());
	            } else if(s.startsWith("Reconciliation timer   :")) {
	            	conn.reconcileTimer = s.substring(s.indexOf(":") + 2, s.length());
	            } else if(s.startsWith("Delete hold down timer :")) {
	            	conn.holdDownTimer = s.substring(s.indexOf(":") + 2, s.length());
	            } else if(s.startsWith("Duration since last state change:")) {
	            	conn.lastChanged= s.substring(s.indexOf(":") +2, s.length());
	            	// A record is stored only when its last-changed line arrives, so a block
	            	// without that line never reaches the table.
	            	connections.addElement(conn);
	            }
	            s = reader.readLine();
	        }
	    } catch (Exception e) {
	    	e.printStackTrace();
	    	// After a parse failure there is no summary to render and the table is emptied on the
	    	// next performAction.
	    	summary = null;
	    	connections.clear();
	    } finally {
	    	reader.close();
	    }
	}
	
	/**
	 * Called after a filter change; it repeats the rendering in performAction but leaves the table
	 * rows alone.
	 */
	public void updateStatusText() {
		if (summary != null) {
			// A non-empty ruleName, which only an ERROR line sets here, replaces the whole
			// summary.
			if (summary.ruleName.length() > 0) {
				view.sxpConnections.setText(summary.ruleName);
			} else {
				// The pre block keeps the padded labels aligned, and each br puts one summary
				// field on its own line.
				view.sxpConnections.setText("<html><body><pre>" + "  " + summary.source + "<br>" +
													"  " + summary.destination + "<br>" +
													"  " + summary.service + "<br>" +
													"  " + summary.action + "<br>" +
													"  " + summary.comment + "<br>" +
													"  " + summary.timestamp + "<br>" +
													"  " + summary.protocol + "<br>" +
													"  " + summary.port + "<br>" +
													"  " + summary.description + "<br>" +
													"</pre></body></html>");
			}
		}		
	}

	@Override
	public void performAction() {
		// Renders the same summary text as updateStatusText, then reloads the table.
		if (summary != null) {
			if (summary.ruleName.length() > 0) {
				view.sxpConnections.setText(summary.ruleName);
			} else {	
				view.sxpConnections.setText("<html><body><pre>" + "  " + summary.source + "<br>" +
		                								   "  " + summary.destination + "<br>" +
		                								   "  " + summary.service + "<br>" +
		                								   "  " + summary.action + "<br>" +
		                								   "  " + summary.comment + "<br>" +
		                								   "  " + summary.timestamp + "<br>" +
		                								   "  " + summary.protocol + "<br>" +
		                								   "  " + summary.port + "<br>" +
		                								   "  " + summary.description + "<br>" +
		                								   "</pre></body></html>");
			}
		}
		// The copy means a later doWork clearing connections cannot change the rows already handed
		// to the table.
		tableModel.setRows(new Vector<SxpConnection>(connections));
        TableUtils.autoResizeAllColumns(table);
	}

	@Override
	public Object getTarget() {
		// A one-element array, while doWork ignores its target and always sends COMMAND.
		return new String[] {COMMAND};
	}
	
	/**
	 * Holds the text after each field's colon; every field starts empty, so a line missing from
	 * the output shows as a blank cell.
	 */
	private static final class SxpConnection {
		private String peer = "", source = "", status = "", version = "", localMode = "", instance = "";
		private String password = "", reconcileTimer = "", holdDownTimer = "", lastChanged = "";
		
		public SxpConnection() {
			
		}
		
		public String getPeer() {
			return peer;
		}
		
		public String getSource() {
			return source;
		}
		
		public String getStatus() {
			return status;
		}
		
		public String getVersion() {
			return version;
		}
		
		public String getLocalMode() {
			return localMode;
		}
		
		public String getInstance() {
			return instance;
		}
		
		public String getPassword() {
			return password;
		}
		
		public String getReconcileTimer() {
			return reconcileTimer;
		}
		
		public String getHoldDownTimer() {
			return holdDownTimer;
		}
		
		public String getLastChanged() {
			return lastChanged;
		}
	}
	
	/**
	 * Maps the ten columns to SxpConnection fields, turning status, role and password text into
	 * RowFilter enum values so the filters and renderers get typed objects.
	 */
	private static final class SxpConnectionTableModel extends VectorTableModel<SxpConnection> {
		private static final int COL_PEER = 0;
		private static final int COL_SOURCE = 1;
		private static final int COL_STATUS = 2;
		private static final int COL_VERSION = 3;
		private static final int COL_ROLE = 4;
		private static final int COL_INSTANCE = 5;
		private static final int COL_PASSWORD = 6;
		private static final int COL_RECONCILE_TIMER = 7;
		private static final int COL_HOLD_DOWN_TIMER = 8;
		private static final int COL_LAST_CHANGED = 9;
		
		public SxpConnectionTableModel() {
			super("Peer", "Source", "Status", "Version", "Role", "Instance #", "Password", "Reconcile Timer", "Delete Hold-down Timer", "Last Changed");
		}
		
		/**
		 * The declared class matches the object getValueAt returns for each column, so the class
		 * and the value agree.
		 */
		@Override
		public Class<?> getColumnClass(int column) {
			switch (column) {
			case COL_PEER:
				return IpAddress.class;
			case COL_STATUS:
				return RowFilter.HoldDownState.class;
			case COL_SOURCE:
			case COL_VERSION:
			case COL_INSTANCE:
			case COL_RECONCILE_TIMER:
			case COL_HOLD_DOWN_TIMER:
			case COL_LAST_CHANGED:
				return String.class;
			case COL_ROLE:
			    return RowFilter.Participant.class;
			case COL_PASSWORD:
				return RowFilter.DefaultMode.class;
			default:
				return super.getColumnClass(column);
			}
		}
		
		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
	        SxpConnection row = getRowAt(rowIndex);
	        switch (columnIndex) {
	        case 0:
	        	// A new IpAddress is built from the peer string on each read.
	        	return new IpAddress(row.getPeer());
	        case 1:
	        	return row.getSource();
	        case 2:
	        	String status = row.getStatus();
	        	// Status text is matched against each enum's toString; any other text, including
	        	// an empty status, is reported as PENDING.
	        	if (status.equals(RowFilter.HoldDownState.ON.toString()))
	        		return RowFilter.HoldDownState.ON;
	        	else if (status.equals(RowFilter.HoldDownState.OFF.toString()))
	        		return RowFilter.HoldDownState.OFF;
	        	else if (status.equals(RowFilter.HoldDownState.DELETE.toString()))
	        		return RowFilter.HoldDownState.DELETE;
	        	else
	        		return RowFilter.HoldDownState.PENDING;
	        case 3:
	        	return row.getVersion();
	        case 4:
	        	// Any local mode other than the SPEAKER text, including empty, is shown as
	        	// LISTENER.
	        	return (row.getLocalMode().equals(RowFilter.Participant.SPEAKER.toString()))?RowFilter.Participant.SPEAKER : RowFilter.Participant.LISTENER;
	        case 5:
	        	return row.getInstance();
	        	case 6:
	        	// Any password value other than the DEFAULT text is shown as NONE.
	        	return (row.getPassword().equals(RowFilter.DefaultMode.DEFAULT.toString()))?RowFilter.DefaultMode.DEFAULT : RowFilter.DefaultMode.NONE;
	        case 7:
	        	return row.getReconcileTimer();
	        case 8:
	        	return row.getHoldDownTimer();
	        case 9:
	        	return row.getLastChanged();
	        default:
	        	return "";
	        }
		}
	}
}
