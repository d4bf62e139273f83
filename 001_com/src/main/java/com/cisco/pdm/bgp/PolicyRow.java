/*
 * Drives one add or edit dialog for a policy list through the EditableItem calls. initialize
 * copies a stored entry, or a blank one, into the fields, and isActive checks the name, uniqueness
 * and numeric clauses. reset builds the edited list and stores it in the device's list;
 * getEditedValue and isModified3 then report it. Mode 2 is treated as edit, which locks the name
 * and skips the duplicate check, and any other mode as add.
 */
package com.cisco.pdm.bgp;

import com.cisco.core.model.Validator2;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.bgp.PolicyList;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.Component;
import java.util.StringTokenizer;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Add/Edit dialog of one BGP policy list (PolicyListPanel): name, permit or deny, and the match
 * clauses the policy-list command takes. An empty field leaves its clause out. The list is put into
 * the device's policy lists (the Firewall the table is bound to) when the dialog is accepted.
 */
final class PolicyRow implements EditableItem {
    private final ManagerApplet context;
    private final JPanel form = new JPanel();
    private final JTextField nameField = new JTextField(20);
    private final JRadioButton permitRadio = new JRadioButton("Permit");
    private final JRadioButton denyRadio = new JRadioButton("Deny");
    private final JTextField interfaceField = new JTextField(20);
    private final JTextField ipAddressField = new JTextField(20);
    private final JCheckBox ipAddressPrefixCheck = new JCheckBox("Prefix list");
    private final JTextField nextHopField = new JTextField(20);
    private final JCheckBox nextHopPrefixCheck = new JCheckBox("Prefix list");
    private final JTextField routeSourceField = new JTextField(20);
    private final JCheckBox routeSourcePrefixCheck = new JCheckBox("Prefix list");
    private final JTextField asPathField = new JTextField(20);
    private final JTextField communityField = new JTextField(20);
    private final JTextField metricField = new JTextField(20);
    private final JTextField tagField = new JTextField(20);

    private Firewall device;
    /**
     * original is the entry being edited, null when adding; edited is set only in reset, so
     * getEditedValue returns null before reset runs.
     */
    private PolicyList original;
    private PolicyList edited;
    /**
     * 2 means edit; getTitle, initialize and isActive all test for it.
     */
    private int mode;

    PolicyRow(ManagerApplet context) {
        this.context = context;
        ButtonGroup actionGroup = new ButtonGroup();
        actionGroup.add(permitRadio);
        actionGroup.add(denyRadio);

        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, default:grow, rgap, pref", form);
        builder.appendLabelledLine("Name:", nameField);
        builder.appendLine(permitRadio, denyRadio);
        builder.appendSeparator("Match Clauses");
        builder.appendLabelledLine("Interfaces:", interfaceField);
        builder.appendLine(ipAddressPrefixCheck);
        builder.appendLabelledLine("IP Address:", ipAddressField);
        builder.appendLine(nextHopPrefixCheck);
        builder.appendLabelledLine("Next Hop:", nextHopField);
        builder.appendLine(routeSourcePrefixCheck);
        builder.appendLabelledLine("Route Source:", routeSourceField);
        builder.appendLabelledLine("AS Path Filters:", asPathField);
        builder.appendLabelledLine("Community Rules:", communityField);
        builder.appendLabelledLine("Metrics:", metricField);
        builder.appendLabelledLine("Tag Values:", tagField);
    }

    @Override
    public String getTitle() {
        // Mode 2 gives "Edit Policy List", any other mode "Add Policy List".
        return (mode == 2 ? "Edit" : "Add") + " Policy List";
    }

    @Override
    public Component getComponent2() {
        return form;
    }

    @Override
    public Object getEditedValue() {
        return edited;
    }

    @Override
    public boolean isModified3() {
        // Compares the list built by reset with the entry the dialog opened with.
        return !Validator2.areEqual(edited, original);
    }

    @Override
    public boolean isCancelAllowed() {
        return true;
    }

    @Override
    public String getCaption() {
        return "ae_bgp_policy_list";
    }

    @Override
    public void initialize(int mode, Object entry, Object parent) {
        this.mode = mode;
        // parent is cast to Firewall, the device whose list isActive checks for duplicate names
        // and reset writes into.
        this.device = (Firewall) parent;
        this.original = (PolicyList) entry;
        // With no entry, a new PolicyList supplies the field values, so an add dialog opens with
        // its defaults.
        PolicyList shown = (original != null) ? original : new PolicyList();
        nameField.setText(shown.getName());
        nameField.setEnabled(mode != 2);
        // Any action other than DENY shows as Permit, so exactly one radio is selected.
        permitRadio.setSelected(shown.getAction() != PolicyList.DENY);
        denyRadio.setSelected(shown.getAction() == PolicyList.DENY);
        interfaceField.setText(shown.getInterfaceName());
        ipAddressField.setText(shown.getIpAddress());
        // Each prefix-list check box is on only when its clause mode is MODE_LIST; reset maps it
        // back to MODE_LIST or MODE_INLINE.
        ipAddressPrefixCheck.setSelected(shown.getIpAddressMode() == PolicyList.MODE_LIST);
        nextHopField.setText(shown.getNextHop());
        nextHopPrefixCheck.setSelected(shown.getNextHopMode() == PolicyList.MODE_LIST);
        routeSourceField.setText(shown.getRouteSource());
        routeSourcePrefixCheck.setSelected(shown.getRouteSourceMode() == PolicyList.MODE_LIST);
        asPathField.setText(shown.getAsPath());
        communityField.setText(shown.getCommunity());
        metricField.setText(shown.getMetric());
        tagField.setText(shown.getTag());
    }

    @Override
    public boolean isActive() {
        // Checks run in order and stop at the first failure, which shows the message and focuses
        // the field at fault.
        String name = nameField.getText().trim();
        if (name.length() == 0) {
            MessageDialogs.showErrorAndFocus(this, nameField, "Name cannot be empty.");
            return false;
        }
        // Duplicate names are checked only when adding; in edit mode the name field is disabled,
        // so the list keeps its own name.
        if (mode != 2 && device.getAsPathLists().hasAsPathList(name)) {
            MessageDialogs.showErrorAndFocus(this, nameField, "Policy list " + name + " already exists.");
            return false;
        }
        // Metric and tag fields may hold several values: "10, 20" passes if both are in range, "10
        // x" fails on x, and empty text passes.
        if (!validNumbers(metricField.getText(), PolicyList.MIN_LONG, PolicyList.MAX_LONG)) {
            MessageDialogs.showErrorAndFocus(this, metricField, "Metric values must be between "
                    + PolicyList.MIN_LONG + " and " + PolicyList.MAX_LONG + ".");
            return false;
        }
        if (!validNumbers(tagField.getText(), PolicyList.MIN_TAG, PolicyList.MAX_TAG)) {
            MessageDialogs.showErrorAndFocus(this, tagField, "Tag values must be between "
                    + PolicyList.MIN_TAG + " and " + PolicyList.MAX_TAG + ".");
            return false;
        }
        return true;
    }

    /** Each space- or comma-separated value is a number within the range; empty text passes. */
    private static boolean validNumbers(String text, long min, long max) {
        // Splits on spaces and commas, and the tokenizer returns no empty tokens, so "5,,7" yields
        // just 5 and 7.
        StringTokenizer st = new StringTokenizer(text, " ,");
        while (st.hasMoreTokens()) {
            try {
                // A token that is not a whole number, or overflows long, throws
                // NumberFormatException and fails the check.
                long value = Long.parseLong(st.nextToken());
                if (value < min || value > max) {
                    return false;
                }
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void reset() {
        // Starts from a clone of the original, so its values not shown in this dialog are kept.
        edited = (original != null) ? (PolicyList) original.clone() : new PolicyList();
        edited.setName(nameField.getText().trim());
        edited.setAction(denyRadio.isSelected() ? PolicyList.DENY : PolicyList.PERMIT);
        edited.setInterfaceName(interfaceField.getText().trim());
        edited.setIpAddressMode(ipAddressPrefixCheck.isSelected() ? PolicyList.MODE_LIST : PolicyList.MODE_INLINE);
        edited.setIpAddress(ipAddressField.getText().trim());
        edited.setNextHopMode(nextHopPrefixCheck.isSelected() ? PolicyList.MODE_LIST : PolicyList.MODE_INLINE);
        edited.setNextHop(nextHopField.getText().trim());
        edited.setRouteSourceMode(routeSourcePrefixCheck.isSelected() ? PolicyList.MODE_LIST : PolicyList.MODE_INLINE);
        edited.setRouteSource(routeSourceField.getText().trim());
        edited.setAsPath(asPathField.getText().trim());
        String community = communityField.getText().trim();
        // As the match community parser does: "exact-match" in the text marks the list inverted.
        edited.setInverted(community.indexOf("exact-match") >= 0);
        edited.setCommunity(community);
        edited.setMetric(metricField.getText().trim());
        edited.setTag(tagField.getText().trim());

        // When adding, the new list is added to the device. When editing, the old entry is removed
        // and the new one added only if something changed, so an unchanged edit leaves the
        // device's list as it was.
        if (original == null) {
            device.getAsPathLists().addAsPathList(edited);
        } else if (!edited.equals(original)) {
            device.getAsPathLists().removeAsPathList(original);
            device.getAsPathLists().addAsPathList(edited);
        }
    }
}
