/*
 * Shows one value either as a combo box or, while the panel is disabled, as a plain label in the
 * same center slot. setEnabled swaps the two children, setValue keeps both in step so either can
 * be shown, and getValue reads whichever one is showing.
 */
package com.cisco.ui.widgets;

import com.cisco.timezone.DialogConstants;

import java.awt.BorderLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ComboLabelPanel extends JPanel {
    protected BorderLayout layout = new BorderLayout(0, 0);
    protected JComboBox comboBox = new JComboBox();
    protected JLabel label = new JLabel();

    protected String key;

    public ComboLabelPanel() {
        super();

        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the combo box is added here; the label joins the panel the first time the panel is
     * disabled.
     */
    void buildLayout() throws Exception {
        this.setLayout(layout);
        this.add(comboBox, BorderLayout.CENTER);
        label.setFont(DialogConstants.DEFAULT_FONT);
    }

    public JComboBox getComboBox() {
        return isEnabled() ? comboBox : null;
    }

    public JLabel getLabel() {
        return !isEnabled() ? label : null;
    }

    public Object getValue() {
        return isEnabled() ? comboBox.getSelectedItem() : label.getText();
    }

    /**
     * The value must not be null, since its toString fills the label.
     */
    public void setValue(Object value) {
        comboBox.setSelectedItem(value);
        label.setText(value.toString());

    }


    /**
     * The swap happens only on a real state change, checked against isEnabled before
     * super.setEnabled updates it; calling super first would make both checks fail and leave the
     * old child in place.
     */
    public void setEnabled(boolean enabled) {
        if (enabled && enabled != isEnabled()) {
            remove(label);
            add(comboBox, BorderLayout.CENTER);
        } else if (!enabled && enabled != isEnabled()) {
            remove(comboBox);
            add(label, BorderLayout.CENTER);
        }

        ComboLabelPanel.this.doLayout();

        super.setEnabled(enabled);
    }


    public void setEditable(boolean bool) {
        if (bool != comboBox.isEditable())
            comboBox.setEditable(bool);
    }

    /** Shows or hides the label (the read-only form of the value). */
    public void setLabelVisible(boolean visible) {
        label.setVisible(visible);
    }

    public void setKey(String s) {
        key = s;
    }

    public String getKey() {
        return key;
    }


}
