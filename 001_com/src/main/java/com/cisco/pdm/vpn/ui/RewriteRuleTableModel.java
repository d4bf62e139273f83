/*
 * Table model listing rewrite rules by order number, name, enabled flag and resource mask.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.webvpn.RewriteRule;
import com.cisco.pdm.config.widgets.table.BoundTableModel;

class RewriteRuleTableModel extends BoundTableModel {
  private static final int RULE_NUMBER_COLUMN = 0;

  private static final int RULE_NAME_COLUMN = 1;

  private static final int REWRITE_ENABLED_COLUMN = 2;

  private static final int RESOURCE_MASK_COLUMN = 3;

  private static final String[] COLUMN_NAMES = { "Rule Number", "Rule Name", "Rewrite Enabled", "Resource Mask" };

  RewriteRuleTableModel() {
    super();
    setColumnNames(COLUMN_NAMES);
    // Only the number and enabled columns get a column class; name and mask keep the base model's
    // default.
    setColumnClass(RULE_NUMBER_COLUMN, VectorTableModel.NUMBER_COLUMN);
    setColumnClass(REWRITE_ENABLED_COLUMN, ENUM_COLUMN); // enabled
  }

  @Override
  public Object getValueAt(int row, int column) {
    RewriteRule r = (RewriteRule) getRowAt(row);
    switch (column) {
      case RULE_NUMBER_COLUMN:
        // The rule order is boxed as an Integer to match the number column.
        return Integer.valueOf(r.getOrder());
      case RULE_NAME_COLUMN:
        return r.getName();
      case REWRITE_ENABLED_COLUMN:
        // The enabled flag is shown as Yes or No for the enum column.
        return r.isEnabled() ? "Yes" : "No";
      case RESOURCE_MASK_COLUMN:
        return r.getResourceMask();
    }
    return "";
  }
}
