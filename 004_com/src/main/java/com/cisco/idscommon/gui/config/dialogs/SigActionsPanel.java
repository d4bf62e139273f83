/*
 * Builds the layout for SigActionsDialog: an optional header text taken from the setup, the
 * scrolling table with Select All and Select None stacked beside it, and an OK/Cancel/Help row
 * beneath. The buttons and the table are package-visible so the dialog can register itself on them
 * and fill the table.
 */
package com.cisco.idscommon.gui.config.dialogs;

import com.cisco.dmcommon.gui.GuiConstants;
import com.cisco.idscommon.data.setup.IDMSetup;
import com.cisco.idscommon.gui.components.ConfigurableBean;
import com.cisco.idscommon.gui.components.HeaderGrid;
import com.cisco.idscommon.gui.components.MinSizeButton;
import com.cisco.idscommon.gui.components.SizedLabel;
import com.cisco.idscommon.gui.components.VerticalButtonPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;

import tea.set.ScrollPane2;

public class SigActionsPanel extends Panel {
  MinSizeButton selectAllButton = new MinSizeButton("Select All", new Dimension(90, 26));

  MinSizeButton selectNoneButton = new MinSizeButton("Select None", new Dimension(90, 26));

  MinSizeButton okButton = new MinSizeButton("OK", new Dimension(100, 26));

  MinSizeButton cancelButton = new MinSizeButton("Cancel", new Dimension(100, 26));

  MinSizeButton helpButton = new MinSizeButton("Help", new Dimension(100, 26));

  /**
   * The dialog loops over these two arrays to attach its listener, so a new button must be listed
   * here to reach actionPerformed.
   */
  MinSizeButton[] dialogButtons = { okButton, cancelButton, helpButton };

  MinSizeButton[] selectButtons = { selectAllButton, selectNoneButton };

  HeaderGrid table = new HeaderGrid();

  protected SigActionsDialog owner = null;

  public SigActionsPanel(SigActionsDialog owner) {
    super(new GridBagLayout());
    this.owner = owner;
    try {
      buildLayout();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void buildLayout() {
    int row = 0;
    // This needs the owner's host to be set already, since getSetup reads it.
    IDMSetup setup = owner.getSetup();
    String header = setup.getDialogDescription(0,
        SigActionsDialog.DIALOG_KEY);

    if (header != null && header.length() > 0) {
      add(new SizedLabel(header, 450, GuiConstants.DIALOG_FONT), new GridBagConstraints(0, 0, 2, 1,
          1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0,
              10), 0, 0));
      // When a header is present it takes row 0, pushing the table and the button rows down by
      // one.
      ++row;
    }

    ConfigurableBean panel = new ConfigurableBean();

    panel.setLayout(new BorderLayout());

    ScrollPane2 scroll = new ScrollPane2();

    scroll.add(table);
    panel.add(scroll);
    // The table column takes all the extra space (weights 1.0), while the button column keeps its
    // preferred size and is anchored to the top.
    add(panel, new GridBagConstraints(0, row, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
        GridBagConstraints.BOTH, new Insets(10, 10, 5, 5), 0, 0));
    add(new VerticalButtonPanel(selectButtons), new GridBagConstraints(1, row, 1, 1, 0.0, 0.0,
        GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(10, 5, 5, 10), 0, 0));
    ++row;

    Panel buttons = new Panel(new FlowLayout(FlowLayout.CENTER, 10, 10));

    buttons.add(okButton);
    buttons.add(cancelButton);
    buttons.add(helpButton);
    // The bottom button row spans both columns.
    add(buttons, new GridBagConstraints(0, row, 2, 1, 1.0, 0, GridBagConstraints.CENTER,
        GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));
  }
}
