/*
 * Shared base for the address-translation wizard panel. It creates the title, the explanatory
 * text, a bold detail note, a bold note about translation configured elsewhere, and the PAT, NAT
 * and specify-IP radio buttons, and it keeps the wizard page it belongs to. Subclasses lay these
 * widgets out, and setPage and getPage store and return the page link.
 */
package com.cisco.pdm.interfaces2;

import com.cisco.gui.swing.Fonts;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public abstract class AddressTranslationPanel
        extends JPanel
        implements WizardPageHolder {

    private WizardPage wizardStep;

    protected final JLabel titleLabel = LabelFactory.createTitleLabel("Address Translation (NAT/PAT)");

    protected final WrappingLabel descriptionNote = new WrappingLabel(
            "Select Port Address Translation (PAT) to share a single external IP address for devices on the "
                    + "inside interface.  Select Network Address Translation (NAT) to share several external IP "
                    + "addresses for devices on the inside interface.  Select the first option, if no address "
                    + "translation is desired between the inside and outside interfaces.");

    WrappingLabel detailNote = new WrappingLabel();

    /**
     * The product name is concatenated in each time an instance is built, so the note shows
     * whatever AsdmDeviceUtils.getProductName returns at construction time.
     */
    protected final WrappingLabel outsideConfigNote = new WrappingLabel(
            "Address translation (NAT/PAT) has been configured outside of the Startup Wizard.  "
                    + "To make additional changes, go to Configuration > Firewall > NAT Rules in the main "
                    + AsdmDeviceUtils.getProductName() + " window.");

    JRadioButton hiddenRadio = new JRadioButton();

    final JRadioButton patRadio = new JRadioButton("Use Port Address Translation (PAT)");
    final JRadioButton natRadio = new JRadioButton("Use Network Address Translation (NAT)");
    final JRadioButton specifyIpRadio = new JRadioButton("Specify an IP address");

    protected AddressTranslationPanel() {
        detailNote.setFont(Fonts.BOLD_FONT);
        // Starts hidden, so the note appears only once a subclass makes it visible.
        outsideConfigNote.setVisible(false);
        outsideConfigNote.setFont(Fonts.BOLD_FONT);
    }

    @Override
    public WizardPage getPage() {
        return wizardStep;
    }

    @Override
    public void setPage(WizardPage wizard) {
        wizardStep = wizard;
    }
}
