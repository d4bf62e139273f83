/*
 * Form for one operating-system filter entry: an editable OS field, a filter combo with a Manage
 * button, and an Enable check box. The widgets are package-visible fields that other code in this
 * package reads and fills. The panel itself holds no data.
 */
package com.cisco.pdm.nac.policy;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.ComboLabelPanel;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class OperatingSystemFilterPanel extends JPanel
{

    JLabel osLabel = new JLabel();
    ComboLabelPanel osField = new ComboLabelPanel();
    JCheckBox enableCheckBox = new JCheckBox("Enable");
    JLabel filterLabel = new JLabel();
    JComboBox filterCombo = new JComboBox();
    JButton manageButton = new JButton("Manage...");

    public OperatingSystemFilterPanel()
    {
        try
        {
            initLayout();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void initLayout() throws Exception
    {
        ExtendedFormBuilder form = new ExtendedFormBuilder("pref:grow, lgap, max(100dlu;pref):grow, lgap, pref:grow", this);
        // The builder returns the labels it creates, and these replace the JLabel objects assigned
        // in the field initializers.
        osLabel = form.appendLabeledLine("Operating System:", osField);
        filterLabel = form.appendLabeledLinePair("Filter:", filterCombo, manageButton);
        form.appendLine(enableCheckBox);
        form.appendLabel("", 2);
        form.appendLabel("", 2);
        form.appendLabel("", 2);
        form.appendLabel("", 2);
        osField.setEditable(true);
        filterCombo.setEnabled(true);
    }
}
