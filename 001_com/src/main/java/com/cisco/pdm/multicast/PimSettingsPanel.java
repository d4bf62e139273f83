/*
 * Builds a fixed 351x280 form for one interface's PIM settings: interface name, an Enable PIM
 * check box, DR priority, and hello and join-prune intervals with "seconds" labels beside the
 * interval fields. Components are placed by absolute bounds and are package-private, so
 * same-package code reads and fills them directly.
 */
package com.cisco.pdm.multicast;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class PimSettingsPanel extends JPanel
{
    JLabel interfaceLabel = new JLabel();
    JTextField interfaceField = new JTextField();
    JCheckBox enablePimCheckBox = new JCheckBox();
    JLabel drPriorityLabel = new JLabel();
    JTextField drPriorityField = new JTextField();
    JLabel helloIntervalLabel = new JLabel();
    JTextField helloIntervalField = new JTextField();
    JLabel joinPruneIntervalLabel = new JLabel();
    JTextField joinPruneIntervalField = new JTextField();
    JLabel helloSecondsLabel = new JLabel();
    JLabel joinPruneSecondsLabel = new JLabel();

    /**
     * Default constructor.
     */
    public PimSettingsPanel()
    {
        // Exceptions from initLayout are printed and swallowed; since every add call comes last, a
        // failure before them leaves the panel with no components.
        try
        {
            initLayout();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    private void initLayout()
        throws Exception
    {
        this.setSize(new Dimension(351, 280));
        // The preferred size is pinned to the fixed size so enclosing layouts keep the whole form
        // visible.
        this.setPreferredSize(this.getSize());
        interfaceLabel.setText("Interface:");
        interfaceLabel.setBounds(new Rectangle(17, 30, 72, 28));
        // The layout is cleared after the first bounds are set; those bounds still hold because no
        // layout manager repositions the children.
        this.setLayout(null);
        interfaceField.setText("");
        interfaceField.setBounds(new Rectangle(168, 27, 112, 29));
        enablePimCheckBox.setText("Enable PIM");
        enablePimCheckBox.setBounds(new Rectangle(168, 64, 110, 31));
        drPriorityLabel.setText("DR Priority:");
        drPriorityLabel.setBounds(new Rectangle(17, 128, 130, 18));
        drPriorityField.setText("");
        drPriorityField.setBounds(new Rectangle(168, 122, 70, 26));
        helloIntervalLabel.setText("Hello Interval:");
        helloIntervalLabel.setBounds(new Rectangle(17, 170, 88, 24));
        helloIntervalField.setSelectionStart(10);
        helloIntervalField.setText("");
        helloIntervalField.setBounds(new Rectangle(168, 171, 70, 26));
        joinPruneIntervalLabel.setText("Join-Prune Interval:");
        joinPruneIntervalLabel.setBounds(new Rectangle(17, 222, 119, 30));
        joinPruneIntervalField.setText("");
        joinPruneIntervalField.setBounds(new Rectangle(168, 221, 70, 26));
        helloSecondsLabel.setText("seconds");
        helloSecondsLabel.setBounds(new Rectangle(246, 170, 57, 27));
        joinPruneSecondsLabel.setText("seconds");
        joinPruneSecondsLabel.setBounds(new Rectangle(246, 214, 53, 36));
        // Each component is added with a null constraint, which the null layout has no use for.
        this.add(interfaceLabel, null);
        this.add(interfaceField, null);
        this.add(enablePimCheckBox, null);
        this.add(drPriorityLabel, null);
        this.add(drPriorityField, null);
        this.add(helloIntervalLabel, null);
        this.add(helloIntervalField, null);
        // The seconds labels sit at x 246, just right of the 70-pixel interval fields that start
        // at 168 (168 + 70 = 238), leaving an 8-pixel gap.
        this.add(helloSecondsLabel, null);
        this.add(joinPruneSecondsLabel, null);
        this.add(joinPruneIntervalField, null);
        this.add(joinPruneIntervalLabel, null);
    }
}
