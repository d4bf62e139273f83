/*
 * Builds a fixed-position form for one AAA entry. It has a row of four radio boxes for the
 * protocol, a titled card area with one input card per kind of service, and a titled server group
 * box with a group tag choice and an add server button. The constructor lays everything out first
 * and only then fills the application selector from PROTOCOLS. No listeners are registered here,
 * so nothing in this class switches cards or reacts to the radio boxes.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.ChoicePanel;

import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

/**
 * Panel for selecting the protocol and service of an AAA entry
 * and its AAA server group.
 */

public class AaaPanel2
extends    Panel
{

/*
 // constants ____________________________________________________________
*/

	/** Applications for this service specification panel. */

    public static final String [] PROTOCOLS = { "any", "ftp", "http",
                                           "https", "telnet" };
/*
 // local data ___________________________________________________________
*/

    CheckboxGroup protocolGroup   = new CheckboxGroup();
    /**
     * Each of these boxes joins protocolGroup in buildLayout, which makes them radio buttons:
     * selecting one clears the others.
     */
    Checkbox      tcpBox          = new Checkbox();
    Checkbox      udpBox          = new Checkbox();
    Checkbox      icmpBox         = new Checkbox();
    Checkbox      ipBox           = new Checkbox();


    /**
     * Uses a CardLayout, so only one card shows at a time. The names passed to add in buildLayout
     * ("authenSvc", "tcpport", "udpport", "icmptype", "ipproto") are the keys for showing a card.
     */
    symantec.itools.widgets.BorderedPanel serviceCards    = new symantec.itools.widgets.BorderedPanel();
				// one card per kind of service.

    /** "authenSvc" card components. */

    
    Panel         authenPanel       = new Panel();
    Label         selectAppLabel        = new Label();
    ChoicePanel   appSelector       = new ChoicePanel();

    /** "tcp/udp port" card components. */

    
    ServiceMatchPanel tcpPortPanel   = new ServiceMatchPanel(6);
    
    ServiceMatchPanel udpPortPanel = new ServiceMatchPanel(17);

    /** "icmp" card components. */

   
    Panel         icmpTypePanel   = new Panel();
    Label         icmpTypeLabel  = new Label();
    TextField     icmpTypeField   = new TextField();
    Button        icmpTypeButton  = new Button();

    /** "ip proto" card components. */

    Panel         ipProtoPanel    = new Panel();
    Label         ipProtoLabel    = new Label();
    TextField     ipProtoField    = new TextField();
    Button        ipProtoButton   = new Button();

    
    /**
     * This box sits at fixed bounds on the right half of the panel, beside the card area.
     */
    symantec.itools.widgets.BorderedPanel serverGroupPanel     = new symantec.itools.widgets.BorderedPanel();
    Label         groupTagLabel           = new Label();
    Choice        groupChoice          = new Choice();

    Button        addServerButton   = new Button();

    public AaaPanel2() {
        try {
	        // If layout throws, the stack trace is printed and construction goes on, so the
	        // selector is still filled even on a half-built panel.
	        buildLayout();
		} catch (Exception e) {
			e.printStackTrace();
		}

        // Items are added in PROTOCOLS order, so index 0 is "any" and selectIndex(0) below picks
        // it.
        for (int i=0; i<PROTOCOLS.length; i++) {
            appSelector.addItem(PROTOCOLS[i]);
            }
        appSelector.selectIndex( 0 );
        }

	/**
	 * Creates the layout and initializes the style of the component.
	 */

	void buildLayout() throws Exception
	{
		// With no layout manager, every child keeps the bounds given here, and resizing the panel
		// moves nothing.
		setLayout(null);
		setSize(595,130);

		tcpBox.setCheckboxGroup( protocolGroup );
		// The state is set after the box joins the group, so TCP is the selected radio box when
		// the panel first appears.
		tcpBox.setState( true );
		tcpBox.setLabel("TCP");
		add(tcpBox);
		tcpBox.setBounds(6,5,60,24);

		udpBox.setCheckboxGroup( protocolGroup );
		udpBox.setLabel("UDP");
		add(udpBox);
		udpBox.setBounds(72,5,60,24);

		icmpBox.setCheckboxGroup( protocolGroup );
		icmpBox.setLabel("ICMP");
		add(icmpBox);
		icmpBox.setBounds(144,5,60,24);

		ipBox.setCheckboxGroup( protocolGroup );
		ipBox.setLabel("IP");
		add(ipBox);
		ipBox.setBounds(216,5,60,24);

		serviceCards.setTitle("AAA Service");
		serviceCards.setBottomMargin(0);
		serviceCards.setTopMargin(0);
		serviceCards.setOption(0);
		// The first card added, "authenSvc", is the one CardLayout shows until another is
		// requested. CardLayout also sizes each card to fill this area, replacing the 243 by 43
		// bounds set on the cards below.
		serviceCards.setLayout( new CardLayout( 0,0 ) );
		add(serviceCards);
		serviceCards.setBounds(0,28,295,94);

		authenPanel.setLayout(null);
        serviceCards.add("authenSvc", authenPanel);
		authenPanel.setBounds(0,0,243,43);

		selectAppLabel.setText("Select Application:");
		authenPanel.add(selectAppLabel);
		selectAppLabel.setBounds(8,0,105,28);

		appSelector.setLayout(null);
		authenPanel.add(appSelector);
		appSelector.setBounds(118,0,130,25);

		tcpPortPanel.setLayout(null);
        serviceCards.add("tcpport", tcpPortPanel);
		tcpPortPanel.setBounds(0,0,243,43);

		udpPortPanel.setLayout(null);
        serviceCards.add("udpport", udpPortPanel);
		udpPortPanel.setBounds(0,0,243,43);
		// These later cards start hidden. CardLayout manages their visibility once a card is shown
		// by name.
		udpPortPanel.setVisible(false);

		icmpTypePanel.setLayout(null);
        serviceCards.add("icmptype", icmpTypePanel);
		icmpTypePanel.setBounds(0,0,243,43);
		icmpTypePanel.setVisible(false);

		icmpTypeLabel.setText("ICMP type");
		icmpTypePanel.add(icmpTypeLabel);
		icmpTypeLabel.setBounds(12,12,72,24);

		icmpTypePanel.add(icmpTypeField);
		icmpTypeField.setBounds(105,12,100,28);

		icmpTypeButton.setLabel("...");
		icmpTypePanel.add(icmpTypeButton);
		icmpTypeButton.setBounds(212,12,24,28);

		ipProtoPanel.setLayout(null);
		serviceCards.add("ipproto",ipProtoPanel);
		ipProtoPanel.setBounds(0,0,243,43);
		ipProtoPanel.setVisible(false);

		ipProtoLabel.setText("IP protocol");
		ipProtoPanel.add(ipProtoLabel);
		ipProtoLabel.setBounds(12,12,88,24);

		ipProtoPanel.add(ipProtoField);
		ipProtoField.setBounds(105,12,100,28);

		ipProtoButton.setLabel("...");
		ipProtoPanel.add(ipProtoButton);
		ipProtoButton.setBounds(212,12,24,28);

		serverGroupPanel.setTitle("AAA Server Group");
		serverGroupPanel.setInnerBottom(0);
		serverGroupPanel.setBottomMargin(2);
		serverGroupPanel.setTopMargin(2);
		serverGroupPanel.setOption(0);
		serverGroupPanel.setInnerLeft(2);
		serverGroupPanel.setInnerTop(0);
		serverGroupPanel.setLayout(null);
		add(serverGroupPanel);
		serverGroupPanel.setBounds(295,28,290,80);

		// The action command lets a listener recognise this button by the string "addServer"
		// rather than by its label.
		addServerButton.setActionCommand("addServer");
		addServerButton.setLabel("Add Server ...");
		addServerButton.setBounds(165,10,100,25);

		groupTagLabel.setText("Group Tag:");
		groupTagLabel.setBounds(3,10,65,28);
		groupChoice.setBounds(70,11,90,28);

	
		serverGroupPanel.add(groupTagLabel);
		serverGroupPanel.add(addServerButton);
		serverGroupPanel.add(groupChoice);

		// These settings are applied once the selector sits in its card. Its items arrive
		// afterwards, in the constructor.
		appSelector.setEditable( true );
		appSelector.setCompletionEnabled( true );
	}
}
