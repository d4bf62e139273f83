/*
 * Handles adding and editing a TACACS+ host. On top of the base fields it covers the server port
 * and shared key. These are validated after the base checks and stored on the new
 * TacacsPlusAuthServer in applyChanges. setEntry loads them from the edited host, or from a
 * placeholder host's defaults when adding.
 */
package com.cisco.pdm.gui.aaa;

import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.pdmdata.auth.AaaServerGroup;
import com.cisco.pdm.pdmdata.auth.AaaServerHost;
import com.cisco.pdm.pdmdata.auth.AuthManager;
import com.cisco.pdm.pdmdata.auth.TacacsPlusAuthServer;

class TacacsServerDialog
    extends AaaServerDialog
{
  TacacsServerDialog(AaaServerGroup group)
  {
    super(group, new TacacsPanel());
  }

  public boolean pdmValidate()
  {
    if (!super.pdmValidate())
      return false;

    TacacsPanel panel = (TacacsPanel)dialogPanel;
    // The default port for the group's protocol is passed to the port-field check.
    int port = AuthManager.getDefaultPort(serverGroup.getProtocol());
    if (!FeatureFlags.validateTextField(panel, panel.portField, port))
      return false;

    if (!FeatureFlags.validateTextInput(panel, panel.keyField, 128, 5))
      return false;

    return true;
  }

  public void applyChanges()
  {
    super.applyChanges();

    TacacsPanel panel = (TacacsPanel)dialogPanel;
    TacacsPlusAuthServer server = (TacacsPlusAuthServer)editedServer;
    // parseInt relies on pdmValidate having accepted the port field.
    server.setServerPort(Integer.parseInt(panel.portField.getText()));
    server.setSharedKey(panel.keyField.getText());
  }

  public void setEntry(Object object)
  {
    super.setEntry(object);
    TacacsPanel dialogPanel = (TacacsPanel)this.dialogPanel;
    TacacsPlusAuthServer server =
        originalServer != null ? (TacacsPlusAuthServer)originalServer :
        new TacacsPlusAuthServer("1.1.1.1", "dummy");

    dialogPanel.portField.setText(new StringBuffer().append("").append(server.getServerPort()).toString());
    dialogPanel.keyField.setText(server.getSharedKey());
  }

  protected AaaServerHost createServer(String serverName, String interfaceName)
  {
    return new TacacsPlusAuthServer(serverName, interfaceName);
  }

}
