/*
 * Builds a fixed-layout information dialog with a heading label, a read-only scrolling text box
 * and a Close button, putting the product name into the heading and the title. The dialog listens
 * to its own Close button and disposes itself when it is clicked. The two longer constructors
 * chain down to the one-argument constructor and then apply modality and, in one case, a
 * replacement title.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.widgets.ScrollTextArea;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.ui.widgets.BaseDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;

public class AboutDialog extends BaseDialog implements ActionListener {
    //{{DECLARE_CONTROLS
    JLabel infoLabel = new JLabel();
    ScrollTextArea infoBox = new ScrollTextArea();
    JButton closeButton = new JButton();
    //}}

    public AboutDialog(Object owner) {
        super(Log.getMainFrame());
        //{{INIT_CONTROLS
        getContentPane().setLayout(null);
        setSize(572, 450);
        // The constructor leaves the dialog hidden, so the caller must make it visible.
        setVisible(false);
        infoLabel.setText("Cisco " + AsdmDeviceUtils.getProductName() + " Information:");
        getContentPane().add(infoLabel);
        infoLabel.setBounds(24, 12, 250, 24);
        // Read-only, so the user can scroll and select the text but cannot change it.
        infoBox.setEditable(false);
        getContentPane().add(infoBox);
        infoBox.setBounds(24, 46, 523, 326);
        infoBox.setFont(UiFonts.TEXT_FONT);
        closeButton.setText("Close");
        getContentPane().add(closeButton);
        closeButton.setBounds(240, 388, 96, 24);
        //}}

        //{{REGISTER_LISTENERS
        setTitle("About Cisco  " + AsdmDeviceUtils.getProductName());
        closeButton.addActionListener(this);
        //}}

    }

    public AboutDialog(Object owner, boolean modal) {
        this (owner);
        setModal(modal);
    }

    public AboutDialog(Object owner, String title, boolean modal) {
        this(owner, modal);
        setTitle(title);
    }


    @Override
    public void actionPerformed(ActionEvent event) {
        Object object = event.getSource();
        // The source is compared by identity, so events from any other source are ignored.
        if (object == closeButton) {
            onCloseClicked(event);
        }
    }

    void onCloseClicked(ActionEvent event) {
        dispose();
    }


}
