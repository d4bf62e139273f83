/*
 * Lays out a fixed-position AWT panel of IPsec settings. A bordered lifetime group holds hours,
 * minutes and seconds fields plus a traffic volume in kilobytes. Below it sit checkboxes for
 * forwarding secrecy, NAT-T and reverse route injection, with a Diffie-Hellman group choice. A
 * second bordered group holds static-type settings: trust point, chain transmission, IKE mode and
 * another Diffie-Hellman choice. The inputs are package-visible fields so other classes in the
 * package can fill and read them; this class neither populates the choices nor checks any input.
 */
package com.cisco.pdm.gui;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;
import java.beans.PropertyVetoException;

public class IpsecLifetimePanel
	extends Panel
{
	private symantec.itools.widgets.BorderedPanel lifetimeGroup = new symantec.itools.widgets.BorderedPanel();
	private Label timeLabel = new Label();
	TextField hoursField = new TextField();
	private Label colon1Label = new Label();
	TextField minutesField = new TextField();
	private Label colon2Label = new Label();
	TextField secondsField = new TextField();
	private Label formatLabel = new Label();
	private Label trafficLabel = new Label();
	TextField trafficField = new TextField();
	private Label kilobytesLabel = new Label();
	Checkbox pfsCheckbox = new Checkbox();
	Label dhLabel = new Label();
	Choice dhChoice = new Choice();
	Checkbox natTCheckbox = new Checkbox();
	Checkbox reverseRouteCheckbox = new Checkbox();
	private symantec.itools.widgets.BorderedPanel staticGroup = new symantec.itools.widgets.BorderedPanel();
	Label trustPointLabel = new Label();
	Choice trustPointChoice = new Choice();
	Checkbox chainCheckbox = new Checkbox();
	Label ikeModeLabel = new Label();
	Choice ikeModeChoice = new Choice();
	Label dhLabel2 = new Label();
	Choice dhChoice2 = new Choice();
	public IpsecLifetimePanel()
	{
		// Any layout exception is only printed, so the panel is still constructed, possibly with
		// some components missing.
		try
		{
			initComponents();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	void initComponents()
		throws Exception
	{
		// With no layout manager each component keeps exactly the bounds set below, inside a 413
		// by 400 pixel panel.
		this.setLayout(null);
		getInsets();
		this.setSize(413, 400);
		// setTitle and setOption declare PropertyVetoException, which must be caught; a veto here
		// is ignored and layout carries on.
		try
		{
			lifetimeGroup.setTitle("Security Association Lifetime Settings");
		}
		catch (PropertyVetoException ex)
		{
		}
		try
		{
			lifetimeGroup.setOption(0);
		}
		catch (PropertyVetoException ex)
		{
		}
		this.add(lifetimeGroup);
		// Components added to a bordered group are positioned relative to that group, not to this
		// panel.
		lifetimeGroup.setBounds(new Rectangle(26, 3, 360, 102));
		timeLabel.setText("Time:");
		lifetimeGroup.add(timeLabel);
		timeLabel.setBounds(10, 0, 50, 24);
		lifetimeGroup.add(hoursField);
		// Hours, colon, minutes, colon and seconds sit edge to edge on one row: hours at x 110 to
		// 160, minutes 169 to 205, seconds 216 to 252, with the format hint from 255.
		hoursField.setBounds(110, 0, 50, 24);
		colon1Label.setText(":");
		lifetimeGroup.add(colon1Label);
		colon1Label.setBounds(161, 0, 8, 24);
		lifetimeGroup.add(minutesField);
		minutesField.setBounds(169, 0, 36, 24);
		colon2Label.setText(":");
		lifetimeGroup.add(colon2Label);
		colon2Label.setBounds(206, 0, 10, 24);
		lifetimeGroup.add(secondsField);
		secondsField.setBounds(216, 0, 36, 24);
		formatLabel.setText("hh : mm : ss");
		lifetimeGroup.add(formatLabel);
		formatLabel.setBounds(255, 0, 160, 24);
		trafficLabel.setText("Traffic Volume:");
		lifetimeGroup.add(trafficLabel);
		trafficLabel.setBounds(10, 32, 100, 24);
		lifetimeGroup.add(trafficField);
		// The traffic field shares the left edge at x 110 with the hours field, so the two input
		// rows line up.
		trafficField.setBounds(110, 32, 105, 24);
		kilobytesLabel.setText("Kilobytes");
		lifetimeGroup.add(kilobytesLabel);
		kilobytesLabel.setBounds(220, 32, 60, 24);
		pfsCheckbox.setLabel("Enable Perfect Forwarding Secrecy");
		this.add(pfsCheckbox);
		pfsCheckbox.setBounds(34, 100, 240, 24);
		dhLabel.setText("Diffie-Hellman Group:");
		this.add(dhLabel);
		// The label is indented to x 64, below the checkbox at x 34.
		dhLabel.setBounds(64, 124, 134, 24);
		this.add(dhChoice);
		dhChoice.setBounds(200, 125, 32, 24);
		natTCheckbox.setLabel("Enable NAT-T");
		this.add(natTCheckbox);
		natTCheckbox.setBounds(34, 152, 125, 24);
		reverseRouteCheckbox.setLabel("Enable Reverse Route Injection");
		this.add(reverseRouteCheckbox);
		reverseRouteCheckbox.setBounds(34, 186, 230, 24);
		try
		{
			staticGroup.setTitle("Static Type Only Settings");
		}
		catch (PropertyVetoException ex)
		{
		}
		try
		{
			staticGroup.setOption(0);
		}
		catch (PropertyVetoException ex)
		{
		}
		// A null layout on the static group makes the setBounds calls on its children decide their
		// positions.
		staticGroup.setLayout(null);
		this.add(staticGroup);
		staticGroup.setBounds(26, 224, 360, 160);
		trustPointLabel.setText("Trust Point Name:");
		staticGroup.add(trustPointLabel);
		trustPointLabel.setBounds(10, 0, 100, 24);
		staticGroup.add(trustPointChoice);
		trustPointChoice.setBounds(124, 0, 180, 24);
		chainCheckbox.setLabel("Enable entire chain transmission");
		staticGroup.add(chainCheckbox);
		chainCheckbox.setBounds(40, 26, 200, 24);
		// Starts disabled; no code in this class enables it.
		chainCheckbox.setEnabled(false);
		ikeModeLabel.setText("IKE Negotiation Mode:");
		staticGroup.add(ikeModeLabel);
		ikeModeLabel.setBounds(10, 60, 130, 24);
		staticGroup.add(ikeModeChoice);
		ikeModeChoice.setBounds(146, 60, 116, 24);
		dhLabel2.setText("Diffie-Hellman Group:");
		staticGroup.add(dhLabel2);
		// The second Diffie-Hellman label and choice live in the static group and are separate
		// from dhChoice above.
		dhLabel2.setBounds(40, 88, 134, 24);
		staticGroup.add(dhChoice2);
		dhChoice2.setBounds(178, 88, 32, 24);
	}
}
