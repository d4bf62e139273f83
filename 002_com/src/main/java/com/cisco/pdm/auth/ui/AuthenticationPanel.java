/*
 * Builds the Swing form for a connection's secondary authentication settings. It holds a server
 * group with its options, a table of interface-specific server groups, and, depending on the
 * current device, sections for username mapping from certificate and for multi-certificate
 * mapping. The constructor only lays out components; the package-visible fields are left for other
 * code in the package to fill, read and attach listeners to. Small FormBuilder sub-panels are
 * built first and then appended in order to the top-level builder that lays out this panel itself.
 * Which optional rows appear is decided once, at construction, from device feature and version
 * checks.
 */
package com.cisco.pdm.auth.ui;

import com.cisco.gui.swing.components.input.LicensePanel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroupConfig;
import com.cisco.pdm.pdmdata.vpn2.WebvpnTunnelGroup;
import com.cisco.pdm.resources.IconResources;
import com.cisco.pdm.ui.AsdmMainWindow;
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

public final class AuthenticationPanel extends JPanel
{

   /**
    * Component fields are package-private and have no accessors, so other classes in the same
    * package read and populate them directly.
    */
   JComboBox serverGroupBox = new JComboBox();
   JButton manageButton = new JButton("Manage...");
   JCheckBox useLocalCheck = new JCheckBox("Use LOCAL if Server Group fails");
   JCheckBox primaryUsernameCheck = new JCheckBox("Use primary username (Hide secondary username on login page)");

   JRadioButton primaryAttributesRadio = new JRadioButton("Primary");
   JRadioButton secondaryAttributesRadio = new JRadioButton("Secondary");
   JRadioButton primarySessionRadio = new JRadioButton("Primary");
   JRadioButton secondarySessionRadio = new JRadioButton("Secondary");
   ListTable certificateTable = new ListTable();
   JButton interfaceAddButton = new JideButton("Add");
   JButton interfaceEditButton = new JideButton("Edit");
   JButton interfaceDeleteButton = new JideButton("Delete");
   JCheckBox prefillUsernameCheck = new JCheckBox("Pre-fill username from certificate");
   JCheckBox hideUsernameCheck = new JCheckBox("Hide username from end user");
   JCheckBox fallbackCheck = new JCheckBox("Fallback when a certificate is unavailable");
   /**
    * Assigned from the label that appendLabeledGroup returns for the password row, so the label
    * can be handled together with its radio group.
    */
   JLabel passwordLabel;
   JRadioButton promptRadio = new JRadioButton("Prompt");
   JRadioButton usePrimaryRadio = new JRadioButton("Use primary");
   JRadioButton useRadio = new JRadioButton("Use");
   LicensePanel passwordPanel = new LicensePanel();
   JRadioButton scriptRadio = new JRadioButton("Use script to select username");
   JComboBox secondaryFieldBox = new JComboBox();
   JButton certAddButton =
   new JideButton("Add", new ImageIcon(IconResources.ADD_ICON));
   JButton certEditButton =
   new JideButton("Edit", new ImageIcon(IconResources.EDIT_ICON));
   JButton certDeleteButton =
   new JideButton("Delete", new ImageIcon(IconResources.DELETE_ICON));
   JRadioButton entireDnRadio = new JRadioButton("Use the entire DN as the username");
   JRadioButton specificFieldsRadio =
   new JRadioButton("Specify the certificate fields to be used as the username");
   /**
    * Holds the label of the "Primary Field:" row; secondaryFieldLabel holds the "Secondary Field:"
    * row's label, and that row shows primaryFieldBox.
    */
   JLabel primaryFieldLabel;
   JComboBox primaryFieldCombo = new JComboBox();
   JLabel secondaryFieldLabel; 
   JComboBox primaryFieldBox = new JComboBox();
   JRadioButton firstCertRadio = new JRadioButton("First Certificate");
   JRadioButton secondCertRadio = new JRadioButton("Second Certificate");
   ButtonGroup spareButtonGroup = new ButtonGroup();
   ButtonGroup certificateGroup = new ButtonGroup();


   public AuthenticationPanel()
   {
      // The device is read once here for the feature checks that follow; later checks in the
      // constructor fetch it again from the main window.
      Firewall pendingFirewall = AsdmMainWindow.getFirePowerDevice();
      FormBuilder fb2 = new FormBuilder("indent, pref, lgap, max(200;pref)", false);

      fb2.indentRows();

      passwordPanel.setTitle("Password");

      // Two-column builders place each Primary/Secondary radio pair side by side; this constructor
      // adds neither pair to a ButtonGroup.
      FormBuilder rbFb = new FormBuilder("pref, rgap, pref");

      rbFb.appendPair(primaryAttributesRadio,
             secondaryAttributesRadio);

      FormBuilder rbFb2 = new FormBuilder("pref, rgap, pref");

      rbFb2.appendPair(primarySessionRadio, secondarySessionRadio);
      FormBuilder serverGroupFb = new FormBuilder("pref, lgap, pref:grow, rgap, pref");

      // Label, combo and Manage button fill the label, growing and trailing columns; the rows with
      // empty labels below line the check boxes up under the combo.
      serverGroupFb.appendLabeledWithButton("Server Group:", serverGroupBox, manageButton);
      serverGroupFb.appendLabeled("", useLocalCheck);
      serverGroupFb.appendLabeled("", primaryUsernameCheck);
      serverGroupFb.appendLabeled("Attributes Server:", rbFb.getPanel());
      serverGroupFb.appendLabeled("Session Username Server:", rbFb2.getPanel());

      JScrollPane pane = new JScrollPane(certificateTable);

      // A zero preferred width leaves the width to the layout while fixing the table's visible
      // height at 100 pixels.
      pane.setPreferredSize(new Dimension(0, 100));

      ButtonBar certButtonBar;
      
      FormBuilder fb4 = new FormBuilder("pref, lgap, pref, rgap, pref, rgap, pref, "
                  + "lgap, 100dlu", false);
      // The password row puts three radios and passwordPanel in one labeled group, matching the
      // four pref cells and the final 100dlu cell of the column spec.
      passwordLabel = fb4.appendLabeledGroup("Password:", promptRadio, usePrimaryRadio, useRadio, passwordPanel);
      FormBuilder fb5 = new FormBuilder("indent, pref", false);

      fb5.indentRows();
      fb5.appendFullRow(hideUsernameCheck);
      // When the feature check fails, fallbackCheck is still created but is never placed on the
      // form.
      if (pendingFirewall.isFeatureEnabled(204)) {
         fb5.appendFullRow(fallbackCheck);
      }
      // The whole password row is shown only when the device supports tunnel-group version 4.
      if (WebvpnTunnelGroup.isVersionSupported(pendingFirewall, 4)) {
         fb5.appendFullRow(fb4.getPanel());

      }
      certButtonBar = new ButtonBar(certAddButton, certEditButton, certDeleteButton);

      JPanel certButtonPanel = new JPanel();
      // fbCert lays out into the already created certButtonPanel, which is appended below in every
      // case, even when SIMPLIFIED leaves it empty.
      FormBuilder fbCert = new FormBuilder("pref, lgap, pref, lgap, "
                  + "pref, lgap", certButtonPanel);
      FormBuilder secondaryField = new FormBuilder("indent, max(100dlu;pref), rgap, pref");

      // In simplified mode neither the certificate button bar nor secondaryFieldBox is placed, so
      // only the empty button panel reaches secondaryField.
      if (! ProductFlags.SIMPLIFIED) {
         fbCert.appendFullRow(certButtonBar);
         secondaryField.indentRows();
         secondaryField.append(secondaryFieldBox);
      }

      secondaryField.appendFullRow(certButtonPanel);
      FormBuilder primaryField = new FormBuilder("indent, pref, lgap, "
                  + "max(100dlu;pref)");

      primaryField.indentRows();
      primaryFieldLabel=primaryField.appendLabeled("Primary Field:", primaryFieldCombo);
      secondaryFieldLabel=primaryField.appendLabeled("Secondary Field:", primaryFieldBox);

      // The top-level builder lays out directly onto this panel; every section below is appended
      // to it in display order.
      FormBuilder fb = new FormBuilder("pref:grow", this, true);

      fb.appendSeparator("Secondary Authentication Server Group");
      fb.appendFullRow(serverGroupFb.getPanel());
      fb.appendSeparator("Interface-Specific Secondary Authentication Server Groups");
      fb.appendFullRow(new ButtonBar(interfaceAddButton, interfaceEditButton, interfaceDeleteButton));
      fb.append(pane);
      fb.setRowAlignment(FormAlignment.FILL);

      // The username mapping section appears only in primary mode or at major version level 2 or
      // above, and none of its components are shown otherwise.
      if (AsdmMainWindow.getFirePowerDevice().isModePrimary() || AsdmMainWindow.getFirePowerDevice().getMajorVersionLevel() >= 2) {
         fb.appendSeparator("Username Mapping from Certificate");
         fb.appendFullRow(prefillUsernameCheck);
         fb.appendFullRow(fb5.getPanel());
         fb.appendParagraphGap();
         fb.appendFullRow(specificFieldsRadio);
         fb.appendFullRow(primaryField.getPanel());
         fb.appendFullRow(entireDnRadio);
         // secondaryField is appended whenever this feature check passes, but scriptRadio is added
         // only outside simplified mode.
         if (TunnelGroupConfig.supportsFeature(pendingFirewall, 1)) {
            if (! ProductFlags.SIMPLIFIED) {
               fb.appendFullRow(scriptRadio);
            }
            fb.appendFullRow(secondaryField.getPanel());
         }
         fb.appendParagraphGap();
      }

      if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(474)) {
         FormBuilder fbCerts = new FormBuilder("pref, lgap, left:pref:grow");
         FormBuilder radiocertfirst = new FormBuilder("pref, rgap, pref, rgap, pref");
         FormBuilder radiocertsecond = new FormBuilder("pref, rgap, pref, rgap, pref");

         fb.appendSeparator("Certificate Mapping for Multi-Certificate Authentication ");
         // The second certificate starts selected, and adding both radios to certificateGroup
         // keeps exactly one of them selected.
         secondCertRadio.setSelected(true);
         certificateGroup.add(firstCertRadio);
         certificateGroup.add(secondCertRadio);
         radiocertsecond.appendPair(firstCertRadio, secondCertRadio);
         fbCerts.appendLabeled("Secondary Authentication Certificate    :", radiocertsecond.getPanel());
         fb.appendFullRow(fbCerts.getPanel());
      }
      fb.appendParagraphGap();
   }
}
