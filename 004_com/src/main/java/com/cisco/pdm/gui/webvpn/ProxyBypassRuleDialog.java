/*
 * Drives the add/edit form for a proxy bypass rule shown in ProxyBypassRulePanel. setEntry fills
 * the interface list and, for an existing rule, copies its fields into the form and sets edit
 * mode; a null entry means add mode. pdmValidate checks the form, builds editedRule from it and
 * rejects a rule whose key already exists in ruleStore; getAttributes then returns that rule, and
 * pdmCancel discards it. The port and path-mask radios are exclusive conditions, and
 * updateFieldStates keeps only the selected one's field enabled and filled.
 */
package com.cisco.pdm.gui.webvpn;

import com.cisco.dmcommon.util.TranslationTable;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.gui.m.table.EntryEditorControl;
import com.cisco.pdm.gui.m.widget.PairWidget;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.collection.HashCollection;
import com.cisco.pdm.pdmdata.webvpn.ProxyBypass;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

/**
 * Editor used to add or edit a proxy bypass rule.
 */
class ProxyBypassRuleDialog implements EntryEditorControl, ItemListener {

    /**
     * mode starts at 0, so getTitle and getMode report add mode until setEntry runs.
     */
    public static final int MODE_ADD = 0;
    public static final int MODE_EDIT = 1;
    public static final String WILDCARD = "*";
    private int mode;
    private ProxyBypassRulePanel panel = new ProxyBypassRulePanel();
    /**
     * Rule passed to setEntry, or null when adding; editedRule stays null until pdmValidate
     * succeeds and is cleared again on cancel or on a duplicate key.
     */
    ProxyBypass originalRule = null;
    ProxyBypass editedRule = null;
    /**
     * Existing rules keyed by object key, used only for the duplicate check in pdmValidate.
     */
    private HashCollection ruleStore;

    /**
     * Maps each checkbox label to the token stored in the rewrite list, for example Hostname to
     * link.
     */
    public static final TranslationTable protocolLabels = new TranslationTable(
        new String[][] {
            { "XML", "xml" }, { "Hostname", "link" }
        });

    /**
     * Must stay declared after panel: field initializers run in order, and panel would still be
     * null here otherwise.
     */
    private JCheckBox[] protocolBoxes = {
        panel.xmlCheckBox, panel.hostnameCheckBox
    };

    public ProxyBypassRuleDialog(HashCollection ruleStore) {
        this.ruleStore = ruleStore;
        initListeners();
    }

    /**
     * Scheme entries are added in this order, so index 0 is http, which setEntry selects for a new
     * rule.
     */
    private void initListeners() {
        panel.portRadio.addItemListener(this);
        panel.pathMaskRadio.addItemListener(this);
        panel.schemeCombo.addItem("http");
        panel.schemeCombo.addItem("https");
    }

    public void applyChanges() {}

    public String getTitle() {
        return (mode == MODE_ADD) ?
            "Add Proxy Bypass Rule" : "Edit Proxy Bypass Rule";
    }

    public void setEntry(Object entry) {
        FirewallUtils.populateComboBox(
            AppContext.getDevice(), panel.interfaceNameField, true);
        // The cast requires entry to be a ProxyBypass or null.
        originalRule = ((ProxyBypass) entry);

        if (originalRule == null) {
            mode = MODE_ADD;
            panel.portRadio.setSelected(true);
            panel.schemeCombo.setSelectedIndex(0);   // Select HTTP
        }
        else {
            mode = MODE_EDIT;
            panel.interfaceNameField
                .setSelectedItem(originalRule.getInterfaceName());

            // A positive port marks a port condition; any other value shows the rule as a
            // path-mask condition.
            if (originalRule.getPort() > 0) {
                panel.portRadio.setSelected(true);
                panel.portField
                    .setText(String.valueOf(originalRule.getPort()));
            }
            else {
                panel.pathMaskRadio.setSelected(true);
                panel.pathMaskField.setText(originalRule.getPathMask());
            }

            panel.schemeCombo
                .setSelectedItem(originalRule.getTargetHost());
            panel.urlField.setText(originalRule.getTargetPath());

            // Each stored token is turned back into its label, and the checkbox with that label is
            // ticked; tokens xml and link tick both boxes.
            String[] ss = originalRule.getRewriteList();

            for (int i = 0; i < ss.length; i++) {
                for (int j = 0; j < protocolBoxes.length; j++) {
                    if (protocolBoxes[j].getLabel()
                            .equals(protocolLabels.translateToKey(ss[i]))) {
                        protocolBoxes[j].setSelected(true);
                    }
                }
            }
        }

        // Runs last so the radio state set above decides which field is enabled and which is
        // emptied.
        updateFieldStates();
    }

    /**
     * Enables the field of the selected radio and empties the other; choosing Path Mask clears the
     * port text, so pdmValidate only sees the chosen condition.
     */
    private void updateFieldStates() {
        boolean s = panel.portRadio.isSelected();
        panel.portField.setEnabled(s);

        if (s) {
            panel.pathMaskField.setText("");
        }

        s = panel.pathMaskRadio.isSelected();
        panel.pathMaskField.setEnabled(s);

        if (s) {
            panel.portField.setText("");
        }
    }

    public Component getComponent2() {
        return panel;
    }

    public Object getAttributes() {
        return editedRule;
    }

    public int getMode() {
        return mode;
    }

    /**
     * True for a new rule, or when the validated rule differs from the original.
     */
    public boolean isValid() {
        return (originalRule == null) || !originalRule.equals(editedRule);
    }

    public boolean pdmValidate() {
        // Note: No validation of interface names performed locally.
        String ifName = (String) panel.interfaceNameField.getSelectedItem();
        String portString = panel.portField.getText().trim();
        String pathMask = panel.pathMaskField.getText().trim();
        String targetPath = panel.urlField.getText().trim();
        String rewriteList = "";
        int newPort = 0;
        PairWidget pairWidget;

        // The port must pass the 20000 to 20100 range check before parseInt runs; in path-mask
        // mode newPort stays 0, which setEntry later reads as a path-mask rule.
        if (panel.portRadio.isSelected()) {
            pairWidget = new PairWidget(portString, panel.portRadio.getText());

            if (!FeatureFlags.validateFieldWithRange(
                    panel, pairWidget, 20000, 20100, 0)) {
                return false;
            }

            newPort = Integer.parseInt(portString);
        }
        else {
            pairWidget = new PairWidget(pathMask, panel.pathMaskRadio.getText());

            if (!FeatureFlags.validateTextInput((Object) panel, (Component) pairWidget, 128)) {
                return false;
            }

            // A bare * passes the length check, so it is refused separately here.
            if (pathMask.equals(WILDCARD)) {
                PromptDialog.displayMessage(
                    this,
                    "The specified path-mask " + WILDCARD + " is too permissive."
                    + " Please specify a different mask.", 2);
                return false;
            }
        }

        pairWidget = new PairWidget(targetPath, panel.urlLabel.getText());

        if (!FeatureFlags.validateTextInput((Object) panel, (Component) pairWidget, 128)) {
            return false;
        }

        // Builds a comma list of the ticked boxes' tokens in box order: both ticked gives
        // xml,link; none ticked gives the literal none.
        boolean rewriteSet = false;

        for (int j = 0; j < protocolBoxes.length; j++) {
            if (protocolBoxes[j].isSelected()) {
                if (rewriteList.length() > 0) {
                    rewriteList = rewriteList + ",";
                }

                rewriteList = rewriteList
                    + protocolLabels.translateToValue(
                        protocolBoxes[j].getText());
                rewriteSet = true;
            }
        }

        if (!rewriteSet) {
            rewriteList = "none";
        }

        editedRule = new ProxyBypass(
            ifName, newPort, pathMask, ProxyBypass.buildUrl(
            (String) panel.schemeCombo.getSelectedItem(),
            targetPath), rewriteList);

        // An edit that keeps the original key skips the ruleStore lookup, so a rule does not clash
        // with its own entry; adding, or changing the key, triggers the check.
        boolean newKey = (originalRule == null)
            || !originalRule.getObjectKey().equals(editedRule.getObjectKey());

        if (newKey && ((mode == MODE_ADD) || (mode == MODE_EDIT))
                && ruleStore.containsKey(editedRule.getObjectKey())) {
            PromptDialog.displayMessage(
                this,
                new StringBuffer()
                .append("A proxy bypass rule already exists for interface = ")
                .append(ifName).append(" and ")
                .append((newPort > 0) ? ("port = "
                                         + String.valueOf(newPort))
                        : ("URI = "
                           + pathMask))
                .append(".").toString(), 2);
            // The built rule is dropped so getAttributes returns null after a rejected save.
            editedRule = null;
            return false;
        }

        return true;
    }

    public boolean pdmCancel() {
        editedRule = null;
        return true;
    }

    public String pdmGetHelpURL() {
        return "ae_proxy_bypass_rule";
    }

    /**
     * Both radios report here, so switching condition refreshes the field states at once.
     */
    public void itemStateChanged(ItemEvent event) {
        updateFieldStates();
    }
}
