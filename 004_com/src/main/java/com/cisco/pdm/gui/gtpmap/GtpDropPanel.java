/*
 * Builds a fixed-position AWT panel with two matching bordered groups, one for GTP versions to
 * drop and one for message IDs to drop. Each group holds a label, a NumberField, Add and Delete
 * buttons and a one-column list, placed at the same coordinates within the group, and the message
 * ID group sits 180 pixels below the GTP group. Widgets are added to each group's content panel
 * rather than to the group itself. No listeners are registered, so the buttons do nothing until
 * other code wires them.
 */
package com.cisco.pdm.gui.gtpmap;

import com.cisco.pdm.gui.widgets.SimpleWidget;
import com.cisco.swing.field.NumberField;

import java.awt.Button;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

public class GtpDropPanel extends Panel {
	symantec.itools.widgets.BorderedPanel messageIdGroup = new symantec.itools.widgets.BorderedPanel();
	NumberField messageIdField = new NumberField(3);
	NumberField gtpVersionField = new NumberField(3);
	Label messageIdLabel = new Label();
	symantec.itools.widgets.BorderedPanel gtpGroup = new symantec.itools.widgets.BorderedPanel();
	Label gtpVersionLabel = new Label();
	Button gtpDeleteButton = new Button();
	Button gtpAddButton = new Button();
	SimpleWidget gtpList = new SimpleWidget();
	SimpleWidget messageIdList = new SimpleWidget();
	Button messageDeleteButton = new Button();
	Button messageAddButton = new Button();

/**
 * Any exception while building the layout is printed and swallowed, leaving a possibly incomplete
 * panel instead of a failed construction.
 */
public GtpDropPanel() {
	super();
	try { buildLayout(); }
	catch (Exception x) { x.printStackTrace(); } 
}

private void buildLayout() throws Exception {                                  

	setLayout(null);
	setSize(435, 410);
	gtpGroup.setTitle("GTP Versions to Drop");
	gtpGroup.setOption(0);
	gtpGroup.setTopMargin(0);
	gtpGroup.setBounds(new Rectangle(10, 20, 420, 175));
	// A null layout on the GTP group's content panel makes the child bounds below absolute
	// positions within that content area.
	gtpGroup.getContentPanel().setLayout(null);
	gtpVersionLabel.setText("GTP Version:");
	gtpVersionLabel.setBounds(new Rectangle(0, 55, 82, 28));
	gtpVersionField.setText("");
	// Within a group the field spans x 94 to 145, the buttons start at x 165 with Add at y 39 and
	// Delete at y 72 bracketing the field at y 55, and the list starts at x 255.
	gtpVersionField.setBounds(new Rectangle(94, 55, 51, 28));
	gtpAddButton.setLabel("Add >>");
	gtpAddButton.setBounds(new Rectangle(165, 39, 71, 28));
	gtpDeleteButton.setLabel("Delete");
	gtpDeleteButton.setBounds(new Rectangle(165, 72, 71, 28));
	gtpList.setHeaders(new String[] { "Version " });
	gtpList.setBounds(new Rectangle(255, 0, 130, 133));
	messageIdGroup.setTitle("Message IDs to Drop");
	messageIdGroup.setOption(0);
	messageIdGroup.setTopMargin(0);
	// The GTP group covers y 20 to 195, so starting this group at y 200 leaves a 5 pixel gap and
	// the two groups never overlap.
	messageIdGroup.setBounds(new Rectangle(10, 200, 420, 175));
	messageIdLabel.setText("Message ID:");
	messageIdLabel.setBounds(new Rectangle(0, 55, 80, 28));
	messageIdField.setText("");
	messageIdField.setBounds(new Rectangle(94, 55, 51, 28));
	messageAddButton.setLabel("Add >>");
	messageAddButton.setBounds(new Rectangle(165, 39, 71, 28));
	messageDeleteButton.setLabel("Delete");
	messageDeleteButton.setBounds(new Rectangle(165, 72, 71, 28));
	messageIdList.setHeaders(new String[] { "Message ID" });
	messageIdList.setBounds(new Rectangle(255, 0, 130, 133));
	gtpList.setColumnAlignment(0, 0);
	messageIdList.setColumnAlignment(0, 0);
	messageIdGroup.getContentPanel();
	// Children go into getContentPanel(), not the bordered group, so their coordinates are
	// measured inside the area the border and title leave free.
	gtpGroup.getContentPanel().add(gtpVersionLabel, null);
	gtpGroup.getContentPanel().add(gtpVersionField, null);
	gtpGroup.getContentPanel().add(gtpAddButton, null);
	gtpGroup.getContentPanel().add(gtpDeleteButton, null);
	gtpGroup.getContentPanel().add(gtpList, null);
	// The groups are added message ID first, then GTP; because their bounds do not overlap, this
	// order does not change how they look.
	add(messageIdGroup, null);
	messageIdGroup.getContentPanel().add(messageIdLabel, null);
	messageIdGroup.getContentPanel().add(messageIdField, null);
	messageIdGroup.getContentPanel().add(messageAddButton, null);
	messageIdGroup.getContentPanel().add(messageDeleteButton, null);
	messageIdGroup.getContentPanel().add(messageIdList, null);
	add(gtpGroup, null);
}
}
