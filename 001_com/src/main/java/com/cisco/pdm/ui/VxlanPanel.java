/*
 * Lays out VXLAN settings: a general row with the destination port entry and its range, an NVE
 * enable checkbox, the VTEP tunnel interface and packet recipient option, and an indented
 * exclusive choice between a peer VTEP IP address and a default multicast group. The constructor
 * builds three sub-panels with separate form builders and stacks them into a single-column form on
 * this panel. A separator heading appears only for non-compact device models, so the current
 * device must be available when the panel is created. Components are package-private with no
 * listeners attached here.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.wizard.control.TextField;
import com.cisco.swing.field.NumberField;
import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Vxlan Panel
 * This panel has two parts - General and VTEP. General specifies the
 * VXLAN destination port and VTEP configures the NVE tunnel.
 */
public class VxlanPanel extends JPanel {
   /**
    * Placed beside portLabel in the general row, where it takes the destination port entry.
    */
   NumberField spacing = new NumberField(5, 5);
   JLabel portRangeLabel = new JLabel(" (1024 \u0096 65535; default value is 4789) ");
   JLabel portLabel = new JLabel("VXLAN  Destination Port:");
   JCheckBox nveCheckBox = new JCheckBox("Enable Network Virtualization Endpoint "
         + " encapsulation using VXLAN ");

   JLabel vtepLabel = new JLabel("VTEP Tunnel Interface:");
   JComboBox vtepInterfaceCombo = new JComboBox();

   JRadioButton peerVtepRadio= new JRadioButton(("Specify peer VTEP IP address:"));
   JRadioButton multicastGroupRadio= new JRadioButton(("Specify default multicast group "
         + "for associated VNI interfaces:"));

   /**
    * The displayed range comes from the FirewallInterface constants, so it follows any change to
    * them.
    */
   JLabel vniRangeLabel = new JLabel("(" + FirewallInterface.multicastLow+ " - "
         + FirewallInterface.multicastHigh+ ")");
   JLabel reachabilityNote = new JLabel("(VTEP Peer IP address must be reachable from "
         + "the VTEP tunnel interface)");

   TextField peerIpField = new TextField();
   TextField multicastField = new TextField();

   ButtonGroup radioGroup;
   JCheckBox  packetRecipientCheck = new JCheckBox("Configure packet recipient");

   public VxlanPanel () {


      peerIpField.setColumns(15);
      multicastField.setColumns(15);

      // Five columns give room for label, field and range note with gaps between them.
      ExtendedFormBuilder general = new ExtendedFormBuilder("pref, lgap, pref, lgap, pref");
      general.appendLineTriple(this.portLabel , this.spacing,
            this.portRangeLabel);

      ExtendedFormBuilder vfBuilder =
         new ExtendedFormBuilder("pref, lgap, pref:grow", true);
      vfBuilder.appendLinePair(vtepLabel, FormValidator.wrap(vtepInterfaceCombo));
      vfBuilder.appendLine(packetRecipientCheck);

      ExtendedFormBuilder vtepBuilder =
         new ExtendedFormBuilder("indent, pref, lgap, pref, lgap, pref:grow", true);
      vtepBuilder.indent();
      vtepBuilder.appendLinePair(peerVtepRadio, peerIpField);
      vtepBuilder.appendLineWithSpan(FormValidator.wrap(reachabilityNote), 6);
      vtepBuilder.appendLineTriple(multicastGroupRadio, multicastField, vniRangeLabel);

      ExtendedFormBuilder mainBuilder = new ExtendedFormBuilder("pref:grow", this);
      // Makes the peer and multicast choices exclusive; neither is selected initially.
      radioGroup = new ButtonGroup();
      radioGroup.add(peerVtepRadio);
      radioGroup.add(multicastGroupRadio);

      // Both branches add the general panel; only non-compact models also get the NVE separator
      // heading.
      if(!MainFrameController.currentDevice().isCompactModel()) {
         mainBuilder.appendLine(general.getPanel());
         mainBuilder.appendSeparator("Network Virtualization Endpoint (NVE)");
      }else {
         mainBuilder.appendLine(general.getPanel());
      }
      mainBuilder.appendLine(this.nveCheckBox);
      mainBuilder.appendLine(vfBuilder.getPanel());
      mainBuilder.appendLine(vtepBuilder.getPanel());
   }

}
