/*
 * Builds a read-only statistics view: a title, a label naming the interface passed to the
 * constructor, a scrollable table and a button panel, appended one after another to a single
 * column that grows. The header array and the index constants describe a nine-column table whose
 * last four headers repeat the names of columns one to four.
 */
package com.cisco.pdm.monitor;

import com.cisco.common.swing.components.table.ListTable;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.framework.ui.panel.ContentPanel;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public final class BotnetStatisticsPanel extends ContentPanel
{
  public static final String TITLE = "Statistics";
  JLabel titleLabel = new JLabel();
  JLabel interfaceLabel = new JLabel();
  ListTable table = new ListTable();
  /**
   * Fields initialize in textual order, so the table must be declared above this line; moved below
   * it, the scroll pane would be built around a null view.
   */
  JScrollPane tableScroll = new JScrollPane(this.table);
  JPanel panel = new JPanel();
  private String interfaceName;
  private FormBuilder container;
  /**
   * The newline in the first header splits it over two lines; the index constants below are
   * positions in this array, e.g. SECOND_DROPPED_COLUMN 6 is the second "Dropped".
   */
  public String[] columnHeaders = { "Threat\nLevel", "Total", "Dropped", "Ingress", "Egress", "Total", "Dropped", "Ingress", "Egress" };

  public static final int THREAT_LEVEL_COLUMN = 0;
  public static final int TOTAL_COLUMN = 1;
  public static final int DROPPED_COLUMN = 2;
  public static final int INGRESS_COLUMN = 3;
  public static final int EGRESS_COLUMN = 4;
  public static final int SECOND_TOTAL_COLUMN = 5;
  public static final int SECOND_DROPPED_COLUMN = 6;
  public static final int SECOND_INGRESS_COLUMN = 7;
  public static final int SECOND_EGRESS_COLUMN = 8;

  public BotnetStatisticsPanel(String paramString)
  {
    super("", "");
    this.interfaceName = paramString;

    // A failure while building is only printed, leaving the panel with whatever components were
    // appended before it.
    try {
      buildLayout();
    } catch (Exception localException) {
      localException.printStackTrace();
    }
  }

  private void buildLayout() throws Exception {
    this.container = new FormBuilder("default:grow", this);
    this.titleLabel.setText("Botnet Traffic Filter threat level statistics");
    this.interfaceLabel.setText("Interface : " + this.interfaceName);

    this.table.setRowPadding(5);

    this.container.append(this.titleLabel);
    this.container.append(this.interfaceLabel);
    this.container.append(this.tableScroll);
    // The button panel from the inherited createButtonPanel is wrapped in a plain JPanel before it
    // is appended.
    this.panel.add(createButtonPanel());
    this.container.append(this.panel);
  }
}
