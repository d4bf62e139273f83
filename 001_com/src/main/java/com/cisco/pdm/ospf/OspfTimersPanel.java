/*
 * Lays out the interface timer fields in one of two forms, depending on whether the current device
 * supports feature 248. The older form is four labelled rows, each with a range in its
 * description. The newer form puts the first three rows under a separator naming the 1 - 8192
 * second range. It then replaces the plain dead interval row with a radio choice between a dead
 * interval and fast hello packets, each radio carrying an action command.
 */
package com.cisco.pdm.ospf;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.swing.field.NumberField;

public final class OspfTimersPanel extends JPanel 
{
  public OspfTimersPanel() 
  {
    try
    {
      initComponents();
    }
    catch (Exception e) 
    {  
       e.printStackTrace(); 
    } 
  }
  
  /**
   *  Initializes the configuration dialog components
   */ 
  public void initComponents() throws Exception 
  {
    boolean newLayout = MainFrameController.currentDevice().supportsFeature( 248 );
    // Example: with feature 248, cs is 4 and netCap is empty. Without it, cs is 5 and each hint
    // ends with ", 1 - 65535 seconds", giving "(... to maintain connection with peers, 1 - 65535
    // seconds)".
    int cs = newLayout ? 4 : 5;
    String netCap = newLayout ? "" : ", 1 - 65535 seconds";
    // Only the hello and dead interval fields get this width, and the dead interval field gets it
    // only in the new layout.
    helloIntervalField.setColumns(cs);
    ExtendedFormBuilder l = new ExtendedFormBuilder("pref, lgap, pref, lgap, pref, filler", this, newLayout);
    if ( newLayout )
      l.appendSeparator("Intervals (1 - 8192 seconds)");
    l.appendLabelledLinePair("Hello Interval:", 
        helloIntervalField, new JLabel("(interval between sending hello packets " +
            "on the interface, to maintain connection with peers" + netCap + ")"));
    l.appendLabelledLinePair("Transmit Delay:", 
        transmitDelayField, new JLabel("(estimated time required to send a " +
            "link-state update packet" + netCap + ")"));
    l.appendLabelledLinePair("Retransmit Interval:", 
        retransmitIntervalField, new JLabel("(time between LSA retransmissions for " +
            "adjacencies belonging to the interface" + netCap + ")"));
    if ( ! newLayout )
      l.appendLabelledLinePair("Dead Interval:", 
        deadIntervalField, new JLabel("(interval within which hello packets are not " +
            "received before the router declares the neighbor to be down" + netCap + ")"));
    else
    {
      l.appendSeparator("Detecting Lost Neighbors");
      deadIntervalField.setColumns(cs);
      // Seven columns including the leading indent column, which is why the radio rows span 7.
      ExtendedFormBuilder f = new ExtendedFormBuilder("indent, pref, lgap, pref, lgap, pref, filler"); 
      f.appendLineWithSpan(deadIntervalRadio, 7);
      f.indent();
      f.appendLineTriple(deadIntervalLabel, deadIntervalField, intervalRangeLabel);
      f.unindent();
      f.appendLineWithSpan(fastHelloRadio, 7);
      f.indent();
      f.appendLineTriple(helloMultiplierLabel, helloMultiplierField, helloPacketsLabel);
      l.appendLineWithSpan(f.getPanel(), 6);
      // A shared ButtonGroup makes the two radios mutually exclusive; neither is selected here.
      radioGroup.add(deadIntervalRadio);
      radioGroup.add(fastHelloRadio);
      // These commands are set only in the new layout, since the old layout never adds the radios.
      deadIntervalRadio.setActionCommand(DEAD_INTERVAL_ACTION);
      fastHelloRadio.setActionCommand(HELLO_INTERVAL_ACTION);
    }
  }
  
  public static final String DEAD_INTERVAL_ACTION = "DEAD_INTERVAL_RU";
  public static final String HELLO_INTERVAL_ACTION = "HELLO_INTERVAL_RU";
  
  NumberField helloIntervalField = new NumberField();
  NumberField transmitDelayField = new NumberField();
  NumberField retransmitIntervalField = new NumberField();
  NumberField deadIntervalField = new NumberField();
  NumberField helloMultiplierField = new NumberField( 2 );
  JLabel deadIntervalLabel = new JLabel( "Dead Interval:" );
  JLabel helloMultiplierLabel = new JLabel( "Hello Multiplier:" );
  JLabel intervalRangeLabel = new JLabel("(1 - 8192 seconds)");
  JLabel helloPacketsLabel = new JLabel("(number of hello packets per second, 3 - 20)");;
  JRadioButton deadIntervalRadio = new JRadioButton( "Configure interval within which hello packets are not received before the router declares the neighbor to be down" );
  JRadioButton fastHelloRadio = new JRadioButton( "Send fast hello packets within 1 seconds dead interval" );
  ButtonGroup radioGroup = new ButtonGroup();
}
