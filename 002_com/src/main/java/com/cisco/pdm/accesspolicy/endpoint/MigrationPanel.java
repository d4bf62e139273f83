/*
 * Builds the Swing form for mapping old AV/AS/FW endpoint attributes or LUA scripts to new AM/PFW
 * ones. The top holds a pair of radio buttons in a ButtonGroup, so only one can be selected at a
 * time, followed by an info text. Below them, contentPanel carries whichever section was last
 * built: either two tables with Migrate and Delete buttons and mapping-count labels, or two
 * read-only text areas. Both section builders append to contentPanel, so a caller switching
 * sections needs clearContent, then the builder, then refreshView. The constructor builds the
 * attribute section only when asked.
 */
package com.cisco.pdm.accesspolicy.endpoint;

import com.cisco.pdm.aaa.ui.EndpointAttributePanel;
import com.cisco.ui.widgets.ComboLabelPanel;
import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.dnd.EnhancedTable;
import com.cisco.common.swing.forms.ButtonBar2;
import com.cisco.gui.swing.forms.FormBuilder;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class MigrationPanel extends JPanel {

	WrappedLabel infoText = new WrappedLabel();

	/**
	 * The attribute section reuses these scroll panes, and the tables inside them, each time it is
	 * built.
	 */
	EnhancedTable previousTable = new EnhancedTable();
	JScrollPane previousScroll = new JScrollPane(previousTable);

	EnhancedTable newTable = new EnhancedTable();
	JScrollPane newScroll = new JScrollPane(newTable);

	JButton migrateButton = new JButton("Migrate");
	JButton deleteButton = new JButton("Delete");

	JLabel mappedCountLabel = new JLabel();
	JLabel newMappedLabel = new JLabel(); // for Endpoint Attribute case (new AM/PFW Attributes)
	/**
	 * Shows the per-DAP count in either section; each builder resets its border and text.
	 */
	JLabel dapCountLabel = new JLabel();
	/**
	 * Each section builder replaces this with a fresh instance, so a reference taken earlier is no
	 * longer the current field.
	 */
	ComboLabelPanel dapNameField = new ComboLabelPanel();
	EndpointAttributePanel dapHandler;

	// options
	JRadioButton endpointRadio = new JRadioButton("Endpoint Attributes");
	JRadioButton luaRadio = new JRadioButton("LUA Scripts");
	ButtonGroup optionGroup = new ButtonGroup();
	
	// layouts of the panel sections
	public FormBuilder mainLayout, optionLayout, infoLayout,
	// Attributes
							dapLayout, previousLayout, newLayout;	
	// content panel is added to the main layout below the info layout
	// and holds either the attribute or the LUA script layout
	public JPanel contentPanel = new JPanel();

	// LUA Scripts Layout
	public JTextArea previousText = new JTextArea();
	public JTextArea newText = new JTextArea();
	JButton scriptMigrateButton = new JButton("Migrate");
	JButton scriptDeleteButton = new JButton("Delete");
	
	/**
	 * Layout errors are printed and swallowed, so a failed build leaves a partly filled panel
	 * instead of failing construction.
	 */
	public MigrationPanel(boolean needAttributes) {
		try {
			layoutOptions(needAttributes);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	
	/**
	 * Adds the option row, the info section and then contentPanel to this panel, so contentPanel
	 * sits below the info text.
	 */
	void layoutOptions(boolean needAttributes) throws Exception {
		mainLayout = new FormBuilder("default:grow", this, true);

		optionGroup.add(endpointRadio);
		optionGroup.add(luaRadio);
		// Lay out the options
		optionLayout = new FormBuilder("pref, lgap, pref, rgap, pref, rgap, pref, rgap, pref");
		optionLayout.appendLabeledRow("Migration Option: ", endpointRadio, luaRadio);

		// add option Panel
		mainLayout.append(optionLayout.getPanel());

		infoLayout = new FormBuilder("default:grow");
		infoLayout.appendSeparator("");
		infoText.setText("Please map the AV/AS/FW Endpoint Attributes to the corresponding AM/PFW Endpoint Attributes");
		infoLayout.append(infoText);
		
		// add info Panel
		mainLayout.append(infoLayout.getPanel());
		
		// add the final panel (selection, tree, text area)
		if(needAttributes)
			layoutAttributes();
		// contentPanel is appended even when empty, so a section can be built into it later.
		mainLayout.append(contentPanel);
	}

	/**
	 * Builds the attribute section: a DAP name row with a total count, the previous-attributes
	 * table with Migrate and Delete, and the new-attributes table with its own count. Calling it
	 * again without clearContent adds a second copy below the first.
	 */
	public void layoutAttributes() {
		dapNameField = new ComboLabelPanel();
		// dap name / previous / new
		dapLayout = new FormBuilder("pref, lgap, left:pref, 1dlu, pref, lgap, pref", false);
		// Restores the attribute prompt, which layoutLuaScripts replaces.
		infoText.setText("Please map the AV/AS/FW Endpoint Attributes to the corresponding AM/PFW Endpoint Attributes");
		dapLayout.appendSeparator("");
		// A red border two pixels wide; setOpaque makes the label paint its own background.
		dapCountLabel.setBorder(javax.swing.BorderFactory.createLineBorder(Color.RED, 2));
		dapCountLabel.setText(" Total DAP Policies Mapped 0 out of 0 ");
		dapCountLabel.setOpaque(true);
		JPanel panel = new JPanel();
		JLabel label1 = new JLabel("   DAP Name:");
		// A label made only of spaces serves as a fixed-width gap after the name combo.
		JLabel label2 = new JLabel("                                          ");
		panel.add(label1);
		panel.add(dapNameField);
		panel.add(label2);
		JPanel panel2 = new JPanel();
		// Right-aligned flow with 80-pixel horizontal gaps and no vertical gap.
		panel2.setLayout(new FlowLayout(FlowLayout.RIGHT,80,0));
		panel2.add(dapCountLabel);
		dapLayout.appendRow(panel, panel2);
		
	     previousLayout = new FormBuilder( "max(1;default):grow, 1dlu, max(1;default):grow", true);
		previousLayout.appendSeparator("Previous AV/AS/FW attributes");
		previousScroll.setPreferredSize(new Dimension(800,300));
		// Wraps the previous-attributes scroll pane together with the Migrate and Delete buttons.
		ButtonBar2 bbar = new ButtonBar2(previousScroll, new JButton[] { migrateButton, deleteButton }, false);
		bbar.build();
		previousLayout.append(bbar.getPanel());
		previousLayout.appendSeparator("\n\n");
		newLayout = new FormBuilder( "max(1;default):grow, 1dlu, max(1;default):grow", true);
		newScroll.setPreferredSize(new Dimension(800,300));
		// Empty button array: the new-attributes table gets no buttons.
		ButtonBar2 bbar2 = new ButtonBar2(newScroll, new JButton[] { }, false);
		
		bbar2.build();
		newLayout.appendSeparator("New AM/PFW attributes");
		newMappedLabel.setBorder(javax.swing.BorderFactory.createLineBorder(Color.RED, 2));
		newMappedLabel.setText(" Total Mapped Policies: 0 out of 0 ");
		newMappedLabel.setOpaque(true);
		JPanel panel4 = new JPanel();
		panel4.setLayout(new FlowLayout(FlowLayout.RIGHT, 80,0));
		panel4.add(newMappedLabel);
		newLayout.append(panel4);
		newLayout.append(bbar2.getPanel());
		

		FormBuilder fb = new FormBuilder("default:grow", true);
		fb.append(dapLayout.getPanel());
		fb.append(previousLayout.getPanel());
		fb.append(newLayout.getPanel());
		
		contentPanel.add(fb.getPanel());
	}
	
	/**
	 * Builds the LUA section in the same shape as the attribute section, but with text areas in
	 * place of tables and no count label on the new side.
	 */
	public void layoutLuaScripts(){
		dapNameField = new ComboLabelPanel();
		//	dap name / previous / new
		dapLayout = new FormBuilder("pref, lgap, left:pref, 1dlu, pref, lgap, pref", false);
		dapLayout.appendSeparator("");
		infoText.setText("Please map the AV/AS/FW LUA scripts to the corresponding AM/PFW LUA scripts");
		dapCountLabel.setBorder(javax.swing.BorderFactory.createLineBorder(Color.RED, 2));
		dapCountLabel.setText(" Total LUA Scripts Mapped 0 out of 0 ");
		dapCountLabel.setOpaque(true);
		JPanel panel = new JPanel();
		JLabel label1 = new JLabel("   DAP Name:");
		JLabel label2 = new JLabel("                                          ");
		panel.add(label1);
		panel.add(dapNameField);
		panel.add(label2);
		JPanel panel2 = new JPanel();
		panel2.setLayout(new FlowLayout(FlowLayout.RIGHT,80,0));
		panel2.add(dapCountLabel);
		dapLayout.appendRow(panel, panel2);
		
	     previousLayout = new FormBuilder( "max(1;default):grow, 1dlu, max(1;default):grow", true);
		previousLayout.appendSeparator("Previous LUA Scripts");
		// Both text areas are read-only, and they are the same fields on every build, so their
		// text survives a rebuild.
		previousText.setEditable(false);
		newText.setEditable(false);
		// Fresh scroll panes are made on each build, unlike the attribute section, which reuses
		// previousScroll and newScroll.
		JScrollPane jp = new JScrollPane(previousText);
		jp.setPreferredSize(new Dimension(800,300));
		ButtonBar2 bbar = new ButtonBar2(jp, new JButton[] { scriptMigrateButton, scriptDeleteButton }, false);
		bbar.build();
		previousLayout.append(bbar.getPanel());
		previousLayout.appendSeparator("\n\n");
		newLayout = new FormBuilder( "max(1;default):grow, 1dlu, max(1;default):grow", true);
		JScrollPane jp2 = new JScrollPane(newText);
		jp2.setPreferredSize(new Dimension(800,300));
		ButtonBar2 bbar2 = new ButtonBar2(jp2, new JButton[] { }, false);
		
		bbar2.build();
		newLayout.appendSeparator("New LUA Scripts");
		
		newLayout.append(bbar2.getPanel());
		

		FormBuilder fb = new FormBuilder("default:grow", true);
		fb.append(dapLayout.getPanel());
		fb.append(previousLayout.getPanel());
		fb.append(newLayout.getPanel());
		
		contentPanel.add(fb.getPanel());
	}

	/**
	 * Revalidates this panel and contentPanel before repainting, so children swapped in or out of
	 * contentPanel are laid out again.
	 */
	public void refreshView() {
		revalidate();
		contentPanel.revalidate();
		repaint();
	}
	
	/**
	 * Removes only the section inside contentPanel; the option and info rows stay.
	 */
	public void clearContent() {
		contentPanel.removeAll();
	}
}
