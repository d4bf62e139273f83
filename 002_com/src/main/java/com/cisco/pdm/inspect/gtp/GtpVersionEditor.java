/*
 * Edits a GTP version criterion as a single number or a lower/upper range. It reuses
 * GtpVersionRangePanel but hides the version label and the v1/v2 radios. setCriterion fills the
 * form from a GtpVersionMatch, checkMatch validates it, and setMatch parses the fields into a new
 * GtpVersionMatch. checkMatch must pass before setMatch, because setMatch does not catch parse
 * errors.
 */
package com.cisco.pdm.inspect.gtp;
import com.cisco.pdm.classmap.ui.MatchCriterionEditor;

import com.cisco.pdm.ui.InputValidator;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

class GtpVersionEditor extends MatchCriterionEditor.CriterionControl {
    GtpVersionRangePanel form = null;
    com.cisco.pdm.pdmdata.classmatch.InspectMatch criterion;

    protected GtpVersionEditor(String title) {
        super(title);
        form = new GtpVersionRangePanel();
        form.valueField.setName("version value");
        form.rangeMinField.setName("version lower range");
        form.rangeMaxField.setName("version upper range");
        form.versionLabel.setVisible(false);
        form.gtpV1Radio.setVisible(false);
        form.gtpV2Radio.setVisible(false);
    }

    @Override
    public com.cisco.pdm.pdmdata.classmatch.InspectMatch getCriterion() {
        return criterion;
    }

    @Override
    public JComponent getComponent() {
        return form;
    }

    @Override
    public void setMatch(boolean matching) {
        int lowerValue = 0;
        int upperValue = 0;

        // Only the fields of the selected mode are read: a range builds the two-bound match, and a
        // single value uses the one-argument form.
        if (form.rangeRadio.isSelected()) {
            lowerValue = Integer.parseInt(form.rangeMinField.getText().trim());
            upperValue = Integer.parseInt(form.rangeMaxField.getText().trim());
            criterion = new com.cisco.pdm.pdmdata.gtp.inspect.GtpVersionMatch(lowerValue, upperValue, matching);
        } else {
            int value = Integer.parseInt(form.valueField.getText().trim());
            criterion = new com.cisco.pdm.pdmdata.gtp.inspect.GtpVersionMatch(value, matching);
        }
    }

    @Override
    public void setCriterion(com.cisco.pdm.pdmdata.classmatch.InspectMatch data) {
        String version = new String();
        String version_max = new String();
        // A low version other than -1 marks a range; anything else, including null data, shows the
        // single-value mode, with an empty field for null. The unused mode's fields are cleared so
        // no old text remains in them.
        if (data != null && ((com.cisco.pdm.pdmdata.gtp.inspect.GtpVersionMatch)data).getVersionLow() != -1) {
            form.rangeRadio.setSelected(true);
            version = "" + ((com.cisco.pdm.pdmdata.gtp.inspect.GtpVersionMatch)data).getVersionLow();
            version_max = "" + ((com.cisco.pdm.pdmdata.gtp.inspect.GtpVersionMatch)data).getVersionHigh();
            form.rangeMinField.setText(version);
            form.rangeMaxField.setText(version_max);
            form.valueField.setText("");
        } else {
            form.valueRadio.setSelected(true);
            version = data == null ? "" : "" + ((com.cisco.pdm.pdmdata.gtp.inspect.GtpVersionMatch)data).getVersion();
            form.valueField.setText(version);
            form.rangeMinField.setText("");
            form.rangeMaxField.setText("");
        }
    }

    @Override
    public boolean checkMatch(boolean displayDialog) {

        // Versions must be whole numbers from 0 to 255, and a range needs the lower bound strictly
        // below the upper. For example, 1–2 passes, while 2–2 or 3–1 gets a warning and focus
        // moves to the lower field.
        if (form.valueRadio.isSelected()) {
            if (!InputValidator.validateIntRequired(form, form.valueField, 0, 255)) return false;
        } else if (form.rangeRadio.isSelected()) {
            if (!InputValidator.validateIntRequired(form, form.rangeMinField, 0, 255)) return false;
            if (!InputValidator.validateIntRequired(form, form.rangeMaxField, 0, 255)) return false;

            if (Integer.parseInt(form.rangeMinField.getText().trim()) >= Integer.parseInt(form.rangeMaxField.getText().trim())) {
                com.cisco.pdm.ui.MessageDialogs.showMessage("Lower version number must be smaller than the upper version number.",
                      JOptionPane.WARNING_MESSAGE);
                form.rangeMinField.requestFocus();
                form.rangeMinField.selectAll();
                return false;
            }
        }
        return true;
    }
}
