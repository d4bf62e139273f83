/*
 * Editor for an HTTP form authentication server in an AaaServerGroup, using HttpFormParamsPanel on
 * top of the AaaServerEditor base. initialize fills the form from the original HttpFormAuth, or
 * from a placeholder server when there is none. isActive runs the base checks and then each form
 * field in turn, stopping at the first failure. reset lets the base commit first and then copies
 * the trimmed form values onto the edited server.
 */
package com.cisco.pdm.aaa.ui2;

import com.cisco.pdm.pdmdata.aaa.AaaServerGroup;
import com.cisco.pdm.pdmdata.aaa.AaaServerHost;
import com.cisco.pdm.pdmdata.aaa.HttpFormAuth;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.db.StandardDialog2;

import javax.swing.JTextField;

class UrlActionEditor extends AaaServerEditor {

	UrlActionEditor(AaaServerGroup group) {
		super(group, new HttpFormParamsPanel());
	}

	@Override
	protected AaaServerHost createServer(String ip, String alias) {
		return new HttpFormAuth(ip, alias);
	}

	@Override
	public boolean isActive() {
		if (!super.isActive()) {
			return false;
		}

		HttpFormParamsPanel panel = (HttpFormParamsPanel) this.panel;
		if (!FormValidator.validateInputField(panel, panel.uriField, 490, 1)) {
			return false;
		}

		// validate the action text through a temporary field named after the action label
		String payload = panel.actionArea.getText();
		JTextField dummy = new JTextField(payload);
		dummy.setName(panel.actionLabel.getText());
		if (!FormValidator.validateInputField(panel, dummy, 2048, 1)) {
			return false;
		}

		// The space check runs on the untrimmed action text, so leading or trailing spaces are
		// refused as well.
		if (payload.indexOf(" ") != -1) {
			StandardDialog2.showMessage(panel, "Action URI cannot contain spaces.", 2);
			return false;
		}

		if (!FormValidator.validateInputField(panel, panel.passwordField, 128, 1)) {
			return false;
		}

		if (!FormValidator.validateInputField(panel, panel.usernameField, 128, 1)) {
			return false;
		}

		if (!FormValidator.validateInputField(panel, panel.cookieNameField, 128, 1)) {
			return false;
		}

		// Unlike the action text, hidden values are trimmed before both checks, so only inner
		// spaces are refused. For example, " a=1&b=2 " passes this check while "a=1 b=2" does not.
		String hiddenParameter = panel.hiddenArea.getText().trim();
		dummy = new JTextField(hiddenParameter);
		dummy.setName("Hidden Values");

		if (!FormValidator.validateInputField(panel, dummy, 2048, 1)) {
			return false;
		}

		if (hiddenParameter.indexOf(" ") != -1) {
			StandardDialog2.showMessage(panel, "Hidden parameter cannot contain spaces."
					+ " Multiple hidden parameters must be seperated by &.", 2);
			return false;
		}

		return true;
	}

	@Override
	public void reset() {
		super.reset();

		HttpFormParamsPanel panel = (HttpFormParamsPanel) this.panel;
		HttpFormAuth server = (HttpFormAuth) this.editedServer;

		// Scheme and host are set only when the URI field has text; an empty field leaves them
		// untouched by this method.
		if (panel.uriField.getText().trim().length() > 0) {
			server.setSchemeAndHost(panel.schemeBox.getSelectedItem().toString(), panel.uriField.getText().trim());
		}
		server.setActionUri(panel.actionArea.getText().trim());
		server.setUserParameter(panel.usernameField.getText().trim());
		server.setPasswordParameter(panel.passwordField.getText().trim());
		server.setHiddenParameter(panel.hiddenArea.getText().trim());
		server.setAuthCookieName(panel.cookieNameField.getText().trim());
	}

	@Override
	public void initialize(int mode, Object originalValue, Object secondValue) {
		// secondValue is dropped, and the base always receives null in its place.
		super.initialize(mode, originalValue, null);

		HttpFormParamsPanel panel = (HttpFormParamsPanel) this.panel;
		HttpFormAuth server;

		if (originalServer != null) {
			server = (HttpFormAuth) originalServer;
		} else {
			// With no original server, this placeholder HttpFormAuth supplies the initial form
			// values.
			server = new HttpFormAuth("1.1.1.1", "dummy");
		}
		panel.uriField.setText("" + server.getHostAndPath());
		panel.schemeBox.setSelectedItem(server.getScheme());
		panel.actionArea.setText("" + server.getActionUri());
		// The caret is moved to the start so that long text is shown from its beginning.
		panel.actionArea.setCaretPosition(0);
		panel.usernameField.setText(server.getUserParameter());
		panel.passwordField.setText(server.getPasswordParameter());
		panel.hiddenArea.setText(server.getHiddenParameter());
		panel.hiddenArea.setCaretPosition(0);
		panel.cookieNameField.setText(server.getAuthCookieName());

	}

}
