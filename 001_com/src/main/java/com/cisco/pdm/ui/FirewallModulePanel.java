/*
 * Builds the form for traffic sent to a Security Services Module. An upper grid holds the
 * interface, source, destination, service and description editors. A lower grid holds the failure
 * action, inspection mode and virtual sensor controls. The constructor keeps the context and
 * creates the three context-dependent editors before calling buildLayout, which adds them. The two
 * grids are built as standalone panels and stacked in a one-column form on this panel, separated
 * by a paragraph gap. Layout errors are printed and not rethrown.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.ui.db.InterfaceComboBox;
import com.cisco.pdm.nat.RuleDescriptionArea;
import com.cisco.pdm.address.editor.ServiceComboBox;
import com.cisco.pdm.address.editor.ServiceEditor;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.DMChoice;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Panel for the settings of traffic sent to a Security Services Module.
 */
public class FirewallModulePanel extends JPanel
{

  protected InterfaceComboBox interfaceSelector = new InterfaceComboBox();
  ButtonGroup spareGroupOne = new ButtonGroup();
  ButtonGroup spareGroupTwo = new ButtonGroup();
  ServiceEditor sourceField;
  ServiceEditor destinationField;
  ServiceComboBox serviceField;
  RuleDescriptionArea descriptionField = new RuleDescriptionArea();
  JRadioButton permitRadio = new JRadioButton("Permit Traffic");
  JRadioButton denyRadio = new JRadioButton("Deny Traffic");
  ButtonGroup failureActionGroup = new ButtonGroup();
  JRadioButton promiscuousRadio = new JRadioButton("Promiscuous");
  JRadioButton inlineRadio = new JRadioButton("Inline");
  ButtonGroup inspectionModeGroup = new ButtonGroup();
  private ManagerApplet context = null;
  DMChoice virtualSensorField = new DMChoice(false);
  
  /**
   * Constructor.
   * 
   * @param context the context for the editors
   */
  public FirewallModulePanel(ManagerApplet context)
  {
    super();
    this.context = context;
    // These must be created here, before buildLayout runs, because the layout places all three of
    // them.
    sourceField = new ServiceEditor(context);
    destinationField = new ServiceEditor(context);
    serviceField = new ServiceComboBox(context);
    try
    {
      buildLayout();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    
  }
  
  void buildLayout() throws Exception
  {

    String layout = "pref, lgap, left:pref:grow";
    // No container is given, so the grid is later taken from the builder through getPanel.
    ExtendedFormBuilder builder = new ExtendedFormBuilder(layout);
    builder.appendLabelledLine("Interface:", interfaceSelector);
    builder.appendLabelledLine("Source:", sourceField);
    builder.appendLabelledLine("Destination:", destinationField);
    builder.appendLabelledLine("Service:", serviceField);
    builder.appendLabelledLine("Description:", descriptionField);

    // Five columns hold a caption and two radios per row; calling appendLine on the second radio
    // ends the row.
    layout = "pref, urgap, pref, urgap, pref";
    ExtendedFormBuilder builder2 = new ExtendedFormBuilder(layout);
    builder2.append("If SSM card fails:");
    builder2.append(permitRadio);
    builder2.appendLine(denyRadio);
    builder2.append("Traffic Inspection Mode:");
    builder2.append(promiscuousRadio);
    builder2.appendLine(inlineRadio);
    // The two-argument append puts the caption and the choice on the final row.
    builder2.append("Virtual Sensor:",virtualSensorField);

    layout = "pref:grow";
    ExtendedFormBuilder mainBuilder = new ExtendedFormBuilder(layout, this);
    mainBuilder.appendLine(builder.getPanel());
    mainBuilder.appendParagraphGap();
    mainBuilder.appendLine(builder2.getPanel());

    // setup the button group for failure action
    failureActionGroup.add(permitRadio);
    // Each pair is grouped so only one radio can be on; Permit and Inline are the defaults.
    failureActionGroup.add(denyRadio);

    // set default
    permitRadio.setSelected(true);

    // setup the button group for inspection mode
    inspectionModeGroup.add(promiscuousRadio);
    inspectionModeGroup.add(inlineRadio);

    // set default
    inlineRadio.setSelected(true);
  }

  /**
   * Returns the same context the three editors were built with.
   */
  public ManagerApplet getContext()
  {
    return context;
  }
}
