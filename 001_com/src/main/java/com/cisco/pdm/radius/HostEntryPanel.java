/*
 * Lays out the RADIUS host form: an etched box with the host address and optional key fields, an
 * Add/Delete button stack, and a scrolling host table, placed side by side. The fields and buttons
 * are package-visible so that HostParametersEditor can attach listeners and read the input; the
 * panel handles no events itself. The HostTableModel is installed only when not running at design
 * time.
 */
package com.cisco.pdm.radius;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.swing.field.MaskedPasswordField;
import com.cisco.dnd.EnhancedTable;
import com.jgoodies.forms.builder.ButtonStackBuilder;
import com.jgoodies.forms.util.DefaultUnitConverter;

import java.beans.Beans;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * This panel is devoted to editing RADIUS host parameters.
 */
public class HostEntryPanel extends JPanel {

  /**
   * Shared converter that turns dialog units into pixels, so the column widths follow the table's
   * font.
   */
  private static DefaultUnitConverter unitConverter = DefaultUnitConverter.getInstance();

  JTextField      hostField   = new JTextField();

  MaskedPasswordField keyField    = new MaskedPasswordField();

  JButton         addButton   = new JButton("Add >>");

  JButton         deleteButton= new JButton("Delete");

  EnhancedTable        hostTable   = new EnhancedTable();

  JScrollPane     tableScroll = new JScrollPane(hostTable);

  /**
   * Creates a HostEntryPanel
   */
  public HostEntryPanel() {
    try {
      buildLayout();
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    // At design time the table keeps its default model rather than a HostTableModel.
    if (!Beans.isDesignTime()) {
      hostTable.setModel(new HostTableModel());
    }
  }

  private void buildLayout() throws Exception {

    hostTable.setDefaultHeight(150);
    hostTable.setReorderable(true);
    // Both columns, host and key, start 80 horizontal dialog units wide, converted to pixels for
    // this table.
    hostTable.setColumnWidths(unitConverter.dialogUnitXAsPixel(80,
        hostTable), unitConverter.dialogUnitXAsPixel(80, hostTable));
    hostField.setName("Host IP Address");
    keyField.setName("Key (Optional)");
    hostField.setColumns(20);
    keyField.setColumns(20);

    ExtendedFormBuilder b = new ExtendedFormBuilder("pref", true);
    b.appendParagraphGap();
    b.appendLabelLine("Host IP Address:");
    b.appendLine(hostField);
    b.appendLabelLine("Key (Optional):");
    b.appendLine(keyField);
    b.appendParagraphGap();
    b.getPanel().setBorder(BorderFactory.createEtchedBorder());
    JPanel mechPanel = b.getPanel();

    ButtonStackBuilder builder = new ButtonStackBuilder();
    builder.addButtons(new JButton[] { addButton, deleteButton });

    // The outer builder fills this panel with five columns: the bordered form, a related gap, the
    // button stack, another gap, then the table.
    b = new ExtendedFormBuilder("pref, rgap, pref, rgap, pref", this);
    b.appendLineTriple(mechPanel, builder.getPanel(), tableScroll);
  }
}
