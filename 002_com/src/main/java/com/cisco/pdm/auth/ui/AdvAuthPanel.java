/*
 * Builds the advanced authentication section of a connection profile editor. The superclass is
 * given a new CertificateUsernamePanel, and the certificate mapping for the current tunnel group's
 * name is loaded into it. The panel's widgets are then handed to row editors stored in the
 * inherited editors array. A device that supports advanced authentication, or whose model level is
 * 2 or higher, gets four editors: server group, prefill username, username mapping and local
 * authentication. Any other device gets only the server group editor.
 */
package com.cisco.pdm.auth.ui;

import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.authentication.ui.AuthServerGroupEditor;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.authentication.ui.PrefillUsernameEditor;
import com.cisco.pdm.authentication.ui.UserNameMappingPage;
import com.cisco.pdm.b.ab.f.ipsecgroup.IpsecProfileTab;
import com.cisco.pdm.panel.TreePanel;
import com.cisco.pdm.authentication.ui.AbstractComponentRowEditor;

/**
 *<p><strong>AdvAuthPanel</strong> implements the Advanced -> Authentication section.</p>
 */
public final class AdvAuthPanel extends AbstractAuthPanel {
    /**
    * Constructor.
    * @param parent        the NeighborEditor that holds this panel.
    * @param multiCert     true if multi certificate authentication is enabled.
    */
    public AdvAuthPanel( TreePanel parent, boolean multiCert ) {
       	// The flag passed to CertificateUsernamePanel is false only when the parent is an
       	// IpsecProfileTab.
       	super(parent, new CertificateUsernamePanel( ! (parent instanceof IpsecProfileTab)) );
       	((CertificateUsernamePanel)panel).loadCertificateMapping(((TunnelGroup)ctx.getTunnelGroup()).getName());
        // Basic devices only get the server group editor.
        if( MainFrameController.currentDevice().supportsAdvancedAuth()
        	|| MainFrameController.currentDevice().getModelLevel() >= 2)
        	editors = new AbstractComponentRowEditor[]{
                new AuthServerGroupEditor( ((CertificateUsernamePanel)panel).groupTable, ((CertificateUsernamePanel)panel).addGroupButton, ((CertificateUsernamePanel)panel).editGroupButton, ((CertificateUsernamePanel)panel).deleteGroupButton, parent.getContext2() ),
                new PrefillUsernameEditor( ((CertificateUsernamePanel)panel).prefillCertCheckBox, ((CertificateUsernamePanel)panel).hideUsernameCheckBox, multiCert, getEditorContext()),
                new UserNameMappingPage(((CertificateUsernamePanel)panel).scriptSelectRadio, ((CertificateUsernamePanel)panel).entireDnRadio, ((CertificateUsernamePanel)panel).specificFieldsRadio, 
                                     ((CertificateUsernamePanel)panel).mappingCombo, ((CertificateUsernamePanel)panel).primaryFieldCombo, ((CertificateUsernamePanel)panel).secondaryFieldCombo, 
                                     ((CertificateUsernamePanel)panel).addIconButton, ((CertificateUsernamePanel)panel).editIconButton, ((CertificateUsernamePanel)panel).deleteIconButton, 
                                     ((CertificateUsernamePanel)panel).primaryFieldLabel, ((CertificateUsernamePanel)panel).secondaryFieldLabel, getEditorContext() ),
                new LocalAuthSection(((CertificateUsernamePanel)panel).primaryFirstCertRadio, ((CertificateUsernamePanel)panel).primarySecondCertRadio, ((CertificateUsernamePanel)panel).secondaryFirstCertRadio,
                                   ((CertificateUsernamePanel)panel).secondarySecondCertRadio, multiCert, getEditorContext() ) };
        else
        	editors = new AbstractComponentRowEditor[]{
            	new AuthServerGroupEditor( ((CertificateUsernamePanel)panel).groupTable, ((CertificateUsernamePanel)panel).addGroupButton, ((CertificateUsernamePanel)panel).editGroupButton, ((CertificateUsernamePanel)panel).deleteGroupButton, parent.getContext2() ) };
        }

      /**
       * The returned key picks the help page for this section.
       */
      @Override
      public String getHelpTopic() {
        return "ae_conn_adv_authentication";
      }
}
