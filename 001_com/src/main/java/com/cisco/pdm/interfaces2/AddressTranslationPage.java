package com.cisco.pdm.interfaces2;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.ui.ManagerApplet;

/**
 * Base of the two address translation (NAT/PAT) wizard pages; both show an
 * AddressTranslationPanel.
 */
public abstract class AddressTranslationPage extends WizardPage {

    /** Cleared when the page cannot show the rules; an inactive page leaves them unchanged. */
    protected boolean active = true;

    public AddressTranslationPage(AddressTranslationPanel panel, String pageTitle, ManagerApplet context) {
        super(panel, pageTitle, context);
    }

    /** Names the inside and outside interfaces the translation is between. */
    protected void updateDescription() {
        AddressTranslationPanel view = (AddressTranslationPanel) panel;
        view.detailNote.setText("Inside interface: " + describe(services.getInsideInterface())
                + "    Outside interface: " + describe(services.getOutsideInterface()));
    }

    private static String describe(FirewallInterface iface) {
        return iface == null ? "None" : iface.getNameIf() + " (" + iface.getDisplayName() + ")";
    }

    /**
     * The translation rules cannot be shown by the page: the translation choices are hidden and
     * the note saying translation was configured outside the wizard is shown.
     */
    protected void showOnlyInterfaceFields() {
        AddressTranslationPanel view = (AddressTranslationPanel) panel;
        active = false;
        view.patRadio.setVisible(false);
        view.natRadio.setVisible(false);
        view.specifyIpRadio.setVisible(false);
        view.outsideConfigNote.setVisible(true);
    }
}
