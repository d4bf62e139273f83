/*
 * Handles adding and editing an HTTP-form authentication host. On top of the base address,
 * interface and timeout fields, it covers a start URL with its scheme, an action URI, the form's
 * user and password parameter names, hidden parameters and an auth cookie name. Validation runs
 * the base checks first, then each field in turn, and stops at the first failure. setEntry fills
 * the fields from the edited host. When adding, it fills them from a newly constructed host with
 * placeholder values, so that class's defaults appear.
 */
package com.cisco.pdm.gui.aaa;

import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.auth.AaaServerGroup;
import com.cisco.pdm.pdmdata.auth.AaaServerHost;
import com.cisco.pdm.pdmdata.auth.HttpFormAuthServer;

import javax.swing.JTextField;

class HttpFormServerDialog
    extends AaaServerDialog
{
  HttpFormServerDialog(AaaServerGroup group)
  {
    super(group, new HttpFormPanel());
  }

  protected AaaServerHost createServer(String address, String interfaceName)
  {
    return new HttpFormAuthServer(address, interfaceName);
  }

  public boolean pdmValidate()
  {
    // The base checks run first, so address and timeout errors appear before errors in the form
    // fields.
    if (!super.pdmValidate())
      return false;

    HttpFormPanel panel = (HttpFormPanel)dialogPanel;

    if (!FeatureFlags.validateTextInput(panel, panel.startUrlField, 490, 1))
      return false;

    // validate a copy of the text in a plain field
    String text = panel.actionUriArea.getText();
    // The action URI sits in a text area, but validateTextInput takes a text field. Its text is
    // therefore copied into a temporary field named after the area's label.
    JTextField temp = new JTextField(text);
    temp.setName(panel.actionUriLabel.getText());
    if (!FeatureFlags.validateTextInput(panel, temp, 2048, 1))
      return false;

    // be sure the url does not contain any whitespace
    if (text.indexOf(" ") != -1) {
      PromptDialog.displayMessage(panel,
                                  "Action URI cannot contain spaces.",
                                  2);
      return false;
    }

    if (!FeatureFlags.validateTextInput(panel, panel.passwordField, 128, 1))
      return false;

    if (!FeatureFlags.validateTextInput(panel, panel.usernameField, 128, 1))
      return false;

    if (!FeatureFlags.validateTextInput(panel, panel.cookieNameField, 128, 1))
      return false;

    // validate a copy of the text in a plain field
    String hiddenParamValues = panel.hiddenValuesArea.getText().trim();
    temp = new JTextField(hiddenParamValues);
    temp.setName(panel.hiddenValuesLabel.getText());
    if (!FeatureFlags.validateTextInput(panel, temp, 2048, 1))
      return false;

    if (hiddenParamValues.indexOf(" ") != -1) {
      PromptDialog.displayMessage(panel,
          "Hidden parameter cannot contain spaces. Multiple hidden parameters " +
                                  "must be seperated by &.",
                                  2);
      return false;
    }

    return true;
  }

  public void applyChanges()
  {
    super.applyChanges();
    HttpFormPanel panel = (HttpFormPanel)dialogPanel;
    HttpFormAuthServer server = (HttpFormAuthServer)editedServer;

    // The start URL parts are set only when the field is non-blank; otherwise the new host keeps
    // its constructor default.
    if (panel.startUrlField.getText().trim().length() > 0) {
      server.setStartUrlParts(panel.schemeCombo.getSelectedItem().toString(),
                              panel.startUrlField.getText().trim());
    }

    // Every value is trimmed before it is stored on the new host.
    server.setActionUri(panel.actionUriArea.getText().trim());
    server.setUserParameter(panel.usernameField.getText().trim());
    server.setPasswordParameter(panel.passwordField.getText().trim());
    server.setHiddenParameter(panel.hiddenValuesArea.getText().trim());
    server.setAuthCookieName(panel.cookieNameField.getText().trim());
  }

  public void setEntry(Object object)
  {
    super.setEntry(object);
    HttpFormPanel dialogPanel = (HttpFormPanel)this.dialogPanel;
    // When adding, a host built with placeholder address and interface supplies the default values
    // shown in the fields.
    HttpFormAuthServer server =
        originalServer != null ? (HttpFormAuthServer)originalServer :
        new HttpFormAuthServer("1.1.1.1", "dummy");

    dialogPanel.startUrlField.setText("" +
                                      server.getHostAndPath());

    dialogPanel.schemeCombo.setSelectedItem(server.getScheme());
    dialogPanel.actionUriArea.setText("" +
                                      server.getActionUri());

    // The caret is moved back to 0 so that long text is shown from its start.
    dialogPanel.actionUriArea.setCaretPosition(0);
    dialogPanel.usernameField.setText(server.getUserParameter());
    dialogPanel.passwordField.setText(server.getPasswordParameter());
    dialogPanel.hiddenValuesArea.setText(server.getHiddenParameter());
    dialogPanel.hiddenValuesArea.setCaretPosition(0);
    dialogPanel.cookieNameField.setText(server.getAuthCookieName());
  }

}
