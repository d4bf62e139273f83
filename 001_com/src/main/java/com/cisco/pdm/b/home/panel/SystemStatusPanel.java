/*
 * Shows per-core CPU usage in a CoreUsagePanel and swaps in status messages as connection events
 * arrive. attach gets the shared HomeDataService for the configuration, binds the view to the
 * registered CPU cores metric and subscribes this panel; detach releases the view and unsubscribes
 * it. Between the two, events reach onStatusEvent, which either refreshes the view or shows a
 * message.
 */
package com.cisco.pdm.b.home.panel;

import com.cisco.pdm.monitor2.CpuCoresMonitor;
import com.cisco.pdm.monitor2.HistoryMonitor;
import com.cisco.pdm.monitor2.MetricRegistry;
import com.cisco.pdm.monitor2.Poller;
import com.cisco.pdm.monitor2.TimeWindow;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.ui.UiConstants;
import com.cisco.pdm.home.CoreUsagePanel;
import com.cisco.pdm.home.HomeDataService;
import com.cisco.pdm.home.StatusListener;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class SystemStatusPanel extends JPanel implements StatusListener {
   private CoreUsagePanel statusView;
   private HomeDataService statusProvider;

   public SystemStatusPanel() {
      this.statusView = new CoreUsagePanel();

      try {
         this.initUi();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   protected void initUi() throws Exception {
      this.setPreferredSize(UiConstants.BUTTON_SIZE);
      this.setLayout(new BorderLayout());
      this.add(this.statusView, "Center");
   }

   public void attach(Firewall config) {
      // The service is fetched only once, so later attach calls reuse it even for another
      // configuration until detach clears it.
      if (this.statusProvider == null) {
         this.statusProvider = HomeDataService.getInstance(config);
      }

      HistoryMonitor metric = MetricRegistry.findMetric(CpuCoresMonitor.CPU_NAME);
      this.statusView.bindResource(metric);
      // addClient runs on every attach, so each attach needs a matching detach.
      this.statusProvider.addClient(this);
   }

   @Override
   public void onStatusEvent(int event) {
      if (event == TimeWindow.KIND_THREE) {
         this.showContent();
      } else if (event == Poller.KIND_EIGHT || event == Poller.KIND_SIX) {
         this.showMessage("Lost connection to Firewall.");
      } else if (event == Poller.KIND_FIVE) {
         this.showMessage("Please wait...");
      } else if (event == Poller.KIND_FOURTEEN) {
         this.showMessage("");
      }

   }

   private void showMessage(String text) {
      if (this.statusView != null) {
         this.statusView.showMessage(text);
      }

   }

   private void showContent() {
      this.statusView.refresh();
   }

   /**
    * The provider is cleared so that a later attach fetches the service again.
    */
   public void detach() {
      if (this.statusView != null) {
         this.statusView.release();
      }

      if (this.statusProvider != null) {
         this.statusProvider.removeClient(this);
         this.statusProvider = null;
      }

   }
}
