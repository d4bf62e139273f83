/*
 * Panel of form fields for a message ID criterion: a radio pair choosing a single ID or a range,
 * each text field preceded by a "0x" label. The fields are package-private so MessageIdEditor can
 * read, fill and enable them directly; this class only lays them out.
 */
package com.cisco.pdm.sccp.inspect;

import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;

public class MessageIdFieldsPanel
    extends JPanel
    {
    JLabel idLabel = new JLabel("0x");
    JLabel lowerLabel = new JLabel("0x");
    JLabel upperLabel = new JLabel("0x");

    JTextField idField = new JTextField();
    JTextField lowerField = new JTextField();
    JRadioButton singleRadio = new JRadioButton("Message ID:");
    JRadioButton rangeRadio = new JRadioButton("Message ID range:");
    JTextField upperField = new JTextField();
    JPanel rangePanel = new JPanel();
    JSeparator separator = new JSeparator();


    /**
     * Makes the two radio buttons exclusive, with the single-ID button selected first.
     */
    ButtonGroup group = new ButtonGroup();

   public MessageIdFieldsPanel()
       {
	try
	    {
	    buildLayout();
	    }
	catch(Exception ex)
	    {
	    // A layout failure is only printed, leaving the panel partly built.
	    ex.printStackTrace();
	    }

	}

    private void buildLayout()
	throws Exception
	{
	idField.setColumns(10);
	lowerField.setColumns(10);
	upperField.setColumns(10);

	idField.setName("Message ID");
	lowerField.setName("lower message ID");
	upperField.setName("upper message ID");

	singleRadio.setSelected(true);
	group.add(singleRadio);
	group.add(rangeRadio);

	ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, rgap, pref, lgap, pref, rgap, 7dlu, rgap, pref, lgap, pref", this);
	builder.appendLineTriple(singleRadio, idLabel, idField);
	builder.append(rangeRadio);
	builder.append(lowerLabel, lowerField);
	builder.append(separator);
	builder.append(upperLabel, upperField);
	}


    }
