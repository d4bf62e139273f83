/*
 * Builds the miscellaneous page: a checkbox for bypassing interface access lists, a PFS checkbox
 * with a Diffie-Hellman group selector, and a checkbox plus interface selector for NAT exemption.
 * createWizardContent creates the panel and hands its controls to three sub-steps (BypassAclStep,
 * PfsStep2, NatExemptionStep), which share the same L2lIpsecConfig model. enterPage then refreshes
 * the controls from choices made on earlier pages, so createWizardContent must have run first.
 */
package com.cisco.pdm.site2site.wizard;

import com.cisco.gui.swing.controls.WrappingCheckBox;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ipsec.tunnel.DhGroupSelector;
import com.cisco.pdm.widgets.InterfaceSelector;
import com.cisco.pdm.wizard.page.WizardStep;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

//=============================================================================
//
// MiscStep - Enables bypassing of ACL for this VPN, enabling/disabling PFS
//            and host exemption.
//
//=============================================================================

class MiscStep extends VpnStepBase
{
   static final String TITLE = "Miscellaneous";
   static final String DESCRIPTION = "This step lets you configure some other important parameters.";

   /**
    * Set by createWizardContent; enterPage reads it.
    */
   private MiscPanel miscPanel;

   MiscStep( L2lIpsecConfig wizard )
   {
      super(TITLE, DESCRIPTION, wizard);
   }


   @Override
   public JComponent createWizardContent()
   {
      miscPanel = new MiscPanel();
      
      // Each sub-step receives the live components from miscPanel, so whatever the user sets on
      // the panel is what the sub-steps work with.
      steps = new WizardStep[] {
            new BypassAclStep( wizard, miscPanel.bypassCheckbox ),
            new PfsStep2( wizard, miscPanel.disableButton, miscPanel.enableButton, miscPanel.dhLabel, miscPanel.dhSelector), 
            new NatExemptionStep( wizard, miscPanel.exemptCheckbox, miscPanel.exemptHostSelector )
      };
      
      return miscPanel;
   }


   @Override
   public void enterPage()
   {
      super.enterPage();

      // On each entry the exemption checkbox is disabled when the protected traffic is already
      // marked NAT exempt, and enabled otherwise.
      FormBuilder.setComponentEnabled(miscPanel.exemptCheckbox, !wizard.getProtectedTraffic().isNatExempt());
      
      // Recomputed on every entry so a change on the IKE version page is picked up. Only IKEv1 off
      // with IKEv2 on puts the selector in v2-only mode; both on, or v1 alone, leaves that mode
      // off.
      miscPanel.dhSelector.setIkeV2Only( (!wizard.isIkeV1Enabled() && wizard.isIkeV2Enabled()) );
   }


   @Override
   public String getHelpId()
   {
      return "site2site_wiz_misc";
   }


   //==========================================================================
   //
   // MiscPanel - View for miscellaneous step.
   //
   //==========================================================================

   private static class MiscPanel extends JPanel
   {
      final String bypassText = "Enable inbound IPsec sessions to bypass interface access lists. (Group policy authorization access lists still apply to the traffic.)";
      final String pfsText = "Enable Perfect Forward Secrecy (PFS). If PFS is used, a new Diffie-Hellman " +
                             "exchange is performed for each phase-2 negotiation. It ensures that a session " +
                             "key derived from a set of long-term public and private keys will not be compromised " +
                             "if one of the (long-term) private keys is compromised in the future";
      WrappingCheckBox bypassCheckbox = new WrappingCheckBox(bypassText);
      JRadioButton enableButton = new JRadioButton("Enable");
      JRadioButton disableButton = new JRadioButton("Disable");

      DhGroupSelector dhSelector = new DhGroupSelector();
      JLabel dhLabel = new JLabel("Diffie-Hellman Group:");

      JCheckBox exemptCheckbox = new JCheckBox("Exempt ASA side host/network from address translation");
      InterfaceSelector exemptHostSelector = new InterfaceSelector();


      MiscPanel()
      {
         FormBuilder fb = new FormBuilder("pref:grow", this);
         fb.add(bypassCheckbox);
         fb.addGap();
         fb.add(buildPfsPanel());
         fb.addGap();
         fb.add(buildExemptPanel());
         
         // The ACL bypass option starts ticked.
         bypassCheckbox.setSelected(true);
         
      }


      private JPanel buildPfsPanel()
      {
         FormBuilder fb = new FormBuilder("pref:grow");

         WrappingCheckBox pfsCheckbox = new WrappingCheckBox(pfsText);

         fb.add(pfsCheckbox);
         fb.add(buildDhPanel());

         // The PFS checkbox itself is not handed to any sub-step. This listener mirrors it into
         // the Enable and Disable radio buttons that PfsStep2 receives, selecting Enable when the
         // box is ticked and Disable when it is cleared.
         pfsCheckbox.addItemListener(new ItemListener(){
            @Override
            public void itemStateChanged( ItemEvent e )
            {
               boolean visible = e.getStateChange() == ItemEvent.SELECTED;
               if ( visible )
                  enableButton.setSelected(true);
               else
                  disableButton.setSelected(true);
            }
         });

         return fb.getPanel();
      }
      
      private JPanel buildDhPanel()
      {
         // skipColumn leaves the indent column empty so the label and selector line up under the
         // PFS text.
         FormBuilder fb = new FormBuilder("indent, pref, lgap, 50dlu");

         fb.skipColumn();
         fb.addRow(dhLabel, dhSelector);

         return fb.getPanel();
      }


      private JPanel buildExemptPanel()
      {
         FormBuilder fb = new FormBuilder("pref, lgap, pref");

         fb.addRow(exemptCheckbox, exemptHostSelector);
         // The host selector starts disabled and from then on follows the exemption checkbox
         // through the listener below.
         exemptHostSelector.setEnabled(false);

         exemptCheckbox.addItemListener(new ItemListener(){
            @Override
            public void itemStateChanged( ItemEvent e )
            {
               exemptHostSelector.setEnabled(e.getStateChange() == ItemEvent.SELECTED);
            }
         });

         return fb.getPanel();
      }
   }
}
