/*
 * Handles the server side of a TLS proxy edit. It wraps a `ServerProxyPanel` and moves values
 * between that panel and the proxy it inherits from `TlsProxyStep`. `reset` loads the proxy's
 * trustpoint and client-auth flag into the panel, `isValid` requires a selected certificate, and
 * `save` writes both back. `onHide` clears the proxy's server trustpoint.
 */
package com.cisco.pdm.tlsproxy.ui;

import com.cisco.pdm.pdmdata.crypto2.Trustpoint;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.cert.ui.CertTrustPoints;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

public class ServerProxyTab extends TlsProxyStep implements ActionListener
{
  /**
   * Created during field initialisation, before the constructor body runs, so the constructor can
   * fill and wire it.
   */
  protected ServerProxyPanel panel  = new ServerProxyPanel();

  public ServerProxyTab(ManagerApplet context)
  {
    super(context);
    title = "Server Configuration";
    helpId = "tls_proxy_srvcfg";

    CertTrustPoints.fillIdentityCombo(255, panel.certCombo);
    // Client authentication starts checked until `reset` loads the proxy's value.
    panel.clientAuthBox.setSelected(true);

    panel.manageButton.addActionListener(this);
    panel.installButton.addActionListener(this);
  }

  @Override
  public JComponent getComponent()
  {
    return panel;
  }

  @Override
  public void reset()
  {
    CertTrustPoints.selectBestEntry(proxy.getServerTrustPoint(), panel.certCombo);
    panel.clientAuthBox.setSelected(proxy.isAuthenticateClient());
  }

  @Override
  public void save()
  {
  	// The selected entry is resolved to a trustpoint with the same 255 argument used to fill the
  	// combo. If nothing resolves, the proxy keeps its previous server trustpoint name.
  	Trustpoint basic = CertTrustPoints.findBestTrustpoint(
    CertTrustPoints.getSelectedEntry(panel.certCombo), 255);

  	if (basic != null)
    {
      String name = basic.getTrustpointName();

      proxy.setServerTrustPoint(name);
    }

    // The client-auth flag is saved whether or not a trustpoint resolved.
    proxy.setAuthenticateClient(panel.clientAuthBox.isSelected());
  }

  @Override
  public boolean isValid()
  {
  	if (CertTrustPoints.getSelectedEntry(panel.certCombo) == null) {
      StandardDialog2.showMessage(this, "Server proxy certificate cannot be empty.", 2);
      return false;
    }
  	return true;
  }

  @Override
  public void onHide()
  {
  	// Leaving this step removes any server trustpoint already set on the proxy.
  	proxy.setServerTrustPoint(null);
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
   	// One listener serves both buttons and dispatches on the event source.
   	if (e.getSource() == panel.manageButton)
    {
      CertTrustPoints.refreshIdentityCombo(255, panel.certCombo, getOwner());
    }
    else
    if (e.getSource() == panel.installButton)
    {
      CertTrustPoints.chooseCaCertificate(255, getOwner());
    }
  }

}
