/*
 * Lays out a fixed-size AWT panel for syslog settings: a facility choice, a timestamp checkbox, a
 * syslog ID view choice, and a bordered group holding a header, a sortable table, and Edit and
 * Restore Defaults buttons. It only creates and positions widgets and attaches no listeners.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.SimpleWidget;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

public class SyslogConfigPanel extends Panel {
    Label syslogIdTableLabel = new Label();
    Choice syslogIdChoice = new Choice();
    symantec.itools.widgets.BorderedPanel syslogIdTable = new symantec.itools.widgets.BorderedPanel();
    symantec.itools.widgets.AlignedLabel tableHeader = new symantec.itools.widgets.AlignedLabel();
    SimpleWidget table = new SimpleWidget();
    Button editButton = new Button();
    Button restoreDefaultsButton = new Button();
    Label facilityLabel = new Label();
    Choice facilityChoice = new Choice();
    Checkbox timestampCheckbox = new Checkbox();
    /**
	 * SyslogConfigPanel constructor
	 */
	public SyslogConfigPanel() {
		super();
		 // Exceptions from buildLayout are printed and swallowed, so a failure leaves a partly
		 // built panel rather than failing construction.
		 try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

    void buildLayout() throws Exception {
        // These widgets go into the bordered group, not the panel. Because the group gets a null
        // layout below, their setBounds values are offsets inside the group.
        syslogIdTable.add(editButton);
        syslogIdTable.add(restoreDefaultsButton);
        syslogIdTable.add(table);
        syslogIdTable.add(tableHeader);
        add(facilityChoice, null);
        add(syslogIdTableLabel);
        add(facilityLabel, null);
        // Widgets are added before and after this call, but under a null layout each one is placed
        // only by its setBounds, in pixels within the 580 by 380 panel.
        setLayout(null);
        getInsets();
        setSize(580, 380);
        syslogIdTableLabel.setText("Syslog ID Table View:");
        syslogIdTableLabel.setBounds(new Rectangle(19, 98, 145, 24));
        syslogIdChoice.setBounds(new Rectangle(183, 99, 305, 21));
        syslogIdTable.setLayout(null);
        facilityLabel.setText("Facility code to include in syslogs:");
        facilityLabel.setBounds(new Rectangle(19, 21, 204, 19));
        facilityChoice.setBounds(new Rectangle(242, 20, 120, 21));
        timestampCheckbox.setLabel("Include timestamp in syslogs");
        timestampCheckbox.setBounds(new Rectangle(19, 52, 294, 24));
        syslogIdTable.setBounds(new Rectangle(19, 126, 540, 239));
        tableHeader.setBounds(new Rectangle(8, 10, 500, 24));
        table.setBounds(new Rectangle(14, 47, 375, 164));
        editButton.setLabel("Edit");
        editButton.setBounds(new Rectangle(401, 46, 110, 28));
        restoreDefaultsButton.setLabel("Restore Defaults");
        add(timestampCheckbox, null);
        add(syslogIdChoice);
        add(syslogIdTable);
        restoreDefaultsButton.setBounds(new Rectangle(401, 82, 110, 28));
        // The table allows multiple selection and sorting but not column resizing, and it forwards
        // its button events to the Edit button.
        table.setMultipleMode(true);
        table.setAllowResizingOfColumns(false);
        table.setAllowSorting(true);
        table.forwardButtonEvents(editButton);
    }


}
