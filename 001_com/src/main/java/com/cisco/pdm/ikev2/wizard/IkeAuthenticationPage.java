/*
 * Wizard page for IKEv2 peer authentication: it builds a PeerAuthenticationPanel, attaches a
 * single AuthenticationController step that loads and saves the settings, and returns the panel as
 * the page content.
 */
package com.cisco.pdm.ikev2.wizard;

import javax.swing.JComponent;

public class IkeAuthenticationPage extends AbstractIkev2Page
{
    private static final String TITLE =
        "Standards Based IPSec (IKEv2) Authentication Page";

    private static final String DESCRIPTION =
        "";
                
    public IkeAuthenticationPage(RemoteAccessConfigurator context)
    {
        super(TITLE, DESCRIPTION, context);
    }

    @Override
    public String helpContent()
    {
        return "vpn_wiz_ikev2_authentication_page";
    }
    
    @Override
    public JComponent createWizardContent()
    {
        PeerAuthenticationPanel form = new PeerAuthenticationPanel();
        // The configurator serves both as the step's data model and, through getContext, as the
        // source of the applet.
        addWizardStep(new AuthenticationController(form, context, context.getContext()));
        updateContent();
        return form;
    }
}
