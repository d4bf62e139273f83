/*
 * Binds a KeyEntry's ping tracking options to a PingOptionsPanel: frequency, threshold, timeout,
 * data size, TOS and packet count. loadData copies the values into the form. isActive range-checks
 * each field and then compares frequency with timeout. saveData writes the entered values back and
 * does no checking itself.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.KeyEntry;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;

import javax.swing.JPanel;

public class TrackingHelper implements ReorderableItems {

    private PingOptionsPanel form = new PingOptionsPanel();

    public TrackingHelper() {
    }

    public void loadData(KeyEntry param) {
        // A null entry leaves the form's current values untouched.
        if (param != null) {
            form.frequencyField.setIntValue(param.getFrequency());
            form.thresholdField.setLongValue(param.getThreshold());
            form.timeoutField.setIntValue(param.getTimeout());
            form.dataSizeField.setIntValue(param.getDataSize());
            form.tosField.setIntValue(param.getTos());
            form.packetsField.setIntValue(param.getNumPackets());
        }
    }

    public JPanel getPanel() {
        return form;

    }

    /**
     * The ranges are frequency 1 to 604800, threshold 0 to 2147483647, timeout 0 to 604800000,
     * data size 0 to 16384, TOS 0 to 255, and packets 1 to 100. The first failing field stops the
     * check.
     */
    @Override
    public boolean isActive() {
        boolean valid = false;
        valid = FormValidator.validateIntegerFieldWithDefault(form,
                            form.frequencyField, 1, 604800);
        if (!valid)
            return false;
        valid = FormValidator.validateLongFieldWithDefault(form,
                            form.thresholdField, 0L, 2147483647L);
        if (!valid)
            return false;
        valid = FormValidator.validateIntegerFieldWithDefault(form,
                            form.timeoutField, 0, 604800000);
        if (!valid)
            return false;
        valid = FormValidator.validateIntegerFieldWithDefault(form,
                            form.dataSizeField, 0, 16384);
        if (!valid)
            return false;
        valid = FormValidator.validateIntegerFieldWithDefault(form,
                            form.tosField, 0, 255);
        if (!valid)
            return false;
        valid = FormValidator.validateIntegerFieldWithDefault(form,
                            form.packetsField, 1, 100);
        if (!valid)
            return false;
        // Frequency is in seconds and timeout in milliseconds, so frequency is scaled by 1000.
        // Frequency 10 with timeout 12000 gives 10000 < 12000 and is rejected, while timeout 10000
        // passes. The largest frequency, 604800, scales to 604800000, which still fits in an int.
        int intFreq = new Integer(form.frequencyField.getText().trim())
                        .intValue() * 1000;
        int intTO = new Integer(form.timeoutField.getText().trim())
                        .intValue();
        if (intFreq < intTO) {
            StandardDialog2
                    .showMessage(form,
                            "Frequency cannot be less than the Timeout value.\n"
                                    + "Note: Frequency is specified in seconds, " +
                                    "while Timeout is specified in milliseconds.",
                            2);
            return false;
        }
        return true;
    }

    @Override
    public boolean isCancelAllowed() {
        return true;
    }

    @Override
    public String getCaption() {
        return "route_monitoring_options";
    }

    public void saveData(KeyEntry p) {
        // Copies each field's entered value into the entry as is.
        p.setFrequency(form.frequencyField.getEnteredValue());
        p.setDataSize(form.dataSizeField.getEnteredValue());
        p.setNumPackets(form.packetsField.getEnteredValue());
        p.setThreshold(form.thresholdField.getEnteredValue());
        p.setTos(form.tosField.getEnteredValue());
        p.setTimeout(form.timeoutField.getEnteredValue());
    }
}
