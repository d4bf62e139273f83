/*
 * Shows legend text in a dialog with a Close button. The constructor fills the text and moves the
 * caret to its start; showDialog wraps the view in a new DefaultDialog sized to it, and the Close
 * handler cancels pending work and disposes that dialog. doWork and performAction do nothing and
 * getTarget returns null.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.help.AuthorizedCommand;
import com.cisco.pdm.filesystem.Log;
import com.cisco.ui.widgets.DefaultDialog;

import java.awt.event.ActionEvent;

public class LegendPanel extends AuthorizedCommand {

    // Interface
    private LegendDialog view;
    private DefaultDialog dialog;

    /**
     * Constructor for LegendPanel
     * @param helpText - The legend text to display
     */
    public LegendPanel(String helpText) {
        super(new LegendDialog());
        this.view = (LegendDialog) super.getDialog();
        view.legendText.setText(helpText);
        view.legendText.setCaretPosition(0);

        view.closeButton.addActionListener(this);
    }

    @Override
    public void doWork(Object command) throws Exception {

    }

    @Override
    public Object getTarget() {
        return null;
    }

    @Override
    public void performAction() {

    }


    @Override
    public void actionPerformed(ActionEvent e) {
        Object s = e.getSource();
        if (s == view.closeButton) {
            closeDialog();
        }
    }

    /**
     * The dialog field is assigned only in showDialog, so closing relies on showDialog having run
     * first.
     */
    protected void closeDialog() {
        cancelAll();
        dialog.dispose();
    }

    /**
     * Method used to display the legend dialog
     */
    public void showDialog() {
        // Build dialog
        execute();
        dialog = new DefaultDialog(Log.getMainFrame(),
                "Legend",
                true);
        dialog.getContentPane().add(view);
        // Pads the view size: a 400 by 300 view gives a 410 by 335 dialog.
        dialog.setSize(view.getSize().width + 10, view.getSize().height + 35);
        dialog.requestFocus();
        dialog.toFront();
        dialog.setVisible(true);
    }
}
