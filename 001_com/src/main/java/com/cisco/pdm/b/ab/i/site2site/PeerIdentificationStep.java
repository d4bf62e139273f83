/*
 * A wizard page that asks for the peer's IP address and the interface used to reach it.
 * createWizardContent builds the form and pairs each field with a sub-step on the shared wizard
 * model: a PeerAddressValidator for the address and an InterfaceBinding for the interface.
 */
package com.cisco.pdm.b.ab.i.site2site;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.address.editor.AddressTextField;
import com.cisco.pdm.ui.db.InterfaceComboBox;
import com.cisco.pdm.wizard.page.WizardStep;

import javax.swing.JComponent;
import javax.swing.JPanel;

class PeerIdentificationStep
        extends WizardPageBase {

  static final String TITLE = "Peer Device Identification";
  static final String DESCRIPTION = "This step lets you identify the peer VPN device by its IP address and the interface used to access the peer.";

  PeerIdentificationStep(Site2SiteContext ctx) {
    super(TITLE, DESCRIPTION, ctx);
  }

  @Override
  public JComponent createWizardContent() {
    PeerPanel peerPanel = new PeerPanel();
    steps = new WizardStep[]{new PeerAddressValidator(wizard, peerPanel.peerIpField),
              new InterfaceBinding(wizard, peerPanel.interfaceField)};
    return peerPanel;
  }

  @Override
  public String helpContent() {
    return "site2site_wiz_peer";
  }

  private static class PeerPanel
          extends JPanel {

    AddressTextField peerIpField = new AddressTextField();
    InterfaceComboBox interfaceField = new InterfaceComboBox();

    PeerPanel() {
      // The layout has a label column, a gap, a growing field column and a filler.
      ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref:grow, filler", this);

      // A paragraph gap separates the address row from the interface row.
      builder.appendLabelledLine("Peer IP Address:", peerIpField);
      builder.appendParagraphGap();
      builder.appendLabelledLine("VPN Access Interface:", interfaceField);

      // Sizes the address box to 15 text columns and passes flag value 2 to AddressTextField's
      // allowed-flags setting.
      peerIpField.setColumns(15);
      peerIpField.setAllowedFlags(2);
    }
  }
}
