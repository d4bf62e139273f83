/*
 * Shows a generated diagnostics report in a read-only, monospaced text area, below the inherited
 * description text and above a "Generate Report" button and a Save button. The constructor gets
 * help and description text from the IDSHost screen setup under the "diagnosticsReport" key. It
 * then reshapes the inherited RefreshPanel layout through buildLayout. Save starts disabled, and
 * the text setters never change it, so callers must call updateSaveButtonState after changing the
 * report.
 */
package com.cisco.idscommon.gui.monitoring;

import com.cisco.dmcommon.gui.widgets.DialogButton;
import com.cisco.dmcommon.gui.refresh.RefreshPanel;
import com.cisco.idscommon.gui.IDSHost;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionListener;

public class DiagnosticsReportPanel extends RefreshPanel {
    public static final String TITLE = "Diagnostics Report";
    /**
     * Shared by every instance and replaced only when the screen setup returns non-empty help, so
     * otherwise it keeps whatever an earlier construction stored.
     */
    public static String helpText = "";

    private TextArea reportArea;
    private DialogButton saveButton;

    public DiagnosticsReportPanel() {
        super(TITLE, "");

        String tmp = IDSHost.getScreenSetup().getPanelHelp(1, "diagnosticsReport");
        if (tmp != null && tmp.length() > 0) helpText = tmp;

        reportArea = new TextArea("", 0, 0, TextArea.SCROLLBARS_VERTICAL_ONLY);
        saveButton = new DialogButton("Save...");
        // The inherited refresh button is relabelled here and is later placed by buildLayout
        // inside its own panel at the bottom.
        getRefreshButton().setLabel("Generate Report");
        try {
            // A layout failure is only printed, so construction goes on with a panel that may be
            // partly arranged.
            buildLayout();
        } catch (Exception _ex) {
            _ex.printStackTrace();
        }

        // A null or empty description leaves the inherited text area as it was.
        tmp = IDSHost.getScreenSetup().getPanelDescription(1, "diagnosticsReport");
        if (tmp != null && tmp.length() > 0) {
            try {
                textArea.setText(tmp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses reportArea and saveButton, so it must run after the constructor has created them.
     */
    public void buildLayout() throws Exception {
        /*
         * This method consists of rearranging the layout of RefreshPanel
         * and adding the save button.
         */

        // Rearrange layout for text area and buttons
        setLayout(new BorderLayout(5, 5));
        Panel buttonPanel = new Panel();
        Panel savePanel = new Panel();
        Panel refreshPanel = new Panel();

        // Set up text area size
        textArea.setSize(new Dimension(450, 58));

        // Put text area in new layout
        remove(textArea);
        // The text area is removed and added again so that it lands in the NORTH slot of the new
        // BorderLayout.
        add(textArea, BorderLayout.NORTH);

        // Create panels
        buttonPanel.setLayout(new BorderLayout());
        // Only the save button is added, so it fills the first of the two grid rows.
        savePanel.setLayout(new GridLayout(2, 1, 5, 5));
        buttonPanel.add(savePanel, BorderLayout.EAST);
        savePanel.add(saveButton);
        saveButton.setEnabled(false);
        add(new Panel(), BorderLayout.SOUTH);
        refreshPanel.add(getRefreshButton());
        buttonPanel.add(refreshPanel, BorderLayout.SOUTH);
        add(buttonPanel, BorderLayout.SOUTH);

        // Center report area in new layout
        reportArea.setEditable(false);
        // The report area in CENTER takes all the space that the north and south components leave.
        add(reportArea, BorderLayout.CENTER);

        // Use a monospaced font
        reportArea.setFont(new Font("Courier", Font.PLAIN, 12));
    }

    public void addSaveListener(ActionListener listener) {
        saveButton.addActionListener(listener);
    }

    /**
     * Returns the panel's own button, so any change a caller makes to it shows up in this panel.
     */
    public Button getSaveButton() {
        return saveButton;
    }

    public String getReportText() {
        return reportArea.getText();
    }

    public void clearReport() {
        reportArea.setText("");
    }

    public void setReportText(String text) {
        reportArea.setText(text);
    }

    public void appendReportText(String text) {
        reportArea.append(text);
    }

    /**
     * For example, after clearReport the text length is 0, so the button becomes disabled; any
     * non-empty report enables it.
     */
    public void updateSaveButtonState() {
        boolean verdict = false;

        if (reportArea.getText().length() > 0) verdict = true;

        saveButton.setEnabled(verdict);

    }
}
