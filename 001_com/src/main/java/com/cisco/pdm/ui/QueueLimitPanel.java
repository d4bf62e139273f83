/*
 * Form for per-interface queue settings: an interface list, then queue limit and transmission ring
 * limit fields, each with a "packets" units label. Callers fill and read the package-visible
 * fields, and no value is checked here.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class QueueLimitPanel extends JPanel
{
    JComboBox interfaceCombo = new JComboBox();

    JTextField queueLimitField = new JTextField();
    JTextField transmissionRingField = new JTextField();

    public QueueLimitPanel()
    {
        try
        {
            buildLayout();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void buildLayout() throws Exception
    {
        queueLimitField.setColumns(5);

        // Five columns leave room for a label, a field and a units label on each limit row.
        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref, lgap, pref", this);

        builder.appendLabelledLine("Interface:", interfaceCombo);
        builder.append("Queue Limit:", queueLimitField);
        builder.appendLabelLine("packets");
        builder.append("Transmission Ring Limit:", transmissionRingField);
        builder.appendLabelLine("packets");
    }
}
