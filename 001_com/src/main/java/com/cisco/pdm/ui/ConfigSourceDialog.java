/*
 * Modal dialog that shows a read-only, scrollable text area with a Close button. The caller must
 * fill the public textPanel before making the dialog visible.
 */
package com.cisco.pdm.ui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Modal dialog that shows where the running configuration was loaded from. The caller fills
 * textPanel before showing it (MainFrameController.showConfigSource).
 */
public class ConfigSourceDialog extends JDialog {

    public JTextArea textPanel = new JTextArea(20, 70);

    public ConfigSourceDialog(Frame owner) {
        super(owner, "Configuration Source", true);
        // Not editable, so the shown text cannot be changed, though it can still be selected and
        // copied.
        textPanel.setEditable(false);
        getContentPane().add(new JScrollPane(textPanel), BorderLayout.CENTER);

        JButton closeButton = new JButton("Close");
        closeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Because the dialog is modal, dispose also returns control to the caller that
                // showed it.
                dispose();
            }
        });
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(closeButton);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        // pack sizes the dialog around the 20x70 text area first, so centering on owner uses the
        // final size.
        pack();
        setLocationRelativeTo(owner);
    }
}
