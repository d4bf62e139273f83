/*
 * Wizard page that collects a module's network settings: IPv4 address, mask and gateway, an
 * optional IPv6 address and gateway, DNS servers and an HTTP-style proxy IP and port. The
 * constructor builds the form and wires the bypass check box and the DNS key listener. onShow
 * prefills the fields from the stored configuration, or queries the device when no address is
 * stored. validate checks the form, apply copies the fields into the network configuration and
 * getSummary reports them; a selected bypass box makes all three skip the network settings. The
 * configEnabled flag controls whether address checks and summary details apply.
 */
package com.cisco.pdm.firepower;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.common.net.HostAddress;
import com.cisco.ipcalc.net.SubnetMask;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.ApplianceConfig;
import com.cisco.pdm.pdmdata.acl.IPv6Utils;
import com.cisco.pdm.pdmdata.CodedException;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * This configuration panel is used to gather the ASA FirePOWER network
 * configuration parameters.
 *
 */
public final class FirePowerConfigPanel extends ManagerApplet implements ActionListener, KeyListener
{

    /**
     * Form view for this page; onShow fills its fields, and validate, apply and getSummary read
     * them.
     */
    private AsaFirePowerPanel panel;

    /**
     * When false, validate skips the IPv4 and IPv6 checks but still checks the proxy and DNS
     * fields, and getSummary prints only the heading.
     */
    private boolean configEnabled = true;

    /**
     * Constructor
     *
     * @param contextName The context name
     * @param parent The parent wizard context
     */
    public FirePowerConfigPanel(String contextName, ManagerApplet parent)
    {
        // The panel handed to the base class is read back from view on the next line, so the cast
        // matches the instance created here.
        super(new AsaFirePowerPanel(), contextName, parent);

        panel = (AsaFirePowerPanel)view;
        panel.setContext(this);

        // Build the UI form
        panel.build();

        // Bind listeners
        bindListeners();
    }

    /**
     * Bind any buttons
     */
    private void bindListeners()
    {
        // Add listeners
        panel.dnsTextArea.addKeyListener(this);

        // add listener for the bypass check box.
        panel.bypassCheck.addActionListener(this);
    }

    /**
     * Empty body: a change in enabled state leaves the form untouched.
     */
    public void onChanged(boolean currentlyEnabled, boolean wasEnabled)
    {
    }

    /**
     * Always returns true.
     *
     * @see ManagerApplet#isEnabled()
     */
    @Override
    public boolean isNavigable()
    {
        // The page stays reachable whether or not bypass is selected or configEnabled is set.
        return true;
    }

    /**
     * Load any settings needed for display
     * @see ManagerApplet#onEnter() 
     */
    @Override
    public void enter()
    {
        // Base entry handling runs before loadSettings so the settings load into an entered page.
        super.onEnter();

        // Load the settings to display
        loadSettings();
    }

    /**
     * Load settings
     * @see ManagerApplet#loadSettings()
     */
    @Override
    public void onShow()
    {
		super.onEnter();

        // Get the network config container
        ApplianceConfig config = page.getNetworkConfig();

        String existingHostIp = config.getIpAddress();
        // Empty strings mark "not found by the query"; the mask and gateway steps below test
        // isEmpty to choose between parsed and stored values.
        String hostIp  = new String();
        String hostMask = new String();
        String hostGateway  = new String();

        // Stays null when the command throws, which makes index -1 and skips parsing.
        String configOutput = null;

        if(existingHostIp == null || existingHostIp.length() == 0 || existingHostIp.equals("0.0.0.0")) {
            try
            {
                // The first argument is true when the firewall is not connected. A failure is only
                // printed, so the page falls back to the defaults below.
                configOutput = AsdmDeviceUtils.runCommand(!context.getFirewall().isConnected(), ApplianceConfig.createCommand("do get-config"));                
            }
            catch (CodedException ex)
            {
                ex.printStackTrace();
            }

            int index = (configOutput == null) ? -1 : configOutput.indexOf("host ip");

            if (index != -1)
            {
                configOutput = configOutput.substring(index + "host ip".length()).trim();

                if (configOutput.length() != 0)
                {
                    String[] ipInfo = configOutput.split(",");

                    String[] ip = ipInfo[0].split("/");
                    hostIp = ip[0].trim();
                    hostMask = SubnetMask.prefixToMask(Integer.parseInt(ip[1])).trim();
                    hostGateway = ipInfo[1].trim();
                }
            }
            if (!hostIp.isEmpty())
            {
                panel.ipv4AddressField.setText(hostIp);
                config.setHostIp(hostIp);
            }
            else
            {             
                // With nothing parsed, the proposed address is the one numerically after the
                // context's last address, and it is also written into the config.
                IpAddress lastIp = context.getLastIpAddress();
                IpAddress newIp = new IpAddress(lastIp.toLong() + 1);
                panel.ipv4AddressField.setText(newIp.toString());
                config.setHostIp(newIp.toString());
            }
        }
        else {
                // The stored address is shown as is; hostMask and hostGateway stay empty, so the
                // steps below use the stored mask and gateway.
                panel.ipv4AddressField.setText(config.getIpAddress());
        }
        if (!hostMask.isEmpty())
        {
            panel.ipv4MaskField.setSelectedItem(hostMask);
            config.setHostMask(hostMask);
        }
        else {
            String netMask = config.getNetmask();
            // An empty stored mask leaves the combo box's current selection in place.
            if (!netMask.equals("")) {
                panel.ipv4MaskField.setSelectedItem(netMask);
            }
        }
        if (!hostGateway.isEmpty())
        {
            panel.ipv4GatewayField.setText(hostGateway);
            config.setHostGateway(hostGateway);
        }
        else {
            // The stored gateway is shown even when empty, clearing the field.
            panel.ipv4GatewayField.setText(config.getHostGateway());
        }        
    }

    /**
     * Save Network Configuration Settings. 
     */
    @Override
    public void apply()
    {
        ApplianceConfig config = context.getNetworkConfig();
        // With bypass selected nothing is written, and the configured flag is left as it was.
        if (!(panel.bypassCheck.isSelected()))
        {
            config.setConfigured(true);

            config.setHostIp(panel.ipv4AddressField.getText().trim());
            config.setHostGateway(panel.ipv4GatewayField.getText().trim());
            // Mask combo items are Strings, hence the cast before trimming.
            config.setHostMask(((String) panel.ipv4MaskField.getSelectedItem()).trim());

            config.setIpv6Address(panel.ipv6AddressField.getText().trim());
            config.setIpv6Gateway(panel.ipv6GatewayField.getText().trim());

            // Set DNS
            config.setDnsServers(panel.dnsTextArea.getText().trim());

            // Proxy values are stored as typed, without the trimming applied to the other fields.
            config.setProxyIp(panel.proxyIpField.getText());

            config.setProxyPort(panel.proxyPortField.getText());
        }
    }

    /**
     * Override to get the summary
     * @see ManagerApplet#getSummary()
     */
    @Override
    public String getSummary()
    {
        StringBuffer buffer = new StringBuffer();

        buffer.append("\nASA FirePOWER");

        if (panel.bypassCheck.isSelected())
        {
            buffer.append("\n  Configuration Bypassed.");
        }
        else
        {
            ApplianceConfig config = context.getNetworkConfig();

            // With configEnabled false, the summary holds only the heading line.
            if (configEnabled)
            {
                buffer.append("\n  IP Address: ");
                buffer.append(config.getIpAddress());
                buffer.append("\n  Netmask: ");
                buffer.append(config.getNetmask());
                buffer.append("\n  Gateway: ");
                buffer.append(config.getHostGateway());
            }
        }

        return buffer.toString();
    }

    /**
     * Override to validate the values
     *
     * @see ManagerApplet#validate()
     */
    @Override
    public boolean validate()
    {
        // Bypass returns before every check, including the proxy and DNS checks below.
        if ( panel.bypassCheck.isSelected() )
        {
            return true;
        }

        if ( configEnabled )
        {
            // Validate the network information
            if ( !AsdmDeviceUtils.validateIpAndMask(panel, panel.ipv4AddressField, panel.ipv4MaskField) )
            {
                return false;
            }

            // Checks run in a fixed order and stop at the first failure, so only one error is
            // shown per call.
            String sGateway = panel.ipv4GatewayField.getText().trim();

            if ( sGateway.length() == 0 )
            {
                InputValidator.showErrorAndFocus(panel, panel.ipv4GatewayField,
                    "Gateway must be specified.\n");
                return false;
            }

            if (!IpAddress.isValidAddress(sGateway) )
            {
                InputValidator.showErrorAndFocus(panel, panel.ipv4GatewayField,
                    "Invalid Gateway.\n");
                return false;
            }

            String address = panel.ipv4AddressField.getText().trim();
			String netmask = (String)panel.ipv4MaskField.getSelectedItem();

            HostAddress hostAddress = new HostAddress(address);
            SubnetMask mask = new SubnetMask(netmask);
            HostAddress gatewayAddress = new HostAddress(sGateway);

            // Both addresses must lie in the same subnet
            if (!(hostAddress.applyMask(mask).sameAs(gatewayAddress.applyMask(mask))))
            {
                InputValidator.showErrorAndFocus(panel, panel.ipv4MaskField,
                    "IP Address is not in the same network as the Gateway.");
                return false;
            }

            /**
             * IPv6 only, if the IPv6 Address is not empty.
             * IPv6 Field: IPv6 Address Gateway.
             */
            // Check if the ipv6Addess field is empty, do the proper check next.
            String ipv6Addess = panel.ipv6AddressField.getText().trim();
            // IPv6 is optional; an empty address skips the IPv6 gateway checks entirely.
            if (!ipv6Addess.isEmpty())
            {
                // Check if the IPv6 address is ok
                String ipv6 = ipv6Addess;
                if (!IPv6Utils.isIPv6Address(ipv6) && !panel.ipv6AddressField.getText().isEmpty())
                {
                    // Show an error dialog
                    MessageDialogs.showMessage(this,
                        "The IP Address is not a valid IPv6 address. ", 2);
                    return false;
                }
                // Check if the IPv6 Address Gateway is empty
                String sIpv6Gateway = panel.ipv6GatewayField.getText().trim();
                // Once an IPv6 address is given, its gateway becomes required and must also parse
                // as IPv6.
                if (sIpv6Gateway.length() == 0)
                {
                    InputValidator.showError(panel, panel.ipv6GatewayField,
                        "Gateway must be specified.\n");
                    return false;
                }
                // Checking valid value for the IPv6 Address Gateway field.
                if (!IPv6Utils.isIPv6Address(sIpv6Gateway))
                {
                    InputValidator.showError(panel, panel.ipv6GatewayField, 
                        "Invalid Gateway.\n");
                    return false;
                }
            } // IPv6 Configuration ends here.
        }

        // Validate Proxy
        String proxyIp = panel.proxyIpField.getText().trim();
        String proxyPort = panel.proxyPortField.getText().trim();

        // Proxy checks apply only when an IP is given; a port entered without an IP is not
        // checked.
        if (!proxyIp.isEmpty())
        {
            // Validate the Proxy IP address
            if (!IpAddress.isValidAddress(proxyIp))
            {
                InputValidator.showError(panel, panel.proxyIpField,
                    "Invalid IP.\n");
                return false;
            }
        }

        if (!proxyIp.isEmpty() && proxyPort.isEmpty())
        {
           InputValidator.showError(panel, panel.proxyPortField,
            "Port can't be empty");
            return false;
        }

        // The port must fall within the bounds 0 and 65535 passed to validateRange.
        if (!proxyIp.isEmpty() && !InputValidator.validateRange(panel, panel.proxyPortField, 0, 65535))
        {
            return false;
        }        

        // DNS Servers field.
        if(!panel.dnsTextArea.getText().isEmpty())
        {
            String[] dnsServerList = panel.dnsTextArea.getText().split(",");

            for (String dnsServer: dnsServerList)
            {
                if ( !IpAddress.isValidAddress(dnsServer))
                {
                    InputValidator.showError(panel, panel.dnsTextArea,
                    "The Specified DNS Server is invalid.\n");
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Apply any settings
     */
    @Override
    public void reset()
    {
        // Reset hands this page back to the context through applyPage instead of clearing fields
        // locally.
        context.applyPage(page);
    }

    /**
     * Action performed with any button
     * @see ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        // If the user clicks the 'bypass check'
        if ( e.getSource() == panel.bypassCheck )
        {
            // Sections are enabled exactly when bypass is cleared, so selecting bypass disables
            // the network inputs.
            panel.setSectionsEnabled(!panel.bypassCheck.isSelected());
            return;
        }
    }

    @Override
    public void keyPressed(KeyEvent e)
    {
    }

    @Override
    public void keyReleased(KeyEvent e)
    {
        // Strip a space just typed into the DNS servers field
        if ( e.getSource() == panel.dnsTextArea )
        {   
            // Spaces are removed from the text wherever they were entered.
            if ( e.getKeyChar() == ' ' )
            {               
                // Every space in the field is removed, not only the one just typed.
                String dnsString = panel.dnsTextArea.getText();
                panel.dnsTextArea.setText(dnsString.replace(" ", ""));
            }
        }
    }

    @Override
    public void keyTyped(KeyEvent e)
    {
    }

    /**
     * @return the configEnabled
     */
    public boolean isConfigEnabled()
    {
        // Read by callers deciding whether address settings apply; the default is true.
        return configEnabled;
    }

    /**
     * @param configEnabled the configEnabled to set
     */
    public void setConfigEnabled(boolean configEnabled)
    {
        // Takes effect on the next validate or getSummary call; the form fields are not changed
        // here.
        this.configEnabled = configEnabled;
    }
}
