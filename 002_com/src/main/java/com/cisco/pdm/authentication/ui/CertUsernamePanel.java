/*
 * Builds the tunnel-group panel that lists interface-specific authentication server groups and,
 * when multiCertificate is true, maps a username from the client certificate. The mapping section
 * offers pre-fill and hide options, certificate fields, the entire DN or a named script. On
 * devices with a certain feature it also offers the choice of primary certificate for
 * multi-certificate authentication. Which rows appear depends on the license level, whether the
 * configuration model is restricted, and feature checks on the current device.
 * populateUsernameFields fills the script combo from UsernamePrefillLoader and selects the entry
 * named by the profile's description.
 */
package com.cisco.pdm.authentication.ui;

import com.cisco.dnd.EnhancedTable;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroupConfig;
import com.cisco.pdm.resources.IconResources;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.widgets.ButtonBar;
import com.jidesoft.swing.JideButton;

import java.util.Enumeration;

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

final class CertUsernamePanel
  extends JPanel
{
  /**
   * Server-group table shown under the interface-specific separator, with its own Add, Edit and
   * Delete bar.
   */
  EnhancedTable serverGroupTable = new EnhancedTable();
  
  JButton addServerButton = new JideButton("Add");
  JButton editServerButton = new JideButton("Edit");
  JButton deleteServerButton = new JideButton("Delete");
  
  JCheckBox prefillCheckBox = new JCheckBox("Pre-fill Username from Certificate");
  JCheckBox hideUsernameCheckBox = new JCheckBox("Hide username from end user");
  
  JRadioButton entireDnRadio = new JRadioButton("Use the entire DN as the username");
  JRadioButton certFieldsRadio = new JRadioButton("Specify the certificate fields to be used as the username");
  JRadioButton scriptRadio = new JRadioButton("Use script to select username");
  JComboBox usernameCombo = new JComboBox();
  /**
   * Script buttons, placed in a button bar that is laid out only when the configuration model is
   * not restricted.
   */
  JButton addFieldButton = new JideButton("Add", new ImageIcon(IconResources.ADD_ICON));
  JButton editFieldButton = new JideButton("Edit", new ImageIcon(IconResources.EDIT_ICON));
  
  JButton deleteFieldButton = new JideButton("Delete", new ImageIcon(IconResources.DELETE_ICON));
  
  JComboBox primaryFieldCombo = new JComboBox();
  JComboBox secondaryFieldCombo = new JComboBox();
  JLabel primaryFieldLabel = new JLabel("Primary Field:");
  JLabel secondaryFieldLabel = new JLabel("Secondary Field:");
  
  /**
   * Fetched through getInstance in the constructor; populateUsernameFields reads the scripts and
   * tunnel groups from it.
   */
  private UsernamePrefillLoader certificateService;
  
  /**
   * Whether the username-mapping section is laid out; set from the constructor argument and then
   * possibly replaced by the license check.
   */
  boolean multiCertificate = true;
  JRadioButton primaryFirstCertRadio = new JRadioButton("First Certificate");
  JRadioButton primarySecondCertRadio = new JRadioButton("Second Certificate");
  JRadioButton secondaryFirstCertRadio = new JRadioButton("First Certificate");
  JRadioButton secondarySecondCertRadio = new JRadioButton("Second Certificate");
  
  ButtonGroup primaryCertGroup = new ButtonGroup();
  ButtonGroup secondaryCertGroup = new ButtonGroup();
  
  CertUsernamePanel(boolean paramBoolean)
  {
    super();
    this.multiCertificate = paramBoolean;
    // Outside standalone mode the license level decides: 1 or lower gives false, 2 or higher gives
    // true. The argument only counts in standalone mode.
    if (!Log.isStandaloneMode())
    {
      if (MainFrameController.currentDevice().getLicenseLevel() <= 1) {
        this.multiCertificate = false;
      } else if (MainFrameController.currentDevice().getLicenseLevel() >= 2) {
        this.multiCertificate = true;
      }
    }
    
    try
    {
      // If getInstance throws, layoutComponents is skipped and the exception is printed, leaving
      // the panel empty.
      this.certificateService = UsernamePrefillLoader.getInstance();

      layoutComponents();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
  
  private void layoutComponents() throws Exception {
    JScrollPane localJScrollPane = new JScrollPane(this.serverGroupTable);
    // A width of 0 lets the form decide the width while asking for 250 pixels of height.
    localJScrollPane.setPreferredSize(new Dimension(0, 250));
    ButtonBar localButtonBar1 = new ButtonBar(this.addServerButton, this.editServerButton, this.deleteServerButton);
    ButtonBar localButtonBar2 = new ButtonBar(this.addFieldButton, this.editFieldButton, this.deleteFieldButton);
    JPanel localJPanel = new JPanel();
    FormBuilder localFormBuilder1 = new FormBuilder("pref, lgap, pref, lgap, pref, lgap", localJPanel);
    
    // Restricted configurations get neither the script button bar nor the script radio and combo.
    if (!MainFrameController.getInstance().getConfigModel().isRestricted())
    {
      localFormBuilder1.appendRow(localButtonBar2);
    }
    
    FormBuilder localFormBuilder2 = new FormBuilder("indent, max(100dlu;pref), lgap, pref", false);
    if (!MainFrameController.getInstance().getConfigModel().isRestricted())
    {
      localFormBuilder2.appendSpan(this.scriptRadio, 4);
      localFormBuilder2.skipIndent();
      localFormBuilder2.append(this.usernameCombo);
    }
    // The button panel sits under the script row, or alone when the configuration is restricted.
    localFormBuilder2.appendRow(localJPanel);
    FormBuilder localFormBuilder3 = new FormBuilder("indent, pref, lgap, max(200;pref)", false);
    
    localFormBuilder3.skipIndent();
    localFormBuilder3.appendPair(this.primaryFieldLabel, this.primaryFieldCombo);
    localFormBuilder3.appendPair(this.secondaryFieldLabel, this.secondaryFieldCombo);
    // Main form on this panel; the sub-forms above are built without a panel and added through
    // getPanel.
    FormBuilder localFormBuilder4 = new FormBuilder("pref, filler", this, true);
    localFormBuilder4.appendSeparator("Interface-Specific Authentication Server Groups");
    localFormBuilder4.appendRow(localButtonBar1);
    localFormBuilder4.appendSpan(localJScrollPane, 2);
    
    FormBuilder localFormBuilder5 = new FormBuilder("indent, pref, lgap, max(200;pref)", false);
    
    localFormBuilder5.skipIndent();
    // With multiCertificate false, only the server-group section is shown.
    if (this.multiCertificate) {
      localFormBuilder4.appendSeparator("Username Mapping from Certificate");
      FormBuilder localFormBuilder6 = new FormBuilder("indent, max(100dlu;pref), lgap, pref", false);
      localFormBuilder6.skipIndent();
      localFormBuilder6.appendRow(this.hideUsernameCheckBox);
      localFormBuilder4.appendRow(this.prefillCheckBox);
      // The hide-username row here and the script rows below depend on the same supportsFeature
      // check for the current device.
      if (TunnelGroupConfig.supportsFeature(MainFrameController.currentDevice(), 1)) {
        localFormBuilder4.appendRow(localFormBuilder6.getPanel());
      }
      localFormBuilder4.appendGap();
      
      localFormBuilder4.appendRow(this.certFieldsRadio);
      localFormBuilder4.appendRow(localFormBuilder3.getPanel());
      localFormBuilder4.appendRow(this.entireDnRadio);
      if (TunnelGroupConfig.supportsFeature(MainFrameController.currentDevice(), 1))
      {
        localFormBuilder4.appendRow(localFormBuilder2.getPanel());
      }
      localFormBuilder4.appendGap();
      
      // entireDnRadio and certFieldsRadio are always exclusive; scriptRadio joins the group only
      // in an unrestricted configuration.
      ButtonGroup localButtonGroup = new ButtonGroup();
      localButtonGroup.add(this.entireDnRadio);
      localButtonGroup.add(this.certFieldsRadio);
      
      if (!MainFrameController.getInstance().getConfigModel().isRestricted())
      {
        localButtonGroup.add(this.scriptRadio);
      }
      
      if (MainFrameController.currentDevice().hasFeature(474)) {
        FormBuilder localFormBuilder7 = new FormBuilder("pref, lgap, left:pref:grow");
        FormBuilder localFormBuilder8 = new FormBuilder("pref, rgap, pref, rgap, pref");
        
        localFormBuilder4.appendSeparator("Certificate Mapping for Multi-Certificate Authentication ");
        
        // Second Certificate starts selected as the primary certificate.
        this.primarySecondCertRadio.setSelected(true);
        
        this.primaryCertGroup.add(this.primaryFirstCertRadio);
        this.primaryCertGroup.add(this.primarySecondCertRadio);
        
        localFormBuilder8.appendPair(this.primaryFirstCertRadio, this.primarySecondCertRadio);
        
        localFormBuilder7.appendLabeled("Primary Authentication Certificate         :", localFormBuilder8.getPanel());
        localFormBuilder4.appendRow(localFormBuilder7.getPanel());
      }
    }
  }
  
  public void populateUsernameFields(String paramString)
  {
    try
    {
      // Every script key is appended in enumeration order, without clearing the combo first.
      Enumeration localEnumeration = this.certificateService.getScripts().getKeyEnumeration();
      
      while (localEnumeration.hasMoreElements()) {
        String str1 = (String)localEnumeration.nextElement();
        
        this.usernameCombo.addItem(str1);
      }
      
      // The profile is looked up by the given name, and its description is taken as the script to
      // select. A missing profile or description falls back to '-- None --'.
      TunnelGroup localTunnelGroup = this.certificateService.getTunnelGroups().getByKey(paramString);
      String str2 = null;
      if (localTunnelGroup != null) {
        str2 = localTunnelGroup.getDescription();
      }
      if (str2 == null) {
        str2 = "-- None --";
      }
      // A JComboBox that is not editable only selects an item already in its list, so the
      // selection changes only when that name is among the script keys.
      this.usernameCombo.setSelectedItem(str2);
    }
    catch (Exception localException) {
      // Any failure is logged and printed; items added before it stay in the combo.
      Log.log("Unable to load data from username from certifcate XML fileException " + localException, 2);
      localException.printStackTrace();
    }
  }
}
