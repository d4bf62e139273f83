/*
 * Panel with a checkbox that shuts down the portal login page and a text field for the shutdown
 * notice shown when it does. Checking the box reveals the label and field and focuses the field.
 * The field's visibility then acts as the shutdown state: getNotice returns text only while the
 * field is visible, and validateNotice checks it only then. setNotice drives the same path by
 * checking or unchecking the box, which fires the listener. On a device whose isLocked2 check is
 * true, the checkbox is disabled.
 */
package com.cisco.pdm.authentication.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.wizard.control.TextField;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Contains shutdown checkbox and shutdown notice text field.
 */
public class ShutdownNoticePanel extends JPanel {
    private JCheckBox shutdownCheckBox = new JCheckBox("Shutdown portal login page.");
    private TextField noticeField  = new TextField();

    public ShutdownNoticePanel() {
        ExtendedFormBuilder b = new ExtendedFormBuilder("pref, rgap, pref, lgap, pref:grow", this);
        final JLabel label = new JLabel("Shutdown notice:");
        if (MainFrameController.currentDevice().isLocked2()) {
            shutdownCheckBox.setEnabled(false);
        }
        b.append(shutdownCheckBox);
        b.appendLinePair(label, noticeField);
        shutdownCheckBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                boolean checked = e.getStateChange() == ItemEvent.SELECTED;
                label.setVisible(checked);
                // The label and field are toggled together so the notice row appears or disappears
                // as a unit.
                noticeField.setVisible(checked);
                if (checked) noticeField.requestFocus();
            }
        });
        // Hidden at start to match the unchecked box. The default text stays in the field until
        // setNotice or the user replaces it.
        label.setVisible(false);
        noticeField.setVisible(false);
        noticeField.setColumns(30);
        noticeField.setText("Service out temporarily.");
    }

    /**
     * Enables the given button whenever the shutdown checkbox changes and binds it to the notice field.
     */
    public void enableButtonOnShutdown(JButton button) {
        shutdownCheckBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // Fires on checking and unchecking alike, so any toggle makes the button usable.
                button.setEnabled(true);
            }
        });
        noticeField.bindButton(button);
    }

    public void setNotice(String str) {
        // A null string unchecks the box and leaves the previous text in the hidden field. A
        // non-null string checks the box, which shows the field.
        shutdownCheckBox.setSelected(str != null);
        if (str != null) {
            noticeField.setText(str);
        }
    }

    /** Returns null if shutdown unchecked. */
    public String getNotice() {
        String ret = null;
        // Visibility stands for the checkbox state, and the text is trimmed, so "  Down  " is
        // returned as "Down".
        if (noticeField.isVisible()) {
            ret = noticeField.getText().trim();
        }
        return ret;
    }

    public boolean validateNotice() {
        // Blank or whitespace-only text fails only while the field is shown; an unchecked box
        // always passes.
        if (noticeField.isVisible() && noticeField.getText().trim().length() == 0) {
            String errMsg = "Please enter some text in " + noticeField.getName();
            MessageDialogs.showErrorAndFocus(this, noticeField, errMsg);
            return false;
        }
        return true;
    }
}
