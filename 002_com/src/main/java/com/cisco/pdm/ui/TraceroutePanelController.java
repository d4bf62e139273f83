/*
 * Drives a traceroute form. It lists source interfaces from the firewall, checks the input, builds
 * a traceroute CLI command and runs it on the device, appending the command and its output to the
 * form's output area. validateInput is the entry point: when the input passes, it calls
 * runTraceroute, which disables the enclosing dialog's OK button and starts a CommandRunner.
 * execute runs the command line, and finished appends the output and enables OK again. The dialog
 * is located by a hierarchy listener once the form gains a parent, and stop cancels a running
 * command.
 */
package com.cisco.pdm.ui;

import com.cisco.common.task.Activatable;
import com.cisco.common.task.CommandRunner;
import com.cisco.common.util.DnsNameUtil;
import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.pdm.widgets.OrderableListListener;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.nat.Ipv6Validator;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.SwingUtilities;

public class TraceroutePanelController
    implements Activatable, OrderableListListener, ActionListener
{

    public TraceroutePanelController(Firewall context)
    {
        output = null;
        commandRunner = null;
        form = new TraceRoutePanel();
        interfaceAddresses = new Vector();
        this.context = context;
        form.clearButton.addActionListener(this);
        form.useIcmp.addActionListener(this);
        form.useIcmp.setSelected(false);
        form.specifySourceCheck.addActionListener(this);
        form.sourceInterfaceRadio.addActionListener(this);
        form.sourceIpRadio.addActionListener(this);
        form.sourceInterfaceRadio.setSelected(false);
        form.addHierarchyListener(new HierarchyListener()
        {

            @Override
            public void hierarchyChanged(HierarchyEvent e)
            {
                // Flag bit 1 is HierarchyEvent.PARENT_CHANGED. Once the form has a parent, the
                // nearest enclosing ConfirmDialog is cached; if there is none, dialog stays null
                // and runTraceroute and finished skip it.
                if((e.getChangeFlags() & 1L) != 0L && form.getParent() != null)
                    dialog = (ConfirmDialog)SwingUtilities.getAncestorOfClass(ConfirmDialog.class, form);
            }

        });
        loadInterfaces();
    }

    public Container getView()
    {
        return form;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        Object src = event.getSource();
        // Clear empties the output, while the ICMP check, the source check and the source radios
        // only re-evaluate which source fields are enabled.
        if(src == form.clearButton)
            form.outputArea.setText("");
        else
        if(src == form.useIcmp || src == form.specifySourceCheck || src == form.sourceInterfaceRadio || src == form.sourceIpRadio)
            updateSourceFields();
    }

    public void loadInterfaces()
    {
        FirewallInterface ifs[] = context.getInterfaces();
        form.sourceInterfaceCombo.removeAllItems();
        // Only interfaces that are not shut down are offered. Those with an effective address also
        // add its text to interfaceAddresses, the list a source IP must match.
        for(int i = 0; i < ifs.length; i++)
            if(ifs[i].isNotShutdown())
            {
                form.sourceInterfaceCombo.addItem(ifs[i].getNameIf());
                if(ifs[i].getEffectiveAddress() != null)
                    interfaceAddresses.addElement(ifs[i].getEffectiveAddress().toString());
            }

        form.reverseResolve.setSelected(true);
        form.useIcmp.setSelected(false);
        updateSourceFields();
        if(AsdmMainWindow.isOnline())
            form.hideSourceInterface();
    }

    public void updateSourceFields()
    {
        // First enables or disables all source controls together by the Specify Source check. When
        // that check is on, it narrows the choice to either the IP field or the interface combo,
        // following the selected radio.
        boolean specify = form.specifySourceCheck.isSelected();
        form.sourceInterfaceRadio.setEnabled(specify);
        form.sourceIpRadio.setEnabled(specify);
        form.sourceIpField.setEnabled(specify);
        form.sourceIpField.setEditable(specify);
        form.sourceInterfaceCombo.setEnabled(specify);
        boolean useIpAddress = form.sourceIpRadio.isSelected();
        if(form.specifySourceCheck.isSelected())
        {
            form.sourceIpField.setEnabled(useIpAddress);
            form.sourceIpField.setEditable(useIpAddress);
            form.sourceInterfaceCombo.setEnabled(!useIpAddress);
        }
    }

    public void runTraceroute()
    {
        // Cursor 3 is the wait cursor, and OK stays disabled until finished runs without a cancel.
        if(dialog != null)
        {
            dialog.getOkButton().setEnabled(false);
            dialog.setCursor(Cursor.getPredefinedCursor(3));
        }
        String commandLine = (new StringBuilder()).append(command).append(" ").append(form.hostName.getText().trim()).toString();
        if(form.specifySourceCheck.isSelected())
        {
            commandLine = (new StringBuilder()).append(commandLine).append(" source ").toString();
            if(form.sourceInterfaceRadio.isSelected())
                commandLine = (new StringBuilder()).append(commandLine).append((String)form.sourceInterfaceCombo.getSelectedItem()).toString();
            else
                commandLine = (new StringBuilder()).append(commandLine).append(form.sourceIpField.getText().trim()).toString();
        }
        if(!form.reverseResolve.isSelected())
            commandLine = (new StringBuilder()).append(commandLine).append(" numeric").toString();
        if(form.timeoutField.getText().trim().length() != 0)
            commandLine = (new StringBuilder()).append(commandLine).append(" timeout ").append(form.timeoutField.getText()).toString();
        if(form.probeField.getText().trim().length() != 0)
            commandLine = (new StringBuilder()).append(commandLine).append(" probe ").append(form.probeField.getText()).toString();
        if(form.maxTtl.getText().trim().length() != 0)
            commandLine = (new StringBuilder()).append(commandLine).append(" ttl ").append(form.minTtl.getText()).append(" ").append(form.maxTtl.getText()).toString();
        if(form.portField.getText().trim().length() != 0)
            commandLine = (new StringBuilder()).append(commandLine).append(" port ").append(form.portField.getText()).toString();
        if(form.useIcmp.isSelected())
            commandLine = (new StringBuilder()).append(commandLine).append(" use-icmp ").toString();
        // The command is echoed before it runs, so each result appears under its command.
        form.outputArea.append((new StringBuilder()).append(commandLine).append("\n").toString());
        // The runner is kept so that stop can cancel it; execute treats its token as the command
        // line string.
        commandRunner = CommandRunner.start(this, commandLine);
    }

    @Override
    public void execute(Object token)
        throws Exception
    {
        // output is cleared first, so if the CLI call throws, finished appends nothing rather than
        // an earlier result.
        output = null;
        output = AsdmMainWindow.getCliRunner().runCommandWithOptions(null, (String)token, false, null, true, 300, true);
    }

    @Override
    public void finished(boolean completed, boolean cancel)
    {
        // After a cancel, OK and the cursor are left as runTraceroute set them.
        if(output != null)
        {
            form.outputArea.append(output);
            form.outputArea.append("\n \n");
        }
        if(!cancel && dialog != null)
        {
            dialog.getOkButton().setEnabled(true);
            dialog.getOkButton().requestFocus();
            dialog.setCursor(Cursor.getPredefinedCursor(0));
        }
    }

    @Override
    public boolean validateInput()
    {
        // Every path returns false; when the form is valid, the traceroute is started before
        // returning.
        String hostName = form.hostName.getText().trim();
        if(hostName.length() == 0)
        {
            InputValidator.showErrorAndFocus(this, form.hostName, "Host Name or IP Address cannot be empty.");
            return false;
        }
        boolean ipv6Addr = Ipv6Validator.isIpv6(hostName);
        boolean v6Addr = false;
        // For an IPv6 host, the interface radio is refused and the source IP field must hold an
        // IPv6 address.
        if(ipv6Addr)
        {
            if(form.sourceInterfaceRadio.isSelected())
            {
                InputValidator.showErrorAndFocus(this, form.sourceIpRadio, "Please select the source ip for IPv6 Host name");
                return false;
            }
            if(form.sourceIpField.getText().trim().length() == 0)
            {
                InputValidator.showErrorAndFocus(this, form.sourceIpField, "Source IP should not be empty.");
                form.sourceIpField.requestFocus();
                return false;
            }
            v6Addr = Ipv6Validator.isIpv6(form.sourceIpField.getText());
            if(!v6Addr)
            {
                InputValidator.showErrorAndFocus(this, form.sourceIpField, "Source IP should be IPv6 address.");
                form.sourceIpField.requestFocus();
                return false;
            }
        }
        String message = AsdmDeviceUtils.checkHostname(hostName, false);
        String dnsMessage = DnsNameUtil.checkDnsName(hostName);
        // The host is refused only when both the hostname check and the DNS name check report a
        // problem, so passing either one is enough.
        if(message != null && dnsMessage != null)
        {
            InputValidator.showErrorAndFocus(this, form.hostName, "Host Name or IP address is incorrect. The elements of DNS name should be separated by '.' . Each of its element must start and end with an alphanumeric character and contain only alphanumeric characters or hyphen. A DNS name cannot exceed 128 characters.");
            return false;
        }
        // Optional numeric fields are checked only when filled: timeout from 1 to 3600, probe and
        // port from 1 to 65535.
        if(form.timeoutField.getText().trim().length() > 0 && !InputValidator.validateIntFieldDefault(form, form.timeoutField, 1, 3600))
            return false;
        if(form.probeField.getText().trim().length() > 0 && !InputValidator.validateIntFieldDefault(form, form.probeField, 1, 65535))
            return false;
        if(form.portField.getText().trim().length() > 0 && !InputValidator.validateIntFieldDefault(form, form.portField, 1, 65535))
            return false;
        String minText = form.minTtl.getText().trim();
        String maxText = form.maxTtl.getText().trim();
        // TTL values must be given as a pair, with min from 0 to 255 and max from 1 to 255; a min
        // above max, such as 10 and 5, is rejected.
        if(minText.length() == 0 && maxText.length() != 0 || maxText.length() == 0 && minText.length() != 0)
        {
            InputValidator.showErrorAndFocus(this, form.minTtl, "Both Minimum and Maximum TTL values must be specified.");
            return false;
        }
        if(minText.length() > 0 && !InputValidator.validateIntFieldDefault(form, form.minTtl, 0, 255))
            return false;
        if(maxText.length() > 0 && !InputValidator.validateIntFieldDefault(form, form.maxTtl, 1, 255))
            return false;
        if(minText.length() != 0 && maxText.length() != 0)
        {
            Integer minValue = new Integer(minText);
            Integer maxValue = new Integer(maxText);
            if(minValue.intValue() > maxValue.intValue())
            {
                InputValidator.showErrorAndFocus(this, form.minTtl, "Minimum TTL value cannot be greater than Maximum TTL value. ");
                return false;
            }
        }
        if(form.specifySourceCheck.isSelected() && form.sourceIpRadio.isSelected())
        {
            // A specified source IP must pass the length and hostname checks. An IPv6 host with an
            // IPv6 source then runs without comparing against interfaceAddresses; any other source
            // must match one of them.
            if(!InputValidator.validateInputField(form, form.sourceIpField, 0, 34))
                return false;
            String sourceAddr = form.sourceIpField.getText().trim();
            message = AsdmDeviceUtils.checkHostname(sourceAddr, false);
            if(message != null)
            {
                InputValidator.showErrorAndFocus(this, form.sourceIpField, message);
                return false;
            }
            boolean found = false;
            Enumeration vct;
            for(vct = interfaceAddresses.elements(); vct.hasMoreElements();)
                if(((String)vct.nextElement()).trim().equals(sourceAddr))
                {
                    found = true;
                    break;
                }

            if(ipv6Addr && v6Addr)
            {
                runTraceroute();
                return false;
            }
            if(!found)
            {
                InputValidator.showErrorAndFocus(this, form.sourceIpField, "Specified Source IP address is not configured on any of the interfaces. You can only us an IP address that is assigned to one of the named interfaces.");
                return false;
            }
        }
        runTraceroute();
        return false;
    }

    @Override
    public boolean stop()
    {
        // Reports success in every case, cancelling the runner if one was started.
        if(commandRunner != null)
            commandRunner.cancel();
        return true;
    }

    @Override
    public String getName()
    {
        return "traceroute";
    }

    protected String output;
    protected CommandRunner commandRunner;
    protected TraceRoutePanel form;
    protected Firewall context;
    protected ConfirmDialog dialog;
    public Vector interfaceAddresses;
    /**
     * Base CLI command; the constants below match the bounds checked in validateInput.
     */
    public static String command = "traceroute";
    public static final int MIN_TIMEOUT = 1;
    public static final int MAX_TIMEOUT = 3600;
    public static final int MIN_PROBE = 1;
    public static final int MAX_PORT = 65535;
    public static final int MIN_PORT = 1;
    public static final int MAX_PROBE = 65535;
    public static final int MIN_TTL = 0;
    public static final int MAX_TTL = 255;
    public static final int MIN_MAX_TTL = 1;
    public static final int MAX_MAX_TTL = 255;

}
