/*
 * Lays out the WebVPN functions checkboxes inside one titled group box, using absolute bounds. The
 * fields are package-private so FunctionsTab can read, move and bind them directly; this class
 * only builds the controls and sets their text and positions.
 */
package com.cisco.pdm.gui.webvpn.forms;

import com.cisco.dmcommon.gui.widgets.TitledGroupBox;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

class FunctionsPanel extends JPanel {
    TitledGroupBox checkboxPanel = new TitledGroupBox();
    JCheckBox inheritBox = new JCheckBox();
    JCheckBox applyWebAclBox = new JCheckBox();
    JCheckBox fileServerAccessBox = new JCheckBox();
    JCheckBox fileServerEntryBox = new JCheckBox();
    JCheckBox fileServerBrowsingBox = new JCheckBox();
    JCheckBox httpProxyBox = new JCheckBox();
    JCheckBox outlookProxyBox = new JCheckBox();
    JCheckBox portForwardBox = new JCheckBox();
    JCheckBox urlEntryBox = new JCheckBox();
    JCheckBox autoAppletBox = new JCheckBox();
    JCheckBox citrixBox = new JCheckBox();

    public FunctionsPanel() {
        // Any exception from building the layout is printed and swallowed, so it never escapes the
        // constructor and the panel may be left partly built.
        try {
            this.buildLayout();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void buildLayout() throws Exception {
        this.inheritBox.setText("Inherit");
        // Inherit sits alone on the top row at y 23; FunctionsTab hides it in mode 1 and moves
        // every other box up 19 pixels.
        this.inheritBox.setBounds(new Rectangle(5, 23, 147, 23));
        // The other ten boxes form two columns, at x 18 and x 254, in rows 23 pixels apart from y
        // 47 to y 139. The left column holds URL entry, file access, file entry, file browsing and
        // auto applet; the right holds port forwarding, Outlook proxy, web ACL, http proxy and
        // Citrix.
        this.portForwardBox.setText("Enable port forwarding");
        this.portForwardBox.setBounds(new Rectangle(254, 47, 170, 23));
        this.fileServerAccessBox.setBounds(new Rectangle(18, 70, 190, 23));
        this.fileServerAccessBox.setText("Enable file server access");
        this.fileServerEntryBox.setBounds(new Rectangle(18, 93, 200, 23));
        this.fileServerEntryBox.setText("Enable file server entry");
        this.fileServerBrowsingBox.setText("Enable file server browsing");
        this.fileServerBrowsingBox.setBounds(new Rectangle(18, 116, 200, 23));
        this.httpProxyBox.setText("Enable http proxy");
        this.httpProxyBox.setBounds(new Rectangle(254, 116, 200, 23));
        this.applyWebAclBox.setBounds(new Rectangle(254, 93, 140, 23));
        this.applyWebAclBox.setText("Apply Web-type ACL");
        this.urlEntryBox.setBounds(new Rectangle(18, 47, 188, 23));
        this.urlEntryBox.setText("Enable URL entry");
        this.outlookProxyBox.setText("Enable Outlook/Exchange proxy");
        this.outlookProxyBox.setBounds(new Rectangle(254, 70, 200, 23));
        this.autoAppletBox.setText("Enable auto applet download");
        this.autoAppletBox.setBounds(new Rectangle(18, 139, 200, 23));
        this.citrixBox.setText("Enable Citrix MetaFrame");
        this.citrixBox.setBounds(new Rectangle(254, 139, 200, 23));
        // The group box is 560 by 170; FunctionsTab narrows it by 95 and shortens it by 19 in mode
        // 1.
        this.checkboxPanel.setBounds(new Rectangle(10, 20, 560, 170));
        this.checkboxPanel.add(this.inheritBox, null);
        this.checkboxPanel.add(this.urlEntryBox, null);
        this.checkboxPanel.add(this.fileServerAccessBox, null);
        this.checkboxPanel.add(this.fileServerEntryBox, null);
        this.checkboxPanel.add(this.fileServerBrowsingBox, null);
        this.checkboxPanel.add(this.httpProxyBox, null);
        this.checkboxPanel.add(this.portForwardBox, null);
        this.checkboxPanel.add(this.outlookProxyBox, null);
        this.checkboxPanel.add(this.applyWebAclBox, null);
        this.checkboxPanel.add(this.autoAppletBox, null);
        this.checkboxPanel.add(this.citrixBox, null);
        this.add(this.checkboxPanel);
        this.setSize(new Dimension(580, 400));
        // With no layout manager, the bounds set above decide where each control sits.
        this.setLayout(null);
        this.setName("Functions");
    }
}
