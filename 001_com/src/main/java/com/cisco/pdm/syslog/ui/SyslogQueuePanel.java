/*
 * Lays out the syslog server page: help text, a server table with Add, Edit and Delete buttons, a
 * queue size field, and two check boxes for host-down and queue-full behavior. The ToolbarButtons
 * methods hand the buttons and table to shared table code so it can wire them. The fields are
 * package-visible so a controller in the same package can read and set them.
 */
package com.cisco.pdm.syslog.ui;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;

import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class SyslogQueuePanel extends JPanel implements ToolbarButtons {
  JTextField queueSizeField = new JTextField();
  WrappingLabel queueSizeHelp =
      new WrappingLabel("Specify the number of messages that are allowed to "
          + "be queued when a syslog server is busy. "
          + "Use 0 to indicate unlimited queue size.");
  /**
   * The server limit in the text is fixed when the panel is built: 4 in context mode, 16
   * otherwise.
   */
  WrappingLabel serversHelp =
      new WrappingLabel("Specify up to "
          + (MainFrameController.isContextMode() ? 4 : 16)
          + " syslog servers. Make sure logging "
          + "is enabled in Configuration > Device Management > Logging > Logging Setup.");

  JButton editButton = new JButton("Edit");
  JButton addButton = new JButton("Add");
  JButton deleteButton = new JButton("Delete");

  EnhancedTable table = new EnhancedTable();

  JScrollPane tableScrollPane = new JScrollPane(this.table);

  JCheckBox permitHostdownBox =
      new JCheckBox("Allow user traffic to pass when TCP syslog server is down");
  JCheckBox denyQueueFullBox = new JCheckBox("Deny connection upon queue full");

  public SyslogQueuePanel() {
    // Layout exceptions are printed and swallowed, so construction never fails because of them.
    try {
      buildLayout();
    } catch (final Exception e) {
      e.printStackTrace();
    }
  }

  void buildLayout() throws Exception {
    this.queueSizeField.setColumns(10);


    this.tableScrollPane.setPreferredSize(new Dimension(100, 150));
    final ScrollPaneFormBuilder tbuilder =
        new ScrollPaneFormBuilder(this.tableScrollPane,
            new JButton[] {this.addButton, this.editButton, this.deleteButton});
    tbuilder.setGrowRow();

    // An indented sub-form, so the queue size field sits under its help text.
    final ExtendedFormBuilder subPanel =
        new ExtendedFormBuilder("indent, pref, lgap, pref, filler", false);
    subPanel.indent();
    subPanel.appendLabelledLine("Queue Size:", this.queueSizeField);

    // Two columns; a span of 2 makes the help text and the table cover the full width.
    final ExtendedFormBuilder b = new ExtendedFormBuilder("pref, filler", this, true);

    b.appendLineWithSpan(this.serversHelp, 2);

    b.appendParagraphGap();
    b.append(tbuilder.getPanel(), 2);

    // Lets the table row take the extra height, then moves past it before the queue help text.
    b.setCurrentRowSpec(FormSpecs.growDefaultRow);
    b.nextLine();

    b.appendLineWithSpan(this.queueSizeHelp, 2);

    b.appendLineWithSpan(subPanel.getPanel(), 2);

    b.appendLine(this.permitHostdownBox);
    b.appendLine(this.denyQueueFullBox);

  }

  @Override
  public AbstractButton getAddButton() {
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
  public EnhancedTable getTable() {
    return this.table;
  }

}
