/*
 * Lets the user print one of up to four graphs: when only the first of four graph slots is filled
 * it prints that graph straight away, otherwise it builds a dialog whose combo lists the titles of
 * the filled slots. The constructor picks the mode, showDialog acts on it, and the print button
 * maps the chosen combo index back to its array slot before printing.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.widgets.BaseDialog;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Service printing of graphs
 */
public class GraphPrintDialog extends BaseDialog {
    private PrintGraphPanel printForm;
    /**
     * Graph slots as passed in; the code reads slots 0 to 3, and any of them may be null.
     */
    private GraphPanel2[] graphs;
    private boolean directPrint;

    public GraphPrintDialog(GraphPanel2[] list, Frame parent) {
        super(parent, "Print Graph : " + parent.getTitle(), true);
        graphs = list;
        if (graphs == null || graphs.length == 0) 
            return;
            
        // Direct printing is chosen only when slot 0 holds a graph and slots 1 to 3 are all null;
        // any other filled slot shows the chooser.
        if (list[0] != null && list[1] == null && list[2] == null && list[3] == null)
            directPrint = true;

        else {
            directPrint = false;
            printForm = new PrintGraphPanel();
            getContentPane().add(printForm);
            populateItems();
            setSize(450, 300);
            setResizable(false);
        }
    }

    public void showDialog() {
        if (directPrint)
            printGraph(graphs[0]);
        else
            setVisible(true);
    }

    private void populateItems() {
        printForm.graphSelector.removeAllItems();
        printForm.description.setVisible(true);
        printForm.graphSelector.setVisible(true);
        if (graphs[0] != null)
            printForm.graphSelector.addItem(graphs[0].getGraphTitle());
        if (graphs[1] != null)
            printForm.graphSelector.addItem(graphs[1].getGraphTitle());
        if (graphs[2] != null)
            printForm.graphSelector.addItem(graphs[2].getGraphTitle());
        if (graphs[3] != null)
            printForm.graphSelector.addItem(graphs[3].getGraphTitle());
        printForm.printButton.setVisible(true);
        printForm.printButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                int selectedIndex = printForm.graphSelector.getSelectedIndex();
                int slot = -1;
                // Walks the slots, counting only non-null ones, until the count reaches the combo
                // index, so the index maps to the right slot; e.g. with slots {A, null, C, D} and
                // index 1, seen becomes 0 at slot 0 and 1 at slot 2, giving slot 2.
                for (int i = 0, seen = -1; i < graphs.length && seen < selectedIndex; i++)
                    if (graphs[i] != null) { seen++; slot = i; }
                // The dialog is closed before printing starts.
                dispose();
                printGraph(graphs[slot]);
            }
        });
        printForm.cancelButton.setVisible(true);
        printForm.cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
    }

    private void printGraph(GraphPanel2 graph) {
        // Any exception from printing is printed to the error stream and is not passed on to the
        // caller.
        try {
            graph.printGraph();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
