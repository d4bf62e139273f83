/*
 * Lays out a public-key entry form on this panel. It holds a button to specify a new key, a
 * hashed-key checkbox with an empty status label and a note on the expected hashed format, a
 * ten-row scrolled text area for the key, and a delete button. Only layout happens here; the
 * controls are package-access fields with no listeners attached.
 */
package com.cisco.pdm.useraccount;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

class PublicKeyPanel extends JPanel
{
    JLabel keyLabel = new JLabel("Public Key (Hash Format):");
    JTextArea keyArea = new JTextArea();
    JCheckBox hashCheck = new JCheckBox("Key is hashed");
    JButton deleteButton = new JButton("Delete Key");
    JButton specifyButton = new JButton("Specify New Key");
    WrappingLabel hashStatus;
    WrappingLabel hashNote;
    

    /**
     * Exceptions from building the layout are printed and swallowed, leaving only the rows
     * appended before the failure.
     */
    public PublicKeyPanel()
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
        setName("Public Key Authentication");
        // The status label starts blank, and nothing in this class sets its text later.
        hashStatus = new WrappingLabel("");
        hashNote = new WrappingLabel("- If the checkbox is checked, the value of the key must " +
                "have been previously hashed with SHA-256 and be 32 " +
                "bytes long with each byte separated by a colon for parsing purposes.");

        final ExtendedFormBuilder builder = new ExtendedFormBuilder("indent, pref, lgap, pref:grow, filler", this);
        builder.indent();
        builder.appendLabel("Enter authentication public key for a user.", 4);
        builder.appendParagraphGap();
        builder.appendLine(specifyButton);

        builder.appendLabelLine("");

        builder.appendLineWithSpan(hashCheck, 4);
        builder.appendLabelLine("");

        builder.appendLineWithSpan(hashStatus, 4);
        builder.appendLineWithSpan(hashNote, 4);

        builder.appendLabelLine("");

        // Rows and columns set the text area's preferred size; the scroll pane shows bars only
        // when the key text grows past it.
        keyArea.setRows(10);
        keyArea.setColumns(10);
        final JScrollPane pane = new JScrollPane(keyArea);

        builder.appendLineWithSpan(keyLabel, 4);
        builder.appendLineWithSpan(pane, 4);
        pane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        pane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        pane.getViewport().setSize(150,30);

        builder.appendLine(deleteButton);

    }
}
