/*
 * Binds the keep-installer setting of a WebVPN policy to the installer radio group and its inherit
 * box on the SSL VPN client panel. The base binding gets the parallel value and label arrays, and
 * load, save and getValueText each hand it the policy's keep-installer setting.
 */
package com.cisco.pdm.gui.webvpn.forms;

import com.cisco.pdm.gui.binding.RadioGroupBinding;
import com.cisco.pdm.pdmdata.grouppolicy.DefaultGroupPolicy;
import com.cisco.pdm.pdmdata.webvpn.WebVpnPolicy;

class ClientChoiceBinding extends RadioGroupBinding implements SettingBinding {
    /**
     * Parallel to optionLabels: index 0 pairs "installed" with the yes label, and index 1 pairs
     * "none" with the no label.
     */
    private static final String[] optionValues = new String[]{"installed", "none"};
    private static final String[] optionLabels = new String[]{SslVpnClientPanel.yesLabel, SslVpnClientPanel.noLabel};

    ClientChoiceBinding(SslVpnClientPanel sslVpnClientPanel) {
        super(sslVpnClientPanel.inheritInstallerCheckBox, sslVpnClientPanel.installerGroup);
        super.values = optionValues;
        super.labels = optionLabels;
        this.lastSelection = this.mapValue(DefaultGroupPolicy.DEFAULT_POLICY.getRequiredAttributes().getGeneralAttributes().getTunnelConfig().getSvcKeepInstaller().getString(), optionValues, optionLabels);
    }

    public void load(WebVpnPolicy settings) {
        this.saveValue(settings.getSvcKeepInstaller());
    }

    public void save(WebVpnPolicy settings) {
        this.loadValue(settings.getSvcKeepInstaller());
    }

    public String getValueText(WebVpnPolicy settings) {
        return super.validate(settings.getSvcKeepInstaller());
    }
}
