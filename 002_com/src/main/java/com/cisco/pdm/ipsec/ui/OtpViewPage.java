/*
 * Configuration page that hands its work to a CertAuthorityController: the page's button is passed
 * to it, closing saves its fields, refresh and the displayed component come from it, and
 * needsRefresh reports its validateInput result.
 */
package com.cisco.pdm.ipsec.ui;
import com.cisco.pdm.ipsec.CertAuthorityController;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;

import java.awt.Container;

public class OtpViewPage extends ConfigPanel {

	private CertAuthorityController pageDelegate;

	public OtpViewPage(PageHost host, ManagerApplet context) {
        super(host, context);
        pageDelegate = new CertAuthorityController(context);
        pageDelegate.setButton(getButton());
    }
	
    @Override
    public void onClose() {
        pageDelegate.saveFields();
    }
    
    @Override
    public void refresh() {
        pageDelegate.refresh();
    }

    @Override
    public boolean needsRefresh() {
        return pageDelegate.validateInput();
    }
    
    @Override
    public Container getComponent() {
        return pageDelegate.getPanel();
    }
    
    @Override
    public boolean activate() {
        // The delegate is refreshed only when the superclass activation succeeds, so its data is
        // reloaded each time the page is shown.
        boolean retval=super.activate();
        if (retval){
            refresh();
        }
        return retval;
    }

}
