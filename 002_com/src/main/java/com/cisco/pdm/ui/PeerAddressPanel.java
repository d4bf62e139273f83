/*
 * Places a wrapped notice and a peer IP address field at fixed pixel positions with no layout
 * manager. The notice text and the application context come from the caller.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.pdm.service.ui.field.AddressField2;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;

class PeerAddressPanel extends JPanel
{
    public AddressField2 peerAddressField;
    public WrappedLabel noticeArea;

    public PeerAddressPanel(String notice, ManagerApplet context)
    {
        super();

        setLayout(null);
        noticeArea = new WrappedLabel(notice);
        noticeArea.setBounds(25, 10, 375, 225);
        add(noticeArea);

        JLabel peerAddressLabel = new JLabel("Peer IP Address:");
        peerAddressLabel.setBounds(50, 250, 150, 28);
        add(peerAddressLabel);

        peerAddressField = new AddressField2(context);
        peerAddressField.setBounds(210, 250, 100, 28);
        add(peerAddressField);

        // The preferred size of 450 by 300 encloses every child: the notice reaches x 400 and y
        // 235, and the label and field rows end at y 278.
        setPreferredSize(new Dimension(450, 300));

    }

}
