/*
 * Lays out an AWT panel for editing one security context. It has a name field and a titled
 * "Interface Allocation" group holding a label, a three-column interface table and Add/Edit/Delete
 * buttons. Below that are a config URL row with a choice, a field and a login button, a
 * failover-group choice, and a word-wrapped Swing description area in a scroll pane. The
 * constructor builds the widgets first and only then sets up the table columns. Every position is
 * absolute, and the package-private fields are how other code fills the form and reacts to it.
 */
package com.cisco.pdm.gui.context;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;
import java.beans.PropertyVetoException;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import com.cisco.pdm.gui.widgets.SimpleWidget;
import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;

public final class SecurityContextPanel extends Panel
{
    
    /**
     * These three arrays run in parallel, so entry i of each describes the same column and their
     * lengths must stay equal. The widths add up to 175+175+48=398, which fits the 400-pixel table
     * width.
     */
    private static final String[] headers = {"Interface", "Aliased Name", "Visible"};
    private static final String[] alignments = {"LEFT", "LEFT", "CENTER"};
    private static final String[] columnWidths = {"175", "175","48"};
        
	Label contextLabel = new Label();
	TextField contextField = new TextField();
	BorderedPanel allocationPanel = new BorderedPanel();
	BorderedPanel secondaryPanel = new BorderedPanel();
	AlignedLabel interfaceList = new AlignedLabel("");
	SimpleWidget interfaceTable = new SimpleWidget();
	Button addButton = new Button();
	Button editButton = new Button();
	Button deleteButton = new Button();
	Label descriptionLabel = new Label();
	Choice configUrlChoice = new Choice();
	TextField configUrlField = new TextField();
    JTextArea descriptionArea = new JTextArea("");
    /**
     * Horizontal scrolling is turned off, so together with the line wrap set below, long text
     * breaks at word boundaries and only scrolls vertically.
     */
    private JScrollPane descriptionScroll = new JScrollPane(descriptionArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
	Label failoverGroupLabel = new Label();
	Choice failoverGroupChoice = new Choice();
	Label configUrlLabel = new Label();
	Button loginButton = new Button();

    public SecurityContextPanel()
    {
        try
        {
            initComponents();
            // Both calls share one try, so if initComponents throws, configureTable is skipped and
            // the table keeps no headers.
            configureTable();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

	void initComponents() throws Exception
    {
        // The null layout is set before any child is added, so each later setBounds call keeps its
        // value.
        setLayout(null);

		this.setSize(new Dimension(539, 485));
		contextLabel.setText("Security Context:");
		add(contextLabel);
		contextLabel.setBounds(36, 24, 120, 28);
		add(contextField);
		contextField.setBounds(156, 24, 336, 28);
		allocationPanel.setTitle("Interface Allocation");
		allocationPanel.setLeftMargin(0);
		allocationPanel.setBottomMargin(0);
		allocationPanel.setTopMargin(0);
		allocationPanel.setRightMargin(0);
		allocationPanel.setOption(0);
		// The group has its own null layout, so its children's bounds count from its own corner.
		// For example, the table at y=60 sits 60 pixels below the group's top, not the panel's.
		allocationPanel.setLayout(null);
		add(allocationPanel);
		allocationPanel.setBounds(12, 60, 516, 240);
		interfaceList.setBounds(5, 0, 490, 59);
		allocationPanel.add(interfaceList);
		interfaceTable.setBounds(0, 60, 400, 150);
        allocationPanel.add(interfaceTable);
		addButton.setLabel("Add");
		// The buttons start disabled, and this class never enables them.
		addButton.setEnabled(false);
        allocationPanel.add(addButton);
		// The buttons sit at x=430, to the right of the table, which ends at x=400.
		addButton.setBounds(430, 60, 60, 28);
		editButton.setLabel("Edit");
		editButton.setEnabled(false);
        allocationPanel.add(editButton);
		editButton.setBounds(430, 98, 60, 28);
		deleteButton.setLabel("Delete");
		deleteButton.setEnabled(false);
        allocationPanel.add(deleteButton);
		deleteButton.setBounds(430, 142, 60, 28);

		configUrlLabel.setText("Config URL:");
		add(configUrlLabel);
		configUrlLabel.setBounds(36, 324, 100, 28);
        add(configUrlChoice);
		// This row runs left to right: the choice spans 156–224, the field 228–437 and the login
		// button 447–520, all within the panel's width of 539.
		configUrlChoice.setBounds(new Rectangle(156, 324, 68, 28));
		add(configUrlField);
		configUrlField.setBounds(new Rectangle(228, 322, 209, 28));
		loginButton.setBounds(new Rectangle(447, 324, 73, 28));
		loginButton.setLabel("Login...");
        add(loginButton, null);
		failoverGroupLabel.setText("Failover Group:");
		add(failoverGroupLabel);
		failoverGroupLabel.setBounds(36, 360, 100, 28);
		add(failoverGroupChoice);
		failoverGroupChoice.setBounds(156, 360, 225, 28);

		descriptionLabel.setText("Description:");
        descriptionArea.setLineWrap(true);
        descriptionArea.setWrapStyleWord(true);
		add(descriptionLabel);
		descriptionLabel.setBounds(36, 408, 120, 28);
        add(descriptionScroll);
		// The scroll pane spans y=396–456, which keeps it inside the panel's height of 485.
		descriptionScroll.setBounds(156, 396, 336, 60);

	  }

    /**
     * The table setters can throw PropertyVetoException, and the constructor catches it.
     */
    public void configureTable() throws PropertyVetoException
    {
        interfaceTable.setHeaders(headers);
        interfaceTable.setColumnAlignments(alignments);
        interfaceTable.setColumnNames(columnWidths);
    }

}
