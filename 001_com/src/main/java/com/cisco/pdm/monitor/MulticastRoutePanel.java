/*
 * Runs a multicast route show command, parses the reply into route entries and shows them in a
 * five-column table on a PimMulticastRoutingPanel. doWork fetches the reply and parses it into the
 * routes vector. performAction then copies that vector row by row into the table, so the table
 * shows whatever the last completed doWork parsed. Only the part of the reply after the interface
 * state legend is read, and each route is a group of lines that starts with a parenthesised header
 * and ends at a blank line.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.StatusBar;
import com.cisco.ui.help.AuthorizedCommand;
import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.VectorTableModel;

import java.util.Vector;

import javax.swing.JTable;

/**
 * Panel listing PIM Multicast Routing.
 *
 */
final class MulticastRoutePanel extends AuthorizedCommand {
	
	/**
	 * Filled by doWork and read by performAction; it is cleared only after a reply passes every
	 * check in doWork.
	 */
	private Vector<MulticastRouteEntry> routes;
	PimMulticastRoutingPanel view;   
	private static final int [] COLUMN_WIDTHS = {200, 100, 100, 100, 100};
	
	/**
	 * Builds the panel and sets up the route table.
	 */
	public MulticastRoutePanel() {
		super(new PimMulticastRoutingPanel());
		
		// Allocate list of multicast routes to be filled.
		this.routes = new Vector<MulticastRouteEntry>();	
		
		view = (PimMulticastRoutingPanel)getDialog();
        // Widths are given in dialog units, one per model column, in the model's column order.
        EnhancedTable table = ((PimMulticastRoutingPanel)getDialog()).routeTable;
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.setColumnAutoResizable(true);
        table.setColumnWidthsInDlu(COLUMN_WIDTHS);
        table.setModel(new MulticastRouteTableModel());
	}

	/**
	 * Executes command and fills list of multicast routes.
	 */
	@Override
	public void doWork(Object args) throws Exception {

		String output = null;
    	CommandExecutor helper = MainFrameController.getConfigHelper();
    	
        // The command arrives as args and is the same text checkAuth is asked about.
        final String command = (String)args;
        output = helper.handleWithTimeout(command);
        
        // Returns without touching routes when the monitoring view is not showing, so the previous
        // list is kept.
        if (!MainFrameController.getInstance2().isMonitoringView()) {
        	DeviceContext.logInfo("PIMMulticastRoutingCtrl:doWork:!view");
            return;
        }

        if (output.startsWith("https://")) {
        	return;
        }

        if (!checkAuth(command, output)) {
            return;
        }
			
        StatusBar.updateProgress(3);
		this.routes.clear();					

		String outputPart = "";
		String [] lines = output.split("\n");
		for (int i = 0; i < lines.length; i++) {
			// Only the text after the line following the "Interface state" header is parsed. If
			// that header never appears, or is the last line, outputPart stays empty and no routes
			// are produced.
			if (i + 1 < lines.length && lines[i].trim().startsWith("Interface state: Interface, State")) {
				// indexOf finds the first place the next line's text occurs anywhere in output,
				// and the substring runs from there to the end.
				outputPart = output.substring(output.indexOf(lines[i+1]), output.length());
				break;
			}
		}
		
		this.parseRouteEntries(outputPart);
	}
	
	/**
	 * Parse text buffer for Multicast route IP and RP.
	 */
	private void parseRouteEntries(String outputPart) {

		// Skips lines until one starts with "(" and then reads that group up to a blank line; each
		// group yields one entry, and any field whose line is missing stays empty.
		String [] lines = outputPart.split("\n");
		for (int i = 0; i < lines.length; i++) {
			String line = lines[i].trim();
			if (line.isEmpty() || (!line.startsWith("("))) {
				continue;
			}
			String route = "";
			String flags = "";
			String incomingIntf = "";
			String rpfNbr = "";
			String outgoingIntf = "";
			// Parse lines in group.
			do {
			    line = lines[i].trim();
			    if (line.startsWith("(")) {
			    	route = line.substring(0, line.indexOf("flags"));
			    	flags = line.substring(line.indexOf("flags"), line.length());
			    } else if (line.startsWith("Incoming interface:")) {
			    	incomingIntf = line.split(":")[1];
			    } else if (line.startsWith("RPF nbr")) {
			    	rpfNbr = line.split(":")[1];
			    } else if (line.startsWith("Immediate Outgoing interface list")) {
			    	// next line has the outgoing interfaces...
			    	String nextLine = lines[i+1].trim();
			    	// Only the single following line is taken, and that line must exist; a line
			    	// starting with "(" is the next group's header, so the list is recorded as
			    	// empty.
			    	if (nextLine.startsWith("(")) {
			    		// No interface...
			    		nextLine = "";
			    	}
			    	outgoingIntf = nextLine;
			    }
			    // The loop test checks the line just handled, so a blank line is still consumed
			    // before the loop stops; with the group starting at k and a blank line at k+4, the
			    // loop exits with i at k+5.
			    i++;
			} while (i < lines.length && !line.trim().isEmpty());
			// Step back one so the outer loop's increment lands on the line after the group.
			i--;
			try {
				routes.add(new MulticastRouteEntry(route, flags, incomingIntf, rpfNbr, outgoingIntf));
			} catch (Exception e) {
				DeviceContext.logError(e.getMessage());
			}
		}    
	}
	

    /**
     * Returns the command this panel runs.
     */
    @Override
    public Object getTarget() {
        return "show mroute";
    }

    /**
     * Loads the parsed routes into the table.
     */
    @Override
    public void performAction() {
        // Rebuilds the table from scratch; row i holds element i of routes.
        view.routeTable.getSortableModel().removeAllRows();
        int len = routes.size();
        for (int i = 0; i < len; i++) {
            MulticastRouteEntry r = routes.elementAt(i);
            view.routeTable.getSortableModel().addRowAt(i, r);
        }
    }
       
    private static final class MulticastRouteEntry {
		private final String route;
		private final String flags;
		private final String incomingInterface;
		private final String rpfNeighbor;
		private final String outgoingInterfaces;

		public MulticastRouteEntry(String route, String flags, String incoming,
				String rpfNeighbor, String outgoing) {
			this.route = route;
			this.flags = flags;
			this.incomingInterface = incoming;
			this.rpfNeighbor = rpfNeighbor;
			this.outgoingInterfaces = outgoing;
		}

		public String getRoute() {
			return this.route;
		}

		public String getFlags() {
			return this.flags;
		}

		public String getIncomingInterface() {
			return this.incomingInterface;
		}

		public String getRpfNeighbor() {
			return this.rpfNeighbor;
		}

		public String getOutgoingInterfaces() {
			return this.outgoingInterfaces;
		}
    }
    
    
	/**
	 * Table model for the multicast routes.
	 * 
	 */
    private static final class MulticastRouteTableModel extends VectorTableModel<MulticastRouteEntry> {

        public static final int COLUMN_ROUTE 		= 0;
        public static final int COLUMN_FLAGS 		= 1;
        public static final int COLUMN_INCOMING  	= 2;
        public static final int COLUMN_RPF  		= 3;
        public static final int COLUMN_OUTGOING 	= 4;
        
        MulticastRouteTableModel() {
            super("Multicast Route IP and RP values",
            	  "Flags", 
            	  "Incomming Interface", 
            	  "RPF nbr", 
            	  "Immediate Outgoing Interface List");
        }       
        
        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {

        	// Columns follow the header order passed to the constructor; any other index gives
        	// null.
        	MulticastRouteEntry route = rows.get(rowIndex);
            switch (columnIndex) {
            case COLUMN_ROUTE:
                return route.getRoute();

            case COLUMN_FLAGS:
                return route.getFlags();

            case COLUMN_INCOMING:
                return route.getIncomingInterface();

            case COLUMN_RPF:
                return route.getRpfNeighbor();

            case COLUMN_OUTGOING:
                return route.getOutgoingInterfaces();

            default:
                return null;
            }
        }
    }

}
