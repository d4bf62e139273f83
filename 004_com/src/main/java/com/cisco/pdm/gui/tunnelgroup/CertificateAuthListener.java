/*
 * Maps the authentication radio buttons to the "aaa" and "certificate" entries of the WebVPN
 * attributes' authentication set. When certificate or both is chosen, validate also checks that
 * every WebVPN-enabled interface has an HTTP redirect entry requiring client certificates, and
 * shows a warning otherwise. The warning never blocks the save, because validate always returns
 * null.
 */
package com.cisco.pdm.gui.tunnelgroup;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.collection.BoundedSet;
import com.cisco.pdm.pdmdata.config.ConfigObjectList;
import com.cisco.pdm.pdmdata.config.HttpRedirect;
import com.cisco.pdm.pdmdata.tunnelgroup.WebvpnAttributes;

/**
 * Manages the certificate/aaa/both radio buttons, and
 * checks if the user selects the certificate options that
 * the appropriate HTTP/HTTPS interfaces are configured
 * to require client authentication certificates.
 */
class CertificateAuthListener
    implements AdvancedTabPage.ConfigurableValidator
{
    private AuthenticationPanel panel;

    /**
     * Shown at most once per validation, when a WebVPN interface lacks certificate authentication.
     */
    final static String WEBVPN_CERT_WARNING =
        "WebVPN certificate authentication requires "
        + "that HTTPS user certificates be required "
        + "for the respective interfaces in "
        + "Configuration > Properties > HTTP/HTTPS.";

    CertificateAuthListener(AuthenticationPanel panel) {
        this.panel = panel;
    }

    public void load(WebvpnAttributes top) {
        BoundedSet methods = top.getAuthentication();
        boolean aaa = methods.contains( "aaa" );
        boolean cert = methods.contains( "certificate" );

        // Example: a set holding both "aaa" and "certificate" selects only the Both button.
        panel.aaaRadio        .setSelected( aaa  && !cert);
        panel.certificateRadio.setSelected(!aaa  &&  cert);
        panel.bothRadio       .setSelected( aaa  &&  cert);
    }

    /**
     * Adds to and removes from the set returned by getAuthentication; no setter is called
     * afterwards.
     */
    public void save(WebvpnAttributes top) {
        BoundedSet methods = top.getAuthentication();

        // Both implies both flags; e.g. the certificate button alone gives aaa false and cert
        // true, so "aaa" is removed and "certificate" added.
        boolean aaa = panel.aaaRadio.isSelected()
                   || panel.bothRadio.isSelected();
        boolean cert = panel.certificateRadio.isSelected()
                    || panel.bothRadio.isSelected();

        if (aaa) {
            methods.add( "aaa" );
        }
        else {
            methods.remove( "aaa" );
        }

        if (cert) {
            methods.add( "certificate" );
        }
        else {
            methods.remove( "certificate" );
        }
    }

    public String validate() {
        // Only the certificate and both choices need the interface check.
        if (!panel.aaaRadio.isSelected()) {
            checkHttpsCertificates();
        }
        return null;
    }

    /**
     * Make sure all interfaces running WebVPN require
     * HTTPS user certificates, and if not, warn the user.
     */
    private void checkHttpsCertificates() {
        Interface[] interfaces =
            AppContext.getDevice().copyInterfaces();

        // Redirect objects are looked up by the interface's nameif, so an interface with no entry
        // gives null.
        ConfigObjectList redirection =
            AppContext.getDevice().getReferences().getConfigObjects();

        for (int k = 0; k < interfaces.length; k++) {
            Interface iface = interfaces[k];
            if (iface.isWebvpnEnabled()) {
                HttpRedirect redir = (HttpRedirect)
                    redirection
                    .get( iface.getNameIf() );
                // A missing redirect entry is treated the same as one that does not require
                // certificates.
                if (redir == null || !redir.isCertificateAuth()) {
                    PromptDialog.displayMessage(
                        panel, WEBVPN_CERT_WARNING,
                        0);
                    // Stops at the first interface that fails, so the warning appears at most once
                    // per check.
                    break;
                }
            }
        }
    }
}
