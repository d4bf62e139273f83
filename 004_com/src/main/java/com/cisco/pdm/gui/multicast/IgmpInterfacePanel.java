/*
 * Builds a fixed-layout AWT form for one interface's IGMP settings. The form has a read-only
 * interface name, an enable checkbox, a version choice, text fields for query interval, query
 * timeout, response time and group limit, and a forward-interface choice. All state lives in the
 * package-visible component fields, which are created at field initialization and placed once by
 * initComponents from the constructor. No listeners or validation are attached here, so reading
 * and writing the values is left to code that uses the fields.
 */
package com.cisco.pdm.gui.multicast;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;

import symantec.itools.widgets.AlignedLabel;

public class IgmpInterfacePanel extends Panel {
  AlignedLabel                interfaceNameLabel  = new AlignedLabel();
  TextField         interfaceNameField  = new TextField();
  Label             versionLabel        = new Label();
  Choice            versionChoice       = new Choice();
  AlignedLabel                queryIntervalLabel  = new AlignedLabel();
  TextField         queryIntervalField  = new TextField();
  Label             queryIntervalUnitsLabel  = new Label();
  AlignedLabel                responseTimeLabel   = new AlignedLabel();
  TextField         responseTimeField    = new TextField();
  Label             responseTimeUnitsLabel  = new Label();
  Checkbox          enableIgmpCheckbox  = new Checkbox();
  Label             queryTimeoutUnitsLabel  = new Label();
  AlignedLabel                queryTimeoutLabel   = new AlignedLabel();
  TextField         queryTimeoutField   = new TextField();
  AlignedLabel                groupLimitLabel    = new AlignedLabel();
  TextField         groupLimitField    = new TextField();
  Choice            forwardInterfaceChoice = new Choice();
  AlignedLabel                forwardInterfaceLabel = new AlignedLabel();

/**
 * Any exception from initComponents is only printed, so the panel is still constructed, possibly
 * with some components unplaced or not added.
 */
public IgmpInterfacePanel() {
    try {
        initComponents ();
    }
    catch (Exception e) {
        e.printStackTrace();
    }   
}

/**
 *  Set up panel layout.
 */
void initComponents () throws Exception {
    // With a null layout each component keeps exactly the bounds it is given, and a component
    // added without bounds would stay at zero size; bounds are set before add for some components
    // and after for others, which makes no difference here.
    setLayout (null);
    setSize (new Dimension (470,356));
    interfaceNameLabel.setText ("Interface Name:");
    enableIgmpCheckbox.setLabel ("Enable IGMP");
    enableIgmpCheckbox.setBounds (new Rectangle (266,36,113,23));
    queryTimeoutUnitsLabel.setBounds (new Rectangle (410,144,60,36));
    queryTimeoutUnitsLabel.setText ("seconds");
    queryTimeoutLabel.setBounds (new Rectangle (266,143,65,39));
    queryTimeoutLabel.setText ("Query Timeout:");
    queryTimeoutField.setBounds (new Rectangle (341,148,60,30));
    groupLimitLabel.setBounds (new Rectangle (266,209,58,36));
    groupLimitLabel.setText ("Group Limit:");
    groupLimitField.setBounds (new Rectangle (341,212,60,30));
    // The forward-interface choice receives no items in this class, so it stays empty until
    // something else fills it.
    forwardInterfaceChoice.setBounds (new Rectangle (102,290,124,32));
    forwardInterfaceLabel.setText ("Forward Interface:");
    forwardInterfaceLabel.setBounds (new Rectangle (20,290,69,45));
    add (interfaceNameLabel);
    interfaceNameLabel.setBounds (new Rectangle (20,30,77,42));
    interfaceNameField.setBounds (new Rectangle (102,30,124,30));
    // The name field is disabled, so the interface name is displayed but the user cannot change
    // it.
    interfaceNameField.setEnabled (false);
    queryIntervalLabel.setText ("Query Interval:");
    queryIntervalLabel.setBounds (new Rectangle (20,143,64,39));
    queryIntervalField.setBounds (new Rectangle (102,146,60,30));
    queryIntervalUnitsLabel.setText ("seconds");
    queryIntervalUnitsLabel.setBounds (new Rectangle (170,144,60,36));
    responseTimeLabel.setText ("Response Time:");
    responseTimeLabel.setBounds (new Rectangle (20,211,60,42));
    responseTimeField.setBounds (new Rectangle (102,213,60,30));
    responseTimeUnitsLabel.setText ("seconds");
    responseTimeUnitsLabel.setBounds (new Rectangle (170,208,60,36));
    versionLabel.setText ("Version:");
    add (interfaceNameField);
    // A null constraint has the same effect as the one-argument add under the null layout.
    add (enableIgmpCheckbox, null);
    add (versionLabel);
    add (versionChoice);
    add (queryIntervalField);
    add (queryIntervalLabel);
    add (queryIntervalUnitsLabel);
    add (queryTimeoutLabel, null);
    add (queryTimeoutField, null);
    add (responseTimeLabel);
    add (responseTimeUnitsLabel);
    add (responseTimeField);
    add (groupLimitLabel, null);
    add (groupLimitField, null);
    add (forwardInterfaceLabel, null);
    add (forwardInterfaceChoice, null);
    add (queryTimeoutUnitsLabel, null);
    versionLabel.setBounds (new Rectangle (20,92,60,24));
    versionChoice.setBounds (new Rectangle (102,91,66,30));
    // The items are the strings "1" and "2", so index 0 selects version 1 and index 1 selects
    // version 2.
    versionChoice.addItem ("1");
    versionChoice.addItem ("2");
}
}
