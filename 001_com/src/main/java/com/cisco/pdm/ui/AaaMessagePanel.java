/*
 * Builds a form with a wrapping prompt text area and four one-line message fields, grouped under
 * "Prompt" and "Messages" separators. The panel holds no data logic; callers fill and read the
 * package-visible fields directly, and updateFieldStates can then hide two of the message rows.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class AaaMessagePanel extends JPanel
{
    JTextArea promptArea = new JTextArea();
    JScrollPane promptScroll = new JScrollPane(promptArea);

    JTextField acceptedField = new JTextField();
    JTextField rejectedField = new JTextField();
    JTextField expiredField = new JTextField();
    JTextField invalidField = new JTextField();

    /**
     * The builder lays out straight into this panel on a three-column grid: label, gap, then a
     * growing field column.
     */
    ExtendedFormBuilder formBuilder = new ExtendedFormBuilder("pref, lgap, pref:grow", this, true);

    public AaaMessagePanel()
    {
        try
        {
            // Layout errors are printed and swallowed, so construction always returns, possibly
            // with a partly built form.
            buildLayout();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    void buildLayout() throws Exception
    {
        formBuilder.appendSeparator("Prompt");
        formBuilder.appendLabel("Specify the prompt that appear when users are authenticated by an AAA server.", 4);
        formBuilder.appendParagraphGap();

        promptArea.setLineWrap(true);
        promptArea.setName("Prompt");
        // The preferred size goes on the scroll pane rather than the area, so wrapped text scrolls
        // inside a fixed box of 300 by 40 pixels.
        promptScroll.setPreferredSize(new Dimension(300, 40));

        formBuilder.appendLabelledLine("Prompt:", promptScroll);

        formBuilder.appendSeparator("Messages");
        formBuilder.appendLabel("Specify the messages that appear when users are authenticated by an AAA server.", 4);
        formBuilder.appendParagraphGap();

        formBuilder.appendLabelledLine("User Accepted:", acceptedField);
        formBuilder.append("User Rejected:", rejectedField);
        formBuilder.appendLabelledLine("Invalid Credentials:", invalidField);
        formBuilder.append("Expired Password:", expiredField);
    }

    public void updateFieldStates()
    {
        // Both rows are hidden on every call, whatever the fields contain.
        ExtendedFormBuilder.setRowVisible(invalidField, false);
        ExtendedFormBuilder.setRowVisible(expiredField, false);
    }
}
