/*
 * Edits how one rule is logged: three mutually exclusive modes (default, disabled, enabled), plus
 * a syslog level and a repeat interval that only apply in enabled mode. setValues loads a mode,
 * level and interval, itemStateChanged enables the level and interval only while the enable mode
 * is chosen, and pdmValidate rejects intervals outside 1 to 600 before the getters are read. An
 * optional second group holds a note about advanced options and can be hidden, which also shrinks
 * the panel.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.gui.m.widget.SizedWidget;
import com.cisco.pdm.pdmdata.config.LoggingConfig2;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class RuleLoggingPanel extends Panel implements ItemListener, Labelled {
    symantec.itools.widgets.BorderedPanel loggingGroup = new symantec.itools.widgets.BorderedPanel();
    /**
     * Puts the three mode checkboxes in one group so that selecting one clears the others.
     */
    CheckboxGroup modeGroup = new CheckboxGroup();
    Checkbox defaultLoggingCheckbox = new Checkbox();
    symantec.itools.widgets.AlignedLabel defaultLoggingNote = new symantec.itools.widgets.AlignedLabel();
    Checkbox disableLoggingCheckbox = new Checkbox();
    symantec.itools.widgets.AlignedLabel disableLoggingNote = new symantec.itools.widgets.AlignedLabel();
    Checkbox enableLoggingCheckbox = new Checkbox();
    symantec.itools.widgets.AlignedLabel levelNote = new symantec.itools.widgets.AlignedLabel();
    Choice syslogLevelChoice = new Choice();
    symantec.itools.widgets.AlignedLabel intervalNote = new symantec.itools.widgets.AlignedLabel();
    /**
     * Interval input, read as an integer by getIntervalValue.
     */
    SizedWidget intervalField = new SizedWidget(3);

    symantec.itools.widgets.BorderedPanel advancedGroup = new symantec.itools.widgets.BorderedPanel();
    symantec.itools.widgets.AlignedLabel advancedNote = new symantec.itools.widgets.AlignedLabel();
    Label syslogLevelLabel = new Label();
    Label logIntervalLabel = new Label();
    public RuleLoggingPanel() {
        initUi();
    }
	/**
	 * Passing false hides the advanced group and shrinks the panel to fit the logging group alone.
	 */
	public RuleLoggingPanel(boolean isVisible) {
		initUi();

		if (!isVisible) {
			//hide the advanced options
			hideAdvancedOptions();
		}
	}
	/**
	 * Layout errors are printed rather than thrown, so construction always completes.
	 */
	void initUi() {
        try {
            buildLayout();
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }
    
    void buildLayout() throws Exception {
        this.setLayout(null);
        this.setSize(600, 532);
        loggingGroup.setTitle("Rule Logging Options");
        loggingGroup.setInnerBottom(4);
        loggingGroup.setTopMargin(6);
        loggingGroup.setOption(0);
        loggingGroup.setLayout(null);
        syslogLevelLabel.setText("Syslog Level:");
        syslogLevelLabel.setBounds(new Rectangle(50, 153, 91, 25));
        logIntervalLabel.setBounds(new Rectangle(50, 258, 91, 28));
        logIntervalLabel.setText("Log Interval:");
        this.add(loggingGroup);
        loggingGroup.setBounds(new Rectangle(12, 12, 576, 394));
        defaultLoggingCheckbox.setCheckboxGroup(modeGroup);
        defaultLoggingCheckbox.setLabel("Use default logging behavior");
        loggingGroup.add(defaultLoggingCheckbox);
        defaultLoggingCheckbox.setBounds(14,9,256,24);
        defaultLoggingNote.setText("The default logging behavior is that if a packet is denied, then message 106023 is generated, and if a packet is permitted, then no syslog message is generated.");
        loggingGroup.add(defaultLoggingNote);
        defaultLoggingNote.setBounds(36,42,508,36);
        disableLoggingCheckbox.setCheckboxGroup(modeGroup);
        disableLoggingCheckbox.setLabel("Disable logging for the rule");
        disableLoggingCheckbox.setBounds(new Rectangle(14, 296, 200, 24));
        disableLoggingNote.setText("If this option is specified, logging is completely disabled. No syslog message, including message 106023, will be generated.");
        disableLoggingNote.setBounds(new Rectangle(36, 323, 508, 36));
        enableLoggingCheckbox.setCheckboxGroup(modeGroup);
        enableLoggingCheckbox.setLabel("Enable logging for the rule");
        enableLoggingCheckbox.setBounds(new Rectangle(14, 79, 200, 24));
        levelNote.setText("By default syslog messages are generated as Informational (level 6). You may specify another level below, if you like.");
        levelNote.setBounds(new Rectangle(36, 110, 508, 36));

        // Choices are added in array order, so a selected index is also an index into
        // LoggingConfig2.LEVEL_NAMES.
        for( int i = 0; i < LoggingConfig2.LEVEL_NAMES.length; i++ ){
            syslogLevelChoice.add(LoggingConfig2.LEVEL_NAMES[i]);
        }

        syslogLevelChoice.setBounds(new Rectangle(140, 153, 132, 25));
        intervalNote.setText("A syslog message is generated when a new flow is permitted or denied by the rule. Subsequent syslog messages are generate at the end of an interval to summarize the hit count of the flow. The default interval is 300 seconds.You may specify another value between 1 and 600 seconds, if you like.");
        intervalNote.setBounds(new Rectangle(36, 190, 508, 64));
        intervalField.setBounds(new Rectangle(140, 258, 60, 28));
        
        advancedGroup.setTitle("Advanced Options");
        advancedGroup.setInnerBottom(4);
        advancedGroup.setTopMargin(6);
        advancedGroup.setOption(0);
        advancedGroup.setLayout(null);
        this.add(advancedGroup);
        advancedGroup.setBounds(12, 420, 576, 100);
        
        advancedNote.setText("Log option, if turned on, consumes a certain amount of memory. There is an option that can be configured to help control the risk of potential Denial Of Service attack. You may configure it by clicking the Advanced... button in the main window.");
        advancedGroup.add(advancedNote);
        advancedNote.setBounds(14, 8, 530, 56);
        loggingGroup.add(enableLoggingCheckbox);
        // The labels go into the group's content panel directly, while the other widgets use the
        // group's own add method.
        loggingGroup.getContentPanel().add(syslogLevelLabel, null);
        loggingGroup.add(syslogLevelChoice);
        loggingGroup.add(disableLoggingCheckbox);
        loggingGroup.getContentPanel().add(logIntervalLabel, null);
        loggingGroup.add(intervalField);
        loggingGroup.add(disableLoggingNote);
        loggingGroup.add(levelNote);
        loggingGroup.add(intervalNote);
// Add event listeners to help coordinate the enabledness of fields.
        defaultLoggingCheckbox.addItemListener(this);
        disableLoggingCheckbox.addItemListener(this);
        enableLoggingCheckbox.addItemListener(this);
    }

    private boolean isLoggingEnabled() {
        return enableLoggingCheckbox.getState();
    }
    
    /**
     * Returns 0 for default, 1 for disabled, and 2 otherwise, which includes the case where no
     * mode is selected.
     */
    public int getLoggingMode(){
        if( defaultLoggingCheckbox.getState() ){
            return 0;
        }
        if( disableLoggingCheckbox.getState() ){
            return 1;
        }
        return 2;
    }
    
    public int getSyslogLevelIndex(){
        return syslogLevelChoice.getSelectedIndex();
    }
    
    /**
     * Throws NumberFormatException when the field is empty or not a number; pdmValidate catches
     * this for the enable mode.
     */
    public int getIntervalValue(){
        return Integer.parseInt(intervalField.getText());
    }
    
    /**
     * An unknown mode index returns at once and leaves level, interval and field states unchanged.
     */
    public void setValues( int loggingModeIndex, int syslogLevelIndex, int intervalValue ){
        switch( loggingModeIndex ){
            case 0:
                defaultLoggingCheckbox.setState(true);
                break;
            case 1:
                disableLoggingCheckbox.setState(true);
                break;
            case 2:
                enableLoggingCheckbox.setState(true);
                break;
            default:
                return;
        }
        syslogLevelChoice.select(syslogLevelIndex);
        intervalField.setText(String.valueOf(intervalValue));
        // AWT does not fire item events when setState is called from code, so field states are
        // brought up to date here; the event argument is not read, so null is accepted.
        itemStateChanged(null);
    }
    
    /**
     * Level and interval are enabled, and the interval made editable, only when the enable mode is
     * selected.
     */
    public void itemStateChanged(ItemEvent ie){
        syslogLevelChoice.setEnabled(isLoggingEnabled());
        intervalField.setEnabled(isLoggingEnabled());
        intervalField.setEditable(isLoggingEnabled());
    }
    
    /**
     * Only the enable mode checks the interval; "abc", 0 and 601 all show the same error and
     * return false, while 1 and 600 pass.
     */
    public boolean pdmValidate(){
        if( isLoggingEnabled() ){
            String errString = "The time interval should be between 1 and 600.";
            int interval;
            try {
                interval = getIntervalValue();
            }
            catch (NumberFormatException nfe) {
                PromptDialog.displayMessage(this, errString, 2);              
                return false;
            }                
            if (interval < 1 || interval > 600){
                PromptDialog.displayMessage(this, errString, 2);
                return false;
            }
        }
        return true;
    }
    
    /**
     * Cancelling is always allowed.
     */
    public boolean pdmCancel(){
        return true;
    }
    
    public String pdmGetHelpURL() {
        return "access_rule_log_options";
    }
    
    /**
     * 425 pixels still fits the logging group, which ends at 406, while the full 532 also covers
     * the advanced group ending at 520.
     */
    private void hideAdvancedOptions(){
        advancedGroup.setVisible(false);
        
        //shrink the whole panel
        setSize(600, 425);
    }
}
