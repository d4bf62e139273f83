/*
 * Builds a 351 by 280 panel with absolute positions for PIM settings on one interface. It holds
 * the interface name, an Enable PIM checkbox, the DR priority, and the hello and join-prune
 * intervals, whose fields have "seconds" captions to their right. All inputs start empty and are
 * package-visible fields without listeners, so code elsewhere fills and reads them.
 */
package com.cisco.pdm.gui.multicast;

import java.awt.Checkbox;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;

public class PimInterfacePanel extends Panel{
    Label                      interfaceLabel = new Label();
    TextField                 interfaceField = new TextField();
    Checkbox                   enablePimCheckbox = new Checkbox();
    Label                    drPriorityLabel = new Label();
    com.cisco.pdm.gui.m.widget.SizedWidget drPriorityField = new com.cisco.pdm.gui.m.widget.SizedWidget();
    Label                 helloIntervalLabel = new Label();
    com.cisco.pdm.gui.m.widget.SizedWidget         helloIntervalField = new com.cisco.pdm.gui.m.widget.SizedWidget();
    Label joinPruneLabel = new Label();
    com.cisco.pdm.gui.m.widget.SizedWidget                joinPruneField = new com.cisco.pdm.gui.m.widget.SizedWidget();
    Label                  helloSecondsLabel = new Label();
    Label               joinPruneSecondsLabel = new Label();

    public PimInterfacePanel() {
        super();
        try {
            // Any failure while building the controls is printed and swallowed, so construction
            // always returns.
            initComponents();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
private void initComponents() throws Exception                 {
        this.setSize(new Dimension(351, 280));
        this.interfaceLabel.setText("Interface:");
        this.interfaceLabel.setBounds(new Rectangle(17, 30, 72, 28));
        // The null layout is set after the first label already has bounds. A layout manager only
        // acts at layout time, so this order has no effect and each widget keeps its given bounds.
        this.setLayout(null);
        this.interfaceField.setText("");
        this.interfaceField.setBounds(new Rectangle(168, 27, 112, 29));
        this.enablePimCheckbox.setLabel("Enable PIM");
        // The checkbox carries its own caption and sits in the input column at x 168, just below
        // the interface field.
        this.enablePimCheckbox.setBounds(new Rectangle(168, 64, 110, 31));
        this.drPriorityLabel.setText("DR Priority:");
        this.drPriorityLabel.setBounds(new Rectangle(17, 128, 130, 18));
        this.drPriorityField.setText("");
        this.drPriorityField.setBounds(new Rectangle(168, 122, 70, 26));
        this.helloIntervalLabel.setText("Hello Interval:");
        this.helloIntervalLabel.setBounds(new Rectangle(17, 170, 88, 24));
        this.helloIntervalField.setSelectionStart(10);
        this.helloIntervalField.setText("");
        this.helloIntervalField.setBounds(new Rectangle(168, 171, 70, 26));
        this.joinPruneLabel.setText("Join-Prune Interval:");
        this.joinPruneLabel.setBounds(new Rectangle(17, 222, 119, 30));
        this.joinPruneField.setText("");
        this.joinPruneField.setBounds(new Rectangle(168, 221, 70, 26));
        // Both "seconds" captions start at x 246, just past the 70-wide interval fields that end
        // at x 238.
        this.helloSecondsLabel.setText("seconds");
        this.helloSecondsLabel.setBounds(new Rectangle(246, 170, 57, 27));
        this.joinPruneSecondsLabel.setText("seconds");
        this.joinPruneSecondsLabel.setBounds(new Rectangle(246, 214, 53, 36));
        this.add(this.interfaceLabel, null);
        this.add(this.interfaceField, null);
        this.add(this.enablePimCheckbox, null);
        this.add(this.drPriorityLabel, null);
        this.add(this.drPriorityField, null);
        this.add(this.helloIntervalLabel, null);
        this.add(this.helloIntervalField, null);
        this.add(this.helloSecondsLabel, null);
        this.add(this.joinPruneSecondsLabel, null);
        this.add(this.joinPruneField, null);
        this.add(this.joinPruneLabel, null);
    }
}
