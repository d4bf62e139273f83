/*
 * A panel that lays out, top to bottom, a labelled member table, a row with the unit role selector
 * and a Legend button, and a read-only legend text area. The fields are package or public, so
 * other classes can fill the table, selector and legend text.
 */
package com.cisco.pdm.monitor;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.framework.swing.panels.TabPanel3;
import com.cisco.ui.widgets.ComboLabelPanel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.pdm.pdmdata.AsdmConstants;
import com.cisco.pdm.ui.UiFonts;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ClusterTransportPanel2 extends TabPanel3 
{	
	public ListTable memberTable =	new ListTable();
	public JScrollPane memberScroll = new JScrollPane(memberTable);
	private JLabel memberLabel = new JLabel("Member ID to name mapping:");
	ComboLabelPanel unitSelector = new ComboLabelPanel();
	JLabel unitRoleLabel =new JLabel("This unit as a : ");
	JTextArea legendText = new JTextArea();
    JScrollPane legendScroll =new JScrollPane(legendText);
    JButton legendButton = new JButton("Legend");
    JLabel spacer = new JLabel("     ");
	
	/**
	 * Any exception from building the layout is printed and not rethrown, so the panel is still
	 * created, possibly only partly laid out.
	 */
	public ClusterTransportPanel2() 
	{		
		// Header is hidden by default
		getHeaderComponent().setVisible(false); 
		try 
	    {
	    	buildLayout();
	    }
	    catch (Exception ex) 
	    {
	    	ex.printStackTrace();
	    }
	}
	
	
  private void buildLayout() 
  {    
    memberLabel.setVisible(true);
    FormBuilder f = new FormBuilder("default:grow", this, true);
    

  	f.add(this.memberLabel);   
  	// The preferred height of 90 sets how tall the member table's scroll area is.
  	this.memberScroll.setPreferredSize(new Dimension (50,90));
  	
  	f.add(this.memberScroll);
  	
  	f.appendRow("\n");
  	
    // Holds the role label, selector, spacer and Legend button left-aligned with no gaps; the
    // spacer label's blank text is the only space before the button.
    JPanel here = new JPanel();
    here.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
    
    here.add(this.unitRoleLabel);
    here.add(this.unitSelector);
    here.add(this.spacer);
    
    here.add(this.legendButton);
    
    f.add(here);
    
    // Both fixed bounds and a preferred size are set here; the preferred height of 200 governs the
    // legend's size.
    this.legendScroll.setBounds(new Rectangle(22, 30, 510, 320));
    this.legendScroll.setPreferredSize(new Dimension (50,200));
    this.legendText.setBackground(AsdmConstants.controlColor);
    this.legendText.setEnabled(true);
    this.legendText.setFont(UiFonts.TEXT_AREA_FONT);
    // The legend stays enabled so it keeps normal colours, but is not editable.
    this.legendText.setEditable(false);
    f.add(this.legendScroll);

  }


}
