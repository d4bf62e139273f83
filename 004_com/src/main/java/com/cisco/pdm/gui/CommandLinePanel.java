/*
 * Builds a bordered panel in which the user enters a device command and reads the device's reply
 * in a read-only response area, with Send and Clear Response buttons along the bottom. A command
 * is entered either through an editable chooser with completion (single line) or through a text
 * area (multiple line); both sit in the same layout cell, and the text area starts hidden. The
 * constructor builds the whole widget tree once through initComponents. After that, one of the
 * three load methods fills the chooser with the suggested show commands for a given context. No
 * listeners are attached in this class; the buttons, checkboxes and text areas are package-private
 * fields, so code in the same package can attach them.
 */
package com.cisco.pdm.gui;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.util.Locale;

import javax.swing.JCheckBox;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import com.cisco.pdm.gui.widgets.ChoicePanel;
import com.cisco.pdm.pdmdata.UiConstants;

public class CommandLinePanel extends symantec.itools.widgets.BorderedPanel
{
    public static final String TITLE = "Command Line Interface";
    public static final String COMMAND_LABEL = "Command";
    public static final String HELP_TEXT = "Type a command to be sent directly "
    + "to the device. For command help, type a command followed by a question mark. "
    + "For commands that would prompt for confirmation, add an appropriate noconfirm "
    + "option as parameter to the command and send it to the device."
    + " To make the changes permanent, use the File > Save Running Configuration "
    + "to Flash menu option to save the configuration to flash.";
    public static final String SINGLE_LINE_LABEL = "Single Line";
    public static final String MULTI_LINE_LABEL = "Multiple Line";
    public static final String RESPONSE_LABEL = "Response:";
    public static final String SEND_LABEL = "Send";
    public static final String CLEAR_LABEL = "Clear Response";

    Panel outerPanel = new Panel();
    Panel buttonPanel = new Panel();
    symantec.itools.widgets.BorderedPanel headerPanel = new symantec.itools.widgets.BorderedPanel();
    symantec.itools.widgets.BorderedPanel bodyPanel = new symantec.itools.widgets.BorderedPanel();
    symantec.itools.widgets.BorderedPanel commandPanel = new symantec.itools.widgets.BorderedPanel();
    Panel responsePanel = new Panel();
    Label responseLabel = new Label(RESPONSE_LABEL);
    Button sendButton = new Button(SEND_LABEL);
    Button clearButton = new Button(CLEAR_LABEL);
    /**
     * Made read-only and given the control colour in initComponents, so it shows output and does
     * not take input.
     */
    JTextArea responseArea = new JTextArea();
    JScrollPane responseScroll = new JScrollPane(responseArea);

    /**
     * The multiple-line input; its scroll pane is hidden at start, so the chooser in the same cell
     * is what shows first.
     */
    JTextArea inputArea = new JTextArea();
    JScrollPane inputScroll = new JScrollPane(inputArea);

    /**
     * Both checkboxes join this one group, so AWT draws them as radio buttons and only one can be
     * checked at a time.
     */
    CheckboxGroup modeGroup = new CheckboxGroup();
    Checkbox singleLineCheckbox = new Checkbox();
    Checkbox multiLineCheckbox = new Checkbox();

    ChoicePanel commandChooser = new ChoicePanel(true, false);
    symantec.itools.widgets.AlignedLabel helpText = new symantec.itools.widgets.AlignedLabel();
    JCheckBox contextHelpCheckbox = new JCheckBox();
    /**
     * Read only by loadAllCommands and loadConfigCommands to decide whether to offer the
     * activation-key template, so it must be set before either runs; the constructor sets it.
     */
    boolean activationKeyAllowed = false;

    /** Creates new form CommandLinePanel */
    public CommandLinePanel(boolean activationKeyAllowed)
    {
        // An exception from layout is printed and not rethrown, so the constructor still returns a
        // panel that may be only partly built.
        try
        {
            initComponents();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        // Assigned after layout because initComponents does not read it; only the load methods do.
        this.activationKeyAllowed = activationKeyAllowed;
    }

    /**
     * The tree is: this panel holds outerPanel in the centre and buttonPanel to the south;
     * outerPanel holds headerPanel (help text) at the top and bodyPanel in the centre; bodyPanel
     * holds commandPanel at the top and responsePanel (label plus scrolling reply) in the centre.
     */
    void initComponents() throws Exception
    {
        setLayout(new BorderLayout(0, 0));

        setTitle(TITLE);
        setOption(0);
        setTopMargin(6);
        setBottomMargin(6);
        setRightMargin(6);
        setLeftMargin(6);
        setInnerTop(2);
        setInnerBottom(4);
        setVisible(true);
        // Only an initial size; a parent container's layout manager can resize the panel later.
        setSize(550, 565);

        outerPanel.setLayout(new BorderLayout(0, 0));

        helpText.setText(HELP_TEXT);
        helpText.setVisible(true);

        headerPanel.setTopMargin(3);
        headerPanel.setRightMargin(6);
        headerPanel.setLeftMargin(6);
        headerPanel.setInnerBottom(5);
        headerPanel.setInnerLeft(4);
        headerPanel.setMode(3);
        headerPanel.setVisible(true);
        headerPanel.setLayout(new BorderLayout(0, 0));

        commandPanel.setOption(0);
        commandPanel.setTopMargin(1);
        commandPanel.setBottomMargin(4);
        commandPanel.setRightMargin(0);
        commandPanel.setLeftMargin(0);
        commandPanel.setInnerTop(0);
        commandPanel.setInnerBottom(2);
        commandPanel.setInnerLeft(2);
        commandPanel.setLocale(java.util.Locale.getDefault());

        bodyPanel.setTitle("");
        bodyPanel.setTopMargin(0);
        bodyPanel.setBottomMargin(6);
        bodyPanel.setInnerTop(4);

        inputScroll.setVisible(false);

        headerPanel.add(helpText, BorderLayout.CENTER);
        headerPanel.setSize(500, 100);
        outerPanel.add(headerPanel, BorderLayout.NORTH);

        // AWT ignores setSelectedCheckbox for a box that is not yet in the group, so it is the
        // setState(true) below that actually checks Single Line.
        modeGroup.setSelectedCheckbox(singleLineCheckbox);

        singleLineCheckbox.setCheckboxGroup(modeGroup);
        singleLineCheckbox.setLabel(SINGLE_LINE_LABEL);
        singleLineCheckbox.setState(true);

        multiLineCheckbox.setCheckboxGroup(modeGroup);
        multiLineCheckbox.setLabel(MULTI_LINE_LABEL);
        multiLineCheckbox.setState(false);

        inputArea.setBackground(java.awt.Color.white);
        // Zero rows and columns leave the text area's preferred size to its content, and the
        // grid's ipady below sets its minimum height.
        inputArea.setColumns(0);
        inputArea.setLocale(java.util.Locale.getDefault());
        inputArea.setRows(0);
        inputArea.setSelectionStart(0);
        inputArea.setText("");

        commandChooser.setVisible(true);
        commandChooser.setEditable(true);
        // Editable with completion, so the user can type any command and is not limited to the
        // listed entries.
        commandChooser.setCompletionEnabled(true);

        contextHelpCheckbox.setLabel("Enable context sensitive help (?)");
        contextHelpCheckbox.setSelected(true);

        commandPanel.setTitle(COMMAND_LABEL);
        commandPanel.setLayout(new GridBagLayout());
        commandPanel.setSize(500, 160);
        // Row 0 holds the Single Line box in column 0, the Multiple Line box in column 1 and the
        // help checkbox in column 2.
        commandPanel.add(singleLineCheckbox,
                 new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
             GridBagConstraints.NORTHWEST,
             GridBagConstraints.BOTH,
             new Insets(0, 6, 3, 10), 0, 0));
        commandPanel.add(multiLineCheckbox,
                 new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
             GridBagConstraints.NORTHWEST,
             GridBagConstraints.BOTH,
             new Insets(0, 2, 3, 106), 0, 0));
        // The text area and the chooser both use gridx 0, gridy 1 and gridwidth 0 (REMAINDER), so
        // they share one full-width cell in row 1; the text area gets 50 pixels of internal height
        // padding, and the chooser gets 12 plus a 60-pixel bottom inset.
        commandPanel.add(inputScroll,
             new GridBagConstraints(0, 1, 0, 1, 1.0, 1.5,
             GridBagConstraints.NORTHWEST,
             GridBagConstraints.BOTH,
             new Insets(0, 7, 5, 7), 0, 50));
        commandPanel.add(commandChooser,
             new GridBagConstraints(0, 1, 0, 1, 1.0, 1.5,
             GridBagConstraints.NORTHWEST,
             GridBagConstraints.BOTH,
             new Insets(0, 7, 60, 7), 0, 12));
        commandPanel.add(contextHelpCheckbox,
             new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
             GridBagConstraints.SOUTHEAST,
             GridBagConstraints.BOTH,
             new Insets(0, 0, 0, 0), 0, 0));

        bodyPanel.setMode(3);
        bodyPanel.setLayout(new BorderLayout(0, 0));
        bodyPanel.add(commandPanel, BorderLayout.NORTH);

        inputArea.setFont(UiConstants.boldFont);
        // The Swing help checkbox copies the font of the AWT mode checkbox, so the three boxes in
        // row 0 look alike.
        contextHelpCheckbox.setFont(singleLineCheckbox.getFont());
        responseArea.setFont(UiConstants.boldFont);
        responseArea.setEditable(false);
        responseArea.setBackground(UiConstants.controlColor);
        responsePanel.setLayout(new BorderLayout(0, 0));

        responsePanel.add(responseLabel, BorderLayout.NORTH);
        responsePanel.add(responseScroll, BorderLayout.CENTER);

        bodyPanel.add(responsePanel, BorderLayout.CENTER);

        outerPanel.add(bodyPanel, BorderLayout.CENTER);
        add(outerPanel, BorderLayout.CENTER);

        buttonPanel.setLayout(new GridBagLayout());
        // Send is widened by 65 pixels of internal padding and centred in column 0; Clear Response
        // sits in column 1 and fills its cell.
        buttonPanel.add(sendButton,
                new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0,
            GridBagConstraints.CENTER,
            GridBagConstraints.VERTICAL,
            new Insets(0, 24, 2, 52), 65, 5));

        buttonPanel.add(clearButton,
                new GridBagConstraints(1, 0, 1, 1, 0.0, 1.0,
            GridBagConstraints.WEST,
            GridBagConstraints.BOTH,
            new Insets(0, 18, 2, 21), 15, 5));

        add(buttonPanel, BorderLayout.SOUTH);

    }

    /**
     * Replaces the chooser's list with the full set: clearEntries runs first, so repeated calls do
     * not duplicate entries. The activation-key template, when allowed, goes in before the 16 show
     * commands, which are added in array order.
     */
    public void loadAllCommands()
    {
        String commands[] =
        {
            "show activation-key",
            "show crypto ca certificate",
            "show crypto key mypubkey rsa",
            "show conn",
            "show dhcpd state",
            "show flash",
            "show interface",
            "show local-host",
            "show memory",
            "show perfmon",
            "show running-config",
            "show startup-config",
            "show tech-support",
 	    "show tech-support no-config",
            "show version",
            "show xlate" };
        commandChooser.clearEntries();
        if (activationKeyAllowed)
        {
            // The template is added through addItem rather than addEntry; its angle-bracket text
            // is a placeholder for the user to overwrite with the key.
            commandChooser.addItem("activation-key noconfirm <Enter four-or-five-tuple activation-key>");
        }
        for (int scan = 0; scan < commands.length; scan += 1)
        {
            commandChooser.addEntry(commands[scan]);
        }
    }

    /**
     * A 12-command subset without activation-key, flash or tech-support; unlike the other two
     * loaders, it never adds the activation-key template, whatever the flag.
     */
    public void loadMonitorCommands()
    {
        String commands[] =
        {
            "show crypto ca certificate",
            "show crypto key mypubkey rsa",
            "show conn",
            "show dhcpd state",
            "show interface",
            "show local-host",
            "show memory",
            "show perfmon",
            "show running-config",
            "show startup-config",
            "show version",
            "show xlate" };
        commandChooser.clearEntries();
        for (int scan = 0; scan < commands.length; scan += 1)
        {
            commandChooser.addEntry(commands[scan]);
        }
    }

    /**
     * A 9-command set that keeps flash, tech-support and activation-key but drops connection,
     * host, crypto and xlate views; it applies the same activation-key rule as loadAllCommands.
     */
    public void loadConfigCommands()
    {
        String commands[] =
        {
            "show activation-key",
            "show flash",
            "show interface",
            "show memory",
            "show running-config",
            "show startup-config",
            "show tech-support",
	    "show tech-support no-config",
            "show version" };
        commandChooser.clearEntries();
        if (activationKeyAllowed)
        {
            commandChooser.addItem("activation-key noconfirm <Enter four-or-five-tuple activation-key>");
        }
        for (int scan = 0; scan < commands.length; scan += 1)
        {
            commandChooser.addEntry(commands[scan]);
        }
    }

}
