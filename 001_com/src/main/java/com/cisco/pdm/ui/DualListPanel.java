/*
 * Builds a two-table panel: a left and a right EnhancedTable, each in a scroll pane, with an
 * Add/Remove button stack between them and a Move Up/Move Down stack at the right edge. The
 * constructor lays it out through buildLayout. initLayout arranges a second pair of tables
 * (selected and available) under a section label, using the same four buttons. The panel attaches
 * no button actions itself.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.dnd.EnhancedTable;
import com.jgoodies.forms.builder.ButtonStackBuilder;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JLabel;

public class DualListPanel  extends JPanel {
	
	
	JButton  moveUpButton  = new JButton("Move Up");
	JButton  moveDownButton= new JButton("Move Down");
	JButton  addButton   = new JButton("Add >>");
	JButton  removeButton = new JButton("<< Remove");
	
	
	EnhancedTable  leftTable = new EnhancedTable();
	JScrollPane    leftScroll = new JScrollPane(leftTable);
	
	EnhancedTable  rightTable = new EnhancedTable();
	JScrollPane    rightScroll = new JScrollPane(rightTable);
	
	/**
	 * Any exception from buildLayout is printed and swallowed, so construction succeeds even if
	 * the layout stops part way.
	 */
	public DualListPanel(){
		
		try{
 	      buildLayout();
		} catch(Exception e1) {
		   e1.printStackTrace();
		}
	}
	
	
	
	public void  buildLayout(){
		
		leftTable.setVisibleRows(5);
		rightTable.setVisibleRows(5);
		
		ButtonStackBuilder leftButtons = new ButtonStackBuilder();
		leftButtons.addButtons(new JButton[] { addButton,removeButton });
		// Glue after the buttons takes the spare height, so the buttons stay packed at the top of
		// the stack.
		leftButtons.addGlue();
		
		ButtonStackBuilder rightButtons = new ButtonStackBuilder();	
		rightButtons.addButtons(new JButton[] { moveUpButton,moveDownButton });
		rightButtons.addGlue();
		
	
		
		// Seven columns: left table (growing), gap, Add/Remove stack, gap, right table (growing),
		// gap, Move Up/Down stack.
		ExtendedFormBuilder ffb = new ExtendedFormBuilder(
		   "pref:grow, urgap, pref, urgap, pref:grow, rgap, pref",this,true );
		
		ffb.append(leftScroll,leftButtons.getPanel(),rightScroll);
		ffb.append(rightButtons.getPanel());
		ffb.setCurrentRowSpec(FormSpecs.defaultRow);
		
		
		
	}

	/**
	 * These fields are declared after buildLayout but are still initialised with all other field
	 * initialisers before the constructor body runs, so they exist whenever either layout method
	 * is called.
	 */
	JLabel sectionLabel = new JLabel();
	public EnhancedTable availableTable = new EnhancedTable();
	public JScrollPane availableTableScroll = new JScrollPane(availableTable);
	public EnhancedTable selectedTable = new EnhancedTable();
	public JScrollPane selectedTableScroll = new JScrollPane(selectedTable);

	void initLayout() throws Exception {
		selectedTable.setVisibleRows(5);
		availableTable.setVisibleRows(5);

		ButtonStackBuilder builder = new ButtonStackBuilder();
		// These are the same button instances that buildLayout places; a Swing component has one
		// parent, so adding them here moves them out of the panels buildLayout built.
		builder.addButtons(new JButton[] { addButton, removeButton });
		builder.addGlue();

		ButtonStackBuilder builder1 = new ButtonStackBuilder();
		builder1.addButtons(new JButton[] { moveUpButton, moveDownButton });
		builder1.addGlue();

		ExtendedFormBuilder formBuilder = new ExtendedFormBuilder(
				"pref:grow, urgap, pref, urgap, pref:grow, rgap, pref", this);

		// With the seven-column spec, getColumnCount() - 1 is 6, so the section label spans six of
		// the seven columns on its own row.
		formBuilder.appendLineWithSpan(sectionLabel, formBuilder.getColumnCount() - 1);
		formBuilder.append(selectedTableScroll, builder.getPanel(), availableTableScroll);
		formBuilder.append(builder1.getPanel());
		formBuilder.setLastRowSpec(FormSpecs.defaultRow);
	}



}
