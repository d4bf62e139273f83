/*
 * Builds the NAC Details dialog: a read-only output area, four session and tunnel-group action
 * buttons, and a bottom bar holding the base dialog's refresh button, Close and Help.
 * initComponents() positions every child with explicit bounds inside a fixed 569 by 454 size,
 * because the layout is null. No listeners are attached here. The components have package access,
 * so code in the same package can reach them.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.pdmdata.AsdmConstants;
import com.cisco.pdm.ui.UiConstants;
import com.cisco.ui.help.BaseDialog;
import com.cisco.ui.widgets.EnterKeyButton;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class NacDetailsDialog extends BaseDialog
{
    JTextArea outputArea = new JTextArea();

    JScrollPane outputScrollPane = new JScrollPane(outputArea);

    JButton revalidateSessionButton = new JButton();

    JButton revalidateTunnelGroupButton = new JButton();

    JButton initializeSessionButton = new JButton();

    JButton initializeTunnelGroupButton = new JButton();

    /**
     * Centers the bottom buttons, with a 10-pixel gap between them and no vertical gap.
     */
    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 0));

    EnterKeyButton closeButton = new EnterKeyButton("Close");

    EnterKeyButton helpButton = new EnterKeyButton("Help");

    public static final String NAC_DETAILS_TITLE = "NAC Details";

    public NacDetailsDialog(String parent)
    {
        super(NAC_DETAILS_TITLE, parent);
        // A failure while building is printed and not rethrown, so the dialog may be only partly
        // laid out.
        try
        {
            initComponents();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    private void initComponents() throws Exception
    {

        setSize(new Dimension(569, 454));
        setLayout(null);
        // The base dialog's content area takes the strip above the output pane, which starts at
        // y=70.
        content.setBounds(new Rectangle(13, 30, 540, 35));
        
        outputArea.setBackground(AsdmConstants.controlColor);
        outputArea.setEnabled(true);
        // A monospaced font keeps column-aligned text in the output lined up.
        outputArea.setFont(UiConstants.MONOSPACED_FONT);
        outputArea.setEditable(false);
        outputScrollPane.setBounds(new Rectangle(22, 70, 500, 150));

        outputScrollPane.getViewport().add(outputArea, null);

        // The four actions form a 2 by 2 grid: revalidate buttons at x=105, initialize buttons at
        // x=285, and the two rows at y=235 and y=275.
        revalidateSessionButton.setBounds(new Rectangle(105, 235, 160, 28));
        revalidateSessionButton.setText("Revalidate Session");
        revalidateTunnelGroupButton.setBounds(new Rectangle(105, 275, 160, 28));
        revalidateTunnelGroupButton.setText("Revalidate Tunnel Group");
        initializeSessionButton.setBounds(new Rectangle(285, 235, 160, 28));
        initializeSessionButton.setText("Initialize Session");
        initializeTunnelGroupButton.setBounds(new Rectangle(285, 275, 160, 28));
        initializeTunnelGroupButton.setText("Initialize Tunnel Group");

        buttonPanel.setBounds(new Rectangle(20, 380, 500, 35));
        
        buttonPanel.add(getRefreshButton());
        buttonPanel.add(closeButton);
        buttonPanel.add(helpButton);

        add(content,null);
        add(buttonPanel, null);
        add(outputScrollPane, null);
        add(revalidateSessionButton, null);
        add(initializeSessionButton, null);
        add(revalidateTunnelGroupButton, null);
        add(initializeTunnelGroupButton, null);
    }

}
