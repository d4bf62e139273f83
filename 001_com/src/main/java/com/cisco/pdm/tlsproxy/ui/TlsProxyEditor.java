/*
 * Edits an existing TLS proxy in a two-tab dialog. `edit` binds the server and client steps to the
 * proxy, resets them and adds their components as tabs. It then shows a `FrameDialog` with this
 * editor as its `ReorderableItems` callback. On OK each step saves, and a modified proxy is added
 * to the device's TLS proxy list. `isActive` validates the tabs in order, and `getCaption` maps
 * the selected tab's title to its step's help id.
 */
package com.cisco.pdm.tlsproxy.ui;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.policy.TlsProxy;
import com.cisco.pdm.pdmdata.ctl.PhoneProxy;

public class TlsProxyEditor implements ReorderableItems
{
  ServerProxyTab		serverTab;
  ClientConfigPanel clientTab;

  TlsProxyStep[] steps;
  TabbedPanel tabbedDialog = new TabbedPanel();
  /**
   * Index i here names the tab for `steps[i]`, and the titles are used to find tabs again later,
   * so the two arrays must stay in the same order.
   */
  String[] tabNames = new String[] { "Server Configuration", "Client Configuration"};

  public TlsProxyEditor(ManagerApplet context)
  {
    serverTab = new ServerProxyTab(context);
    clientTab = new ClientConfigPanel(context);
  }


  public void edit(TlsProxy proxy)
  {
  	Firewall firewall = MainFrameController.currentDevice();
    // The `steps` array is only created here, so `isActive` and `getCaption` depend on `edit`
    // having run first.
    steps = new TlsProxyStep[] { serverTab, clientTab };
    for (int i = 0; i < steps.length; i++) {
      steps[i].setProxy(proxy);
      steps[i].reset();
      tabbedDialog.tabs.add(steps[i].getComponent(), tabNames[i]);
    }

    tabbedDialog.tabs.setSelectedIndex(0);
    // Any result other than OK returns before any step saves, leaving the proxy untouched.
    if (FrameDialog.showDialog("Edit TLS Proxy", tabbedDialog, this) != FrameDialog.RESULT_OK) {
      return;
    }

    for (int i = 0; i < steps.length; i++) {
      steps[i].save();
    }

    if (proxy.isModified()) {

	    PhoneProxy phproxy = MainFrameController.currentDevice().getExtraSettings().getPhoneProxy();
      if (proxy.equals(phproxy.getTlsProxy()) && phproxy.isModified())
      {
      }

      // The proxy is added to the list only when some step's save changed it.
      firewall.getExtraSettings().getTlsProxies().addEntry(proxy);
    }
  }


  @Override
  public boolean isActive()
  {
    for (int i = 0; i < steps.length; i++) {
 	   // Each tab is selected before it is validated, so an error message appears over its own
 	   // page; the loop stops at the first failure.
 	   int index = tabbedDialog.tabs.indexOfTab(tabNames[i]);
 	   tabbedDialog.tabs.setSelectedIndex(index);
      if (!steps[i].isValid()) {
        return false;
      }
    }

    return true;
  }

  @Override
  public boolean isCancelAllowed()
  {
    return true;
  }

   @Override
   public String getCaption() {
          String helpId = null;
          String name = tabbedDialog.tabs.getTitleAt(
          tabbedDialog.tabs.getSelectedIndex());

          for (int i=0; i<steps.length; i++) {
             if (name.equals(tabNames[i])) {
                // The help id is the step's id with an "e_" prefix. Example: the server tab gives
                // "e_tls_proxy_srvcfg".
                helpId = "e_" + steps[i].getHelpId();
                break;
             }
           }

   // Null when the selected tab's title matches none of the names.
   return helpId;
   }


}
