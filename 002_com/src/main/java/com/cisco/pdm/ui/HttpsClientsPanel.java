/*
 * Fills a page panel with a one-line description above an embedded HttpClientPanel, which is built
 * with the given ManagerApplet.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.components.table.ListTable;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.widgets.table.ButtonTablePanel;

import javax.swing.AbstractButton;
import javax.swing.JPanel;

public class HttpsClientsPanel extends JPanel
  implements ButtonTablePanel {

  HttpClientPanel clientsPanel;

  ManagerApplet parent;

  public HttpsClientsPanel(ManagerApplet parent) {
    this.parent = parent;

    try {
      // A layout failure is only printed, leaving the panel partly built.
      layoutPanel();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  void layoutPanel() throws Exception {
    FormBuilder builder = new FormBuilder("pref, filler", this, true);

    clientsPanel = new HttpClientPanel(parent);

    builder.addDescription(
      "Specify the non-browser HTTP clients that can access HTTPS services on the ASA");
    builder.append(clientsPanel);
  }

  /**
   * All four ButtonTablePanel accessors return null, so this panel exposes no add, delete or edit
   * buttons and no table of its own.
   */
  @Override
  public AbstractButton getAddButton() {
    return null;
  }

  @Override
  public AbstractButton getDeleteButton() {
    return null;
  }

  @Override
  public AbstractButton getEditButton() {
    return null;
  }

  @Override
  public ListTable getTable() {
    return null;
  }
}
