/*
 * Lays out, with absolute positions, a 655x475 panel of syslog settings. The upper bordered box
 * holds three mutually exclusive options (filter on severity, use an event list with a New...
 * button, or disable logging from all classes). The lower box holds an editor for event class,
 * description and severity, plus Add and Delete buttons and a table of chosen classes. The panel
 * only builds widgets; fields are package-private and no listeners or choice items are added here.
 */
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

public class SyslogLoggingPanel extends Panel {
  Label logDestinationLabel = new Label();
  Label logDestinationValue = new Label();
  symantec.itools.widgets.BorderedPanel allClassesPanel = new symantec.itools.widgets.BorderedPanel();
  symantec.itools.widgets.BorderedPanel specificClassesPanel = new symantec.itools.widgets.BorderedPanel();
  symantec.itools.widgets.RadioButtonPanel allClassesOptions = new symantec.itools.widgets.RadioButtonPanel();
  Checkbox filterSeverityCheck = new Checkbox();
  Checkbox useEventListCheck = new Checkbox();
  Checkbox disableLoggingCheck = new Checkbox();
  /**
   * Joining the three checkboxes below to this group makes them behave as radio buttons, so at
   * most one is set.
   */
  CheckboxGroup optionGroup = new CheckboxGroup();
  Choice eventListChoice = new Choice();
  Choice severityChoice = new Choice();
  symantec.itools.widgets.BorderedPanel eventClassPanel = new symantec.itools.widgets.BorderedPanel();
  Label severityLabel = new Label();
  Choice eventClassChoice = new Choice();
  Choice severityValueChoice = new Choice();
  Label eventClassLabel = new Label();
  Button addButton = new Button();
  Button deleteButton = new Button();
  /**
   * Table of event classes already added; its contents are filled elsewhere.
   */
  com.cisco.pdm.gui.widgets.SimpleWidget eventTable = new com.cisco.pdm.gui.widgets.SimpleWidget();
  Button newButton = new Button();
  Label descriptionLabel = new Label();
  symantec.itools.widgets.AlignedLabel descriptionText = new symantec.itools.widgets.AlignedLabel();

  public SyslogLoggingPanel() {
    try {
      // If setup fails, the trace is printed and the panel is left partly built.
      initComponents();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }
  private void initComponents() throws Exception {
    logDestinationLabel.setText("Logging Destination:");
    logDestinationLabel.setBounds(new Rectangle(18, 23, 117, 23));
    // The size and layout are set after the first bounds; the earlier bounds still hold once the
    // layout is null.
    this.setLayout(null);
    this.setSize(new Dimension(655, 475));
    logDestinationValue.setText("label2");
    logDestinationValue.setBounds(new Rectangle(147, 23, 202, 23));
    allClassesPanel.setTitle("Syslogs from All Event Classes");
    allClassesPanel.setOption(0);
    allClassesPanel.setBounds(new Rectangle(12, 53, 625, 160));
    // Each bordered panel's content panel uses a null layout, so nested bounds are relative to
    // that content panel, not to this panel.
    allClassesPanel.getContentPanel().setLayout(null);
    specificClassesPanel.setBounds(new Rectangle(12, 218, 625, 236));
    specificClassesPanel.getContentPanel().setLayout(null);
    specificClassesPanel.setOption(0);
    specificClassesPanel.setTitle("Syslogs from Specific Event Classes");
    allClassesOptions.setTitle("");
    allClassesOptions.setBounds(new Rectangle(6, 0, 422, 138));
    // Setting the group on all three options makes selecting one clear the others.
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
    // The event list choice spans x 126 to 263 at y 44, beside "Use event list"; the New... button
    // at x 284 sits just to its right.
    eventListChoice.setBounds(new Rectangle(126, 44, 137, 23));
    severityChoice.setBounds(new Rectangle(126, 9, 137, 23));
    eventClassPanel.setTitle("Event Class and Severity to Be Added");
    eventClassPanel.setOption(0);
    // eventClassPanel ends at x 4+281=285, so Add and Delete at x 296 sit right of it. The table
    // at x 382 starts after them (296+75=371).
    eventClassPanel.setBounds(new Rectangle(4, 2, 281, 182));
    eventClassPanel.getContentPanel().setLayout(null);
    severityLabel.setLocale(Locale.getDefault());
    severityLabel.setText("Severity:");
    severityLabel.setBounds(new Rectangle(2, 111, 64, 17));
    eventClassChoice.setBounds(new Rectangle(85, 14, 135, 23));
    severityValueChoice.setBounds(new Rectangle(85, 111, 135, 23));
    eventClassLabel.setText("Event Class:");
    eventClassLabel.setBounds(new Rectangle(2, 13, 74, 24));
    addButton.setLabel("Add >>");
    addButton.setBounds(new Rectangle(296, 52, 75, 29));
    deleteButton.setLabel("Delete");
    deleteButton.setBounds(new Rectangle(296, 97, 74, 29));
    eventTable.setBounds(new Rectangle(382, 2, 214, 182));
    newButton.setLabel("New...");
    newButton.setBounds(new Rectangle(284, 43, 59, 25));
    descriptionLabel.setText("Description:");
    descriptionLabel.setBounds(new Rectangle(2, 49, 67, 21));
    // No text is set on descriptionText here, so it starts empty.
    descriptionText.setBounds(new Rectangle(85, 49, 166, 46));
    // Nesting order: the class, severity and description widgets go into eventClassPanel, which
    // goes with the buttons and table into specificClassesPanel.
    eventClassPanel.getContentPanel().add(eventClassChoice, null);
    eventClassPanel.getContentPanel().add(eventClassLabel, null);
    eventClassPanel.getContentPanel().add(severityValueChoice, null);
    eventClassPanel.getContentPanel().add(severityLabel, null);
    eventClassPanel.getContentPanel().add(descriptionLabel, null);
    eventClassPanel.getContentPanel().add(descriptionText, null);
    specificClassesPanel.getContentPanel().add(eventClassPanel, null);
    specificClassesPanel.getContentPanel().add(addButton, null);
    specificClassesPanel.getContentPanel().add(deleteButton, null);
    specificClassesPanel.getContentPanel().add(eventTable, null);
    this.add(logDestinationValue, null);
    this.add(logDestinationLabel, null);
    this.add(allClassesPanel, null);
    // allClassesOptions is put into allClassesPanel's content panel, and the three options and
    // their choices go into its own content panel.
    allClassesPanel.getContentPanel().add(allClassesOptions, null);
    // Radio index 0 is selected, together with mode 3 and a null layout, so the checkbox bounds
    // given above apply.
    allClassesOptions.setSelectedRadioButtonIndex(0);
    allClassesOptions.setMode(3);
    allClassesOptions.setLayout(null);
    allClassesOptions.getContentPanel().add(filterSeverityCheck, null);
    allClassesOptions.getContentPanel().add(severityChoice, null);
    allClassesOptions.getContentPanel().add(useEventListCheck, null);
    allClassesOptions.getContentPanel().add(eventListChoice, null);
    allClassesOptions.getContentPanel().add(newButton, null);
    allClassesOptions.getContentPanel().add(disableLoggingCheck, null);
    // specificClassesPanel is added last; the two boxes do not overlap (53+160=213, and the lower
    // box starts at 218).
    this.add(specificClassesPanel, null);
  }
}
