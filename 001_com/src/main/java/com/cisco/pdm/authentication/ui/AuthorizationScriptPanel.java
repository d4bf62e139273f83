/*
 * Drives the dialog that builds or edits a certificate-to-username authorization script, either
 * from parameters (a certificate attribute plus no, substring or regex filter) or as free custom
 * text. Construction wires the radio listeners, fills the attribute combo and, when a named entry
 * is given, loads its value into the controls by parsing it or by showing it as custom text. Every
 * radio change re-runs updateEnabledState so only the controls of the chosen mode and filter are
 * usable. On confirmation the input is validated and buildScript turns the controls into a
 * NamedEntry holding the script text and a flag for custom text.
 */
package com.cisco.pdm.authentication.ui;

import com.cisco.pdm.auth.ui.UsernameFilterPanel;
import com.cisco.pdm.pdmdata.AsdmConstants;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.vpn2.NamedEntry;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.BoundTableModel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

public class AuthorizationScriptPanel implements ActionListener, ItemListener,
        ReorderableItems {
    private UsernameFilterPanel ui;
    private ScriptTableModel scriptModel;
    // storage
    private KeyedCollection scripts;
    private static final String SELECT_PROMPT = "-- Select --";

    /**
     * Static and so shared by every instance; each construction clears and refills it, mapping
     * attribute key to display label.
     */
    private static SortedMap<String, String> attributeLabels = new TreeMap<String, String>();

    private String mode;
    private NamedEntry entry;

    public AuthorizationScriptPanel(ManagerApplet ctx, String mode) {
        this.ui = new UsernameFilterPanel(mode, "");
        this.mode = mode;
        this.scripts = new KeyedCollection();
        this.entry = null;
        init();
    }

    public AuthorizationScriptPanel(ManagerApplet ctx, String mode, KeyedCollection scripts, String name) {
        this.ui = new UsernameFilterPanel(mode, name);
        this.mode = mode;
        this.scripts = scripts;
        this.entry = null;
        init();
    }

    /**
     * The entry supplies the script name, and its value is parsed into the controls during init.
     */
    public AuthorizationScriptPanel(ManagerApplet ctx, String mode, NamedEntry entry) {
        this.ui = new UsernameFilterPanel(mode, entry.getName());
        this.mode = mode;
        this.scripts = new KeyedCollection();
        this.entry = entry;
        init();
    }

    private void addListeners() {
        ui.scriptParamsButton.addItemListener(this);
        ui.customScriptButton.addItemListener(this);
        ui.noFilterButton.addItemListener(this);
        ui.substringFilterButton.addItemListener(this);
        ui.regexFilterButton.addItemListener(this);
    }

    /**
     * Listeners are attached before parsing so the setSelected calls there already trigger
     * updateEnabledState, and the combo is filled before parsing because parseScript selects a
     * label that has to be among its items. The final updateEnabledState covers the case where no
     * radio state changed.
     */
    private void init() {
        addListeners();
        if (mode.equalsIgnoreCase("Edit")) {
            loadScriptForEdit();
        }

        fillAttributeLabels();
        fillComboBox(AuthorizationScriptPanel.attributeLabels, this.ui.usernameValueCombo);

        if (this.entry != null) {
            if (entry.isFlagTrue()) {
                setCustomScript(entry.getValue());
            } else {
                parseScript(entry.getValue());
            }
        }

        updateEnabledState();
    }

    public void setIndexFieldsEnabled(boolean state) {
        // The field named indexField holds the start index and startIndexField holds the end
        // index, as validateInput and buildScript read them.
        this.ui.startIndexLabel.setEnabled(state);
        this.ui.indexField.setEnabled(state);
        this.ui.endIndexLabel.setEnabled(state);
        this.ui.startIndexField.setEnabled(state);
    }

    public void setRegexEnabled(boolean state) {
        this.ui.regexLabel.setEnabled(state);
        this.ui.regexField.setEnabled(state);
    }

    public void setCertificateOptionsEnabled(boolean state) {
        this.ui.usernameValueLabel.setEnabled(state);
        this.ui.usernameValueCombo.setEnabled(state);

        // enable fields based on the selected filter
        if (state) {
            if (this.ui.noFilterButton.isSelected()) {
                setIndexFieldsEnabled(false);
                setRegexEnabled(false);
            } else if (this.ui.substringFilterButton.isSelected()) {
                setIndexFieldsEnabled(true);
                setRegexEnabled(false);
            } else if (this.ui.regexFilterButton.isSelected()) {
                setIndexFieldsEnabled(false);
                setRegexEnabled(true);
            }
        } else {
            setIndexFieldsEnabled(false);
            setRegexEnabled(false);
        }

        this.ui.noFilterButton.setEnabled(state);
        this.ui.substringFilterButton.setEnabled(state);
        this.ui.regexFilterButton.setEnabled(state);
    }

    public void setCustomTextEnabled(boolean state) {
        this.ui.customScriptArea.setBackground(state ?
            AsdmConstants.windowColor : AsdmConstants.controlColor);
        this.ui.customScriptArea.setEnabled(state);
    }

    /**
     * If neither mode radio is selected nothing changes.
     */
    public void updateEnabledState() {
        if (this.ui.scriptParamsButton.isSelected()) {
            setCertificateOptionsEnabled(true);
            setCustomTextEnabled(false);
        } else if (this.ui.customScriptButton.isSelected()) {
            setCertificateOptionsEnabled(false);
            setCustomTextEnabled(true);
        }
    }

    @Override
    public void itemStateChanged(ItemEvent event) {
        updateEnabledState();
    }

    // data methods --

    private void loadScriptForEdit() {
        getScriptModel();
        this.scriptModel.setData(this.scripts);
    }

    private void fillAttributeLabels() {
        attributeLabels.clear();
        // The TreeMap orders by key, and a hyphen sorts before lowercase letters, so this prompt
        // becomes the first combo item, followed by the attributes in key order, from c through
        // upn.
        attributeLabels.put("-- select --", SELECT_PROMPT);
        attributeLabels.put("c", "Country (C)");
        attributeLabels.put("cn", "Common Name (CN)");
        attributeLabels.put("dnq", "DN Qualifier (DNQ)");
        attributeLabels.put("ea", "Email Address (EA)");
        attributeLabels.put("genq", "Generational Qualified (GENQ)");
        attributeLabels.put("gn", "Given Name (GN)");
        attributeLabels.put("i", "Initials (I)");
        attributeLabels.put("l", "Locality (L)");
        attributeLabels.put("n", "Name (N)");
        attributeLabels.put("o", "Organization (O)");
        attributeLabels.put("ou", "Organization Unit (OU)");
        attributeLabels.put("ser", "Serial Number (SER)");
        attributeLabels.put("sn", "Surname (SN)");
        attributeLabels.put("sp", "State/Province (SP)");
        attributeLabels.put("t", "Title (T)");
        attributeLabels.put("uid", "User ID (UID)");
        attributeLabels.put("upn", "User Principal Name (UPN)");
    }

    /**
     * Adds the labels, not the keys, in the map's key order; items already in the combo are kept.
     */
    private void fillComboBox(SortedMap map, JComboBox cb) {
        Iterator iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            String label = (String) map.get(key);
            cb.addItem(label);
        }
    }

    protected void addScript() {
        this.scriptModel.getRows().add(buildScript());
    }

    /**
     * Created on first call and reused afterwards.
     */
    protected BoundTableModel getScriptModel() {
        if (this.scriptModel == null) {
            this.scriptModel = new ScriptTableModel();
        }
        return this.scriptModel;
    }

    protected KeyedCollection getScripts() {
        return this.scripts;
    }

    public Object getValue() {
        return null;
    }

    public String getName() {
        // For example, mode Edit gives "Edit Script Content".
        return this.mode + " Script Content";
    }

    public Component getPanel() {
        return this.ui;
    }

    public boolean isModified() {
        return false;
    }

    public void reset() {
    }

    public void onChange(int action, Object oldValue, Object newValue) {
    }

    @Override
    public boolean isCancelAllowed() {
        return true;
    }

    @Override
    public String getCaption() {
        return "cfg_authorization_script_content";
    }

    @Override
    public boolean isActive() {
        // A name made only of spaces is not equal to the empty string and passes this check; on
        // success the full validateInput run decides.
        if (ui.getScriptName().equals("")) {
            StandardDialog2.gd(this, "Script name cannot be blank.",
                    JOptionPane.WARNING_MESSAGE);
            return false;
        } else if (!validateInput()) {
            return false;
        } else {
            return true;
        }
    }

    public String getScriptName() {
        return ui.getScriptName();
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Appends a freshly built entry to the table rows only after validation succeeds.
        if (validateInput()) {
            this.scriptModel.getRows().add(buildScript());
        }
    }

    public NamedEntry getScript() {
        return buildScript();
    }

    /**
     * Checks run in order and stop at the first failure, each showing its own warning, so the user
     * sees one problem at a time. Any state without the parameter radio selected is validated as
     * custom text.
     */
    private boolean validateInput() {
        if (ui.getScriptName().equalsIgnoreCase("-- None --")) {
            StandardDialog2.gd(this, "Script name cannot be -- None --.",
                    JOptionPane.WARNING_MESSAGE);
            return false;
        }

        if (ui.scriptParamsButton.isSelected()) {
            // otherwise validate the fields and return
            if (((String) ui.usernameValueCombo.getSelectedItem()).equals(SELECT_PROMPT)) {
                StandardDialog2.gd(this, "Value for Username must be selected.",
                        JOptionPane.WARNING_MESSAGE);
                return false;
            }

            if (this.ui.substringFilterButton.isSelected()) {
                String startIdx = ui.indexField.getText();
                String endIdx = ui.startIndexField.getText();
                int start, end;

                if (startIdx.isEmpty()) {
                    FormValidator.showErrorAndFocus(this,
                            ui.indexField, "Start Index cannot be empty.");
                    return false;
                }

                try {
                    start = Integer.parseInt(startIdx);
                } catch (NumberFormatException nfe) {
                    FormValidator.showErrorAndFocus(this,
                            ui.indexField, "Start index must be a number.");
                    return false;
                }
                try {
                    // An empty end index stands for -1, the same value buildScript writes for it.
                    end = endIdx.isEmpty() ? -1 : Integer.parseInt(endIdx);
                } catch (NumberFormatException nfe) {
                    FormValidator.showErrorAndFocus(this,
                            ui.startIndexField, "End index must be a number.");
                    return false;
                }

                if (start == 0) {
                    StandardDialog2.gd(this,
                            "Start Index must be an integer other than 0.",
                            JOptionPane.WARNING_MESSAGE);
                    return false;
                }

                if (end == 0) {
                    StandardDialog2.gd(this,
                            "End Index must be an integer other than 0.",
                            JOptionPane.WARNING_MESSAGE);
                    return false;
                }

                // -1 is exempt from the ordering rule: start 3 with end 2 is rejected, start -5
                // with end -2 passes because -2 is greater than -5, and start -3 with end empty
                // passes as -1.
                if (end <= start && end != -1) {
                    FormValidator.showErrorAndFocus(this,
                        ui.startIndexField, "The end index must be greater than the start index.");
                    return false;
                }
            }

            if (this.ui.regexFilterButton.isSelected()) {
                if (ui.regexField.getText().equals("")) {
                    StandardDialog2.gd(this, "Regular Expression cannot be empty.",
                            JOptionPane.WARNING_MESSAGE);
                    return false;
                } else {
                    try {
                        // Compiled only to prove the syntax; the pattern itself is discarded and
                        // the raw text goes into the script.
                        Pattern.compile(ui.regexField.getText());
                    } catch (PatternSyntaxException e) {
                        StandardDialog2.gd(this, "Regular Expression contains invalid syntax.",
                                JOptionPane.WARNING_MESSAGE);
                        return false;
                    }
                }
            }
        } else { // custom script
            String script = ui.customScriptArea.getText();
            if (script.equals("")) {
                StandardDialog2.gd(this, "Custom script text area cannot be empty.",
                        JOptionPane.WARNING_MESSAGE);
                return false;
            } else if (script.contains("<TunnelGroupData>") ||
                       script.contains("<TableEntry>") ||
                       script.contains("<TunnelGroup>") ||
                       script.contains("<Function>") ||
                       script.contains("<ScriptName>") ||
                       script.contains("<Custom>") ||
                       script.contains("<Content>") ||
                       script.contains("</TunnelGroupData>") ||
                       script.contains("</TableEntry>") ||
                       script.contains("</TunnelGroup>") ||
                       script.contains("</Function>") ||
                       script.contains("</ScriptName>") ||
                       script.contains("</Custom>") ||
                       script.contains("</Content>")) {
                StandardDialog2.gd(this, "Custom script text area cannot contains reserved XML syntax.",
                        JOptionPane.WARNING_MESSAGE);
                return false;
            }
        }

        // otherwise valid
        return true;
    }

    /**
     * Custom mode stores the text as written; otherwise it emits a call such as return
     * CSCO_CertificateToUser(cert.subject.cn,2,-1) for Common Name with start 2 and an empty end,
     * or return CSCO_CertificateToUser(cert.subject.cn,"^a") for a regex filter.
     */
    private NamedEntry buildScript() {
        int customScript = 0;
        String result;

        if (ui.customScriptButton.isSelected()) {
            result = ui.customScriptArea.getText();
            customScript = 1;
        } else {
            result = "return ";
            String selectedItem = (String) this.ui.usernameValueCombo.getSelectedItem();
            String field = findKeyByLabel(attributeLabels, selectedItem);
            // findKeyByLabel gives an empty string for an unknown label, so the result is then
            // just "return " with no call.
            if (field != null && field.length() > 0) {
                String attribute;
                // The UPN attribute lives under the subject alternative name, every other
                // attribute under the subject.
                if (field.equalsIgnoreCase("upn")) {
                    attribute = "cert.subjectaltname." + field;
                } else{
                    attribute = "cert.subject." + field;
                }
                String call = "CSCO_CertificateToUser(" + attribute;

                if (this.ui.noFilterButton.isSelected()) {
                    String idx;
                    if (attribute.equals("")) {
                        idx = attribute;
                    } else {
                        idx = call + ")";
                    }
                    result += idx;
                } else if (this.ui.substringFilterButton.isSelected()) {
                    String start = ui.indexField.getText();
                    String end = ui.startIndexField.getText();
                    if (end.equals("")) {
                        end = "-1";
                    }
                    // Numbers are copied as typed, without parsing, so validateInput has to run
                    // first to keep them numeric.
                    result += call + "," + start + "," + end + ")";
                } else if (this.ui.regexFilterButton.isSelected()) {
                    String regex = ui.regexField.getText();
                    // The regex goes between double quotes unescaped, which is how parseScript
                    // recognises a regex filter.
                    result += call + "," + "\"" + regex + "\"" + ")";
                }
            }
        }

        NamedEntry newEntry = new NamedEntry(ui.getScriptName());

        newEntry.setValue(result);
        // The flag text marks custom scripts so a later load shows them verbatim instead of
        // parsing them.
        newEntry.setFlagText(customScript != 0 ? "true" : "false");

        return newEntry;
    }

    /**
     * Reverses buildScript. For return CSCO_CertificateToUser(cert.subject.cn,2,-1), group 1 is
     * cert.subject.cn,2,-1; the first argument split on dots gives cn at index 2, selecting Common
     * Name (CN); the rest, 2,-1, has no quotes and so fills start 2 and end -1. Any exception,
     * including an attribute with fewer than three dotted parts, ends in one warning dialog, and
     * controls already set before the failure keep their values.
     */
    private void parseScript(String entryValue) {
        try {
            // The greedy group runs up to the last closing parenthesis, so parentheses inside a
            // regex argument stay in the captured text.
            Pattern returnPattern = Pattern.compile("return CSCO_CertificateToUser\\((.+)\\)");
            Matcher returnMatcher = returnPattern.matcher(entryValue);

            if (returnMatcher.find()) {
                // Script starts with return statement
            } else {
                throw new IllegalArgumentException();
            }

            String f1_n_startAt_endAt = returnMatcher.group(1);

            // Group 1 is the attribute up to the first comma and group 3 the remaining filter
            // arguments, null when there are none.
            Pattern argPattern = Pattern.compile("([^,]+)(,(.+))?");
            Matcher argMatcher = argPattern.matcher(f1_n_startAt_endAt);

            if (argMatcher.find()) {
                String[] fields = argMatcher.group(1).trim().split("\\.");
                String field = fields[2];
                this.ui.usernameValueCombo.setSelectedItem(attributeLabels.get(field));
            } else {
                throw new IllegalArgumentException();
            }

            if (argMatcher.group(3) != null) {

                String filterParams = argMatcher.group(3).trim();
                Pattern substrPattern = Pattern.compile("(-?\\d+),(-?\\d+)");

                // a quoted argument is a regular expression filter
                Pattern reqexPattern = Pattern.compile("\"(.+)\"");
                Matcher regexMatcher = reqexPattern.matcher(filterParams);

                if (regexMatcher.find()) {
                    this.ui.regexField.setText(regexMatcher.group(1));
                    this.ui.regexFilterButton.setSelected(true);
                } else {
                    // Start and end may both be negative, matching what buildScript writes.
                    Matcher substrMatcher = substrPattern.matcher(f1_n_startAt_endAt);
                    if (substrMatcher.find()) {
                        this.ui.indexField.setText(substrMatcher.group(1).trim());
                        this.ui.startIndexField.setText(substrMatcher.group(2).trim());
                        this.ui.substringFilterButton.setSelected(true);
                    } else {
                        throw new IllegalArgumentException();
                    }
                }
            } else {
                this.ui.noFilterButton.setSelected(true);
            }
        } catch (Exception e) {
            StandardDialog2.gd(this, "Unable to parse the script sent from device.  "
                                + "It could be a custom script that is not supported in ASDM yet.",
                                JOptionPane.WARNING_MESSAGE);
        }
    }

    private void setCustomScript(String entryValue) {
        this.ui.customScriptButton.setSelected(true);
        this.ui.customScriptArea.setText(entryValue);
    }

    /**
     * Case-insensitive linear search over labels returning the first matching key, or an empty
     * string, never null, when no label matches.
     */
    private String findKeyByLabel(SortedMap map, String value) {
        Iterator iterator = map.keySet().iterator();

        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            if (((String) map.get(key)).equalsIgnoreCase(value)) {
                return key;
            }
        }

        return "";
    }

}
