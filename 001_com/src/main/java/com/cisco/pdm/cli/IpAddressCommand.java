/*
 * Parses the interface address table into InterfaceIpAddress records. Outside secondary state it
 * reads one row per interface below an Interface heading, and pulls an extra master address line
 * for Management0/0 when AppState reports secure. In secondary state it builds a single
 * Management0/0 record from the line after the heading. Token errors are not caught, so they leave
 * execute with the records parsed so far.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.devicedata.InterfaceIpAddress;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.ui.MainFrameController;

import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public class IpAddressCommand implements Command {
    private Vector addresses = new Vector();
    private final String command = "show ip address";

    @Override
    public String getCommand() {

        return command;
    }

    @Override
    public void execute(Object data) throws Exception {

        String output = MainFrameController.getConfigHelper().handle(command);
        if (output == null || output.isEmpty()) {
            return;
        }

        // parsing starts at the last "Current IP Address" heading; if it is absent, the output
        // is ignored like empty output
        int start = output.lastIndexOf("Current IP Address");
        if (start < 0) {
            return;
        }
        output = output.substring(start);

        String[] lines;
        StringTokenizer st;
        InterfaceIpAddress currentRec;
        // Cleared only after the heading check, so empty or headless output keeps the previous
        // results.
        addresses.removeAllElements();
        lines = output.split("\n");

        if (!Firewall.getInstance().isSecondaryState()) {
            if (lines[1].startsWith("Interface")) {
                for (int index = 2; index < lines.length; index++) {
                    if (lines[index] != null) {
                        st = new StringTokenizer(lines[index], " ");
                        currentRec = new InterfaceIpAddress();

                        String interfaceName = st.nextToken().trim();

                        if (interfaceName.equalsIgnoreCase("Management0/0") && AppState.isSecure()) {
                            currentRec.interfaceName = interfaceName;
                            // The token after the name is consumed either way, but only the value
                            // cluster sets the flag; the next two tokens are address and netmask.
                            if (st.nextToken().trim().equalsIgnoreCase("cluster")) {
                                currentRec.clusterInterface = true;
                            } else {
                                currentRec.clusterInterface = false;
                            }
                            currentRec.ipAddress = st.nextToken().trim();
                            currentRec.netmask = st.nextToken().trim();
                            // The following line holds the master address and netmask; index++
                            // skips it so the outer loop does not parse it as an interface row.
                            st = new StringTokenizer(lines[index + 1], " ");
                            currentRec.masterIpAddress = st.nextToken().trim();
                            currentRec.masterIpNetmask = st.nextToken().trim();
                            index++;
                        } else {
                            currentRec.interfaceName = interfaceName;
                            if (st.nextToken().trim().equalsIgnoreCase("cluster")) {
                                currentRec.clusterInterface = true;
                            } else {
                                currentRec.clusterInterface = false;
                            }
                            currentRec.ipAddress = st.nextToken().trim();
                            currentRec.netmask = st.nextToken().trim();
                        }
                        addresses.add(currentRec);
                    }
                }
            }
        } else {
            // The line after the heading is tokenized as a keyword, an address and a netmask; the
            // first token is discarded.
            if (lines[1].contains("ip address")) {
                st = new StringTokenizer(lines[1], " ");
                currentRec = new InterfaceIpAddress();
                currentRec.interfaceName = "Management0/0";
                st.nextToken();
                currentRec.ipAddress = st.nextToken();
                currentRec.netmask = st.nextToken();
                addresses.add(currentRec);                
            }
        }
    }

    @Override
    public List<ConfigObject> getResults() {

        return addresses;
    }
}
