/*
 * Lays out a fixed-position AWT form for the IMSI prefixes to allow: a description label, then a
 * titled bordered group with country code and network code number fields, Add and Delete buttons
 * and a two-column list. The two input fields line up with the list's two columns, one row per
 * prefix. The panel only builds and places widgets; it attaches no listeners, so adding and
 * deleting entries is left to code that uses these package-visible fields.
 */
package com.cisco.pdm.gui.gtpmap;

import com.cisco.pdm.gui.widgets.SimpleWidget;
import com.cisco.swing.field.NumberField;

import java.awt.Button;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.util.Locale;

import symantec.itools.widgets.AlignedLabel;

public class ImsiPrefixPanel extends Panel {
	symantec.itools.widgets.BorderedPanel prefixGroup = new symantec.itools.widgets.BorderedPanel();
	Label countryCodeLabel = new Label();
	Label networkCodeLabel = new Label();
	NumberField countryCodeField = new NumberField(3);
	NumberField networkCodeField = new NumberField(3);
	AlignedLabel descriptionLabel = new AlignedLabel();
	Button addButton = new Button();
	Button deleteButton = new Button();
	SimpleWidget prefixList = new SimpleWidget();
	private static final String DESCRIPTION =
	"Specify International Mobile Subscriber Identity (IMSI) prefix to be allowed.  IMSI Prefix consists of Mobile Country Code(MCC) and Mobile Network Code(MNC).";
   
/**
 * Layout errors are printed and swallowed, so construction always completes even if some widgets
 * were not placed.
 */
public ImsiPrefixPanel() {
	super();
	try { buildLayout(); }
	catch (Exception x) { x.printStackTrace(); }
}

private void buildLayout() throws Exception{
	setLayout(null);
	setSize(new Dimension(440, 410));
	
	descriptionLabel.setText(DESCRIPTION);
	descriptionLabel.setBounds(new Rectangle(15, 36, 404, 49));    
    
	prefixGroup.setBounds(new Rectangle(10, 97, 435, 237));
    // The content panel gets a null layout so the child bounds below are absolute within the
    // group's content area.
    prefixGroup.getContentPanel().setLayout(null);
	prefixGroup.setOption(0);
	prefixGroup.setTitle("IMSI Prefix to Allow");
   
	countryCodeLabel.setLocale(Locale.getDefault());
	countryCodeLabel.setText("Country Code:");
	// The form uses two rows, at y 59 for the country code and y 99 for the network code: labels
	// at x 1, fields at x 95, buttons at x 147, with the list to the right starting at x 225.
	countryCodeLabel.setBounds(new Rectangle(1, 59, 82, 28));
   
	networkCodeLabel.setLocale(Locale.getDefault());
	networkCodeLabel.setText("Network Code:");
	networkCodeLabel.setBounds(new Rectangle(1, 99, 82, 28));
   
	countryCodeField.setText("");
	countryCodeField.setBounds(new Rectangle(95, 59, 45, 28));
   
	 networkCodeField.setText("");
	 networkCodeField.setBounds(new Rectangle(95, 99, 44, 28));

	 addButton.setLabel("Add >>");
	 addButton.setBounds(new Rectangle(147, 59, 71, 28));
   
	 deleteButton.setLabel("Delete");
	 deleteButton.setBounds(new Rectangle(147, 99, 71, 28));
   
	 prefixList.setHeaders(new String[] { "Country Code", "Network Code" });
	 prefixList.setBounds(new Rectangle(225, 0, 183, 186));
	 prefixList.setLayout(null);
	  
	// Only the description and the group are direct children of this panel; every input widget
	// lives in the group's content panel.
	add(descriptionLabel, null);
    add(prefixGroup, null);
	prefixGroup.getContentPanel().add(countryCodeLabel, null);
    prefixGroup.getContentPanel().add(networkCodeLabel, null);
    prefixGroup.getContentPanel().add(countryCodeField, null);
    prefixGroup.getContentPanel().add(networkCodeField, null);
    prefixGroup.getContentPanel().add(addButton, null);
    prefixGroup.getContentPanel().add(deleteButton, null);
	prefixGroup.getContentPanel().add(prefixList, null);
	}
}
