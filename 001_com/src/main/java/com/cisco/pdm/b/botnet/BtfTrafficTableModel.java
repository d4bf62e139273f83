/*
 * Table model for the traffic classification table: each row is a ClassifyRule of the current
 * device, shown as its interface name, an enabled checkbox and its ACL text. loadRows fills the
 * rows from the device's classify rules. Edits go through setValueAt, which writes straight into
 * the rule objects and enables the shared apply button. Turning classification off is refused when
 * drop rules would be left uncovered, and the ACL cell is editable and styled as active only while
 * its rule is enabled.
 */
package com.cisco.pdm.b.botnet;

import com.cisco.pdm.ui.db.SelectionHandler;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.docking.TableEditorRegistry;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.dynamicfilter.BlacklistRule;
import com.cisco.pdm.pdmdata.dynamicfilter.ClassifyRule;
import com.cisco.pdm.pdmdata.dynamicfilter.ClassifyRuleContainer;
import com.cisco.pdm.pdmdata.dynamicfilter.DropRuleContainer;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.EditorContext;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.JButton;

class BtfTrafficTableModel extends VectorTableModel {

    /**
     * Column indexes follow the order of the names given in the constructor.
     */
    static final int INTERFACE_COLUMN = 0;
    static final int TRAFFIC_COLUMN = 1;
    static final int ACL_COLUMN = 2;

    /**
     * One editor context is returned for every ACL cell, so all of them share the same editor.
     */
    private EditorContext aclEditorContext = new EditorContext(
        "BTFEngineConfTableModel");

    /**
     * Enabled by every accepted setValueAt; this model never disables it.
     */
    private JButton applyButton;

    protected SelectionHandler table;

    BtfTrafficTableModel( JButton applyButton ) {
        // Set the column names
        this.setColumnNames("Interface", "Traffic Classified", "ACL Used");
        this.applyButton = applyButton;
    }

    /*
     * Loads the classify rules, the global rule first and then the
     * per-interface rules.
     */
    public void loadRows() {
        Firewall current = MainFrameController.getCurrentDevice();
        ClassifyRuleContainer rules = current
            .getExtraSettings().getClassifyRules();
        Vector<ClassifyRule> entries = new Vector<>();
        // The enumeration is walked twice, once for each group. The Global name must match
        // exactly, and several Global rules would all come first, in enumeration order.
        Enumeration<ClassifyRule> oldEntries = rules.getValueEnumeration();
        while (oldEntries.hasMoreElements()) {
            ClassifyRule rule = oldEntries.nextElement();
            if (rule.getInterfaceName().equals("Global (All Interfaces)"))
                entries.addElement(rule);
        }

        oldEntries = rules.getValueEnumeration();
        while (oldEntries.hasMoreElements()) {
            ClassifyRule rule = oldEntries.nextElement();
            if (!rule.getInterfaceName().equals("Global (All Interfaces)"))
                entries.addElement(rule);
        }
        this.setRows(entries);
    }

    /*
     * The ACL column is styled as disabled when traffic classification is
     * off for the rule.
     */
    @Override
    public CellStyle getCellStyleAt(int row, int column) {
        // Rows are assumed to be ClassifyRule objects as loaded by loadRows; any other row type
        // fails this cast.
        ClassifyRule rule = (ClassifyRule) this.getRowAt(row);
        switch (column) {
        case ACL_COLUMN:
            return rule.isEnabled() ? TableEditorRegistry.defaultCellStyle
                : TableEditorRegistry.disabledCellStyle;
        default:
            return TableEditorRegistry.defaultCellStyle;
        }
    }

    @Override
    public boolean isCellStyleOn() {
        return true;
    }

    @Override
    public Object getValueAt(int row, int column) {
        ClassifyRule rule = (ClassifyRule) this.getRowAt(row);
        switch (column) {
        case INTERFACE_COLUMN:
            return rule.getInterfaceName();
        case TRAFFIC_COLUMN:
            // A Boolean is returned so the traffic column fits the checkbox editor given in
            // getEditorContextAt.
            return rule.isEnabled() ? new Boolean(true) : new Boolean(false);
        case ACL_COLUMN:
            return rule.getClassifyList();
        default:
            return "";
        }
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // the ACL can only be edited while traffic classification is enabled
        if (column == ACL_COLUMN && !(((Boolean) getValueAt(row, TRAFFIC_COLUMN)).booleanValue()))
            return false;
        // The interface column is never editable, and the traffic column always is.
        return !(column == INTERFACE_COLUMN);
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        ClassifyRule rule = (ClassifyRule) this.getRowAt(row);
        // These defaults stay when the value is null or of another type: an empty ACL, or a
        // disabled rule.
        String aclValue = "";
        boolean enabled = false;

        // handle cell data
        if (value != null && value instanceof String)
            aclValue = (String) value;
        else if (value != null && value instanceof Boolean) {
            enabled = ((Boolean) value).booleanValue();
            // do checking for valid traffic configs when
            // traffic classification checkbox is disabled
            if (!enabled) {
                Firewall device = MainFrameController.getCurrentDevice();

                // The drop-rule check runs only on devices that report feature 146; on other
                // devices classification can always be turned off.
                if (device.supportsFeature(146)) {

                    boolean isValid = true;
                    ClassifyRuleContainer classifyRules = device
                        .getExtraSettings().getClassifyRules();
                    DropRuleContainer dropRules = device.getExtraSettings()
                        .getDropRules();
                    // The first set holds interfaces with an enabled classify rule, and the second
                    // holds interfaces with any drop rule, enabled or not. The rule being edited
                    // still counts as enabled here, because it is only changed further down.
                    HashSet<String> enabledClassifyInterfaces = new HashSet<String>();
                    HashSet<String> enabledDropInterfaces = new HashSet<String>();

                    for (Enumeration<ClassifyRule> rulesEnum = classifyRules.getValueEnumeration(); rulesEnum
                        .hasMoreElements();) {
                        ClassifyRule classifyRule = rulesEnum.nextElement();
                        if (classifyRule.isEnabled())
                            enabledClassifyInterfaces.add(classifyRule.getInterfaceName());
                    }

                    for (Enumeration<BlacklistRule> rulesEnum = dropRules.getValueEnumeration(); rulesEnum
                        .hasMoreElements();)
                        enabledDropInterfaces.add(rulesEnum.nextElement().getInterfaceName());

                    // Global may be disabled only if no drop rule is on Global and each drop-rule
                    // interface has its own enabled classify rule. Any other interface may be
                    // disabled if Global is enabled or that interface has no drop rule. For
                    // example, with a drop rule on outside and classify rules enabled on Global
                    // and outside, either one may be turned off.
                    if ("Global (All Interfaces)".equals(rule.getInterfaceName()))
                        isValid = !enabledDropInterfaces.contains("Global (All Interfaces)")
                            && enabledClassifyInterfaces
                                .containsAll(enabledDropInterfaces);
                    else
                        isValid = enabledClassifyInterfaces
                            .contains("Global (All Interfaces)")
                            || !enabledDropInterfaces.contains(rule
                                .getInterfaceName());

                    if (!isValid) {
                        String message1 = "Cannot disable traffic classification when blacklisted traffic actions "
                            + "are applied.";

                        StandardDialog2.showMessage("Error", message1,
                            2);
                        // Returning here leaves both the rule and the apply button unchanged.
                        return;
                    }
                }
            }
        }

        // set ACL to "--DISABLED--" if traffic is disabled
        // set ACL to "--ALL TRAFFIC--" if traffic is enabled
        switch (column) {
        case TRAFFIC_COLUMN:
            rule.setEnabled(enabled);
            // The ACL text is replaced by a placeholder whenever the checkbox changes, so a custom
            // ACL is lost on toggling.
            if (enabled)
                rule.setClassifyList("--ALL TRAFFIC--");
            else
                rule.setClassifyList("--DISABLED--");
            // The ACL cell is refreshed because both its text and its enabled style follow the
            // traffic value.
            fireTableCellUpdated(row, ACL_COLUMN);
            break;

        case ACL_COLUMN:
            // The ACL text is stored as typed, with no checking here.
            rule.setClassifyList(aclValue);
            break;
        }

        applyButton.setEnabled(true);
    }

    @Override
    public EditorContext getEditorContextAt(int row, int column) {
        switch (column) {
        case TRAFFIC_COLUMN:
            return BooleanCheckBoxCellEditor.CONTEXT;
        case ACL_COLUMN:
            return aclEditorContext;
        }
        // Columns without an editor, such as the interface column, get null.
        return null;
    }
}
