/*
 * Builds the entry form for botnet list entries: an introduction listing the accepted formats,
 * then a scrolled text area. BotnetEntryEditor reads entryArea directly to parse and check what
 * the user typed.
 */
package com.cisco.pdm.b.botnet;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.SubnetMaskComboBox;
import com.cisco.ui.widgets.WrappingLabel;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class BotnetEntryInputPanel extends JPanel{
	JLabel noteLabel = new JLabel();
	
	JLabel titleLabel = new JLabel();
	
	JTextField inputField = new JTextField();
	
	SubnetMaskComboBox formatList = new SubnetMaskComboBox();
	
	JTextArea entryArea = new JTextArea();
	/**
	 * entryArea is package-private and wrapped here, so the scroll pane, not the area itself, is
	 * what gets laid out and sized.
	 */
	JScrollPane entryScroll = new JScrollPane(entryArea);
	
	WrappingLabel introLabel = new WrappingLabel();
	private static final String INTRO_TEXT =
		"Multiple entries can be entered separated by a comma, " + 
		    "semicolon, newline or space. The following formats are accepted:";
	
	public BotnetEntryInputPanel() {
		super();
		// A failure in buildLayout is only printed, which leaves a partly built panel instead of
		// failing construction.
		try{
		buildLayout();
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	private void buildLayout() throws Exception{
		introLabel.setText(INTRO_TEXT);
		entryArea.setToolTipText("Comma, semicolon, newline or space delimited IP addresses and domain names");
		entryScroll.setPreferredSize(new Dimension(160,90));
		
		// The form has five columns; the intro and format labels span all five, and the entry row
		// is indented beneath them.
		ExtendedFormBuilder builder = new ExtendedFormBuilder("indent,pref,lgap,pref,filler", this, true);
		builder.appendLineWithSpan(introLabel,5);
		builder.appendLabel(" * hostname or domain name (e.g. www.abc.com)",5);
		builder.appendLabel(" * IP address (e.g. 10.10.20.20)",5);
		builder.appendLabel(" * IP address/netmask (e.g. 10.10.20.0/24)",5);			
		
		builder.indent();
		builder.appendLabelledLine("Entries",entryScroll);
		builder.appendLabelLine("");
		
	}

}
