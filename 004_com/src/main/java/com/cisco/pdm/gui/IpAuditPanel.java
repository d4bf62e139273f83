/*
 * Shows two multi-select AWT lists of IP audit signatures, enabled and disabled, with Enable and
 * Disable buttons between them; both lists keep their entries sorted as items are added.
 */
package com.cisco.pdm.gui;

import java.awt.Button;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;

import symantec.itools.widgets.AlignedLabel;

public final class IpAuditPanel extends Panel {
    SortedList enabledList = new SortedList(this);
    SortedList disabledList = new SortedList(this);
    Label disabledLabel = new Label();
    Label enabledLabel = new Label();
    Button disableButton = new Button();
    Button enableButton = new Button();
    AlignedLabel descriptionLabel = new AlignedLabel();

    public IpAuditPanel() {
        try  {
            initComponents();
        } catch (Exception e)  {
            e.printStackTrace();
        }
    }

    void initComponents() throws Exception 
    {
        setLayout(null);
        setSize(580, 380);
        // Multiple mode lets several signatures be selected at once in either list.
        enabledList.setMultipleMode(true);
        add(enabledList);
        enabledList.setBounds(12, 70, 220, 290);
        disabledList.setMultipleMode(true);
        add(disabledList);
        disabledList.setBounds(344, 70, 220, 290);
        enableButton.setLabel("<< Enable");
        add(enableButton);
        enableButton.setBounds(250, 200, 72, 28);
        disabledLabel.setText("Disabled");
        disabledLabel.setAlignment(Label.CENTER);
        add(disabledLabel);
        disabledLabel.setBounds(388, 35, 100, 28);
        enabledLabel.setText("Enabled");
        enabledLabel.setAlignment(Label.CENTER);
        add(enabledLabel);
        enabledLabel.setBounds(36, 35, 100, 28);
        disableButton.setLabel("Disable >>");
        add(disableButton);
        disableButton.setBounds(250, 155, 72, 28);
        descriptionLabel.setText("Specify which IPAudit signatures should be enabled or disabled.");
        add(descriptionLabel);
        descriptionLabel.setBounds(15, 0, 500, 20);
    }

    // keeps its items in ascending order
    public static final class SortedList extends List
    {
        private final IpAuditPanel owner;

        public SortedList(IpAuditPanel panel)
        {
            owner = panel;
        }

        /**
         * Linear insertion: the new string goes before the first item that compares greater, or at
         * the end. Adding "b" to ["a", "c"] inserts it at index 1, and an equal item lands after
         * its existing copies. compareTo is case-sensitive, so "Z" sorts before "a". Only this add
         * keeps the order; add(String, int) inserts wherever it is told.
         */
        public void add(String s)
        {
            for(int i = 0; i < getItemCount(); i++)
            {
                if(getItem(i).compareTo(s) > 0)
                {
                    super.add(s, i);
                    return;
                }
            }

            super.add(s);
        }
    }
}
