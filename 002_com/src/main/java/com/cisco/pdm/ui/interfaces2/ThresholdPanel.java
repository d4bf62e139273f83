/*
 * Edits the threshold settings of the current configuration through ThresholdForm, which has an
 * enable check box and two text fields for threshold and interval. loadValues fills the form from
 * the model, validateInput checks ranges, and applyChanges writes the values back, using -1 for
 * both to mean disabled. The item and document listeners keep the fields' enabled state in step
 * with the check box, and any edit turns on the Apply button.
 */
package com.cisco.pdm.ui.interfaces2;

import com.cisco.pdm.pdmdata.model.ThresholdSettings;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class ThresholdPanel extends ConfigPanel implements ItemListener,
    DocumentListener
{
    ThresholdForm thresholdForm;

    public ThresholdPanel(PageHost pageController, ManagerApplet context)
    {
        super(pageController, context);
        thresholdForm = new ThresholdForm();
        setMultiContextSupported(AsdmMainWindow.isMultiContextMode());
        addListeners();
    }

    private void addListeners()
    {
        thresholdForm.enableCheckBox.addItemListener(this);
        thresholdForm.thresholdField.getDocument().addDocumentListener(this);
        thresholdForm.intervalField.getDocument().addDocumentListener(this);
    }

    public void applyChanges()
    {
        ThresholdSettings thresholdModel = getConfigContext().getConfig().getThresholdSettings();
        if (thresholdForm.enableCheckBox.isSelected())
        {
            String threshold_t = thresholdForm.thresholdField.getText();
            String interval_t = thresholdForm.intervalField.getText();
            // The text is parsed here without its own checks. validateInput accepts only whole
            // numbers in range, and text that does not parse makes new Integer throw
            // NumberFormatException at this point.
            thresholdModel.setInterval(new Integer(interval_t));
            thresholdModel.setThreshold(new Integer(threshold_t));
        }
        else
        {
            thresholdModel.setInterval(-1);
            thresholdModel.setThreshold(-1);
        }
    }

    public void loadValues()
    {
        ThresholdSettings thresholdModel = getConfigContext().getConfig().getThresholdSettings();
        // Only both values at -1 count as disabled. If just one is -1, the box is checked and that
        // field shows -1.
        if (thresholdModel.getInterval() == -1 && thresholdModel.getThreshold() == -1)
        {
            thresholdForm.enableCheckBox.setSelected(false);
            setFieldsEnabled(false);
            thresholdForm.thresholdField.setText("");
            thresholdForm.intervalField.setText("");
        }
        else
        {
            thresholdForm.enableCheckBox.setSelected(true);
            setFieldsEnabled(true);
            thresholdForm.thresholdField.setText("" + thresholdModel.getThreshold());
            thresholdForm.intervalField.setText("" + thresholdModel.getInterval());
        }
    }

    public Container getPanel()
    {
        return thresholdForm;
    }

    public boolean validateInput()
    {
        String threshold_t = thresholdForm.thresholdField.getText();
        String interval_t = thresholdForm.intervalField.getText();
        String message = "Enter valid threshold value. The valid range is 10 to 100 %.";
        int threshold = -1;
        int interval = -1;
        // With the box cleared, nothing is checked and the input is valid. Otherwise the threshold
        // must be 10 to 100 and the interval 60 to 3600, both inclusive. An empty or non-numeric
        // field fails the parse and gets the same message as an out-of-range value, so 5 and abc
        // both show the threshold range text.
        if (thresholdForm.enableCheckBox.isSelected())
        {
            try
            {
                threshold = new Integer(threshold_t).intValue();
            }
            catch (Exception ex)
            {
                MessageDialogs.showMessage(
                                    this, message,
                                    2);
                return false;
            }
            if (threshold < 10 || threshold > 100)
            {
                MessageDialogs.showMessage(
                                    this, message,
                                    2);
                return false;
            }
            // The threshold is checked first, so only one message appears per call.
            message = "Enter valid interval value. The valid range is 60 to 3600 seconds.";
            try
            {
                interval = new Integer(interval_t).intValue();
            }
            catch (Exception ex)
            {
                MessageDialogs.showMessage(
                                    this, message,
                                    2);
                return false;
            }
            if (interval < 60 || interval > 3600)
            {
                MessageDialogs.showMessage(
                                    this, message,
                                    2);
                return false;
            }
        }
        return true;
    }

    public void itemStateChanged(ItemEvent e)
    {
        if (e.getSource() == thresholdForm.enableCheckBox)
        {
            setFieldsEnabled(thresholdForm.enableCheckBox.isSelected());
            // Toggling the box counts as a change even when the fields are untouched.
            getApplyButton().setEnabled(true);
        }
    }

    public void setFieldsEnabled(boolean b)
    {
        thresholdForm.thresholdField.setEditable(b);
        thresholdForm.thresholdField.setEnabled(b);
        thresholdForm.intervalField.setEditable(b);
        thresholdForm.intervalField.setEnabled(b);
    }

    /**
     * Attribute changes are ignored, so only inserted or removed text enables Apply.
     */
    public void changedUpdate(DocumentEvent e)
    {
    }

    public void insertUpdate(DocumentEvent e)
    {
        getApplyButton().setEnabled(true);
    }

    public void removeUpdate(DocumentEvent e)
    {
        getApplyButton().setEnabled(true);
    }
}
