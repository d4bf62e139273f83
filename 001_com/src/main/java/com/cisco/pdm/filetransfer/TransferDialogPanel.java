package com.cisco.pdm.filetransfer;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * View of the remote file transfer dialog: a source panel above a destination panel, each a
 * TransferSourcePanel that FileTransferController drives.
 */
public class TransferDialogPanel extends JPanel
{
    TransferSourcePanel sourcePanel = new TransferSourcePanel();

    TransferSourcePanel destinationPanel = new TransferSourcePanel();

    public TransferDialogPanel()
    {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        sourcePanel.setBorder(BorderFactory.createTitledBorder("Source"));
        destinationPanel.setBorder(BorderFactory.createTitledBorder("Destination"));
        add(sourcePanel);
        add(destinationPanel);
    }
}
