/*
 * Base table pane for management-access rules. The constructor stores the label and attaches a
 * TableContextMenu. When the table asks for an entry editor, the current device must report at
 * least one named interface. If it does not, the user sees a message and no editor is returned.
 * Otherwise a MgmtAccessRuleEditor is built from the container name, the label and the model data.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableContextMenu;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.pdm.panel.TabPage;
import com.cisco.ui.widgets.MessageDialog;

public abstract class AbstractInterfaceDialog extends BaseTablePane {
  /**
   * Caption passed unchanged to each MgmtAccessRuleEditor this pane creates.
   */
  protected String label;
  
  public AbstractInterfaceDialog(TabPage page, ManagerApplet applet, ToolbarButtons buttons, String l) {
    super(page, applet, buttons);
    label = l;
    installPopupMenu(new TableContextMenu(this));
  }
  
  @Override
  protected EditableItem createEntryController() {
    if (MainFrameController.currentDevice().getNamedInterfaceCount() == 0) {
      MessageDialog.showLevelOwned(container, 
          "No named interface available in the context.  "
          + "Please make sure that at least one interface is allocated and named in this context.", 2);
      return null;
    }
    return new MgmtAccessRuleEditor(container.getName(), label, getModelData());
  }
  
  @Override
  protected BoundTableModel createBoundModel() {
    return new ManagementAccessTableModel();
  }
}
