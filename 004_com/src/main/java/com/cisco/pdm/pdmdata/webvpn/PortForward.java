/*
 * Models one port-forwarding entry: a name, a local port, a remote host, a remote port and a
 * description. Ports may be given as text. parsePort turns a number, a service name, or a
 * "name(number)" form into an int, with -1 meaning unparseable. Setters call propagateModified
 * only on a real change. diffAgainst turns the entry into port-forward commands, either complete
 * for a new entry or compared field by field against the previous one. The local port serves as
 * the object key.
 */
package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.pdmdata.ServiceNameTables;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.text.MessageFormat;
import java.util.Vector;

/**
 *  one port forwarding entry
 */

public class PortForward extends ValidatorBase {

    /**
     * Neither the constructor nor setDescription checks a description against this length.
     */
    public static final int MAX_DESCRIPTION_LENGTH = 64;
    /**
     * The placeholders are filled in the order formatArgs produces: name, local port, remote host,
     * remote port, description.
     */
    public static final String PORT_FORWARD_FORMAT =
      "port-forward {0} {1} {2} {3} {4}";

    /**
     * Neither constructor assigns name, so it stays null until setName is called. That is why
     * equals and setName compare it null-safely.
     */
    private String name;
    private int localPort;
    private String remoteHost;
    private int remotePort;
    private String description;

    public PortForward(int local, String rem_host, int rem_port, String disc) {
        if (rem_host == null) {
            throw new NullPointerException();
        }
        localPort = local;
        remoteHost = rem_host;
        remotePort = rem_port;
        // A null description is stored as an empty string, but setDescription can later store
        // null.
        description = disc != null ? disc : "";
    }

    public PortForward(String lport, String host, String rport, String disc) {
        // Text ports are parsed first. An unparseable value arrives here as -1 and is stored
        // without complaint.
        this(parsePort(lport), host, parsePort(rport), disc);
    }

    public void setName (String n) {
        if (!equalsNullSafe(name, n)) {
            name = n;
            propagateModified();
        }
    }

    public void setLocalPort(String local) {
        // Parsing happens before the comparison, so "23" and "telnet(23)" count as the same value
        // and do not mark the entry modified.
        int parsed = parsePort(local);
        if (localPort != parsed) {
            localPort = parsed;
            propagateModified();
        }
    }

    public void setRemoteHost(String rem_host) {
        if (!equalsNullSafe(remoteHost, rem_host)) {
            remoteHost = rem_host;
            propagateModified();
        }
    }

    public void setRemotePort(String rem_port) {
        int parsed = parsePort(rem_port);
        if (remotePort != parsed) {
            remotePort = parsed;
            propagateModified();
        }
    }

    public void setDescription(String disc) {
        if (!equalsNullSafe(description, disc)) {
            description = disc;
            propagateModified();
        }
    }

    public int getLocalPort() {
        return localPort;
    }

    public String getRemoteHost() {
        return remoteHost;
    }
    public int getRemotePort() {
        return remotePort;
    }
    public String getDescription() {
        return description;
    }

    //-----------------------------------------------------------
    // Utility methods
    //-----------------------------------------------------------

    /**
     * Parse the one of:
     * <br>1. TCPPort.
     * <br> 2. TCPProtocol(TCPPort).
     * <br> 3. TCPProtocol.
     *
     * @param  portValue  String with port in it.
     * @return  port number or -1 if <code> portValue</code> does not contain a
     *         valid number.
     */
    public static int parsePort(String portValue)  {
        if (portValue == null) {
            return -1;
        }
        try {
            // first check for form 2
            if (portValue.indexOf('(') != -1) {
                // Takes the text between '(' and the last character. For "telnet(23)", '(' is at
                // index 6, so substring(7, 9) gives "23".
                return Integer.parseInt(portValue.substring(
                    portValue.indexOf('(') + 1, portValue.length() - 1));
            } else {
                // A name known to the service table wins. Only when the lookup returns -1 is the
                // text parsed as a plain number, so "8080" becomes 8080.
                int port = ServiceNameTables.getTcpPortNumber(portValue);
                if (port != -1) {
                    return port;
                }
                return Integer.parseInt(portValue);
            }
        } catch (NumberFormatException ex) {
            // Non-numeric text, such as "abc" or "x(y)", ends here as -1.
            return -1;
        }
    }

    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof PortForward)) {
            return false;
        }
        PortForward rhs = (PortForward)obj;
        return rhs.localPort == localPort
          && equalsNullSafe(rhs.remoteHost, remoteHost)
          && rhs.remotePort == remotePort
          && equalsNullSafe(rhs.description, description)
          && equalsNullSafe(rhs.name, name);
    }

    public void collectChanges(Vector msg) {
        addNewMessage(msg, "no port-forward " + name + " " + localPort);
    }

    public void diffAgainst(ValidatorBase vb, Vector diffMsg) {
        if (vb != null && !(vb instanceof PortForward)) {
            throw new IllegalArgumentException();
        }
        // vb must be other port-forward object
        // or null, which indicates we are entirely new
        PortForward other = (PortForward)vb;
        // A null baseline means the entry is new, so the complete command is emitted once.
        if (other == null) {
            addNewMessage(diffMsg, MessageFormat.format(
              PORT_FORWARD_FORMAT, formatArgs(this)));
        } else {
            // names can be null so can't do diffNullSafe
            compareStringArrays(diffMsg, formatArgs(other), formatArgs(this),
              PORT_FORWARD_FORMAT, "no " + PORT_FORWARD_FORMAT, true);
        }
    }

    /**
     * The array order must match the placeholder order in PORT_FORWARD_FORMAT.
     */
    private static String[] formatArgs(PortForward pf) {
        return new String[] {
            pf.name, Integer.toString(pf.localPort), pf.remoteHost,
            Integer.toString(pf.remotePort), pf.description
        };
    }

    /**
     * Two entries with the same local port produce the same key.
     */
    public String getObjectKey() {
        return Integer.toString(localPort);
    }
}
