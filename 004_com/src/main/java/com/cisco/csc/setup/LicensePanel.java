/*
 * Shows a SetupWizardPanel2 as the view of a ChangeApplier tab, setting mode 4 and filling in the
 * panel's wizard link text and target when built. prepare hides both the primary and secondary
 * buttons, and isBusy always reports true.
 */
package com.cisco.csc.setup;

import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;

import java.awt.Panel;
import java.net.URL;

public class LicensePanel extends ChangeApplier {

    Panel panel = null;

    /**
     * Constructs the license panel and sets up the license link
     */

    public LicensePanel(BasePanel2 basePanel) {
        super(basePanel);
        // The panel must exist before the try block below, which casts it to reach its link.
        panel = new SetupWizardPanel2();
        this.setMode(4);
        // The text is set before the URL is built, so if the URL constructor throws, the text
        // stays but the target is not set; the exception is only printed.
        try {
                ((SetupWizardPanel2)panel).wizardUrlLink.setText("www.vendor.example/go/license");
                ((SetupWizardPanel2)panel).wizardUrlLink.setUrl(new URL("http://www.vendor.example/go/license"));
        }
        catch(Exception aioobx) {
            aioobx.printStackTrace();
        }
    }

    /**
    * Get the panel as a Panel
    */
    public Panel getView() {
        return this.panel;
    }

    public void prepare() {
        getPrimaryButton().setVisible(false);
        getSecondaryButton().setVisible(false);
    }

    public void reset() {
    }

    public boolean isBusy() {
        return true;
    }

}
