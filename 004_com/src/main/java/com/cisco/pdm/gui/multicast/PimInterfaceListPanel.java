/*
 * Lays out the PIM interface list screen as a description label, a five-column table and an Edit
 * button. Fixed coordinates sit on a 580x380 panel with no layout manager. The fields are
 * package-private so a controller in this package can fill the table and listen to the button.
 */
package com.cisco.pdm.gui.multicast;

import com.cisco.pdm.gui.widgets.SimpleWidget;

import java.awt.Button;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

public class PimInterfaceListPanel extends Panel {
  Label descriptionLabel = new Label();

  SimpleWidget interfaceTable = new SimpleWidget();

  Button editButton = new Button();

  public PimInterfaceListPanel() {
    try {
      initComponents();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void initComponents() throws Exception {
    this.setSize(580, 380);
    this.setLayout(null);
    descriptionLabel
        .setText("Configure Protocol Independent Multicast (PIM) parameters.");
    descriptionLabel.setBounds(new Rectangle(6, 25, 402, 23));
    this.setLayout(null);
    // The headings, sizes and alignments arrays are matched by index, so a column added to one
    // must be added to all three.
    interfaceTable.setHeadings(new String[] { "Interface", "PIM Enabled",
        "DR Priority", "Hello Interval", "Join-Prune Interval" });
    // The column widths total 464, which fits within the table's 466-pixel width set below.
    interfaceTable.setColumnSizes(new String[] { "100", "80", "75",
        "99", "110" });
    interfaceTable.setColumnAlignments(new String[] { "Left", "Center",
        "Right", "Left", "Left" });
    interfaceTable.setBounds(new Rectangle(9, 61, 466, 284));
    editButton.setLabel("Edit");
    // The button sits just right of the table, at x=485 past the table's right edge at 475, level
    // with its top.
    editButton.setBounds(new Rectangle(485, 62, 90, 28));
    this.add(editButton, null);
    this.add(interfaceTable, null);
    this.add(descriptionLabel, null);
  }
}
