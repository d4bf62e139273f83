/*
 * Lays out a form describing one partition's resources: its number, its size with a reload note,
 * and combo boxes for the maximum count of each rule kind (policy NAT, ACL, filter, inspect,
 * established, AAA and Telnet/SSH/HTTP/HTTPS). The widgets are package-private fields. buildLayout
 * only places them and sets no values or listeners.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;
import com.jgoodies.forms.layout.Sizes;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ResourceRuleForm extends JPanel {

	 WrappingLabel   descriptionLabel = new WrappingLabel();
	 JLabel          partitionNumberLabel=  new JLabel();
	 JTextField      partitionSizeField = new JTextField(10);
	 JComboBox       natRulesCombo    = new JComboBox();
	 JComboBox       aclRulesCombo    = new JComboBox();
	 JComboBox       inspectRulesCombo= new JComboBox();
	 JComboBox       filterRulesCombo = new JComboBox();
	 JComboBox       establishedRulesCombo = new JComboBox();
	 JComboBox       aaaRulesCombo    = new JComboBox();
	 JComboBox       telnetRulesCombo = new JComboBox();
	 JLabel          natRulesLabel, aclRulesLabel, filterRulesLabel, 
	                 inspectRulesLabel, establishedRulesLabel, aaaRulesLabel, telnetRulesLabel, unusedLabel;
	 JLabel          blankLabel = new JLabel();
	 
	 JLabel          establishedRulesNote = new JLabel();
	 
	 /**
	  * Static, so every ResourceRuleForm shares this one label; a Swing component has one parent,
	  * so it shows in the form built last.
	  */
	 private static final JLabel reloadNote = new JLabel
	    ("(FWSM needs to be reloaded when size changes BEFORE reallocating rules)");
	 


	public ResourceRuleForm(){

		// Any layout exception is printed and swallowed, so the form may be left partly built.
		try{
	 	 buildLayout();
	 	 blankLabel.setText("");
	 	}catch(Exception e1){
	 	  e1.printStackTrace();
	 	}
	}
 
 	 
		  
	void  buildLayout()  throws Exception{



		// Five columns: label, gap, control, gap, and a growing column for the notes beside the
		// size and established-rules rows.
		ExtendedFormBuilder ffb = new ExtendedFormBuilder(
		   "pref, lgap, pref, rgap, pref:grow",  this);
		
		// The description spans all five columns.
		ffb.appendLineWithSpan(descriptionLabel,5);
		
		// The line gap is changed before rows are appended: 5 pixels here, 10 between the rule
		// rows, and 15 before the final blank row.
		ffb.setLineGapSize(Sizes.pixel(5));
		ffb.appendParagraphGap();
		
		// Leading spaces in each label text indent it from the form's left edge.
		ffb.appendLabelledLineWithSpan("         Partition Number:                    ",partitionNumberLabel,1);

		ffb.setLineGapSize(Sizes.pixel(10));
		ffb.appendLabelledLinePair("         Partition size:                      ",partitionSizeField, reloadNote);
		
		
		ffb.setLineGapSize(Sizes.pixel(10));
		ffb.appendLabelledLineWithSpan("         Maximum number of Policy NAT rules:      ",natRulesCombo,1);
		
		ffb.setLineGapSize(Sizes.pixel(10));
		ffb.appendLabelledLineWithSpan("         Maximum number of ACL rules:       ",aclRulesCombo,1);
		
		ffb.setLineGapSize(Sizes.pixel(10));
		ffb.appendLabelledLineWithSpan("         Maximum number of Filter rules:       ",filterRulesCombo,1);
		
		ffb.setLineGapSize(Sizes.pixel(10));
		ffb.appendLabelledLineWithSpan("         Maximum number of Inspect rules:    ",inspectRulesCombo,1);
		
		ffb.setLineGapSize(Sizes.pixel(10));
		ffb.appendLabelledLinePair("         Maximum number of Established Ctl/Data rules:     ",establishedRulesCombo, establishedRulesNote);
		
		
		ffb.setLineGapSize(Sizes.pixel(10));
		ffb.appendLabelledLineWithSpan("         Maximum number of AAA rules:     ",aaaRulesCombo,1);
		ffb.setLineGapSize(Sizes.pixel(10));
		ffb.appendLabelledLineWithSpan("         Maximum number of Telnet/SSH/HTTP/HTTPS rules:    ",telnetRulesCombo,1);
		
		
		ffb.setLineGapSize(Sizes.pixel(15));
		// A blank row with the wider 15-pixel gap ends the form, leaving space below the last
		// combo box.
		ffb.appendLabelledLineWithSpan("                                           ",blankLabel,3);
		
	}
	
}
