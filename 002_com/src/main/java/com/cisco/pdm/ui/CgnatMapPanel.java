/*
 * Lays out a CGNAT map editor as one growing column: a heading label, then a table with Add, Edit
 * and Delete buttons. The table and buttons are package-visible final fields, so other code
 * supplies the table contents and the button listeners; this class attaches no behaviour.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.forms.ButtonBar2;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.common.swing.components.table.ListTable;
import com.jidesoft.swing.MultilineLabel;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class CgnatMapPanel extends JPanel {
   final JButton addButton = new JButton("Add");
   final JButton deleteButton = new JButton("Delete");
   final JButton editButton = new JButton("Edit");
   final ListTable mapTable = new ListTable();

   CgnatMapPanel() {
      // The table goes inside a scroll pane inside the button bar, and the finished bar panel
      // becomes the last row of the form, below the heading and a paragraph gap.
      ButtonBar2 buttonBar = new ButtonBar2(new JScrollPane(this.mapTable), this.addButton, this.editButton, this.deleteButton);
      buttonBar.buildPanel();
      FormBuilder cgnatFormBuilder = new FormBuilder("default:grow", this);
      cgnatFormBuilder.startNewRow();
      cgnatFormBuilder.appendSpanning(new MultilineLabel("Configure CGNAT MAP"));
      cgnatFormBuilder.addParagraphGap();
      cgnatFormBuilder.append(buttonBar.getPanel());
   }
}
