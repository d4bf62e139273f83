/*
 * Lays out SigDetailsDialog: an optional header from the setup, a scroll pane that holds the
 * parameter grid, a legend, and an OK/Cancel/Help row. The grid starts out null; on each load the
 * dialog puts a new ParamGrid into contentPanel and later removes it again, and the dialog listens
 * to the buttons in dialogButtons.
 */
package com.cisco.idscommon.gui.config.dialogs;

import com.cisco.dmcommon.gui.GuiConstants;
import com.cisco.idscommon.data.setup.IDMSetup;
import com.cisco.idscommon.gui.components.ConfigurableBean;
import com.cisco.idscommon.gui.components.MinSizeButton;
import com.cisco.idscommon.gui.components.SizedLabel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;

import tea.set.ScrollPane2;

public class SigDetailsPanel extends Panel {
  /**
   * Stays null until the dialog's load creates the grid.
   */
  ParamGrid detailsView = null;

  ScrollPane2 contentPanel = new ScrollPane2();

  MinSizeButton okButton = new MinSizeButton("OK", new Dimension(100, 26));

  MinSizeButton cancelButton = new MinSizeButton("Cancel", new Dimension(100, 26));

  MinSizeButton helpButton = new MinSizeButton("Help", new Dimension(100, 26));

  MinSizeButton[] dialogButtons = {okButton, cancelButton, helpButton};

  protected SigDetailsDialog owner = null;

  public SigDetailsPanel(SigDetailsDialog owner) {
    super(new GridBagLayout());
    this.owner = owner;
    try {
      buildLayout();
    } catch (Exception e) {
      // Errors while building are only printed.
      e.printStackTrace();
    }
  }

  private void buildLayout() {
    int row = 0;
    // Reads the setup through the owner, whose host must already be set.
    IDMSetup setup = owner.getSetup();
    String header =
        setup.getDialogDescription(0, SigDetailsDialog.DIALOG_KEY);

    if (header != null && header.length() > 0) {
      add(new SizedLabel(header, 580, GuiConstants.DIALOG_FONT), new GridBagConstraints(0, 0, 2, 1,
          1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0,
              10), 0, 0));
      // A header takes row 0 and moves the later rows down by one.
      ++row;
    }

    // table
    contentPanel.setLayout(new BorderLayout(0, 0));
    ConfigurableBean panel = new ConfigurableBean();

    panel.add(contentPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
        GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    // Only the grid row grows vertically; the legend and the buttons keep their preferred height.
    add(panel, new GridBagConstraints(0, row, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
        GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
    ++row;

    // legend panel
    add(new ParamLegendPanel(), new GridBagConstraints(0, row, 1, 1, 1.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
    ++row;

    // buttons
    Panel buttons = new Panel(new FlowLayout(FlowLayout.CENTER, 10, 10));

    buttons.add(okButton);
    buttons.add(cancelButton);
    buttons.add(helpButton);
    // The buttons are anchored to the bottom and keep their preferred size.
    add(buttons, new GridBagConstraints(0, row, 1, 1, 1.0, 0, GridBagConstraints.SOUTH,
        GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
  }
}
