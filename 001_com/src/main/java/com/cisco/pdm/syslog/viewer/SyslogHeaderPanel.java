/*
 * Shows one syslog entry's fields as label pairs at fixed positions: a caption and a value for
 * severity, syslog ID, date, time, and source and destination address and port, plus a wrapping
 * description. setDetails fills the values, turning the severity into an icon and level name and
 * expanding host names through the current device's NAT policy. clearDetails empties them again.
 */
package com.cisco.pdm.syslog.viewer;

import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.acl.NatPolicy;
import com.cisco.pdm.pdmdata.config.LoggingConfig;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.UiConstants;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public final class SyslogHeaderPanel extends JPanel {
	public SyslogHeaderPanel() {
		// Layout errors are printed and construction continues, so fonts are still applied to
		// whatever components were added.
		try {
			initComponents();
		} catch (Exception e) {
			e.printStackTrace();
		}
		applyLabelFonts(this);
	}

	/**
	 * Visits only c's direct children, without descending into nested containers, and sets
	 * UiConstants.DEFAULT_FONT on each JLabel and JTextArea among them.
	 */
	static void applyLabelFonts(Container c){
		Component[] components = c.getComponents();
		for(int i = 0; i < components.length; i++){
			if(components[i] instanceof JLabel){
				JLabel jl = (JLabel)components[i];
				if(jl.getText().length() == 0){
					jl.setFont(UiConstants.DEFAULT_FONT);
				} else {
					jl.setFont(UiConstants.DEFAULT_FONT);
				}
			} else if( components[i] instanceof javax.swing.JTextArea) {
				javax.swing.JTextArea jta = (javax.swing.JTextArea) components[i];
				jta.setFont(UiConstants.DEFAULT_FONT);
			}
		}
	}

	void initComponents() throws Exception {
		// Null layout: each child is placed by the absolute pixel bounds below, in rows at about y
		// 0 to 3 and y 20 to 23, with the description starting at y 46. Nothing moves when the
		// panel is resized.
		setLayout(null);
		setSize(new Dimension(700, 112));

		severityLabel.setText("Severity:");
		severityLabel.setVisible(true);

		descriptionValue.setVerticalTextPosition(SwingConstants.TOP);
		descriptionValue.setBounds(new Rectangle(80, 46, 604, 61));
		descriptionLabel.setBounds(new Rectangle(9, 46, 74, 24));
		descriptionLabel.setText("Description:");
		descriptionLabel.setVerticalAlignment(SwingConstants.TOP);
		descriptionLabel.setVerticalTextPosition(SwingConstants.TOP);
		destinationIpLabel.setBounds(new Rectangle(400, 23, 86, 24));
		destinationIpLabel.setText("Destination IP:");
		severityLabel.setBounds(new Rectangle(10, 0, 64, 24));
		syslogIdLabel.setMaximumSize(new Dimension(43, 15));
		syslogIdLabel.setMinimumSize(new Dimension(43, 15));
		syslogIdLabel.setPreferredSize(new Dimension(43, 15));
		syslogIdLabel.setText("Syslog ID:");
		syslogIdLabel.setBounds(new Rectangle(9, 20, 66, 24));
		timeLabel.setText("Time:");
		timeLabel.setBounds(new Rectangle(226, 23, 82, 24));
		timeValue.setBounds(new Rectangle(297, 23, 119, 24));
		syslogIdValue.setBounds(new Rectangle(80, 20, 120, 24));
		dateLabel.setText("Date:");
		dateLabel.setBounds(new Rectangle(226, 3, 72, 24));
		dateValue.setBounds(new Rectangle(297, 3, 130, 24));
		sourceIpLabel.setText("Source IP:");
		sourceIpLabel.setBounds(new Rectangle(400, 3, 82, 24));
		sourceIpValue.setBounds(new Rectangle(488, 3, 158, 24));
		severityValue.setBounds(new Rectangle(80, 0, 121, 24));
		destinationIpValue.setBounds(new Rectangle(488, 23, 151, 24));
		sourcePortLabel.setText("Source Port:");
		sourcePortLabel.setBounds(new Rectangle(600, 3, 85, 24));
		sourcePortValue.setBounds(new Rectangle(690, 3, 82, 24));
		destinationPortLabel.setText("Destination Port:");
		destinationPortLabel.setBounds(new Rectangle(600, 23, 85, 24));
		destinationPortValue.setBounds(new Rectangle(690, 23, 82, 24));
		add(severityLabel);
		add(severityValue);
		add(syslogIdValue);
		add(descriptionValue);
		add(syslogIdLabel);
		add(descriptionLabel);
		add(sourceIpValue);
		add(dateValue);
		add(dateLabel);
		add(sourceIpLabel);
		add(destinationIpValue);
		add(timeLabel);
		add(timeValue);
		add(destinationIpLabel);
		add(sourcePortLabel);
		add(sourcePortValue);
		add(destinationPortLabel);
		add(destinationPortValue);
	}

	/**
	 * Caption labels carry fixed text set in initComponents. The matching value labels start empty
	 * and are written by setDetails and clearDetails.
	 */
	JLabel severityLabel = new JLabel();
	JLabel severityValue = new JLabel();
	JLabel syslogIdLabel = new JLabel();
	JLabel syslogIdValue = new JLabel();
	JLabel timeLabel = new JLabel();
	JLabel timeValue = new JLabel();
	JLabel sourceIpLabel = new JLabel();
	JLabel sourceIpValue = new JLabel();
	JLabel dateLabel = new JLabel();
	JLabel dateValue = new JLabel();
	WrappingLabel descriptionValue = new WrappingLabel();
	JLabel descriptionLabel = new JLabel();
	JLabel destinationIpValue = new JLabel();
	JLabel destinationIpLabel = new JLabel();
    JLabel sourcePortLabel = new JLabel();
    JLabel sourcePortValue = new JLabel();
	JLabel destinationPortLabel = new JLabel();
    JLabel destinationPortValue = new JLabel();

	public void setDetails(String severity, String dateStr, String time, String id, String sourceIp,
			String sourcePort, String destinationIp, String destinationPort, String description){
		// Falls back to level 6 when severity is not an integer, for example "abc". The string "3"
		// parses to 3, so the row shows icon 3 and the text "3 (" plus LEVEL_NAMES[3] plus ")".
		int val = 6; //the value to be used to get the icon, will otherise get an index out of bounds exception
		try{
			val = Integer.parseInt(severity);
		} catch (NumberFormatException nfe){
			//do nothing, not an int just use the default
		}
		ImageIcon severityIcon = new ImageIcon(FormValidator.getStatusIcon(val));
		severityValue.setIcon(severityIcon);
		severityValue.setText(severity + " (" + LoggingConfig.LEVEL_NAMES[val] + ")");
		dateValue.setText(dateStr);
		timeValue.setText(time);
		syslogIdValue.setText(id);
		// Fetched from the current device on each call, so name lookups follow whichever device is
		// current.
		NatPolicy natPolicy = MainFrameController.currentDevice().getNatPolicy();
		// a name rather than an address: append the address it stands for
		if(sourceIp.length() != 0 && !Character.isDigit(sourceIp.charAt(0))){
			IpAddress ip = natPolicy.getAddressByName(sourceIp);
			if(ip != null){
				sourceIp = sourceIp + " ("+ip.toString()+")";
			}
		}
		sourceIpValue.setText(sourceIp);
		
		// Same lookup for the destination, giving the form name (address) when the policy knows
		// the name.
		if(destinationIp.length() != 0 && !Character.isDigit(destinationIp.charAt(0))){
			IpAddress ip = natPolicy.getAddressByName(destinationIp);
			if(ip != null){
				destinationIp = destinationIp + " ("+ip.toString()+")";
			}
		}
		destinationIpValue.setText(destinationIp);
		
		descriptionValue.setText(description);
        sourcePortValue.setText( sourcePort);
		destinationPortValue.setText(destinationPort);
	}

	/**
	 * Empties every value label and removes the severity icon; the caption labels keep their text.
	 */
	public void clearDetails() {
		severityValue.setIcon(null);
		severityValue.setText("");
		dateValue.setText("");
		timeValue.setText("");
        dateValue.setText("");
		syslogIdValue.setText("");
		sourceIpValue.setText("");
		destinationIpValue.setText("");
		descriptionValue.setText("");
		sourcePortValue.setText("");
		destinationPortValue.setText("");
	}
}
