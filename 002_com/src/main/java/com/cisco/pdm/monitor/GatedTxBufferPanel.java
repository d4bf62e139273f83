/*
 * Builds a dialog with a title label over a read-only, scrollable text area, and hides the
 * inherited refresh button. Nothing here fills the text area.
 */
package com.cisco.pdm.monitor;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.ui.help.BaseDialog;
import com.cisco.pdm.pdmdata.AsdmConstants;
import com.cisco.pdm.ui.UiFonts;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class GatedTxBufferPanel
    extends BaseDialog
{
    JTextArea bufferArea  = new JTextArea();
    JScrollPane bufferScroll = new JScrollPane(bufferArea);
    private JLabel titleLabel = new JLabel("Gated Tx Buffered Message Statistics");

    public GatedTxBufferPanel()
    {
        // Hidden before the layout is built, so the dialog never offers the inherited refresh
        // action.
        getRefreshButton().setVisible(false);
        try
        {
            initComponents();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    private void initComponents()
        throws Exception
    {
        bufferScroll.setBounds(new Rectangle(22, 30, 510, 320));
        bufferArea.setBackground(AsdmConstants.controlColor);
        bufferArea.setEnabled(true);
        bufferArea.setFont(UiFonts.outputFont);
        bufferArea.setEditable(false);

        // The preferred height of 350 sets the text area's vertical size in the form; its width is
        // left to the single "default:grow" column.
        bufferScroll.setPreferredSize(new Dimension(50, 350));

        // One column; each appendFullRow adds a row spanning it, the title first and then the
        // scroll pane.
        FormBuilder form = new FormBuilder("default:grow", this, true);
        form.appendFullRow(titleLabel);
        form.appendFullRow(bufferScroll);
    }
}
