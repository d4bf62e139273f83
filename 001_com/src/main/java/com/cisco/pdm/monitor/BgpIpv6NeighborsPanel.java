/*
 * Runs "show bgp ipv6 unicast neighbors", splits the output into one block per neighbor, parses
 * each block into a ConfigEntry and shows the entries as rows of the dialog's neighbor table.
 * doWork fills the entries vector and calls runOnEdt at intervals while it parses. performAction
 * clears the table and reinserts every entry, so the two methods share only entries. A reply line
 * starting "Another session " causes up to three retries, three seconds apart, before a message is
 * shown. The constructor chooses the table columns once, from a feature check.
 */
package com.cisco.pdm.monitor;

import com.cisco.dnd.EnhancedTable;
import com.cisco.ui.help.AuthorizedCommand;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.StatusBar;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JTable;

public class BgpIpv6NeighborsPanel extends AuthorizedCommand {
    private Vector<ConfigEntry> entries=new Vector<ConfigEntry>();
    private final String COMMAND="show bgp ipv6 unicast neighbors";
    /**
     * Field initializers run after super() returns, so this is the same BgpNeighborsPanel2 that
     * the constructor reaches through getDialog().
     */
    BgpNeighborsPanel2 view = (BgpNeighborsPanel2)super.getDialog();

    public BgpIpv6NeighborsPanel() {
        super(new BgpNeighborsPanel2("BGP IPv6 Neighbors"));

        EnhancedTable table = ((BgpNeighborsPanel2)getDialog()).neighborTable;
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.setColumnAutoResizable(true);
        RowTableModel rtm;
        // With the feature enabled the model gets eight columns, adding the three restart columns;
        // otherwise it gets five. parseNeighbor builds all eight values either way.
        if (Firewall.getInstance().isFeatureEnabled(260)) {

            rtm = new RowTableModel("Neighbor", "AS Number", "Router ID", "State", "Up Time","Graceful Restart","Restart Time","StalePath Time");
        } else {
            rtm = new RowTableModel("Neighbor", "AS Number", "Router ID", "State", "Up Time");
        }
            
        table.setModel(rtm);
    }

    @Override
    public void performAction() {
        // update table with new IPv6 Neighbors result.
        view.neighborTable.getSortableModel().removeAllRows();
        // Each entry is inserted at its own index, so unsorted table order matches parse order.
        for (int i = 0; i < entries.size(); i++) {
            ConfigEntry ipv6 = entries.elementAt(i);
            view.neighborTable.getSortableModel().insertRow(i, ipv6);
        }
    }

    @Override
    public Object getTarget() {
        return COMMAND;
    }

    @Override
    public void doWork(Object command) throws Exception {
        String str = "";

        CommandExecutor executor = MainFrameController.getConfigHelper();
        final String resultStr = executor.handleWithTimeout(COMMAND);
        int tries = 0;

        // These early returns happen before entries is cleared, so the previous results stay in
        // place.
        if (resultStr.startsWith("https://"))
            return;
        if (!checkAuth(COMMAND, resultStr))
            return;

        StatusBar.updateProgress(3);

        String[] lines = splitNeighbors(resultStr);
        int i = 0;
        int j = 0;
        String line;
        entries.removeAllElements();
        // i counts the blocks visited and j indexes the next block. Both are reset to 0 on a
        // retry, so the new output is walked from its start.
        while (!isThreadInterrupted() && i < lines.length) {
            i++;

            // check intermittently if we have valid results
            if ((entries.size() % 30 == 0) || (entries.size() < 30)) {
                runOnEdt();
            }

            line = lines[j++];

            if (line.trim().isEmpty()) {
                continue;
            }

            // tries goes 0, 1, 2 with a 3-second sleep each time; the fourth such reply shows the
            // message and abandons the parse.
            if (line.startsWith("Another session ")) {
                if (tries >= 3) {
                    StandardDialog2.showMessage(DeviceContext.getMainFrame(), AsdmDeviceUtils.getProductName() +
                              " is temporarily unable to contact the firewall.", 3);
                    return;
                }
                Thread.sleep(3000);
                tries++;
                str = executor.handleWithTimeout((String)command);
                lines = splitNeighbors(str);
                i = 0;
                j = 0;
            }
            else {
                // Blocks beginning with "Neighbor" or "PDM" are skipped rather than parsed.
                if (line.startsWith("Neighbor") || line.startsWith("PDM")) {
                    continue;
                }

                ConfigEntry ipv6 = parseNeighbor(line);
                entries.addElement(ipv6);
            }
        }
    }
    
    private String[] splitNeighbors(String results) {
        final String NEIGHBOR = "\nBGP neighbor";
        // The "\nBGP neighbor" marker is removed by the split, so each later element begins with
        // the rest of that line. A marker at the very start of the output has no newline before it
        // and stays inside element 0.
        String[] lines = results.split(NEIGHBOR);
        return lines;
    }

    private ConfigEntry parseNeighbor(String results) {
        // break the string into each component

        String isStr ="";
        String remoteASStr="";
        String remoteRouterIDStr="";
        String bgpStateStr ="";
        String upMinStr="";
        
        String gracefulRestartStr = "";
        String restartTimeStr= "";
        String stalepathTimeStr = "";
        
        // Each line is split on commas, and every field appends the text of any token that starts
        // with its prefix, with the prefix removed. A field whose prefix is absent stays "", and
        // repeated matches are concatenated. For example, "remote AS 65001" yields "65001". isStr
        // takes tokens only from lines that start with "is", which is how the block's first line,
        // such as "is 2001:db8::1", gives the address.
        StringTokenizer token = new StringTokenizer(results,"\n");
        while (token.hasMoreTokens()) {
            String oneLine   = token.nextToken().trim();
            StringTokenizer eachValue = new StringTokenizer(oneLine,",");
            while(eachValue.hasMoreTokens()) {
                String nextToken = eachValue.nextToken().trim();
                isStr = isStr + (oneLine.startsWith("is") && nextToken.startsWith("is") ? nextToken.replace("is","").trim() :"");
                remoteASStr = remoteASStr + (nextToken.startsWith("remote AS") ? nextToken.replace("remote AS","").trim() :"");
                remoteRouterIDStr = remoteRouterIDStr + (nextToken.startsWith("remote router ID") ? nextToken.replace("remote router ID","").trim() :"");
                bgpStateStr = bgpStateStr + (nextToken.startsWith("BGP state =") ? nextToken.replace("BGP state =","").trim() :"");
                upMinStr = upMinStr + (nextToken.startsWith("up for") ? nextToken.replace("up for","").trim() :"");
                
                // The match is on "Graceful-Restart" but the whole phrase "Graceful-Restart is" is
                // stripped, so "Graceful-Restart is enabled" gives "enabled".
                gracefulRestartStr = gracefulRestartStr +  (nextToken.startsWith("Graceful-Restart") ? nextToken.replace("Graceful-Restart is","").trim() :"");
                restartTimeStr = restartTimeStr + (nextToken.startsWith("restart-time") ? nextToken.replace("restart-time","").trim() :"");
                stalepathTimeStr = stalepathTimeStr + (nextToken.startsWith("stalepath-time") ? nextToken.replace("stalepath-time","").trim() :"");
                
            }
        }
        return new ConfigEntry(isStr, remoteASStr , remoteRouterIDStr , bgpStateStr,upMinStr,
                               gracefulRestartStr,restartTimeStr,stalepathTimeStr);
    }

}
