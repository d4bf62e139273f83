/*
 * Lays out a fixed-position panel for up to two OSPF processes. An info label sits above two
 * matching titled groups, each with an enable checkbox, a process ID field, an Advanced button
 * and, when Firewall reports feature 260, an NSF Properties button. Everything is placed once, in
 * the constructor, through layoutComponents on a null layout. No listeners or values are set here;
 * the fields are package-private, so other classes in this package read and wire them directly.
 */
package com.cisco.pdm.ospf.ui;

import com.cisco.ui.widgets.TitledPanel;
import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.gui.swing.components.text.InputField;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.widgets.NamedTextHints;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class OspfProcessesPanel extends JPanel
{
    WrappedLabel infoLabel = new WrappedLabel();
    TitledPanel process1Group = new TitledPanel();
    JLabel process1IdLabel = new JLabel();
    JCheckBox process1EnableBox = new JCheckBox();
    InputField process1IdField = new InputField();
    JButton process1AdvancedButton = new JButton();
    JButton process1NsfButton = new JButton();
    /**
     * Despite being declared among the process 1 fields, this button belongs to the process 2
     * group.
     */
    JButton process2NsfButton = new JButton();
    TitledPanel process2Group = new TitledPanel();
    JLabel process2IdLabel = new JLabel();
    JCheckBox process2EnableBox = new JCheckBox();
    InputField process2IdField = new InputField();
    JButton process2AdvancedButton = new JButton();
    /**
     * Each ID field gets its own NamedTextHints over the characters 0 to 9, and both are built
     * with the same arguments.
     */
    NamedTextHints process1IdInput =
            new NamedTextHints("0123456789", null, process1IdField, 8);
    NamedTextHints process2IdInput =
            new NamedTextHints("0123456789", null, process2IdField, 8);

    /**
     * Exceptions from layoutComponents are printed and swallowed, leaving a partly built panel on
     * failure.
     */
    public OspfProcessesPanel()
  	{
    	try {
      		layoutComponents();
    	} catch(Exception exception) {
      		exception.printStackTrace();
   		}
		 
   	}
	/**
	 * Layout buttons, labels, other GUI components.
	 *
	 * @exception Exception in case of any error
	 */
	void layoutComponents() throws Exception
	{
		// A null layout means each component below shows only at the bounds given to it.
		this.setLayout(null);
		this.setSize(new Dimension(580,380));
		infoLabel.setText("A maximum of two OSPF processes can be configured.  To remove an OSPF process, disable the checkbox.");
		
		this.add(infoLabel, null);
		infoLabel.setBounds(new Rectangle(24, 20, 516, 40));
		
		process1Group.setTitle("OSPF Process 1");
		process1Group.setLayout(null);
		this.add(process1Group, null);
		process1Group.setBounds(new Rectangle(60, 60, 580, 100));
		process1IdLabel.setText("OSPF Process ID:");
		process1Group.add(process1IdLabel, null);
		process1IdLabel.setBounds(new Rectangle(24, 48, 108, 24));
		process1EnableBox.setText("Enable this OSPF Process");
		process1Group.add(process1EnableBox, null);
		// Within each group the checkbox takes the top row at y=16; the ID label, ID field,
		// Advanced button and NSF button share the row near y=48, at x=24, 146, 262 and 404.
		process1EnableBox.setBounds(new Rectangle(24, 16, 182, 25));
		process1Group.add(process1IdField, null);
		process1IdField.setBounds(new Rectangle(146, 48, 60, 24));
		process1AdvancedButton.setText("Advanced");
		process1Group.add(process1AdvancedButton, null);
		process1AdvancedButton.setBounds(new Rectangle(262, 44, 108, 28));
		
		// Both NSF buttons are gated on the same feature check, so they appear or are absent
		// together.
		if (Firewall.getInstance().isFeatureEnabled(260))
		{
            process1NsfButton.setText("NSF Properties");
            process1Group.add(process1NsfButton, null);
            process1NsfButton.setBounds(new Rectangle(404, 44, 108, 28));
        }
        
		process2Group.setTitle("OSPF Process 2");
		process2Group.setLayout(null);
		this.add(process2Group, null);
		// Starts at y=168, eight pixels below the end of the process 1 group (60 plus its height
		// of 100).
		process2Group.setBounds(new Rectangle(60, 168, 580, 100));
		process2IdLabel.setText("OSPF Process ID:");
		process2Group.add(process2IdLabel, null);
		process2IdLabel.setBounds(new Rectangle(24, 48, 108, 24));
		process2EnableBox.setText("Enable this OSPF Process");
		process2Group.add(process2EnableBox, null);
		process2EnableBox.setBounds(new Rectangle(24, 16, 182, 25));
		process2Group.add(process2IdField, null);
		process2IdField.setBounds(new Rectangle(146, 48, 60, 24));
		process2AdvancedButton.setText("Advanced...");
		process2Group.add(process2AdvancedButton, null);
		process2AdvancedButton.setBounds(new Rectangle(262, 44, 108, 28));
		
		if (Firewall.getInstance().isFeatureEnabled(260))
		{
            process2NsfButton.setText("NSF Properties");
            process2Group.add(process2NsfButton, null);
            process2NsfButton.setBounds(new Rectangle(404, 44, 108, 28));
		}
		
		
	}

}
