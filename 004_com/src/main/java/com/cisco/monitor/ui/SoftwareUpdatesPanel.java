/*
 * Shows a three-column table of components with their current version and last update time. On the
 * REFRESH mode, setMode3 rebuilds the table from the "VirusEngineAndPatternUpdates" registry entry
 * and shows the raw time from the "TimeStampTag" parser. Failures while building or refreshing are
 * printed, not thrown.
 */
package com.cisco.monitor.ui;

import com.cisco.monitor.events.ConnectionMonitor;
import com.cisco.monitor.events.NamedRegistry;
import com.cisco.monitor.events.TimeStampParser;
import com.cisco.monitor.events.VirusUpdateInfo;
import com.cisco.monitor.model.ComponentEntry;
import com.cisco.pdm.graph.Labeled;
import com.cisco.pdm.gui.widgets.SimpleWidget;

import java.awt.Label;
import java.awt.Rectangle;
import java.util.Vector;

import symantec.itools.widgets.BorderedPanel;

import tea.set.AwtUtils;

public class SoftwareUpdatesPanel
   extends BorderedPanel
   implements Labeled{
  /**
   * Column indices come from this counter in declaration order, giving 0, 1 and 2. The counter
   * must be declared before them, and their order must match the names given to setHeaders.
   */
  private static int counter = 0;
  public static int componentColumn = counter ++;
  public static int versionColumn = counter++;
  public static int lastUpdateColumn = counter++;

  private SimpleWidget updatesTable = new SimpleWidget();
  Label refreshLabel = new Label();
  Label timeStampLabel = new Label();

  
  public SoftwareUpdatesPanel() {
    // A layout failure is printed, and the panel is kept with whatever was built up to that point.
    try {
      buildLayout();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  private void buildLayout() throws Exception {

      setLayout(null);
      setTitle("Software Updates");

      updatesTable.setBounds(new Rectangle(16, 24, 502, 215));

      refreshLabel.setText("This screen refreshes automatically every 10 secs. Last refreshed ");
      refreshLabel.setBounds(new Rectangle(16, 258, 366, 31));
      timeStampLabel.setText("");
      timeStampLabel.setBounds(new Rectangle(383, 258, 191, 31));
      add(updatesTable);
      getContentPanel().add(refreshLabel);
      getContentPanel().add(timeStampLabel);
      updatesTable.setHeaders(AwtUtils.tokenize("Component, Version, Last Update", ","));
      String[] widths = new String[]{"220", "100", "180"};
      updatesTable.setColumnNames(widths);
      String[] alignments = new String[] {"Left", "Right", "Right"};
      // Component names are left-aligned; version and date are right-aligned.
      updatesTable.setColumnAlignments(alignments);


  }

  /**
   * reload the update table and the time stamp when the refresh mode is set
   */
    public void setMode3(int mode) {
        // Any other mode is ignored.
        if (mode == ConnectionMonitor.REFRESH) {
            try {
                VirusUpdateInfo vui = (VirusUpdateInfo)NamedRegistry.findByName("VirusEngineAndPatternUpdates");
                Vector entries = vui.getEntries();
                // The table is cleared before refilling, so components no longer reported do not
                // linger.
                updatesTable.clear();

                for(int i = 0; i < entries.size(); i++) {
                    ComponentEntry e = (ComponentEntry)entries.get(i);
                    updatesTable.setCell(i, componentColumn, e.getName().trim());
                    updatesTable.setCell(i, versionColumn, e.getCurrentVersion().trim());
                    // An entry of "0" after trimming is shown as "None", e.g. " 0 " becomes
                    // "None"; other dates are shown trimmed.
                    updatesTable.setCell(i, lastUpdateColumn, (e.getLastUpdated().trim().equals("0")  ? "None": e.getLastUpdated().trim()));
                }
                TimeStampParser tsp =  (TimeStampParser)NamedRegistry.findByName("TimeStampTag");


                // The raw timestamp is shown without conversion, unlike status rows in
                // EventsController, which convert it.
                timeStampLabel.setText(tsp.getRawTimestamp());
                }

            catch(Exception e) {
                // A failure here may leave the table cleared or only partly refilled.
                e.printStackTrace();
            }
        }
    }

    /**
     * get the name of this client.
     */
    public String getClientName() {
        return "Software Updates";
    }

}
