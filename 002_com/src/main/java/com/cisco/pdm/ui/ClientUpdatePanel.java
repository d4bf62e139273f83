/*
 * Lays out the client-update page: an enable checkbox and a client image table with Add, Edit and
 * Delete buttons. A live update section below lets the user choose a tunnel group and click Update
 * Now. The widgets are package-private fields, so classes in the same package can read and wire
 * them. The ButtonTablePanel getters return the table and its three buttons.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.components.table.ListTable;
import com.cisco.common.swing.forms.ButtonBar2;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.widgets.table.ButtonTablePanel;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ClientUpdatePanel extends JPanel
  implements ButtonTablePanel
{
  JCheckBox enableUpdateCheckBox = new JCheckBox("Enable Client Update");

  ListTable groupTable = new ListTable();

  JScrollPane groupScroll = new JScrollPane(this.groupTable);

  JButton addButton = new JButton("Add");

  JButton editButton = new JButton("Edit");

  JButton deleteButton = new JButton("Delete");

  /**
   * Set from the return of appendSeparator, so the Live Client Update separator can still be
   * reached after layout.
   */
  JComponent liveUpdateSeparator;
  JPanel updatePanel = new JPanel();
  JComboBox tunnelGroupCombo = new JComboBox();

  JButton updateNowButton = new JButton("Update Now");

  /**
   * A layout failure is printed, and the panel may be left partly built.
   */
  public ClientUpdatePanel()
  {
    try
    {
      buildLayout();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * The update form has six columns, so the intro text spans all six and the labeled pair fills
   * label, combo and button columns. The outer form has one growing column that holds, top to
   * bottom, the description, the checkbox, the image section and the live update section.
   */
  private void buildLayout()
    throws Exception
  {
    this.groupTable.setPreferredHeight(150);
    // ButtonBar2 places the table's scroll pane together with the three buttons.
    ButtonBar2 bb = new ButtonBar2(this.groupScroll, new JButton[] { this.addButton, this.editButton, this.deleteButton }, true);
    FormBuilder updateForm1 = new FormBuilder("pref, lgap, pref, rgap, pref, filler", this.updatePanel, true);

    updateForm1.appendSpanningText("To update currently connected VPN clients, select the desired tunnel group and click Update Now.", 6);

    updateForm1.appendLabeledPair("Tunnel Group:", this.tunnelGroupCombo, this.updateNowButton);
    FormBuilder fb = new FormBuilder("pref:grow", this);
    fb.appendDescription("Specify platform and asdm images for connecting clients and optionally upgrade connected clients.");

    fb.appendRow(this.enableUpdateCheckBox);
    fb.appendSeparator("Client Images");
    fb.appendRow(bb.getPanel());
    this.liveUpdateSeparator = fb.appendSeparator("Live Client Update");
    fb.appendRow(updateForm1.getPanel());
  }

  @Override
  public AbstractButton getAddButton()
  {
    return this.addButton;
  }

  @Override
  public AbstractButton getDeleteButton() {
    return this.deleteButton;
  }

  @Override
  public AbstractButton getEditButton() {
    return this.editButton;
  }

  @Override
  public ListTable getTable() {
    return this.groupTable;
  }
}
