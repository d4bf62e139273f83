/*
 * Builds a fixed 580 by 380 panel with two titled groups, HTTP and HTTPS, each holding an IP
 * address field and a disabled port field preset to 80 and 443. The constructor calls
 * layoutComponents once, and any exception it throws is only printed, so the panel may then be
 * partly built. Both groups use the same inner coordinates, so their label and field rows line up.
 */
package com.cisco.pdm.gui.webvpn;

import com.cisco.dmcommon.gui.widgets.TitledGroupBox;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

class ProxyPanel extends JPanel {
    TitledGroupBox httpGroup = new TitledGroupBox("HTTP");
    JLabel httpIpLabel = new JLabel();
    JTextField httpIpField = new JTextField();
    JLabel httpPortLabel = new JLabel();
    JTextField httpPortField = new JTextField();
    TitledGroupBox httpsGroup = new TitledGroupBox("HTTPS");
    JTextField httpsIpField = new JTextField();
    JLabel httpsPortLabel = new JLabel();
    JLabel httpsIpLabel = new JLabel();
    JTextField httpsPortField = new JTextField();

    ProxyPanel() {
        try {
            layoutComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void layoutComponents() throws Exception {
        httpGroup.setBounds(new Rectangle(13, 31, 555, 76));
        httpIpLabel.setText("IP Address:");
        httpIpLabel.setBounds(new Rectangle(20, 38, 71, 16));
        httpIpField.setBounds(new Rectangle(106, 36, 135, 21));
        httpPortLabel.setText("Port:");
        httpPortLabel.setBounds(new Rectangle(300, 38, 41, 16));
        httpPortField.setText("80");
        httpPortField.setBounds(new Rectangle(337, 36, 135, 21));
        // The port field is disabled so its default value of 80 is shown but cannot be typed over;
        // the HTTPS port field gets the same treatment below.
        httpPortField.setEnabled(false);
        httpsGroup.setBounds(new Rectangle(13, 142, 555, 76));
        httpsIpField.setBounds(new Rectangle(106, 36, 135, 21));
        httpsPortLabel.setText("Port:");
        httpsPortLabel.setBounds(new Rectangle(300, 38, 41, 16));
        httpsIpLabel.setText("IP Address:");
        httpsIpLabel.setBounds(new Rectangle(20, 38, 71, 16));
        httpsPortField.setText("443");
        httpsPortField.setEnabled(false);
        httpsPortField.setBounds(new Rectangle(337, 36, 135, 21));
        httpsGroup.add(httpsIpField);
        httpsGroup.add(httpsPortLabel);
        httpsGroup.add(httpsIpLabel);
        httpsGroup.add(httpsPortField);
        httpGroup.add(httpIpLabel);
        httpGroup.add(httpIpField);
        httpGroup.add(httpPortLabel);
        httpGroup.add(httpPortField);
        // With no layout manager, the setBounds rectangles above decide where the two groups sit;
        // a layout manager would place them itself and ignore those bounds.
        this.setLayout(null);
        this.add(httpGroup);
        this.add(httpsGroup);
        this.setName("Proxies");
        this.setSize(new Dimension(580, 380));
        // The preferred size is copied from the fixed size, so a container that sizes children by
        // preference also gives this panel 580 by 380.
        this.setPreferredSize(this.getSize());
    }

}
