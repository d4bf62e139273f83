/*
 * Drives a ping dialog. It fills the panel's interface list from the device's enabled active
 * units, validates the fields when asked to proceed, and builds a plain or TCP ping command that a
 * WorkerTask sends through the config helper. doWork stores the reply and onComplete appends it to
 * the panel, also restoring the OK button and cursor that runPing changed on the enclosing
 * ConfirmDialog. That dialog is found by a hierarchy listener once the panel has a parent, so it
 * is null until then and each use checks for it.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.config.DnsServerGroup;
import com.cisco.pdm.pdmdata.config.DnsSettings;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.applet.support.WorkerCallback;
import com.cisco.applet.support.WorkerTask;
import com.cisco.ui.widgets.ConfirmDialog;

import java.awt.Cursor;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

public class PingPage implements WorkerCallback, ReorderableItems {
    private String output;
    private WorkerTask pingTask = null;
    private PingPanel form;
    private ConfirmDialog dialog;
    private Firewall device;
    
    /**
     * The dialog is looked up each time the panel's parent changes to a non-null one, because the
     * ConfirmDialog ancestor exists only after the panel is added to it.
     */
    public PingPage(PingPanel form, Firewall device) {
        this.form = form;
        this.device = device;
        form.addHierarchyListener(new HierarchyListener() {
            public void hierarchyChanged(HierarchyEvent he) {
                if((he.getChangeFlags() & HierarchyEvent.PARENT_CHANGED) != 0) {
                    if(PingPage.this.form.getParent() != null) {
                        PingPage.this.dialog =
                                (ConfirmDialog) SwingUtilities.getAncestorOfClass(ConfirmDialog.class,PingPage.this.form);
                    }
                }
            }
        });
        ArrayList interfaces = new ArrayList();
        for(FirewallInterface tmpIf: device.getActiveUnits()) {
            if(tmpIf.isEnabled()) {
                interfaces.add(tmpIf.getNameIf());
            }
        }
        form.setInterfaces((String[]) interfaces.toArray(new String[interfaces.size()]));
    }
    
    /**
     * Switches the form to plain ping with the given host, then validates and, if valid, starts
     * the ping through isActive.
     */
    public void pingHost(String host){
        form.setTcp(false);
        form.setHost(host);
       isActive();
    }

    private void runPing() {
        if (dialog != null) {
            dialog.getOkButton().setEnabled(false);
            dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }
        boolean tcp = form.isTcpEnabled();
        String cmdTcp = tcp ? "ping tcp " : "";
        String cmdIf = form.getSelectedInterface();
        String cmdInterface = cmdIf == null ? "" : cmdIf + " ";
        String host = form.getHost() + " ";
        String port = tcp ? form.getDestPort() + " " : "";
        String sourceHost = form.getSourceIp();
        String repeat = form.getRepeatCount();
        String timeout = form.getTimeout();
        // Repeat and timeout are sent only for TCP and only when filled in; a repeat of 5 becomes
        // " repeat 5 ".
        if (!tcp || repeat.length() <= 0) {
            repeat="";
        } else {
            repeat = " repeat " + repeat + " ";
        }
        if (!tcp || timeout.length() <= 0) {
            timeout="";
        } else {
            timeout = " timeout " + timeout + " ";
        }
        String cmdPort = " " + (tcp && form.isStartingPortSelected() ? form.getStartingPort() : "0");
        String cmdSource = tcp ? (sourceHost.trim().length() > 0 ? "source " + sourceHost + cmdPort + " " : "" ) : "" ;
        if(!tcp){
            String command = "ping " + cmdInterface + host; 
            output = null;
            pingTask = WorkerTask.start(this, command);
            
        }
        else {
            String command = cmdTcp + cmdInterface + host + port + cmdSource + repeat + timeout;
            output = null;
            pingTask = WorkerTask.start(this, command);
        }   

    }

    /**
     * Sends the command string given to WorkerTask.start through the config helper and keeps its
     * reply for onComplete.
     */
    @Override
    public void doWork(Object obj) throws Exception {
        output= MainFrameController.getConfigHelper().handle((String)obj);        
    }

    /**
     * After a cancel, the OK button and cursor are left as runPing set them.
     */
    @Override
    public void onComplete(boolean ok, boolean cancel) {
        if (output!=null)
            form.setOutput( output + "\n \n" );
        if (!cancel && dialog != null) {
            dialog.getOkButton().setEnabled(true);
            dialog.getOkButton().requestFocus();
            dialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    private boolean isConfiguredHost(String hostname) {
        // The name is accepted only when the active DNS server group has servers
        // and the name passes validation.
        DnsSettings dns = device.getExtraSettings().getDnsSettings();
        DnsServerGroup dnsGrp = dns.getServerGroups().lookup(dns.getActiveGroupName());
        // Besides the condition described above, the device must also report a matching rule.
        boolean dnsExists =  device.hasMatchingRule()  && (dnsGrp.getServers().size() != 0 ) ;

        if(!dnsExists) {
            return false;
        }

        return com.cisco.pdm.pdmdata.acl.IpAddress.validateName(hostname) == null;
    }

    /**
     * Collects every field error before deciding, so all problems appear in one message; the ports
     * are checked only in TCP mode, the starting port only when selected. It returns false in
     * every case, after either starting the ping or showing the errors.
     */
    @Override
    public boolean isActive() {
        String sourceInterface = form.getSelectedInterface();

        ValidationErrors errors = new ValidationErrors();
        validateHost(errors, "Host", form.getHost(), sourceInterface, false, true);
        if (form.isTcpEnabled()) {
            validateHost(errors, "Source", form.getSourceIp(), sourceInterface, true, false);
            validatePort(errors, "Destination", form.getDestPort());
            validateRepeat(errors, "Repeat ", form.getRepeatCount());
            validateTimeout(errors, " Timeout", form.getTimeout());
            if (form.isStartingPortSelected()) {
                validatePort(errors, "Source", form.getStartingPort());
            }
        }

        if (!errors.hasErrors()) {
            runPing();
        } else {
            MessageDialogs.showErrorAndFocus(this, form, errors.getText());
        }
        errors.clear();
        return false;
    }

    /**
     * Accepts a trimmed whole number from 1 to 65535; "0" or "70000" adds "<type> port out of
     * range." and "8o" adds "<type> port is not valid."
     */
    private boolean validatePort(ValidationErrors errors, String type, String num) {
        num = num.trim();
        if (num.length() == 0) {
            errors.addError(type + " port cannot be empty.");
            return false;
        }

        try {
            int port = Integer.parseInt(num);
            if (port < 1 || port > 65535) {
                errors.addError(type + " port out of range.");
            } else {
                return true;
            }
        } catch (NumberFormatException nfe) {
            errors.addError(type + " port is not valid.");
            return false;
        }
        return false;
    }
    
    /**
     * Blank means no repeat count is sent; a number below 1 adds an out of range message.
     */
    private boolean validateRepeat(ValidationErrors errors, String type, String num) {
        num = num.trim();
        if (num.length() == 0) {
            return true;
        }

        try {
            int timeout = Integer.parseInt(num);
            if (timeout < 1 || timeout > Integer.MAX_VALUE ) {
                errors.addError(type + "  out of range.");
            } else {
                return true;
            }
        } catch (NumberFormatException nfe) {
            errors.addError(type + "  is not valid");
            return true;
        }
        return false;
    }
    
     /**
      * Blank means no timeout is sent; a value must be from 1 to 3600, so "0" or "4000" adds an
      * out of range message.
      */
     private boolean validateTimeout(ValidationErrors errors, String type, String num) {
        num = num.trim();
        if (num.length() == 0) {
            return true;
        }

        try {
            int timeout = Integer.parseInt(num);
            if (timeout < 1 || timeout > 3600 ) {
                errors.addError(type + "  out of range");
            } else {
                return true;
            }
        } catch (NumberFormatException nfe) {
            errors.addError(type + "  is not valid ");
            return true;
        }
        return false;
    }
     
    /**
     * Blank input is accepted only when emptyOk is set. Text that IpAddress cannot parse is
     * treated as a name and passes if the device has it as an address name or isConfiguredHost
     * accepts it.
     */
    private boolean validateHost(ValidationErrors errors, String type, String host, String ifname, boolean emptyOk, boolean interfaceRequired) {
        host = host.trim();
        if (host.length() == 0) {
            if (emptyOk) {
                return true;
            }
            errors.addError(type + " IP Address cannot be empty.");
            return false;
        }

        try {
            IpAddress ip = new IpAddress(host);
            // IPv6 is allowed only when the device is in primary state or supports feature 139;
            // the any address is always rejected.
            boolean ipv6ok = device.isPrimaryState() ||
                    device.supportsFeature(139);

            if (ip.isAny() || (ip.isIpv6() && !ipv6ok)) {
                errors.addError(type + " IP Address is not valid.");
                return false;
            }

            // For the destination host, an IPv6 address that IpAddress reports as link-local or
            // broadcast is rejected when no interface is selected.
            if (interfaceRequired) {
                if (ip.isIpv6() && (ifname == null)) {
                    if (ip.isLinkLocal()) {
                        errors.addError("Interface must be specified for link-local address.");
                        return false;
                    }
                    if (ip.isBroadcast()) {
                        errors.addError("Interface must be specified for multicast address.");
                        return false;
                    }
                }
            }
        } catch (NumberFormatException nfe) {
            if(!device.getPrimaryBlocks().hasAddressName(host) && !isConfiguredHost(host)) {
                errors.addError("\"" + host + "\"" + " is neither a valid IP Address nor a configured " +
                                "hostname.\nYou must either configure DNS in Configuration > DNS > DNS Client or define a network " +
                        "object for this host in Configuration > Firewall > Objects > Network Objects/Groups.");
                return false;
            }
        }
        return true;
    }

    /**
     * Stops a running ping, if one was started, and always allows the cancel.
     */
    @Override
    public boolean isCancelAllowed() {
        if (pingTask != null) {  // Stop the running ping
            pingTask.stop();
        }
        return true;
    }

    @Override
    public String getCaption() {
        return "ping";
    }
    private static class ValidationErrors {
        private ArrayList<String> messages = new ArrayList<String>();
        private boolean failed = false;

        public boolean hasErrors() {
            return failed;
        }

        public void addError(String error) {
            messages.add(error);
            failed = true;
        }

        public void clear() {
            messages.clear();
        }

        public String getText() {
            return join(null);
        }

        /**
         * A null separator means the platform line separator, which is appended after every
         * message, including the last.
         */
        public String join(String sep) {
            if (sep == null) {
                sep = System.getProperty("line.separator");
            }
            StringBuilder sb = new StringBuilder();
            for (String s : messages) {
                sb.append(s);
                sb.append(sep);
            }
            return sb.toString();
        }
    }

}
