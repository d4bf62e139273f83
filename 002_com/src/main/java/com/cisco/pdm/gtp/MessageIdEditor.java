/*
 * Edits a GTP message ID criterion as either a single ID or a lower/upper range, plus a GTP v1/v2
 * choice. loadCriterion fills the form from an existing GtpMessageMatch, validateInput checks the
 * fields, and applyValue parses them into a new criterion. validateInput has to pass before
 * applyValue, because applyValue does not catch parse errors.
 */
package com.cisco.pdm.gtp;

import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.InputValidator;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

class MessageIdEditor extends com.cisco.pdm.ui.trafficmatch.inspectmaps.common.CriterionEditors.DetailCriterionEditor {
    GtpVersionRangePanel form = null;
    com.cisco.pdm.pdmdata.inspect.GtpMatch criterion;
    /**
     * Read once when the editor is created. When the device lacks feature 297, applyValue stores
     * VERSION_NONE whichever radio is selected.
     */
    private boolean supported = AsdmMainWindow.getFirePowerDevice().supportsFeature(297);

    protected MessageIdEditor(String title) {
        super(title);
        form = new GtpVersionRangePanel();
        form.valueField.setName("message ID value");
        form.rangeMinField.setName("message ID lower range");
        form.rangeMaxField.setName("message ID upper range");
        // v1 is the initial choice, and loadCriterion keeps it when the loaded match has no
        // version.
        form.gtpV1Radio.setSelected(true);
    }

    @Override
    public com.cisco.pdm.pdmdata.inspect.GtpMatch getCriterion() {
        return criterion;
    }

    @Override
    public JComponent getComponent() {
        return form;
    }

    @Override
    public void applyValue(boolean matching) {
        int lowerValue = 0;
        int upperValue = 0;
        com.cisco.pdm.pdmdata.gtp.GtpMessageMatch.MessageVersion version = com.cisco.pdm.pdmdata.gtp.GtpMessageMatch.MessageVersion.VERSION_NONE;
        if (supported) {
          version = form.gtpV1Radio.isSelected() ? com.cisco.pdm.pdmdata.gtp.GtpMessageMatch.MessageVersion.v1
              : com.cisco.pdm.pdmdata.gtp.GtpMessageMatch.MessageVersion.v2;
        }

        // The range radio decides which constructor is used; the fields of the unselected mode are
        // ignored.
        if (form.rangeRadio.isSelected()) {
            lowerValue = Integer.parseInt(form.rangeMinField.getText().trim());
            upperValue = Integer.parseInt(form.rangeMaxField.getText().trim());
            criterion = new com.cisco.pdm.pdmdata.gtp.GtpMessageMatch(version, lowerValue, upperValue, matching);
        } else {
            int value = Integer.parseInt(form.valueField.getText().trim());
            criterion = new com.cisco.pdm.pdmdata.gtp.GtpMessageMatch(version, value, matching);
        }
    }

    @Override
    public void loadCriterion(com.cisco.pdm.pdmdata.inspect.GtpMatch data) {
        String id = new String();
        String id_max = new String();
        com.cisco.pdm.pdmdata.gtp.GtpMessageMatch.MessageVersion version = com.cisco.pdm.pdmdata.gtp.GtpMessageMatch.MessageVersion.VERSION_NONE;

        // A minimum value other than -1 marks a range match. Otherwise, and for null data, the
        // single-value mode is shown, with an empty field when data is null. The other mode's
        // fields are cleared in either case.
        if (data != null && ((com.cisco.pdm.pdmdata.gtp.GtpMessageMatch)data).getMinValue() != -1) {
            form.rangeRadio.setSelected(true);
            id = "" + ((com.cisco.pdm.pdmdata.gtp.GtpMessageMatch)data).getMinValue();
            id_max = "" + ((com.cisco.pdm.pdmdata.gtp.GtpMessageMatch)data).getMaxValue();
            form.rangeMinField.setText(id);
            form.rangeMaxField.setText(id_max);
            form.valueField.setText("");

        } else {
            form.valueRadio.setSelected(true);
            id = data == null ? "" : "" + ((com.cisco.pdm.pdmdata.gtp.GtpMessageMatch)data).getMessageId();
            form.valueField.setText(id);
            form.rangeMinField.setText("");
            form.rangeMaxField.setText("");
        }
        
        // The version radios change only for a loaded match that has a version; null data or
        // VERSION_NONE leaves the current radio selection as it is.
        if(data != null && ((com.cisco.pdm.pdmdata.gtp.GtpMessageMatch)data).getVersion() != com.cisco.pdm.pdmdata.gtp.GtpMessageMatch.MessageVersion.VERSION_NONE) {
          if(((com.cisco.pdm.pdmdata.gtp.GtpMessageMatch)data).getVersion() == com.cisco.pdm.pdmdata.gtp.GtpMessageMatch.MessageVersion.v1) {
            form.gtpV1Radio.setSelected(true);
          } else {
            form.gtpV2Radio.setSelected(true);
          }
        }
    }

    @Override
    public boolean validateInput(boolean displayDialog) {

        // IDs must be whole numbers from 1 to 255, and a range needs the lower bound strictly
        // below the upper. For example, 10–20 passes, while 20–20 is rejected with a warning and
        // focus moves to the lower field.
        if (form.valueRadio.isSelected()) {
            if (!InputValidator.validateIntRequired(form, form.valueField, 1, 255)) return false;
        } else if (form.rangeRadio.isSelected()) {
            if (!InputValidator.validateIntRequired(form, form.rangeMinField, 1, 255)) return false;
            if (!InputValidator.validateIntRequired(form, form.rangeMaxField, 1, 255)) return false;

            if (Integer.parseInt(form.rangeMinField.getText().trim()) >= Integer.parseInt(form.rangeMaxField.getText().trim())) {
                com.cisco.pdm.ui.MessageDialogs.showMessage("Lower message ID must be smaller than the upper message ID.",
                      JOptionPane.WARNING_MESSAGE);
                form.rangeMinField.requestFocus();
                form.rangeMinField.selectAll();
                return false;
            }

        }
        return true;
    }
}
