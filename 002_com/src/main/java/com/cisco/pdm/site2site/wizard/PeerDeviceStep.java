/*
 * Wizard page where the user picks a static or dynamic peer. Static mode asks for the peer IP
 * address, dynamic mode for a connection name, and both ask for the VPN access interface. The
 * chosen mode decides which pair of bindings the step holds. The radio button listeners swap that
 * pair through updateStepFields and write the mode into the shared static config. When
 * supports(375) or supports(419) is true, choosing an interface also enables or disables the
 * selectors on the next page in the page list.
 */
package com.cisco.pdm.site2site.wizard;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.service.ui.field.AddressField;
import com.cisco.pdm.ipsec.tunnel.CryptoMapInterfacePanel;
import com.cisco.pdm.ui.vpn.wizard.common.ConnectionNameBinding;
import com.cisco.pdm.b.ab.i.site2site.InterfaceBinding;
import com.cisco.pdm.b.ab.i.site2site.Site2SiteContext;
import com.cisco.pdm.ui.db.InterfaceComboBox;
import com.cisco.pdm.wizard.page.WizardStep;
import com.jidesoft.dialog.PageList;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

class PeerDeviceStep extends VpnStepBase {
   static final String TITLE = "Peer Device Identification";
   static final String DESCRIPTION = "This step lets you identify the peer VPN device by its IP address and the interface used to access the peer.";
   /**
    * Set only by the two-argument constructor; the interface listener reads it to reach the next
    * page.
    */
   private PageList pageList = null;
   /**
    * Static, so all instances share it and each constructor overwrites it; the panel's button
    * listeners read it from here.
    */
   static Site2SiteContext config;

   PeerDeviceStep(Site2SiteContext wizard, PageList pageList) {
      super("Peer Device Identification", "This step lets you identify the peer VPN device by its IP address and the interface used to access the peer.", wizard);
      this.pageList = pageList;
      config = wizard;
   }

   PeerDeviceStep(Site2SiteContext wizard) {
      super("Peer Device Identification", "This step lets you identify the peer VPN device by its IP address and the interface used to access the peer.", wizard);
      config = wizard;
   }

   @Override
   public JComponent createWizardContent() {
      final PeerDeviceStep.PeerDevicePanel panel = new PeerDeviceStep.PeerDevicePanel(this);
      // Starts in static mode, matching the Static button that the panel selects by default.
      this.updateStepFields(panel, true);
      if(MainFrameController.currentDevice().supports(375) || MainFrameController.currentDevice().supports(419)) {
         CryptoMapInterfacePanel.refreshInterfaceCombo(panel.interfaceSelector);
         panel.interfaceSelector.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
               // The page at the current index plus one is cast to TrafficSelectionStep; its
               // selectors are enabled only while the chosen interface is non-empty.
               if(!panel.interfaceSelector.getSelectedInterface().isEmpty()) {
                  ((TrafficSelectionStep)PeerDeviceStep.this.pageList.getPage(PeerDeviceStep.this.getSelectedStepIndex() + 1)).setSelectorsEnabled(true);
               } else {
                  ((TrafficSelectionStep)PeerDeviceStep.this.pageList.getPage(PeerDeviceStep.this.getSelectedStepIndex() + 1)).setSelectorsEnabled(false);
               }

            }
         });
      }

      return panel;
   }

   /**
    * Replaces the bindings array wholesale. The interface binding is always second, after the peer
    * address binding in static mode or the connection name binding in dynamic mode, so only the
    * field in use is bound.
    */
   public void updateStepFields(PeerDeviceStep.PeerDevicePanel panel, boolean enablePeerIp) {
      InterfaceBinding ifBinding = new InterfaceBinding(this.wizard, panel.interfaceSelector);
      if(enablePeerIp) {
         this.bindings = new WizardStep[]{new PeerAddressBinding(this.wizard, panel.peerIpField), ifBinding};
      } else {
         this.bindings = new WizardStep[]{new ConnectionNameBinding(this.wizard, panel.connectionNameField), ifBinding};
      }

   }

   @Override
   public String getStepId() {
      return "site2site_wiz_peer";
   }

   /**
    * Its fields are package-private so the step can bind to them directly.
    */
   private static class PeerDevicePanel extends JPanel {
      AddressField peerIpField = new AddressField();
      JTextField connectionNameField = new JTextField(6);
      InterfaceComboBox interfaceSelector = new InterfaceComboBox();
      JLabel cryptoMapTypeLabel = new JLabel("Crypto Map Type:  ");
      PeerDeviceStep owner = null;
      JRadioButton staticButton = new JRadioButton("Static");
      JRadioButton dynamicButton = new JRadioButton("Dynamic");
      ButtonGroup cryptoMapTypeGroup = new ButtonGroup();

      PeerDevicePanel(PeerDeviceStep ownerStep) {
         this.owner = ownerStep;
         FormBuilder builder = new FormBuilder("pref, lgap, pref:grow,filler");
         builder.addLabeled("Peer IP Address:", this.peerIpField);
         builder.nextRow();
         builder.addLabeled("Connection Name:", this.connectionNameField);
         builder.nextRow();
         builder.addLabeled("VPN Access Interface:", this.interfaceSelector);
         this.peerIpField.setColumns(15);
         this.peerIpField.setFieldCount(2);
         this.cryptoMapTypeGroup.add(this.staticButton);
         this.cryptoMapTypeGroup.add(this.dynamicButton);
         this.staticButton.setSelected(true);
         FormBuilder cryptoMapTypeBuilder = new FormBuilder("pref, lgap, pref,lgap,pref");
         cryptoMapTypeBuilder.addRow(this.cryptoMapTypeLabel, this.staticButton, this.dynamicButton);
         FormBuilder parentBuilder = new FormBuilder("pref:grow", this);
         parentBuilder.add(builder.getPanel());
         parentBuilder.nextRow();
         parentBuilder.add(cryptoMapTypeBuilder.getPanel());
         // Connection name starts disabled because static mode is the default.
         FormBuilder.setEnabled(this.connectionNameField, false);
         // Without supports(385) the Static button is disabled, though it stays selected.
         if(!MainFrameController.currentDevice().supports(385)) {
            FormBuilder.setEnabled(this.staticButton, false);
         }

         this.staticButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
               // Switching to static clears the connection name, disables it, enables the IP field
               // and rebinds the step to the peer address.
               if(PeerDevicePanel.this.staticButton.isSelected()) {
                  PeerDeviceStep.config.setDynamicPeer(false);
                  PeerDevicePanel.this.connectionNameField.setText("");
                  FormBuilder.setEnabled(PeerDevicePanel.this.connectionNameField, false);
                  FormBuilder.setEnabled(PeerDevicePanel.this.peerIpField, true);
                  PeerDevicePanel.this.owner.updateStepFields(PeerDevicePanel.this, true);
               }

            }
         });
         this.dynamicButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
               // Switching to dynamic clears and disables the IP field, enables the connection
               // name, marks the shared config dynamic and rebinds to the connection name.
               if(PeerDevicePanel.this.dynamicButton.isSelected()) {
                  PeerDevicePanel.this.peerIpField.setText("");
                  FormBuilder.setEnabled(PeerDevicePanel.this.connectionNameField, true);
                  FormBuilder.setEnabled(PeerDevicePanel.this.peerIpField, false);
                  PeerDeviceStep.config.setDynamicPeer(true);
                  PeerDevicePanel.this.owner.updateStepFields(PeerDevicePanel.this, false);
               }

            }
         });
      }
   }
}
