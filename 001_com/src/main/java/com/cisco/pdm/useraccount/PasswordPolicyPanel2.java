/*
 * Builds a static password-policy form: seven five-column number fields for length, lifetime,
 * per-class character minimums and changed characters, plus a protection checkbox and a reset
 * button, laid out top to bottom with ExtendedFormBuilder on this panel. No listeners, loading or
 * saving are attached here. The components have package access, and the range hints beside each
 * field are plain labels, so this class enforces no range.
 */
package com.cisco.pdm.useraccount;

import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.swing.field.NumberField;
import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PasswordPolicyPanel2 extends JPanel
{
    ExtendedFormBuilder layout;

    NumberField minLengthField = new NumberField(5);
    NumberField minChangedField = new NumberField(5);
    NumberField upperCaseField = new NumberField(5);
    NumberField lowerCaseField = new NumberField(5);
    NumberField numericField = new NumberField(5);
    NumberField specialField = new NumberField(5);
    NumberField lifetimeField = new NumberField(5);

    JCheckBox protectionCheck = new JCheckBox("Enable Password and Account Protection");
    JButton resetButton = new JButton("Reset To Default Policy");

    /**
     * Layout errors are printed and swallowed, so a failure part-way leaves the panel holding only
     * the rows appended before it.
     */
    public PasswordPolicyPanel2()
    {
        try
        {
            buildLayout();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    void buildLayout() throws Exception
    {
        // Only these three fields receive component names; the four character-count fields stay
        // unnamed.
        minLengthField.setName("Minimum Length");
        minChangedField.setName("Minimum Number Of Changed Characters");
        lifetimeField.setName("Life Time");

        // Rows that must run across the form, such as the heading, the spacer and the checkbox,
        // pass a span of 5 against this six-entry column spec.
        layout = new ExtendedFormBuilder("indent, pref, lgap, pref, pref, filler", this);

        layout.appendLabel("Enter the attributes for the password policy of all users", 5);
        layout.appendParagraphGap();
        layout.indent();
        layout.appendLabelledLinePair("Minimum Password Length:", MessageDialogs.wrapField(minLengthField), new JLabel("(3-32)"));
        layout.appendLabelledLinePair("Lifetime:", MessageDialogs.wrapField(lifetimeField), new JLabel("(days, range 0-65535, 0 for unlimited)"));
        layout.appendParagraphGap();
        layout.unindent();

        layout.appendSeparator("Minimum Number Of", 2);
        layout.appendLabelLine("");
        layout.indent();
        layout.appendLabelledLinePair("   Numeric Characters:", MessageDialogs.wrapField(numericField), new JLabel("(0-32)"));
        layout.appendLabelledLinePair("   Lower Case Characters:", MessageDialogs.wrapField(lowerCaseField), new JLabel("(0-32)"));
        layout.appendLabelledLinePair("   Upper Case Characters:", MessageDialogs.wrapField(upperCaseField), new JLabel("(0-32)"));
        layout.appendLabelledLinePair("   Special Characters:", MessageDialogs.wrapField(specialField), new JLabel("(0-32)"));

        // A separate single-column builder holding one empty label serves as a spacer spread over
        // 5 columns, setting the character-class minimums apart from the changed-characters row.
        final ExtendedFormBuilder b = new ExtendedFormBuilder("pref:grow");
        b.appendLabelLine("");
        layout.appendLineWithSpan(b.getPanel(), 5);

        layout.appendLabelLine("");
        layout.appendLabelledLinePair("   Different Characters From Previous Password:", MessageDialogs.wrapField(minChangedField), new JLabel("(0-32)"));

        layout.unindent();
        layout.appendParagraphGap();

        layout.indent();
        layout.appendLineWithSpan(protectionCheck, 5);
        layout.appendLabel("    If selected, ASA will not allow users to change their own password or delete their own account", 5);
        layout.appendParagraphGap();
        layout.appendParagraphGap();
        layout.appendLinePair(new JLabel(""), MessageDialogs.wrapField(resetButton));
    }

}
