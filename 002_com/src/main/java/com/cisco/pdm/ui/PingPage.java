/*
 * Drives a ping dialog. The constructor offers the firewall's interfaces that are not shut down
 * and watches for the enclosing ConfirmDialog. validate checks the view's inputs and calls
 * runPing, which builds an ICMP or TCP ping command and starts it through CommandRunner with this
 * object as listener. handleResult stores the formatted CLI output, onFinished appends it to the
 * view and re-enables the dialog, and cancel stops the running command.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.common.task.CommandListener;
import com.cisco.common.task.CommandRunner;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.ParsedAddress;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.settings.DnsConfig;
import com.cisco.pdm.pdmdata.settings.DnsServerGroup;
import com.cisco.pdm.widgets.OrderableListListener;

import java.awt.Cursor;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

/**
 * This is the controller for the Ping panel.  
 *
 *
 */
public class PingPage implements CommandListener, OrderableListListener {
    private PingPanel view; 
    /**
     * Formatted output of the current run; it is reset to null before each run and set by
     * handleResult.
     */
    private String pingOutput;
    /**
     * Runner of the most recent ping, stopped by cancel; it is null until the first run.
     */
    private CommandRunner commandRunner = null;
    /**
     * Enclosing dialog, found once the view gets a parent; it is null until then, and every use
     * checks for null.
     */
    private ConfirmDialog dialog;
    private Firewall firewall;

    /**
     * Construct the controller.
     *
     * @param view the view to be controlled
     */
    public PingPage(PingPanel view, Firewall fwall) {
        this.view = view;
        firewall = fwall;
        view.addHierarchyListener(new HierarchyListener() {
            @Override
            public void hierarchyChanged(HierarchyEvent e) {
                // Acts only when the parent changed to a non-null one; if no ConfirmDialog is an
                // ancestor, the lookup gives null.
                if ((e.getChangeFlags() & HierarchyEvent.PARENT_CHANGED)
                        != 0 && PingPage.this.view.getParent() != null) {
                    dialog = (ConfirmDialog)SwingUtilities.getAncestorOfClass(ConfirmDialog.class,
                            PingPage.this.view);
                }
            }
        });
        ArrayList<String> enabledInterfaces = new ArrayList<String>();
        // The interface list holds the nameIf of each interface that reports isNotShutdown.
        for (FirewallInterface fi : fwall.getFeSetE()) {
            if (fi.isNotShutdown()) {
                enabledInterfaces.add(fi.getNameIf());
            }
        }
        view.setInterfaces(enabledInterfaces.toArray(new String[enabledInterfaces.size()]));
    }

    /**
     * Sets the destination and starts the ping.
     *
     * @param hostOrIp the initial value for the host or IP address field
     */
    public void startPing(String hostOrIp) {
        // Forces ICMP mode so that only the destination is checked before the ping starts.
        view.setTcpPing(false);
        view.setDestination(hostOrIp);
        validate();
    }
    
    /**
     * Builds the ping command and hands it to the command runner.
     * For TCP ping the command is
     * ping tcp host destination_port source known_source_port
     * where the source part is optional.
     *
     */
    private void runPing() {
        if (dialog != null) {
            // Blocks a second run until onFinished re-enables the button.
            dialog.getDefaultButton().setEnabled(false);
            dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }
        
        boolean isTcpPing = view.isTcpPing();
        String pingTcpCmd = isTcpPing ? "ping tcp " : "";
        
        String host = view.getInterfaceName();
        // With no interface chosen, the command leaves out the interface part.
        String hostCmd = (host == null) ? "" : (host + " ");
        String destinationHostCmd= (view.getDestination() + " ");
        String destinationCmd = (isTcpPing) ? (view.getDestinationPort() + " ") : "";
        String sourceHostCmd = view.getSourceAddress();
        String repeatCountCmd = view.getRepeatCount();
        String timeOutCmd = view.getTimeout();
     
        String repeatTimeCmd = (!isTcpPing || 
                repeatCountCmd.length() <= 0) ? "" : 
            (" repeat " + repeatCountCmd + " ");
        String timeOutTimeCmd = (!isTcpPing || timeOutCmd.length() <= 0) ?
                "" : (" timeout " + timeOutCmd + " ");
        String srcPortCmd = 
            (!isTcpPing || !view.isSourcePortSelected()) ? "0" : view.getSourcePort();
        String sourceCmd = (!isTcpPing || 
                sourceHostCmd.trim().length() <= 0) ? "" : 
            ("source " + sourceHostCmd + " " + srcPortCmd +  " ");
        
        if(!isTcpPing){
        	String running = "ping " + hostCmd + destinationHostCmd;
        	pingOutput = null;
            commandRunner = CommandRunner.start(this, running);
        }else{
        	String running = pingTcpCmd + hostCmd + destinationHostCmd + destinationCmd + 
        	                   sourceCmd + repeatTimeCmd + timeOutTimeCmd;
        	pingOutput = null;
            commandRunner = CommandRunner.start(this, running);
        }
    }

    /**
     * Save the result of the CLI.
     *
     * @param result the raw result of the command
     */
    @Override
    public void handleResult(Object result) throws Exception {
        // The result is cast to String and formatted by the main window's CLI runner.
        pingOutput = AsdmMainWindow.getCliRunner().formatOutput((String) result);
    }

    /**
     * Called when the CLI completes.
     * Appends the output to the view and enables the dialog button again.
     *
     * @param status true if the function is successful, false otherwise
     * @param isCancelled true if the CLI was cancelled
     */
    @Override
    public void onFinished(boolean status, boolean isCancelled) {
        // No output is appended if handleResult never stored any; the trailing blank line
        // separates successive runs.
        if (null != pingOutput) {
            view.appendOutput(pingOutput + "\n \n");
        }
        // After a cancel, the button and cursor are left as runPing set them.
        if (!isCancelled && dialog != null) {
            dialog.getDefaultButton().setEnabled(true);
            dialog.getDefaultButton().requestFocus();
            dialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }


    private boolean isConfiguredHostname(String hostname) {
        // True only when DNS lookup is on, the default server group has at least one server, and
        // the text does not parse as an IP address.
        DnsConfig dm = firewall.getSettings().getDnsConfig();
        DnsServerGroup dg = (DnsServerGroup) dm.getServerGroups().get(dm.getDefaultServerGroupName());
        if (firewall.isDnsLookupEnabled() && (dg.getServers().size() != 0) && (IpAddress.parse(hostname) == null)) {
            return true;
        }
        return false;
    }


    /**
     * Validate input and start the ping if it is valid.
     *
     * @return always false, the dialog stays open
     */
    @Override
    public boolean validate() {
        String host = view.getInterfaceName();
        // Collects every error so that all of them are shown in one message instead of stopping at
        // the first.
        ErrorCollector errors = new ErrorCollector();

        // The destination is required and gets the IPv6 interface checks, while the source below
        // may be empty.
        checkAddress(errors, "Host", view.getDestination(), host, false, true);

        boolean isTcpPing = view.isTcpPing();

        // radio button "TCP ping" is selected
        if (isTcpPing) {
        	
        	checkAddress(errors, "Source", view.getSourceAddress(), host, true, false);
        	checkPort(errors, "Destination", view.getDestinationPort());
        	checkRepeat(errors, "Repeat ", view.getRepeatCount());
        	checkTimeout(errors, " Timeout", view.getTimeout());
        	
            // "Source" check box is also selected
            if (view.isSourcePortSelected()) {
                checkPort(errors, "Source", view.getSourcePort());
            }
        }

        // validate decides from hasErrors, so the return values of the check methods do not affect
        // the outcome.
        if (!errors.hasErrors()) {
        	runPing();
        } else {
            // Messages are joined with the line separator, one per line.
            InputValidator.showErrorAndFocus(this, view, errors.getMessages());
        }
        errors.clear();        

        // keep the dialog open so the output can be shown
        return false;
    }
    
    /**
     * Trims first; an empty value, non-numeric text or a number outside 1 to 65535 each add one
     * message, so "70000" gives "Destination port out of range."
     */
    private boolean checkPort(ErrorCollector  errors, String label, String portText) {

        portText = portText.trim();

        if (portText.length() == 0) {
            errors.addMessage(label + " port cannot be empty.");
            return false;
        } else {
            try {
                int port = Integer.parseInt(portText);
                if (port < 1 || port > 65535) {
                    errors.addMessage(label + " port out of range.");
                    return false;
                }
            } catch (NumberFormatException e) {
                 errors.addMessage(label + " port is not valid.");
                 return false;
            }
        }
        return true;
    }
    
    /**
     * Empty is allowed; otherwise the value must be a positive int, and text beyond the int range,
     * such as 3000000000, throws and is reported as not valid.
     */
    private boolean checkRepeat(ErrorCollector  errors, String label, String portText) {

        portText = portText.trim();

        if (portText.length() == 0) {
            // an empty value is allowed
            return true;
        } else {
            try {
                int value = Integer.parseInt(portText);
                if (value < 1 || value > Integer.MAX_VALUE) {
                    errors.addMessage(label + "  out of range.");
                    return false;
                }
            } catch (NumberFormatException e) {
                errors.addMessage(label + "  is not valid");
            }
        }
        return true;
    }
    
    /**
     * Empty is allowed; otherwise the timeout must be an integer from 1 to 3600.
     */
    private boolean checkTimeout(ErrorCollector  errors, String label, String portText) {

        portText = portText.trim();

        if (portText.length() == 0) {
            // an empty value is allowed
            return true;
        } else {
            try {
                int value = Integer.parseInt(portText);
                if (value < 1 || value > 3600) {
                    errors.addMessage(label + "  out of range");
                    return false;
                }
            } catch (NumberFormatException e) {
                errors.addMessage(label + "  is not valid ");
            }
        }
        return true;
    }    

    /**
     * Empty text is accepted only when allowEmpty is set. Text that ParsedAddress parses must not
     * be the any-address, and IPv6 is accepted only when the firewall is in normal state or
     * matchesModelCode(139) holds. Text that throws NumberFormatException is treated as a name,
     * and it passes if the context database has that host or isConfiguredHostname accepts it.
     */
    private boolean checkAddress(ErrorCollector  errors,
            String label, String textValue, String host,
            boolean allowEmpty, boolean isHost) {
        String textValueField = textValue.trim();
        if (textValueField.length() == 0) {
            if (allowEmpty) {
                // field is allowed to be empty
                return true;
            } else {
                errors.addMessage(label + " IP Address cannot be empty.");
                return false;
            }
        }
        try {
            ParsedAddress destHost = new ParsedAddress(textValueField);
            boolean isIPv6Ping = firewall.isNormalState() || firewall.matchesModelCode(139);
            if (destHost.isAnyAddress() ||
                    (destHost.isIPv6() && !isIPv6Ping)) {
                errors.addMessage(label + " IP Address is not valid.");
                return false;
            }
            // Link-local and multicast IPv6 addresses do not identify a single outgoing link, so a
            // destination of either kind is refused when no interface is chosen.
            if (isHost && destHost.isIPv6() && host == null) {
                if (destHost.isLinkLocal()) {
                    errors.addMessage("Interface must be specified for link-local address.");                            
                    return false;
                } else if (destHost.isMulticast()) {
                    errors.addMessage("Interface must be specified for multicast address.");
                    return false;
                }
            }
        } catch (NumberFormatException ne) {
            if (firewall.getContextDb().hasHost(textValueField)
                    || isConfiguredHostname(textValueField)) {
                return true;
            } else {
                errors.addMessage("\"" + textValueField + "\""
                                + " is neither a valid IP Address nor a configured hostname.\n"
                                + "You must either configure DNS in Configuration > DNS > "
                                + "DNS Client or define a network object for this host in "
                                + "Configuration > Firewall > Objects > Network Objects/Groups.");
                return false;
            }
        }
        return true;
    }

    /**
     * Cancel the running CLI.
     *
     * @return always true
     */
    @Override
    public boolean cancel() {
        // Stops the latest run, if there is one.
        if (commandRunner != null) {
            commandRunner.cancel();
        }
        return true;
    }

    /**
     * Returns help context
     *
     * @return the context ID for help
     */
    @Override
    public String getHelpKey() {
        return "ping";
    }
    
    /**
     * Class for error collector. 
     *
     */
    
    private static class ErrorCollector {
    	private ArrayList<String> messages;
    	private boolean hasError;
    	
    	public ErrorCollector () {
    		messages = new ArrayList<String>();
    		hasError = false;
    	}
    	
    	public boolean hasErrors () {
    		return hasError;
    	}
    	
    	public void addMessage (String message) {
    		messages.add(message);
    		hasError = true;
    	}
    	
    	public void clear () {
    		messages.clear();
    	}
    	
    	public String getMessages () {
    		return join(null);
    	}
    	
    	/**
    	 * Appends the separator after every message, the last one included, and null means the
    	 * system line separator; for example, two messages A and B give A, newline, B, newline.
    	 */
    	public String join(String separator) {
    		separator = (separator == null) ? System.getProperty("line.separator") : separator;
    		StringBuilder sb = new StringBuilder();
    		for (String str:messages) {
    			sb.append(str);
    			sb.append(separator);
    		}
    		return sb.toString();
    	}
    }
}
