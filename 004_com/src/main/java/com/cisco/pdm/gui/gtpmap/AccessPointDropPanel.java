/*
 * Builds a fixed-position AWT form for access point names to drop: a description label at the top,
 * then a titled bordered group holding a name label and field, Add and Delete buttons, and a
 * one-column list. The panel only creates and places widgets and registers no listeners, so button
 * handling and list contents are left to whatever code uses these package-visible fields.
 */
package com.cisco.pdm.gui.gtpmap;

import com.cisco.ui.widgets.RestrictedDocument;
import com.cisco.pdm.gui.widgets.SimpleWidget;
import com.cisco.pdm.gui.common.fields.TextInputField;

import java.awt.Button;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.Rectangle;

import symantec.itools.widgets.AlignedLabel;

public class AccessPointDropPanel extends Panel {
	TextInputField nameField = new TextInputField();
	symantec.itools.widgets.BorderedPanel groupPanel = new symantec.itools.widgets.BorderedPanel();
	Button addButton = new Button();
	Button deleteButton = new Button();
	Label nameLabel = new Label();
	SimpleWidget accessPointList = new SimpleWidget();
	AlignedLabel descriptionLabel = new AlignedLabel();
  private static final String DESCRIPTION =
              "Specify Access Point names to drop.";

/**
 * Builds the full layout; any exception from buildLayout is printed and swallowed, so the panel
 * can come up partly built rather than failing to construct.
 */
public AccessPointDropPanel() {
	super();
	try { buildLayout(); }
	catch (Exception x) { x.printStackTrace(); }
}

/**
 * Only passes the layout manager to Panel and never calls buildLayout, so a panel made this way
 * has no child widgets.
 */
public AccessPointDropPanel(LayoutManager layout) {
	super(layout);
}

private void buildLayout() throws Exception {          
	// With a null layout every setBounds below is an absolute pixel position, and bounds of
	// widgets added to groupPanel are relative to that group.
	setLayout(null);
    this.setSize(new Dimension(440, 410));
	
    // The created object is not kept, so this line matters only through what the
    // RestrictedDocument constructor does with nameField.
    new RestrictedDocument(null, " ?", nameField, 100);
    
    descriptionLabel.setText("Specify Access Point names to drop.");
	descriptionLabel.setBounds(15, 58, 412, 49);
	add(descriptionLabel);
	groupPanel.setTopMargin(0);
	groupPanel.setBounds(10, 112, 432, 201);
	groupPanel.setOption(0);
	groupPanel.setTitle("Access Points to Drop");
	groupPanel.getContentPanel();
	add(groupPanel);
	// Inside the group the name label at y 36 sits above the field at y 69, and the buttons at x
	// 149 fall between the field's right edge at x 137 and the list starting at x 233.
	nameField.setBounds(new Rectangle(0, 69, 137, 28));
	nameField.setText("");
	nameField.setFieldName("Access Point Name");
	groupPanel.add(nameField);
	addButton.setLabel("Add >>");
	addButton.setBounds(149, 54, 71, 28);
	groupPanel.add(addButton);
	deleteButton.setLabel("Delete");
	deleteButton.setBounds(149, 87, 71, 28);
	groupPanel.add(deleteButton);
	nameLabel.setText("Name:");
	nameLabel.setBounds(0, 36, 47, 28);
	groupPanel.add(nameLabel);
	accessPointList.setHeaders(new String[] { "Access Point Name" });
	accessPointList.setBounds(233, 0, 174, 162);
	accessPointList.setColumnAlignment(0, 0);
	groupPanel.add(accessPointList);
}
}
