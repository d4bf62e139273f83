/*
 * Wizard page for Perfect Forward Secrecy. A help check box drives a pair of radio buttons that
 * are never added to the form. A single PfsBinding reads that pair together with the group label
 * and the DH group selector. The panel is built in createWizardContent, so onEnter needs it to
 * have run first. On each entry, the group selector is enabled only when IKEv2 is on and IKEv1 is
 * off.
 */
package com.cisco.pdm.site2site.wizard;

import com.cisco.gui.swing.controls.HelpCheckBox;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ipsec.tunnel.DhGroupSelector;
import com.cisco.pdm.ui.widgets.items.StepBinding;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

class PfsStep extends VpnStepBase {
   static final String TITLE = "Perfect Forward Secrecy";
   static final String DESCRIPTION = "This step lets you configure some other important parameters.";
   /**
    * Null until createWizardContent runs.
    */
   private PfsStep.PfsPanel panel;

   PfsStep(L2lIpsecConfig wizard) {
      super("Perfect Forward Secrecy", "This step lets you configure some other important parameters.", wizard);
   }

   @Override
   public JComponent createWizardContent() {
      this.panel = new PfsStep.PfsPanel();
      this.bindings = new StepBinding[]{new PfsBinding(this.wizard, this.panel.disableButton, this.panel.enableButton, this.panel.groupLabel, this.panel.pfsGroupSelector)};
      return this.panel;
   }

   @Override
   public void onEnter() {
      super.onEnter();
      // Examples: with both IKE versions on, or IKEv1 alone, this is false; only IKEv2 alone gives
      // true.
      this.panel.pfsGroupSelector.setGroupEnabled(!this.wizard.isIkeV1Enabled() && this.wizard.isIkeV2Enabled());
   }

   @Override
   public String getStepId() {
      return "site2site_wiz_psf";
   }

   private static class PfsPanel extends JPanel {
      final String helpText = "Enable Perfect Forward Secrecy (PFS). If PFS is used, a new Diffie-Hellman exchange is performed for each phase-2 negotiation. It ensures that a session key derived from a set of long-term public and private keys will not be compromised if one of the (long-term) private keys is compromised in the future";
      /**
       * Nothing selects either button until the check box first changes, so both start unselected.
       */
      JRadioButton enableButton = new JRadioButton("Enable");
      JRadioButton disableButton = new JRadioButton("Disable");
      DhGroupSelector pfsGroupSelector = new DhGroupSelector();
      JLabel groupLabel = new JLabel("Diffie-Hellman Group:");

      PfsPanel() {
         FormBuilder builder = new FormBuilder("pref:grow", this, true);
         HelpCheckBox pfsCheckbox = new HelpCheckBox("Enable Perfect Forward Secrecy (PFS). If PFS is used, a new Diffie-Hellman exchange is performed for each phase-2 negotiation. It ensures that a session key derived from a set of long-term public and private keys will not be compromised if one of the (long-term) private keys is compromised in the future");
         // Two empty rows pad the top of the form before the check box.
         builder.nextRow();
         builder.nextRow();
         builder.add(pfsCheckbox);
         builder.add(this.buildGroupRow());
         // The hidden radio buttons mirror the check box state for the binding.
         pfsCheckbox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent ev) {
               // State change 1 is ItemEvent.SELECTED; deselection selects Disable, so the two
               // buttons always end up opposite.
               if(ev.getStateChange() == 1) {
                  PfsPanel.this.enableButton.setSelected(true);
                  PfsPanel.this.disableButton.setSelected(false);
               } else {
                  PfsPanel.this.disableButton.setSelected(true);
                  PfsPanel.this.enableButton.setSelected(false);
               }

            }
         });
      }

      /**
       * An indented row with the label beside a 50dlu-wide selector.
       */
      private JPanel buildGroupRow() {
         FormBuilder builder = new FormBuilder("indent, pref, lgap, 50dlu");
         builder.startRow();
         builder.addPair(this.groupLabel, this.pfsGroupSelector);
         return builder.getPanel();
      }
   }
}
