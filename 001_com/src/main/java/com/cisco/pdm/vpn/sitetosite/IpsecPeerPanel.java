/*
 * Builds the form for one site-to-site IPsec peer: peer address and connection name, interface,
 * local and remote protected networks, group policy, IKE authentication and algorithm fields, and
 * NAT exemption. The layout depends on the current device. Devices without IKEv2 support get a
 * single flat section driven by one enable checkbox. Others get IKE v1 and IKE v2 tabs that appear
 * and disappear with two checkboxes. The class holds no data model of its own beyond the saved
 * network entries. It builds the widgets and wires their enabling, tab visibility and network-type
 * swapping.
 */
package com.cisco.pdm.vpn.sitetosite;

import com.cisco.swing.field.MaskedPasswordField;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.address.editor.AddressTextField;
import com.cisco.pdm.address.editor.ServiceEditor;
import com.cisco.pdm.cert.ui.CertTrustPoints;
import com.cisco.pdm.ui.db.InterfaceComboBox;
import com.cisco.pdm.ui.db.KeyTypeComboBox;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class IpsecPeerPanel extends JPanel
{
   JCheckBox          staticCheckBox     = new JCheckBox("Static");
   AddressTextField   peerAddressField   = new AddressTextField();
   JCheckBox          sameAsIpCheckBox   = new JCheckBox("Same as IP Address");
   JTextField         connectionNameField= new JTextField(6);
   InterfaceComboBox  interfaceSelector  = new InterfaceComboBox();
   JLabel             preSharedKeyLabel  = new JLabel("Pre-shared Key:");
   JLabel             deviceCertificateLabel  = new JLabel("Device Certificate:");
   /**
    * Holders for the authentication widgets of each IKE version. In the tabbed layout,
    * bindManageActions links the two holders' certificate buttons.
    */
   Ikev1AuthFields    ikev1Fields        = new Ikev1AuthFields();
   Ikev2AuthFields    ikev2Fields        = new Ikev2AuthFields();
   JideTabbedPane     ipsecTabs          = new JideTabbedPane();
   private static final String natExemptHint =
         "This allows you to exempt the local network addresses from network translation.";
   protected JCheckBox         exemptCheckBox = new JCheckBox("Exempt ASA side host/network from address translation");
   protected InterfaceComboBox exemptField    = new InterfaceComboBox();

   JRadioButton       ipv6Radio          = new JRadioButton("IPv6");
   JRadioButton       ipv4Radio          = new JRadioButton("IPv4");

   /**
    * Created in the constructor rather than here because they need the applet.
    */
   ServiceEditor      	  localNetworkField  = null;
   ServiceEditor            remoteNetworkField = null;
   /**
    * Entries parsed before the last network-type change, restored on the next change; both start
    * as null.
    */
   private AbstractNetworkObject localNetworkSelection;
   private AbstractNetworkObject remoteNetworkSelection;

   /**
    * TooltipTextField keeps the caret at the start and mirrors the whole text in the tooltip, so
    * long policy summaries stay readable.
    */
   JTextField         ikePolicyField     = new TooltipTextField(30);
   JTextField         ikeProposalField   = new TooltipTextField(30);
   JButton            manageIkePolicyButton = new JButton("Manage...");
   JButton            selectIkeProposalButton = new JButton("Select...");
   JTextField         ikev2PolicyField   = new TooltipTextField(30);
   JTextField         ikev2ProposalField = new TooltipTextField(30);
   JButton            manageIkev2PolicyButton = new JButton("Manage...");
   JButton            selectIkev2ProposalButton = new JButton("Select...");
   JComboBox          groupPolicyCombo   = new JComboBox();
   JButton            manageGroupPolicyButton    = new JButton("Manage...");

   /**
    * In the legacy layout this checkbox is relabelled "Enable IPsec" and the IKE v2 checkbox is
    * hidden.
    */
   JCheckBox          ikev1CheckBox      = new JCheckBox("Enable IKE v1");
   JCheckBox          ikev2CheckBox      = new JCheckBox("Enable IKE v2");

   IpsecPeerPanel(ManagerApplet applet)
   {
      peerAddressField.setAllowedFlags(2);
      localNetworkField = new ServiceEditor(applet);
      remoteNetworkField  = new ServiceEditor(applet);
      // Both network editors get the same allowed flags, so they accept the same kinds of entries.
      localNetworkField.setAllowedFlags(2887935);
      remoteNetworkField.setAllowedFlags(2887935);
      // A layout failure is printed and swallowed, so the panel can end up partly built instead of
      // failing construction.
      try
      {
         buildLayout();
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }

   private void buildLayout() throws Exception
   {
      ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref:grow, rgap, pref", this, true);

      builder.appendLineWithSpan(buildPeerPanel(), 3);
      builder.appendLabelledLine("Interface:", interfaceSelector);

      builder.appendSeparator("Protected Networks");

      // Three outcomes. On devices passing isAtLeastVersion83, feature 225 sets type 1536 with no
      // selector shown. Without that feature, the IPv4/IPv6 radios are shown, and selecting IPv4
      // sets the type. Older devices are fixed at 512.
      if(TunnelGroup.isAtLeastVersion83(MainFrameController.currentDevice()))
      {
    	  if(MainFrameController.currentDevice().hasFeature(225))
    	  {
    		  setNetworkType(1536);
    	  }
    	  else
    	  {
    		  builder.appendLabelledLineWithSpan("IP Address Type:", buildIpTypePanel(), 3);    	  
    	  }
      }
      else
      {
    	  setNetworkType(512);            	  
      }

      builder.appendLabelledLine("Local Network:", localNetworkField);
      builder.appendLabelledLine("Remote Network:", remoteNetworkField);


      builder.appendSeparator("IPsec Enabling");

      builder.appendLabelledLinePair("Group Policy Name:", groupPolicyCombo, manageGroupPolicyButton);

      // Only one of the two sections is built, because the same label and authentication widgets
      // appear in both. A Swing component can have only one parent.
      if (!TunnelGroup.supportsFeature(MainFrameController.currentDevice(), TunnelGroup.Feature.IKEV2))
      {
         addLegacyIpsecSettings(builder);
      }
      else
      {
         addIkeVersionSettings(builder);
      }

      // exemptField follows the checkbox. The listener fires only on changes, so nothing here
      // changes exemptField until the box is first toggled.
      exemptCheckBox.addItemListener(new ItemListener() {
         @Override
         public void itemStateChanged(ItemEvent e) {
            exemptField.setEnabled(e.getStateChange() ==
                                   ItemEvent.SELECTED);
         }
      });
      builder.appendSeparator("NAT Exempt");
      builder.appendLabel(natExemptHint, builder.getColumnCount()-1);

      ExtendedFormBuilder natBuilder = new ExtendedFormBuilder("pref, lgap, pref");
      natBuilder.appendLinePair(exemptCheckBox, exemptField);
      builder.appendLineWithSpan(natBuilder.getPanel(), 3);

      builder.appendParagraphGap();
      // Elsewhere in these files, getName() feeds error messages and search keywords, so these
      // names are what the user reads.
      localNetworkField.setName("Local Network");
      remoteNetworkField.setName("Remote Network");
      ikev1Fields.pskField.setName("Pre-shared Key");
   }

   private JPanel buildIpTypePanel()
   {
      ButtonGroup ipGroup = new ButtonGroup();
      ipGroup.add(ipv4Radio);
      ipGroup.add(ipv6Radio);
      // One listener covers both radios. Selecting IPv4 gives 512, and deselecting it, which the
      // group does when IPv6 is chosen, gives 1024.
      ipv4Radio.addItemListener(new ItemListener() {
         @Override
         public void itemStateChanged(ItemEvent e)
         {
            boolean selected = e.getStateChange() == ItemEvent.SELECTED;
            setNetworkType(selected ? 512 : 1024);
         }
      });
      // This selection fires the listener at once, so the editors already have type 512 when the
      // layout continues.
      ipv4Radio.setSelected(true);

      ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, rgap, pref");
      builder.appendLinePair(ipv4Radio, ipv6Radio);
      return builder.getPanel();
   }

   // swaps the current networks with the ones saved at the previous type change
   private void setNetworkType(int type)
   {
      // Both stay null if parsing fails. The swap below then saves null for that side.
      AbstractNetworkObject imported = null;
      AbstractNetworkObject peer = null;
      try {
         imported = localNetworkField.parseAddress(1);
         int mask = 1;
         // If the local entry parses as a security name, the remote entry is parsed with the local
         // editor's next group id plus one instead of 1.
         if (imported.isSecurityName())
            mask = localNetworkField.getTextEditor().getNextGroupId()+1;
         peer = remoteNetworkField.parseAddress(mask);
      }
      catch (Exception ignored) { }

      // The order matters: apply the new type, then show the entries saved at the previous change,
      // then save what was just parsed. Entries A and B typed under IPv4, then a switch to IPv6,
      // shows the earlier IPv6 entries (null the first time). Switching back brings back A and B.
      localNetworkField.setAddressTypes(type);
      remoteNetworkField.setAddressTypes(type);
      localNetworkField.setAddress(localNetworkSelection);
      remoteNetworkField.setAddress(remoteNetworkSelection);
      localNetworkSelection = imported;
      remoteNetworkSelection = peer;
   }

   private void addIkeVersionSettings(ExtendedFormBuilder builder)
   {
      builder.appendLabelledLineWithSpan("", new JLabel("(Following two fields are attributes of the group policy selected above.)"), 4);
      // Both checkboxes are selected inside buildGroupPolicyToggles before the listeners below are
      // attached. No listener fires then, which is why both tabs are added explicitly here.
      builder.appendLabelledLineWithSpan("", buildGroupPolicyToggles(true, ikev1CheckBox, ikev2CheckBox), 3);

      final JPanel ikev1Panel = buildIkev1Panel();
      final JPanel ikev2Panel = buildIkev2Panel();
      builder.appendSeparator("IPsec Settings");
      builder.appendLineWithSpan(ipsecTabs, 5);

      ipsecTabs.add(ikev1Panel);
      ipsecTabs.add(ikev2Panel);

      ikev1CheckBox.addItemListener(new ItemListener()
      {
         public void itemStateChanged(ItemEvent e)
         {
            boolean enabled = e.getStateChange() == ItemEvent.SELECTED;
            if (enabled)
            {
               // Reinserting at index 0 keeps IKE v1 to the left of IKE v2. The v2 panel is
               // appended at the end.
               ipsecTabs.add(ikev1Panel, 0);
            }
            else
            {
               ipsecTabs.remove(ikev1Panel);
            }
            // Only the manage-policy button and the proposal field follow the checkbox. The policy
            // field and the Select button keep their state.
            manageIkePolicyButton.setEnabled(enabled);
            ikeProposalField.setEnabled(enabled);
         }
      });
      ikev2CheckBox.addItemListener(new ItemListener()
      {
         public void itemStateChanged(ItemEvent e)
         {
            boolean enabled = e.getStateChange() == ItemEvent.SELECTED;
            if (enabled)
            {
               ipsecTabs.add(ikev2Panel);
            }
            else
            {
               ipsecTabs.remove(ikev2Panel);
            }
            manageIkev2PolicyButton.setEnabled(enabled);
            ikev2ProposalField.setEnabled(enabled);
         }
      });
      bindManageActions(ikev1Fields, ikev2Fields);
   }

   private void addLegacyIpsecSettings(ExtendedFormBuilder builder)
   {
      builder.appendLabelledLineWithSpan("", new JLabel("(Following field is an attribute of the group policy selected above.)"), 4);
      // With false, the toggle builder relabels ikev1CheckBox as "Enable IPsec" and hides
      // ikev2CheckBox.
      builder.appendLabelledLineWithSpan("", buildGroupPolicyToggles(false, ikev1CheckBox, ikev2CheckBox), 3);

      builder.appendSeparator("IKE Authentication");
      builder.appendLinePair(preSharedKeyLabel, ikev1Fields.pskField);
      builder.appendLineTriple(deviceCertificateLabel, ikev1Fields.certificateField, ikev1Fields.manageCertificateButton);

      builder.appendSeparator("Encryption Algorithms");
      builder.appendLabelledLinePair("IKE Policy:", ikePolicyField, manageIkePolicyButton);
      builder.appendLabelledLinePair("IPsec Proposal:", ikeProposalField, selectIkeProposalButton);

      // The IKEv2 policy controls are never placed in this layout, so they are kept disabled.
      manageIkev2PolicyButton.setEnabled(false);
      ikev2ProposalField.setEnabled(false);
   }

   private JPanel buildPeerPanel()
   {
      ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref, rgap, pref:grow");
      builder.append("Peer IP Address:", staticCheckBox, peerAddressField);
      builder.appendLabelledLinePair("Connection Name:", sameAsIpCheckBox, connectionNameField);
      connectionNameField.setName("Connection Name");
      peerAddressField.setName("Peer IP Address");
      return builder.getPanel();
   }

   static JPanel buildGroupPolicyToggles(boolean isIkeV2, JCheckBox v1, JCheckBox v2)
   {
      ExtendedFormBuilder builder = null;
      // IKEv2 mode shows both boxes side by side, both selected. Otherwise only v1 is shown,
      // relabelled and selected, and v2 is hidden. v2's selection is not touched in that case.
      if (isIkeV2)
      {
         builder = new ExtendedFormBuilder("pref, rgap, pref");
         builder.appendLinePair(v1, v2);
         v1.setSelected(true);
         v2.setSelected(true);
      }
      else
      {
         builder = new ExtendedFormBuilder("pref");
         builder.appendLine(v1);
         v1.setText("Enable IPsec");
         v1.setSelected(true);
         v2.setVisible(false);
      }
      return builder.getPanel();
   }

   private JPanel buildIkev1Panel()
   {
      ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref:grow, rgap, pref", true);
      builder.appendSeparator("Authentication");

      builder.appendLinePair(preSharedKeyLabel, ikev1Fields.pskField);

      builder.appendLineTriple(deviceCertificateLabel, ikev1Fields.certificateField, ikev1Fields.manageCertificateButton);

      builder.appendSeparator("Encryption Algorithms");

      builder.appendLabelledLinePair("IKE Policy:", ikePolicyField, manageIkePolicyButton);
      builder.appendLabelledLinePair("IPsec Proposal:", ikeProposalField, selectIkeProposalButton);

      // JTabbedPane.add(Component) uses the component's name as the tab title, so this name is the
      // tab label.
      builder.getPanel().setName("IKE v1 Settings");
      return builder.getPanel();
   }

   private JPanel buildIkev2Panel()
   {
      // Feature 284 selects a seven-column layout that adds identity combos and show-password
      // checkboxes. Otherwise five columns are used.
      boolean version8_4 = MainFrameController.currentDevice().hasFeature(284);
      ExtendedFormBuilder builder = version8_4 ? new ExtendedFormBuilder("pref, lgap, pref, lgap, pref:grow, lgap, pref", true) :
    		  								new ExtendedFormBuilder("pref, lgap, pref:grow, rgap, pref", true);
      builder.appendSeparator("Authentication");
      if (version8_4)
      {
         // Four widgets fill the four non-gap columns of the seven-column spec.
         builder.appendLineAll(ikev2Fields.localPreSharedKeyRadio, ikev2Fields.localIdentityCombo,
                               ikev2Fields.localPreSharedKeyField, ikev2Fields.showLocalPskCheckBox);
      }
      else
      {
         builder.appendLinePair(ikev2Fields.localPreSharedKeyRadio, ikev2Fields.localPreSharedKeyField);
      }
      builder.append(ikev2Fields.localCertificateRadio);
      // The certificate combo spans three columns, and the manage button closes the line.
      builder.append(ikev2Fields.localCertificateField, 3);
      builder.appendLine(ikev2Fields.manageLocalCertificateButton);
      builder.appendParagraphGap();
      if (version8_4)
      {
         builder.appendLabelledLineTriple("Remote Peer Pre-shared Key:",
                                          ikev2Fields.remoteIdentityCombo,
                                          ikev2Fields.remotePreSharedKeyField,
                                          ikev2Fields.showRemotePskCheckBox);
      }
      else
      {
         builder.appendLabelledLine("Remote Peer Pre-shared Key:", ikev2Fields.remotePreSharedKeyField);
      }

      ExtendedFormBuilder remoteCertBuilder = new ExtendedFormBuilder("pref, lgap, pref, lgap, pref");
      remoteCertBuilder.appendLabelledLinePair("Remote Peer Certificate Authentication:",
                                               ikev2Fields.remoteCertAllowedCheckBox, ikev2Fields.manageRemoteCertButton);
      // Spans 7 or 5 to match the column count of the chosen spec, so the sub-panel runs the full
      // width. The same applies to the algorithm panel below.
      builder.appendLineWithSpan(remoteCertBuilder.getPanel(), version8_4 ? 7 : 5);

      builder.appendSeparator("Encryption Algorithms");

      ExtendedFormBuilder algoBuilder = new ExtendedFormBuilder("pref, lgap, pref:grow, rgap, pref");
      algoBuilder.appendLabelledLinePair("IKE Policy:", ikev2PolicyField, manageIkev2PolicyButton);
      algoBuilder.appendLabelledLinePair("IPsec Proposal:", ikev2ProposalField, selectIkev2ProposalButton);
      builder.appendLineWithSpan(algoBuilder.getPanel(), version8_4 ? 7 : 5);
      builder.getPanel().setName("IKE v2 Settings");
      return builder.getPanel();
   }

   public static class TooltipTextField extends JTextField implements DocumentListener
   {
      public TooltipTextField(int columns)
      {
         super(columns);
         // The listener sits on the document present at construction. Every edit through it resets
         // the tooltip to the full text.
         getDocument().addDocumentListener(this);
      }

      @Override
      public void setText(String t)
      {
         super.setText(t);
         // Moves the caret to the start so the beginning of a long value is visible rather than
         // its end.
         setCaretPosition(0);
      }

      @Override
      public void changedUpdate(DocumentEvent e) {
         setToolTipText(getText());
      }

      @Override
      public void insertUpdate(DocumentEvent e) {
         setToolTipText(getText());
      }

      @Override
      public void removeUpdate(DocumentEvent e) {
         setToolTipText(getText());
      }
   }

   public static class Ikev1AuthFields
   {
      public MaskedPasswordField pskField = new MaskedPasswordField(15);
      public KeyTypeComboBox certificateField = new KeyTypeComboBox();
      public JButton manageCertificateButton = new JButton("Manage...");

   }
   public static class Ikev2AuthFields
   {
      private static final String showPasswordText = "Show Password";
      /**
       * A zero echo char makes JPasswordField show the typed characters; '*' masks them.
       */
      private static final char nullEchoChar = (char) 0;
      private static final char maskEchoChar = '*';

      public MaskedPasswordField localPreSharedKeyField = new MaskedPasswordField(15);
      public KeyTypeComboBox localCertificateField = new KeyTypeComboBox(3);
      public JButton manageLocalCertificateButton = new JButton("Manage...");
      public MaskedPasswordField remotePreSharedKeyField = new MaskedPasswordField(15);
      public JCheckBox remoteCertAllowedCheckBox = new JCheckBox("Allowed");
      public JButton manageRemoteCertButton = new JButton("Manage...");
      public JRadioButton localPreSharedKeyRadio = new JRadioButton("Local Pre-shared Key:");
      public JRadioButton localCertificateRadio = new JRadioButton("Local Device Certificate:");
      public JComboBox localIdentityCombo = new JComboBox();
      public JComboBox remoteIdentityCombo = new JComboBox();
      public JCheckBox showRemotePskCheckBox =  new JCheckBox(showPasswordText);
      public JCheckBox showLocalPskCheckBox =  new JCheckBox(showPasswordText);

      public Ikev2AuthFields()
      {
         // The names come from the radio labels with the colon removed: "Local Pre-shared Key:"
         // becomes "Local Pre-shared Key".
         localPreSharedKeyField.setName(localPreSharedKeyRadio.getText().replace(':', ' ').trim());
         localCertificateField.setName(localCertificateRadio.getText().replace(':', ' ').trim());
         // Certificate controls start disabled. Selecting the pre-shared-key radio below fires its
         // listener, which enables the key field, its show box and identity combo, and keeps the
         // certificate field disabled.
         localCertificateField.setEnabled(false);
         manageLocalCertificateButton.setEnabled(false);
         final ButtonGroup group = new ButtonGroup();
         group.add(localPreSharedKeyRadio);
         group.add(localCertificateRadio);
         localPreSharedKeyRadio.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e)
            {
               // Grouped radios fire two events on each switch: one for the deselected button and
               // one for the selected one. Both listeners therefore run, and they agree on the
               // certificate field. Only the certificate listener touches the manage button.
               boolean enabled = e.getStateChange() == ItemEvent.SELECTED;

               localPreSharedKeyField.setEnabled(enabled);
               showLocalPskCheckBox.setEnabled(enabled);
               localIdentityCombo.setEnabled(enabled);
               localCertificateField.setEnabled(!enabled);
            }
         });
         localCertificateRadio.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e)
            {
               boolean enabled = e.getStateChange() == ItemEvent.SELECTED;

               localPreSharedKeyField.setEnabled(!enabled);
               showLocalPskCheckBox.setEnabled(!enabled);
               localIdentityCombo.setEnabled(!enabled);
               localCertificateField.setEnabled(enabled);
               manageLocalCertificateButton.setEnabled(enabled);
            }
         });
         localPreSharedKeyRadio.setSelected(true);
         remoteCertAllowedCheckBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e)
            {
               boolean enabled = e.getStateChange() == ItemEvent.SELECTED;

               manageRemoteCertButton.setEnabled(enabled);
            }
         });
         // Disabled until "Allowed" is checked, because the checkbox listener only reacts to
         // changes.
         manageRemoteCertButton.setEnabled(false);
         showRemotePskCheckBox.addActionListener(new ActionListener() {
               public void actionPerformed(ActionEvent e) {
                  applyEchoChar(remotePreSharedKeyField, showRemotePskCheckBox.isSelected());

               }
            });
         showLocalPskCheckBox.addActionListener(new ActionListener() {
               public void actionPerformed(ActionEvent e) {
                  applyEchoChar(localPreSharedKeyField, showLocalPskCheckBox.isSelected());

               }
            });
      }

      private final void applyEchoChar(JPasswordField fld, boolean fl)
      {
         // A checked box shows the key in plain text; clearing it masks it again.
         fld.setEchoChar( fl ? nullEchoChar : maskEchoChar);
      }
   }

   /**
    * Each manage-certificate button refills the certificate combo of the other version's holder.
    * The v1 button refills v2.localCertificateField, and the v2 button refills
    * v1.certificateField.
    */
   public static void bindManageActions(final Ikev1AuthFields v1, final Ikev2AuthFields v2)
   {
      v1.manageCertificateButton.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e)
         {
            // The selected name is saved before fillIdentityCombo and re-selected afterwards, so
            // the refill keeps the user's choice when that name is still present.
            String selected = v2.localCertificateField.getSelectedName();
            CertTrustPoints.fillIdentityCombo(2, v2.localCertificateField);
            v2.localCertificateField.selectByName(selected);
         }
      });
      v2.manageLocalCertificateButton.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e)
         {
            String selected = v1.certificateField.getSelectedName();
            CertTrustPoints.fillIdentityCombo(2, v1.certificateField);
            v1.certificateField.selectByName(selected);
         }
      });

   }

}
