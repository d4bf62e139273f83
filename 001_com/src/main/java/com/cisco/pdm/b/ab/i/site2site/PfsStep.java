/*
 * A wizard page for Perfect Forward Secrecy: a wrapping check box carrying the explanatory text,
 * with an indented Diffie-Hellman group row below it. The check box is the visible control, and
 * its listener sets the Enable and Disable radio buttons. The RadioGroupBinding sub-step reads
 * those buttons together with the group label and combo. Each time the page is entered, the
 * combo's group list is adjusted to the wizard's IKE version flags.
 */
package com.cisco.pdm.b.ab.i.site2site;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingCheckBox;
import com.cisco.pdm.wizard.page.WizardStep;
import com.cisco.pdm.vpn.sitetosite.GroupComboBox;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

class PfsStep
        extends WizardPageBase {

  static final String TITLE = "Perfect Forward Secrecy";
  static final String DESCRIPTION = "This step lets you configure some other important parameters.";
  private PfsPanel pfsPanel;

  PfsStep(Site2SiteContext ctx) {
    super(TITLE, DESCRIPTION, ctx);
  }

  @Override
  public JComponent createWizardContent() {
    pfsPanel = new PfsPanel();

    // Arguments are passed in this order: disable button, enable button, label, then combo.
    steps = new WizardStep[]{
        new RadioGroupBinding(wizard,
        pfsPanel.disableButton, pfsPanel.enableButton,
        pfsPanel.dhGroupLabel, pfsPanel.dhGroupCombo)};
    return pfsPanel;
  }

  @Override
  public void onEnter() {
    // The base entry handling runs before the group list is adjusted.
    super.onEnter();

    // Advanced groups are offered only when IKEv1 is off and IKEv2 is on. For example, v1 on and
    // v2 on gives false, and v1 off with v2 on gives true.
    pfsPanel.dhGroupCombo.setAdvancedGroups(!wizard.isIkeV1Enabled() && wizard.isIkeV2Enabled());
  }

  @Override
  public String helpContent() {
    return "site2site_wiz_psf";
  }

  private static class PfsPanel
          extends JPanel {

    final String description = "Enable Perfect Forward Secrecy (PFS). If PFS is used, a new Diffie-Hellman exchange is performed for each phase-2 negotiation. It ensures that a session key derived from a set of long-term public and private keys will not be compromised if one of the (long-term) private keys is compromised in the future";
    JRadioButton enableButton = new JRadioButton("Enable");
    JRadioButton disableButton = new JRadioButton("Disable");

    GroupComboBox dhGroupCombo = new GroupComboBox();
    JLabel dhGroupLabel = new JLabel("Diffie-Hellman Group:");

    PfsPanel() {
      // One growing column holds the check box line and the group row.
      ExtendedFormBuilder builder = new ExtendedFormBuilder("pref:grow", this, true);
      WrappingCheckBox check = new WrappingCheckBox(description);
      builder.appendParagraphGap();
      builder.appendParagraphGap();
      builder.appendLine(check);
      builder.appendLine(buildDhGroupPanel());
      // Both buttons are set explicitly on every change, because the shown code places them in no
      // ButtonGroup. Until the box first changes, neither button is selected.
      check.addItemListener(new ItemListener() {
        @Override
        public void itemStateChanged(ItemEvent e) {
          if (e.getStateChange() == ItemEvent.SELECTED) {
            enableButton.setSelected(true);
            disableButton.setSelected(false);
          } else {
            disableButton.setSelected(true);
            enableButton.setSelected(false);
          }
        }
      });
    }

    private JPanel buildDhGroupPanel() {
      // The row layout is an indent column, a label, a gap, and a combo fixed at 50dlu.
      ExtendedFormBuilder builder = new ExtendedFormBuilder("indent, pref, lgap, 50dlu");
      builder.indent();
      builder.appendLinePair(dhGroupLabel, dhGroupCombo);
      return builder.getPanel();
    }
  }
}
