/*
 * Lays out a 495 by 515 options form for a static translation with four titled boxes, stacked
 * vertically. They hold a DNS rewrite checkbox, maximum TCP and UDP connection fields, a maximum
 * embryonic connection field, and a checkbox for randomizing sequence numbers. Only placement and
 * default values are set; the fields are package-visible, and no listeners are attached here.
 * After layout, the constructor passes the randomize note, whose text contains {0} placeholders,
 * through FeatureFlags.formatMessage and shows the result instead.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.m.widget.SizedWidget;

import java.awt.Checkbox;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

public class StaticTranslationOptionsPanel extends Panel {
    symantec.itools.widgets.BorderedPanel dnsRewriteBox = new symantec.itools.widgets.BorderedPanel();
    symantec.itools.widgets.AlignedLabel translateDnsNote = new symantec.itools.widgets.AlignedLabel();
    Checkbox dnsRewriteCheckbox = new Checkbox();
    symantec.itools.widgets.BorderedPanel connectionsBox = new symantec.itools.widgets.BorderedPanel();
    symantec.itools.widgets.AlignedLabel connectionsNote = new symantec.itools.widgets.AlignedLabel();
    SizedWidget maxTcpField = new SizedWidget(10, 10);
    symantec.itools.widgets.BorderedPanel embryonicBox = new symantec.itools.widgets.BorderedPanel();
    symantec.itools.widgets.AlignedLabel embryonicNote = new symantec.itools.widgets.AlignedLabel();
    SizedWidget maxEmbryonicField = new SizedWidget(10, 10);
    symantec.itools.widgets.BorderedPanel sequenceBox = new symantec.itools.widgets.BorderedPanel();
    symantec.itools.widgets.AlignedLabel sequenceNote = new symantec.itools.widgets.AlignedLabel();
    Checkbox randomizeCheckbox = new Checkbox();
    Label maxTcpLabel = new Label();
    Label maxEmbryonicLabel = new Label();
    Label maxUdpLabel = new Label();
    SizedWidget maxUdpField = new SizedWidget(10, 10);
    public StaticTranslationOptionsPanel() {
        try {
            initComponents();

            // Inside the try block, so the note keeps its raw {0} text if initComponents throws.
            sequenceNote.setText(FeatureFlags.formatMessage(sequenceNote.getText()));
        } catch (Exception exception) {
            // Errors are only printed, and the panel is still constructed.
            exception.printStackTrace();
        }
    }

    void initComponents() throws Exception {
        // Null layout: every box and widget is positioned by its own setBounds.
        this.setLayout(null);
        setSize(new Dimension(495, 515));
        dnsRewriteBox.setTitle("DNS Rewrite");
        dnsRewriteBox.setInnerBottom(4);
        dnsRewriteBox.setTopMargin(6);
        dnsRewriteBox.setOption(0);
        dnsRewriteBox.setLayout(null);

        maxTcpLabel.setText("Maximum TCP Connections:");
        // Row positions within the connections box: TCP at y 44 and UDP at y 74, with each field
        // beside its label at x 263.
        maxTcpLabel.setBounds(new Rectangle(50, 44, 160, 28));
        maxEmbryonicLabel.setBounds(new Rectangle(50, 69, 205, 28));
        maxEmbryonicLabel.setText("Maximum Embryonic Connections:");
        maxUdpLabel.setBounds(new Rectangle(50, 74, 160, 28));
        maxUdpLabel.setText("Maximum UDP Connections:");
        maxUdpField.setBounds(new Rectangle(263, 76, 60, 28));
        this.add(dnsRewriteBox);
        // Boxes stack down the panel: DNS rewrite at y 12 to 84, connections 96 to 241, embryonic
        // 245 to 387, and sequence 402 to 510, all inside the 515-pixel height.
        dnsRewriteBox.setBounds(new Rectangle(13, 12, 468, 72));
        translateDnsNote.setText(
            "Translate the DNS replies that match the translation rule.");
        dnsRewriteBox.add(translateDnsNote);
        translateDnsNote.setBounds(50, 9, 336, 24);
        dnsRewriteBox.add(dnsRewriteCheckbox);
        dnsRewriteCheckbox.setBounds(14, 9, 15, 15);
        connectionsBox.setTitle("Maximum Connections");
        connectionsBox.setInnerBottom(4);
        connectionsBox.setTopMargin(6);
        connectionsBox.setOption(0);
        connectionsBox.setLayout(null);
        this.add(connectionsBox);
        connectionsBox.setBounds(new Rectangle(13, 96, 468, 145));
        connectionsNote.setText(
                "Set the maximum number of connections permitted through " +
                "this static at the same time.  0 means unlimited."
        );
        connectionsBox.add(connectionsNote);
        connectionsNote.setBounds(2, 9, 444, 32);
        connectionsBox.add(maxTcpField);
        connectionsBox.getContentPanel().add(maxTcpLabel, null);
        connectionsBox.getContentPanel().add(maxUdpLabel, null);
        connectionsBox.getContentPanel().add(maxUdpField, null);
        maxTcpField.setBounds(new Rectangle(263, 44, 60, 28));
        embryonicBox.setTitle("Maximum Embryonic Connections");
        embryonicBox.setInnerBottom(4);
        embryonicBox.setTopMargin(6);
        embryonicBox.setOption(0);
        embryonicBox.setLayout(null);
        embryonicBox.setBounds(new Rectangle(13, 245, 468, 142));
        embryonicNote.setText(
                "Set the embryonic connection limit.  An embryonic " +
                "connection is one that has started but not yet " +
                "established, like a TCP connection in 3-way handshake " +
                "state.  A positive number will enable the TCP Intercept " +
                "feature.  0 means unlimited."
        );
        // The note takes y 9 to 69, and the embryonic label and field sit from y 69 down.
        embryonicNote.setBounds(2, 9, 444, 60);
        embryonicBox.add(embryonicNote);
        embryonicBox.add(maxEmbryonicField);
        embryonicBox.getContentPanel().add(maxEmbryonicLabel, null);
        // The sequence box is added before the embryonic box. The boxes do not overlap, so this
        // order only changes the component order (drawing and default focus order), not positions.
        this.add(sequenceBox);
        maxEmbryonicField.setBounds(new Rectangle(260, 69, 60, 28));
        sequenceBox.setTitle("Randomize Sequence Number");
        sequenceBox.setInnerBottom(4);
        sequenceBox.setTopMargin(6);
        sequenceBox.setOption(0);
        sequenceBox.setLayout(null);
        sequenceBox.setBounds(new Rectangle(13, 402, 468, 108));
        sequenceNote.setText(
                "Randomize the sequence number of TCP/IP packets.  " +
                "Disable this feature only if another inline {0} is " +
                "also randomizing sequence numbers and the result is " +
                "scrambling the data.  Disabling this feature opens a " +
                "security hole in {0}."
        );
        sequenceNote.setBounds(50, 9, 396, 72);
        // Randomizing starts checked by default, matching the warning text in the note.
        randomizeCheckbox.setState(true);
        sequenceBox.add(sequenceNote);
        sequenceBox.add(randomizeCheckbox);
        this.add(embryonicBox);
        randomizeCheckbox.setBounds(14, 9, 15, 15);
    }

}
