/*
 * Builds a dialog with a "MAP Domain Identifier" field, a Filter button and a read-only text area,
 * all at fixed pixel positions. Only the no-argument constructor builds these components; the
 * two-argument constructor only sets up the base dialog.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.help.BaseDialog;
import com.cisco.pdm.pdmdata.AsdmConstants;
import com.cisco.pdm.ui.UiFonts;

import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class MapDomainPanel2 extends BaseDialog {
	JTextArea textArea = new JTextArea();
	JScrollPane scrollPane = new JScrollPane(textArea);
	
	JButton filterButton =new JButton("Filter");
	JLabel domainLabel = new JLabel("MAP Domain Identifier");
	JTextField domainField = new JTextField();
	
	//Construct the panel
	public MapDomainPanel2(String desc, String label) {
		super(desc, label);
	
		}
	public MapDomainPanel2() {
		super("CGNAT MAP Domain", "");
		try {
			initComponents();
			}
		catch(Exception e) {
			e.printStackTrace();
			}
		}
	//Component init
	private void initComponents() throws Exception	{
		scrollPane.setBounds(new Rectangle(23, 32, 500, 340));
		textArea.setBackground(AsdmConstants.controlColor);
		textArea.setEnabled(true);
		textArea.setFont(UiFonts.TEXT_FONT);
		// The area is read-only but stays enabled, so its text can still be selected and copied.
		textArea.setEditable(false);
		
		this.add(domainLabel, null);
		this.add(domainField, null);
		this.add(filterButton, null);
		this.add(scrollPane, null);
		
		// These bounds replace the ones set earlier and put the text area below the row formed by
		// the label, the field and the button at y 75.
		scrollPane.setBounds(25, 115,540, 340);
		domainLabel.setBounds(25, 75, 125, 30);
		domainField.setBounds(150, 75, 125, 30);
		filterButton.setBounds(282, 74, 100, 28);
		
		}
}
