/*
 * Shows scheduled update settings in an UpdatesPanel and keeps them current. The constructor
 * points the panel's configure button at a page URL built from the support base URL. loadSchedule
 * copies the "ScheduledUpdate" registry entry's status, frequency and per-component name and
 * status into the panel. It runs on prepare and whenever setMode3 receives MODE_SCHEDULE, and
 * onEnter hides both dialog buttons.
 */
package com.cisco.csc.setup;

import com.cisco.monitor.events.ConnectionMonitor;
import com.cisco.monitor.events.NamedRegistry;
import com.cisco.monitor.model.ComponentEntry;
import com.cisco.monitor.model.ScheduledUpdateInfo;
import com.cisco.pdm.gui.SsmSupport;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.graph.Labeled;

import java.awt.Panel;
import java.net.URL;
import java.util.Vector;


public class ScheduledUpdatePanel extends ChangeApplier implements Labeled {

  private UpdatesPanel contentPanel = null;
  private String updateUrl = "";
  public ScheduledUpdatePanel(BasePanel2 urlHost) {
    super(urlHost);
    this.contentPanel = new UpdatesPanel();
    ConnectionMonitor.getDefault().matches(this);
    try {
      // With a base URL B, the button target becomes B +
      // "alternateEntry.jsp?param1=update&param2=scheduled"; B is used as given, with no separator
      // added.
      String xmlUrl = SsmSupport.getInstance().getBaseUrl() + "alternateEntry.jsp";

      String base = xmlUrl + "?";

      updateUrl = base + "param1=update&param2=scheduled";
      contentPanel.configureButton.setUrl(new URL(updateUrl));
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public Panel getView() {
    return this.contentPanel;
  }

  public void prepare() {
    loadSchedule();
  }

  public void reset() {
  }

  public boolean isBusy() {
    return true;
  }

  public void setMode3(int newMode) {
    if (newMode == ConnectionMonitor.MODE_SCHEDULE)
      loadSchedule();
  }

  public String getClientName() {
    return "Email Configuruation Panel";
  }

  public void onEnter() {
    getPrimaryButton().setVisible(false);
    getSecondaryButton().setVisible(false);
  }

  private void loadSchedule() {
      try {
          // An entry of another type fails the cast, and a missing entry gives null and then a
          // NullPointerException on the next line; both are caught below.
          ScheduledUpdateInfo info = (ScheduledUpdateInfo)NamedRegistry.findByName("ScheduledUpdate");

          this.contentPanel.titleLabel.setText(info.getGlobalStatus().trim());
          this.contentPanel.frequencyValue.setText(info.getFrequency().trim());
          Vector values = info.getComponents();

          // The table is cleared only after title and frequency are set, then refilled row by row.
          // If an entry fails midway, the rows before it stay and the rest stay empty.
          this.contentPanel.scheduleTable.clear();
          for (int row = 0; row < values.size(); row++) {
              ComponentEntry entry = (ComponentEntry)values.get(row);
              // Each component fills one row, with its name in the LEFT column and its status in
              // CENTER, both trimmed.
              this.contentPanel.scheduleTable.setCell(row, UpdatesPanel.LEFT, (Object) entry.getName().trim());
              this.contentPanel.scheduleTable.setCell(row, UpdatesPanel.CENTER, (Object) entry.getStatus().trim());
          }

      }
      catch (Exception ex) {
          ex.printStackTrace();
      }
  }

}
