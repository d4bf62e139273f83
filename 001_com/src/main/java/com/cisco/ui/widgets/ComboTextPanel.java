/*
 * Shows one string in a text field or a combo box, chosen by textMode, and replaces either with a
 * read-only label while disabled. enabledFlag and textMode together decide which child sits in the
 * center slot and where getValue reads from, so setEnabled captures the live value before swapping
 * in the label.
 */
package com.cisco.ui.widgets;

import com.cisco.timezone.DialogConstants;
import com.cisco.timezone.SortedComboBoxModel;

import java.awt.BorderLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ComboTextPanel extends JPanel {
    protected BorderLayout layout = new BorderLayout(0, 0);
    protected JComboBox comboBox = new JComboBox(new SortedComboBoxModel());
    protected JTextField textField = new JTextField();
    protected JLabel label = new JLabel();
    protected boolean enabledFlag = true;

    protected String key;
    boolean textMode;

    /**
     * Defaults to text mode, with a non-editable combo box ready for setComboMode(true).
     */
    public ComboTextPanel() {
        this(true);
        this.comboBox.setEditable(false);
    }

    public ComboTextPanel(boolean text) {
        super();

        textMode = text;
        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void buildLayout() throws Exception {
        this.setLayout(layout);
        if (textMode)
            this.add(textField, BorderLayout.CENTER);
        else
            this.add(comboBox, BorderLayout.CENTER);
        textField.setFont(DialogConstants.DEFAULT_FONT);
    }

    public JComboBox getComboBox() {
        return !textMode ? comboBox : null;
    }

    public JTextField getTextField() {
        return textMode ? textField : null;
    }

    /**
     * When disabled, returns the label text in either mode; in combo mode a null selection yields
     * "" rather than null.
     */
    public String getValue() {
        if (!enabledFlag && !textMode)
            return label.getText();
        else if (!enabledFlag)
            return label.getText();
        else if (!textMode) {
            Object val = comboBox.getSelectedItem();
            return val == null ? "" : val.toString();
        }
        return textField.getText();
    }

    /**
     * The value must not be null; all three children are updated so any mode can show it later.
     */
    public void setValue(Object value) {
        comboBox.setSelectedItem(value);
        textField.setText(value.toString());
        label.setText(value.toString());
    }

    public void addItem(String item) {
        comboBox.addItem(item);
    }

    public void setComboMode(boolean b) {
        if (b) {
            remove(textField);
            add(comboBox, BorderLayout.CENTER);
            textMode = false;
        } else {
            remove(comboBox);
            add(textField, BorderLayout.CENTER);
            textMode = true;
        }
        doLayout();
    }

    /**
     * Disabling calls getValue while enabledFlag is still true, so the label copies the live field
     * or combo; enabledFlag is set last for that reason.
     */
    public void setEnabled(boolean enabled) {
        if (!enabled) {
            String val = getValue();
            removeAll();
            add(label, BorderLayout.CENTER);
            label.setText(val);
            doLayout();
        } else {
            removeAll();
            if (textMode) add(textField, BorderLayout.CENTER);
            else add(comboBox, BorderLayout.CENTER);
            doLayout();
            if (textMode) textField.setEnabled(enabled);
            else comboBox.setEnabled(enabled);

        }
        enabledFlag = enabled;
    }

    /**
     * Has no effect in combo mode.
     */
    public void setEditable(boolean bool) {
        if (textMode)
            textField.setEditable(bool);

    }

    public void setKey(String s) {
        key = s;
    }

    public String getKey() {
        return key;
    }


}
