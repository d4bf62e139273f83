/*
 * Assembles a scrollable dashboard of collapsible sections: user sessions on top, component status
 * beside critical events, and CA certificates paired with identity certificates. The constructor
 * creates the child panels, giving both certificate panels one shared TabPage and the controller's
 * config model. startLoading obtains the device poller and home data service once, then starts the
 * session and event panels. stopLoading releases both services and clears the event table, the
 * status table and the CA panel. reloadAll refreshes the event, status and certificate panels for
 * a device, and onConnectionEvent turns connection events into status messages.
 */
package com.cisco.pdm.b.i.firewall;

import com.cisco.pdm.home.HomeDataService;
import com.cisco.pdm.home.HomeSyslogPanel;
import com.cisco.pdm.monitor.VpnSessionSummaryPanel;
import com.cisco.pdm.monitor2.Poller;
import com.cisco.pdm.monitor2.TimeWindow;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.timezone.BrowserCallback;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.widgets.CollapsibleSection;
import com.cisco.timezone.UiUtil;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class FirewallDashboardPanel extends JPanel implements BrowserCallback {
  VpnSessionSummaryPanel sessionsPanel;
  HomeSyslogPanel eventsPanel;
  VpnStatusPanel componentsPanel;
  CaCertificatePanel caController;
  IdentityCertificateCtrl identityController;
  protected TabPage dataModel;
  protected ManagerApplet sharedContext;

  private Poller deviceSession = null;
  private HomeDataService monitor = null;

  public FirewallDashboardPanel() {

    dataModel = new TabPage();
    // The flag is static, so setting it here affects the controller as a whole, not only this
    // panel.
    MainFrameController.exitWithoutSave = true;
    MainFrameController selectedDevice = MainFrameController.getInstance2();

    sharedContext = selectedDevice.getConfigModel();

    sessionsPanel = new VpnSessionSummaryPanel();
    eventsPanel = new HomeSyslogPanel();
    componentsPanel = new VpnStatusPanel();
    caController = new CaCertificatePanel(dataModel, sharedContext);
    identityController = new IdentityCertificateCtrl(dataModel, sharedContext);

    // A layout failure is printed and not rethrown, so the panel is still constructed, possibly
    // with only part of its layout.
    try {
      buildLayout();
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    UiUtil.makeAccessible(this);
  }


  public void startLoading(Firewall newDevice) {

    // Both services are created only while null, so repeated startLoading calls reuse them until
    // stopLoading resets them.
    if (deviceSession == null) {
      deviceSession = Poller
          .getInstance(newDevice.getDatabase());
    }

    if (monitor == null) {
      monitor = HomeDataService.getInstance(newDevice);
    }

    sessionsPanel.start();
    eventsPanel.onDeviceChanged(newDevice);
  }

  public void stopLoading() {
    if (deviceSession != null) {
      deviceSession = null;
    }

    if (monitor != null) {
      // The service is disposed and its shared instance cleared before the reference is dropped,
      // so getInstance is called again on the next startLoading.
      monitor.dispose();
      monitor.clearInstance();
      monitor = null;
    }

    eventsPanel.clearTable();
    componentsPanel.refresh();
    caController.onRefresh();
  }

  public void reloadAll(Firewall newDevice) {
    eventsPanel.updateFromDevice(newDevice);
    componentsPanel.update(newDevice);
    // reloadWithWait always shows the retrieving dialog, even when the registry is in bulk mode,
    // which is where it differs from onOpen.
    caController.reloadWithWait();
    identityController.reload();
  }

  public void onLoadComplete() {
  }

  /**
   * Synchronized, so events arriving on different threads are handled one at a time for this
   * panel.
   */
  public synchronized void onConnectionEvent(int eventKind) {

    // Any of the three lost-connection kinds shows the message and returns at once. KIND_FIVE
    // shows a wait message, and KIND_FOURTEEN clears the message and calls onLoadComplete.
    // KIND_THREE, KIND_FIFTEEN and any other kind change nothing.
    if (eventKind == TimeWindow.KIND_EIGHT || eventKind == TimeWindow.KIND_SIX || eventKind == TimeWindow.KIND_SEVEN) {
      showMessage("Lost connection to Firewall.");
      return;
    } else if (eventKind == TimeWindow.KIND_FIVE) {
      showMessage("Please wait...");
    } else if (eventKind == TimeWindow.KIND_THREE) {
    } else if (eventKind == TimeWindow.KIND_FOURTEEN) {
      showMessage(null);
      onLoadComplete();
    } else if (eventKind == TimeWindow.KIND_FIFTEEN) {
    }
  }

  private void showMessage(String message) {
  }

  private void buildLayout() throws Exception {
    CollapsibleSection sessionsSection = new CollapsibleSection("User Sessions");
    sessionsSection.setContentPane(sessionsPanel.getDialog());
    ExtendedFormBuilder builder = new ExtendedFormBuilder("pref:grow", true);
    builder.appendLine(sessionsSection);


    CollapsibleSection eventsSection = new CollapsibleSection("Critical Events");
    eventsSection.setContentPane(eventsPanel);

    CollapsibleSection componentsSection = new CollapsibleSection("Component & Status");
    componentsSection.setContentPane(componentsPanel);

    CollapsibleSection CacertificatesSection = new CollapsibleSection("CA Certificates");
    CacertificatesSection.setContentPane(caController.caCertificatesPanel);

    CollapsibleSection identityCertificatesSection = new CollapsibleSection("Identity Certificates");
    identityCertificatesSection.setContentPane(identityController.certTable);


    // Each inner builder has a preferred column, a gap and a growing column, so the second section
    // of each pair takes the extra width.
    ExtendedFormBuilder builder1 = new ExtendedFormBuilder("pref, rgap, pref:grow");
    builder1.append(componentsSection, eventsSection);
    builder1.setCurrentRowSpec(FormSpecs.prefRow);

    ExtendedFormBuilder builder2 = new ExtendedFormBuilder("pref, rgap, pref:grow");
    builder2.appendLinePair(CacertificatesSection, identityCertificatesSection);

    builder.appendLine(builder1.getPanel());
    builder.appendLine(builder2.getPanel());

    setLayout(new BorderLayout());
    // Horizontal scrolling is turned off, so the sections are fitted to the viewport width and
    // only a vertical scroll bar can appear.
    add(new JScrollPane(builder.getPanel(), JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
        JScrollPane.HORIZONTAL_SCROLLBAR_NEVER));
  }


  /**
   * The BrowserCallback methods have no effect here: the path is always empty, and showLocation
   * and refresh do nothing.
   */
  @Override
  public String getCurrentPath() {
    return "";
  }

  @Override
  public void showLocation(String pageKey) {
  }

  @Override
  public void refresh() {
  }


}
