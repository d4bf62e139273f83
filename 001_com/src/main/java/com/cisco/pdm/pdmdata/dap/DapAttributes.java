/*
 * Groups the typed settings of one DAP entry: three booleans, two strings, four comma-separated
 * sets and one integer priority. The constructor adds each setting to the list and keeps the
 * returned index in a field; each getter fetches the setting at that index and casts it to its
 * known type. Callers read and change values through the returned setting objects rather than
 * through this class.
 */
package com.cisco.pdm.pdmdata.dap;

import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.ModelList;

/**
 * This model defines all attributes for DAP entry
 */

public class DapAttributes extends ModelList {
    private int fileBrowsing;

    private int fileEntry;

    private int urlEntry;

    private int httpProxy;

    private int mapi;

    private int urlList;

    private int portForward;

    /**
     * The initial 0 is overwritten in the constructor by the index that add returns.
     */
    private int priority = 0;

    private int networkAcl;

    private int applAcl;

    DapAttributes(ConfigObject owner) {
        // The call order, not the field order, decides list positions: file-entry is added before
        // file-browsing.
        fileEntry = add(new Setting.BooleanSetting("file-entry"));
        fileBrowsing = add(new Setting.BooleanSetting("file-browsing"));
        urlEntry = add(new Setting.BooleanSetting("url-entry"));
        httpProxy = add(new Setting.StringSetting("http-proxy", false));
        mapi = add(new Setting.StringSetting("mapi", false));
        // Set settings take comma-separated values, so several URL lists can be held in one
        // setting.
        urlList = add(new Setting.SetSetting("url-list", false, null, ','));
        portForward = add(new Setting.SetSetting("port-forward", false, null,
                ','));
        // The only integer setting, built with 0 and Integer.MAX_VALUE as its numeric arguments.
        priority = add(new Setting.IntSetting("priority", 0, Integer.MAX_VALUE));
        networkAcl = add(new Setting.SetSetting("network-acl", false, null, ','));
        applAcl = add(new Setting.SetSetting("appl-acl", false, null, ','));
    }

    public Setting.BooleanSetting getFileBrowsing() {
        return (Setting.BooleanSetting) get(fileBrowsing);
    }

    public Setting.BooleanSetting getFileEntry() {
        return (Setting.BooleanSetting) get(fileEntry);
    }

    public Setting.BooleanSetting getUrlEntry() {
        return (Setting.BooleanSetting) get(urlEntry);
    }

    public Setting.StringSetting getHttpProxy() {
        return (Setting.StringSetting) get(httpProxy);
    }

    public Setting.StringSetting getMapi() {
        return (Setting.StringSetting) get(mapi);
    }

    public Setting.SetSetting getUrlList() {
        return (Setting.SetSetting) get(urlList);
    }

    public Setting.SetSetting getPortForward() {
        return (Setting.SetSetting) get(portForward);
    }

    public Setting.IntSetting getPriority() {
        return (Setting.IntSetting) get(priority);
    }

    public Setting.SetSetting getNetworkAcl() {
        return (Setting.SetSetting) get(networkAcl);
    }

    public Setting.SetSetting getApplAcl() {
        return (Setting.SetSetting) get(applAcl);
    }
}
