/*
 * Builds a panel of radio-button choices for a match's action, plus optional rows for log, rate
 * limit, TSIG, protocol error and whitelist settings. The constructor stores the action codes to
 * offer and the row flags, then lays everything out once through buildLayout, so later changes to
 * those fields do not alter the panel. getActionButton maps each code in the actions array to its
 * button, and hasAction decides whether the limit-rate sub-panel needs its own line. Each settings
 * row has its own ButtonGroup, so choices exclude each other within a row but not across rows.
 */
package com.cisco.pdm.classmap.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class ActionPanel
    extends JPanel
{
    /**
     * Codes expected in the actions array; 4 has no constant, so getActionButton returns null for
     * it.
     */
    public static final int ACTION_MASK = 0;
    public static final int ACTION_DROP_PACKET = 1;
    public static final int ACTION_DROP_CONNECTION = 2;
    public static final int ACTION_RESET = 3;
    public static final int ACTION_LIMIT_RATE = 5;
    public static final int ACTION_NONE = 6;
    public static final int ACTION_LOG = 7;
    public static final int ACTION_WHITELIST = 8;

    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTIPLE = 1;
    public static final int MODE_THIRD = 2;
    public static final int MODE_FOURTH = 3;
    public static final int MODE_FIFTH = 4;

    JLabel actionLabel = new JLabel();
    /**
     * actionGroup takes all eight action buttons, including ones never placed in the layout, so at
     * most one primary action can be selected.
     */
    ButtonGroup actionGroup = new ButtonGroup();
    ButtonGroup protocolErrorGroup = new ButtonGroup();
    ButtonGroup logGroup = new ButtonGroup();
    ButtonGroup rateLimitGroup = new ButtonGroup();
    ButtonGroup tsigGroup = new ButtonGroup();
    ButtonGroup whitelistGroup = new ButtonGroup();

    JRadioButton dropConnectionButton = new JRadioButton("Drop Connection");

    JRadioButton resetButton = new JRadioButton("Reset");
    JRadioButton maskButton = new JRadioButton("Mask");
    JRadioButton dropPacketButton = new JRadioButton("Drop Packet");
    JRadioButton noneButton = new JRadioButton("None");
    JRadioButton logButton = new JRadioButton("Log");
    JRadioButton whitelistButton = new JRadioButton("Whitelist");

    JLabel logLabel = new JLabel("Log:");
    JRadioButton logEnableButton = new JRadioButton("Enable");
    JRadioButton logDisableButton = new JRadioButton("Disable");

    JLabel whitelistLabel = new JLabel("Whitelist:");
    JRadioButton whitelistEnableButton = new JRadioButton("Enable");
    JRadioButton whitelistDisableButton = new JRadioButton("Disable");

    JLabel protocolErrorLabel = new JLabel("Send Protocol Error:");
    JRadioButton protocolErrorEnableButton = new JRadioButton("Enable");
    JRadioButton protocolErrorDisableButton = new JRadioButton("Disable");

    /**
     * limitRateButton belongs to actionGroup as a primary action, while rateLimitButton below
     * belongs to rateLimitGroup as a secondary setting; both read "Limit Rate:" but each has its
     * own field.
     */
    JRadioButton limitRateButton = new JRadioButton("Limit Rate:");
    JTextField limitRateField = new JTextField();
    JLabel limitRateUnitLabel = new JLabel("pps");

    JLabel rateLimitLabel = new JLabel("Rate Limit:");
    JRadioButton noRateLimitButton = new JRadioButton("Do not limit rate");
    JRadioButton rateLimitButton = new JRadioButton("Limit Rate:");
    JTextField rateLimitField = new JTextField();
    JLabel rateLimitUnitLabel = new JLabel("pps");

    JLabel tsigLabel = new JLabel("Enforce TSIG:");
    JRadioButton tsigDropButton = new JRadioButton("Drop packet");
    JRadioButton tsigLogButton = new JRadioButton("Log ");
    JRadioButton tsigDropLogButton = new JRadioButton("Drop packet and log");
    JRadioButton tsigNoneButton = new JRadioButton("Do not enforce");

    /**
     * Action codes in display order; only buildLayout and hasAction read them.
     */
    private int[] actions;
    private boolean showLog;
    private boolean showRateLimit;
    private boolean showTsig;
    private boolean showProtocolError;
    private boolean showWhitelist;

    public ActionPanel(int[] actions, boolean showLog, boolean showRateLimit,
		       boolean showTsig, boolean showProtocolError, boolean showWhitelist) {
	this.actions = actions;
	this.showLog = showLog;
	this.showRateLimit = showRateLimit;
	this.showTsig = showTsig;
	this.showProtocolError = showProtocolError;
	this.showWhitelist = showWhitelist;
	// A layout failure is printed rather than rethrown, so the constructor still returns, possibly
	// with a partly built panel.
	try {
	    buildLayout();
	}
	catch (Exception e) {
	    e.printStackTrace();
	}
    }
    private void buildLayout() throws Exception {
	// "Primary Action:" is used whenever a rate-limit or TSIG row follows, to set the action apart
	// from those secondary settings.
	if (!showRateLimit && ! showTsig) {
	    actionLabel.setText("Action:");
	}
	else {
	    actionLabel.setText("Primary Action:");
	}
	actionGroup.add(maskButton);
	actionGroup.add(dropPacketButton);
	actionGroup.add(dropConnectionButton);
	actionGroup.add(resetButton);
	actionGroup.add(limitRateButton);
	actionGroup.add(noneButton);
	actionGroup.add(logButton);
	actionGroup.add(whitelistButton);

	logGroup.add(logEnableButton);
	logGroup.add(logDisableButton);

	whitelistGroup.add(whitelistEnableButton);
        whitelistGroup.add(whitelistDisableButton);

	rateLimitGroup.add(noRateLimitButton);
	rateLimitGroup.add(rateLimitButton);

	tsigGroup.add(tsigNoneButton);
	tsigGroup.add(tsigDropButton);
	tsigGroup.add(tsigLogButton);
	tsigGroup.add(tsigDropLogButton);

	protocolErrorGroup.add(protocolErrorEnableButton);
	protocolErrorGroup.add(protocolErrorDisableButton);


	// Sub-form of button, 10-column field and "pps" label, embedded as a single cell of the main
	// form.
	ExtendedFormBuilder limitRateBuilder =
	    new ExtendedFormBuilder("pref, lgap, pref, lgap, pref");
	limitRateBuilder.appendLineTriple(limitRateButton, limitRateField,
	    limitRateUnitLabel);
	limitRateField.setColumns(10);

	ExtendedFormBuilder rateLimitBuilder =
	    new ExtendedFormBuilder("pref, lgap, pref, lgap, pref");
	rateLimitBuilder.appendLineTriple(rateLimitButton, rateLimitField,
	    rateLimitUnitLabel);
	rateLimitField.setColumns(10);

	// The main form has nine column specs: a label column, four content columns and the gaps
	// between them, with only the last column growing.
	ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, " +
	    "lgap, pref, rgap, pref, rgap, pref, rgap, pref:grow", this, true);
	builder.append(actionLabel);
	// A single action offers no choice, so its button's text is shown in place of the button, for
	// example "Drop Packet" for {ACTION_DROP_PACKET}. If the lone action is limit-rate, its whole
	// sub-panel fills the row so the rate can still be entered.
	if (actions.length == 1) {
	    if (actions[0] != ACTION_LIMIT_RATE) {
		builder.append(getActionButton(actions[0]).getText());
	    }
	    else {
		builder.append(limitRateBuilder.getPanel(), 7);
	    }
	}
	else {
	    // With several actions, each one except limit-rate gets its radio button on this row in
	    // array order. For {MASK, LIMIT_RATE, NONE}, Mask and None appear here and the limit-rate
	    // sub-panel goes on the next line.
	    for (int i = 0; i < actions.length; i++) {
		if (actions[i] != ACTION_LIMIT_RATE) {
		    builder.append(getActionButton(actions[i]));
		}
	    }
	}
	// Ends the action row before the limit-rate line and the optional rows are added.
	builder.nextLine();
	if (actions.length > 1 && hasAction(ACTION_LIMIT_RATE)) {
	    builder.appendLabelledLineWithSpan("", limitRateBuilder.getPanel(), 7);
	}

	if (showLog) {
	    builder.appendLineTriple(logLabel, logEnableButton, logDisableButton);
	}
	if (showRateLimit) {
	    // The "Do not limit rate" button and the sub-panel holding the other button of the same
	    // group share one row, which nextLine then ends.
	    builder.append(rateLimitLabel, noRateLimitButton);
	    builder.append(rateLimitBuilder.getPanel(), 5);
	    builder.nextLine();
	}
	if (showTsig) {
	    builder.appendLineAll(tsigLabel, tsigNoneButton,
		tsigDropButton, tsigLogButton, tsigDropLogButton);
	}
	if (showProtocolError) {
	    builder.appendLineTriple(protocolErrorLabel,
	        protocolErrorEnableButton, protocolErrorDisableButton);
	}
	if (showWhitelist) {
            builder.appendLineTriple(whitelistLabel, whitelistEnableButton, whitelistDisableButton);
	}
    }

    /**
     * Linear search of actions; an empty array gives false.
     */
    private boolean hasAction(int search) {
	for (int i = 0; i < actions.length; i++) {
	    if (actions[i] == search) {
		return true;
	    }
	}
	return false;
    }


    /**
     * Returns the button associated with the given action
     */
    private JRadioButton getActionButton(int mode) {
	// Any code without a case returns null, so callers must pass only the ACTION_* values.
	switch (mode) {
	    case ACTION_MASK:
		return maskButton;
	    case ACTION_DROP_PACKET:
		return dropPacketButton;
	    case ACTION_DROP_CONNECTION:
		return dropConnectionButton;
	    case ACTION_RESET:
		return resetButton;
	    case ACTION_LIMIT_RATE:
		return limitRateButton;
	    case ACTION_NONE:
		return noneButton;
	    case ACTION_LOG:
		return logButton;
	    case ACTION_WHITELIST:
		return whitelistButton;
	    default:
		return null;
	}
    }
}
