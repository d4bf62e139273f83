/*
 * Shows temperature readings for each processor, the accelerator and the chassis as text coloured
 * by status, and keeps hot flags for callers. The GraphFactory host creates one GraphData series
 * per HistoryMonitor source, and setSensors binds them. The label layout is built in the
 * constructor when Firewall.getInstance() does not throw and the processor count is non-zero;
 * otherwise setSensors builds it once the chassis and processor graphs exist. refresh then updates
 * processors, chassis and accelerator in that order, skipping a series whose last timestamp equals
 * the stored reading.
 */
package com.cisco.pdm.home;

import com.cisco.pdm.monitor2.EnvironmentMonitor;
import com.cisco.pdm.monitor2.GraphData;
import com.cisco.pdm.monitor2.HistoryMonitor;
import com.cisco.pdm.monitor2.Poller;
import com.cisco.pdm.monitor2.TimeWindow;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.monitor.MonitorTree;
import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * JPanel - Displays processor, accelerator and chassis temperatures in Celsius
 *
 */

public class HardwareTempPanel extends JPanel {
    final String processorsLabel = "Processors";
    final String chassisLabel = "Chassis";
    final String acceleratorLabel = "Accelerator";

    JLabel chassisTempLabel = new JLabel();

    JLabel statusLabel = new JLabel();
    /**
     * Taken from Poller.peekInstance when sensors are bound, or from Poller.currentBase in refresh
     * if still null.
     */
    protected TimeWindow poller = null;

    protected int sensorIndex;

    /**
     * Timestamp of the last processed reading, written only by updateAccelerator.
     */
    private long lastReading;

    protected GraphData chassisTempSensor = null;

    protected GraphData processorTempSensor = null;

    protected GraphData acceleratorTempSensor = null;

    protected HistoryMonitor chassisSource = null;

    protected HistoryMonitor processorSource = null;

    protected HistoryMonitor acceleratorSource = null;

    JLabel[] chassisLabels;

    JLabel[] processorLabels;

    JLabel[] acceleratorLabels;

    /**
     * True once buildLayout has added the rows; reset clears it.
     */
    private boolean built;

    private boolean processorHot;

    private boolean chassisHot;
    private boolean acceleratorHot;
    /**
     * Creates the graph series; a null result stops sensor binding.
     */
    private GraphFactory host;

    public HardwareTempPanel(GraphFactory host) {
        this.host = host;
        try {
            initialize();
        } catch (Exception x) {
            x.printStackTrace();
        }
    }

    /**
     * A NullPointerException from Firewall.getInstance() leaves built false, so the layout
     * is built later by setSensors.
     */
    private void initialize() throws Exception {
        try {
            Firewall.getInstance();
        } catch (NullPointerException x) {
            built = false;
            return;
        }
        buildLayout();
    }

    /**
     * With no processors it returns and built stays false. Otherwise it makes one processor row
     * and one accelerator row per processor, then a single chassis row, inside a WidePanel so the
     * values get extra width.
     */
    private void buildLayout() {
        int procs = MonitorTree.getProcessorCount();
        if (procs == 0)
            return;
        ExtendedFormBuilder fb = new ExtendedFormBuilder("pref", this, false);
        ExtendedFormBuilder lavb = new ExtendedFormBuilder(//
                "pref, lgap, pref", new WidePanel(), false);

        processorLabels = new JLabel[procs];
        for (int i = 0; i < procs; i++) {
            JLabel lab = new JLabel();
            lavb.appendLabelledLine("Processor:", lab);
            processorLabels[i] = lab;
        }
        acceleratorLabels = new JLabel[procs];
        for (int i = 0; i < procs; i++) {
            JLabel lab = new JLabel();
            lavb.append("Accelerator:", lab);
            acceleratorLabels[i] = lab;
        }
        lavb.append("Chassis:", chassisTempLabel);
        chassisLabels = new JLabel[] { chassisTempLabel };

        if (fb != null)
            DeviceInfoPanel.applyLabelFonts(fb.getPanel());
        fb.append(lavb.getPanel());
        DeviceInfoPanel.applyLabelFonts(this);

        built = true;

    }

    /**
     * Rebuilds and refreshes only when both the chassis and processor graphs were created; the
     * accelerator graph may be missing.
     */
    public void setSensors(HistoryMonitor chops, HistoryMonitor procs, HistoryMonitor accels) {
        bindSensors(chops, procs, accels);
        if ((chassisTempSensor == null) || (processorTempSensor == null))
            return;
        if (!built)
            buildLayout();
        refresh();
    }

    /**
     * Binds chassis, then processor, then accelerator, and returns at the first null graph. Later
     * sensors then keep what they held, and sensorIndex and lastReading are not reset. Only when
     * all three graphs exist does reading restart at index 0 with a zero timestamp, so the next
     * refresh treats any real timestamp as new.
     */
    private void bindSensors(HistoryMonitor chTemp, HistoryMonitor prTemp, HistoryMonitor acTemp) {

        if (poller == null)
            poller = Poller.peekInstance();

        chassisSource = chTemp;
        while (true) {
            chassisTempSensor = host.createGraph(chassisSource,
                    "Chassis Temperature", this);
            if (chassisTempSensor == null)
                return;
            break;
        } // redundant condition
        processorSource = prTemp;
        while (true) {
            processorTempSensor = host.createGraph(processorSource,
                    "Processor Temperature", this);
            if (processorTempSensor == null)
                return;
            break;
        } // redundant condition
        acceleratorSource = acTemp;
        while (true) {
            acceleratorTempSensor = host.createGraph(acceleratorSource,
                    "Accelerator Temperature", this);
            if (acceleratorTempSensor == null)
                return;
            break;
        } // redundant condition

        sensorIndex = 0;
        lastReading = 0;
    }

    public void refresh() {
        if (poller == null)
            poller = Poller.currentBase();
        // A window of -1 seconds skips the update entirely.
        if (poller.getWindowSeconds() == -1)
            return;
        // Order matters: only updateAccelerator stores lastReading, so processors and chassis
        // compare against the previous value before it changes.
        updateProcessors();
        updateChassis();
        updateAccelerator();
    }

    private void updateProcessors() {
        long test;

        if (processorTempSensor == null)
            return;
        try {
            // An exception from the timestamp lookup ends the update silently. A -1 timestamp
            // clears the labels but does not return, so the view still refreshes unless
            // lastReading is also -1.
            test = processorTempSensor.getLastTimestamp(sensorIndex);
            if (test == -1)
                clearProcessorLabels();
            if (test == lastReading)
                return;
        }
        catch (Exception ise) {
            return;
        }

        processorTempSensor.refreshView(sensorIndex);
        long values[] = ChassisStatusPanel.getLastValues(processorTempSensor);
        // Hot when the values fail EnvironmentMonitor.allOk.
        processorHot = !EnvironmentMonitor.allOk(values);

        // values hold pairs of temperature and status
        for (int i = 0; i < values.length; i += 2) {
            // Example: values {45, s0, 50, s1} write "45 C" to label 0 and "50 C" to label 1, each
            // coloured from its own status.
            int index = i / 2;
            processorLabels[index].setForeground(EnvironmentMonitor
                    .colorFor(values[i + 1]));
            processorLabels[index].setText(values[i] + " C");
        }
    }

    private void updateChassis() {

        if (chassisTempSensor == null)
            return;

        long test = chassisTempSensor.getLastTimestamp(sensorIndex);
        if (test == -1)
            clearChassisLabels();
        if (test == lastReading)
            return;
        chassisTempSensor.refreshView(sensorIndex);

        long values[] = ChassisStatusPanel.getLastValues(chassisTempSensor);

        chassisHot = !EnvironmentMonitor.allOk(values);
        if (chassisLabels != null) {
            // Only the first pair is shown: element 0 is the temperature and element 1 its status.
            chassisLabels[0].setForeground(EnvironmentMonitor.colorFor(values[1]));
            chassisLabels[0].setText(values[0] + " C");
        }
    }

    private void updateAccelerator() {
        if (acceleratorTempSensor == null)
            return;
        long test = acceleratorTempSensor.getLastTimestamp(sensorIndex);
        if (test == -1)
            clearAcceleratorLabels();
        if (test == lastReading)
            return;
        // Stored here for all three series, since this update runs last in refresh.
        lastReading = test;
        acceleratorTempSensor.refreshView(sensorIndex);

        long values[] = SystemHealthPanel.getLastValues(acceleratorTempSensor);

        acceleratorHot = !EnvironmentMonitor.allOk(values);
        if (acceleratorLabels != null) {
            acceleratorLabels[0].setForeground(EnvironmentMonitor.colorFor(values[1]));
            acceleratorLabels[0].setText(values[0] + " C");
        }
    }

    private void clearChassisLabels() {
        if (chassisLabels != null)
            for (int i = 0; i < chassisLabels.length; i++)
                chassisLabels[i].setText("");
    }

    private void clearProcessorLabels() {
        if (processorLabels != null)
            for (int i = 0; i < processorLabels.length; i++)
                processorLabels[i].setText("");
    }

    private void clearAcceleratorLabels() {
        if (acceleratorLabels != null)
            for (int i = 0; i < acceleratorLabels.length; i++)
                acceleratorLabels[i].setText("");
    }

    /**
     * Each hot flag reflects the last changed reading; it keeps its value while readings are
     * unchanged or the lookup fails.
     */
    public boolean isProcessorHot() {
        return processorHot;
    }

    public boolean isChassisHot() {
        return chassisHot;
    }

    public boolean isAcceleratorHot() {
        return acceleratorHot;
    }

    /**
     * Empties all labels and clears built, so a later setSensors with both graphs builds the
     * layout again; bound sensors are kept.
     */
    public void reset() {
        clearChassisLabels();
        clearProcessorLabels();
        clearAcceleratorLabels();
        built = false;
    }

    /**
     * Drops poller, sources and graphs but leaves labels and built as they are; a later refresh
     * fetches a new poller through Poller.currentBase and updates nothing.
     */
    public void release() {
        if (poller != null)
            poller = null;

        if (chassisSource != null)
            chassisSource = null;

        if (chassisTempSensor != null)
            chassisTempSensor = null;

        if (processorSource != null)
            processorSource = null;

        if (processorTempSensor != null)
            processorTempSensor = null;

        if (acceleratorSource != null)
            acceleratorSource = null;

        if (acceleratorTempSensor != null)
            acceleratorTempSensor = null;
    }

    /**
     * Reports a preferred width 150 pixels wider than its layout asks for.
     */
    class WidePanel extends JPanel {
        WidePanel() {}
        @Override
        public Dimension getPreferredSize() {
            Dimension size = super.getPreferredSize();
            size.width += 150;
            return size;
        }
    }

}// class HardwareTempPanel
