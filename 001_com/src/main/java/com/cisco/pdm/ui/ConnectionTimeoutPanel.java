/*
 * Lays out a form of 22 timeout rows under a help paragraph, each row a checkbox paired with a
 * BaseField input. The pairs are also indexed into two parallel arrays by position. The
 * constructor first runs initCheckBoxes, which sets each checkbox caption from PROTOCOL_NAMES,
 * fills checkBoxes and timeoutFields at the same running index, and records some of those indexes
 * in int fields. It then builds two inner forms, twelve rows on the left and ten on the right, and
 * places both below the help text in an outer form attached to this panel. The on-screen order of
 * rows and their array order are set in separate methods and need not agree.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.pdm.wizard.control.BaseField;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public final class ConnectionTimeoutPanel extends JPanel {

	final static String CONNECTION = "Connection";

	final static String HALF_CLOSED = "Half-closed";

	final static String UDP = "UDP";

	final static String SUNRPC = "SUNRPC";

	final static String SIP = "SIP";

	final static String SCTP = "SCTP";

	final static String SIP_MEDIA = "SIP Media";

	final static String SIP_PROVISIONAL_MEDIA = "SIP Provisional Media";

	final static String SIP_INVITE = "SIP Invite";

	final static String SIP_DISCONNECT = "SIP Disconnect";

	final static String TCP_PROXY_REASSEMBLY = "TCP Proxy Reassembly";

	final static String PPTP_GRE_CONNECTION = "PPTP GRE Connection";

	final static String FLOATING_CONNECTION = "Floating Connection";

	/**
	 * Twenty-two captions, and the length also sizes both parallel arrays. A name added here
	 * without a matching step in initCheckBoxes leaves the last slots of both arrays null. A step
	 * added there without a name makes PROTOCOL_NAMES[i] throw ArrayIndexOutOfBoundsException.
	 */
	final static String[] PROTOCOL_NAMES = { CONNECTION, HALF_CLOSED, UDP,
			"ICMP", "H.323", "H.225", "MGCP", "MGCP PAT",
			PPTP_GRE_CONNECTION, TCP_PROXY_REASSEMBLY, FLOATING_CONNECTION,
			SUNRPC, SIP, SIP_MEDIA, SIP_PROVISIONAL_MEDIA, SIP_INVITE,
			SIP_DISCONNECT, "Authentication absolute",
			"Authentication inactivity", "Translation Slot",
			"PAT Translation Slot", SCTP };

	/**
	 * Spans all four outer columns above the rows; the constructor sets its text.
	 */
	WrappingLabel helpText = new WrappingLabel();

	WrappingLabel notesLabel = new WrappingLabel();

	JCheckBox connectionCheck = new JCheckBox();

	JCheckBox halfClosedCheck = new JCheckBox();

	JCheckBox udpCheck = new JCheckBox();

	JCheckBox icmpCheck = new JCheckBox();

	JCheckBox h323Check = new JCheckBox();

	JCheckBox h225Check = new JCheckBox();

	JCheckBox mgcpCheck = new JCheckBox();

	JCheckBox mgcpPatCheck = new JCheckBox();

	JCheckBox pptpCheck = new JCheckBox();

	JCheckBox tcpProxyCheck = new JCheckBox();

	JCheckBox floatingCheck = new JCheckBox();

	JCheckBox sunrpcCheck = new JCheckBox();

	JCheckBox sipCheck = new JCheckBox();

	JCheckBox sipMediaCheck = new JCheckBox();

	JCheckBox sipProvisionalCheck = new JCheckBox();

	JCheckBox sipInviteCheck = new JCheckBox();

	JCheckBox sipDisconnectCheck = new JCheckBox();

	JCheckBox authAbsoluteCheck = new JCheckBox();

	JCheckBox authInactivityCheck = new JCheckBox();

	JCheckBox translationSlotCheck = new JCheckBox();

	JCheckBox patSlotCheck = new JCheckBox();

	JCheckBox sctpCheck = new JCheckBox();

	BaseField connectionTimeout = new BaseField();

	BaseField halfClosedTimeout = new BaseField();

	BaseField udpTimeout = new BaseField();

	BaseField icmpTimeout = new BaseField();

	BaseField h323Timeout = new BaseField();

	BaseField h225Timeout = new BaseField();

	BaseField mgcpTimeout = new BaseField();

	BaseField mgcpPatTimeout = new BaseField();

	BaseField pptpTimeout = new BaseField();

	BaseField tcpProxyTimeout = new BaseField();

	BaseField floatingTimeout = new BaseField();

	BaseField sunrpcTimeout = new BaseField();

    BaseField sipTimeout = new BaseField();
    
    BaseField sipMediaTimeout = new BaseField();
    
    BaseField sipProvisionalTimeout = new BaseField();
    
    BaseField sipInviteTimeout = new BaseField();
    
    BaseField sipDisconnectTimeout = new BaseField();
    
    BaseField authAbsoluteTimeout = new BaseField();
    
    BaseField authInactivityTimeout = new BaseField();
    
    BaseField translationSlotTimeout = new BaseField();
    
    BaseField patSlotTimeout = new BaseField();
    
    BaseField sctpTimeout = new BaseField();

    /**
     * Parallel to checkBoxes: slot i holds the field that belongs to the checkbox in slot i.
     */
    BaseField[] timeoutFields = new BaseField[PROTOCOL_NAMES.length];

	/**
	 * Filled only by initCheckBoxes, so entries are null until the constructor has called it.
	 */
	JCheckBox[] checkBoxes = new JCheckBox[PROTOCOL_NAMES.length];

	// array positions of the rows, set while the arrays are filled
	int connectionIndex;
	/**
	 * After initCheckBoxes, sipInviteIndex is 14 and sipDisconnectIndex is 15. The fields that
	 * follow are 16, 17, 18, 19 and 20 in declaration order, and sunrpcIndex is 21.
	 * connectionIndex keeps its default of 0, which is the slot the connection row takes.
	 */
	int sipInviteIndex;
	int sipDisconnectIndex;
	int authAbsoluteIndex;

	int authInactivityIndex;
    int translationSlotIndex;
    int patSlotIndex;
    int sctpIndex;

	int sunrpcIndex;

	public ConnectionTimeoutPanel() {
		initCheckBoxes();
		this.helpText
				.setText("Specify the maximum idle time intervals using the hh:mm:ss format.\n\nDisabling "
						+ "a timeout setting reverts it to the default value.  If both absolute "
						+ "and inactivity authentication timeouts are set to 00:00:00, the user "
						+ "will have to re-authenticate on every new connection.");

		// Left column of twelve rows: checkbox, label gap, timeout field. This builder has no
		// parent, so its panel is fetched with getPanel further down.
		ExtendedFormBuilder formCheckLabels = new ExtendedFormBuilder(
				"pref, lgap, pref");
		formCheckLabels.appendLinePair(this.connectionCheck,
				this.connectionTimeout);
		formCheckLabels.appendLinePair(this.halfClosedCheck,
				this.halfClosedTimeout);
		formCheckLabels.appendLinePair(this.udpCheck, this.udpTimeout);
		formCheckLabels.appendLinePair(this.icmpCheck, this.icmpTimeout);
		formCheckLabels.appendLinePair(this.h323Check, this.h323Timeout);
		formCheckLabels.appendLinePair(this.h225Check, this.h225Timeout);
		formCheckLabels.appendLinePair(this.mgcpCheck, this.mgcpTimeout);
		formCheckLabels.appendLinePair(this.mgcpPatCheck, this.mgcpPatTimeout);
		formCheckLabels.appendLinePair(this.pptpCheck, this.pptpTimeout);
		formCheckLabels
				.appendLinePair(this.tcpProxyCheck, this.tcpProxyTimeout);
		formCheckLabels.appendLinePair(this.floatingCheck, this.floatingTimeout);
		formCheckLabels.appendLinePair(this.sunrpcCheck, this.sunrpcTimeout);

		// Right column with the same three-column spec, holding the remaining ten rows.
		ExtendedFormBuilder formFields2 = new ExtendedFormBuilder("pref, lgap, pref");
        formFields2.appendLinePair(this.sipCheck, this.sipTimeout);
		formFields2.appendLinePair(this.sipMediaCheck, this.sipMediaTimeout);
        formFields2.appendLinePair(this.sipProvisionalCheck, this.sipProvisionalTimeout);
		formFields2.appendLinePair(this.sipInviteCheck, this.sipInviteTimeout);
		formFields2.appendLinePair(this.sipDisconnectCheck, this.sipDisconnectTimeout);
		formFields2.appendLinePair(this.authAbsoluteCheck, this.authAbsoluteTimeout);
		formFields2.appendLinePair(this.authInactivityCheck, this.authInactivityTimeout);
		formFields2.appendLinePair(this.translationSlotCheck, this.translationSlotTimeout);
		formFields2.appendLinePair(this.patSlotCheck, this.patSlotTimeout);
		formFields2.appendLinePair(this.sctpCheck, this.sctpTimeout);

		// Outer form bound to this panel: left sub-form, a 25dlu gutter, right sub-form, then a
		// filler column.
		ExtendedFormBuilder formFields = new ExtendedFormBuilder(
				"pref, 25dlu, pref, filler", this);

		// Span 4 covers every outer column, so the help text runs across both sub-forms.
		formFields.appendLineWithSpan(this.helpText, 4);
		formFields.appendParagraphGap();
		// Puts the two inner panels on one row of the outer form, after a paragraph gap below the
		// help text.
		formFields.append(formCheckLabels.getPanel(), formFields2.getPanel());

		// Applies the growPrefRow spec to the current row, the one holding the two sub-forms.
		formFields.setCurrentRowSpec(FormSpecs.growPrefRow);
	}

	/**
	 * Advances a running index i from 0 to 22. Each step captions one checkbox with
	 * PROTOCOL_NAMES[i] and stores it and its field at slot i of both arrays. A caption therefore
	 * depends only on where its step sits in this sequence. Moving, adding or removing a step
	 * shifts the caption and array slot of every later row, and the recorded index fields shift
	 * with them.
	 */
	private void initCheckBoxes() {
		int i = 0;
		this.connectionCheck.setText(PROTOCOL_NAMES[i]);
		this.checkBoxes[i] = this.connectionCheck;
		// The post-increment stores the field in the same slot as the checkbox, then advances i
		// for the next row.
		this.timeoutFields[i++] = this.connectionTimeout;
		this.halfClosedCheck.setText(PROTOCOL_NAMES[i]);
		this.checkBoxes[i] = this.halfClosedCheck;
		this.timeoutFields[i++] = this.halfClosedTimeout;
		this.udpCheck.setText(PROTOCOL_NAMES[i]);
		this.checkBoxes[i] = this.udpCheck;
		this.timeoutFields[i++] = this.udpTimeout;
		this.icmpCheck.setText(PROTOCOL_NAMES[i]);
		this.checkBoxes[i] = this.icmpCheck;
		this.timeoutFields[i++] = this.icmpTimeout;
		this.h323Check.setText(PROTOCOL_NAMES[i]);
		this.checkBoxes[i] = this.h323Check;
		this.timeoutFields[i++] = this.h323Timeout;
		this.h225Check.setText(PROTOCOL_NAMES[i]);
		this.checkBoxes[i] = this.h225Check;
		this.timeoutFields[i++] = this.h225Timeout;
		this.mgcpCheck.setText(PROTOCOL_NAMES[i]);
		this.checkBoxes[i] = this.mgcpCheck;
		this.timeoutFields[i++] = this.mgcpTimeout;
		this.mgcpPatCheck.setText(PROTOCOL_NAMES[i]);
		this.checkBoxes[i] = this.mgcpPatCheck;
		this.timeoutFields[i++] = this.mgcpPatTimeout;
		this.pptpCheck.setText(PROTOCOL_NAMES[i]);
		this.checkBoxes[i] = this.pptpCheck;
		this.timeoutFields[i++] = this.pptpTimeout;
		this.tcpProxyCheck.setText(PROTOCOL_NAMES[i]);
		this.checkBoxes[i] = this.tcpProxyCheck;
		this.timeoutFields[i++] = this.tcpProxyTimeout;
		this.floatingCheck.setText(PROTOCOL_NAMES[i]);
		this.checkBoxes[i] = this.floatingCheck;
		this.timeoutFields[i++] = this.floatingTimeout;
		this.sipCheck.setText(PROTOCOL_NAMES[i]);
        this.checkBoxes[i] = this.sipCheck;
        this.timeoutFields[i++] = this.sipTimeout;
        this.sipMediaCheck.setText(PROTOCOL_NAMES[i]);
		this.checkBoxes[i] = this.sipMediaCheck;
		this.timeoutFields[i++] = this.sipMediaTimeout;
		this.sipProvisionalCheck.setText(PROTOCOL_NAMES[i]);
        this.checkBoxes[i] = this.sipProvisionalCheck;
        this.timeoutFields[i++] = this.sipProvisionalTimeout;
		// Recorded before the increment, so it holds this row's slot, 14.
		this.sipInviteIndex = i;
        this.sipInviteCheck.setText(PROTOCOL_NAMES[i]);
		this.checkBoxes[i] = this.sipInviteCheck;
		this.timeoutFields[i++] = this.sipInviteTimeout;
		this.sipDisconnectIndex = i;
		this.sipDisconnectCheck.setText(PROTOCOL_NAMES[i]);
		this.checkBoxes[i] = this.sipDisconnectCheck;
		this.timeoutFields[i++] = this.sipDisconnectTimeout;
		this.authAbsoluteIndex = i;
		this.authAbsoluteCheck.setText(PROTOCOL_NAMES[i]);
		this.checkBoxes[i] = this.authAbsoluteCheck;
		this.timeoutFields[i++] = this.authAbsoluteTimeout;
		this.authInactivityIndex = i;
		this.authInactivityCheck.setText(PROTOCOL_NAMES[i]);
		this.checkBoxes[i] = this.authInactivityCheck;
		this.timeoutFields[i++] = this.authInactivityTimeout;
        this.translationSlotIndex = i;
        
		this.translationSlotCheck.setText(PROTOCOL_NAMES[i]);
        this.checkBoxes[i] = this.translationSlotCheck;
        this.timeoutFields[i++] = this.translationSlotTimeout;
        this.patSlotIndex = i;
        
        this.patSlotCheck.setText(PROTOCOL_NAMES[i]);
        this.checkBoxes[i] = this.patSlotCheck;
        this.timeoutFields[i++] = this.patSlotTimeout;
		this.sctpIndex = i;

		this.sctpCheck.setText(PROTOCOL_NAMES[i]);
		this.checkBoxes[i] = this.sctpCheck;
		this.timeoutFields[i++] = this.sctpTimeout;		
		// Last step, slot 21; afterwards i equals PROTOCOL_NAMES.length and both arrays are full.
		this.sunrpcIndex = i;
		this.sunrpcCheck.setText(PROTOCOL_NAMES[i]);
		this.checkBoxes[i] = this.sunrpcCheck;
		this.timeoutFields[i++] = this.sunrpcTimeout;
	}
}
