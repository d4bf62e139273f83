/*
 * Shows a temperatures section for every model, plus a cooling fan section on KIND_J and KIND_K
 * models, and condenses their state into the inherited summary's status and description. On its
 * first call, refresh obtains the poller from HomeDataService and registers with it; each refresh
 * call looks up metrics in MetricRegistry and hands them to the subpanels. A KIND_THREE status
 * event then runs refreshStatus, which refreshes the subpanels and rebuilds the summary. dispose
 * releases the subpanels and unregisters from the poller.
 */
package com.cisco.pdm.home;

import com.cisco.pdm.monitor2.AcceleratorTemperature;
import com.cisco.pdm.monitor2.ChassisFan;
import com.cisco.pdm.monitor2.ChassisTemperatureMetric;
import com.cisco.pdm.monitor2.HistoryMonitor;
import com.cisco.pdm.monitor2.MetricRegistry;
import com.cisco.pdm.monitor2.ProcessorTemperatureStats;
import com.cisco.pdm.monitor2.TimeWindow;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;

import javax.swing.JComponent;

/**
 * Shows System Health information
 */

public class SystemHealthPanel extends AbstractStatusPanel {

    /**
     * Filled on each refresh from MetricRegistry by name; powerStatus holds the chassis
     * temperature metric.
     */
    HistoryMonitor chassisFanStatus;
    HistoryMonitor processorStatus;
    HistoryMonitor powerStatus;
    HistoryMonitor acceleratorStatus;

    CoolingFanPanel chassisFanPanel;
    HardwareTempPanel temperaturePanel;

    public SystemHealthPanel() {

        super();

        try {
            buildPanels();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * chassisFanPanel stays null except on KIND_J and KIND_K, and every later use checks for that;
     * temperaturePanel is always built.
     */
    void buildPanels() throws Exception {

	temperaturePanel = new HardwareTempPanel(this);

	ExtendedFormBuilder efb = new ExtendedFormBuilder("pref:grow",
	    this, true);

	JComponent title;

	if ((MainFrameController.currentDevice().getModelId() ==
	    Firewall.KIND_J) ||
	    (MainFrameController.currentDevice().getModelId() ==
	    Firewall.KIND_K)) {
	    chassisFanPanel = new CoolingFanPanel(this);
	    title = efb.appendSeparator("Status");
	    efb.append(chassisFanPanel);
	    efb.setCurrentRowSpec(FormSpecs.growPrefRow);
	    efb.nextLine();
	    applyTitleFont(title);
	}

	title = efb.appendSeparator("Temperatures");
	efb.append(temperaturePanel);
	efb.setCurrentRowSpec(FormSpecs.growPrefRow);
	applyTitleFont(title);
    }

    @Override
    public void refresh(Firewall device) {
	// A null poller marks the first refresh, so addClient runs once per registration, after the
	// metrics have been handed to the subpanels.
	boolean firstRefresh = (poller == null);
	if (firstRefresh) {
	    poller = HomeDataService.getInstance(device);
	}

	if (chassisFanPanel != null) {
	    chassisFanStatus = MetricRegistry.
		findMetric(ChassisFan.defaultName);
	    chassisFanPanel.applyResources(chassisFanStatus, null, null, null, 0);
	}

	if (temperaturePanel != null) {
	    processorStatus = MetricRegistry.
		findMetric(ProcessorTemperatureStats.defaultName);
	    powerStatus = MetricRegistry.
		findMetric(ChassisTemperatureMetric.CHASSIS_TEMPERATURE_NAME);
	    acceleratorStatus = MetricRegistry.
		findMetric(AcceleratorTemperature.defaultName);
	    temperaturePanel.setSensors(processorStatus, powerStatus, acceleratorStatus);
	}
	// The summary reads "<Unknown>" until a KIND_THREE event runs refreshStatus.
	summary.handleEntry("<Unknown>", "<Unknown>");
	if (firstRefresh) {
	    poller.addClient(this);
	}
    }

    @Override
    public void onStatusEvent(int updateKind) {
        if (updateKind == TimeWindow.KIND_THREE) {
            refreshStatus();
        }
    }

    /**
     * Missing device, power or processor metrics yield "<Unknown>" without refreshing the
     * subpanels. Otherwise each failed check appends a line and sets "Critical": failed fans plus
     * a hot processor gives two lines under "Critical", and no failures gives "OK" with the full
     * configuration text.
     */
    private void refreshStatus() {
        String summaryDescription;
        String summaryStatus = "OK";

        if (MainFrameController.currentDevice() == null) {
            summary.handleEntry("<Unknown>", "<Unknown>");
            return;
        }

        if ((powerStatus == null) || (processorStatus == null)) {
            summary.handleEntry("<Unknown>", "<Unknown>");
            return;
        }

        if (chassisFanPanel != null) {
            chassisFanPanel.refresh();
        }
        temperaturePanel.refresh();

        summaryDescription = "";
        if ((chassisFanPanel != null) && (chassisFanPanel.isFailed() == true)) {
            summaryDescription += "One or more chassis cooling fans failed \n";
            summaryStatus = "Critical";
        }

        if (temperaturePanel.isProcessorHot() == true) {
            summaryDescription += "Temperature of one or more processors is critical \n";
            summaryStatus = "Critical";
        }

        if (temperaturePanel.isChassisHot() == true) {
            summaryDescription += "Temperature of one or more chassis is critical \n";
            summaryStatus = "Critical";
        }

        if (temperaturePanel.isAcceleratorHot() == true) {
            summaryDescription += "Temperature of one or more Accelerator is critical \n";
            summaryStatus = "Critical";
        }

        if (summaryDescription.equals("")) {
            summaryDescription = "Device is running with full configuration";
        }
        summary.handleEntry(summaryStatus, summaryDescription);
    }

    @Override
    public void dispose() {
	if (chassisFanPanel != null) {
	    chassisFanPanel.release();
	}
	if (temperaturePanel != null) {
	    temperaturePanel.release();
	}
        // Nulling poller makes the next refresh count as the first and register again.
        if (poller != null) {
            poller.removeClient(this);
            poller = null;
        }
    }
}
