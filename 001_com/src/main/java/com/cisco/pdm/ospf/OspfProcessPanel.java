/*
 * Builds the OSPF process form from nested ExtendedFormBuilder grids covering process number and
 * router ID, compatibility check boxes, adjacency logging, administrative distances, timers, and
 * default information originate options. The constructor creates every field and then lays them
 * out. The timer block depends on whether the current device supports feature 248, which selects
 * either three plain timer rows or an LSA arrival field plus pacing, LSA throttle and SPF throttle
 * sections. Fields for both timer layouts are always created, so none are null, but only one set
 * is shown.
 */
package com.cisco.pdm.ospf;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.RouterIdPanel;
import com.cisco.swing.field.NumberField;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 *  OSPF Process Configuration Panel
 *
 */
public final class OspfProcessPanel extends JPanel
{
  /**
   * Needs a current device from MainFrameController, because the feature check below reads it
   * during construction.
   */
  OspfProcessPanel(ManagerApplet applet) 
  {
    metricField.setHorizontalAlignment(SwingConstants.RIGHT);
    metricTypeCombo = new JComboBox();
    routeMapCombo = new JComboBox();
    manageButton = new JButton("Manage...");
    
    externalField = new NumberField(5);
    externalField.setHorizontalAlignment(SwingConstants.RIGHT);

    spfHoldField = new NumberField(5);
    spfHoldField.setHorizontalAlignment(SwingConstants.RIGHT);

    lsaGroupPacingField = new NumberField(5);
    lsaGroupPacingField.setHorizontalAlignment(SwingConstants.RIGHT);

    interAreaField = new NumberField(5);
    interAreaField.setHorizontalAlignment(SwingConstants.RIGHT);
    intraAreaField = new NumberField(5);
    intraAreaField.setHorizontalAlignment(SwingConstants.RIGHT);
    
    logAdjacencyCheck = new JCheckBox("Log adjacency changes");
    includeDetailsCheck = new JCheckBox("Include details");
    
    spfDelayField = new NumberField(5);
    spfDelayField.setHorizontalAlignment(SwingConstants.RIGHT);

    processField = new NumberField(5);
    processField.setHorizontalAlignment(SwingConstants.RIGHT);

    routerIdField = new RouterIdPanel(applet);

    rfc1583Check = new JCheckBox();
    rfc1583Check.setText("RFC1583 compatible");
    
    ignoreMospfCheck = new JCheckBox();
    ignoreMospfCheck.setText("Ignore LSA MOSPF");

    // The NumberField argument varies: 5 for distances and older timers, 6 for LSA arrival and
    // throttle timers, 4 for pacing.
    lsaArrivalField = new NumberField( 6 );

    floodPacingField= new NumberField(4);
    groupPacingField= new NumberField(4);
    retransmitPacingField = new NumberField(4);

    initialLsaDelayField = new NumberField(6);
    minLsaHoldField = new NumberField(6);
    maxLsaWaitField = new NumberField(6);

    initialSpfDelayField = new NumberField(6);
    minSpfHoldField = new NumberField(6);
    maxSpfWaitField = new NumberField(6);

    // A small grid that places the two adjacency check boxes side by side on one line.
    ExtendedFormBuilder panelLayout = 
        new ExtendedFormBuilder("pref, rgap, pref");
    panelLayout.appendLinePair(logAdjacencyCheck, includeDetailsCheck);

    // The main grid is built on this panel; its six-column spec is why full-width rows use a span
    // of 6.
    ExtendedFormBuilder l = 
        new ExtendedFormBuilder("pref, lgap, pref, lgap, default, filler", this, true);

    // ----------------- build router client panel
    ExtendedFormBuilder clientPanelLayout = 
      new ExtendedFormBuilder("pref, lgap, default");
    // Process number and router ID go into a separate grid, which is then placed into the main one
    // with a span of 4.
    clientPanelLayout.appendLabelledLine("OSPF Process:", FormValidator.wrapField(processField));
    clientPanelLayout.appendLabelledLine("Router ID:", routerIdField);

    l.unindent();
    l.appendLineWithSpan(clientPanelLayout.getPanel(), 4);
    l.appendLineWithSpan(rfc1583Check, 5);
    l.appendLineWithSpan(ignoreMospfCheck, 5);
    l.indent();    

    l.appendSeparator("Adjacency Changes");
    l.appendLineWithSpan(panelLayout.getPanel(), 6);

    l.appendSeparator("Administrative Route Distances");
    l.appendLabelledLine("Inter Area:", FormValidator.wrapField(interAreaField));
    l.appendLabelledLine("Intra Area:", FormValidator.wrapField(intraAreaField));
    l.appendLabelledLine("External:", FormValidator.wrapField(externalField));

    l.appendSeparator("Timers");
 
    // feature 248 selects the extended timer layout
    if ( ! MainFrameController.currentDevice().supportsFeature(248) )
    {
      l.appendLabelledLine("SPF Delay Time:", FormValidator.wrapWithUnit(spfDelayField, "seconds"));
      l.appendLabelledLine("SPF Hold Time:", FormValidator.wrapWithUnit(spfHoldField, "seconds"));
      l.appendLabelledLine("LSA Group Pacing:", FormValidator.wrapWithUnit(lsaGroupPacingField, "seconds"));
    }
    else
    {
      // In the extended layout, the LSA arrival field replaces the three older timer rows.
      NumberField field = lsaArrivalField ;
      l.appendLabelledLine("LSA Arrival Interval:", FormValidator.wrapWithUnit(field, "seconds"));
      l.appendLabelNone("");

      // Three growing columns separated by 15dlu gaps, one for each timer section added below.
      ExtendedFormBuilder panelLayout11 = new ExtendedFormBuilder("pref:grow, 15dlu, pref:grow, 15dlu, pref:grow");
      panelLayout11.append(createTimerSection(
          "Pacing",
          new String[]{"Flood Pacing:", "LSA Group Pacing:", "Retransmission Pacing:"},
          new NumberField[]{floodPacingField, groupPacingField, retransmitPacingField},
          new String[]{"ms", "sec", "ms"}));
 
      panelLayout11.append(createTimerSection(
          "LSA Throttle Timers",
          new String[]{"Initial LSA Delay:", "Minimum LSA Hold Time:", "Maximum LSA Wait Time:"},
          new NumberField[]{initialLsaDelayField, minLsaHoldField, maxLsaWaitField},
          new String[]{"ms", "ms", "ms"}));
 
      panelLayout11.appendLine(createTimerSection(
          "SPF Throttle Timers",
          new String[]{"Initial SPF Delay:", "Minimum SPF Hold Time:", "Maximum SPF Wait Time:"},
          new NumberField[]{initialSpfDelayField, minSpfHoldField, maxSpfWaitField},
          new String[]{"ms", "ms", "ms"}));  
 
      l.appendLineWithSpan(panelLayout11.getPanel(), 6);
    }  

    l.appendSeparator("Default Information Originate");
    // The Enable box spans 4 columns, and its detail options sit in their own indented grid below
    // it.
    l.appendLineWithSpan(FormValidator.wrapField(enableCheck), 4);

    ExtendedFormBuilder pb = new ExtendedFormBuilder("indent, pref, lgap, pref, rgap, pref");
    pb.indent();
    pb.appendLineWithSpan(alwaysAdvertiseCheck, 3);
    pb.appendLabelledLine("Metric:", metricField);
    pb.appendLabelledLine("Metric Type:", metricTypeCombo);
    pb.appendLabelledLinePair("Route Map:", routeMapCombo, manageButton);
    // Keeping the default-originate grid in panel gives other classes in this package a handle on
    // that whole group.
    panel = pb.getPanel();
    l.appendLineWithSpan(panel, 6);
  }
  
  /**
   * Builds one titled section with one row per label, each row holding label, field and unit
   * label. The three arrays are read by the same index, so fields and units need at least as many
   * entries as labels or the loop throws.
   */
  private JPanel createTimerSection(String title, String[] labels, NumberField[] fields, String[] units)
  {
    ExtendedFormBuilder l = new ExtendedFormBuilder("pref, lgap, pref, lgap, pref", true);
    l.appendSeparator(title);
    for ( int i = 0; i < labels.length; i++ )
    {
      l.appendLabelledLinePair(labels[i], fields[i], new JLabel(units[i]));
    }
    return l.getPanel();
  }
   
   private static final String ROUTER_ID_LABEL = "Router ID";
  
   final NumberField processField;
   final JCheckBox enableCheck = new JCheckBox("Enable");
   final JCheckBox alwaysAdvertiseCheck = new JCheckBox("Always advertise");
   final NumberField metricField = new NumberField(5);
   final JComboBox metricTypeCombo;
   final JComboBox routeMapCombo;
   final JButton manageButton;
   final NumberField spfDelayField;
   final NumberField spfHoldField;
   final NumberField lsaArrivalField;
   final NumberField floodPacingField;
   final NumberField groupPacingField;
   final NumberField retransmitPacingField;
   final NumberField initialLsaDelayField;
   final NumberField minLsaHoldField;
   final NumberField maxLsaWaitField;
   final NumberField initialSpfDelayField;
   final NumberField minSpfHoldField;
   final NumberField maxSpfWaitField;
   final NumberField lsaGroupPacingField;
   final NumberField interAreaField;
   final NumberField intraAreaField;
   final NumberField externalField;
   final JCheckBox logAdjacencyCheck;
   final JCheckBox includeDetailsCheck;
   final JCheckBox rfc1583Check;
   final JCheckBox ignoreMospfCheck;
   final RouterIdPanel routerIdField;
   final JPanel panel;
}
