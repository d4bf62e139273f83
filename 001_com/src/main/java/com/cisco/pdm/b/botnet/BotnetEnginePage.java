/*
 * Builds a page with two tables for the current device's botnet traffic filter. The upper traffic
 * table has its own BtfTrafficTableModel, refilled each time the page opens. The lower drop-rule
 * list is run by BaseTablePane, which reaches it through EngineForm's ToolbarButtons methods and
 * edits entries in BlacklistActionEditor. The traffic model and the entry editor share the page's
 * apply button.
 */
package com.cisco.pdm.b.botnet;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Botnet traffic filter settings page: on which interfaces traffic is classified (and with which
 * ACL), and the blacklisted traffic actions (drop rules), added and edited in a
 * BlacklistActionEditor. Both tables edit the current device's rules.
 */
public class BotnetEnginePage extends BaseTablePane {
    private final EngineForm form;
    private final BtfTrafficTableModel trafficModel;

    public BotnetEnginePage(TabPage tabPage, ManagerApplet context) {
        super(tabPage, context, new EngineForm());
        // The form given to the superclass comes back as container and is cast to reach its
        // traffic table and action buttons.
        form = (EngineForm) container;
        trafficModel = new BtfTrafficTableModel(getApplyButton());
        form.trafficTable.setModel(trafficModel);
        enableOnCompletion();
    }

    @Override
    public void onOpen() {
        // The traffic rows are reloaded before the base page runs its own open steps.
        trafficModel.loadRows();
        super.onOpen();
    }

    @Override
    protected KeyedCollection getModelData() {
        // The drop rules of whichever device is current at the time of the call fill the action
        // list.
        return MainFrameController.currentDevice().getExtraSettings().getDropRules();
    }

    @Override
    protected BoundTableModel createBoundModel() {
        // The list model gets the action panel's edit button, not the apply button.
        return new TrafficRuleTableModel(form.actions.editButton);
    }

    @Override
    protected EditableItem createEntryController() {
        return new BlacklistActionEditor(getApplyButton());
    }

    /** The traffic classification table above the blacklisted traffic actions list. */
    static class EngineForm extends JPanel implements ToolbarButtons {
        final EnhancedTable trafficTable = new EnhancedTable();
        final ListButtonsPanel actions = new ListButtonsPanel();

        EngineForm() {
            ExtendedFormBuilder builder = new ExtendedFormBuilder("default:grow", this);
            builder.appendSeparator("Traffic Classification");
            builder.append(new JScrollPane(trafficTable));
            builder.setCurrentRowSpec(FormSpecs.growPrefRow);
            builder.appendSeparator("Blacklisted Traffic Actions");
            builder.append(actions);
            builder.setCurrentRowSpec(FormSpecs.growPrefRow);
        }

        /**
         * Each ToolbarButtons method forwards to the action panel, so the base pane's table and
         * buttons are those of the drop-rule list and never the traffic table.
         */
        @Override
        public EnhancedTable getTable() {
            return actions.getTable();
        }

        @Override
        public AbstractButton getAddButton() {
            return actions.getAddButton();
        }

        @Override
        public AbstractButton getEditButton() {
            return actions.getEditButton();
        }

        @Override
        public AbstractButton getDeleteButton() {
            return actions.getDeleteButton();
        }
    }
}
