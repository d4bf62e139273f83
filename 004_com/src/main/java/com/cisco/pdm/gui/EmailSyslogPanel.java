/*
 * Builds a 580 by 380 form holding the source e-mail address used when syslog messages are sent as
 * e-mail. It also holds a titled box with a recipients list and Add, Edit and Delete buttons. Only
 * layout happens here; the widgets are package-visible, and no listeners are attached in this
 * class.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.SimpleWidget;

import java.awt.Button;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;

public class EmailSyslogPanel extends Panel {

    Label descriptionLabel = new Label();
    Label sourceLabel = new Label();
    TextField sourceField = new TextField();
    symantec.itools.widgets.BorderedPanel recipientsBox = new symantec.itools.widgets.BorderedPanel();
    Button editButton = new Button();
    Button addButton = new Button();
    Button deleteButton = new Button();
    SimpleWidget recipientsList = new SimpleWidget();

    public EmailSyslogPanel() {
        try {
            initComponents();
        } catch (Exception exception) {
            // A layout error is only printed, and the panel is still constructed.
            exception.printStackTrace();
        }
    }

    private void initComponents() throws Exception {
        descriptionLabel.setText("Enter the e-mail address that will be used as the source address when syslogs are sent as e-mails.");
        descriptionLabel.setBounds(new Rectangle(9, 21, 562, 22));
        // Null layout: each component keeps the bounds set on it.
        this.setLayout(null);
        this.setSize(580, 380);
        sourceLabel.setText("Source E-Mail Address:");
        sourceLabel.setBounds(new Rectangle(9, 58, 126, 27));
        sourceField.setText("");
        sourceField.setBounds(new Rectangle(147, 57, 213, 28));
        recipientsBox.setTitle("E-Mail Recipients");
        recipientsBox.setOption(0);
        recipientsBox.setBounds(new Rectangle(9, 100, 551, 230));
        // The recipients box's content panel, not the box itself, gets the null layout and the
        // children, so their bounds are relative to that content panel.
        recipientsBox.getContentPanel().setLayout(null);
        editButton.setLabel("Edit");
        editButton.setBounds(new Rectangle(426, 42, 82, 28));
        addButton.setLabel("Add");
        // Buttons stack top to bottom as Add (y 6), Edit (y 42), Delete (y 77), even though Edit
        // is configured first.
        addButton.setBounds(new Rectangle(426, 6, 82, 28));
        deleteButton.setLabel("Delete");
        deleteButton.setBounds(new Rectangle(426, 77, 82, 28));
        recipientsList.setBounds(new Rectangle(9, 6, 397, 173));
        // A null constraint with a null layout means placement comes only from the earlier
        // setBounds calls.
        add(descriptionLabel, null);
        add(sourceLabel, null);
        add(sourceField, null);
        add(recipientsBox, null);
        recipientsBox.getContentPanel().add(recipientsList, null);
        recipientsBox.getContentPanel().add(addButton, null);
        recipientsBox.getContentPanel().add(editButton, null);
        recipientsBox.getContentPanel().add(deleteButton, null);
    }
}
