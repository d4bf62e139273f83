/*
 * Edits one blacklisted-traffic drop rule through a form. initialize fills the interface,
 * threat-level and access-list combos from the current device and, in edit mode, selects the
 * values of the given BlacklistRule. reset rebuilds editedAction from whatever the form shows, and
 * isActive calls reset before checking that rule against the device's drop rules. Threat levels
 * pass between form and rule through the parallel THREAT_LABELS and THREAT_VALUES arrays. The
 * combos list those levels in different orders, so each read turns a combo index back into an
 * array index. The radio buttons decide whether a single level, a low/high range or neither is
 * written.
 */
package com.cisco.pdm.b.botnet;

import com.cisco.ui.widgets.EnterKeyButton;
import com.cisco.pdm.pdmdata.accesslist.AclEntryList;
import com.cisco.pdm.pdmdata.dynamicfilter.BlacklistRule;
import com.cisco.pdm.pdmdata.dynamicfilter.ClassifyRule;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.nat.AclManagerDialog;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.JComboBox;

/**
 * Blacklist action editor.
 */
public class BlacklistActionEditor implements EditableItem, ActionListener {
    /**
     * Default button of the hosting dialog; actionPerformed enables it after the access-list
     * manager closes.
     */
    private EnterKeyButton enterKeyButton = null;
    private BtfDropPanel form = new BtfDropPanel();
    /**
     * Rule passed to initialize, and null in add mode; editedAction is built fresh by each reset
     * and stays null until the first one.
     */
    private BlacklistRule originalAction = null;
    private BlacklistRule editedAction = null;
    /**
     * True only when initialize got mode 2 and a non-null rule; it decides the title, the combo
     * preselection and the early accept in isActive.
     */
    private boolean editing = false;

    /**
     * Labels and device keywords pair up by index, so the two arrays must keep the same length and
     * order. Index 0 (None) is never offered in the threat combos.
     */
    public static final String[] THREAT_LABELS = {"None", "Very Low", "Low", "Moderate",
                                                  "High", "Very High"};
    public static final String[] THREAT_VALUES = {"none", "very-low", "low", "moderate",
                                                  "high", "very-high"};

    /**
     * Linear search for a keyword's array position; a keyword that is absent or null gives -1.
     */
    public static int indexOfThreatValue(String value) {
        int index = -1;
        for (int i = 0; i < THREAT_VALUES.length; i++) {
            if (THREAT_VALUES[i].equals(value)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Returns the label at the keyword's position, or an empty string when nothing matches.
     */
    public static String threatLabelForValue(String value) {
        String label = "";
        for (int i = 0; i < THREAT_VALUES.length; i++) {
            if (THREAT_VALUES[i].equals(value)) {
                label = THREAT_LABELS[i];
                break;
            }
        }
        return label;
    }

    /**
     * Reverse of threatLabelForValue; an unknown label yields an empty string.
     */
    public static String threatValueForLabel(String label) {
        String value = "";
        for (int i = 0; i < THREAT_LABELS.length; i++) {
            if (THREAT_LABELS[i].equals(label)) {
                value = THREAT_VALUES[i];
                break;
            }
        }
        return value;
    }

    public BlacklistActionEditor(EnterKeyButton defaultButton) {
        enterKeyButton = defaultButton;
        // Only the manage button is wired here; the three radio buttons get this listener in
        // initialize.
        form.manageButton.addActionListener(this);
    }

    @Override
    public Object getEditedValue() {
        return editedAction;
    }

    @Override
    public String getTitle() {
        return editing? "Edit Blacklisted Traffic Action" : "Add Blacklisted Traffic Action";
    }

    @Override
    public Component getComponent2() {
        return form;
    }

    /**
     * Uses BlacklistRule.equals, so reset must have built editedAction before this is asked.
     */
    @Override
    public boolean isModified3() {
        return !editedAction.equals(originalAction);
    }

    @Override
    public void reset() {
        // A new rule each time, so values from an earlier reset never carry over; with the default
        // radio no threat level is set at all.
        editedAction = new BlacklistRule();
        editedAction.setInterfaceName((String)form.interfaceCombo.getSelectedItem());
        if (form.valueRadio.isSelected()) {
            // The single-value combo lists levels from Very High down to Very Low, so its index
            // counts from the end: index 0 gives 6 - 1 - 0 = 5, very-high; index 4 gives 1,
            // very-low.
            int reversedIndex = THREAT_VALUES.length - 1 - form.threatCombo.getSelectedIndex();
            editedAction.setThreatLevel(THREAT_VALUES[reversedIndex]);
        } else if (form.rangeRadio.isSelected()) {
            // The range-start combo is ascending and skips None, so index 0 (Very Low) maps to
            // array index 1; the range-end combo is descending like the single-value one.
            editedAction.setThreatLevelLow(THREAT_VALUES[form.rangeStartCombo.getSelectedIndex() + 1]);
            int reversedIndex = THREAT_VALUES.length - 1 - form.rangeEndCombo.getSelectedIndex();
            editedAction.setThreatLevelHigh(THREAT_VALUES[reversedIndex]);
        }
        // The list name may be the --ALL TRAFFIC-- entry that loadTrafficTypes puts first.
        editedAction.setClassifyList((String)form.aclCombo.getSelectedItem());
    }

    @Override
    public void initialize(int mode, Object object, Object dataModel) {
        originalAction = (BlacklistRule)object;
        // Any other mode, or a null rule, is handled as adding a new action.
        if (mode == 2 && (originalAction != null)) {
            editing = true;
        } else {
            editing = false;
        }

        // The access-list combo is not cleared here because loadTrafficTypes clears and refills
        // it.
        form.interfaceCombo.removeAllItems();
        form.threatCombo.removeAllItems();
        form.rangeStartCombo.removeAllItems();
        form.rangeEndCombo.removeAllItems();
        KeyedCollection connections = MainFrameController.currentDevice().getExtraSettings().getClassifyRules();

        // The first pass puts the global entry at the top, and only when its classify rule is
        // enabled; that also makes every other interface selectable in the second pass.
        boolean globalEnabled = false;
        //add global first (if it is enabled)
        for (Enumeration itr = connections.getValueEnumeration(); itr.hasMoreElements();) {
            ClassifyRule rule = (ClassifyRule)itr.nextElement();
            if ("Global (All Interfaces)".equals(rule.getInterfaceName()) && rule.isEnabled()) {
                globalEnabled = true;
                form.interfaceCombo.addItem(rule.getInterfaceName());
                if (editing) {
                    if (rule.getInterfaceName().equals(originalAction.getInterfaceName())) {
                        form.interfaceCombo.setSelectedItem(rule.getInterfaceName());
                    }
                }
                break;
            }
        }
        // Adds every non-global interface when global classification is on, otherwise only those
        // whose own rule is enabled. Example: global enabled and inside disabled still lists
        // inside.
        for (Enumeration itr = connections.getValueEnumeration(); itr.hasMoreElements();) {
            ClassifyRule rule = (ClassifyRule)itr.nextElement();
            if ((globalEnabled || rule.isEnabled()) &&
                !"Global (All Interfaces)".equals(rule.getInterfaceName())) {
                form.interfaceCombo.addItem(rule.getInterfaceName());
                if (editing) {
                    if (rule.getInterfaceName().equals(originalAction.getInterfaceName())) {
                        form.interfaceCombo.setSelectedItem(rule.getInterfaceName());
                    }
                }
            }
        }

        loadTrafficTypes();

        //initiate the threat levels
        form.defaultRadio.setSelected(true);
        // The form starts on the default radio with all level combos disabled; edit mode may
        // switch the radio below.
        form.defaultRadio.addActionListener(this);
        form.valueRadio.addActionListener(this);
        form.rangeRadio.addActionListener(this);
        form.threatCombo.setEnabled(false);
        form.rangeStartCombo.setEnabled(false);
        form.rangeEndCombo.setEnabled(false);

        // A stored single level takes priority over a range; a rule with only one range end keeps
        // the default radio.
        if (editing) {
            // if default radio, keep the default settings
            if (originalAction.getThreatLevel() != null) {
                // single value: enable the value combo
                form.valueRadio.setSelected(true);
                form.threatCombo.setEnabled(true);
            } else if (originalAction.getThreatLevelLow() != null
                && originalAction.getThreatLevelHigh() != null) {
                // threat-level range: enable the range combos
                form.rangeRadio.setSelected(true);
                form.rangeStartCombo.setEnabled(true);
                form.rangeEndCombo.setEnabled(true);
            }
        }

        // c is the position in this array, and the labels start at i = 1, so None is never added.
        JComboBox[] comboBoxes = {form.threatCombo, form.rangeStartCombo, form.rangeEndCombo};
        for (int c = 0; c < comboBoxes.length; c++) {
            for (int i = 1; i < THREAT_LABELS.length; i++) {
                int index = -1;
                String value = "";
                // Only the range-start combo (c == 1) is ascending, with labels 1..5. The others
                // get index 5 - (i - 1), which runs 5..1, the order that reset and isActive undo.
                if (c == 1) {
                    index = i;
                } else {
                    index = (THREAT_LABELS.length - 1) - (i - 1);
                }

                //Initialize the value
                String label = THREAT_LABELS[index];
                comboBoxes[c].addItem(label);
                //Initialize the selected value
                if (editing) {
                    if (c == 0) {
                        value = THREAT_VALUES[index];
                        if (value.equals(originalAction.getThreatLevel())) {
                            comboBoxes[c].setSelectedItem(label);
                        }
                    }
                    if (c == 1) {
                        value = THREAT_VALUES[index];
                        if (value.equals(originalAction.getThreatLevelLow())) {
                            comboBoxes[c].setSelectedItem(label);
                        }
                    }
                    if (c == 2) {
                        value = THREAT_VALUES[index];
                        if (value.equals(originalAction.getThreatLevelHigh())) {
                            comboBoxes[c].setSelectedItem(label);
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean isCancelAllowed() {
        return true;
    }

    @Override
    public String getCaption() {
        return "botnet_blacklist";
    }

    @Override
    public boolean isActive() {
        // Rebuilds editedAction from the form first, so every check below sees the current inputs.
        reset();
        //Return true if editing and the editedAction has not changed
        boolean containsRule = false;
        // An unchanged edit is accepted before the duplicate search, which would otherwise find
        // the rule itself among the drop rules.
        if (editing && editedAction.equals(originalAction)) {
            return true;
        }
        // Rejects a missing or blank interface, for example when no classify rule is enabled and
        // the interface combo is empty.
        if (editedAction.getInterfaceName() == null || editedAction.getInterfaceName().trim().equals("")) {
            StandardDialog2.showMessage(form, "Invalid interfece.", 2);
            return false;
        } else {
            KeyedCollection btfActions = MainFrameController.currentDevice().getExtraSettings().getDropRules();
            // The duplicate test compares with BlacklistRule.equals against every drop rule
            // already on the device.
            for (Enumeration itr = btfActions.getValueEnumeration(); itr.hasMoreElements();) {
                BlacklistRule othrRule = (BlacklistRule)itr.nextElement();
                if (editedAction.equals(othrRule)) {
                    containsRule = true;
                    break;
                }
            }
            if (containsRule) {
                StandardDialog2.showMessage(form, "The specified blacklist traffic action already exists.",
                                            2);
                return false;
            } else {
                // the range end must be above the range start
                if (form.rangeRadio.isSelected()) {
                    // Both indexes become THREAT_VALUES positions. Start index 1 (Low) gives min
                    // 2, and end index 2 (Moderate) gives max 5 - 2 = 3, which is accepted.
                    // Moderate to Moderate gives 3 and 3 and is rejected, because max must be
                    // strictly greater.
                    int min = form.rangeStartCombo.getSelectedIndex() + 1;
                    int reversedIndex = (THREAT_LABELS.length - 1) - form.rangeEndCombo.getSelectedIndex();
                    int max = reversedIndex;
                    if (max <= min) {
                        StandardDialog2.showMessage(form, "Invalid threat-level range.",
                                                    2);
                        return false;
                    }
                }
                return true;
            }
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object object = e.getSource();
        if (object == form.manageButton) {
            // After the access-list manager closes, the list combo is reloaded so added or removed
            // lists appear, and the default button is enabled.
            AclManagerDialog.showDialog(form, MainFrameController.getInstance2().getConfigModel());
            loadTrafficTypes();
            enterKeyButton.setEnabled(true);
        } else if (object == form.defaultRadio) {
            // Each radio enables only the combos that reset reads for it.
            form.threatCombo.setEnabled(false);
            form.rangeStartCombo.setEnabled(false);
            form.rangeEndCombo.setEnabled(false);
        } else if (object == form.valueRadio) {
            form.threatCombo.setEnabled(true);
            form.rangeStartCombo.setEnabled(false);
            form.rangeEndCombo.setEnabled(false);
        } else if (object == form.rangeRadio) {
            form.threatCombo.setEnabled(false);
            form.rangeStartCombo.setEnabled(true);
            form.rangeEndCombo.setEnabled(true);
        }
    }

    private void loadTrafficTypes() {
        //Add the traffic types
        form.aclCombo.removeAllItems();
        // The all-traffic entry is always first and selected, so a new action, or an edit whose
        // list no longer exists, falls back to it.
        form.aclCombo.addItem("--ALL TRAFFIC--");
        form.aclCombo.setSelectedItem("--ALL TRAFFIC--");
        for (AclEntryList listName : MainFrameController.currentDevice().getAccessListManager()) {
            form.aclCombo.addItem(listName.getName());
            if (editing) {
                if (listName.getName().equals(originalAction.getClassifyList())) {
                    form.aclCombo.setSelectedItem(listName.getName());
                }
            }
        }
    }
}
