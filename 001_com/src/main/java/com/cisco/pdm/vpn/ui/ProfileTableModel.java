/*
 * Table model listing SAML server entries in six columns: name, sign-in, sign-out and base URLs,
 * request timeout, and whether a signature is required.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.pdm.pdmdata.webvpn.SamlServerEntry;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.jidesoft.converter.ConverterContext;

class ProfileTableModel<T> extends BoundTableModel {
  private static final int SERVER_NAME_COLUMN = 0;

  private static final int SIGN_IN_URL_COLUMN = 1;

  private static final int SIGN_OUT_URL_COLUMN = 2;

  private static final int BASE_URL_COLUMN = 3;

  private static final int TIMEOUT_COLUMN = 4;

  private static final int SIGNATURE_COLUMN = 5;

  ProfileTableModel() {
    // The header order must match the column index constants used in getValueAt.
    super(
        "Server Name",
        "Sign In URL",
        "Sign Out URL",
        "Base URL",
        "Request Timeout\n(Seconds)",
        "Signature");
  }

  @Override
  public ConverterContext getConverterContextAt(int row, int col) {
    // Only delegates; no column gets its own converter context.
    return super.getConverterContextAt(row, col);
  }

  @Override
  public Object getValueAt(int row, int col) {
    SamlServerEntry server = (SamlServerEntry) getRowAt(row);
    switch (col) {
      case SERVER_NAME_COLUMN:
        return server.getName();
      case SIGN_IN_URL_COLUMN:
        return server.getSignInUrl();
      case SIGN_OUT_URL_COLUMN:
        return server.getSignOutUrl();
      case BASE_URL_COLUMN:
        return server.getBaseUrl();
      case TIMEOUT_COLUMN:
        // Timeout and signature flag are returned as the getters give them, without turning them
        // into text.
        return server.getAssertionTimeout();
      case SIGNATURE_COLUMN:
        return server.isSignatureRequired();
    }
    // Unknown columns show an empty string.
    return "";
  }
}
