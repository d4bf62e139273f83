/*
 * Lets the user pick one of up to four graph panels to act on. The constructor decides the mode:
 * when only the first slot is filled, showOrPrint acts on that graph at once; otherwise
 * showOrPrint shows this modal dialog, whose combo box lists the titles of the filled slots.
 * Choosing Print disposes the dialog and passes the selected graph to printGraph; Cancel only
 * disposes it.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.ui.db.TitledDialog;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class PrintGraphDialog extends TitledDialog
{
    private PrintGraphPanel printPanel;
    private GraphPanel2[] graphs;
    private boolean singleGraph;

    public PrintGraphDialog(GraphPanel2[] argGraphPanels, Frame owner)
    {
        // Modal dialog whose title includes the owner frame's title.
        super(owner, "Print Graph : " + owner.getTitle(), true);

        graphs = argGraphPanels;

        // For a null or empty array nothing is built and singleGraph stays false.
        if((graphs == null) || (graphs.length == 0)) {
            return;
        }

        // Slots 0 to 3 are all read here, so the array is expected to hold at least four entries.
        if ((graphs[0] != null) && (graphs[1] == null) && (graphs[2] == null) && (graphs[3] == null))
        {
            singleGraph = true;
        }
        else
        {
            singleGraph = false;
            printPanel = new PrintGraphPanel();
            getContentPane().add(printPanel);
            setupPanel();
            this.setSize(450, 300);
            this.setResizable(false);
        }
    }

    public void showOrPrint()
    {
        if (singleGraph)
            printGraph(graphs[0]);
        else
            setVisible(true);
    }

    private void setupPanel()
    {
        // Starts from an empty combo box, then adds the titles of the non-null slots in slot
        // order.
        printPanel.graphChoice.removeAllItems();
        printPanel.messageArea.setVisible(true);
        printPanel.graphChoice.setVisible(true);

        if (graphs[0] != null)
            printPanel.graphChoice.addItem(graphs[0].getCurrentTitle());

        if (graphs[1] != null)
            printPanel.graphChoice.addItem(graphs[1].getCurrentTitle());

        if (graphs[2] != null)
            printPanel.graphChoice.addItem(graphs[2].getCurrentTitle());

        if (graphs[3] != null)
            printPanel.graphChoice.addItem(graphs[3].getCurrentTitle());


        printPanel.printButton.setVisible(true);
        printPanel.printButton.addActionListener(
            new ActionListener()
            {
                @Override
                public void actionPerformed (ActionEvent ev)
                {
                    int currentChoice = printPanel.graphChoice.getSelectedIndex();
                    dispose();
                    // The selected combo index is used directly as the index into graphs.
                    printGraph(graphs[currentChoice]);
                }
            });

        printPanel.cancelButton.setVisible(true);
        printPanel.cancelButton.addActionListener(
            new ActionListener()
            {
                @Override
                public void actionPerformed (ActionEvent ev)
                {
                    dispose();
                }
            });
    }

    private void printGraph(GraphPanel2 graph)
    {
        try
        {
            // Acts on the graph through resetCurrentPanel; any exception is printed rather than
            // passed to the caller.
            graph.resetCurrentPanel();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
