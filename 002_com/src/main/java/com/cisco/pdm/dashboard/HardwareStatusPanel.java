/*
 * Builds a dashboard section that shows chassis fan and temperature panels and sums their health
 * into one status line. buildUi always creates the temperature panel, but creates the fan panel
 * only for two device modes. refreshData must run before any poll event: it looks up the named
 * monitors in StatsRegistry, hands them to the panels, resets the status to "<Unknown>" and
 * registers this section with the poller. Each DATA_READY state then calls updateStatus, which
 * refreshes the panels and reads their health checks. release detaches both panels and unregisters
 * from the poller.
 */
package com.cisco.pdm.dashboard;

import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.home.HomeDataService;
import com.cisco.pdm.monitor2.AcceleratorTemperature;
import com.cisco.pdm.monitor2.ChassisFan;
import com.cisco.pdm.monitor2.ChassisTemperatureMetric;
import com.cisco.pdm.metrics.PerfmonBase;
import com.cisco.pdm.metrics.PollStatus;
import com.cisco.pdm.metrics.ProcessorTempStats;
import com.cisco.pdm.metrics.StatsRegistry;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.ui.AsdmMainWindow;

import javax.swing.JComponent;

public class HardwareStatusPanel extends DashboardSection {
   /**
    * Null unless the device mode is MODE_L or MODE_R, so every later use checks it first.
    */
   FanStatusPanel fanPanel;
   TemperaturePanel temperaturePanel;
   PerfmonBase fanMonitor;
   PerfmonBase chassisMonitor;
   PerfmonBase processorMonitor;
   PerfmonBase acceleratorMonitor;

   /**
    * Exceptions from buildUi are only printed, so a failure partway leaves the section partly
    * built.
    */
   public HardwareStatusPanel() {
      try {
         this.buildUi();
      } catch (Exception ex) {
         ex.printStackTrace();
      }

   }

   void buildUi() throws Exception {
      this.temperaturePanel = new TemperaturePanel(this);
      FormBuilder layout = new FormBuilder("pref:grow", this, true);
      // The fan section and its separator are added only for these two modes, so other devices
      // show only temperatures.
      if (AsdmMainWindow.getFirePowerDevice().getDeviceMode() == Firewall.MODE_L || AsdmMainWindow.getFirePowerDevice().getDeviceMode() == Firewall.MODE_R) {
         this.fanPanel = new FanStatusPanel(this);
         JComponent c = layout.appendSeparator("Status");
         layout.append(this.fanPanel);
         layout.addRowSpec(FormAlignment.DEFAULT_ROW);
         layout.nextLine();
         this.registerSeparator(c);
      }

      JComponent c = layout.appendSeparator("Temperatures");
      layout.append(this.temperaturePanel);
      layout.addRowSpec(FormAlignment.DEFAULT_ROW);
      this.registerSeparator(c);
   }

   @Override
   public void refreshData(Firewall device) {
      // The poller is fetched once and then reused. release sets it to null, so the next refresh
      // fetches it again.
      if (poller == null) {
         poller = HomeDataService.getInstance(device);
      }

      if (this.fanPanel != null) {
         this.fanMonitor = StatsRegistry.findByName(ChassisFan.defaultName);
         // Only the first monitor slot is filled; the other slots get null and 0.
         this.fanPanel.setMonitors(this.fanMonitor, null, null, null, 0);
      }

      if (this.temperaturePanel != null) {
         this.chassisMonitor = StatsRegistry.findByName(ChassisTemperatureMetric.CHASSIS_TEMP_NAME);
         this.processorMonitor = StatsRegistry.findByName(ProcessorTempStats.PROCESSOR_TEMP_NAME);
         this.acceleratorMonitor = StatsRegistry.findByName(AcceleratorTemperature.defaultName);
         this.temperaturePanel.setMonitors(this.chassisMonitor, this.processorMonitor, this.acceleratorMonitor);
      }

      // Shows "<Unknown>" until the first DATA_READY event produces a real status.
      statusDisplay.setStatus("<Unknown>", "<Unknown>");
      poller.addListener(this);
   }

   @Override
   public void onStateChanged(int state) {
      // Any other poll state is ignored, so the last status stays on screen.
      if (state == PollStatus.DATA_READY) {
         this.updateStatus();
      }

   }

   private void updateStatus() {
      if (AsdmMainWindow.getFirePowerDevice() == null) {
         statusDisplay.setStatus("<Unknown>", "<Unknown>");
         return;
      }

      // Both the processor and chassis monitors must be found; the fan and accelerator monitors
      // are not checked here.
      if (this.processorMonitor != null && this.chassisMonitor != null) {
         if (this.fanPanel != null) {
            this.fanPanel.update();
         }

         this.temperaturePanel.update();
         // Each failing check adds one line and sets the status to Critical. For example, failed
         // fans plus a hot processor give two lines and "Critical".
         String messages = "";
         String status = "OK";
         if (this.fanPanel != null && !this.fanPanel.isHealthy()) {
            messages = messages + "One or more chassis cooling fans failed \n";
            status = "Critical";
         }

         if (!this.temperaturePanel.isProcessorTemperatureOk()) {
            messages = messages + "Temperature of one or more processors is critical \n";
            status = "Critical";
         }

         if (!this.temperaturePanel.isChassisTemperatureOk()) {
            messages = messages + "Temperature of one or more chassis is critical \n";
            status = "Critical";
         }

         if (!this.temperaturePanel.isAcceleratorTemperatureOk()) {
            messages = messages + "Temperature of one or more Accelerator is critical \n";
            status = "Critical";
         }

         // An empty message means every check passed, so the status stays "OK" with a
         // full-configuration note.
         if (messages.equals("")) {
            messages = "Device is running with full configuration";
         }

         statusDisplay.setStatus(status, messages);
      } else {
         statusDisplay.setStatus("<Unknown>", "<Unknown>");
      }
   }

   @Override
   public void release() {
      if (this.fanPanel != null) {
         this.fanPanel.detach();
      }

      if (this.temperaturePanel != null) {
         this.temperaturePanel.detach();
      }

      // Clearing the poller makes a later refreshData look it up again and register anew.
      if (poller != null) {
         poller.removeListener(this);
         poller = null;
      }

   }
}
