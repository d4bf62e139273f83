package com.cisco.pdm.gui;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.util.Locale;

/**
 * A fixed-position form for syslog settings. The top group filters all event classes; the bottom
 * group adds specific classes with a severity.
 */
public class SyslogLoggingPanel extends Panel {
  Label logDestinationLabel = new Label();
  Label logDestinationValue = new Label();
  symantec.itools.c.ab allClassesPanel = new symantec.itools.c.ab();
  symantec.itools.c.ab specificClassesPanel = new symantec.itools.c.ab();
  symantec.itools.c.aa allClassesOptions = new symantec.itools.c.aa();
  Checkbox filterSeverityCheck = new Checkbox();
  Checkbox useEventListCheck = new Checkbox();
  Checkbox disableLoggingCheck = new Checkbox();
  CheckboxGroup optionGroup = new CheckboxGroup();
  Choice eventListChoice = new Choice();
  Choice severityChoice = new Choice();
  symantec.itools.c.ab eventClassPanel = new symantec.itools.c.ab();
  Label severityLabel = new Label();
  Choice eventClassChoice = new Choice();
  Choice severityValueChoice = new Choice();
  Label eventClassLabel = new Label();
  Button addButton = new Button();
  Button deleteButton = new Button();
  com.cisco.pdm.gui.widgets.SimpleWidget eventTable = new com.cisco.pdm.gui.widgets.SimpleWidget();
  Button newButton = new Button();
  Label descriptionLabel = new Label();
  symantec.itools.c.a2 descriptionText = new symantec.itools.c.a2();

  /**
   * Any exception from initComponents is printed and swallowed, so construction always succeeds,
   * possibly with a partly built panel.
   */
  public SyslogLoggingPanel() {
    try {
      initComponents();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }
  private void initComponents() throws Exception {
    logDestinationLabel.setText("Logging Destination:");
    logDestinationLabel.setBounds(new Rectangle(18, 23, 117, 23));
    // With a null layout nothing is sized automatically. Every child needs setBounds, or it keeps
    // a zero size and stays invisible.
    this.setLayout(null);
    this.setSize(new Dimension(655, 475));
    logDestinationValue.setText("label2");
    logDestinationValue.setBounds(new Rectangle(147, 23, 202, 23));
    allClassesPanel.e2("Syslogs from All Event Classes");
    allClassesPanel.bj(0);
    allClassesPanel.setBounds(new Rectangle(12, 53, 625, 160));
    // The container reached through up() also gets a null layout, so the setBounds calls on the
    // children placed in it take effect.
    allClassesPanel.up().setLayout(null);
    // This starts 5 px below the top group: 53 + 160 = 213, and the next group starts at 218.
    specificClassesPanel.setBounds(new Rectangle(12, 218, 625, 236));
    specificClassesPanel.up().setLayout(null);
    specificClassesPanel.bj(0);
    specificClassesPanel.e2("Syslogs from Specific Event Classes");
    allClassesOptions.e2("");
    allClassesOptions.setBounds(new Rectangle(6, 0, 422, 138));
    // All three checkboxes share optionGroup, so they act as radio buttons and at most one is
    // selected.
    filterSeverityCheck.setCheckboxGroup(optionGroup);
    filterSeverityCheck.setLabel("Filter on severity");
    filterSeverityCheck.setBounds(new Rectangle(7, 7, 106, 27));
    useEventListCheck.setCheckboxGroup(optionGroup);
    useEventListCheck.setLabel("Use event list");
    useEventListCheck.setVisible(true);
    useEventListCheck.setBounds(new Rectangle(7, 42, 101, 27));
    disableLoggingCheck.setCheckboxGroup(optionGroup);
    disableLoggingCheck.setLabel("Disable logging from all event classes");
    disableLoggingCheck.setBounds(new Rectangle(7, 81, 233, 20));
    eventListChoice.setBounds(new Rectangle(126, 44, 137, 23));
    severityChoice.setBounds(new Rectangle(126, 9, 137, 23));
    eventClassPanel.e2("Event Class and Severity to Be Added");
    eventClassPanel.bj(0);
    eventClassPanel.setBounds(new Rectangle(4, 2, 281, 182));
    eventClassPanel.up().setLayout(null);
    severityLabel.setLocale(Locale.getDefault());
    severityLabel.setText("Severity:");
    severityLabel.setBounds(new Rectangle(2, 111, 64, 17));
    eventClassChoice.setBounds(new Rectangle(85, 14, 135, 23));
    severityValueChoice.setBounds(new Rectangle(85, 111, 135, 23));
    eventClassLabel.setText("Event Class:");
    eventClassLabel.setBounds(new Rectangle(2, 13, 74, 24));
    addButton.setLabel("Add >>");
    // The buttons span x 296 to 371, between eventClassPanel (4 + 281 = 285) and eventTable, which
    // starts at 382.
    addButton.setBounds(new Rectangle(296, 52, 75, 29));
    deleteButton.setLabel("Delete");
    deleteButton.setBounds(new Rectangle(296, 97, 74, 29));
    eventTable.setBounds(new Rectangle(382, 2, 214, 182));
    newButton.setLabel("New...");
    // This sits just right of eventListChoice, which ends at 126 + 137 = 263.
    newButton.setBounds(new Rectangle(284, 43, 59, 25));
    descriptionLabel.setText("Description:");
    descriptionLabel.setBounds(new Rectangle(2, 49, 67, 21));
    descriptionText.setBounds(new Rectangle(85, 49, 166, 46));
    eventClassPanel.up().add(eventClassChoice, null);
    eventClassPanel.up().add(eventClassLabel, null);
    eventClassPanel.up().add(severityValueChoice, null);
    eventClassPanel.up().add(severityLabel, null);
    eventClassPanel.up().add(descriptionLabel, null);
    eventClassPanel.up().add(descriptionText, null);
    specificClassesPanel.up().add(eventClassPanel, null);
    specificClassesPanel.up().add(addButton, null);
    specificClassesPanel.up().add(deleteButton, null);
    specificClassesPanel.up().add(eventTable, null);
    // With a null layout, the order of add only decides which component paints on top where bounds
    // overlap.
    this.add(logDestinationValue, null);
    this.add(logDestinationLabel, null);
    this.add(allClassesPanel, null);
    allClassesPanel.up().add(allClassesOptions, null);
    allClassesOptions.cM(0);
    allClassesOptions.bk(3);
    allClassesOptions.setLayout(null);
    allClassesOptions.up().add(filterSeverityCheck, null);
    allClassesOptions.up().add(severityChoice, null);
    allClassesOptions.up().add(useEventListCheck, null);
    allClassesOptions.up().add(eventListChoice, null);
    allClassesOptions.up().add(newButton, null);
    allClassesOptions.up().add(disableLoggingCheck, null);
    this.add(specificClassesPanel, null);
  }
}
