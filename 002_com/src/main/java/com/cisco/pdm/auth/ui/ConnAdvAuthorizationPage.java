/*
 * Advanced authorization page for the selected tunnel group, built on an InspectFormPanel form.
 * The constructor loads the form's usernames for that group. It then hands the form's controls to
 * four editors: the authorization server page, the server group editor, the username mapping page
 * and LocalAuthSection, which alone receives includeLocal.
 */
package com.cisco.pdm.auth.ui;

import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.authentication.ui.UserNameMappingPage;
import com.cisco.pdm.panel.TreePanel;
import com.cisco.pdm.authentication.ui.AuthorizationServerGroupsEditor;
import com.cisco.pdm.authentication.ui.AuthorizationServerPage;

public final class ConnAdvAuthorizationPage extends AbstractAuthPanel
{
  InspectFormPanel model;

  public ConnAdvAuthorizationPage(TreePanel context, boolean includeLocal)
  {
    super(context, new InspectFormPanel());
    this.model = ((InspectFormPanel)form);

    // selection must already hold a TunnelGroup when this runs, because its name is read right
    // after super returns.
    String tunnelGroupName = ((TunnelGroup)selection.getValue()).getName();
    this.model.loadUsernames(tunnelGroupName);
    editors = new BaseEditor[] { new AuthorizationServerPage(this.model.serverGroupCombo, this.model.manageButton, this.model.authDbCheck, getContext()), 
      new AuthorizationServerGroupsEditor(this.model.serverList, this.model.serverAddButton, this.model.serverEditButton, this.model.serverDeleteButton, getContext()), 
      new UserNameMappingPage(this.model.scriptRadio, this.model.specificFieldsRadio, this.model.entireDnRadio, this.model.userCombo, this.model.primaryFieldCombo, this.model.secondaryFieldCombo, this.model.certAddButton, this.model.certEditButton, this.model.certDeleteButton, this.model.primaryFieldLabel, this.model.secondaryFieldLabel, getContext()), 
      new LocalAuthSection(this.model.firstCertRadio, this.model.secondCertRadio, this.model.firstAuthCertRadio, this.model.secondAuthCertRadio, includeLocal, getContext()) };
  }

  @Override
  public String getHelpId()
  {
    return "ae_conn_adv_authorization";
  }
}
