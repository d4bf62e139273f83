package com.cisco.pdm.gui;

import com.cisco.pdm.gui.tabs.ValidationErrorSet;
import com.cisco.pdm.gui.widgets.LabeledTextField;
import com.cisco.pdm.gui.m.widget.PairWidget;
import com.cisco.pdm.pdmdata.FoData;

import java.awt.Button;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * The failover panel for configuring the interface policy and the
 * failover poll times.
 */

public class FailoverPanel extends InputValidationPanel {

/*
 // local data ___________________________________________________________
*/

	/** Standard header for this panel. */
	public Panel headerPanel = new Panel();

	/** Explains what's going on with failover. */
	symantec.itools.widgets.AlignedLabel headerText  = new symantec.itools.widgets.AlignedLabel();

	/** The radio set for specifying the standby reachability policy. */
	InterfacePolicyPanel     pollInterfaces = new InterfacePolicyPanel();
	CheckboxGroup   unusedGroup    = new CheckboxGroup();

	/** Box with the polling times */
	symantec.itools.widgets.BorderedPanel	pollTimesPanel  = new symantec.itools.widgets.BorderedPanel();

	/** Labels for the entry components. */
	Label     unitFailoverLabel        = new Label();
	PairWidget  unitPollField      = new PairWidget();
	Choice   unitPollChoice   = new Choice();
	Label     unitHoldLabel   = new Label();
	PairWidget  unitHoldField      = new PairWidget();
	Label     holdTimeHint         = new Label();
	Label     monitoredLabel = new Label();
	PairWidget  monitoredField     = new PairWidget();
	Label monitoredHint    = new Label();

	/* Constants for the units. */
	public static final String SECONDS_UNIT      = "seconds (range 1 - 15)";
	public static final String MILLIS_UNIT = "milliseconds (range 500 - 999)";

	public static String pollRangeError = "The unit poll time must be between 500 and 999 milliseconds inclusive or between 1 and 15 seconds inclusive.\n";


	public static String HOLD_RANGE_UNIT = "seconds (range 3 - 15)";

	private FoData failoverConfig;
	private FoData peerConfig;

/*
 // public constructors __________________________________________________
*/

/**
 * Sets up the standard failover panel.
 */

public FailoverPanel(Button b)
{
	super();
	setButton(b);

	pollInterfaces = new InterfacePolicyPanel(b);

	try
	{
		buildLayout();
	}
	catch (Exception e)
	{ e.printStackTrace(); }

	initDefaults();
}

/*
 // components ___________________________________________________________
*/

/**
 * Creates the layout and initializes the style of the component.
 */

void buildLayout()
throws Exception
{
        setLayout(null);
        setSize(580,367);

        headerPanel.setLayout(null);
	headerPanel.setBounds(0, 0, 590, 65);

	headerText.setText("Define criteria for failover:  how many interfaces must fail and how long to wait between polls.  The hold time specifies the interval to wait without receiving a response to a poll before unit failover.");
	headerPanel.add(headerText);
	headerText.setBounds(10,10,542,48);
	add(headerPanel);

	pollInterfaces.setBounds(0,60,525,120);
	add(pollInterfaces);

        pollTimesPanel.setTitle("Failover Poll Times");
        pollTimesPanel.setOption(0);
        pollTimesPanel.setLayout(null);
        pollTimesPanel.setBounds(0,195,525,160);

        unitFailoverLabel.setBounds(5,0,120,28);
        unitFailoverLabel.setText("Unit Failover:");
        pollTimesPanel.add(unitFailoverLabel);
        unitPollField.setBounds(130,0,40,28);
        pollTimesPanel.add(unitPollField);
	unitPollChoice.setBounds(180,0,200,28);
        pollTimesPanel.add(unitPollChoice);
        unitHoldLabel.setText("Unit Hold Time:");
        pollTimesPanel.add(unitHoldLabel);
         unitHoldLabel.setBounds(5,40,100,28);
        unitHoldField.setBounds(130,40,40,28);
        pollTimesPanel.add(unitHoldField);
        holdTimeHint.setText("seconds (range 3-45 and at least 3 times unit poll time)");
        holdTimeHint.setBounds(180,40,365,28);
        pollTimesPanel.add(holdTimeHint);
	monitoredLabel.setBounds(5,80,120,28);
        monitoredLabel.setText("Monitored Interfaces:");
        pollTimesPanel.add(monitoredLabel);
        monitoredField.setBounds(130,80,40,28);
        pollTimesPanel.add(monitoredField);
        monitoredHint.setBounds(180,80,150,28);
        monitoredHint.setText(HOLD_RANGE_UNIT);
        pollTimesPanel.add(monitoredHint);
	add(pollTimesPanel);
}

/*
 // private functions ____________________________________________________
*/

/*
	Sets up the various components with their initial values.
*/

public void initDefaults() {

	unitPollChoice.add(SECONDS_UNIT);
	unitPollChoice.add(MILLIS_UNIT);

	LabeledTextField unitPollValidator    = new LabeledTextField(
		"0123456789",null,unitPollField,3);
	unitPollValidator.setRange( 1, 999 );
	LabeledTextField holdTimeValidator = new LabeledTextField(
		"0123456789", null, unitHoldField,      2 );
	holdTimeValidator.setRange( 0, 45 );
	LabeledTextField monitoredValidator= new LabeledTextField(
		"0123456789",null,monitoredField,    2);
	monitoredValidator.setRange( 0, 15 );

	wireListeners();
}

public void loadConfig( FoData config, FoData peer ) {
	failoverConfig = config;
	peerConfig = peer;
	pollInterfaces.loadPolicy( config );

	unitPollField.setText(config.getUnitPollTime());

	switch(config.getPollTimeUnit()){

	case 0:
		unitPollChoice.select(SECONDS_UNIT);
		break;

	case 1:
		unitPollChoice.select(MILLIS_UNIT);
		break;
	}

	unitHoldField.setText(config.getUnitHoldTime());
	monitoredField.setText(config.getInterval());
}

public void saveConfig( ) {

	pollInterfaces.saveToPolicy();
	failoverConfig.setUnitPollTime(unitPollField.getText());

	if( unitPollChoice.getSelectedItem().equals(SECONDS_UNIT) )
		failoverConfig.setPollTimeUnit(0);
	else
		failoverConfig.setPollTimeUnit(1);
		
	failoverConfig.setUnitHoldTime(unitHoldField.getText());
	failoverConfig.setInterval(monitoredField.getText());
}

/**
 * Verifies the entries on this panel:
 *
 * <ul> <li> Poll interfaces policy ok
 *		<li> Unit polling interval within range for the units
 *		<li> Hold time within range and sufficiently larger than poll time
 *		<li> Monitored interfaces within range
 *		</ul>
 *
 * The unit polling interval must be between 1 and 15 seconds or between
 * 500 and 999 milliseconds inclusive, and the hold time must be between
 * 3 and 45 seconds inclusive.  When the poll time is given in seconds,
 * the hold time must also be at least 3 times the poll time.
 *
 */

public boolean check(ValidationErrorSet errSet) {

	boolean pollPolicyBad = pollInterfaces.validateInput(errSet );

	boolean seconds = unitPollChoice.getSelectedItem().equals(SECONDS_UNIT);
	String  pollEntry = unitPollField.getText().trim();
	int pollTime = 15;

	// Poll interval.

	if ( pollEntry.length() > 0) {
		pollTime = Integer.parseInt(pollEntry);

		if (seconds) {
			if ( pollTime < 1
				|| pollTime > 15)
				errSet.addFieldError(unitPollField,pollRangeError);
			}
		else
			if (pollTime < 500
				|| pollTime > 999)
				errSet.addFieldError( unitPollField, pollRangeError );
		}

	String rawHoldStr = unitHoldField.getText().trim();
	if (rawHoldStr.length() > 0) {
                int holdTime = Integer.parseInt (rawHoldStr);
		
		if ( pollEntry.length() == 0)
			errSet.addWarning("If the unit poll time is not specified, then the unit hold time is not used.");
		else if ( holdTime < 3 ||
 			holdTime > 45 )
			errSet.addFieldError( unitHoldField,
				"The unit hold time must be between 3 and 45 seconds inclusive.\n");
		else if ( seconds && 
			3*pollTime > holdTime)
			errSet.addFieldError( unitHoldField,
				"The unit hold time must be at least 3 times "
				+"the unit poll time, "+pollTime+".\n");
		}

	validatePollInterval( errSet, monitoredField );

	// Compare failover configuration to peer configuration if the
	// configuration is Active/Active
	if( failoverConfig.getFailoverGroupCount() != 0 )
		validateActiveActive( errSet );

	return pollPolicyBad;
}


/**
 * Warns when the interface policy or the failover interface poll time
 * differ from the peer configuration, since these have no effect on
 * Active/Active failover.
 *
 * @param errSet The validation error output.
 *
 */
private void validateActiveActive(ValidationErrorSet errSet ) {

	StringBuffer errorBuf = new StringBuffer();

	// Check to see if the polling policy has changed
	if( pollInterfaces.isChanged( peerConfig ) )
		errorBuf.append( "interface policy" );

	// Check to see if the failover interface polling time has changed
	if( !peerConfig.getInterval()
		.equals( monitoredField.getText() ) ) {

		if( errorBuf.length() > 0 )
			errorBuf.append( " and " );

		errorBuf.append( "failover interface poll times" );
	}

	if( errorBuf.length() > 0 )
		errSet.addWarning( "The configuration changes to " +
			   errorBuf.toString() +
		        " have no effect on Active/Active failover, but " +
		        "configuration will be submitted to the device anyway.\n" );
}

/*
 // private functions ____________________________________________________
*/

/**
 * Connects the fields to the button and watches the unit choice.
 */

private void wireListeners() {

// the fields report changes through the button.

	unitPollField.setLinkedButton( getButton() );
	unitHoldField.setLinkedButton( getButton() );
	monitoredField.setLinkedButton( getButton() );

	unitPollChoice.addItemListener( new ItemListener() {

// the button is enabled only when the selected unit differs from the
// stored one.

		public void itemStateChanged( ItemEvent itemEvent ) {
			boolean toSeconds = unitPollChoice.getSelectedItem().equals(SECONDS_UNIT);
			boolean fromSeconds = failoverConfig.getPollTimeUnit() == 0;
			enableButton( toSeconds != fromSeconds );
		}
	}); // of the unitPollChoice
}

}
