package com.cisco.idscommon.gui.monitoring;

import com.cisco.dmcommon.gui.refresh.RefreshPanel;
import com.cisco.idscommon.gui.IDSHost;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionListener;

/**
 * A refreshable text area.
 */

public class SystemInformationPanel extends RefreshPanel {
    public static final String TITLE = "System Information";
    /**
     * This is shared across instances and replaced only by non-empty help text.
     */
    public static String helpText = "";

    private TextArea infoArea;

    public SystemInformationPanel() {
        super(TITLE, "");

        String tmp = IDSHost.getScreenSetup().getPanelHelp(1, "systemInformation");
        if (tmp != null && tmp.length() > 0) helpText = tmp;

        // Zero rows and columns leave the size to the BorderLayout centre region the area is
        // placed in.
        infoArea = new TextArea("", 0, 0, TextArea.SCROLLBARS_VERTICAL_ONLY);
        try {
            buildLayout();
        } catch (Exception _ex) {
            _ex.printStackTrace();
        }

        // The description goes into the inherited textArea at the top. Refreshed content goes into
        // infoArea through setInfoText.
        tmp = IDSHost.getScreenSetup().getPanelDescription(1, "systemInformation");
        if (tmp != null && tmp.length() > 0) {
            try {
                textArea.setText(tmp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void buildLayout() throws Exception {
        /*
         * This method consists of rearranging the layout of RefreshPanel
         * (specifically moving the refresh button to a panel at the bottom).
         */

        // Rearrange layout for text area and button
        setLayout(new BorderLayout());

        // Set up text area size
        textArea.setSize(new Dimension(450, 58));

        // Put text area in new layout
        remove(textArea);
        add(textArea, BorderLayout.NORTH);
        // Create panel for buttons
        Panel tempPanel = new Panel();
        add(tempPanel, BorderLayout.SOUTH);

        // Move Button to new panel

        Button refreshButton = getRefreshButton();
        // The refresh button is taken out of its inherited position and shown on its own panel at
        // the bottom.
        remove(refreshButton);
        // tempPanel keeps Panel's default FlowLayout, which ignores the constraint argument and
        // centres the button.
        tempPanel.add(refreshButton, BorderLayout.SOUTH);

        // Center info area in new layout
        infoArea.setEditable(false);
        add(infoArea, BorderLayout.CENTER);

        // Use a monospaced font
        infoArea.setFont(new Font("Courier", Font.PLAIN, 12));
    }

    /**
     * The listener is attached directly to the refresh button, so the caller fetches the text and
     * passes it to setInfoText.
     */
    public void addRefreshListener(ActionListener listener) {
        getRefreshButton().addActionListener(listener);
    }

    public void resetView() {
        infoArea.setText("");
    }

    public void setInfoText(String text) {
        infoArea.setText(text);
    }
}
