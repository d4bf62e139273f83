/*
 * Lays out the editor for a named event list: a name field at the top, a description line, and two
 * titled group boxes side by side, each holding a list and Add, Edit and Delete buttons. The left
 * box is titled for class/severity filters and the right one for message ID filters. All positions
 * are absolute, and children of a group box use coordinates relative to that box, which is why
 * their x and y values are small. Nothing here reads or writes filter data.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.SimpleWidget;
import com.cisco.pdm.gui.widgets.StyledWidget;
import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;

import java.awt.Button;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.util.Locale;

public class EventListEditorPanel extends Panel {

    Label nameLabel = new Label();
    StyledWidget nameField = new StyledWidget();
    Button addIdButton = new Button();
    Button deleteIdButton = new Button();
    Button addClassButton = new Button();
    /**
     * Right-hand group box at x 334; the left one sits at x 14, and both are 296 by 208 pixels.
     */
    BorderedPanel messageIdFilters = new BorderedPanel();
    Button editClassButton = new Button();
    SimpleWidget idFilterList = new SimpleWidget();
    SimpleWidget classFilterList = new SimpleWidget();
    Button editIdButton = new Button();
    Button deleteClassButton = new Button();

    BorderedPanel classSeverityFilters = new BorderedPanel();
    AlignedLabel filterDescriptionLabel = new AlignedLabel();


    /**
     * Any exception from jbInit is printed and swallowed, so the panel may come back only partly
     * built.
     */
    public EventListEditorPanel() {
        try {
            jbInit();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        nameLabel.setText("Name:");
        nameLabel.setBounds(new Rectangle(14, 19, 41, 26));
        this.setLocale(Locale.getDefault());
        // A null layout means every child keeps the bounds set for it; a child added without
        // bounds would have zero size.
        this.setLayout(null);
        this.setSize(new Dimension(681, 356));
        nameField.setText("");
        nameField.setBounds(new Rectangle(70, 19, 215, 28));
        nameField.setExtraText("event list name");
        addIdButton.setBounds(new Rectangle(192, 3, 68, 28));
        addIdButton.setLabel("Add");
        deleteIdButton.setLabel("Delete");
        deleteIdButton.setBounds(new Rectangle(189, 75, 68, 28));
        addClassButton.setLabel("Add");
        addClassButton.setBounds(new Rectangle(189, 0, 68, 28));
        messageIdFilters.setTitle("Message ID Filters");
        messageIdFilters.setOption(0);
        // Box width 296 leaves room for a 166-pixel list and a 68-pixel button column starting
        // near x 190 inside it.
        messageIdFilters.setBounds(new Rectangle(334, 96, 296, 208));
        editClassButton.setLabel("Edit");
        editClassButton.setBounds(new Rectangle(189, 37, 68, 28));
        idFilterList.setBounds(new Rectangle(13, 3, 166, 162));
        classFilterList.setBounds(new Rectangle(11, 0, 166, 162));
        editIdButton.setBounds(new Rectangle(192, 38, 68, 28));
        editIdButton.setLabel("Edit");
        deleteClassButton.setBounds(new Rectangle(192, 75, 68, 28));
        deleteClassButton.setLabel("Delete");
        classSeverityFilters.setTitle("Event Class/Severity Filters");
        classSeverityFilters.setOption(0);
        classSeverityFilters.setBounds(new Rectangle(14, 96, 296, 208));
        // Only the left box's content panel is given a null layout here.
        classSeverityFilters.getContentPanel().setLayout(null);
        filterDescriptionLabel
                .setText("Specify filters for the event list. You can " +
                        "filter syslogs by their class and severity, or by " +
                        "their IDs.");
        // The description spans 634 pixels, wide enough to cover both group boxes below it.
        filterDescriptionLabel.setBounds(new Rectangle(14, 63, 634, 32));
        // Every bound was set above, so the order of adding does not change positions; the null
        // argument passes no layout constraint.
        this.add(nameLabel, null);
        this.add(nameField, null);
        messageIdFilters.add(addIdButton, null);
        messageIdFilters.add(editIdButton, null);
        messageIdFilters.add(idFilterList, null);
        messageIdFilters.add(deleteClassButton, null);
        this.add(filterDescriptionLabel, null);
        this.add(classSeverityFilters, null);
        classSeverityFilters.add(addClassButton, null);
        classSeverityFilters.add(editClassButton, null);
        classSeverityFilters.add(deleteIdButton, null);
        classSeverityFilters.add(classFilterList, null);
        this.add(messageIdFilters, null);
    }


}
