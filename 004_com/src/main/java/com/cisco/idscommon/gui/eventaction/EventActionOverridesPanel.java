/*
 * Builds a fixed layout for event action overrides: a description label from the screen setup, a
 * checkbox that starts checked, a three-column table in a scroll pane, and a column of six buttons
 * beside it. The table, buttons and checkbox are package-private fields, so other classes in the
 * package can reach them.
 */
package com.cisco.idscommon.gui.eventaction;

import com.cisco.dmcommon.gui.GuiConstants;
import com.cisco.idscommon.gui.IDSHost;
import com.cisco.idscommon.gui.components.ConfigurableBean;
import com.cisco.idscommon.gui.components.HeaderGrid;
import com.cisco.idscommon.gui.components.MinSizeButton;
import com.cisco.idscommon.gui.components.SizedLabel;
import com.cisco.idscommon.gui.components.VerticalButtonPanel;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;

import tea.set.ScrollPane2;

public class EventActionOverridesPanel extends Panel {
  /**
   * Headers and widths pair by index, and the COL_ constants give the same indexes.
   */
  public static final String[] COLUMN_NAMES = {
    "Event Action", "Enabled", "Risk Rating",
  };
  public static final int[]   COLUMN_WIDTHS = {
    200, 150, 100
                            };

  public static final int     COL_ACTION    = 0;
  public static final int     COL_ENABLED   = 1;
  public static final int     COL_RISK      = 2;

  HeaderGrid                  table         = new HeaderGrid();
  MinSizeButton               selectAllButton = new MinSizeButton("Select All");
  MinSizeButton               enableButton  = new MinSizeButton("Enable");
  MinSizeButton               disableButton = new MinSizeButton("Disable");
  MinSizeButton addButton      = new MinSizeButton("Add");
  MinSizeButton editButton      = new MinSizeButton("Edit");
  MinSizeButton deleteButton      = new MinSizeButton("Delete");

  MinSizeButton[] buttons       = {
    selectAllButton, addButton, editButton, enableButton,
    disableButton, deleteButton
                                };

  Checkbox                    overridesCheckbox  = new Checkbox("Use Event Action Overrides", true);

  public EventActionOverridesPanel() {
    super(new GridBagLayout());

    // A layout failure is only printed, so the panel is still created, possibly only partly
    // filled.
    try {
      buildLayout();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void buildLayout() throws Exception {
    // The description text is looked up from the screen setup under this panel's screen name.
    String description = IDSHost.getScreenSetup().getPanelDescription(0,
        "sigEventActionOverrides");

    // Row 0 spans both columns; the table and the buttons share row 2, where only the table takes
    // extra width and height.
    this.add(new SizedLabel(description, 580, GuiConstants.DIALOG_FONT), new GridBagConstraints(0,
        0, 2, 1, 1.0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
        new Insets(5, 10, 0, 10), 0,
        0));
    this.add(overridesCheckbox, new GridBagConstraints(0, 1, 1, 1, 1.0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 10), 0, 0));


    table.setHeaders(COLUMN_NAMES);
    table.setColWidth(COLUMN_WIDTHS);

    ConfigurableBean pan = new ConfigurableBean();
    // A failure to set the mode is ignored, so the table is still added.
    try{
      pan.setMode(6);
    }catch(Exception e){}

    pan.setLayout(new BorderLayout());

    ScrollPane2 scroll = new ScrollPane2();
    scroll.add(table);

    pan.add(scroll);

    this.add(pan, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 10, 5, 5), 0, 0));

    this.add(new VerticalButtonPanel(buttons), new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(5, 5, 5, 10), 0, 0));
  }
}
