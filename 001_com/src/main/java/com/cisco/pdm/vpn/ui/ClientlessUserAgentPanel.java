package com.cisco.pdm.vpn.ui;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.pdm.ui.db.ButtonToolBar;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.widgets.WrappingLabel;
import com.jidesoft.swing.JideButton;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The view of ContentRewriteListPanel: the clientless portal access rules (permit or deny by the
 * browser's user agent, HttpRuleTableModel's rows) with an Add/Edit/Delete toolbar, laid out as
 * SsoServerPanel.
 */
public class ClientlessUserAgentPanel extends JPanel implements ToolbarButtons
{
  WrappingLabel descriptionText = new WrappingLabel();
  EnhancedTable ruleTable = new EnhancedTable();
  JideButton addButton = new JideButton("Add");
  JideButton editButton = new JideButton("Edit");
  JideButton deleteButton = new JideButton("Delete");

  public ClientlessUserAgentPanel()
  {
    descriptionText.setText("Configure portal access rules: permit or deny clientless SSL VPN "
        + "sessions by the user agent of the browser, and the HTTP code returned on deny.");
    ExtendedFormBuilder builder = new ExtendedFormBuilder("default:grow", this);
    builder.appendLine(descriptionText);
    builder.appendLine(new ButtonToolBar(addButton, editButton, deleteButton));
    // The table row grows, so it takes the spare height.
    builder.append(new JScrollPane(ruleTable));
    builder.setCurrentRowSpec(FormSpecs.growPrefRow);
  }

  @Override
  public AbstractButton getAddButton()
  {
    return addButton;
  }

  @Override
  public AbstractButton getDeleteButton()
  {
    return deleteButton;
  }

  @Override
  public AbstractButton getEditButton()
  {
    return editButton;
  }

  @Override
  public EnhancedTable getTable()
  {
    return ruleTable;
  }
}
