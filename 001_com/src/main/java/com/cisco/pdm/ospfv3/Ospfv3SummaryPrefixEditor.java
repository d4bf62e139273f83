/*
 * Drives the add and edit dialog for an OSPFv3 summary prefix. initialize must run first: it
 * stores the mode and the process list, fills the process combo and, when editing, loads the given
 * SummaryRoute and keeps a clone to compare against. isActive parses the prefix, rejects one
 * already used by another summary in any process, checks the tag, and then creates or updates the
 * summary that getEditedValue returns. Mode 0 adds and any other mode edits, while mode 2 gives
 * the Edit title.
 */
package com.cisco.pdm.ospfv3;

import com.cisco.core.model.Validator2;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.ospf2.Ospfv3Process;
import com.cisco.pdm.pdmdata.ospf2.Ospfv3Processes;
import com.cisco.pdm.pdmdata.ospf2.SummaryRoute;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class Ospfv3SummaryPrefixEditor implements EditableItem
{
    private final PrefixEditPanel panel = new PrefixEditPanel();
    private SummaryRoute originalSummary;
    private int mode;
    private SummaryRoute summary;
    private Ospfv3Processes processes;

    Ospfv3SummaryPrefixEditor()
    {
        panel.prefixField.setAllowedFlags(262150);
        // The tag field starts disabled and then follows the advertise box through the listener
        // below.
        panel.tagField.setEnabled(false);

        panel.advertiseBox.addItemListener(new ItemListener()
        {
            @Override
            public void itemStateChanged(ItemEvent e)
            {
                panel.tagField.setEnabled(e.getStateChange() == ItemEvent.SELECTED);
            }
        });
    }

    @Override
    public Object getEditedValue()
    {
        return this.summary;
    }

    @Override
    public String getTitle()
    {
        return ((mode == 2) ? "Edit" : "Add") +
            " Summary Prefix";
    }

    @Override
    public Component getComponent2()
    {
        return panel;
    }

    @Override
    public boolean isModified3()
    {
        // Compares the current summary with the clone taken in initialize; in add mode no clone is
        // taken, so originalSummary stays null.
        return !Validator2.areEqual(summary, originalSummary);
    }

    @Override
    public boolean isCancelAllowed()
    {
        return true;
    }

    @Override
    public String getCaption()
    {
        return "ae_ospfv3_summary_prefix";
    }

    @Override
    public boolean isActive()
    {
        NetworkObject prefix;
        try
        {
            prefix = (NetworkObject)panel.prefixField.parseAddress(0);
        }
        catch (IllegalArgumentException e)
        {
            MessageDialogs.showErrorAndFocus(panel, panel.prefixField,
                e.getMessage());
            return false;
        }

        for (Ospfv3Process process : processes)
        {
            for (SummaryRoute existing : process.getRedistributions())
            {
                // The summary being edited is skipped by reference, so keeping its own prefix is
                // not a clash; the check covers every process, not only the selected one.
                if ((existing != summary) && existing.getPrefix().equals(prefix))
                {
                    MessageDialogs.showErrorAndFocus(panel, panel.prefixField,
                        "This " + panel.prefixField.getName() + " is already used "
                        + "in processs " + process.getProcessId());
                    return false;
                }
            }
        }

        boolean selected = panel.advertiseBox.isSelected();
        // The tag is checked only when advertising is on and the field is filled in; valid tags
        // run from 0 to 0xFFFFFFFF, the range of an unsigned 32-bit value.
        if (selected && !panel.tagField.isEmpty2())
        {
            if (!MessageDialogs.validateLongRange(this, panel.tagField, 0L,
                0xFFFFFFFFL))
            {
                return false;
            }
        }

        // In add mode the summary comes from findRedistribution on the process chosen in the
        // combo; in edit mode the existing object is changed in place.
        if (mode == 0)
        {
            Integer processId =
                (Integer)panel.processIdField.getValue();
            Ospfv3Process process = processes.getProcess(processId);

            summary = process.findRedistribution(prefix);
        }
        else
        {
            summary.setPrefix(prefix);
        }

        summary.setAdvertised(selected);
        if (selected)
        {
            long tag = panel.tagField.getLongValue();
            // A negative reading from the tag field is stored as a null tag; with advertising off
            // the tag is not written and keeps its old value.
            summary.setTag((tag < 0) ? null : tag);
        }

        return true;
    }

    @Override
    public void reset() { }

    @Override
    public void initialize(int mode, Object object, Object processes)
    {
        this.mode = mode;
        this.processes = (Ospfv3Processes)processes;

        for (Ospfv3Process process : this.processes)
        {
            panel.processIdField.getComboBox().addItem(process.getProcessId());
        }

        if (mode == 0)
        {
            // Selecting the box fires the listener, which enables the tag field for a new entry.
            panel.advertiseBox.setSelected(true);
        }
        else
        {
            summary = (SummaryRoute)object;
            originalSummary = summary.clone();

            panel.processIdField.setValue(summary.getRouterId());
            // The process can't change while editing, so its combo is disabled.
            panel.processIdField.setEnabled(false);
            panel.prefixField.setText(summary.getPrefixText());

            if (summary.hasTag())
            {
                panel.tagField.setLongValue(summary.getTag());
            }

            panel.advertiseBox.setSelected(summary.isAdvertised());
        }
    }
}

