/*
 * Shows device hardware health in two sections, Status (power and fans) and Temperatures. refresh
 * sorts the current device's model id into three groups plus a default group. For that group it
 * looks up metric sources by name in MetricRegistry, hands them to the two sub-panels, and
 * registers this panel with the HomeDataService poller. On each tick of the matching timer,
 * updateStatus checks that the group's required sources exist, refreshes both sub-panels, and
 * sends the summary handler an OK or Critical indication together with one message per failed
 * check. dispose releases the sub-panels' sources and unregisters from the poller.
 */
package com.cisco.pdm.home;

import com.cisco.pdm.monitor2.ChassisFan;
import com.cisco.pdm.monitor2.ChassisTemperatureMetric;
import com.cisco.pdm.monitor2.CoolingFanMetric;
import com.cisco.pdm.monitor2.FanModuleMetric;
import com.cisco.pdm.monitor2.HistoryMonitor;
import com.cisco.pdm.monitor2.MetricRegistry;
import com.cisco.pdm.monitor2.PowerInputStats;
import com.cisco.pdm.monitor2.PowerSupplyFan;
import com.cisco.pdm.monitor2.PowerSupplyMetric;
import com.cisco.pdm.monitor2.PowerSupplyTemperatureMetric;
import com.cisco.pdm.monitor2.ProcessorTemperatureStats;
import com.cisco.pdm.monitor2.TimeWindow;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;

import javax.swing.JComponent;

public class ChassisStatusPanel extends AbstractStatusPanel {

    PowerFanPanel statusPanel;
    TemperaturePanel temperaturePanel;

    /**
     *  Graph sources looked up from the metric registry, feeding the
     *  status and temperature panels.
     */
    HistoryMonitor cpuGraph;
    /**
     * A source stays null when the model's branch does not look it up or the registry returns
     * nothing for it. A later refresh overwrites only the fields its own branch assigns.
     */
    HistoryMonitor inputPowerGraph;
    HistoryMonitor fanGraph;
    HistoryMonitor cpuFanGraph;
    HistoryMonitor fanStatusGraph;
    HistoryMonitor psuGraph;
    HistoryMonitor processorTempGraph;
    HistoryMonitor chassisTempGraph;
    HistoryMonitor psuTempGraph;

    /**
     * An exception from buildLayout is only printed, which can leave the panel partly built.
     */
    public ChassisStatusPanel() {
        super();
        try {
            buildLayout();
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     *  Common initialization routine, used by all constructors.  Perform the
     *  granunlar layout here, rather than in <code> refresh ()</code>.
     */
    void buildLayout() throws Exception {
        // Both sub-panels receive this panel, which is both the GraphFactory and the
        // StatusListener.
        statusPanel = new PowerFanPanel(this);
        temperaturePanel = new TemperaturePanel(this);

        // Builds a single growing column into this panel, with each separator row followed by its
        // sub-panel.
        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref:grow",this,true);
        JComponent statusLabel = builder.appendSeparator("Status");
        builder.append(statusPanel);
        // The grow rows let each sub-panel take extra vertical space.
        builder.setCurrentRowSpec(FormSpecs.growPrefRow);
        builder.nextLine();

        JComponent temperatureLabel = builder.appendSeparator("Temperatures");
        builder.append(temperaturePanel);
        builder.setCurrentRowSpec(FormSpecs.growPrefRow);
        // Bolds the first child of each separator, its title.
        applyTitleFont(statusLabel);
        applyTitleFont(temperatureLabel);
    }

    /**
    *  Populate the panel with the initial data from the selected
    *  security appliance.
    */
    @Override
    public void refresh(Firewall devInfo) {
        boolean isModelA = false;
        boolean isModelB = false;
        boolean isModelC = false;

        // Use different strip charts, depending on model
        int    modelId = MainFrameController.currentDevice().getModelId();

        // The model comes from the current device, not from devInfo, which is used only to find
        // the poller. The checks run in the order group A, then C, then B, so the first matching
        // group wins.
        isModelA = (modelId == Firewall.KIND_F);
        isModelC = ((modelId == Firewall.KIND_C || modelId == Firewall.midModelIdC || modelId == Firewall.KIND_D));
        isModelB = (modelId == Firewall.midModelIdD || modelId == Firewall.midModelIdE);


        // First, link to the polling engine
        if (poller == null) {
            // Fetched once and kept until dispose clears it.
            poller = HomeDataService.getInstance(devInfo);
        }

        // Attach the status panel to the metric sources for this model.
        if (statusPanel != null) {
            if (isModelA) {
                cpuGraph = MetricRegistry.findMetric(PowerSupplyMetric.POWER_SUPPLY_NAME);
                cpuFanGraph = MetricRegistry.findMetric(CoolingFanMetric.COOLING_FAN_NAME); // Processor cooling fan
                statusPanel.initPowerAndProcessorFans(cpuGraph, cpuFanGraph);
            } else if(isModelC) {
                fanStatusGraph = MetricRegistry.findMetric(ChassisFan.defaultName);
                // Group C has only a chassis fan source; the other slots are null.
                statusPanel.initStatusSources(fanStatusGraph, null, null, null, 0);
            } else if (isModelB) {
                cpuGraph = MetricRegistry.findMetric(PowerSupplyMetric.POWER_SUPPLY_NAME); // PS status
                psuGraph = MetricRegistry.findMetric(PowerSupplyFan.defaultName);
                inputPowerGraph = MetricRegistry.findMetric(PowerInputStats.POWER_INPUT_GROUP);
                fanStatusGraph = MetricRegistry.findMetric(ChassisFan.defaultName);
                // Group B supplies power supply status, power supply fan, power input and chassis
                // fan sources.
                statusPanel.initStatusSources(cpuGraph, psuGraph, inputPowerGraph, fanStatusGraph, 3);

            } else {
                cpuGraph = MetricRegistry.findMetric(PowerSupplyMetric.POWER_SUPPLY_NAME); // PS status
                fanGraph = MetricRegistry.findMetric(FanModuleMetric.FAN_MODULE_NAME);   // Fan module status
                psuGraph = MetricRegistry.findMetric(PowerSupplyFan.defaultName);
                statusPanel.initPowerAndFanModule(cpuGraph, fanGraph, psuGraph);
            }
        }

        // Likewise, attach the temperature panel to its metric sources.
        if (temperaturePanel != null) {
            // Groups A and C use two temperature sources; every other model also gets a power
            // supply temperature source.
            if (isModelA || isModelC) {
                processorTempGraph = MetricRegistry.findMetric(ChassisTemperatureMetric.CHASSIS_TEMPERATURE_NAME);
                chassisTempGraph = MetricRegistry.findMetric(ProcessorTemperatureStats.defaultName);
                temperaturePanel.attachDevices(processorTempGraph,chassisTempGraph);
            } else {
                processorTempGraph = MetricRegistry.findMetric(ChassisTemperatureMetric.CHASSIS_TEMPERATURE_NAME);
                chassisTempGraph = MetricRegistry.findMetric(ProcessorTemperatureStats.defaultName);
                psuTempGraph = MetricRegistry.findMetric(PowerSupplyTemperatureMetric.POWER_SUPPLY_TEMP_NAME);
                temperaturePanel.attachDevicesWithPsu(processorTempGraph,chassisTempGraph,psuTempGraph);
            }
        }

        // Assign the summary status message, pending receipt of the initial values from the GraphData objs.
        summary.handleEntry(UNKNOWN_TEXT, UNKNOWN_TEXT);
        // Removing before adding keeps a repeated refresh from adding this panel a second time.
        poller.removeClient(this);
        poller.addClient(this);
    }

    /**
    *  Hook for the polling engine.  Updates the status on ticks of the
    *  matching timer.
    */
    @Override
    public void onStatusEvent(int timerFreq) {
        // Ticks from any other timer frequency are ignored.
        if (timerFreq == TimeWindow.KIND_THREE) {
            updateStatus();
        }
    }

    private void updateStatus() {
        String    messages = "";
        String    indication = STATUS_OK;

        boolean isModelA = false;
        boolean isModelB = false;
        boolean isModelC = false;

        // Use different strip charts, depending on model
        if (MainFrameController.currentDevice() == null) {
            // Reports Unknown when no device is current, for example between devices.
            summary.handleEntry(UNKNOWN_TEXT, UNKNOWN_TEXT);
            return;
        }
        // The model group is worked out again on each tick, by the same rules as refresh.
        int modelId = MainFrameController.currentDevice().getModelId();
        isModelA = (modelId == Firewall.KIND_F);
        isModelC = ((modelId == Firewall.KIND_C || modelId == Firewall.midModelIdC || modelId == Firewall.KIND_D));
        isModelB = (modelId == Firewall.midModelIdD || modelId == Firewall.midModelIdE);


        // Each group requires exactly the sources its refresh branches assign. For example, group
        // C needs only fanStatusGraph and the two temperature sources, while group B also needs
        // psuTempGraph, which it gets from the non-A/C temperature branch.
        if (isModelA) {
            // Ensure necessary metrics are found. Report "Unknown" if not.
            if (cpuGraph  == null || cpuFanGraph  == null || processorTempGraph == null || chassisTempGraph == null) {
                summary.handleEntry(UNKNOWN_TEXT, UNKNOWN_TEXT);
                return;
            }
        } else if(isModelC) {
            if (fanStatusGraph == null || processorTempGraph == null || chassisTempGraph == null) {
                summary.handleEntry(UNKNOWN_TEXT, UNKNOWN_TEXT);
                return;
            }
        } else if (isModelB) {
            if (cpuGraph == null || psuGraph == null || inputPowerGraph == null || fanStatusGraph == null  ||
                psuTempGraph == null || chassisTempGraph == null || processorTempGraph == null ) {
                summary.handleEntry(UNKNOWN_TEXT, UNKNOWN_TEXT);
                return;
            }
        } else {
            if (cpuGraph == null || fanGraph == null || psuGraph == null || processorTempGraph == null || chassisTempGraph == null || psuTempGraph == null) {
                summary.handleEntry(UNKNOWN_TEXT, UNKNOWN_TEXT);
                return;
            }
        }

        // Refresh all of the display components, given the new data.
        statusPanel.updateDisplay();
        temperaturePanel.refresh();

        // Collect a message for every failed condition; all must pass to report OK.
        // First, handle Power supplies
        if (!isModelC && !statusPanel.isPowerSupplyOk()) {
            messages += "One or more power supplies failed \n";
            indication = STATUS_CRITICAL;
        }

        if (isModelA) {
            if (!statusPanel.isProcessorFanOk()) {
                messages += "One or more processor cooling fans failed \n";
                indication = STATUS_CRITICAL;
            }
        } else if(isModelC || isModelB) {
            if (!statusPanel.isChassisFanOk()) {
                messages += "One or more chassis cooling fans failed \n";
                indication = STATUS_CRITICAL;
            }
            if (!statusPanel.isPowerInputOk()) {
                messages += "Power input on one or more power supplies failed \n";
                indication = STATUS_CRITICAL;
            }
        } else {
            if (!statusPanel.isFanModuleOk()) {
                messages += "The fan module failed \n";
                indication = STATUS_CRITICAL;
            }
            if (!statusPanel.isPsuFanOk()) {
                messages += "One or more power supply/fan module cooling fans failed \n";
                indication = STATUS_CRITICAL;
            }
            // The default group also adds the power supply temperature message when isPsuAlarm
            // returns false.
            if (!temperaturePanel.isPsuAlarm()) {
                messages += "Temperature of one or more power supplies or a fan module is critical \n";
                indication = STATUS_CRITICAL;
            }
        }
        // The processor and chassis temperature messages apply to every model and are added when
        // their methods return false.
        if (!temperaturePanel.isProcessorAlarm()) {
            messages += "Temperature of one or more processors is critical \n";
            indication = STATUS_CRITICAL;
        }
        if (!temperaturePanel.isChassisAlarm()) {
            messages += "Temperature of one or more chassis is critical \n";
            indication = STATUS_CRITICAL;
        }

        // If no check added a message, the indication stays OK and a full-configuration message is
        // shown.
        if (messages.equals("")) {
            messages = "Device is running with full configuration";
        }
        summary.handleEntry(indication, messages);
    }

    /**
     * Clearing poller makes the next refresh fetch an instance for the new device through
     * getInstance.
     */
    @Override
    public void dispose() {
        // Disconnect graph elements from the polling engine, so nothing spills over
        // into the next device instance.
        if (statusPanel != null) {
            statusPanel.releaseSources();
        }
        if (temperaturePanel != null) {
            temperaturePanel.release();
        }
        if (poller != null) {
            poller.removeClient(this);
            poller = null;
        }
    }

}
