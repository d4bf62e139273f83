/*
 * Shows the device's community lists in a seven-column table and edits them through
 * CommunityRuleDialog, while BaseTablePane handles adding, editing and applying. For standard
 * rules, the Internet, No Advertise and No Export flags can be toggled directly in the table,
 * which rekeys the rule in its collection and enables Apply. The AA:NN checkbox is loaded from the
 * device's extra settings in onOpen. It enables Apply when it differs from the stored value and is
 * written back in onUpdate.
 */
package com.cisco.pdm.bgp;

import com.cisco.dnd.ListItem;
import com.cisco.ui.widgets.EnterKeyButton;
import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.bgp.CommunityList;
import com.cisco.pdm.pdmdata.bgp.PrefixListCollection;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.resources.IconResources;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.EditorContext;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JTable;

/**
 * Lists community rules (the device's community lists). The display-communities checkbox is kept in
 * the BGP config, not in the rule collection.
 */
public final class CommunityRulesPage extends BaseTablePane {

    private BgpCommunityRulesPanel communityPanel;

    private boolean committing = false;

    /**
     * Holds one width per model column, in the same order as the headers passed to
     * CommunityRuleTableModel.
     */
    private static final int[] COLUMN_WIDTHS = { 120, 40, 40, 250, 40, 40, 40 };

    public CommunityRulesPage(TabPage pageHost_, ManagerApplet device) {
        super(pageHost_, device, new BgpCommunityRulesPanel());

        final EnterKeyButton actionButtons = this.getApplyButton();

        // container is the BgpCommunityRulesPanel passed to the super constructor, so this cast
        // holds.
        communityPanel = (BgpCommunityRulesPanel) container;
        communityPanel.communitiesCheckBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent event) {
                // This only ever enables Apply; switching the checkbox back to the stored value
                // leaves Apply enabled.
                if (MainFrameController.currentDevice().getExtraSettings().isBgpCommunityNewFormat() != communityPanel.communitiesCheckBox.isSelected()) {
                    actionButtons.setEnabled(true);
                }
            }

        });

        // With auto-resize off, the fixed widths apply, and a table wider than its view scrolls
        // horizontally instead of shrinking its columns.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        table.setColumnAutoResizable(true);

        table.setColumnWidths(COLUMN_WIDTHS);

        table.setName("CommunityRuleTable");

        // Sort by the Type column
        table.sortColumn(1);

    }

    @Override
    public void onOpen() {
        super.onOpen();

        // Reloads the checkbox from the stored setting on every open, which discards any change
        // that was not applied.
        boolean contextualDisplayCommunities = MainFrameController.currentDevice().getExtraSettings().isBgpCommunityNewFormat();

        communityPanel.communitiesCheckBox.setSelected(contextualDisplayCommunities);
    }

    @Override
    public void onUpdate() {
        MainFrameController.currentDevice().getExtraSettings().setBgpCommunityNewFormat(communityPanel.communitiesCheckBox.isSelected());
    }

    public boolean isCommitting() {
        return committing;
    }

    @Override
    public boolean applyChanges() {
        // committing stays true while the changes are applied, and isCommitting reports it.
        committing = true;
        try {
            return super.applyChanges();
        } finally {
            committing = false;
        }
    }

    @Override
    protected BoundTableModel createBoundModel() {
        return new CommunityRuleTableModel(getApplyButton());
    }

    @Override
    protected KeyedCollection<?> getModelData() {
        return MainFrameController.currentDevice().getCommunityLists();
    }

    @Override
    protected EditableItem createEntryController() {
        return new CommunityRuleDialog(getContext());
    }

    public String getDescription() {
        return "";
    }

    @Override
    protected void editEntry(Object row) {
        // The base class resolves the selected view row to its rule.
        CommunityList rule = (CommunityList) row;

        super.editEntry(rule);

    }

    /**
     * A rule of type 1 is standard and any other type is shown as "expanded". Only standard rows
     * expose the three flag columns as editable Boolean checkboxes; every other cell is a
     * read-only String.
     */
    private final static class CommunityRuleTableModel extends BoundTableModel {

        private static final int COL_RULE_NAME = 0;

        private static final int COL_TYPE = 1;

        private static final int COL_ACTION = 2;

        private static final int COL_COMMUNITIES = 3;

        private static final int COL_INTERNET = 4;

        private static final int COL_NO_ADVERTISE = 5;

        private static final int COL_NO_EXPORT = 6;

        private JButton actionButton;

        CommunityRuleTableModel(JButton button) {
            super("Rule Name", "Type", "Action", "Communities/Regular Expression", "Internet", "No Advertise", "No Export");
            actionButton = button;

        }

        @Override
        public Class<?> getCellClassAt(int row, int column) {
            if (((CommunityList) getRowAt(row)).getType() == 1) {
                switch (column) {
                case COL_INTERNET:
                    return Boolean.class;

                case COL_NO_ADVERTISE:
                    return Boolean.class;

                case COL_NO_EXPORT:
                    return Boolean.class;
                default:
                    return String.class;

                }
            } else
                return String.class;
        }

        /**
         * Returns the checkbox editor only for cells that isCellEditable allows, and null
         * elsewhere.
         */
        @Override
        public EditorContext getEditorContextAt(int row, int column) {
            if ((((CommunityList) getRowAt(row)).getType() == 1) && (isCellEditable(row, column)))
                return BooleanCheckBoxCellEditor.CONTEXT;
            else
                return null;
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            if ((((CommunityList) getRowAt(row)).getType() == 1)) {
                return ((column == COL_INTERNET) || (column == COL_NO_ADVERTISE) || (column == COL_NO_EXPORT) ? true : false);
            } else
                return false;
        }

        /**
         * The object key is read before the flag changes, and renameEntry gets both the old and
         * the new key, so the collection refiles the rule under its new key. Calling the setter
         * first would lose the old key. Apply is then enabled.
         */
        @Override
        public void setValueAt(Object aValue, int row, int column) {

            boolean value = (Boolean) aValue;
            CommunityList rule = (CommunityList) getRowAt(row);

            if (rule.getType() == 1) {
                if (column == COL_INTERNET) {
                    PrefixListCollection store = rule.getFirewall().getCommunityLists();
                    String key = rule.getObjectKey();
                    rule.setInternet(value);
                    store.renameEntry(key, rule, rule.getObjectKey());
                    actionButton.setEnabled(true);
                } else if (column == COL_NO_ADVERTISE) {
                    PrefixListCollection store = rule.getFirewall().getCommunityLists();
                    String key = rule.getObjectKey();
                    rule.setNoAdvertise(value);
                    store.renameEntry(key, rule, rule.getObjectKey());
                    actionButton.setEnabled(true);
                } else if (column == COL_NO_EXPORT) {
                    PrefixListCollection store = rule.getFirewall().getCommunityLists();
                    String key = rule.getObjectKey();
                    rule.setNoExport(value);
                    store.renameEntry(key, rule, rule.getObjectKey());
                    actionButton.setEnabled(true);
                }

            }
        }

        @Override
        public Object getValueAt(int row, int column) {
            CommunityList rule = (CommunityList) getRowAt(row);

            switch (column) {
            case COL_RULE_NAME:
                return rule.getName();

            case COL_TYPE:
                if (rule.getType() == 1) {
                    return "standard";
                } else
                    return "expanded";

            // An action of 1 shows the permit icon and label; any other value shows deny.
            case COL_ACTION:
                if (rule.getAction() == 1) {
                    return new ListItem(IconResources.PERMIT_ICON, "permit", 2, 1);
                } else
                    return new ListItem(IconResources.DENY_ICON, "deny", 2, 1);

            // Standard rules show their communities and expanded rules show their regular
            // expression.
            case COL_COMMUNITIES:
                if (rule.getType() == 1) {
                    return rule.getCommunities();
                } else
                    return rule.getRegex();

            // For expanded rules, these three cases fall through each other to default and return
            // null.
            case COL_INTERNET:
                if (rule.getType() == 1) {
                    return rule.isInternet() ? Boolean.TRUE : Boolean.FALSE;
                }

            case COL_NO_ADVERTISE:
                if (rule.getType() == 1) {
                    return rule.isNoAdvertise() ? Boolean.TRUE : Boolean.FALSE;
                }
            case COL_NO_EXPORT:
                if (rule.getType() == 1) {
                    return rule.isNoExport() ? Boolean.TRUE : Boolean.FALSE;
                }
            default:
                return null;
            }

        }

    }

}
