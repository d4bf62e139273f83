/*
 * Declares the EEM applet table monitor: a title, a description, a name column and a hit-count
 * column with widths and indices, and a constructor that only places the table pane.
 */
package com.cisco.pdm.monitor;

import com.cisco.toolkit.swing.panels.TableMonitorPanel;

public class EemAppletsPanel extends TableMonitorPanel {

  private static String DESCRIPTION = "Each row represents one EEM Applet and the Hit Count value.";
  
  public static final int[] COLUMN_WIDTHS = new int[] {15, 15};

  public static final int NAME_COLUMN = 0;
  public static final int HIT_COUNT_COLUMN = 1;
  
  public static final String TITLE = "EEM Applets";
  
  
  public String[] columnNames =
      new String[] {"Applet Name", "Hit Count"};


  public EemAppletsPanel() {
    super(TITLE, DESCRIPTION);
    tablePane.setBounds(32, 70, 545, 350);
  }

}
