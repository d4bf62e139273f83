/*
 * Small form with two labeled fields, one for a rule IPv6 prefix and one for its prefix length,
 * laid out in two rows by FormBuilder. It only builds the fields and the layout; nothing here
 * reads or checks their values.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.ui.widgets.fields.NumericField;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.widgets.fields.BoundedTextField;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel for user to input IPv6 prefix and prefix length.
 * 
 */
public class RulePrefixPanel extends JPanel {
  
  JLabel prefixLabel = new JLabel("Rule IPv6 Prefix");
  
  BoundedTextField ruleAddressField;
  
  JLabel lengthLabel = new JLabel("Rule IPv6 Prefix Length");
  
  NumericField prefixLengthField;
  
	  RulePrefixPanel()
	        {
          // The fields are created here rather than where they are declared, but still before
          // buildLayout, which places them.
          ruleAddressField=new BoundedTextField();
          prefixLengthField=new NumericField(2);
		  try
		          {
                      buildLayout();
		          }
		  catch (Exception e)
		          {
                      // A layout failure is printed and swallowed, so the panel is still
                      // constructed, possibly without its fields.
                      e.printStackTrace();
		          }
	      }
	

    void buildLayout() throws Exception {
       // The 20-column width is set before layout, so the prefix field's preferred size is fixed
       // when the form is built.
       ruleAddressField.setColumns(20);
		FormBuilder builder = new FormBuilder("pref, lgap, pref, urgap, pref:grow", this, true);
		builder.appendPair(prefixLabel, ruleAddressField);
		builder.appendPair(lengthLabel, prefixLengthField);
       
    }
   



}
