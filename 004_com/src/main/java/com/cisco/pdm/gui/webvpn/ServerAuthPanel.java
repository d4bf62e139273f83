/*
 * Lays out a fixed 525x348 server authentication form with absolute positions. It holds a server
 * name, the authentication type shown as the fixed text "SiteMinder", a URL made from a protocol
 * combo, a "://" label and a host field, a secret key, a maximum retry count and a request timeout
 * in seconds. Components are package-visible. The panel adds no combo items, listeners or values
 * of its own.
 */
package com.cisco.pdm.gui.webvpn;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.cisco.pdm.gui.m.widget.PairWidget;
import com.cisco.pdm.gui.m.widget.SizedWidget;

public class ServerAuthPanel extends JPanel
{
    JLabel serverNameLabel = new JLabel();
    PairWidget serverNameField = new PairWidget();
    JLabel authTypeLabel = new JLabel();
    JLabel siteMinderLabel = new JLabel();

    JLabel urlLabel = new JLabel();
    JComboBox protocolComboBox = new JComboBox();
    JLabel schemeSeparatorLabel = new JLabel();
    PairWidget urlHostField = new PairWidget();

    JLabel secretKeyLabel = new JLabel();
    PairWidget secretKeyField = new PairWidget();

    JLabel maxRetriesLabel = new JLabel();
    SizedWidget maxRetriesField = new SizedWidget();

    JLabel requestTimeoutLabel = new JLabel();
    SizedWidget requestTimeoutField = new SizedWidget();
    JLabel secondsLabel = new JLabel();

    /**
     * Exceptions from the layout step are printed and swallowed, so construction never throws.
     */
    public ServerAuthPanel() {
        try {
            initLayout();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Layout components
     */
    private void initLayout() throws Exception {
        // With a null layout, the bounds below are the only placement. The preferred size is
        // copied from the size so an enclosing layout reserves 525x348.
        this.setLayout(null);
        this.setSize(new Dimension(525, 348));
        this.setPreferredSize(this.getSize());

        serverNameLabel.setText("Server Name:");
        // Every label sits at x=15 with width 115 and every input starts at x=140. Rows run at
        // y=15, 65, 115, 170, 225 and 285, so a new row must keep these columns to stay aligned.
        serverNameLabel.setBounds(new Rectangle(15, 15, 115, 25));
        serverNameField.setBounds(new Rectangle(140, 15, 215, 25));

        authTypeLabel.setText("Authentication Type:");
        authTypeLabel.setBounds(new Rectangle(15, 65, 115, 25));
        siteMinderLabel.setText("SiteMinder");
        // The authentication type is plain label text, not an input, so it cannot be changed from
        // this form.
        siteMinderLabel.setBounds(new Rectangle(141, 65, 168, 25));

        urlLabel.setText("URL:");
        urlLabel.setBounds(new Rectangle(15, 115, 115, 25));

        protocolComboBox.setEnabled(true);
        // The URL row packs the combo from x=140 to 210, the separator from 215 to 235 and the
        // host field from 237 to 492. That 492 right edge matches the secret key field, 140+352.
        protocolComboBox.setBounds(new Rectangle(140, 115, 70, 25));
        schemeSeparatorLabel.setText("://");
        schemeSeparatorLabel.setBounds(new Rectangle(215, 115, 20, 25));
        urlHostField.setBounds(new Rectangle(237, 115, 255, 25));

        secretKeyLabel.setText("Secret Key:");
        secretKeyLabel.setBounds(new Rectangle(15, 170, 115, 25));
        secretKeyField.setBounds(new Rectangle(140, 170, 352, 25));

        maxRetriesLabel.setText("Maximum Retries:");
        maxRetriesLabel.setBounds(new Rectangle(15, 225, 115, 25));
        maxRetriesField.setBounds(new Rectangle(140, 225, 120, 25));

        requestTimeoutLabel.setText("Request Timeout:");
        requestTimeoutLabel.setBounds(new Rectangle(15, 285, 115, 25));
        requestTimeoutField.setBounds(new Rectangle(140, 285, 120, 25));
        secondsLabel.setText("seconds");
        // The unit label starts at x=272, right of the timeout field, which ends at 140+120=260.
        secondsLabel.setBounds(new Rectangle(272, 285, 90, 25));

        // No two bounds overlap, so the order of these adds does not change what is drawn.
        this.add(serverNameLabel, null);
        this.add(serverNameField, null);
        this.add(authTypeLabel, null);
        this.add(protocolComboBox, null);
        this.add(siteMinderLabel, null);
        this.add(urlLabel, null);
        this.add(schemeSeparatorLabel, null);
        this.add(urlHostField, null);
        this.add(secretKeyLabel, null);
        this.add(secretKeyField, null);
        this.add(maxRetriesLabel, null);
        this.add(maxRetriesField, null);
        this.add(requestTimeoutLabel, null);
        this.add(requestTimeoutField, null);
        this.add(secondsLabel, null);
    }
}
