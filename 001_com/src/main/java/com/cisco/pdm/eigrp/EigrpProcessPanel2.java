/*
 * Form panel for enabling one EIGRP process: an info note, an enable checkbox, a digit-only
 * process id field and an Advanced button. Two such groups are built, each in its own indented
 * sub-form. The outer single-column form shows the info text, a separator and the first group,
 * with the default dialog border.
 */
package com.cisco.pdm.eigrp;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.swing.field.TypedTextField;
import com.cisco.pdm.ui.db.TextCompletionHints;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public final class EigrpProcessPanel2 extends JPanel
{
    WrappingLabel infoLabel = new WrappingLabel();
    JCheckBox enableProcessBox = new JCheckBox();
    TypedTextField processIdField = new TypedTextField();
    JButton advancedButton = new JButton("Advanced...");
    
    /**
     * The second group's widgets are set up in buildUi the same way as the first group's.
     */
    JCheckBox enableEigrpBox = new JCheckBox();
    TypedTextField eigrpProcessField = new TypedTextField();
    JButton eigrpAdvancedButton = new JButton();

    TextCompletionHints processIdFilter;
    TextCompletionHints eigrpIdFilter;

    ExtendedFormBuilder form;

    public EigrpProcessPanel2()
    {
        // Both filters accept only the characters 0 to 9, one filter for each process id field.
        processIdFilter = new TextCompletionHints("0123456789", null, processIdField, 8);
        eigrpIdFilter = new TextCompletionHints("0123456789", null, eigrpProcessField, 8);
        form = null;
        try
        {
            buildUi();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    void buildUi() throws Exception
    {
        infoLabel.setText("A maximum of one EIGRP process can be configured.  To remove an EIGRP process, disable the checkbox.");
        form = new ExtendedFormBuilder("pref:grow", this);
        enableProcessBox.setText("Enable this EIGRP Process");
        processIdField.setColumns(8);
        // There are seven columns: indent, label, gap, field, gap, button and filler. The enable
        // box spans all seven, and indent() shifts the rows that follow.
        ExtendedFormBuilder ipBuilder = new ExtendedFormBuilder("indent, pref, lgap, pref, rgap, pref, filler", true);
        ipBuilder.appendLineWithSpan(enableProcessBox, 7);
        ipBuilder.indent();
        ipBuilder.append("EIGRP Process", processIdField);
        advancedButton.setText("Advanced...");
        ipBuilder.appendLine(advancedButton);
             
        enableEigrpBox.setText("Enable EIGRP Process");
        eigrpProcessField.setColumns(8);
        // Built with the same column spec as the first group, so both sub-forms line up if shown
        // together.
        ExtendedFormBuilder eigrpIpBuilder = new ExtendedFormBuilder("indent, pref, lgap, pref, rgap, pref, filler", true);
        eigrpIpBuilder.appendLineWithSpan(enableEigrpBox, 7);
        eigrpIpBuilder.indent();
        eigrpIpBuilder.append("EIGRP Process", eigrpProcessField);
        eigrpAdvancedButton.setText("Advanced...");
        eigrpIpBuilder.appendLine(eigrpAdvancedButton);

        // Only the first process group is added to the form.
        form.appendLine(infoLabel);
        form.appendSeparator("EIGRP Process");
        form.appendLine(ipBuilder.getPanel());

        form.setDefaultDialogBorder();
    }
}
