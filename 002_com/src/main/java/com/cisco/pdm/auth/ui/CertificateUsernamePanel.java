package com.cisco.pdm.auth.ui;

import com.cisco.common.swing.components.table.ListTable;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.util.DataMap;
import com.cisco.pdm.authentication.ui.UsernamePrefillLoader;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroupConfig;
import com.cisco.pdm.resources.IconResources;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ProductFlags;
import com.cisco.pdm.widgets.ButtonBar;
import com.jidesoft.swing.JideButton;

import java.awt.Dimension;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

/**
 * Panel for interface-specific server groups and for mapping certificate fields to a username.
 */
final class CertificateUsernamePanel
  extends JPanel
{
  ListTable groupTable = new ListTable();
  
  JButton addGroupButton = new JideButton("Add");
  JButton editGroupButton = new JideButton("Edit");
  JButton deleteGroupButton = new JideButton("Delete");
  
  JCheckBox prefillCertCheckBox = new JCheckBox("Pre-fill Username from Certificate");
  JCheckBox hideUsernameCheckBox = new JCheckBox("Hide username from end user");
  
  JRadioButton entireDnRadio = new JRadioButton("Use the entire DN as the username");
  JRadioButton specificFieldsRadio = new JRadioButton("Specify the certificate fields to be used as the username");
  JRadioButton scriptSelectRadio = new JRadioButton("Use script to select username");
  JComboBox mappingCombo = new JComboBox();
  JButton addIconButton = new JideButton("Add", new ImageIcon(IconResources.ADD_ICON));
  JButton editIconButton = new JideButton("Edit", new ImageIcon(IconResources.EDIT_ICON));
  
  JButton deleteIconButton = new JideButton("Delete", new ImageIcon(IconResources.DELETE_ICON));
  
  JComboBox primaryFieldCombo = new JComboBox();
  JComboBox secondaryFieldCombo = new JComboBox();
  JLabel primaryFieldLabel = new JLabel("Primary Field:");
  JLabel secondaryFieldLabel = new JLabel("Secondary Field:");
  
  private UsernamePrefillLoader certificateService;
  
  boolean multiCertificate = true;
  JRadioButton primaryFirstCertRadio = new JRadioButton("First Certificate");
  JRadioButton primarySecondCertRadio = new JRadioButton("Second Certificate");
  JRadioButton secondaryFirstCertRadio = new JRadioButton("First Certificate");
  JRadioButton secondarySecondCertRadio = new JRadioButton("Second Certificate");
  
  ButtonGroup primaryCertGroup = new ButtonGroup();
  ButtonGroup secondaryCertGroup = new ButtonGroup();
  
  CertificateUsernamePanel(boolean paramBoolean)
  {
    super();
    this.multiCertificate = paramBoolean;
    // On a device that is not standalone, the license level overrides the argument: level 1 or
    // lower turns multi-certificate off, and 2 or higher turns it on.
    if (!Log.isStandaloneMode())
    {
      if (MainFrameController.currentDevice().getLicenseLevel() <= 1) {
        this.multiCertificate = false;
      } else if (MainFrameController.currentDevice().getLicenseLevel() >= 2) {
        this.multiCertificate = true;
      }
    }
    
    // Failures are only printed, so certificateService may stay null and the layout may be
    // incomplete.
    try
    {
      this.certificateService = UsernamePrefillLoader.getInstance();

      layoutComponents();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
  
  private void layoutComponents() throws Exception {
    JScrollPane localJScrollPane = new JScrollPane(this.groupTable);
    localJScrollPane.setPreferredSize(new Dimension(0, 250));
    ButtonBar localButtonBar1 = new ButtonBar(this.addGroupButton, this.editGroupButton, this.deleteGroupButton);
    ButtonBar localButtonBar2 = new ButtonBar(this.addIconButton, this.editIconButton, this.deleteIconButton);
    JPanel localJPanel = new JPanel();
    FormBuilder localFormBuilder1 = new FormBuilder("pref, lgap, pref, lgap, pref, lgap", localJPanel);
    
    // Restricted mode hides the mapping add, edit and delete buttons and the script selection
    // controls.
    if (!ProductFlags.restrictedMode)
    {
      localFormBuilder1.appendRow(localButtonBar2);
    }
    
    FormBuilder localFormBuilder2 = new FormBuilder("indent, max(100dlu;pref), lgap, pref", false);
    if (!ProductFlags.restrictedMode)
    {
      localFormBuilder2.appendSpan(this.scriptSelectRadio, 4);
      localFormBuilder2.skipIndent();
      localFormBuilder2.append(this.mappingCombo);
    }
    localFormBuilder2.appendRow(localJPanel);
    FormBuilder localFormBuilder3 = new FormBuilder("indent, pref, lgap, max(200;pref)", false);
    
    localFormBuilder3.skipIndent();
    localFormBuilder3.appendPair(this.primaryFieldLabel, this.primaryFieldCombo);
    localFormBuilder3.appendPair(this.secondaryFieldLabel, this.secondaryFieldCombo);
    FormBuilder localFormBuilder4 = new FormBuilder("pref, filler", this, true);
    localFormBuilder4.appendSeparator("Interface-Specific Authentication Server Groups");
    localFormBuilder4.appendRow(localButtonBar1);
    localFormBuilder4.appendSpan(localJScrollPane, 2);
    
    FormBuilder localFormBuilder5 = new FormBuilder("indent, pref, lgap, max(200;pref)", false);
    
    localFormBuilder5.skipIndent();
    // The whole username mapping section is built only in multi-certificate mode.
    if (this.multiCertificate) {
      localFormBuilder4.appendSeparator("Username Mapping from Certificate");
      FormBuilder localFormBuilder6 = new FormBuilder("indent, max(100dlu;pref), lgap, pref", false);
      localFormBuilder6.skipIndent();
      localFormBuilder6.appendRow(this.hideUsernameCheckBox);
      localFormBuilder4.appendRow(this.prefillCertCheckBox);
      // The hide username row and the script selection panel are shown only when the device
      // supports feature 1 of TunnelGroup2.
      if (TunnelGroupConfig.supportsFeature(MainFrameController.currentDevice(), 1)) {
        localFormBuilder4.appendRow(localFormBuilder6.getPanel());
      }
      localFormBuilder4.appendGap();
      
      localFormBuilder4.appendRow(this.specificFieldsRadio);
      localFormBuilder4.appendRow(localFormBuilder3.getPanel());
      localFormBuilder4.appendRow(this.entireDnRadio);
      if (TunnelGroupConfig.supportsFeature(MainFrameController.currentDevice(), 1))
      {
        localFormBuilder4.appendRow(localFormBuilder2.getPanel());
      }
      localFormBuilder4.appendGap();
      
      // Only the radios in this group are exclusive. In restricted mode the script radio is left
      // out because it is never shown.
      ButtonGroup localButtonGroup = new ButtonGroup();
      localButtonGroup.add(this.entireDnRadio);
      localButtonGroup.add(this.specificFieldsRadio);
      
      if (!ProductFlags.restrictedMode)
      {
        localButtonGroup.add(this.scriptSelectRadio);
      }
      
      // The multi-certificate mapping block is added only when the device reports feature 474. The
      // second certificate is the default primary.
      if (MainFrameController.currentDevice().hasFeature(474)) {
        FormBuilder localFormBuilder7 = new FormBuilder("pref, lgap, left:pref:grow");
        FormBuilder localFormBuilder8 = new FormBuilder("pref, rgap, pref, rgap, pref");
        
        localFormBuilder4.appendSeparator("Certificate Mapping for Multi-Certificate Authentication ");
        
        this.primarySecondCertRadio.setSelected(true);
        
        this.primaryCertGroup.add(this.primaryFirstCertRadio);
        this.primaryCertGroup.add(this.primarySecondCertRadio);
        
        localFormBuilder8.appendPair(this.primaryFirstCertRadio, this.primarySecondCertRadio);
        
        localFormBuilder7.appendLabeled("Primary Authentication Certificate         :", localFormBuilder8.getPanel());
        localFormBuilder4.appendRow(localFormBuilder7.getPanel());
      }
    }
  }
  
  /**
   * Fills the mapping combo with the parser's mapping keys, then selects the session name stored
   * for paramString. "-- None --" is used when there is no entry or no name.
   */
  public void loadCertificateMapping(String paramString)
  {
    try
    {
      // Keys are appended without clearing the combo first.
      DataMap.Cursor localEnumeration = this.certificateService.getTunnelGroups().getKeyEnumeration();
      
      while (localEnumeration.hasMoreElements()) {
        String str1 = (String)localEnumeration.nextElement();
        
        this.mappingCombo.addItem(str1);
      }
      
      TunnelGroup localTunnelGroup = (TunnelGroup)this.certificateService.getUsernames().get(paramString);
      String str2 = null;
      if (localTunnelGroup != null) {
        str2 = localTunnelGroup.getDescription();
      }
      if (str2 == null) {
        str2 = "-- None --";
      }
      this.mappingCombo.setSelectedItem(str2);
    }
    catch (Exception localException) {
      Log.log("Unable to load data from username from certifcate XML fileException " + localException, 2);
      localException.printStackTrace();
    }
  }
}
