/*
 * Shows the sensor's denied attackers in a seven-column paged table and handles the panel's Clear
 * List and Reset All Hit Counts buttons. onResult fetches the list from the sensor library into
 * entries. doAction then rebuilds the table from that collection and refreshes the button states,
 * so onResult must have run before doAction. Button clicks go to actionPerformed, which calls the
 * sensor library and then passes the event on to the superclass handler.
 */
package com.cisco.idscommon.gui.monitoring;

import com.cisco.dmcommon.gui.widgets.ConfirmDialog;
import com.cisco.dmcommon.gui.widgets.PagedTable;
import com.cisco.idscommon.gui.IDSHost;
import com.cisco.idscommon.gui.SensorCtLib;
import com.cisco.idscommon.gui.panels.BusyCursorWorker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Iterator;

public class DeniedAttackersController extends BusyCursorWorker implements ActionListener
{
  protected static final String PANEL_KEY = "denylist";
  public static final String CLEAR_CONFIRM_MESSAGE = "Are you sure you want to remove all the denied attackers from the list?";

  /**
   * Column indexes follow the order of DeniedAttackersPanel.COLUMN_NAMES, from Attacker IP at 0 to
   * Virtual Sensor at 6.
   */
  public final int COLUMN_0 = 0;
  public final int COLUMN_1 = 1;
  public final int COLUMN_2 = 2;
  public final int COLUMN_3 = 3;
  public final int COLUMN_4 = 4;
  public final int COLUMN_5 = 5;
  public final int COLUMN_6 = 6;

  private DeniedAttackersPanel view;
  /**
   * Stays null until onResult runs, and doAction iterates it without a check.
   */
  private Collection entries = null;

  public DeniedAttackersController()
  {
    // The superclass keeps the new panel as its view, and the cast below gives typed access to its
    // buttons and table.
    super( new DeniedAttackersPanel() );
    view = (DeniedAttackersPanel)super.view;
    view.getClearButton().addActionListener( this );
    view.getResetButton().addActionListener( this );
  }

  public void onResult( Object buildResult ) throws Exception
  {
    // The buildResult argument is not used; the list always comes straight from the sensor
    // library.
    entries = IDSHost.getSensorCTLib().getDeniedAttackers();
  }

  public void doAction()
  {
    // Updates stay suspended while every row is written and resume only after the loop.
    view.getTable().setUpdatesSuspended( true );
    PagedTable table = view.getTable();
    // Clearing first means rows are written from 0, and attackers no longer in the list disappear.
    table.clear();
    int row = 0;
    Iterator iterator = entries.iterator();
    SensorCtLib.DeniedAttacker attacker;
    while ( iterator.hasNext() )
    {
      attacker = (SensorCtLib.DeniedAttacker)iterator.next();
      // Besides the IP text, the first cell also carries the whole attacker object.
      table.setCell( row, COLUMN_0, attacker.getAttackerIp(), attacker );
      table.setCell( row, COLUMN_1, (Object) attacker.getVictimIp() );
      table.setCell( row, COLUMN_2, (Object) attacker.getPort() );
      table.setCell( row, COLUMN_3, (Object) attacker.getProtocol() );
      table.setCell( row, COLUMN_4, (Object) attacker.getPercentage() );
      table.setCell( row, COLUMN_5, (Object) attacker.getHitCount() );
      table.setCell( row, COLUMN_6, (Object) attacker.getVirtualSensor() );
      ++row;
    }
    view.getTable().setUpdatesSuspended( false );
    // Runs after the table is filled, because the panel enables its buttons only when there is at
    // least one row.
    view.updateButtonStates();
  }

  public void confirmClearList() throws Exception
  {
    int answer =
      ConfirmDialog.showLevelMessageWithButtons(
        view,
        "Clear Denied Attackers List",
        CLEAR_CONFIRM_MESSAGE,
        1,
        "Yes",
        "No",
        null,
        null,
        null );

    // Only the OK result clears the list; answering No changes nothing.
    if ( answer == ConfirmDialog.RESULT_OK )
    {
      IDSHost.getSensorCTLib().clearDeniedAttackers();
    }
  }

  public void actionPerformed( ActionEvent actionEvent )
  {
    try
    {
      Object source = actionEvent.getSource();
      SensorCtLib sensorCtLib = IDSHost.getSensorCTLib();
      if ( source == view.getClearButton() )
      {
        confirmClearList();
      }
      else if ( source == view.getResetButton() )
      {
        sensorCtLib.resetHitCounts();
      }
    }
    catch ( Exception e )
    {
      // Failures are only printed, so the superclass handler below still runs.
      e.printStackTrace();
    }
    super.actionPerformed(actionEvent);
  }

  public Object buildRequest()
  {
      return "";
  }
}
