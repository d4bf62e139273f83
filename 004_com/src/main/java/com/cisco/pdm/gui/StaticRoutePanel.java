/*
 * Builds a fixed 600x432 panel asking whether to define a static route. It has a gateway address,
 * a metric (default "1") and a "never ask again" box. The gateway and metric controls start
 * disabled, and an inner listener enables or disables them when the Define Static Route box is
 * toggled.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Checkbox;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class StaticRoutePanel extends Panel {
  Label titleLabel = new Label();
  symantec.itools.widgets.AlignedLabel descriptionText = new symantec.itools.widgets.AlignedLabel();
  symantec.itools.widgets.BorderedPanel routePanel = new symantec.itools.widgets.BorderedPanel();
  Checkbox defineRouteCheck = new Checkbox();
  Label gatewayLabel = new Label();
  Label metricLabel = new Label();
  com.cisco.pdm.gui.widgets.ChoicePanel gatewayField = new com.cisco.pdm.gui.widgets.ChoicePanel();
  TextField metricField = new TextField();
  Checkbox neverAskAgainCheck = new Checkbox();

  public StaticRoutePanel() {
    try {
      initComponents();
      // Runs after initComponents because it rewrites the text set there, which contains {0}
      // placeholders.
      descriptionText.setText(FeatureFlags.formatMessage(descriptionText.getText()));
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }
  /**
   * Null layouts are used here and in routePanel, so child bounds are relative to their own
   * container.
   */
  void initComponents() throws Exception {
    this.setLayout(null);
    this.setSize(600, 432);
    titleLabel.setText("Static Route");
    this.add(titleLabel);
    titleLabel.setFont(UiConstants.labelFont);
    titleLabel.setBounds(24, 0, 156, 36);
    descriptionText.setText(
      "The {0} does not know how to route packets for this host/network.  Please specify the next hop gateway.  If your {0} relies on a dynamic routing protocol like RIP to learn routing for this host/network, please clear the Define Static Route check box and proceed to the next page");
    this.add(descriptionText);
    descriptionText.setBounds(24, 48, 540, 72);
    routePanel.setLayout(null);
    this.add(routePanel);
    routePanel.setBounds(60, 144, 456, 180);
    defineRouteCheck.setLabel("Define Static Route");
    routePanel.add(defineRouteCheck);
    defineRouteCheck.setBounds(14, 12, 156, 24);
    gatewayLabel.setText("Gateway IP Address:");
    // The gateway and metric widgets start disabled, matching the unchecked state of
    // defineRouteCheck.
    gatewayLabel.setEnabled(false);
    routePanel.add(gatewayLabel);
    gatewayLabel.setBounds(62, 48, 144, 24);
    metricLabel.setText("Metric:");
    metricLabel.setEnabled(false);
    routePanel.add(metricLabel);
    metricLabel.setBounds(62, 84, 144, 24);
    gatewayField.setLayout(null);
    gatewayField.setEnabled(false);
    routePanel.add(gatewayField);
    gatewayField.setBounds(218, 48, 168, 28);
    // The metric starts at "1"; nothing here checks that it is numeric.
    metricField.setText("1");
    metricField.setEnabled(false);
    routePanel.add(metricField);
    metricField.setBounds(218, 84, 36, 28);
    neverAskAgainCheck.setLabel("Never ask me this question again");
    this.add(neverAskAgainCheck);
    neverAskAgainCheck.setBounds(72, 336, 240, 24);
    // Only defineRouteCheck gets this listener; neverAskAgainCheck has none here.
    DefineRouteListener itemListener = new DefineRouteListener();

    defineRouteCheck.addItemListener(itemListener);

  }
  void onDefineRouteToggled(ItemEvent event) {

    // Enabling also makes gatewayField editable, while the disabling branch only disables it. Both
    // the ChoicePanel and its inner text field are switched, since they are set separately.
    if (defineRouteCheck.getState()) {
      gatewayLabel.setEnabled(true);
      gatewayField.getTextField().setEnabled(true);
      gatewayField.setEnabled(true);
      gatewayField.setEditable(true);
      metricLabel.setEnabled(true);
      metricField.setEnabled(true);
    }
    else {
      gatewayLabel.setEnabled(false);
      gatewayField.getTextField().setEnabled(false);
      gatewayField.setEnabled(false);
      metricLabel.setEnabled(false);
      metricField.setEnabled(false);
    }
  }
  class DefineRouteListener implements ItemListener {

    public void itemStateChanged(ItemEvent event) {
      // The source is checked because the listener is a general ItemListener, even though only one
      // checkbox registers it.
      if (event.getSource() == defineRouteCheck)
        onDefineRouteToggled(event);
    }
  }
}
