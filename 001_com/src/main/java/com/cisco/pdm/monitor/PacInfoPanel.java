package com.cisco.pdm.monitor;

import com.cisco.pdm.pdmdata.AsdmConstants;
import com.cisco.pdm.ui.UiConstants;
import com.cisco.ui.help.BaseDialog;

import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * View of "show cts pac", filled by PacController: an HTML label with the PAC header fields
 * (validity, A-ID, I-ID, ...), a read-only text area with the PAC opaque block and a warning area
 * (enabled only when the device printed a warning), laid out at fixed positions like the other
 * monitor text pages.
 */
public class PacInfoPanel extends BaseDialog {

    public static final String TITLE = "PAC";
    private static final String DESCRIPTION =
            "Display the Protected Access Credential (PAC) provisioned for Cisco TrustSec.";

    JLabel pacInfoBar = new JLabel();
    JLabel opaqueLabel = new JLabel("PAC Opaque:");
    JTextArea opaqueArea = new JTextArea();
    JScrollPane opaqueScrollPane = new JScrollPane(opaqueArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
            JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    JLabel warningLabel = new JLabel("Warning:");
    JTextArea messageArea = new JTextArea();
    JScrollPane messageScrollPane = new JScrollPane(messageArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
            JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

    public PacInfoPanel() {
        super(TITLE, DESCRIPTION);
        pacInfoBar.setBounds(new Rectangle(35, 51, 560, 110));
        pacInfoBar.setVerticalAlignment(JLabel.TOP);
        opaqueLabel.setBounds(new Rectangle(35, 166, 560, 18));
        opaqueScrollPane.setBounds(new Rectangle(35, 186, 560, 150));
        warningLabel.setBounds(new Rectangle(35, 344, 560, 18));
        messageScrollPane.setBounds(new Rectangle(35, 364, 560, 80));
        opaqueArea.setBackground(AsdmConstants.controlColor);
        opaqueArea.setFont(UiConstants.MONOSPACED_FONT);
        messageArea.setBackground(AsdmConstants.controlColor);
        messageArea.setLineWrap(true);
        messageArea.setWrapStyleWord(true);
        add(pacInfoBar);
        add(opaqueLabel);
        add(opaqueScrollPane);
        add(warningLabel);
        add(messageScrollPane);
    }
}
