/*
 * Lays out a reload notice with absolute positions. A read-only scrolling text area sits on top, a
 * checkbox sits beside a wrapped notice label, and a bottom row holds Refresh, Force Immediate
 * Reload and Close. No listeners are attached and no text is set, so the package-private fields
 * are the only hooks for content and actions.
 */
package com.cisco.pdm.monitor;

import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.pdm.pdmdata.ColorPalette;
import com.cisco.pdm.widgets.ClearButton;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ReloadNoticePanel extends JPanel {
    public ReloadNoticePanel() {
        try {
            // Layout errors are printed and swallowed, which can leave a partly built panel.
            buildLayout();
        } catch(Exception exc) {
            exc.printStackTrace();
        }
    }

    private void buildLayout() throws Exception {
        textArea.setEditable(false);
        textArea.setSelectionStart(9);
        textArea.setBackground(ColorPalette.READ_ONLY_BACKGROUND);
        scrollPane.setBounds(10, 10, 495, 280);
        // Null layout, so every child needs explicit bounds; a child added without them stays
        // zero-sized and unseen.
        setLayout(null);
        setSize(515, 385);
        forceReloadButton.setText("Force Immediate Reload");
        // One row at y 353: Refresh spans 53 to 163, Force Immediate Reload spans 173 to 343 and
        // Close spans 353 to 463, each 10 pixels apart.
        forceReloadButton.setBounds(173, 353, 170, 26);
        refreshButton.setText("Refresh");
        refreshButton.setBounds(53, 353, 110, 26);
        closeButton.setBounds(353, 353, 110, 26);
        closeButton.setText("Close");
        // The checkbox has no text. The label starts at x 35, right where the 25-pixel box ends,
        // and carries the wording.
        dontShowAgainBox.setBounds(10, 300, 25, 25);
        noticeLabel.setText(
                "Don't show this dialog again.  To view reload status in the future, go to Tools > System Reload and click the Details button.");
        noticeLabel.setVisible(true);
        noticeLabel.setBounds(35, 300, 430, 40);
        add(scrollPane, null);
        add(dontShowAgainBox, null);
        add(noticeLabel, null);
        add(refreshButton, null);
        add(forceReloadButton, null);
        add(closeButton, null);
    }

    /**
     * Declared after the constructor but initialized before its body runs, so buildLayout finds
     * every component already created.
     */
    JTextArea textArea = new JTextArea();

    JScrollPane scrollPane = new JScrollPane(textArea);

    ClearButton forceReloadButton = new ClearButton();

    ClearButton refreshButton = new ClearButton();

    ClearButton closeButton = new ClearButton();

    JCheckBox dontShowAgainBox = new JCheckBox();

    WrappedLabel noticeLabel = new WrappedLabel();
}
