/*
 * Parses the DNS host table into DnsHost records. A line with any token count other than one opens
 * a new host, and a single-token line adds another address to the host being built.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.devicedata.DnsHost;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.ui.MainFrameController;

import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public class DnsHostsCommand implements Command {

    private final String command = "show dns-hosts";
    private Vector hosts = new Vector();

    @Override
    public String getCommand() {

        return command;
    }

    @Override
    public void execute(Object data) throws Exception {

        String response = MainFrameController.getConfigHelper().handle(command);
        // Unlike the other commands, output that is only whitespace also counts as empty; the old
        // list is kept in that case.
        if (response == null || response.trim().isEmpty()) {
            return;
        }

        try {
            DnsHost host = null;
            hosts.removeAllElements();
            StringTokenizer st = new StringTokenizer(response, "\n");
            String aLine;
            StringTokenizer metaInfo;
            while (st.hasMoreElements()) {
                aLine = st.nextToken();
                metaInfo = new StringTokenizer(aLine);

                // stop here; the host still being built is flushed after the loop
                if (aLine.startsWith("Another session")) {
                    break;
                }
                if (aLine.startsWith("Host")) {
                    continue;
                }

                // Example: a multi-token line, then a one-token line, then another multi-token
                // line yields two hosts, the first with an added address. A one-token line before
                // any host is dropped.
                if (metaInfo.countTokens() != 1) {
                    if (host != null) {
                        hosts.addElement(host);
                    }
                    host = new DnsHost(metaInfo);
                } else {
                    if (host != null) {
                        host.addIpAddress(metaInfo);
                    }
                }
            }
            if (host != null) {
                hosts.addElement(host);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public List<ConfigObject> getResults() {

        return hosts;
    }
}
