/*
 * Builds the Denied Attackers view: a description area, then a seven-column table whose names,
 * alignments and pixel widths come from three parallel arrays, then the Clear List and Reset All
 * Hit Counts buttons stacked above the refresh button. DeniedAttackersController wires the
 * buttons, fills the table and then calls updateButtonStates.
 */
package com.cisco.idscommon.gui.monitoring;

import com.cisco.dmcommon.gui.refresh.TablePanel;
import com.cisco.dmcommon.gui.widgets.DialogButton;
import com.cisco.idscommon.gui.IDSHost;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;

public class DeniedAttackersPanel extends TablePanel
{
  public static final String TITLE = "Denied Attackers";
  /**
   * Empty text that the monitor tree passes as help when it adds the Denied Attackers node.
   */
  public static String description = "";
  /**
   * All three arrays must hold one entry per column in the same order, seven each.
   */
  public static final String[] COLUMN_NAMES =
  {
    "Attacker IP",
    "Victim IP",
    "Port",
    "Protocol",
    "Percentage",
    "Hit Count",
    "Virtual Sensor"
  };
  public static final String[] COLUMN_ALIGNMENTS =
  {
    "Left",
    "Left",
    "Right",
    "Left",
    "Right",
    "Right",
    "Left"
  };
  public static final String[] COLUMN_WIDTHS =
  {
    "105",
    "105",
    "60",
    "70",
    "80",
    "65",
    "85"
  };

  /**
   * DialogButtons, which the getters below return typed as plain Buttons.
   */
  private DialogButton clearButton = new DialogButton( "Clear List" );
  private DialogButton resetButton = new DialogButton( "Reset All Hit Counts" );

  public DeniedAttackersPanel()
  {
    super( TITLE, "" );
    setTableData( COLUMN_NAMES, COLUMN_ALIGNMENTS, COLUMN_WIDTHS );
    try
    {
      buildLayout();
      // The description from screen setup replaces the text area only when it is non-empty. Any
      // exception from the layout or the lookup is printed, and the panel is left as built so far.
      String panelDescription = IDSHost.getScreenSetup().getPanelDescription( 1, "denylist" );

      if( (panelDescription != null) && (panelDescription.length() > 0) )
         textArea.setText(panelDescription);
    }
    catch ( Exception e )
    {
      e.printStackTrace();
    }
  }

  public void buildLayout() throws Exception
  {
    setLayout( new GridBagLayout() );
    // Row 0 stretches horizontally only. The table in row 1 has the only non-zero vertical weight,
    // so it takes all extra height.
    add( textArea, new GridBagConstraints( 0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets( 5, 10, 0, 10 ), 0, 0 ) );

    add( table, new GridBagConstraints( 0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets( 5, 10, 0, 5 ), 0, 0 ) );

    Panel buttonPanel = new Panel( new BorderLayout( 3, 3 ) );
    buttonPanel.add( clearButton, BorderLayout.NORTH );
    buttonPanel.add( resetButton, BorderLayout.SOUTH );
    // Anchored northeast with no fill, so the buttons keep their preferred size at the right edge.
    add(
      buttonPanel,
      new GridBagConstraints( 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets( 10, 10, 5, 5 ), 0, 0 ) );

    add( getRefreshButton(),
         new GridBagConstraints( 0, 3, 2, 1, 0.0, 0.0, GridBagConstraints.SOUTH, GridBagConstraints.NONE,
                                 new Insets( 5, 10, 0, 10 ), 0, 0 ) );
  }

  public Button getClearButton()
  {
      return clearButton;
  }

  public Button getResetButton()
  {
      return resetButton;
  }

  public void updateButtonStates()
  {
    // One rule covers both buttons: they are enabled only when the table has at least one row, so
    // zero rows disables both.
    boolean areEnabled = (table.rowCount() > 0);
    clearButton.setEnabled(areEnabled);
    resetButton.setEnabled(areEnabled);
  }
}
