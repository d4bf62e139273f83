/*
 * Builds a Swing panel with a wrapped description above a scrolling ARP table, with one Edit
 * button beside the table. The ToolbarButtons getters hand that table and button to generic table
 * code. The panel has no add or delete controls, so those getters return null and any caller must
 * allow for that.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ArpInspectionPanel extends JPanel implements ToolbarButtons {

  JButton editButton = new JButton("Edit");

  WrappingLabel descriptionText = new WrappingLabel();
  EnhancedTable arpTable = new EnhancedTable();
  JScrollPane arpTableScroll = new JScrollPane(arpTable);

  /**
   * Layout failures are caught and printed, so construction still succeeds even if the panel is
   * only partly built.
   */
  public ArpInspectionPanel() {
    try {
      initLayout();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  void initLayout() throws Exception {
    descriptionText.setText("Configure ARP inspection on one or more interfaces.  If ARP inspection is enabled, all ARP packets will be inspected against static ARP table.  When there is a miss in the static ARP table, you can choose to flood or not to flood the ARP packets on the rest of the interfaces.");
    // setGrowRow, together with the grow spec set on the last row, lets the table row take any
    // extra vertical space instead of the description.
    ScrollPaneFormBuilder scrollBuilder = new ScrollPaneFormBuilder(arpTableScroll, new JButton[] { editButton });
    scrollBuilder.setGrowRow();
    ExtendedFormBuilder builder = new ExtendedFormBuilder("max(350dlu;pref), filler", this);
    builder.appendLineWithSpan(descriptionText, 2);
    builder.appendParagraphGap();
    builder.append(scrollBuilder.getPanel());
    builder.setLastRowSpec(FormSpecs.growDefaultRow);
  }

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
    return editButton;
  }

  @Override
  public EnhancedTable getTable() {
    return arpTable;
  }
}
