/*
 * Lays out a fixed-position AWT entry form for a service, with interface, IP address, mask and
 * service ID down the left column and protocol, port and timeout down the right. The controls are
 * package-private fields for other code to fill, read and listen to; the panel registers no
 * listeners and checks no input itself.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.m.widget.SizedWidget;
import com.cisco.pdm.gui.m.widget.StringWidget;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

public class ServiceEntryPanel extends Panel
{
    Label interfaceNameLabel = new Label();
    Choice interfaceChoice = new Choice();
    Label ipAddressLabel = new Label();
    TextField ipAddressField = new TextField();
    Label maskLabel = new Label();
    NetmaskChoice maskField = new NetmaskChoice();
    Label serviceIdLabel = new Label();
    SizedWidget serviceIdField = new SizedWidget(15,15);
    Label protocolLabel = new Label();
    Choice protocolChoice = new Choice();
    Label portLabel = new Label();
    SizedWidget portField = new SizedWidget(15,15);
    Label timeoutLabel = new Label();
    StringWidget timeoutField = new StringWidget();
    Label timeoutFormatLabel = new Label();

    Button addButton = new Button();
    Button editButton = new Button();
    Button deleteButton = new Button();

    public ServiceEntryPanel()
    {
        // Any exception from initLayout is caught and printed, so the constructor never throws.
        try
        {
            initLayout();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    //Component initialization
    void initLayout() throws Exception
    {
        // With a null layout each control keeps the bounds set below: left labels sit at x 25 with
        // inputs at x 122, in rows 48 pixels apart at y 36, 84, 132 and 180, and the right column
        // uses x 286 and 347.
        setLayout ( null );
        setSize ( 515,250 );
        interfaceNameLabel.setText ( "Interface Name:" );
        add ( interfaceNameLabel );
        interfaceNameLabel.setBounds ( 25,36,96,24 );

        add ( interfaceChoice );
        interfaceChoice.setBounds ( 122,36,125,24 );
        ipAddressLabel.setText ( "IP Address:" );
        add ( ipAddressLabel );
        ipAddressLabel.setBounds ( 25,84,72,24 );

        add ( ipAddressField );
        ipAddressField.setBounds ( 122,84,125,24 );
        maskLabel.setText ( "Mask:" );
        add ( maskLabel );
        maskLabel.setBounds ( 25,132,72,24 );

        add ( maskField );
        maskField.setBounds ( 122,132,125,24 );
        serviceIdLabel.setText ( "Service ID:" );
        add ( serviceIdLabel );
        serviceIdLabel.setBounds ( 25,180,96,24 );

        add ( serviceIdField );
        serviceIdField.setBounds ( 122,180,125,24 );
        protocolLabel.setText ( "Protocol:" );
        add ( protocolLabel );
        protocolLabel.setBounds ( 286,36,60,24 );

        // Only TCP and UDP are offered, and as the first item added TCP is the initial selection.
        protocolChoice.addItem("TCP");
        protocolChoice.addItem("UDP");
        add ( protocolChoice );
        protocolChoice.setBounds ( 347,36,70,24 );
        portLabel.setText ( "Port:" );
        add ( portLabel );
        portLabel.setBounds ( 286,84,36,24 );

        add ( portField );
        portField.setBounds ( 347,84,70,24 );
        timeoutLabel.setText ( "Timeout:" );
        add ( timeoutLabel );
        timeoutLabel.setBounds ( 286,132,60,20 );

        add ( timeoutField );
        timeoutField.setBounds ( 347,132,70,20 );
        // The hint beside the timeout field is the only place the HH:MM:SS form is stated; nothing
        // here checks the text typed into the field.
        timeoutFormatLabel.setText ( "(HH:MM:SS)" );
        add ( timeoutFormatLabel );
        timeoutFormatLabel.setBounds ( 423,132,70,20 );

    }

}
