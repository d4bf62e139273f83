/*
 * Builds the connection accounting page: a ServerGroupPanel3 content panel whose server group
 * combo and manage button drive one AaaServerGroupPanel editor, with its own help topic.
 */
package com.cisco.pdm.auth.ui;

import com.cisco.pdm.ui.editor.NeighborEditor;

public class ConnAccountPage extends AbstractAuthPanel {
  public ConnAccountPage(NeighborEditor nbr) {
    super(nbr, new ServerGroupPanel3());

    ServerGroupPanel3 panel = (ServerGroupPanel3)contentPanel;
    editors = new BaseEditor[] {
        new AaaServerGroupPanel(panel.serverGroupCombo, panel.manageButton, nbr.getEditorContext()),
    };
  }

  public String getHelpTopic() {
    return "ae_conn_account";
  }
}
