/*
 * Wizard step that bootstraps the service blade. It owns a FirePowerPanel, fills it with host
 * settings from the device or the cached configuration when shown, checks the entries, and writes
 * them into the shared ApplianceConfig. The constructor links the panel back to this step before
 * building it, then listens to the bypass checkbox to enable or disable the fields. onShow reads
 * cacheServices and stores a clone in services; apply and getSummary then work on services, and
 * reset copies the host settings back from cacheServices.
 */
package com.cisco.pdm.interfaces2;

import com.cisco.ipcalc.net.SubnetMask;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.pdmdata.ApplianceConfig;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.IpAddress;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public final class FirePowerStep
        extends WizardPage
        implements ActionListener, KeyListener {
    private FirePowerPanel panel6 = null;
    public static final String[] fieldLabels = {
            "IP Address", "Bit Mask"
    };
    /**
     * Defaults to true, so FirePowerPanel.build adds the network section. The panel sets it to
     * true again once that section exists.
     */
    private boolean networkEnabled = true;
    private boolean eulaAccepted = false;

    public FirePowerStep(String title, ManagerApplet services) {
        super(new FirePowerPanel(), title, services);
        panel6 = (FirePowerPanel) this.panel;
        this.panel6.setPage(this);
        // setPage must come before build, since build reads networkEnabled through the step
        // reference that setPage stores.
        this.panel6.build();
        this.registerListeners();
    }

    private void registerListeners() {
        this.panel6.bypassCheckBox.addActionListener(this);
    }

    public void onStateChanged(boolean current, boolean last) {
    }

    @Override
    public boolean isNavigable() {
        return true;
    }

    @Override
    public void enter() {
        super.enter();
        onShow();
    }

    @Override
    public void onShow() {
        super.enter();
        ApplianceConfig config = cacheServices.getCommandSet();
        String confText = null;
        String hostIp = "";
        String hostMask = "";
        String hostGateway = "";
        String ip = config.getHostIp();

        if (ip != null && ip.length() != 0 && !ip.equals("0.0.0.0")) {
            panel6.ipAddressField.setText(config.getHostIp());
        } else {
            try {
                // The flag passed to runCommandsOn is the negated offline state, so the commands
                // go to the device only when it is online.
                boolean d = com.cisco.pdm.support.DeviceContext.isOffline();
                confText = AsdmDeviceUtils.runCommandsOn(!d, ApplianceConfig.sessionCommand("do get-config"));

                //Check if EULA already accepted and keep it if so
                String status_resp = AsdmDeviceUtils.runCommandsOn(!d, ApplianceConfig.sessionCommand("do get-eula-status"));
                // Any reply that does not start with "Not Accepted", a null reply included, counts
                // as already accepted. In that case the license panel is hidden rather than loaded
                // with the agreement text.
                eulaAccepted = (status_resp != null && status_resp.startsWith("Not Accepted")) ? false : true;
                if (!eulaAccepted) {
                    String eulaText = AsdmDeviceUtils.runCommandsOn(!d, ApplianceConfig.sessionCommand("do get-eula"));
                    panel6.licenseText.setText(eulaText);
                } else {
                    panel6.licensePanel.setVisible(false);
                }
            } catch (ConfigException e) {
                e.printStackTrace();
            }

            if (confText != null && confText.indexOf("host ip") != -1) {
                // A line "host ip A/24, G" leaves "A/24, G". The part before the comma splits at
                // "/" into address A and prefix 24, which prefixToMask turns into a dotted mask,
                // and G becomes the gateway.
                String filtered = confText.substring(confText.indexOf("host ip") + "host ip".length()).split("\n")[0].trim();
                if (filtered.length() != 0) {
                    String[] parts = filtered.split(",");
                    String[] cidrTemp = parts[0].split("/");
                    hostIp = cidrTemp[0].trim();
                    hostMask = SubnetMask.prefixToMask(Integer.parseInt(cidrTemp[1])).trim();
                    hostGateway = parts[1].trim();
                }
            }

            if (!hostIp.isEmpty()) {
                panel6.ipAddressField.setText(hostIp);
                config.setHostIp(hostIp);
            } else {
                // With no address from the device, the guess is the management address plus one,
                // computed on its integer form, so a last octet of 255 carries into the next
                // octet.
                IpAddress nextIp = services.getManagementIp();
                IpAddress ip1 = new IpAddress(nextIp.asInt() + 1);
                String guessIp = ip1.toString();
                panel6.ipAddressField.setText(guessIp);
                config.setHostIp(guessIp);
            }
        }

        // A mask parsed from the device wins and is written back to the configuration. Otherwise a
        // non-empty configured mask selects its entry in the combo.
        if (!hostMask.isEmpty()) {
            panel6.subnetMaskCombo.setSelectedItem(hostMask);
            config.setHostMask(hostMask);
        } else {
            String mask = config.getHostMask();
            if (!mask.equals("")) {
                panel6.subnetMaskCombo.setSelectedItem(mask);
            }
        }

        if (!hostGateway.isEmpty()) {
            panel6.gatewayField.setText(hostGateway);
            config.setHostGateway(hostGateway);
        } else {
            panel6.gatewayField.setText(config.getHostGateway());
        }

        // The edited cached configuration is handed to services as a clone rather than as the same
        // object.
        services.setCommandSet((ApplianceConfig) config.clone());
    }

    @Override
    public void apply() {
        ApplianceConfig config = services.getCommandSet();

        // When not bypassed, the form values go into the configuration. The agreement is flagged
        // accepted if the device had not accepted it yet or the accept button is selected;
        // bypassing only clears that flag.
        if (!panel6.bypassCheckBox.isSelected()) {
            config.setVirtualSensorDisabled(true);
            config.setHostIp(panel6.ipAddressField.getText().trim());
            config.setHostGateway(panel6.gatewayField.getText().trim());
            config.setHostMask(((String) panel6.subnetMaskCombo.getSelectedItem()).trim());
            config.setAcceptEula(!eulaAccepted || panel6.acceptCheckBox.isSelected());
        } else {
            config.setAcceptEula(false);
        }
    }

    @Override
    public String getSummary() {
        StringBuffer summary = new StringBuffer();

        summary.append("\nASA FirePOWER");
        if (panel6.bypassCheckBox.isSelected()) {
            summary.append("\n  Configuration Bypassed.");
        } else {
            ApplianceConfig config = services.getCommandSet();
            // Network values are listed only when the network section exists; otherwise the
            // summary shows just the heading.
            if (networkEnabled) {
                summary.append("\n  IP Address: ").append(config.getHostIp());
                summary.append("\n  Netmask: ").append(config.getHostMask());
                summary.append("\n  Gateway: ").append(config.getHostGateway());
            }
        }
        return summary.toString();
    }

    @Override
    public boolean validate() {
        if (panel6.bypassCheckBox.isSelected())
            return true;

        // Checks run in order: IP and mask, a non-empty gateway, a valid gateway, the gateway
        // inside the IP's subnet, then license acceptance. The first failure shows an error,
        // focuses the field and returns false.
        if (networkEnabled) {
            if (!AsdmDeviceUtils.validateIpAndMask(panel6, this.panel6.ipAddressField, this.panel6.subnetMaskCombo))
                return false;

            String gw = this.panel6.gatewayField.getText().trim();
            if (gw.length() == 0) {
                FormValidator.showErrorAndFocus(panel6, panel6.gatewayField, "Gateway must be specified.\n");
                return false;
            }

            if (!IpAddress.isValidAddress(gw)) {
                FormValidator.showErrorAndFocus(panel6, panel6.gatewayField, "Invalid Gateway.\n");
                return false;
            }

            // Check that the IP address and the gateway are in the same network
            String ipString = this.panel6.ipAddressField.getText().trim();
            String subnetString = (String) this.panel6.subnetMaskCombo.getSelectedItem();
            com.cisco.ipcalc.net.IpAddress ip =
                    new com.cisco.ipcalc.net.IpAddress(ipString);
            SubnetMask subnet =
                    new SubnetMask(subnetString);
            com.cisco.ipcalc.net.IpAddress gateway =
                    new com.cisco.ipcalc.net.IpAddress(gw);

            // Both addresses are reduced to their network address under the chosen mask. With a
            // /24 mask, A.B.C.5 and A.B.C.1 match, while A.B.D.1 does not.
            if (!ip.getNetworkAddress(subnet).sameAddress(gateway.getNetworkAddress(subnet))) {
                FormValidator.showErrorAndFocus(panel6, panel6.subnetMaskCombo, "IP Address is not in the same network as the Gateway.");
                return false;
            }

            // Passes when the device reported the agreement as accepted or the user selected the
            // accept button. This check is reached only when network settings are present.
            if (eulaAccepted || panel6.acceptCheckBox.isSelected()) {
                
            }
            else {
                FormValidator.showErrorAndFocus(panel6, panel6.acceptCheckBox, "Please accept the End User License Agreement before proceeding or select the checkbox to bypass this configuration.");
                return false;
            }

        }

        return true;
    }

    @Override
    public void reset() {
        services.copyHostSettings(cacheServices);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == this.panel6.bypassCheckBox) {
            this.panel6.setFieldsEnabled(!this.panel6.bypassCheckBox.isSelected());
        }
    }

    @Override
    public void keyPressed(KeyEvent e) {
    }

    @Override
    public void keyReleased(KeyEvent e) {
    }

    @Override
    public void keyTyped(KeyEvent e) {
    }

    public boolean isNetworkEnabled() {
        return networkEnabled;
    }

    public void setNetworkEnabled(boolean networkEnabled) {
        this.networkEnabled = networkEnabled;
    }
}
