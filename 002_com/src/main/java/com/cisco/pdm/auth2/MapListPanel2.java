/*
 * Panel that shows interface-to-map rows in a table, with Add, Edit and Delete buttons laid out by
 * ButtonBar2 beneath a separator titled "Configure Interface Map". getTable exposes the table,
 * while the three button getters return null, so the buttons can be reached only through the
 * package-visible fields.
 */
package com.cisco.pdm.auth2;

import com.cisco.common.swing.forms.ButtonBar2;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.pdm.ui.widgets.table.ButtonTablePanel;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Component for displaying the list of Interface to Maps.
 */
public class MapListPanel2 extends JPanel implements ButtonTablePanel {

  final JButton addButton = new JButton("Add");
  final JButton editButton = new JButton("Edit");
  final JButton deleteButton = new JButton("Delete");

  final ListTable table = new ListTable();

  final JPanel panel;

  public MapListPanel2() {

    final JScrollPane tablePane = new JScrollPane(table);
    final ButtonBar2 buttonBar2 = new ButtonBar2(tablePane, addButton, editButton, deleteButton);
    buttonBar2.layoutButtons();

    final FormBuilder b = new FormBuilder("default:grow", this, true);
    b.appendSeparator("Configure Interface Map");
    b.nextLine();
    b.append(buttonBar2.getPanel());
    // Keeps a reference to the same button-bar panel that was appended to this form.
    this.panel = buttonBar2.getPanel();
  }

  @Override
  public ListTable getTable() {
    return table;
  }

  @Override
  public AbstractButton getAddButton() {
    return null;
  }

  @Override
  public AbstractButton getEditButton() {
    return null;
  }

  @Override
  public AbstractButton getDeleteButton() {
    return null;
  }
}
