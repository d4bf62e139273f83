/*
 * Table model that shows portal access rules in four columns: priority, user agent, action and
 * returned HTTP code. Each row is read as a PortalAccessRule.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.webvpn.PortalAccessRule;
import com.cisco.pdm.config.widgets.table.BoundTableModel;

final class HttpRuleTableModel extends BoundTableModel {
  private static final int PRIORITY_COLUMN = 0;

  private static final int USER_AGENT_COLUMN = 1;

  private static final int ACTION_COLUMN = 2;

  private static final int RETURN_CODE_COLUMN = 3;

  private static final String[] COLUMN_NAMES = { "Rule Priority", "User Agent", "Action",
      "Returned HTTP Code" };

  public HttpRuleTableModel() {
    super();
    setColumnNames(COLUMN_NAMES);
    // Priority and return code are number columns, user agent is text, and action is an enum.
    setColumnClass(PRIORITY_COLUMN, VectorTableModel.NUMBER_COLUMN);
    setColumnClass(USER_AGENT_COLUMN, TEXT_COLUMN); // user-agent
    setColumnClass(ACTION_COLUMN, ENUM_COLUMN); // action
    setColumnClass(RETURN_CODE_COLUMN, NUMBER_COLUMN); // return code
  }

  @Override
  public Object getValueAt(int row, int column) {
    PortalAccessRule r = (PortalAccessRule) getRowAt(row);
    switch (column) {
      case PRIORITY_COLUMN:
        // The priority comes from the rule's ordinal and is turned into a String.
        return String.valueOf(r.getOrdinal());
      case USER_AGENT_COLUMN:
        return r.getUserAgent();
      case ACTION_COLUMN:
        return r.isPermit() ? "Permit" : "Deny";
      case RETURN_CODE_COLUMN:
        // Permit rules show an empty code, and deny rules show their deny code as an Integer; e.g.
        // a deny rule with code 403 shows 403.
        return r.isPermit() ? "" : Integer.valueOf(r.getDenyCode());
    }
    // Any other column index gives an empty string.
    return "";
  }
}
