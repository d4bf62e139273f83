/*
 * Maps the tunnel group's secondary authenticated-session-username flag onto two caller-supplied
 * radio buttons: true selects the server-username button and false the local one. writeToPolicy
 * stores whether the server button is selected. The buttons are not put into a ButtonGroup here.
 */
package com.cisco.pdm.authentication.ui;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;

import javax.swing.JComponent;
import javax.swing.JRadioButton;

final class SessionUsernamePage  extends AbstractComponentRowEditor {

  private final JRadioButton localRadio;
  private final JRadioButton serverUsernameRadio;
  
  public SessionUsernamePage(JRadioButton localRadio, JRadioButton secondaryServerRadio, ManagerApplet applet) {
    super(applet);
    this.localRadio = localRadio;
    // The secondary-server button passed in is kept as serverUsernameRadio.
    this.serverUsernameRadio = secondaryServerRadio;
  }

  @Override
  public void writeToPolicy(TunnelGroup e) {
    e.getGeneralAttributes().setAuthenticatedSessionUsernameSecondary(serverUsernameRadio.isSelected());
  }

  @Override
  public void readFromPolicy(TunnelGroup e) {
    if (e.getGeneralAttributes().isAuthenticatedSessionUsernameSecondary()) {
      serverUsernameRadio.setSelected(true);
    }
    else {
      localRadio.setSelected(true);
    }
  }

  @Override
  protected JComponent getAnchor() {
    // Anchors on the selected button, or on the local one when neither is selected.
    return serverUsernameRadio.isSelected() ? serverUsernameRadio : localRadio;
  }

  @Override
  public String[] getKeywords() {
    return new String[] {
      "authenticated-session-username",
      "Session Username Server"
    };
  }
}
