/*
 * Runs "show bgp neighbors" on the device and turns its output into one table row per BGP
 * neighbor. The constructor installs a five-column model, or an eight-column one with
 * graceful-restart fields when firewall feature 260 is enabled. doWork fetches the text, splits it
 * into per-neighbor segments, and parseNeighbor turns each segment into a ConfigEntry kept in the
 * shared neighbors vector. performAction later copies that vector into the table, so doWork has to
 * finish first for the table to show current data.
 */
package com.cisco.pdm.monitor;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.StatusBar;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.ui.help.AuthorizedCommand;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Controller for BgpNeighborsPanel2 that fills its BGP neighbors table
 * from the output of "show bgp neighbors".
 */

final class BgpNeighborsPanel extends AuthorizedCommand {

	/**
	 * Results of the latest parse. doWork empties it only after the output has passed the auth
	 * check, so an early return leaves the previous list in place.
	 */
	private Vector<ConfigEntry> neighbors = new Vector<ConfigEntry>();
    private final String neighborsCommand = "show bgp neighbors";
    
    /**
     * Field initializers run after the super constructor, so getDialog already returns the
     * BgpNeighborsPanel2 passed to it.
     */
    BgpNeighborsPanel2 view = (BgpNeighborsPanel2) super.getDialog();

    public BgpNeighborsPanel() {
    	
        super(new BgpNeighborsPanel2());
        EnhancedTable neighborTable = ((BgpNeighborsPanel2) getDialog()).neighborTable;
        // Mode 0 turns off JTable's automatic resizing so columns keep their widths, while the
        // table's own column auto-resizable flag is switched on.
        neighborTable.setAutoResizeMode(0);
        neighborTable.setColumnAutoResizable(true);
        
        RowTableModel model;

        if (Firewall.getInstance().isFeatureEnabled(260)) {
            model = new RowTableModel("Neighbor", "AS Number", "Router ID", "State", "Up Time",
                    "Graceful Restart", "Restart Time", "StalePath Time");
        } else {
            model = new RowTableModel("Neighbor", "AS Number", "Router ID", "State", "Up Time");
        }
        neighborTable.setModel(model);
    }
    
    @Override
	public void performAction() { 
		// Rebuilds the table from scratch: every row is removed, then each parsed neighbor is
		// inserted at its index in the vector.
		view.neighborTable.getSortableModel().removeAllRows();
		for (int i = 0; i < neighbors.size(); i++) {
			ConfigEntry neighbor = neighbors.elementAt(i);
			view.neighborTable.getSortableModel().insertRow(i,
					neighbor);
		}
	}

	@Override
	public Object getTarget() {
		return neighborsCommand;
	}

	@Override
	public void doWork(Object command) throws Exception {
		String out = "";

		CommandExecutor commandExecutor = MainFrameController.getConfigHelper();
		out = commandExecutor.handleWithTimeout(neighborsCommand);

        if (out.startsWith("https://"))
            return;

        if (!checkAuth(neighborsCommand, out))
            return;

		StatusBar.updateProgress(3);

		String sessions[] = splitSessions(out);
		int tries = 0, count = 0, ii = 0;

		neighbors.removeAllElements();
		
		
		// count bounds the loop and ii indexes the segment. Both reset to 0 when a retry fetches a
		// new array, so scanning restarts at the first segment.
		while (!isThreadInterrupted() && count < sessions.length) {
			count++;
			// The UI is refreshed on every pass while fewer than 30 neighbors are parsed, and
			// after that only when the count is a multiple of 30, for example at 60 or 90.
			if (neighbors.size() % 30 == 0 || neighbors.size() < 30) {
				runOnEdt();
			}
			String neighbor = sessions[ii++];
			if (neighbor.trim().isEmpty()) {
				continue;
			}
			if (neighbor.startsWith("Another session "))
			{
				// device busy: retry the command up to three times
				if (tries >= 3) {
					StandardDialog2
							.showMessage(DeviceContext.getMainFrame(),
									AsdmDeviceUtils.getProductName()
											+ " is temporarily unable to contact the firewall.",
									3);
					return;
				}
				// Waits 3000 ms and then refetches using the command argument. tries reaches 3
				// after three retries, and the next busy segment gives up.
				Thread.sleep(3000);
				tries++;
				sessions = splitSessions(commandExecutor
						.handleWithTimeout((String) command));
				count = 0;
				ii = 0;
			} else if (neighbor.startsWith("Neighbor")
					|| neighbor.startsWith("PDM")) {
				// Header segments starting with "Neighbor" or "PDM" are skipped, not parsed.
				continue;
			} else {
				neighbors.addElement(parseNeighbor(neighbor));
			}
			
		}
		
	}

	private String[] splitSessions(String out) {
		// Splitting on "\nBGP neighbor" removes that prefix from every segment except the first.
		// The first keeps it when the output starts with it, so parseNeighbor strips it for that
		// case.
		String sep = "\nBGP neighbor";
		return out.split(sep);
	}

	/**
	 * Reads a segment line by line and cuts each line at commas. For any token that starts with a
	 * known label, the rest of the token is appended to that field, so a label seen twice
	 * concatenates both values.
	 */
	private ConfigEntry parseNeighbor(String sections) {
		String neighbor = "", asNumber = "", routerId = "", state = "", upTime = "",
				gracefulRestart = "", restartTime = "", stalePathTime = "";

		StringTokenizer lines = new StringTokenizer(sections, "\n");
		while (lines.hasMoreTokens()) {
			String line = lines.nextToken().trim();
			if (line.startsWith("BGP neighbor"))
				line = line.substring("BGP neighbor".length()).trim();
			StringTokenizer tokens = new StringTokenizer(line, ",");
			while (tokens.hasMoreTokens()) {
				String token = tokens.nextToken().trim();
				neighbor += (line.startsWith("is") && token.startsWith("is")) ? token
						.replace("is", "").trim() : "";
				// Example: tokens "remote AS 65001" and "BGP state = Established" give asNumber
				// "65001" and state "Established". Tokens matching no label add an empty string.
				asNumber += token.startsWith("remote AS") ? token.replace("remote AS",
						"").trim() : "";
				routerId += token.startsWith("remote router ID") ? token.replace(
						"remote router ID", "").trim() : "";
				state += token.startsWith("BGP state =") ? token.replace("BGP state =",
						"").trim() : "";
				upTime += token.startsWith("up for") ? token.replace("up for", "")
						.trim() : "";
				gracefulRestart += token.startsWith("Graceful-Restart") ? token
						.replace("Graceful-Restart is", "").trim() : "";
				restartTime += token.startsWith("restart-time") ? token.replace(
						"restart-time", "").trim() : "";
				stalePathTime += token.startsWith("stalepath-time") ? token.replace(
						"stalepath-time", "").trim() : "";
			}
		}
		// Fields never matched stay empty, and all eight values are passed even when the table
		// shows only five columns.
		return new ConfigEntry(neighbor, asNumber, routerId, state, upTime,
				gracefulRestart, restartTime, stalePathTime);
	}
}
