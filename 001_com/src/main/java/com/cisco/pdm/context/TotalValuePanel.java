/*
 * Builds a dialog that shows a "Total Value:" label and its value on one line, with a scrollable
 * table below spanning the full width.
 */
package com.cisco.pdm.context;

import com.cisco.pdm.support.DeviceContext;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.dnd.EnhancedTable;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

/**
 * <p>Title: TotalValuePanel</p>
 *
 * <p>Description: panel displays a total value above a table</p>
 */

public class TotalValuePanel extends com.cisco.ui.help.BaseDialog {
  JLabel titleLabel = new JLabel();
  EnhancedTable table = new EnhancedTable();
  JScrollPane scrollPane = new JScrollPane(table, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
  JLabel valueLabel = new JLabel();
  JLabel totalLabel = new JLabel(DeviceContext.getI18n().tr("Total Value:"));

  public TotalValuePanel() {
    try {
      buildLayout();
    }catch (Exception ex) {
      // A failure while building is only printed, and the dialog may be left partly laid out.
      ex.printStackTrace();
    }
  }

  private void buildLayout() throws Exception {
    // Columns are a preferred-width label, a gap, and a value column that grows; the scroll pane
    // spans all three.
    ExtendedFormBuilder builder =
          new ExtendedFormBuilder("pref, lgap, pref:grow",
                                           this, true);
    scrollPane.setPreferredSize(new Dimension(200,360));
    builder.appendLinePair(totalLabel, valueLabel);
  builder.appendParagraphGap();
  builder.appendLineWithSpan(scrollPane, 3);
  builder.appendParagraphGapRow();
  builder.appendParagraphGap();
  }
}
