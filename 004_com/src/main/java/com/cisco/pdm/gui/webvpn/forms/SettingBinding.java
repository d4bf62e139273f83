/*
 * Common contract for controls that load, save and describe one WebVPN policy setting.
 */
package com.cisco.pdm.gui.webvpn.forms;

import com.cisco.pdm.pdmdata.webvpn.WebVpnPolicy;

interface SettingBinding {
    public void save(WebVpnPolicy settings);

    public void load(WebVpnPolicy settings);

    public String getValueText(WebVpnPolicy settings);
}
