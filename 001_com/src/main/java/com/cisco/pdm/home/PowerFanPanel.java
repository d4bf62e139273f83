/*
 * Displays power supply, power input and fan status labels for the current device, choosing one of
 * four layouts by model ID when it is built. initStatusSources, or one of its two shorthand
 * wrappers, turns the supplied history monitors into graphs through the owning GraphFactory and
 * then calls updateDisplay. updateDisplay routes to the update methods that fit the same model.
 * Those methods share pollIndex and lastPollValue: each compares a graph's latest timestamp with
 * lastPollValue and skips redrawing when nothing new has arrived. Each update records an OK flag
 * that callers read through the isXxxOk getters, and releaseSources drops the poller and graph
 * references.
 */
package com.cisco.pdm.home;

import com.cisco.pdm.monitor2.EnvironmentMonitor;
import com.cisco.pdm.monitor2.GraphData;
import com.cisco.pdm.monitor2.HistoryMonitor;
import com.cisco.pdm.monitor2.Poller;
import com.cisco.pdm.monitor2.TimeWindow;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Shows fan and power supply status.
 *
*/

public class PowerFanPanel extends JPanel {

    /**
     * Slot captions, indexed 0 for left and 1 for right; used as row labels and, in
     * updateSupplyRow, as the prefix joined to a suffix such as " - Power Supply".
     */
    public static final String slotNames[] = {
	"Left Slot (PS1)",
	"Right Slot (PS2)"
    };

    private static final String powerSupplySuffix = " - Power Supply";
    private static final String fanModuleSuffix = " - Fan Module";
    private static final String emptyText = "Empty";
    private static final String notAvailableText = "N/A";


    /**
     * Selectors for initStatusSources; each one decides which of its four monitor arguments feeds
     * which graph.
     */
    public static final int MODE_CHASSIS_FAN = 0;
    public static final int MODE_POWER_PROCESSOR = 1;
    public static final int MODE_FAN_MODULE = 2;
    public static final int MODE_POWER_CHASSIS = 3;
    public static final int MODE_PROCESSOR = 4;
    public static final int MODE_CHASSIS_FAN_ALT = 5;
    public static final int MODE_POWER_ONLY = 6;

    /**
     * In the default layout, leftPsuLabel and rightPsuLabel receive the caption labels returned by
     * appendLabelledLine; the status labels beside them are the ones created here.
     */
    JLabel leftPsuLabel;
    JLabel primaryPsuLabel = new JLabel();
    JLabel rightPsuLabel;
    JLabel redundantPsuLabel = new JLabel();

    JLabel spareLabel;
    JLabel primaryInputLabel = new JLabel();
    JLabel spareLabel2;
    JLabel redundantInputLabel = new JLabel();
    
    JLabel leftFanLabel;
    JLabel fan1Label = new JLabel();
    JLabel rightFanLabel;
    JLabel fan2Label = new JLabel();

    JLabel fan3Label = new JLabel();
    JLabel fan4Label = new JLabel();
    JLabel fan5Label = new JLabel();
    JLabel fan6Label = new JLabel();

    JLabel fanModuleFan1Label = new JLabel();
    JLabel fanModuleFan2Label = new JLabel();
    JLabel fanModuleFan3Label = new JLabel();

    JLabel psuFanLeftLabel = new JLabel();
    JLabel psuFanRightLabel = new JLabel();
    
    /**
     * Index i is slot i, so these two labels line up with slotNames and with the per-slot values
     * of the power supply and power input graphs.
     */
    JLabel psuStatusLabels[] = { primaryPsuLabel, redundantPsuLabel };
    JLabel psuRowLabels[];
    
    JLabel inputStatusLabels[] = { primaryInputLabel, redundantInputLabel };
    JLabel inputRowLabels[];
    
    /**
     * psuFanLabels is filled only by the fan-module layout, fanStatusLabels by the KIND_F and
     * default layouts, and fanModuleLabels by the three-fan and fan-module layouts; the others
     * stay null, as psuRowLabels does outside the default layout.
     */
    JLabel psuFanLabels[];
    JLabel fanStatusLabels[];
    JLabel fanModuleLabels[];

    protected TimeWindow poller = null;
    /**
     * pollIndex is passed to getLastTimestamp and refreshView. lastPollValue is the timestamp of
     * the last sample drawn; an update returns early when a graph's latest timestamp equals it.
     */
    protected int pollIndex;
    private long lastPollValue;

    /**
     * Built by owner.createGraph from the matching monitor fields below; each stays null until a
     * mode that needs it runs.
     */
    protected GraphData powerSupplyStatus = null;
    protected GraphData powerInputStatus = null;
    protected GraphData processorFanStatus = null;
    protected GraphData fanModuleStatus = null;
    protected GraphData psuFanStatus = null;
    protected GraphData chassisFanStatus = null;

    protected HistoryMonitor powerSupplyRef = null;
    protected HistoryMonitor powerInputRef = null;
    protected HistoryMonitor processorFanRef = null;
    protected HistoryMonitor fanModuleRef = null;
    protected HistoryMonitor psuFanRef = null;
    protected HistoryMonitor chassisFanRef = null;

    private boolean powerSupplyOk;
    /**
     * Starts true, unlike the other flags, and changes only when a fan-module model reads the
     * power input graph, so other models report power input as OK.
     */
    private boolean powerInputOk = true;
    private boolean processorFanOk;
    private boolean fanModuleOk;
    private boolean psuFanOk;
    private boolean chassisFanOk;
    
    private GraphFactory owner;
    
    /**
     * Builds the layout at once, reading the current device from MainFrameController; an exception
     * there is printed and leaves a partly built panel.
     */
    public PowerFanPanel(GraphFactory owner) {

        super();
        this.owner = owner;

        try {
            buildLayout();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Picks a layout from the model ID. KIND_F gets two supply rows and six fans. The three-fan
     * models get only three cooling fan rows. Fan-module models get supply, supply fan, input and
     * cooling fan sections. All other models get two slot rows and two fan rows. The same model
     * tests are repeated in updateDisplay and updatePowerSupplyStatus and must stay in step with
     * these.
     */
    private void buildLayout() throws Exception {

	ExtendedFormBuilder slotBuilder = null;
	ExtendedFormBuilder fanBuilder = null;
	JComponent psuTitle = null;
	JComponent processorFanTitle = null;
	JComponent inputFanTitle = null;
	// Outer builder with two pref slots separated by a 15dlu gap, for the slot section and the fan
	// section; the three-fan and fan-module branches replace it with their own builder.
	ExtendedFormBuilder efb = new ExtendedFormBuilder("pref, 15dlu, pref",
	    this, false);

	int modelId = MainFrameController.currentDevice().getModelId();
	boolean has3Fans = (modelId == Firewall.KIND_C) ||
	    (modelId == Firewall.KIND_D) ||
	    (modelId == Firewall.midModelIdC);
	boolean hasFanModule = (modelId == Firewall.midModelIdD) ||
	    (modelId == Firewall.midModelIdE);

	if (modelId == Firewall.KIND_F) {
	    slotBuilder = new
		ExtendedFormBuilder("pref, lgap, pref:grow, urgap", true);
	    psuTitle = slotBuilder.appendSeparator("Power Supplies");
	    slotBuilder.append("Primary:", primaryPsuLabel);
	    slotBuilder.nextLine();
	    slotBuilder.append("Redundant:", redundantPsuLabel);
	    slotBuilder.nextLine();

	    efb.append(slotBuilder.getPanel());
	    fanBuilder = new
		ExtendedFormBuilder("pref, lgap, pref:grow, urgap, " +
		"pref, lgap, pref:grow, urgap, " +
		"pref, lgap, pref:grow, urgap", true);
	    // The column spec repeats its label/value group three times, for the fans appended on each
	    // of the two lines.
	    processorFanTitle = fanBuilder.appendSeparator("Cooling Fans");
	    fanBuilder.append("Fan 1:", fan1Label);
	    fanBuilder.append("Fan 2:", fan2Label);
	    fanBuilder.appendLabelledLine("Fan 3:", fan3Label);
	    fanBuilder.append("Fan 4:", fan4Label);
	    fanBuilder.append("Fan 5:", fan5Label);
	    fanBuilder.appendLabelledLine("Fan 6:", fan6Label);

	    efb.append(fanBuilder.getPanel());
	    
	    // updateProcessorFans writes value i of the processor fan graph to label i, so this order
	    // is the fan order of that graph.
	    fanStatusLabels = new JLabel[] { fan1Label, fan2Label,
		fan3Label, fan4Label, fan5Label, fan6Label };
	} else if (has3Fans) {
	    efb = new ExtendedFormBuilder("pref:grow", this, false);
	    ExtendedFormBuilder coolingFanBuilder = new
		ExtendedFormBuilder("pref, lgap, pref:grow, urgap", true);
	    JComponent chassisFanTitle = coolingFanBuilder.appendSeparator("Cooling Fans");
	    coolingFanBuilder.appendLabelledLine("Fan 1:", fanModuleFan1Label);
	    coolingFanBuilder.appendLabelledLine("Fan 2:", fanModuleFan2Label);
	    coolingFanBuilder.appendLabelledLine("Fan 3:", fanModuleFan3Label);

	    efb.append(coolingFanBuilder.getPanel());

	    fanModuleLabels = new JLabel[] {
		fanModuleFan1Label, fanModuleFan2Label,
		fanModuleFan3Label };
	    DeviceInfoPanel.applyLabelFonts(coolingFanBuilder.getPanel());
	    ChassisStatusPanel.applyTitleFont(chassisFanTitle);

	} else if (hasFanModule) {
	    efb = new ExtendedFormBuilder("pref, 15dlu, pref, 15dlu, " +
		"pref, 15dlu, pref, 15dlu, " + "pref", this, false);
	    slotBuilder = new
		ExtendedFormBuilder("pref, lgap, pref:grow, urgap", true);
	    psuTitle = slotBuilder.appendSeparator("Power Supplies");
	    slotBuilder.appendLabelledLine(slotNames[0] + ":", primaryPsuLabel);
	    slotBuilder.appendLabelledLine(slotNames[1] + ":", redundantPsuLabel);
	    efb.append(slotBuilder.getPanel());

	    ExtendedFormBuilder psuFanBuilder = new
		ExtendedFormBuilder("pref, lgap, pref:grow, urgap", true);
	    JComponent psuFanTitle = psuFanBuilder.appendSeparator("Power Supply Fans");
	    ChassisStatusPanel.applyTitleFont(psuFanTitle);
	    psuFanBuilder.appendLabelledLine(slotNames[0] + ":", psuFanLeftLabel);
	    psuFanBuilder.appendLabelledLine(slotNames[1] + ":", psuFanRightLabel);
	    efb.append(psuFanBuilder.getPanel());

	    ExtendedFormBuilder inputBuilder = new
		ExtendedFormBuilder("pref, lgap, pref:grow, urgap", true);
	    inputFanTitle = inputBuilder.appendSeparator("Power Input");
	    inputBuilder.appendLabelledLine(slotNames[0] + ":", primaryInputLabel);
	    inputBuilder.appendLabelledLine(slotNames[1] + ":", redundantInputLabel);
	    efb.append(inputBuilder.getPanel());
	    
	    // On this model updatePsuFans writes the PSU fan readings here instead of into
	    // fanStatusLabels.
	    psuFanLabels = new JLabel[] { psuFanLeftLabel, psuFanRightLabel };


	    ExtendedFormBuilder coolingFanBuilder = new
		ExtendedFormBuilder("pref, lgap, pref:grow, urgap", true);
	    JComponent chassisFanTitle = coolingFanBuilder.appendSeparator("Cooling Fans");
	    coolingFanBuilder.appendLabelledLine("Fan 1:", fanModuleFan1Label);
	    coolingFanBuilder.appendLabelledLine("Fan 2:", fanModuleFan2Label);
	    coolingFanBuilder.appendLabelledLine("Fan 3:", fanModuleFan3Label);
	    efb.append(coolingFanBuilder.getPanel());
	    fanModuleLabels = new JLabel[] {
		fanModuleFan1Label, fanModuleFan2Label, fanModuleFan3Label };

	    DeviceInfoPanel.applyLabelFonts(slotBuilder.getPanel());
	    DeviceInfoPanel.applyLabelFonts(psuFanBuilder.getPanel());
	    DeviceInfoPanel.applyLabelFonts(inputBuilder.getPanel());
	    DeviceInfoPanel.applyLabelFonts(coolingFanBuilder.getPanel());

	    ChassisStatusPanel.applyTitleFont(psuTitle);
	    ChassisStatusPanel.applyTitleFont(psuFanTitle);
	    ChassisStatusPanel.applyTitleFont(inputFanTitle);
	    ChassisStatusPanel.applyTitleFont(chassisFanTitle);
	} else {
	    // PaddedPanel adds 15 pixels to the section's preferred width.
	    slotBuilder = new ExtendedFormBuilder("pref, lgap, pref, " +
		"filler", new PaddedPanel(), true);
	    psuTitle = slotBuilder.appendSeparator("Power Supplies/Fan Module");
	    // The returned caption labels are kept so updateSupplyRow can retitle each row as power
	    // supply, fan module or plain slot.
	    leftPsuLabel = slotBuilder.appendLabelledLine(slotNames[0] + ":",
		primaryPsuLabel);
	    rightPsuLabel = slotBuilder.appendLabelledLine(slotNames[1] + ":",
		redundantPsuLabel);
	    psuRowLabels = new JLabel[] { leftPsuLabel, rightPsuLabel };

	    fanBuilder = new ExtendedFormBuilder("pref, lgap, pref, " +
		"filler", new PaddedPanel(), true);
	    processorFanTitle = fanBuilder.appendSeparator("Cooling Fans");
	    leftFanLabel = fanBuilder.appendLabelledLine(slotNames[0] + ":",
		fan1Label);
	    rightFanLabel = fanBuilder.appendLabelledLine(slotNames[1] + ":",
		fan2Label);

	    fanStatusLabels = new JLabel[] { fan1Label, fan2Label };
	}

	// The default layout's slot and fan panels, built above without being appended, are added to
	// the outer form here.
	if (!has3Fans && !hasFanModule) {
	    efb.append(slotBuilder.getPanel());
	    efb.append(fanBuilder.getPanel());
	}

	efb.setCurrentRowSpec(FormSpecs.growPrefRow);

	// Titles and builders that a layout left null are skipped.
	if (psuTitle != null) {
	    ChassisStatusPanel.applyTitleFont(psuTitle);
	}
	if (processorFanTitle != null) {
	    ChassisStatusPanel.applyTitleFont(processorFanTitle);
	}

	if (inputFanTitle != null) {
	    ChassisStatusPanel.applyTitleFont(inputFanTitle);
	}
	if (slotBuilder != null) {
	    DeviceInfoPanel.applyLabelFonts(slotBuilder.getPanel());
	}

	if (fanBuilder != null) {
	    DeviceInfoPanel.applyLabelFonts(fanBuilder.getPanel());
	}

    }


    /**
     * Shorthand for MODE_POWER_PROCESSOR: the first monitor feeds the power supply graph, the
     * second the processor fan graph.
     */
    public void initPowerAndProcessorFans(HistoryMonitor powerSupplyHist,
	  HistoryMonitor processorHist) {
	
	initStatusSources(powerSupplyHist, processorHist, null, null, MODE_POWER_PROCESSOR);
    }
    
    /**
     * Shorthand for MODE_FAN_MODULE, taking the power supply, fan module and power supply fan
     * monitors in that order.
     */
    public void initPowerAndFanModule(HistoryMonitor powerSupplyHist,
	  HistoryMonitor fanModuleHist, HistoryMonitor psuFanHist) {
	initStatusSources(powerSupplyHist, fanModuleHist, psuFanHist, null, MODE_FAN_MODULE);
    }
    
    /**
     * Argument roles depend on the mode. For example, MODE_POWER_CHASSIS uses mainGraph for the
     * power supply, subMainGraph for PSU fans, psuSubGraph for power input and fanGraph for
     * chassis fans, while MODE_CHASSIS_FAN_ALT takes PSU fans from subMainGraph and chassis fans
     * from psuSubGraph. When createGraph returns null, the method returns without drawing and
     * keeps the graphs already created in that call. A mode outside the constants does nothing.
     */
    public void initStatusSources(HistoryMonitor mainGraph, HistoryMonitor subMainGraph,
	  HistoryMonitor psuSubGraph, HistoryMonitor fanGraph, int mode) {
	
	switch (mode) {
	case MODE_CHASSIS_FAN:
	    chassisFanRef = mainGraph;
	    chassisFanStatus =  owner.createGraph(chassisFanRef,
		"Chassis Cooling Fan Status", this);
	    
	    if (chassisFanStatus == null) {
		return;
	    }
	    
	    // Resetting lastPollValue to 0 lets updateDisplay draw the new graph's first sample
	    // instead of matching a timestamp left by an earlier source.
	    pollIndex = 0;
	    lastPollValue = 0;
	    updateDisplay();
	    break;
	    
	case MODE_CHASSIS_FAN_ALT:
	    int rc = initPowerSupplyAndFan(null, subMainGraph);
	    if (rc == -1) {
		return;
	    }
	    
	    chassisFanRef = psuSubGraph;
	    chassisFanStatus =  owner.createGraph(chassisFanRef,
		"Chassis Fan Status", this);

	    if (chassisFanStatus == null) {
		return;
	    }

	    pollIndex = 0;
	    lastPollValue = 0;
	    updateDisplay();
	    break;

	// Only a PSU fan graph is created here, from subMainGraph; powerSupplyStatus keeps whatever it
	// held before.
	case MODE_POWER_ONLY:
	    int rc2 = initPowerSupplyAndFan(null, subMainGraph);
	    if (rc2 == -1) {
		return;
	    }

	    pollIndex = 0;
	    lastPollValue = 0;
	    updateDisplay();
	    break;
	    
	case MODE_POWER_PROCESSOR:
	    // Poller.peekInstance is consulted only when no poller is set, so a poller assigned
	    // earlier is kept.
	    if (poller == null) {
		poller = Poller.peekInstance();
	    }
	    
	    powerSupplyRef = mainGraph;
	    powerSupplyStatus = owner.createGraph(powerSupplyRef,
		"Power Supply Status", this);
	    
	    processorFanRef = subMainGraph;
	    processorFanStatus = owner.createGraph(processorFanRef,
		"Processor Cooling Fan Status", this);
	    
	    // Only the processor fan graph is checked; a null power supply graph still lets the
	    // display update, and updatePowerSupplyStatus then returns at its own null check.
	    if (processorFanStatus == null) {
		return;
	    }
	    
	    pollIndex = 0;
	    lastPollValue = 0;
	    updateDisplay();
	    break;
	    
	case MODE_PROCESSOR:
	    if (poller == null) {
		poller = Poller.peekInstance();
	    }
	    
	    processorFanRef = subMainGraph;
	    processorFanStatus = owner.createGraph(processorFanRef,
		"Processor Cooling Fan Status", this);
	    
	    if (processorFanStatus == null) {
		return;
	    }
	    
	    pollIndex = 0;
	    lastPollValue = 0;
	    updateDisplay();
	    break;
	
	case MODE_FAN_MODULE:
	    int rc1 = initPowerSupplyAndFan(mainGraph, psuSubGraph);
	    if (rc1 == -1) {
		return;
	    }
	    
	    fanModuleRef = subMainGraph;
	    fanModuleStatus = owner.createGraph(fanModuleRef,
		"Fan Module Status", this);
	    
	    if (fanModuleStatus == null) {
		return;
	    }
	    
	    pollIndex = 0;
	    lastPollValue = 0;
	    updateDisplay();
	    break;

	case MODE_POWER_CHASSIS:
	    int rc3 = initPowerSupplyAndFan(mainGraph, subMainGraph);
	    if (rc3 == -1) {
		return;
	    }
	    
	    int rc4 = initPowerInput(psuSubGraph);
	    if (rc4 == -1) {
		return;
	    }

	    chassisFanRef = fanGraph;
	    chassisFanStatus = owner.createGraph(chassisFanRef,
		"Chassis Fan Status", this);

	    if (chassisFanStatus == null) {
		return;
	    }
	    
	    pollIndex = 0;
	    lastPollValue = 0;
	    updateDisplay();
	    break;

	}

    }

    /**
     * Creates the power supply graph when a monitor is given, and always the PSU fan graph.
     * Returns 0 on success and -1 when either createGraph call yields null, which callers treat as
     * a signal to stop. With a null powerSupplyHist, the power supply fields are left as they
     * were.
     */
    private int initPowerSupplyAndFan(HistoryMonitor powerSupplyHist,
	HistoryMonitor fanModuleHist) {

	if (poller == null) {
	    poller = Poller.peekInstance();
	}
	System.out.println("initPowerAndPowerSupplyFan: " +
	    powerSupplyHist + " " + fanModuleHist);
	
	if (powerSupplyHist != null) {
	    powerSupplyRef = powerSupplyHist;
	    powerSupplyStatus = owner.createGraph(
		powerSupplyRef, "Power Supply Status", this);
	    if (powerSupplyStatus == null) {
		return -1;
	    }
	}
	
	psuFanRef = fanModuleHist;
	psuFanStatus = owner.createGraph(psuFanRef,
	    "Power Supply Fan Status", this);
	
	if (psuFanStatus == null) {
	    System.out.println("initPowerAndPowerSupplyFan rc -1 " );
	    return -1;
	}
	System.out.println("initPowerAndPowerSupplyFan rc 0");
	return 0;
    }
    
    /**
     * Same pattern for the power input graph: -1 when createGraph returns null, otherwise 0.
     */
    private int initPowerInput(HistoryMonitor powerInputHist) {
	if (poller == null) {
	    poller = Poller.peekInstance();
	}
	
	powerInputRef = powerInputHist;
	powerInputStatus = owner.createGraph(
	    powerInputRef, "Power Inupt Status", this);
	if (powerInputStatus == null) {
	    return -1;
	}
	return 0;

    }


    /**
     * Redraws the sections that fit the current model. With no poller set it falls back to
     * Poller.currentBase(), and a start time of -1 ends the call before any graph is read. The
     * model tests match those in buildLayout, so each branch writes to label arrays its layout
     * filled.
     */
    public void updateDisplay() {

	if (poller == null) {
	    poller = Poller.currentBase();
	}

	long startTime = poller.getStartTime();
	if (startTime == -1) {
	    return;
	}

	int modelId = MainFrameController.currentDevice().getModelId();
	boolean has3Fans = (modelId == Firewall.KIND_C) ||
	    (modelId == Firewall.KIND_D) ||
	    (modelId == Firewall.midModelIdC);
	boolean hasFanModule = (modelId == Firewall.midModelIdD) ||
	    (modelId == Firewall.midModelIdE);

	if (modelId == Firewall.KIND_F) {
	    updatePowerSupplyStatus();
	    updateProcessorFans();
	} else if (has3Fans) {
	    updateChassisFans();
	} else if (hasFanModule) {
	    updatePowerSupplyStatus();
	    // Saved and restored around updatePsuFans because that call stores its own graph's
	    // timestamp in lastPollValue. Without the restore, updateChassisFans would compare against
	    // the PSU fan timestamp and skip redrawing whenever both graphs report the same sample
	    // time.
	    long lastDrawn = lastPollValue;
	    updatePsuFans();
	    lastPollValue = lastDrawn;
	    updateChassisFans();
	} else {
	    updatePowerSupplyStatus();
	    updatePsuFans();
	}
    }

    /**
     * Reads the last per-slot values of the power supply graph and sets powerSupplyOk from them.
     * On KIND_F and fan-module models the values go straight to the two status labels, with power
     * input values as well on fan-module models; on other models each slot is resolved together
     * with the fan module graph by updateSupplyRow. It refreshes view 0 and does not store the
     * timestamp in lastPollValue.
     */
    private void updatePowerSupplyStatus() {

	if (powerSupplyStatus == null) {
	    return;
	}

	long now = powerSupplyStatus.getLastTimestamp(pollIndex);
	// A -1 timestamp blanks the status labels; the method still goes on to the comparison below.
	if (now == -1) {
	    clearSupplyStatus();
	}

	if (now == lastPollValue) {
	    return;
	}

	powerSupplyStatus.refreshView(0);
	long[] currentValues = ChassisStatusPanel.getLastValues(
	    powerSupplyStatus);

	powerSupplyOk = EnvironmentMonitor.allOk(currentValues);

	int modelId = MainFrameController.currentDevice().getModelId();
	boolean hasFanModule = (modelId == Firewall.midModelIdD) ||
	    (modelId == Firewall.midModelIdE);

	long[] psuFanValues = null;

	// The power input graph must exist here, as MODE_POWER_CHASSIS creates it through
	// initPowerInput; its values, held in psuFanValues, set powerInputOk and fill
	// inputStatusLabels.
	if (hasFanModule) {
	    powerInputStatus.refreshView(0);
	    psuFanValues = ChassisStatusPanel.getLastValues(
		powerInputStatus);
	    powerInputOk = EnvironmentMonitor.allOk(psuFanValues);
	}
	
	if ((modelId == Firewall.KIND_F) || hasFanModule) {
	
	    // Value i goes to label i, so the graph's value count must not exceed the two slot labels.
	    for (int i = 0; i < currentValues.length; i++) {
		String message = EnvironmentMonitor.statusName(currentValues[i]);
		psuStatusLabels[i].setForeground(
		    EnvironmentMonitor.colorFor(currentValues[i]));
		psuStatusLabels[i].setText(message);
	    }
	    
	    if (hasFanModule) {
		for (int i = 0; i < psuFanValues.length; i++) {
		    String message = EnvironmentMonitor.statusName(psuFanValues[i]);
		    inputStatusLabels[i].setForeground(
			EnvironmentMonitor.colorFor(psuFanValues[i]));
		    inputStatusLabels[i].setText(message);
		}
	    }
	    
	} else {

	    // The fan module graph must be set here (MODE_FAN_MODULE creates it); its values are read
	    // per slot alongside the power supply values.
	    fanModuleStatus.refreshView(0);
	    long[] fanModuleValues = ChassisStatusPanel.getLastValues(
		fanModuleStatus);
	    fanModuleOk = EnvironmentMonitor.allOk(fanModuleValues);

	    for (int i = 0; i < currentValues.length; i++) {
		updateSupplyRow(currentValues, fanModuleValues, i,
		    psuRowLabels[i], psuStatusLabels[i]);
	    }
	}
    }

    /**
     * Chooses what one slot row shows. UNKNOWN_STATUS shows that status without retitling the row.
     * A present power supply titles the row, for example "Left Slot (PS1) - Power Supply:", with
     * its status. If the supply is absent but the fan module is present, for instance value
     * NOT_PRESENT_STATUS and value2 a normal status at i = 1, the row becomes "Right Slot (PS2) -
     * Fan Module:" with the fan module status. With both absent, it reads "Empty" in the
     * not-present color.
     */
    private void updateSupplyRow(long[] powerSupplyValues,
	long[] fanModuleValues, int i, JLabel symbol, JLabel statusLabel) {

	long value = powerSupplyValues[i];
	long value2 = fanModuleValues[i];

	if (value == EnvironmentMonitor.UNKNOWN_STATUS) {
	    statusLabel.setText(EnvironmentMonitor.statusName(value));
	    statusLabel.setForeground(EnvironmentMonitor.colorFor(value));
	} else if (value != EnvironmentMonitor.NOT_PRESENT_STATUS) {
	    symbol.setText(slotNames[i] + powerSupplySuffix + ":");
	    statusLabel.setText(EnvironmentMonitor.statusName(value));
	    statusLabel.setForeground(EnvironmentMonitor.colorFor(value));
	} else if (value2 != EnvironmentMonitor.NOT_PRESENT_STATUS) {
	    symbol.setText(slotNames[i] + fanModuleSuffix + ":");
	    statusLabel.setText(EnvironmentMonitor.statusName(value2));
	    statusLabel.setForeground(EnvironmentMonitor.colorFor(value2));
	} else {
	    symbol.setText(slotNames[i] + ":");
	    statusLabel.setText(emptyText);
	    statusLabel.setForeground(EnvironmentMonitor.colorFor(value));
	}
    }
    
    /**
     * Writes one status per fan into fanStatusLabels and stores the sample time, so the next call
     * with an unchanged timestamp returns early.
     */
    private void updateProcessorFans() {

	if (processorFanStatus == null) {
	    return;
	}

	long now = processorFanStatus.getLastTimestamp(pollIndex);
	if (now == -1) {
	    clearFanLabels();
	}

	if (now == lastPollValue) {
	    return;
	}
	lastPollValue = now;

	processorFanStatus.refreshView(pollIndex);
	long[] currentValues = ChassisStatusPanel.getLastValues(
	    processorFanStatus);

	processorFanOk = EnvironmentMonitor.allOk(currentValues);
	
	/*
	 * currentValues contains a status value for each fan
	 */

	for (int i = 0; i < currentValues.length; i++) {
	    String message = EnvironmentMonitor.statusName(currentValues[i]);
	    fanStatusLabels[i].setForeground(EnvironmentMonitor.colorFor(
		currentValues[i]));
	    fanStatusLabels[i].setText(message);
	}
    }

    /**
     * Draws chassis fan RPM readings into fanModuleLabels, storing the sample time in
     * lastPollValue so that repeated samples are skipped.
     */
    private void updateChassisFans() {

	if (chassisFanStatus == null) {
	    return;
	}

	/*
	 * The chassis fan status graph holds an RPM value and a status
	 * value for each fan, in pairs.
	 */

	long now = chassisFanStatus.getLastTimestamp(0);
	if (now == -1) {
	    clearChassisFanLabels();
	}

	if (now == lastPollValue) {
	    return;
	}
	lastPollValue = now;

	chassisFanStatus.refreshView(pollIndex);
	long[] currentValues = ChassisStatusPanel.getLastValues(
	    chassisFanStatus);

	chassisFanOk = EnvironmentMonitor.allOk(currentValues);

	int n = currentValues.length;

	// Each pair is (RPM, status). For values {2400, an OK status, 0, NOT_PRESENT_STATUS}, i = 0
	// writes "2400 RPM" to label 0 and i = 2 writes "N/A" to label 1. The color always comes from
	// the status element, and the pair count must not exceed the three labels.
	for (int i = 0; i < n; i += 2) {
	    int j = i / 2;

	    long value = currentValues[i + 1];
	    if ((value == EnvironmentMonitor.NOT_PRESENT_STATUS) ||
		(value == EnvironmentMonitor.UNKNOWN_STATUS)) {
		fanModuleLabels[j].setText(notAvailableText);
	    } else {
		fanModuleLabels[j].setText(currentValues[i] + " RPM");
	    }
	    fanModuleLabels[j].setForeground(EnvironmentMonitor.colorFor(
		currentValues[i+1]));
	}
    }

    /**
     * Draws PSU fan (RPM, status) pairs the same way, into psuFanLabels on fan-module models and
     * into fanStatusLabels otherwise; a -1 timestamp blanks whichever set is in use.
     */
    private void updatePsuFans() {

	int modelId = MainFrameController.currentDevice().getModelId();
	boolean hasFanModule = (modelId == Firewall.midModelIdD) ||
	    (modelId == Firewall.midModelIdE);

	if (psuFanStatus == null) {
	    return;
	}

	long now = psuFanStatus.getLastTimestamp(0);
	if (now == -1) {
	    JLabel[] fanLabels = hasFanModule ? psuFanLabels : fanStatusLabels;
	    for (int i = 0; i < fanLabels.length; i++) {
		fanLabels[i].setText("");
	    }
	}

	if (now == lastPollValue) {
	    return;
	}
	lastPollValue = now;

	psuFanStatus.refreshView(pollIndex);
	long[] currentValues = ChassisStatusPanel.getLastValues(
	    psuFanStatus);

	psuFanOk = EnvironmentMonitor.allOk(currentValues);

	/*
	 * The power supply fan status graph holds an RPM value and a
	 * status value for each fan, in pairs.
	 */

	int n = currentValues.length;

	for (int i = 0; i < n; i += 2) {
	    int j = i / 2;

	    long value = currentValues[i + 1];
	    if ((value == EnvironmentMonitor.NOT_PRESENT_STATUS) ||
		(value == EnvironmentMonitor.UNKNOWN_STATUS)) {
		if (hasFanModule) {
		    psuFanLabels[j].setText(notAvailableText);
		} else {
		    fanStatusLabels[j].setText(notAvailableText);
		}
	    } else {
		if (hasFanModule) {
		    psuFanLabels[j].setText(currentValues[i] + " RPM");
		} else {
		    fanStatusLabels[j].setText(currentValues[i] + " RPM");
		}
	    }

	    if (hasFanModule) {
		psuFanLabels[j].setForeground(EnvironmentMonitor.colorFor(
		    currentValues[i+1]));
	    } else {
		fanStatusLabels[j].setForeground(EnvironmentMonitor.colorFor(
		    currentValues[i+1]));
	    }
	}
    }

    /**
     * Blanks the label texts but leaves their colors as last set.
     */
    private void clearSupplyStatus() {
	for (int i = 0; i < psuStatusLabels.length; i++) {
	    psuStatusLabels[i].setText("");
	}
    }
    
    private void clearFanLabels() {
	for (int i = 0; i < fanStatusLabels.length; i++) {
	    fanStatusLabels[i].setText("");
	}
    }

    private void clearChassisFanLabels() {
	for (int i = 0; i < fanModuleLabels.length; i++) {
	    fanModuleLabels[i].setText("");
	}
    }

    /**
     * Each flag reflects the last sample its update method drew; all start false except
     * powerInputOk.
     */
    public boolean isPowerSupplyOk() {
	return powerSupplyOk;
    }
    
    public boolean isPowerInputOk() {
	return powerInputOk;
    }

    public boolean isProcessorFanOk() {
	return processorFanOk;
    }

    public boolean isChassisFanOk() {
	return chassisFanOk;
    }

    public boolean isFanModuleOk() {
	return fanModuleOk;
    }

    public boolean isPsuFanOk() {
	return psuFanOk;
    }
    
    /**
     * Blanks only the supply status labels and fanStatusLabels; the other label sets keep their
     * text.
     */
    public void clearDisplay() {
	clearSupplyStatus();
	clearFanLabels();
    }

    /**
     * Reports a preferred width 15 pixels wider than the standard JPanel computation.
     */
    class PaddedPanel extends JPanel {
	@Override
	public Dimension getPreferredSize() {
	    Dimension dim = super.getPreferredSize();
	    dim.width += 15;
	    return dim;
	}
    }

    /**
     * After this, the update methods return early for each graph cleared here, and updateDisplay
     * fetches a poller again through Poller.currentBase(); the OK flags keep their last values.
     */
    public void releaseSources() {

	if (poller != null) {
	    poller = null;
	}
	if (powerSupplyRef != null) {
	    powerSupplyRef = null;
	}
	if (powerSupplyStatus != null) {
	    powerSupplyStatus = null;
	}
	if (psuFanStatus != null) {
	    psuFanStatus = null;
	}
	if (psuFanRef != null) {
	    psuFanRef = null;
	}
	if (processorFanStatus != null) {
	    processorFanStatus = null;
	}
	if (processorFanRef != null) {
	    processorFanRef = null;
	}
	if (chassisFanStatus != null) {
	    chassisFanStatus = null;
	}
	if (chassisFanRef != null) {
	    chassisFanRef = null;
	}
    }
}
