/*
 * Builds the advanced IPsec form: priority, perfect-forward-secrecy radios with a DH group box,
 * NAT-T and reverse route injection checkboxes, and the SA lifetime as hours, minutes and seconds
 * plus a traffic volume. The widgets are package-private fields, so classes in this package reach
 * them directly. Apart from layout, the panel's only behavior is the unlimited-volume toggle.
 */
package com.cisco.pdm.vpn.sitetosite;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class IpsecAdvancedPanel extends JPanel {
  JRadioButton enableRadio  = new JRadioButton("Enable");
  JRadioButton disableRadio = new JRadioButton("Disable");

  JLabel dhGroupLabel     = new JLabel();
  /**
   * Built with advanced groups requested, subject to the device's support.
   */
  GroupComboBox dhGroupBox     = new GroupComboBox();
  JTextField priorityField = new JTextField(5);
  JCheckBox natTCheckBox = new JCheckBox("Enable");
  JCheckBox reverseRouteCheckBox = new JCheckBox("Enable");


  JTextField trafficVolumeField = new JTextField(5);
  JTextField timeHoursField = new JTextField(1);
  JTextField timeMinutesField = new JTextField(1);
  JTextField timeSecondsField = new JTextField(1);
  JCheckBox unlimitedCheckBox = new JCheckBox("unlimited");

  public IpsecAdvancedPanel() {
    // A layout failure is printed and swallowed, so construction still returns a panel that may be
    // only partly filled.
    try {
      buildLayout();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void buildLayout() throws Exception {
    ExtendedFormBuilder eb = new ExtendedFormBuilder( "pref, lgap, pref:grow, lgap, pref", this, true);

    eb.appendLabelledLine("Priority:", priorityField);
    eb.appendLabelledLine("Perfect Forward Secrecy:", buildPfsPanel(disableRadio, enableRadio));
    eb.appendLabelledLine("", buildDhGroupPanel(dhGroupLabel, dhGroupBox));

    eb.appendParagraphGap();
    eb.appendLabelledLine("NAT-T:", natTCheckBox);
    eb.appendLabelledLine("Reverse Route Injection:", reverseRouteCheckBox);
    eb.appendSeparator("Security Association Lifetime");
    eb.appendLabelledLinePair("Time:", buildTimePanel(), new JLabel("hh:mm:ss"));
    eb.appendLabelledLinePair("Traffic Volume:", buildTrafficVolumePanel(), new JLabel("KBytes"));
  }

  private Component buildTrafficVolumePanel() {
    // When isSupported(241) is false, the bare text field is returned. The unlimited checkbox then
    // never appears on screen and gets no listener.
    if(!MainFrameController.currentDevice().isSupported(241)) {
      return trafficVolumeField;
    }
    ExtendedFormBuilder eb = new ExtendedFormBuilder("pref, rgap, pref");
    eb.appendLinePair(unlimitedCheckBox, trafficVolumeField);
    unlimitedCheckBox.addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent ie) {
        // The field is enabled only on DESELECTED, so checking unlimited disables it and
        // unchecking re-enables it. setSelected calls made elsewhere fire this listener as well.
        trafficVolumeField.setEnabled(ie.getStateChange()==ItemEvent.DESELECTED);
      }
    });
    return eb.getPanel();
  }

  private JPanel buildTimePanel() {
    ExtendedFormBuilder eb = new ExtendedFormBuilder("pref:grow, lgap, pref, lgap, pref:grow, lgap, pref, lgap,  pref:grow");
    // Hours, minutes and seconds sit in three growing columns with ':' labels between them.
    eb.append(timeHoursField);
    eb.append(":", timeMinutesField);
    eb.append(":", timeSecondsField);
    return eb.getPanel();
  }

  private static JPanel buildDhGroupPanel(JLabel dhGroupLabel, JComboBox dhGroupBox) {
    ExtendedFormBuilder eb = new ExtendedFormBuilder( "pref, lgap, pref:grow");
    dhGroupLabel.setText("Diffle-Hellman Group:");
    eb.appendLinePair(dhGroupLabel, dhGroupBox);
    return eb.getPanel();
  }

  private static JPanel buildPfsPanel(JRadioButton disableRadio, JRadioButton enableRadio) {
    ExtendedFormBuilder eb = new ExtendedFormBuilder( "pref, lgap, pref");
    eb.appendLinePair(disableRadio, enableRadio);
    return eb.getPanel();
  }
}
