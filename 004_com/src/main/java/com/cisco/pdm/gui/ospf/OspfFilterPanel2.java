/*
 * Lays out an AWT form for one filter entry on an OSPF area. It offers process and area choices, a
 * network/prefix field with an example, an inbound or outbound direction, a sequence number, a
 * permit or deny action, and an optional lower and upper range in a titled group. initComponents
 * fills the two fixed choices and preselects their first items. It leaves the process and area
 * choices empty and places every widget by absolute coordinates. The input widgets are sized from
 * the longest value they are meant to hold.
 */
package com.cisco.pdm.gui.ospf;

import java.awt.Choice;
import java.awt.Label;
import java.awt.Panel;

import com.cisco.pdm.gui.m.widget.PairWidget;
import com.cisco.pdm.gui.m.widget.SizedWidget;
import com.cisco.pdm.gui.widgets.LabeledTextField;
import com.cisco.pdm.pdmdata.ospf.PrefixListEntry;
import symantec.itools.widgets.BorderedPanel;

public class OspfFilterPanel2
    extends Panel
{

  public OspfFilterPanel2()
  {
    // Exceptions from building the form are printed and swallowed, leaving a possibly incomplete
    // panel.
    try
    {
      initComponents();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  //----------------------------------------------------------------------------
  // Description:
  //   Creates the GUI. Explicit layout is used.
  void initComponents() throws Exception
  {
    this.setLayout(null);
    this.setSize(517, 230);
    // OSPF Process
    processLabel.setText("OSPF Process :");
    this.add(processLabel);
    processLabel.setBounds(24, 24, 96, 24);

    this.add(processChoice);
    processChoice.setBounds(132, 24, 108, 21);
    // Area ID
    areaIdLabel.setText("Area ID :");
    this.add(areaIdLabel);
    areaIdLabel.setBounds(276, 24, 69, 27);

    this.add(areaIdChoice);
    areaIdChoice.setBounds(384, 24, 108, 21);
    // Filtered Network
    filteredNetworkLabel.setText("Filtered Network :");
    this.add(filteredNetworkLabel);
    filteredNetworkLabel.setBounds(24, 60, 96, 24);

    networkExampleLabel.setText("(e.g: 203.0.113.0/24)");
    this.add(networkExampleLabel);
    networkExampleLabel.setBounds(132, 88, 120, 15);

    this.add(filteredNetworkField);
    filteredNetworkField.setBounds(132, 62, 108, 23);
    // Traffic Direction
    trafficDirectionLabel.setText("Traffic Direction :");
    this.add(trafficDirectionLabel);
    trafficDirectionLabel.setBounds(276, 70, 96, 24);

    trafficDirectionChoice.addItem("Inbound");
    trafficDirectionChoice.addItem("Outbound");
    // Index 0 makes Inbound the starting direction, just as permit is made the starting action
    // below.
    trafficDirectionChoice.select(0);
    this.add(trafficDirectionChoice);
    trafficDirectionChoice.setBounds(384, 70, 108, 21);
    // Sequence #
    sequenceLabel.setText("Sequence # :");
    this.add(sequenceLabel);
    sequenceLabel.setBounds(24, 110, 72, 24);

    this.add(sequenceField);
    sequenceField.setBounds(132, 111, 108, 23);
    // Action
    actionLabel.setText("Action :");
    this.add(actionLabel);
    actionLabel.setBounds(276, 110, 48, 24);

    actionChoice.addItem("permit");
    actionChoice.addItem("deny");
    actionChoice.select(0);
    this.add(actionChoice);
    actionChoice.setBounds(384, 113, 108, 21);
    // Optional
    optionalGroup.setInnerBottom(2);
    optionalGroup.setTitle("Optional");
    optionalGroup.setInnerLeft(2);
    optionalGroup.setLeftMargin(0);
    optionalGroup.setBottomMargin(0);
    optionalGroup.setTopMargin(6);
    optionalGroup.setRightMargin(0);
    optionalGroup.setOption(0);
    optionalGroup.setLayout(null);
    this.add(optionalGroup);
    // The range fields and labels are placed relative to this group, so lowerRangeField at (114,
    // 1) sits at (130, 141) in the panel.
    optionalGroup.setBounds(16, 140, 484, 60);

    optionalGroup.add(lowerRangeField);
    lowerRangeField.setBounds(114, 1, 108, 23);

    lowerRangeLabel.setText("Lower Range :");
    optionalGroup.add(lowerRangeLabel);
    lowerRangeLabel.setBounds(6, 1, 82, 24);

    optionalGroup.add(upperRangeField);
    upperRangeField.setBounds(366, 1, 108, 23);

    upperRangeLabel.setText("Upper Range :");
    optionalGroup.add(upperRangeLabel);
    // y -1 with height 26 lines the label up with upperRangeField at y 1.
    upperRangeLabel.setBounds(258, -1, 96, 26);
  }

  Label processLabel = new Label();

  Choice processChoice = new Choice();

  Label areaIdLabel = new Label();

  Choice areaIdChoice = new Choice();

  Label filteredNetworkLabel = new Label();

  Label networkExampleLabel = new Label();

  PairWidget filteredNetworkField = new PairWidget();

  Label trafficDirectionLabel = new Label();

  Choice trafficDirectionChoice = new Choice();

  // field width is the number of digits of the largest sequence number
  SizedWidget sequenceField = new SizedWidget((PrefixListEntry.MAX_SEQUENCE +
      "").length());

  Label actionLabel = new Label();

  Choice actionChoice = new Choice();

  BorderedPanel optionalGroup = new BorderedPanel();

  /**
   * Two characters, enough for prefix lengths 0 through 32.
   */
  SizedWidget lowerRangeField = new SizedWidget("32".length());

  Label lowerRangeLabel = new Label();

  SizedWidget upperRangeField = new SizedWidget("32".length());

  Label upperRangeLabel = new Label();
  LabeledTextField filteredNetworkValidator = new LabeledTextField("0123456789" +
      "./", null, filteredNetworkField,
      18);
  Label sequenceLabel = new Label();
}
