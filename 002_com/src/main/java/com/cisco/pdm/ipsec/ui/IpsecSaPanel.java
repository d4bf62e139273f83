/*
 * Builds the form for one IPsec security association: name and proposal fields, responder and
 * lifetime checkboxes, kilobyte and second limits, a PFS group choice, and optional rows for
 * certificate sending and IKEv2 local identity, ending with a DH group note. All layout happens
 * once in the constructor, which asks the current device about numbered features to decide which
 * rows and which note to add. The widgets are package-visible fields, so code in the same package
 * reads and drives them. The lifetime fields, Unlimited box, PFS radios, trustpoint, chain and
 * identity field all start disabled, and nothing in this class enables them.
 */
package com.cisco.pdm.ipsec.ui;

import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.swing.field.NumberField;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.MainFrameController;

import java.awt.Dimension;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class IpsecSaPanel extends JPanel
{
  /**
   * Range text used only as label captions; nothing in this class checks the entered numbers
   * against these bounds.
   */
  private static final String KILOBYTES_RANGE = "(10-2147483647)";
  private static final String SECONDS_RANGE = "(120-2147483647)";

  JLabel kilobytesRangeLabel = new JLabel(KILOBYTES_RANGE);
  JLabel secondsRangeLabel = new JLabel(SECONDS_RANGE);

  JCheckBox strengthCheckBox = new JCheckBox("Security Association (SA) Strength Enforcement");
  JCheckBox lifetimeCheckBox = new JCheckBox("Enable security association lifetime");
  JCheckBox unlimitedCheckBox = new JCheckBox("Unlimited");
  
  JCheckBox responderOnlyCheckBox = new JCheckBox("Responder only");
  JCheckBox certificateCheckBox = new JCheckBox("Enable sending certificate");
  JLabel trustpointLabel = new JLabel("Trustpoint:");
  JComboBox trustpointCombo = new JComboBox();
  JCheckBox chainCheckBox = new JCheckBox("Chain");
  
  ButtonGroup lifetimeGroup = new ButtonGroup();

  JCheckBox pfsCheckBox = new JCheckBox("PFS Settings:");
  JRadioButton group1Radio = new JRadioButton("group1");
  JRadioButton group2Radio = new JRadioButton("group2");
  JRadioButton group5Radio = new JRadioButton("group5");
  /**
   * Holds the three group radios, added at the start of the constructor, so that selecting one
   * clears the other two.
   */
  ButtonGroup pfsGroup = new ButtonGroup();
  NumberField kilobytesField = new NumberField();
  NumberField secondsField = new NumberField();
  JComboBox pfsCombo = new JComboBox();

  JTextField nameField = new JTextField(15);
  JTextField ikeV1Field = new JTextField();
  JTextField ikeV2Field = new JTextField();

  JTextField kilobytesUnitLabel = new JTextField("Kilobytes:");
  JTextField secondsUnitLabel = new JTextField("Seconds:");

  // IKEv2 local identity
  JComboBox<String> localIdentityCombo=new JComboBox<String>();
  JTextField localIdentityField=new JTextField(30);
   
  IpsecSaPanel()
  {
	  // The outer builder lays out directly into this panel; each section below is added as a full
	  // row so that it spans both columns.
	  FormBuilder builder = new FormBuilder("pref, rgap, pref", this);
    // Overrides the 15 columns given where the field is declared, so the name box is 19 columns
    // wide.
    nameField.setColumns(19);
   
    // Name and IPsec proposal fields
    FormBuilder formBuilder = new FormBuilder("pref, lgap, pref, lgap, pref, filler", true);
    
    // When feature 385 is on, only the name row is shown; otherwise both IKE proposal fields
    // follow it. Both branches then add the same two checkboxes. Only this check also guards
    // against a null current device.
    if(MainFrameController.currentDevice() != null && MainFrameController.currentDevice().isFeatureEnabled(385))
    {
      formBuilder.appendLabeled("Name:", nameField);
      builder.appendFullRow(formBuilder.getPanel());
      builder.appendFullRow(responderOnlyCheckBox);
      builder.appendFullRow(lifetimeCheckBox);
    }
    else
    {
      formBuilder.appendLabeled("Name:", nameField);
      formBuilder.appendLabeled("IKE v1 IPsec Proposal:", ikeV1Field);
      formBuilder.appendLabeled("IKE v2 IPsec Proposal:", ikeV2Field);
      builder.appendFullRow(formBuilder.getPanel());
      builder.appendFullRow(responderOnlyCheckBox);
      builder.appendFullRow(lifetimeCheckBox);
    }
    
    //Lifetime
    kilobytesField.setColumns(14);
    secondsField.setColumns(14);

    pfsGroup.add(group1Radio);
    pfsGroup.add(group2Radio);
    pfsGroup.add(group5Radio);

    // The lifetime inputs and PFS radios are added to the layout in a disabled state.
    kilobytesField.setEnabled(false);
    secondsField.setEnabled(false);
    unlimitedCheckBox.setEnabled(false);

    group1Radio.setEnabled(false);
    group2Radio.setEnabled(false);
    group5Radio.setEnabled(false);

    // The combos have no items yet, so a fixed 150x20 preferred size stops them from collapsing to
    // an empty width.
    pfsCombo.setPreferredSize(new Dimension(150, 20));
    localIdentityCombo.setPreferredSize(new Dimension(150, 20));

    // Nine column entries fit the kilobytes row: caption, field, range label, a wider gap, then
    // the Unlimited box. The seconds row fills only the first columns.
    FormBuilder lifetimeBuilder = new FormBuilder("pref, lgap, pref, lgap, pref, urgap, pref, lgap, pref", true);
    lifetimeBuilder.appendLabeledTriple("kilobytes", kilobytesField, kilobytesRangeLabel, unlimitedCheckBox);
    lifetimeBuilder.appendLabeledPair("seconds", secondsField, secondsRangeLabel);
    builder.appendFullRow(lifetimeBuilder.getPanel());

    //PFS builder
    FormBuilder pfsBuilder = new FormBuilder(" pref, lgap, pref, lgap,pref, lgap, filler", false);
    FormBuilder pfsRadioGroupBuilder = new FormBuilder("pref, lgap, pref, lgap, pref, lgap, filler", true);
    pfsBuilder.append(pfsCheckBox);
    // Feature 396 replaces the three radios with the PFS combo. The radios stay grouped but are
    // left out of the layout.
    if (MainFrameController.currentDevice().isFeatureEnabled(396))
      pfsRadioGroupBuilder.append(pfsCombo);
    else
      pfsRadioGroupBuilder.append(group1Radio, group2Radio, group5Radio);

    pfsBuilder.append(pfsRadioGroupBuilder.getPanel());
    builder.appendFullRow(pfsBuilder.getPanel());
    
    // Sending certificate options
    if (MainFrameController.currentDevice().isFeatureEnabled(383)) { 
    	
    	FormBuilder certificateBuilder = new FormBuilder(" pref, lgap, pref, lgap,pref, lgap, filler", false);
    	FormBuilder certificateTrustpointChain = new FormBuilder("pref, lgap, pref, lgap, pref, lgap, filler", true);
    	certificateBuilder.appendFullRow(certificateCheckBox);
    	certificateTrustpointChain.append(trustpointLabel,trustpointCombo,chainCheckBox);
    	
    	trustpointLabel.setEnabled(false);
    	trustpointCombo.setEnabled(false);
    	chainCheckBox.setEnabled(false);
    	pfsCombo.setEnabled(false);

    	certificateBuilder.append(certificateTrustpointChain.getPanel());
    	builder.appendFullRow(certificateBuilder.getPanel());
    }
    
        // With feature 517, a titled section adds the identity type combo and its value field,
        // followed by an empty spacer row. The value field starts disabled.
        if (MainFrameController.currentDevice().isFeatureEnabled(517))
        {
            builder.appendSeparator("IKEv2 Local-Identity Configuration");
            FormBuilder localIdentityBuilder = new FormBuilder("pref, lgap, pref, lgap, pref, filler", true);
            localIdentityBuilder.appendPair(localIdentityCombo, localIdentityField);

            localIdentityField.setEnabled(false);
            builder.appendFullRow(localIdentityBuilder.getPanel());
            builder.appendEmptyRow();
        }
    /*
    * DH group deprecation note, chosen by the device's features
    */

    WrappedLabel note1 = new WrappedLabel();
    note1.setText("Note:DH group 1 is considered insecure. This option is deprecated and will be removed in"
            + " a later ASA version. In later ASA versions - This doesn't have a default value, hence DH group 1"
            + " should be removed or altered to any other value, either before or after upgradation.");

    WrappedLabel note2 = new WrappedLabel();
    note2.setText("Note:DH groups 2,5,24 is considered insecure. This options is deprecated and will be removed in"
            + " a later ASA version. In later ASA versions - This doesn't have a default value, hence DH group 2,5,24"
            + " should be removed or altered to any other value, either before or after upgradation.");

    WrappedLabel note3 = new WrappedLabel();
    note3.setText("Note:DH groups 5 is considered insecure. This options is deprecated and will be removed in"
            + " a later ASA version. In later ASA versions - This doesn't have a default value, hence DH group 5"
            + " should be removed or altered to any other value, either before or after upgradation.");

    // The order of the checks matters. For example, a device with both 472 and 449 shows only
    // note3; a device with neither shows note2 only if 449 is on. With 442 on and neither of the
    // others, no note appears at all, and with none of the three, note1 appears.
    if (MainFrameController.currentDevice().isFeatureEnabled(472)) {
        builder.appendFullRow(note3);
    } else if (MainFrameController.currentDevice().isFeatureEnabled(449)) 
    {    
            builder.appendFullRow(note2);
    } else if (!MainFrameController.currentDevice().isFeatureEnabled(442)) 
    {    
            builder.appendFullRow(note1);
    }
  }

}
