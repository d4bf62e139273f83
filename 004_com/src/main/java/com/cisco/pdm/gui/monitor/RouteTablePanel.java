/*
 * Fetches the device's route table with the "show route" command, parses each output line into a
 * Route, and writes the parsed routes into a seven-column table. onResult runs the command,
 * retries while the output reports another session, and fills the routes vector line by line.
 * parseRouteLine carries the last "is subnetted" mask and the last static, OSPF or RIP route from
 * one line to the next, so later lines can use them. doAction copies only the routes beyond the
 * table's current row count, so it can be called again and again while the vector grows.
 */
package com.cisco.pdm.gui.monitor;

import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.StatusBar;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallUtils;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This panel displays the route table.
 *
 */
public final class RouteTablePanel
        extends com.cisco.dmcommon.gui.refresh.SelectionPreservingCommand {
	/**
	 * The view given to the superclass, kept with its concrete type so the table and the cell
	 * setters can be reached.
	 */
	private RoutesPanel routePanel;
	
	/**
	 * A vector to contain the routes
	 */
	
	private Vector routes = new Vector();
	
	
	/**
	 * String storing the "show route" command.
	 */
	private final String SHOW_ROUTE_COMMAND = "show route";
	/**
	 * Mask from the most recent "is subnetted" line. It becomes the netmask of later static and
	 * connected lines that have no mask of their own, and it is kept across results rather than
	 * reset.
	 */
	private String subnetMask = "";
	/**
	 * Set by static, OSPF and RIP lines alike. A continuation line, whose code column is blank,
	 * copies this route.
	 */
	private Route lastOspfRoute = null;


	public RouteTablePanel() {
		super(new RoutesPanel());
		routePanel = (RoutesPanel) super.getView();
	}

	public void doAction() {
		// Table updates are held off while all cells are written and released after the loop.
		routePanel.getTable().setUpdatesSuspended(true);
        // Rows already shown are not rewritten: with 12 rows in the table and 30 routes parsed,
        // only routes 12 to 29 are added.
        int start = routePanel.getTable().rowCount();
		Route route;
        int cellNum = 0;
        // Columns in order are protocol, network label, destination, netmask, gateway, interface
        // and metric; cellNum goes back to 0 before the next row.
        for (int i = start, n = routes.size(); i < n; ++i) {
		    route = (Route)routes.elementAt(i);
			routePanel.setCellValue(i, cellNum++, route.protocol);
			routePanel.setCellValue(i, cellNum++, route.getNetworkLabel());
			routePanel.setCellValue(i, cellNum++, route.destination);
			routePanel.setCellValue(i, cellNum++, route.netmask);
			routePanel.setCellValue(i, cellNum++, route.gateway);
			routePanel.setCellValue(i, cellNum++, route.iface);
			routePanel.setCellValue(i, cellNum++, route.getMetric());
            cellNum = 0;
		}
		routePanel.getTable().setUpdatesSuspended(false);
	}

	/**
	 * Parses one line of "show route" output into a Route object.
	 * Returns null for lines with no route information.
	 */
	private Route parseRouteLine(String input) {

		// Skip lines with no route information
		if (input.length() == 0 ||
			input.indexOf("Gateway of last resort") >= 0)
			return null;

		Route route = new Route();

		// The first four characters are the route code column, and tokens are read from the rest
		// of the line. A line that holds only a code yields no tokens and no route.
		StringTokenizer tok = new StringTokenizer(input.substring(4));
		if (!tok.hasMoreTokens()) {
			return null;
		}
		// A summary line: its second token is stored as subnetMask for the lines that follow, and
		// it produces no route.
		if (input.indexOf("is subnetted") >= 0) {
			tok.nextToken();
			subnetMask = tok.nextToken();
			return null;
		}

		// For example, code "O*E2" gives type 'O', the candidate-default flag and OSPF subtype E2;
		// see Route.parseCode.
		String rCode = input.substring(0, 4);
		route.parseCode(rCode);

		char currentRouteType = rCode.charAt(0);

		try {
			switch (currentRouteType) {
				case 'S':
					route.destination = tok.nextToken();
					lastOspfRoute = route;

					// A static line with more than four tokens left after the destination carries
					// its own mask; otherwise the mask from the last "is subnetted" line is used.
					if (tok.countTokens() > 4)
						route.netmask = tok.nextToken();
					else
						route.netmask = subnetMask;
					// The token after the metric is skipped. The next one is the gateway, whose
					// trailing comma setGateway drops.
					route.metric = tok.nextToken();
					tok.nextToken();
					route.setGateway(tok.nextToken());
					break;

				case 'O':
					route.destination = tok.nextToken();
					lastOspfRoute = route;

					// OSPF lines are read as destination, mask, metric, one skipped token,
					// gateway, and one more skipped token before the interface.
					route.netmask = tok.nextToken();
					route.metric = tok.nextToken();
					tok.nextToken();
                    route.setGateway(tok.nextToken());
                    tok.nextToken();

					break;

				case 'R':
					route.destination = tok.nextToken();
					lastOspfRoute = route;

					route.netmask = tok.nextToken();
					route.metric = tok.nextToken();
					tok.nextToken();
					route.setGateway(tok.nextToken());
					break;

				case 'C':
					// Connected routes keep the default metric and gateway; the three tokens after
					// the mask are skipped.
					route.destination = tok.nextToken();
					if (tok.countTokens() > 4)
						route.netmask = tok.nextToken();
					else
						route.netmask = subnetMask;
					tok.nextToken();
					tok.nextToken();
                    tok.nextToken();
					break;

				case ' ':
					// Continuation line: another path for the previous route
					route = (Route)lastOspfRoute.clone();
					// Only metric and gateway are replaced in the copy. OSPF paths carry one extra
					// token before the interface.
					route.metric = tok.nextToken();

					tok.nextToken();
					route.setGateway(tok.nextToken());

					if (route.protocol.equals("OSPF"))
						tok.nextToken();

					break;

				default:
					// An unknown code reads no tokens here, so the interface is then taken from
					// the start of the remaining text.
					break;
			}
		}
        catch (NoSuchElementException ex) {
            // A line with fewer tokens than its route type expects yields no route.
            return null;
        }
		// With the delimiter switched to a comma, nextToken returns all remaining text up to the
		// next comma; it is trimmed and used as the interface name.
		route.iface = tok.nextToken(",").trim();

		// Routes on these interfaces are skipped
		if (route.iface.equals("eobc")) {
			route = null;
		}

		else if (route.iface.equals("cplane")) {
			route = null;
		}
		return route;
	}
 
	/**
	 * Rebuilds routes from the command output. result is used as the command for retries and for
	 * the authorization check, while the first run always sends SHOW_ROUTE_COMMAND.
	 */
	public void onResult(Object result) throws Exception 
        {
	      FirewallConfig deviceCore = FirewallConfig.getCurrentFirewall();	
	      String command = (String)result;
              String routeTable = deviceCore.executeCommand(SHOW_ROUTE_COMMAND);
	      int retries = 0;
	      
	      if (routeTable.startsWith("https://"))
	      {
		 return;
	      }
	      if (!checkAuthorization(command,routeTable))
		return;
	      StatusBar.advanceProgress(3); 
	      StringTokenizer tok = 
		 new StringTokenizer(routeTable, "\n");

	      // Old routes are dropped only after the output has passed the checks above, so an early
	      // return keeps the previous list.
	      routes.removeAllElements();

	      while (!isCancelled() && tok.hasMoreTokens()) 
              {
  	      	     // runOnEventThread is called on every line while fewer than 30 routes are parsed,
  	      	     // and after that only while the count sits at a multiple of 30 (30, 60, ...).
  	      	     if (routes.size() % 30 == 0 ||
		 	 routes.size() < 30)
		 {
		   runOnEventThread();
		 }
		 
		 String line = tok.nextToken();
		 
		 // A busy device: the command is re-run after 3 seconds, up to 3 times, and the fourth
		 // such line shows a message and gives up. The tokenizer is replaced so parsing restarts
		 // on the new output, but routes already added are kept.
		 if (line.startsWith("Another session "))
		 {
		   if (retries >= 3)
		   {
		     PromptDialog.displayMessage(
		       CliContext.getFrame(),
		       FirewallUtils.getProductName() +
		        " is temporarily unable to contact the firewall.",
		       3);
	             return;
		    }
		    Thread.sleep(3000);
		    retries++;
		    routeTable = deviceCore.executeCommand(command);
		    tok = new StringTokenizer(routeTable, "\n");
		    continue;
		 }
		 // Blank lines and lines starting with "PDM" are never parsed.
		 if (line.trim().length() == 0 || line.startsWith("PDM")) 
			 continue;
		 Route route = parseRouteLine(line);
		 if (route != null)
			 routes.add(route);		 
	      }
	 }
	 
	 /**
	 * {@inheritDoc}
	 */
	public Object buildRequest() {
		// The same command string that onResult sends on its first run.
		return SHOW_ROUTE_COMMAND;
	}
   
	/**
	 * Contains information about network routes.
	 */
	class Route {
		public String network = "    -";
		public String protocol = "-";
		public String destination = "";
		public String netmask = "255.255.255.255";
		public String metric = "    -";
		public String gateway = "    -";
		public String iface = "";
		boolean isHost = false;
		boolean isCandidateDefault = false;
		
		public Route() {
    }
    
    /**
     * The first character of the code picks the protocol, a '*' as the second character marks a
     * candidate default, and the last two characters pick an OSPF subtype. For example, "O*IA"
     * gives OSPF, candidate default and network "inter area". A bare "O   " keeps the raw code as
     * its network.
     */
    public void parseCode(String code) {
			network = code;
			char currentRouteType = code.charAt(0);

			isCandidateDefault = (code.charAt(1) == '*');
			String code2 = code.substring(2, 4);

			switch (currentRouteType) {
			case 'S':
					protocol = "STATIC";
					network = "    -";
					break;
			case 'C':
					protocol = "CONNECTED";
					network = "    -";
					break;
			case 'O':
					protocol = "OSPF";
					break;
			case 'R':
					protocol = "RIP";
					network = "    -";
					break;
			default:
					break;
			}

			// A recognised subtype forces the protocol to OSPF, whatever the first character was.
			if(code2.equals("IA")){
					protocol = "OSPF";
					network = "inter area";
			} else if (code2.equals("N1")){
					protocol = "OSPF";
					network = "NSSA external type 1";
			} else if (code2.equals("N2")){
					protocol = "OSPF";
					network = "NSSA external type 2";
			} else if (code2.equals("E1")){
					protocol = "OSPF";
					network = "external type 1";
			} else if (code2.equals("E2")){
					protocol = "OSPF";
					network = "external type 2";
			}
    }
		
		public void setInterface(String iface) {
			this.iface = iface;
		}
		public String getMetric() {
			return metric;
		}
		
		/**
		 * A network of "    -" with the candidate flag becomes "DEFAULT"; "external type 2" with
		 * the flag becomes "external type 2 DEFAULT".
		 */
		public String getNetworkLabel() {
				String currNetwork = network;
				if (isCandidateDefault) {
						if (currNetwork.equals("    -"))
								currNetwork = "DEFAULT";
						else
								currNetwork = currNetwork + " DEFAULT";
				}
				return currNetwork;
		}
		
		public void setGateway(String x)
		{
			if (x.charAt(x.length()-1) == ',')
			{
				gateway = x.substring(0, x.length()-1);
			}
			else
			{
				gateway = x;
			}
		}
		
		public String toString() {
			return protocol + " " + network +
		(isCandidateDefault?" candidate for last resort ":" ") +
			destination + " " + netmask + " with metrics of " + metric +
			" thru gateway " + gateway + " on interface " + iface;
		}
    
    /**
     * Field-by-field copy used for continuation lines, so the copy can take its own metric and
     * gateway without changing the route it came from.
     */
    public Object clone() {
        Route route = new Route();
        route.network = this.network;
        route.protocol = this.protocol;
        route.destination = this.destination;
        route.netmask = this.netmask;
        route.metric = this.metric;
        route.gateway = this.gateway;
        route.iface = this.iface;
        route.isHost = this.isHost;
        route.isCandidateDefault = this.isCandidateDefault;

        return route;
    }

	}  
}
