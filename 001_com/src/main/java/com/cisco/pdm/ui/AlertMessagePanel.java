package com.cisco.pdm.ui;

import com.cisco.gui.swing.forms.FormBuilder;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;

/**
 * Provides a multiple-line text area for entering
 * (or editing) the message to be displayed by a
 * forthcoming diagnostic alert.
 */
public class AlertMessagePanel extends JPanel {
    JTextComponent messageArea;
    JScrollPane messageScroll;
    JLabel messageLabel;
    public static final String ENTER_ALERT_TEXT = "Enter alert message:";
    public static final String EDIT_ALERT_TEXT = "Edit posted alert message:";
    /**
     * Sole constructor
     */
    public AlertMessagePanel() {
        super();
        messageArea = new JTextArea(10, 10);
        messageScroll = new JScrollPane(messageArea);
        // The label starts with the wording for a new alert. EDIT_ALERT_TEXT is the alternative
        // wording for an alert that has already been posted.
        messageLabel = new JLabel(
                ENTER_ALERT_TEXT);
        // Layout errors are printed and swallowed, so the constructor always returns, even if the
        // panel is left only partly built.
        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Constructs this panels display from its constituent
     * elements.
     * @throws Exception
     */
    public void buildLayout() throws Exception {
        // A single growing column holds the label on one line and the scrolled text area on the
        // line below it.
        FormBuilder panelBuilder =
        new FormBuilder("pref:grow", this, true);
        panelBuilder.appendLine(messageLabel);
        panelBuilder.appendLine(messageScroll);

    }
}
