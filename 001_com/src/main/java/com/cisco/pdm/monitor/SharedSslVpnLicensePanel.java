/*
 * Lays out a read-only, monospaced text area in a scroll pane at fixed bounds, with a clear button
 * placed just below the pane's lower right corner. Any layout failure is printed rather than
 * thrown.
 */
package com.cisco.pdm.monitor;

import com.cisco.timezone.DialogConstants;
import com.cisco.ui.help.BaseDialog;
import com.cisco.pdm.pdmdata.AsdmConstants;
import com.cisco.pdm.ui.db.DbFailure;

import java.awt.Rectangle;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class SharedSslVpnLicensePanel extends BaseDialog {
    JTextArea   textArea    = new JTextArea();
    JScrollPane scrollPane  = new JScrollPane(textArea);  // scrollpane for text area
    DbFailure   clearButton = new DbFailure("Clear shared SSL VPN license statistics");

    public static final String TITLE = "Shared SSL VPN Licenses";

    //----------------------------------------------------------------------------
    public SharedSslVpnLicensePanel() {
        super(TITLE,"");
        try {
            initComponents();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void initComponents() throws Exception {
        scrollPane.setBounds(new Rectangle(17, 30, 520, 350));
        textArea.setBackground(AsdmConstants.controlColor);
        textArea.setFont(DialogConstants.MONOSPACED_FONT);
        // Left enabled so the text can still be selected and copied while editing is blocked.
        textArea.setEnabled(true);
        textArea.setEditable(false);
        scrollPane.getViewport().add(textArea, null);

        clearButton.setSize(clearButton.getPreferredSize());
        // The button's right edge lines up with the pane's, and its top sits 10 pixels below the
        // pane. With the pane at 17, 30, sized 520 by 350, the top is at 390 and the right edge at
        // 537.
        clearButton.setLocation(
            scrollPane.getBounds().x + scrollPane.getBounds().width  - clearButton.getBounds().width,
            scrollPane.getBounds().y + scrollPane.getBounds().height + 10
        );
        add(scrollPane, null);
        add(clearButton, null);
    }
}
