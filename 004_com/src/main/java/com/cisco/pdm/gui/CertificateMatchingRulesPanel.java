/*
 * Edits certificate matching rules as two linked tables: the upper one lists rules by priority and
 * group, and the lower one lists the criteria of whichever rule is selected. Both tables are
 * rebuilt from the device's policy configuration, reached through AppContext, by refreshRules and
 * refreshCriteria. Selecting a rule row reaches refreshCriteria through itemStateChanged. The add
 * and edit buttons open a modal dialog whose handler checks the input and builds a new object;
 * saveRule or saveCriterion then replaces the old entry in the stores and reloads the table. The
 * selectedRule or selectedCriterion field carries the saved object across that reload so its row
 * is selected again.
 */
package com.cisco.pdm.gui;

import com.cisco.dmcommon.util.TranslationTable;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.SimpleWidget;
import com.cisco.pdm.pdmdata.vpn.CertificateMap;
import com.cisco.pdm.pdmdata.vpn.CertificateMap2;
import com.cisco.pdm.pdmdata.vpn.ObjectMap;
import com.cisco.pdm.pdmdata.vpn.PolicyTable;
import com.cisco.pdm.pdmdata.vpn.TunnelGroupMap2;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;
import java.util.Enumeration;
import java.util.Iterator;

/**
 * The panel is the listener for all six buttons and both tables, so actionPerformed tells the
 * events apart by comparing the event source with each button.
 */
public class CertificateMatchingRulesPanel extends ChangeApplier implements ActionListener, ItemListener {

    /**
     * Column indexes of ruleTable: column 0 shows the priority as text and carries the
     * TunnelGroupMap2 as its cell value, and column 1 shows the group name.
     */
    private final int priorityColumn = 0;
    private final int dataColumn = 1;
    /**
     * Column indexes of fieldTable, in the order addCriterionRow fills them: name type, attribute,
     * operator and value text.
     */
    private final int criterionTypeColumn = 0;
    private final int criterionValueColumn = 1;
    private final int operatorColumn = 2;
    private final int criterionTextColumn = 3;

    /**
     * Mode passed from the dialog methods to the save methods. Only EDIT_ACTION is ever tested, so
     * any other value behaves as an add.
     */
    public static final int ADD_ACTION = 1;
    public static final int EDIT_ACTION = 2;

    /**
     * One-shot hint: saveRule sets it just before refreshRules, which selects the row holding this
     * same object, compared by identity, and then clears it.
     */
    private TunnelGroupMap2 selectedRule = null;
    /**
     * Works the same way as selectedRule, for the criteria table. saveCriterion sets it and
     * refreshCriteria consumes it.
     */
    private CertificateMap2 selectedCriterion = null;
    
    /**
     * Pairs display text with the stored value, so an empty group name is shown as the not-mapped
     * label in the rule table and in the group choice.
     */
    public static final TranslationTable unmappedOptions =
        new TranslationTable(new String[][] {
            { "-- Not Mapped --",   "" },
        });
        
    /**
     * Maps the labels shown to the user to the field-name codes stored in a CertificateMap2,
     * telling which certificate name a criterion examines.
     */
    public static final TranslationTable nameTypeOptions =
        new TranslationTable(new String[][] {
            { "Subject",    "subject-name" },
            { "Issuer",     "issuer-name"  },
        });
    
    /**
     * This table is shared by every instance, and setupComponents calls addEntries on it once,
     * when the first panel is built.
     */
    public static final TranslationTable fieldOptions =
        new TranslationTable(new String[][] {
            { "-- Whole Field --",  ""     },
        });
    
    /**
     * The four comparison operators, each pairing a display label with the short code stored in a
     * criterion.
     */
    public static final TranslationTable operatorOptions =
        new TranslationTable(new String[][] {
            { "Equals",             "eq"       },
            { "Contains",           "co"       },
            { "Does Not Equal",     "ne"       },
            { "Does Not Contain",   "nc"       },
        });
        
    /**
     * The view holding both tables and all six buttons. getView hands it out, and every method
     * here reads its widgets directly.
     */
    private CertGroupRulesPanel panel = new CertGroupRulesPanel();

    /**
     * Being static, the guard is shared across instances; without it each new panel would append
     * the same entries to the shared table again.
     */
    private static boolean fieldOptionsExtended = false;
        
    public CertificateMatchingRulesPanel(BasePanel2 parent) {
        super(parent);
        setupComponents();
    }
    
    protected void setupComponents() {

        if (!fieldOptionsExtended) {
            fieldOptions.addEntries(UiConstants.DN_ATTRIBUTES);
            fieldOptions.addEntries(new String[][]  {
                { "Unstructured Name (UNAME)",  "uname"  },
                { "IP Address (IP)",            "ip"     },
            });
            fieldOptionsExtended = true;
        }
        
        panel.ruleTable.sortBy(priorityColumn, true);
        panel.ruleTable.forwardButtonEvents(panel.editRuleButton);
       
        String[] ruleSizes = new String[] { "145", "337" };
        panel.ruleTable.setColumnNames(ruleSizes);
        
        String[] ruleAlignments = new String[] { "Right", "Left" };
        // A vetoed alignment is only printed, so the panel is still built with whatever alignment
        // the table already had.
        try
        {
            panel.ruleTable.setColumnAlignments(ruleAlignments);
        }
        catch (PropertyVetoException e)
        {
            e.printStackTrace();
        }
        
        panel.fieldTable.forwardButtonEvents(panel.editFieldButton);

        String[] fieldSizes =
            new String[] { "70", "180", "120", "240" };
        panel.fieldTable.setColumnNames(fieldSizes);
        
        String[] fieldAlignments =
            new String[] { "Left", "Left", "Left", "Left" };
        try
        {
            panel.fieldTable.setColumnAlignments(fieldAlignments);
        }
        catch (PropertyVetoException e)
        {
            e.printStackTrace();
        }

        panel.addRuleButton.addActionListener(this);
        panel.editRuleButton.addActionListener(this);
        panel.deleteRuleButton.addActionListener(this);
        panel.ruleTable.addItemListener(this);
        panel.addFieldButton.addActionListener(this);
        panel.editFieldButton.addActionListener(this);
        panel.deleteFieldButton.addActionListener(this);
        panel.fieldTable.addItemListener(this);
    }
    
    /**
     * Returns the CertificateMap2 that addCriterionRow stored as the cell value of column 0 in the
     * selected row, or null when getSelectedRow reports no selection.
     */
    protected CertificateMap2 getSelectedCriterion() {

        int selectedRow = panel.fieldTable.getSelectedRow();
        CertificateMap2 selected = null;
        if (selectedRow >= 0) {
            selected = (CertificateMap2)panel.fieldTable.cellValue(selectedRow, 0);
        }
        return selected;
    }

    /**
     * A rule and its criteria list are linked only by the rule's group index, which is used here
     * as the lookup key into the map entries. Returns null when no rule row is selected.
     */
    protected CertificateMap getSelectedRuleList() {

        TunnelGroupMap2 rule = getSelectedRule();
        CertificateMap list = null;
        if (rule != null) {
            list = getRuleList(rule.getGroupIndex());
        }
        return list;
    }

    /**
     * Reads the rule object that addRuleRow stored as the cell value of column 0. Returns null
     * when no row is selected.
     */
    protected TunnelGroupMap2 getSelectedRule() {

        int selectedRow = panel.ruleTable.getSelectedRow();
        TunnelGroupMap2 rule = null;
        if (selectedRow >= 0) {
            rule = (TunnelGroupMap2)panel.ruleTable.cellValue(selectedRow, 0);
        }
        return rule;
    }

    protected CertificateMap getRuleList(int index) {

        return (CertificateMap)AppContext.getDevice().getDeviceConfig().getPolicyConfig().getMapEntries().getObject(index);
    }
    
    /**
     * The rule set holds one CertificateMap of criteria per rule, and the rule store holds the
     * rules themselves. Both are read again from the device configuration on every call.
     */
    protected ObjectMap getRuleSet() {
    
        return AppContext.getDevice().getDeviceConfig().getPolicyConfig().getMapEntries();
    }
    
    protected PolicyTable getRuleStore() {
    
        return AppContext.getDevice().getDeviceConfig().getPolicyConfig().getPolicyTable();
    }

    public Panel getView() {

        return panel;
    }
    
    /**
     * Rules come first because refreshCriteria reads the selected rule row to decide which
     * criteria to show.
     */
    public void prepare() {
    
        refreshRules();
        refreshCriteria();
    }
    
    /**
     * Clears the table and re-adds one row per rule in the store's enumeration order, using index
     * as the row number. For example, if the rule just saved is the third enumerated, row 2 is
     * selected. When no row matched, selectFirstIfNone takes over, and the buttons are updated
     * last so they match the new selection.
     */
    public void refreshRules() {

        PolicyTable store = getRuleStore();
        Enumeration enumeration = store.keyEnumerator();
        TunnelGroupMap2 rule;
        int index = 0;
        
        panel.ruleTable.clear();
        while (enumeration.hasMoreElements()) {
            rule = (TunnelGroupMap2)store.get((String)enumeration.nextElement());
            addRuleRow(index, rule);
            // This is an identity compare, so it only matches because saveRule passes the very
            // object it put into the store.
            if (rule == selectedRule) {
                panel.ruleTable.selectRow(index);
                selectedRule = null;
            }
            ++index;
        }
        panel.ruleTable.selectFirstIfNone();
        updateButtons();
    }
    
    /**
     * With no rule selected the list is null and the criteria table is left empty. Otherwise the
     * rows follow the list's enumeration order, and selectedCriterion is consumed as in
     * refreshRules.
     */
    public void refreshCriteria() {

        CertificateMap list = getSelectedRuleList();
        CertificateMap2 criterion;
        
        panel.fieldTable.clear();
        if (list != null) {
            Enumeration enumeration = list.keyEnumerator();
            int index = 0;
            while (enumeration.hasMoreElements()) {
                criterion = (CertificateMap2)list.get((String)enumeration.nextElement());
                addCriterionRow(index, criterion);
                if (criterion == selectedCriterion) {
                    panel.fieldTable.selectRow(index);
                    selectedCriterion = null;
                }
                ++index;
            }
        }
        panel.fieldTable.selectFirstIfNone();
        updateButtons();
    }
    
    /**
     * Cell 0 holds the group index as text and the rule object as its value, which the getters
     * read back. Cell 1 holds the group name indented by three spaces, with an empty name shown as
     * the not-mapped label.
     */
    public void addRuleRow(int index, TunnelGroupMap2 rule) {
    
        SimpleWidget table = panel.ruleTable;
        
        table.insertRows(index, 1);
        table.setCell(index, 0, Integer.toString(rule.getGroupIndex()), rule);
        table.setCell(index, 1, (Object) ("   " + unmappedOptions.translateToKey(rule.getGroupName())));
    }

    /**
     * Each stored code is turned back into its display label through the shared tables. The value
     * text is shown as it is.
     */
    public void addCriterionRow(int index, CertificateMap2 criterion) {
    
        SimpleWidget table = panel.fieldTable;
        
        table.insertRows(index, 1);
        table.setCell(index, 0, nameTypeOptions.translateToKey(criterion.getFieldName()), criterion);
        table.setCell(index, 1, (Object) fieldOptions.translateToKey(criterion.getAttribute()));
        table.setCell(index, 2, (Object) operatorOptions.translateToKey(criterion.getOperator()));
        table.setCell(index, 3, (Object) criterion.getValue());
    }
    
    public boolean isBusy() {

        return true;
    }

    public void reset() {

    }

    public boolean canGoBack() {
        return false;
    }

    public void actionPerformed(ActionEvent event) {

        Object source = event.getSource();

        if (source == panel.addRuleButton) {
            onAddRule(event);
        } else if (source == panel.editRuleButton) {
            onEditRule(event);
        } else if (source == panel.deleteRuleButton) {
            onDeleteRule(event);
        } else if (source == panel.addFieldButton) {
            onAddCriterion(event);
        } else if (source == panel.editFieldButton) {
            onEditCriterion(event);
        } else if (source == panel.deleteFieldButton) {
            onDeleteCriterion(event);
        }
    }
    
    private void onAddRule(ActionEvent event) {
        
        showRuleDialog(ADD_ACTION);
    }

    /**
     * Opens the dialog only when a row is selected and its priority cell has text.
     */
    private void onEditRule(ActionEvent event) {

        if (panel.ruleTable.getSelectedRow() >= 0
                && panel.ruleTable
                        .cellText(panel.ruleTable.getSelectedRow(),
                                priorityColumn) != null) {
            showRuleDialog(EDIT_ACTION);
        }
    }

    /**
     * Asks for confirmation only when the rule has criteria; a rule with an empty list is deleted
     * without asking. Any dialog result other than RESULT_CANCEL goes on to remove both the rule
     * and its criteria list.
     */
    private void onDeleteRule(ActionEvent event) {

        int selectedRow;
        TunnelGroupMap2 rule = getSelectedRule();
        CertificateMap list = getSelectedRuleList();

        if (rule != null && list != null) {
            if (!list.isEmpty()) {
                if (FrameDialog
                        .showLevelMessageWithButtons(
                                panel,
                                "Confirm Rule Delete",
                                "Are you sure you want to delete the rule with priority "
                                        + rule.getGroupIndex()
                                        + " and all of its matching criteria?",
                                1, "Yes", "No", null, null,
                                null) == FrameDialog.RESULT_CANCEL) {
                    return;
                }
            }
            getRuleStore().removeEntry(rule);
            getRuleSet().removeItem(list);
            selectedRow = panel.ruleTable.getSelectedRow();
            // The old row is deselected before the position arithmetic below picks the row to
            // select next.
            panel.ruleTable.selectRow(selectedRow, false);

            // table now has 1 less value; they all shift up;
            // if delete row was last value, select new last row
            // else select same position one higher
            if (panel.ruleTable.rowCount() > 0) {
                if (selectedRow + 1 > panel.ruleTable.rowCount()) {
                    panel.ruleTable.selectRow(selectedRow - 1);
                } else {
                    panel.ruleTable.selectRow(selectedRow);
                }
            }
            // Rebuilds the criteria table for whichever rule is selected now.
            refreshCriteria();
            // Enables the primary button inherited from ChangeApplier, since the configuration now
            // has pending changes.
            getPrimaryButton().setEnabled(true);
        }
    }
    
    private void onAddCriterion(ActionEvent event) {
        
        showCriterionDialog(ADD_ACTION);
    }

    private void onEditCriterion(ActionEvent event) {

        if (panel.fieldTable.getSelectedRow() >= 0
                && panel.fieldTable.cellText(panel.fieldTable.getSelectedRow(),
                        criterionTypeColumn) != null) {
            showCriterionDialog(EDIT_ACTION);
        }
    }

    /**
     * Removes the criterion from the selected rule's list, then picks the next row the same way
     * onDeleteRule does.
     */
    private void onDeleteCriterion(ActionEvent event) {

        CertificateMap2 criterion = getSelectedCriterion();
        int selectedRow;

        if (criterion != null) {
            getSelectedRuleList().removeRule(criterion);
            selectedRow = panel.fieldTable.getSelectedRow();
            panel.fieldTable.selectRow(selectedRow, false);

            // table now has 1 less value; they all shift up;
            // if delete field was last value, select new last row
            // else select same position one higher
            if (panel.fieldTable.rowCount() > 0) {
                if (selectedRow + 1 > panel.fieldTable.rowCount()) {
                    panel.fieldTable.selectRow(selectedRow - 1);
                } else {
                    panel.fieldTable.selectRow(selectedRow);
                }
            }
            getPrimaryButton().setEnabled(true);
        }
        updateButtons();
    }

    /**
     * Sets the buttons in tiers. With no rules, only add-rule is enabled. Otherwise, edit and
     * delete for rules need a selected rule row. The criterion buttons all need a selected rule,
     * and their edit and delete also need a selected criterion row.
     */
    public void updateButtons() {

        if (panel.ruleTable.rowCount() == 0) {

            // The list is empty, show only 'add' button
            panel.addRuleButton.setEnabled(true);
            panel.editRuleButton.setEnabled(false);
            panel.deleteRuleButton.setEnabled(false);
            panel.addFieldButton.setEnabled(false);
            panel.editFieldButton.setEnabled(false);
            panel.deleteFieldButton.setEnabled(false);
            return;
        }

        panel.addRuleButton.setEnabled(true);

        if (panel.ruleTable.getSelectedRow() != -1) {
            panel.deleteRuleButton.setEnabled(true);
            panel.editRuleButton.setEnabled(true);
        } else {
            panel.deleteRuleButton.setEnabled(false);
            panel.editRuleButton.setEnabled(false);
        }

        if (panel.ruleTable.getSelectedRow() >= 0) {

            if (panel.fieldTable.rowCount() == 0) {

                // The list is empty, show only 'add' button
                panel.addFieldButton.setEnabled(true);
                panel.editFieldButton.setEnabled(false);
                panel.deleteFieldButton.setEnabled(false);
                return;
            }

            panel.addFieldButton.setEnabled(true);

            if (panel.fieldTable.getSelectedRow() != -1) {
                panel.deleteFieldButton.setEnabled(true);
                panel.editFieldButton.setEnabled(true);
            } else {
                panel.deleteFieldButton.setEnabled(false);
                panel.editFieldButton.setEnabled(false);
            }
        } else {
            panel.addFieldButton.setEnabled(false);
            panel.editFieldButton.setEnabled(false);
            panel.deleteFieldButton.setEnabled(false);
        }
    }

    /**
     * In edit mode the rule comes from column 0 of the selected row, and the handler also captures
     * that rule's criteria list. In add mode the handler starts blank.
     */
    private void showRuleDialog(int mode) {

        String title;
        String helpTopic;
        TunnelGroupMap2 rule;
        CertificateRulePanel rulePanel = new CertificateRulePanel();
        RuleDialogHandler handler;

        // open Rule dialog with existing rule if 'edit', otherwise blank
        // dialog
        if (mode == EDIT_ACTION) {
            title = "Edit Certificate Matching Rule";
            helpTopic = "todo: VPN/Certificate/grp_matching.htm#Edit";
            int row = panel.ruleTable.getSelectedRow();
            rule = (TunnelGroupMap2) panel.ruleTable.cellValue(row, 0);
            handler = new RuleDialogHandler(rulePanel, rule);
        } else {
            title = "Add Certificate Matching Rule";
            handler = new RuleDialogHandler(rulePanel, null);
        }
        // The handler builds its rule during validation. saveRule runs only when the dialog
        // returns RESULT_OK and isChanged reports a difference from the original.
        if (FrameDialog.showDefaultDialogNoParentNoHelp(title, rulePanel, handler) == FrameDialog.RESULT_OK 
            && handler.isChanged()) {
            saveRule(mode, handler);
            getPrimaryButton().setEnabled(true);
        }
    }
    
    /**
     * The selected rule is passed in either mode so the handler can take its priority.
     * updateButtons enables add-criterion only while a rule is selected.
     */
    private void showCriterionDialog(int mode) {
        
        String title;
        CriterionDialogHandler handler;
        CertificateMatchRulePanel criterionPanel = new CertificateMatchRulePanel();

        // open criterion dialog with existing criterion if 'edit', otherwise blank dialog
        if (mode == EDIT_ACTION) {
            title = "Edit Certificate Matching Rule Criterion";
            handler = new CriterionDialogHandler(criterionPanel, getSelectedCriterion(), getSelectedRule());
        } else {
            title = "Add Certificate Matching Rule Criterion";
            handler = new CriterionDialogHandler(criterionPanel, null, getSelectedRule());
        }
        
        if (FrameDialog.showDefaultDialogNoParentNoHelp(title, criterionPanel, handler) == FrameDialog.RESULT_OK
            && handler.isChanged()) {
            saveCriterion(mode, handler);
            getPrimaryButton().setEnabled(true);
        }
    }

    /**
     * getRuleList is called before anything is removed. When a priority edit yields a renumbered
     * copy, the old list is removed and the copy is added. When the priority is unchanged, list is
     * null and the old list stays attached by the same index. For example, editing priority 10 to
     * 20 swaps list 10 for a clone numbered 20, while changing only the group keeps list 10.
     */
    public void saveRule(int mode, RuleDialogHandler handler) {
    
        TunnelGroupMap2 rule = handler.getRule();
        CertificateMap list = handler.getRuleList();
        
        if (mode == EDIT_ACTION) {
            getRuleStore().removeEntry(getSelectedRule());
            if (list != null) {
                getRuleSet().removeItem(getSelectedRuleList());
            }
        }
        getRuleStore().getEntry(rule);
        if (list != null) {
           getRuleSet().getItemByKey(list);
        }
        selectedRule = rule;
        refreshRules();
    }
    
    /**
     * In edit mode the old criterion is removed from the selected rule's list before the new one
     * is inserted. The new one is then kept in selectedCriterion so the refresh selects it.
     */
    public void saveCriterion(int mode, CriterionDialogHandler handler) {
        
        CertificateMap2 criterion = handler.getCriterion();

        // if 'edit', delete old info
        if (mode == EDIT_ACTION) {
            getSelectedRuleList().removeRule(getSelectedCriterion());
        }
        getSelectedRuleList().insertRule(criterion);
        selectedCriterion = criterion;
        refreshCriteria();
    }

    /**
     * Only selection changes in the rule table reload the criteria. Events from fieldTable reach
     * this method but are ignored.
     */
    public void itemStateChanged(ItemEvent event) {

        if (event.getSource() == panel.ruleTable) {
            
            refreshCriteria();
        }
    }

    /**
     * Drives the rule dialog. It fills the dialog, builds a new TunnelGroupMap2 when the input
     * passes validation, and tells saveRule which criteria list, if any, must replace the old one.
     */
    public class RuleDialogHandler implements Labelled {

        private CertificateRulePanel dialog;
        private TunnelGroupMap2 originalRule;
        private TunnelGroupMap2 rule;
        private CertificateMap originalRuleList;
        private CertificateMap ruleList;
        
        /**
         * For an edit, the original list is looked up by the original priority now, before the
         * user can change that number in the dialog.
         */
        public RuleDialogHandler(CertificateRulePanel dialog, TunnelGroupMap2 originalRule) {
            
            this.dialog = dialog;
            this.originalRule = originalRule;
            if (originalRule != null) {
                originalRuleList = CertificateMatchingRulesPanel.this.getRuleList(originalRule.getGroupIndex());
            }
            populateFields();
        }

        public TunnelGroupMap2 getRule() {
            return rule;
        }
        
        /**
         * There are three cases. An add gets a new empty list numbered with the new priority. An
         * edit that changes the priority gets a clone of the original list renumbered; for
         * example, 5 becomes 7. An edit that keeps the priority returns ruleList unset. The rule
         * must already have been built by pdmValidate.
         */
        public CertificateMap getRuleList() {
            if (originalRule == null) {
                ruleList = new CertificateMap(rule.getGroupIndex());
            } else if (rule.getGroupIndex() != originalRule.getGroupIndex()) {
                ruleList = (CertificateMap)originalRuleList.clone();
                ruleList.setSequence(rule.getGroupIndex());
            }
            return ruleList;
        }

        /**
         * An add always counts as a change, and an edit counts as one only when the new rule
         * differs from the original by equals.
         */
        public boolean isChanged() {
            return originalRule == null || !originalRule.equals(rule);
        }

        /**
         * The priority must pass validateTextInput with bounds 1 and 0xffff (65535). A rule
         * already in the store is rejected, unless this is an edit and its object key equals the
         * original's. On rejection rule is reset to null, so getRule never returns an object that
         * failed the check.
         */
        public boolean pdmValidate() {
        
            if (!FeatureFlags.validateTextInput(dialog, dialog.priorityField, 1, 0xffff)) {
                return false;
            }
            // The trim is needed because Integer.parseInt rejects surrounding whitespace.
            int priority = Integer.parseInt(dialog.priorityField.getText().trim());
            rule = new TunnelGroupMap2(priority, unmappedOptions.getChoiceValue(dialog.groupField));
            if (getRuleStore().hasEntry(rule)
                && (originalRule == null || originalRule != null && !originalRule.getObjectKey().equals(rule.getObjectKey())) ) {
                FeatureFlags.showErrorAndFocus(dialog, dialog.priorityField,
                    "A rule with priority " + rule.getGroupIndex() + " already exists.");
                rule = null;
                return false;
            }
            
            return true;
        }

        public boolean pdmCancel() {
            return true;
        }

        public String pdmGetHelpURL() {
            return "ae_certificate_matching_rules";
        } 
        
        /**
         * The group choice lists the not-mapped entry first and then the device's sorted object
         * keys. An add suggests the rule set's first free index as the priority, and an edit shows
         * the original priority and group.
         */
        private void populateFields() {

            unmappedOptions.populateChoice(dialog.groupField);
            Iterator iterator = AppContext.getDevice().getSortedObjectKeys();
            while (iterator.hasNext()) {
                dialog.groupField.add((String)iterator.next());
            }
            if (originalRule == null) {
                dialog.priorityField.setText("" + getRuleSet().findFreeIndex());
            } else {
                dialog.priorityField.setText("" + originalRule.getGroupIndex());
                unmappedOptions.selectChoice(dialog.groupField, originalRule.getGroupName());
            }
        }
    }
    
    /**
     * Drives the criterion dialog. It fills the three choices from the shared tables and builds a
     * new CertificateMap2 when validation passes.
     */
    public class CriterionDialogHandler implements Labelled {
        
        private CertificateMatchRulePanel dialog;
        private CertificateMap2 originalCriterion;
        private CertificateMap2 criterion;
        private int priority;
        
        /**
         * group must not be null, because its index is read at once. That index becomes the
         * priority of every criterion this handler builds.
         */
        public CriterionDialogHandler(CertificateMatchRulePanel dialog, CertificateMap2 originalCriterion, TunnelGroupMap2 group) {

            this.dialog = dialog;
            CertificateMatchingRulesPanel.nameTypeOptions.populateChoice(this.dialog.fieldChoice);
            CertificateMatchingRulesPanel.fieldOptions.populateChoice(this.dialog.component);
            CertificateMatchingRulesPanel.operatorOptions.populateChoice(this.dialog.operatorChoice);
            this.originalCriterion = originalCriterion;
            priority = group.getGroupIndex();
            this.dialog.setPriorityAndGroup(group.getGroupIndex(), unmappedOptions.translateToKey(group.getGroupName()));
            populateFields();
        }
        
        public CertificateMap2 getCriterion() {
            return criterion;
        }

        public boolean isChanged() {
            return originalCriterion == null || !originalCriterion.equals(criterion);
        }

        /**
         * The value must be 1 to 255 characters long. A criterion already in the selected rule's
         * list is rejected unless it equals the original; an unchanged edit therefore passes
         * validation, but isChanged is then false and nothing is saved.
         */
        public boolean pdmValidate() {
            
            if (dialog.valueField.getText().length() <= 0) {
                FeatureFlags.showErrorAndFocus(dialog, dialog.valueField,
                    "Please enter a value for this matching criterion.");
                return false;
            }
            if (dialog.valueField.getText().length() > 255) {
                FeatureFlags.showErrorAndFocus(dialog, dialog.valueField,
                    "Value cannot contain more than 255 characters.");
                return false;
            }
            criterion = new CertificateMap2(priority, nameTypeOptions.getChoiceValue(dialog.fieldChoice),
                fieldOptions.getChoiceValue(dialog.component), operatorOptions.getChoiceValue(dialog.operatorChoice),
                dialog.valueField.getText());
            if (getSelectedRuleList().hasRule(criterion) 
                && (originalCriterion == null || (originalCriterion != null && !originalCriterion.equals(criterion)))) {
                FeatureFlags.showErrorAndFocus(dialog, dialog.valueField,
                    "An identical matching criterion for this rule already exists.");
                criterion = null;
                return false;
            }
            
            return true;
        }

        public boolean pdmCancel() {
            return true;
        }

        public String pdmGetHelpURL() {
            return "ae_certificate_matching_rule_criterion";
        }
        
        /**
         * For an add, the choices keep their first entries and the value field stays blank.
         */
        private void populateFields() {

            if (originalCriterion != null) {
                nameTypeOptions.selectChoice(dialog.fieldChoice, originalCriterion.getFieldName());
                fieldOptions.selectChoice(dialog.component, originalCriterion.getAttribute());
                operatorOptions.selectChoice(dialog.operatorChoice, originalCriterion.getOperator());
                dialog.valueField.setText(originalCriterion.getValue());
            }
        }
    }
}
