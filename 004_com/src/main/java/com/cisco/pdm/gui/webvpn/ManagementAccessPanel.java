/*
 * Wraps one ProxyPanel form that contains two rows, HTTP and HTTPS, each built on that form and
 * sharing the primary button. prepare(), reset() and isBusy() each walk the rows in array order
 * against the device's current WebVpnConfig.
 */
package com.cisco.pdm.gui.webvpn;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.webvpn.WebVpnConfig;

import java.awt.Panel;

/**
 * Panel that shows the HTTP and HTTPS proxy rows and passes loading, saving
 * and validation on to them.
 */
public class ManagementAccessPanel extends ChangeApplier {

    private ProxyPanel accessPanel;
    /**
     * The array order fixes the order of loading, saving and validation, with HTTP first.
     */
    AbstractProxyPanel[] subPanels;


    public ManagementAccessPanel(BasePanel2 basePanel) {
        super(basePanel);
        accessPanel = new ProxyPanel();
        subPanels = new AbstractProxyPanel[]
                { new HttpAccessRow(accessPanel, getPrimaryButton()),
                  new HttpsProxyItem(accessPanel, getPrimaryButton())};
    }

    public Panel getView() {
        Panel panel = new Panel(null);
        // Each call builds a new null-layout wrapper sized to the form; adding the form moves it
        // out of any earlier wrapper.
        panel.setSize(accessPanel.getSize());
        panel.add(accessPanel);
        return panel;
    }

    public void prepare() {
        WebVpnConfig webVpnConfig = AppContext.getDevice().getWebVpnConfig();
        for (int i = 0; i < subPanels.length; i++) {
            subPanels[i].loadFields(webVpnConfig);
        }
    }

    public void reset() {
        WebVpnConfig webVpnConfig = AppContext.getDevice().getWebVpnConfig();
        for (int i = 0; i < subPanels.length; i++) {
            subPanels[i].saveFields(webVpnConfig);
        }
    }

    public boolean isBusy() {
        String error = null;
        // stops at the first row that reports an error
        for (int i = 0; i < subPanels.length && error == null; error = subPanels[i].validate(), i++);
        // Example: if the HTTP row returns null and the HTTPS row returns an error text, the loop
        // validates row 0, then row 1, then stops with that text, and only the HTTPS error is
        // shown.
        if (error != null) {
            PromptDialog.displayMessage(accessPanel, error, 2);
            return false;
        }
        return true;
    }

}
