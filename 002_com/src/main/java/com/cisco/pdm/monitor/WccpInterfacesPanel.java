/*
 * Shows WCCP interface output as text, switching between summary and detail forms with two
 * buttons. itemStateChanged sets the command and calls refresh; doWork runs that command through
 * the CLI runner into output, and updateView puts output in the text area with the caret at the
 * start.
 */
package com.cisco.pdm.monitor;

import com.cisco.common.gui.mvc.Controller;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.UiFonts;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class WccpInterfacesPanel extends Controller implements ItemListener {
    public static final String SHOW_WCCP_INTERFACES_COMMAND = "show wccp interfaces";
    private String command = SHOW_WCCP_INTERFACES_COMMAND;

    private WccpStatsPanel view;

    private String output;


    public WccpInterfacesPanel() {
        super(new WccpStatsPanel());
        this.view = (WccpStatsPanel) super.getPage();

        initialize();
    }

    private void initialize() {
        output = "";

        // The summary button is selected before the listeners are attached, so this starting
        // selection triggers no refresh.
        view.summaryButton.setSelected(true);
        view.summaryButton.addItemListener(this);
        view.detailsButton.addItemListener(this);
        view.detailsTextArea.setFont(UiFonts.FIXED_WIDTH);
    }

    @Override
	public void doWork(Object context) throws Exception {
        // A null command or a failed result check leaves output empty, so updateView then clears
        // the text area.
        if ((String)context == null){
            output = "";
            return;
        }
        output = AsdmMainWindow.getCliRunner().execute((String)context);

        if (!checkResult((String)context, output)) {
            output = "";
            return;
        }
    }

	@Override
	public Object getCommand() {
        return command;
	}

	@Override
	public void updateView() {
        view.detailsTextArea.setText(output);
        view.detailsTextArea.setCaretPosition(0);
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
        Object source = e.getSource();

        // Deselection events are ignored, so only the newly selected button changes the command
        // and refreshes.
        if (e.getStateChange() == ItemEvent.SELECTED) {
            if (source == view.summaryButton) {
                command = SHOW_WCCP_INTERFACES_COMMAND;
            } else if (source == view.detailsButton) {
                command = SHOW_WCCP_INTERFACES_COMMAND + " detail";
            }
            super.refresh();
        }
	}

}
