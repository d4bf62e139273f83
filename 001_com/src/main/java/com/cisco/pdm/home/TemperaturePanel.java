/*
 * Shows the latest processor, chassis and, on most models, power supply temperatures, with a label
 * layout chosen by the device's model id and processor count. Construction builds the layout only
 * when Firewall.getInstance() does not throw; otherwise attachDevices or attachDevicesWithPsu
 * builds it once their graph sources exist. Those attach methods get GraphData sources from the
 * parent GraphFactory and then call refresh. refresh runs the power supply, processor and chassis
 * updates in that order; all three read the same sensorIndex and compare against the shared
 * lastReading, which only the chassis update advances.
 */
package com.cisco.pdm.home;

import com.cisco.pdm.monitor2.GraphData;
import com.cisco.pdm.monitor2.HistoryMonitor;
import com.cisco.pdm.monitor2.EnvironmentMonitor;
import com.cisco.pdm.monitor2.Poller;
import com.cisco.pdm.monitor2.TimeWindow;
import com.cisco.pdm.monitor.MonitorTree;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class TemperaturePanel extends JPanel {
    final String processorsTitle = "Processors";

    final String chassisTitle = "Chassis";

    final String powerSupplyTitle = "Power Supplies/Fan Module";

    JLabel chassisLabel1 = new JLabel();

    JLabel chassisLabel2 = new JLabel();

    JLabel chassisLabel3 = new JLabel();

    JLabel chassisLabel4 = new JLabel();

    JLabel processor2FrontLabel = new JLabel();

    JLabel processor2BackLabel = new JLabel();

    JLabel psuLabel1 = new JLabel();

    JLabel psuTitleLabel1 = new JLabel();

    JLabel psuLabel2 = new JLabel();

    JLabel psuTitleLabel2 = new JLabel();

    /**
     * Poll time window. refresh returns without updating while its window length is -1.
     */
    protected TimeWindow tempConfig = null;

    /**
     * Index passed to every source's getLastTimestamp and refreshView; setupSources resets it to
     * 0.
     */
    protected int sensorIndex;

    /**
     * Timestamp of the last chassis reading shown; all three updates skip their work while the
     * newest timestamp still equals it.
     */
    private long lastReading;

    protected GraphData chassisSource = null;

    protected GraphData processorSource = null;

    protected GraphData psuSource = null;

    protected HistoryMonitor chassisDevice = null;

    protected HistoryMonitor processorDevice = null;

    protected HistoryMonitor psuDevice = null;

    /**
     * Null until buildLayout picks a model layout; it then holds three, four or six labels, and
     * updateChassisTemps fills them in order.
     */
    JLabel[] chassisLabels = null;

    JLabel[] processorLabels = null;

    /**
     * Fixed to the two slot labels; only the power supply layouts place them on the panel.
     */
    JLabel[] psuLabels = { psuLabel1, psuLabel2 };

    /**
     * True once buildLayout finishes. It is false after a failed init, after a zero processor
     * count and after reset, which makes the next attach rebuild the layout.
     */
    private boolean built = false;

    /**
     * The three flags hold EnvironmentMonitor.allOk of the last values read for each sensor group.
     */
    private boolean processorAlarm = false;

    private boolean chassisAlarm = false;

    private boolean psuAlarm = false;

    private static final int TWO_PROCESSORS = 2;

    private static final int FOUR_PROCESSORS = 4;

    private GraphFactory parent;

    /**
     * Creates device temperature panel.
     */
    public TemperaturePanel(final GraphFactory parent1)
    {
        // Any exception from init is printed and the panel is left without a layout.
        parent = parent1;
        try
        {
            init();
        } catch (final Exception ex)
        {
            ex.printStackTrace();
        }
    }

    private void init() throws Exception
    {
        try
        {
            // Only the NullPointerException from this lookup matters; when it is thrown, the
            // layout waits for an attach call.
            Firewall.getInstance();
        } catch (final NullPointerException ex)
        {
            built = false;
            return;
        }
        buildLayout();
    }

    /**
     * Panel whose preferred width is 15 pixels more than its layout asks for, so neighbouring
     * groups do not touch.
     */
    class PaddedPanel extends JPanel {

        @Override
        public Dimension getPreferredSize()
        {
            final Dimension pref = super.getPreferredSize();
            pref.width += 15;
            return pref;
        }
    }

    private void buildLayout()
    {
        // With no processors there is nothing to lay out; built stays false and a later attach
        // tries again.
        final int processorCount = MonitorTree.getProcessorCount();
        if (processorCount == 0)
        {
            return;
        }
        ExtendedFormBuilder processorForm = new ExtendedFormBuilder("pref, lgap, pref", new PaddedPanel(), true);
        AbstractStatusPanel.applyTitleFont(processorForm.appendSeparator("Processors"));
        processorLabels = new JLabel[processorCount];
        // One row per processor, captioned from 1. For example, a count of 2 gives the rows
        // "Processor 1:" and "Processor 2:", stored at indexes 0 and 1.
        for (int i = 0; i < processorCount; i++)
        {
            JLabel label = new JLabel();
            processorForm.appendLabelledLine("Processor " + (i + 1) + ":", label);
            processorLabels[i] = label;
        }
        boolean oneColumn = false;
        boolean psuFanModule = false;
        // The model id selects one of four layouts: KIND_F, the oneColumn models, the psuFanModule
        // models, or the default with power supply slots.
        int modelId = MainFrameController.currentDevice().getModelId();
        if (modelId == Firewall.KIND_C || modelId == Firewall.KIND_D
                || modelId == Firewall.midModelIdC)
        {
            oneColumn = true;
        }
        if (modelId == Firewall.midModelIdD || modelId == Firewall.midModelIdE)
        {
            psuFanModule = true;
        }

        ExtendedFormBuilder form = null;
        ExtendedFormBuilder chassisForm = null;
        if (modelId == Firewall.KIND_F)
        {
            // KIND_F has no power supply group, only processors and chassis, which is also why
            // refresh skips the power supply update for it.
            form = new ExtendedFormBuilder("pref, 15dlu, pref", this, false);
            form.append(processorForm.getPanel());
            if (processorCount == TWO_PROCESSORS)
            {
                // The eight-column spec leaves room for two label/value pairs side by side, so
                // append and appendLabelledLine alternate.
                chassisForm = new ExtendedFormBuilder("pref, lgap, pref, urgap, pref, lgap, pref, urgap", new PaddedPanel(), true);
                AbstractStatusPanel.applyTitleFont(chassisForm.appendSeparator("Chassis"));
                chassisForm.append("Front Left:", chassisLabel1);
                chassisForm.appendLabelledLine("Front Right:", chassisLabel2);
                chassisForm.append("Back Left:", chassisLabel3);
                chassisForm.appendLabelledLine("Back Right:", chassisLabel4);
            } else if (processorCount == FOUR_PROCESSORS)
            {
                // With four processors the chassis sensors take one pair per row.
                chassisForm = new ExtendedFormBuilder("pref, lgap, pref", new PaddedPanel(), true);
                AbstractStatusPanel.applyTitleFont(chassisForm.appendSeparator("Chassis"));
                chassisForm.appendLabelledLine("Front Left:", chassisLabel1);
                chassisForm.appendLabelledLine("Front Right:", chassisLabel2);
                chassisForm.appendLabelledLine("Back Left:", chassisLabel3);
                chassisForm.appendLabelledLine("Back Right:", chassisLabel4);
            }
            // Set for every KIND_F processor count, even when no chassis panel was added for a
            // count other than 2 or 4.
            chassisLabels = new JLabel[]{ chassisLabel1, chassisLabel2, chassisLabel3, chassisLabel4 };
            if (chassisForm != null)
            {
                form.append(chassisForm.getPanel());
            }
        } else if (oneColumn)
        {
            // The three chassis labels are captioned Back, Front and Back Left.
            form = new ExtendedFormBuilder("pref, 15dlu, pref, 15dlu, pref", this, false);
            form.append(processorForm.getPanel());
            chassisForm = new ExtendedFormBuilder("pref, lgap, pref", new PaddedPanel(), true);
            AbstractStatusPanel.applyTitleFont(chassisForm.appendSeparator("Chassis"));
            chassisForm.append("Back:", chassisLabel1);
            chassisForm.append("Front:", chassisLabel2);
            chassisForm.appendLabelledLine("Back Left:", chassisLabel3);
            chassisLabels = new JLabel[]{ chassisLabel1, chassisLabel2, chassisLabel3 };
            form.append(chassisForm.getPanel());
        } else if (psuFanModule)
        {
            form = new ExtendedFormBuilder("pref, 15dlu, pref, 15dlu, pref", this, false);
            PaddedPanel panel = new PaddedPanel();
            ExtendedFormBuilder xform = new ExtendedFormBuilder("pref, lgap, pref, filler", panel, true);
            AbstractStatusPanel.applyTitleFont(xform.appendSeparator("Power Supplies"));
            // Keeps the caption label the builder returns for the first slot instead of the label
            // created with the field.
            psuTitleLabel1 = xform.appendLabelledLine(PowerFanPanel.slotNames[0] + ":", psuLabel1);
            psuTitleLabel2 = xform.appendLabelledLine(PowerFanPanel.slotNames[1] + ":", psuLabel2);
            DeviceInfoPanel.applyLabelFonts(xform.getPanel());
            form.append(xform.getPanel());
            form.append(processorForm.getPanel());
            chassisForm = new ExtendedFormBuilder("pref, lgap, pref", new PaddedPanel(), true);
            AbstractStatusPanel.applyTitleFont(chassisForm.appendSeparator("Chassis"));
            chassisForm.append("Back:", chassisLabel1);
            chassisForm.appendLabelledLine("Front:", chassisLabel2);
            chassisForm.append("Back Left:", chassisLabel3);
            chassisLabels = new JLabel[]{ chassisLabel1, chassisLabel2, chassisLabel3 };
            form.append(chassisForm.getPanel());
        } else
        {
            form = new ExtendedFormBuilder("pref, 15dlu, pref, 15dlu, pref", this, false);
            PaddedPanel panel = new PaddedPanel();
            ExtendedFormBuilder xform = new ExtendedFormBuilder("pref, lgap, pref, filler", panel, true);
            AbstractStatusPanel.applyTitleFont(xform.appendSeparator(powerSupplyTitle));
            psuTitleLabel1 = xform.appendLabelledLine(PowerFanPanel.slotNames[0] + ":", psuLabel1);
            psuTitleLabel2 = xform.appendLabelledLine(PowerFanPanel.slotNames[1] + ":", psuLabel2);
            DeviceInfoPanel.applyLabelFonts(xform.getPanel());
            form.append(xform.getPanel());
            form.append(processorForm.getPanel());
            // Default layout: four chassis sensors, two of them for processor 1.
            chassisForm = new ExtendedFormBuilder("pref, lgap, pref, urgap, pref, lgap, pref", new PaddedPanel(), true);
            AbstractStatusPanel.applyTitleFont(chassisForm.appendSeparator(chassisTitle));
            chassisForm.append("Chassis Front:", chassisLabel1);
            chassisForm.appendLabelledLine("Chassis Back:", chassisLabel2);
            chassisForm.append("Processor 1 Front:", chassisLabel3);
            chassisForm.appendLabelledLine("Processor 1 Back:", chassisLabel4);
            // These two models add the processor 2 front and back labels, giving six chassis
            // labels in the order the readings arrive.
            if (modelId == Firewall.aoModelIdC
                    || modelId == Firewall.KIND_L)
            {
                chassisForm.append("Processor 2 Front:", processor2FrontLabel);
                chassisForm.appendLabelledLine("Processor 2 Back:", processor2BackLabel);
                chassisLabels = new JLabel[]{ chassisLabel1, chassisLabel2, chassisLabel3, chassisLabel4, processor2FrontLabel,
                        processor2BackLabel };
            } else
            {
                chassisLabels = new JLabel[]{ chassisLabel1, chassisLabel2, chassisLabel3, chassisLabel4 };
            }
            form.append(chassisForm.getPanel());
        }
        // Gives the row holding the groups the growPrefRow spec.
        form.setCurrentRowSpec(FormSpecs.growPrefRow);
        if (processorForm != null)
        {
            DeviceInfoPanel.applyLabelFonts(processorForm.getPanel());
        }
        if (chassisForm != null)
        {
            DeviceInfoPanel.applyLabelFonts(chassisForm.getPanel());
        }
        DeviceInfoPanel.applyLabelFonts(this);
        built = true;
    }

    /**
     * Does nothing more when either source could not be created; otherwise builds the layout if
     * needed and shows the current readings.
     */
    public void attachDevices(final HistoryMonitor chassisDevice1, final HistoryMonitor processorDevice1)
    {
        setupSources(chassisDevice1, processorDevice1);
        if (chassisSource == null || processorSource == null)
        {
            return;
        }
        if (!built)
        {
            buildLayout();
        }
        refresh();
    }

    public void attachDevicesWithPsu(final HistoryMonitor chassisDevice1, final HistoryMonitor processorDevice1,
            final HistoryMonitor psuDevice1)
    {
        // The power supply source is requested only after both the chassis and the processor
        // sources exist, and a null result stops before building or refreshing.
        setupSources(chassisDevice1, processorDevice1);
        if (chassisSource == null || processorSource == null)
        {
            return;
        }
        this.psuDevice = psuDevice1;
        this.psuSource = parent.createGraph(psuDevice, "Power Supply Temperature", this);
        if (psuSource == null)
        {
            return;
        }
        if (!built)
        {
            buildLayout();
        }
        refresh();
    }

    private void setupSources(final HistoryMonitor chassisDevice1, final HistoryMonitor processorDevice1)
    {
        if (tempConfig == null)
        {
            // Falls back to the poller's current instance, if any; refresh later tries
            // Poller.currentBase when this is still null.
            tempConfig = Poller.peekInstance();
        }
        this.chassisDevice = chassisDevice1;
        this.chassisSource = parent.createGraph(chassisDevice, "Chassis Temperature", this);
        if (chassisSource == null)
        {
            return;
        }
        this.processorDevice = processorDevice1;
        this.processorSource = parent.createGraph(processorDevice, "Processor Temperature", this);
        if (processorSource == null)
        {
            return;
        }
        // Runs only when both sources exist. Resetting lastReading to 0 makes the next refresh
        // treat any other timestamp as new.
        sensorIndex = 0;
        lastReading = 0;
    }

    /**
     * Updates the power supply, processor and chassis temperature readings.
     */
    public void refresh()
    {
        if (tempConfig == null)
        {
            tempConfig = Poller.currentBase();
        }
        // A window length of -1 leaves every label unchanged.
        if (tempConfig.getWindowSeconds() == -1)
        {
            return;
        }
        int modelId = MainFrameController.currentDevice().getModelId();
        // Power supply temperatures are skipped for KIND_F. Chassis runs last because it is the
        // update that stores the new lastReading.
        if (modelId != Firewall.KIND_F)
        {
            updatePsuTemps();
        }
        updateProcessorTemps();
        updateChassisTemps();
    }

    private void updatePsuTemps()
    {
        if (psuSource == null)
        {
            return;
        }
        // A timestamp of -1 blanks both slot labels; the comparison with lastReading then decides
        // whether to read the values.
        long timestamp = psuSource.getLastTimestamp(sensorIndex);
        if (timestamp == -1)
        {
            for (int i = 0; i < psuLabels.length; i++)
            {
                psuLabels[i].setText("");
            }
        }
        if (timestamp == lastReading)
        {
            return;
        }
        psuSource.refreshView(sensorIndex);
        // Values come in pairs: an even index holds the temperature and the next index its status.
        // For example, {41, s0, 43, s1} sets label 0 to "41 C" and label 1 to "43 C", each
        // coloured by its status.
        long lastValues[] = AbstractStatusPanel.getLastValues(psuSource);
        this.psuAlarm = EnvironmentMonitor.allOk(lastValues);
        for (int i = 0; i < lastValues.length; i += 2)
        {
            int labelIndex = i / 2;
            long status = lastValues[i + 1];
            psuLabels[labelIndex].setForeground(EnvironmentMonitor.colorFor(lastValues[i + 1]));
            // A slot whose status is not present or unknown shows "N/A" instead of a number.
            if (status == EnvironmentMonitor.NOT_PRESENT_STATUS
                    || status == EnvironmentMonitor.UNKNOWN_STATUS)
            {
                psuLabels[labelIndex].setText("N/A");
            } else
            {
                psuLabels[labelIndex].setText(lastValues[i] + " C");
            }
        }
    }

    /**
     * @see TemperaturePanel#refresh()
     */
    private void updateProcessorTemps()
    {
        if (processorSource == null)
        {
            return;
        }
        // Any exception while reading the timestamp leaves the processor labels as they are.
        try
        {
            long timestamp = processorSource.getLastTimestamp(sensorIndex);
            if (timestamp == -1)
            {
                clearProcessorLabels();
            }
            if (timestamp == lastReading)
            {
                return;
            }
        } catch (Exception e1)
        {
            return;
        }
        processorSource.refreshView(sensorIndex);
        long lastValues[] = AbstractStatusPanel.getLastValues(processorSource);
        processorAlarm = EnvironmentMonitor.allOk(lastValues);
        for (int i = 0; i < lastValues.length; i += 2)
        {
            int labelIndex = i / 2;
            // Unlike the power supply slots, processors always show the number, coloured by its
            // status.
            processorLabels[labelIndex].setForeground(EnvironmentMonitor.colorFor(lastValues[i + 1]));
            processorLabels[labelIndex].setText(lastValues[i] + " C");
        }
    }

    private void updateChassisTemps()
    {
        if (chassisSource == null)
        {
            return;
        }
        long timestamp = chassisSource.getLastTimestamp(sensorIndex);
        if (timestamp == -1)
        {
            clearChassisLabels();
        }
        if (timestamp == lastReading)
        {
            return;
        }
        // Records the timestamp before drawing, so later refreshes skip all three groups until the
        // chassis source reports a newer one.
        this.lastReading = timestamp;
        chassisSource.refreshView(sensorIndex);
        long lastValues[] = AbstractStatusPanel.getLastValues(chassisSource);
        chassisAlarm = EnvironmentMonitor.allOk(lastValues);

        // Values still refresh the alarm flag when no chassis labels exist yet.
        if (chassisLabels != null)
        {
            for (int i = 0; i < lastValues.length; i += 2)
            {
                int labelIndex = i / 2;
                chassisLabels[labelIndex].setForeground(EnvironmentMonitor.colorFor(lastValues[i + 1]));
                chassisLabels[labelIndex].setText(lastValues[i] + " C");
            }
        }
    }

    private void clearChassisLabels()
    {
        if (chassisLabels != null)
        {
            for (int i = 0; i < chassisLabels.length; i++)
            {
                chassisLabels[i].setText("");
            }
        }
    }

    private void clearProcessorLabels()
    {
        if (processorLabels != null)
        {
            for (int i = 0; i < processorLabels.length; i++)
            {
                processorLabels[i].setText("");
            }
        }
    }

    /**
     * Returns the value allOk gave for the last processor readings.
     */
    public boolean isProcessorAlarm()
    {
        return processorAlarm;
    }

    public boolean isChassisAlarm()
    {
        return chassisAlarm;
    }

    public boolean isPsuAlarm()
    {
        return psuAlarm;
    }

    /**
     * Blanks the chassis and processor labels and marks the layout unbuilt, so the next attach
     * runs buildLayout again.
     */
    public void reset()
    {
        clearChassisLabels();
        clearProcessorLabels();
        built = false;
    }

    /**
     * Drops the time window and the chassis and processor monitors and sources. A later refresh
     * looks up the window again, and the chassis and processor updates return early on their null
     * sources.
     */
    public void release()
    {
        if (tempConfig != null)
        {
            tempConfig = null;
        }
        if (chassisDevice != null)
        {
            chassisDevice = null;
        }
        if (chassisSource != null)
        {
            chassisSource = null;
        }
        if (processorDevice != null)
        {
            processorDevice = null;
        }
        if (processorSource != null)
        {
            processorSource = null;
        }
    }
}
