/*
 * Builds a 522 by 178 AWT panel with absolute positions for entering one multicast group rule: an
 * interface choice, a permit or deny action choice, a group address field and a netmask choice,
 * each with a caption. The controls are package-visible fields so other classes in this package
 * can read and fill them. The panel holds no listeners and no state beyond the widgets.
 */
package com.cisco.pdm.gui.multicast;

import com.cisco.pdm.gui.NetmaskChoice;

import java.awt.Choice;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;

import symantec.itools.widgets.AlignedLabel;

public class GroupEntryPanel extends Panel{
    AlignedLabel                            interfaceNameLabel = new AlignedLabel();
    Choice                       interfaceChoice = new Choice();
    Label                    actionLabel = new Label();
    Choice             	actionChoice = new Choice();
    AlignedLabel                 groupLabel = new AlignedLabel();
    TextField                  	groupField = new TextField();
    Label         mutilcastLabel = new Label();
    /**
     * Despite its name, this caption is given the text "Netmask:" and labels netmaskField, not the
     * group field.
     */
    NetmaskChoice              netmaskField = new NetmaskChoice();;

    public GroupEntryPanel() {
        super();
        // Any failure while building the controls is printed and swallowed, so construction always
        // returns, possibly with some widgets not yet added.
        try {
            initComponents();
        }   catch(Exception e) {
                e.printStackTrace();
        }
    }

private void initComponents() throws Exception                 {
        // With no layout manager every child needs explicit bounds; a control added without
        // setBounds keeps a zero size and does not show.
        setLayout(null);
        setSize(new Dimension(522, 178));
        setVisible(true);
        this.interfaceNameLabel.setText("Interface Name:");
        add(this.interfaceNameLabel);
        this.interfaceNameLabel.setBounds(20, 36, 60, 36);
        // The interface choice gets no items here, so it stays empty until code outside this panel
        // adds them.
        this.interfaceChoice.setBounds(new Rectangle(115, 36, 122, 30));
        this.actionLabel.setText("Action:");
        this.actionLabel.setBounds(new Rectangle(274, 36, 60, 24));
        this.actionChoice.setBounds(new Rectangle(346, 40, 157, 30));
        this.actionChoice.addItem("permit");
        this.actionChoice.addItem("deny");
        this.groupLabel.setText("Multicast Group:");
        add(this.groupLabel);
        this.groupLabel.setBounds(new Rectangle(20, 96, 91, 47));
        this.groupField.setBounds(new Rectangle(115, 96, 120, 30));
        this.mutilcastLabel.setText("Netmask:");
        add(this.interfaceChoice);
        add(this.actionLabel);
        add(this.actionChoice);
        add(this.groupField);
        add(this.netmaskField);
        add(this.mutilcastLabel);
        this.mutilcastLabel.setBounds(new Rectangle(274, 91, 65, 36));
        this.netmaskField.setBounds(new Rectangle(346, 99, 160, 30));
  }
}
