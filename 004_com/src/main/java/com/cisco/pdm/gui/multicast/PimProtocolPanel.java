/*
 * Lists each PIM interface that has a nameif, one row each with its enabled flag, DR priority,
 * hello interval and join-prune interval, and edits the selected one in a PimInterfaceEditor
 * dialog. Each row keeps its PimInterface as the value of the interface column, so the dialog
 * works on that object directly and fillRow redraws the row afterwards. reset offers to turn
 * multicast routing on when it is off.
 */
package com.cisco.pdm.gui.multicast;

import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.MessageStrings;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.pdmdata.multicast.MulticastRouting;
import com.cisco.pdm.pdmdata.multicast.PimInterface;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

public class PimProtocolPanel extends ChangeApplier implements ActionListener{
	/* The MVC view component */
	private PimInterfaceListPanel view = null;
	private PimInterfacePanel protocolModel = null;
	/**
	 * Built together with protocolModel on the first edit and reused for later ones.
	 */
	private PimInterfaceEditor protocolEditor = null;

    private final static int COLUMN_INTERFACE        = 0;
    private final static int COLUMN_FLAG             = 1;
    private final static int COLUMN_COUNT            = 2;
    private final static int COLUMN_INTERVAL         = 3;
    private final static int COLUMN_TIMEOUT          = 4;

	/**
	 * Construct the panel
	 */
	public PimProtocolPanel(BasePanel2 parent) {
		super(parent);

    	view = new PimInterfaceListPanel();
		view.editButton.addActionListener(this);
    	
		view.interfaceTable.forwardButtonEvents(view.editButton);
	} 
	
	/**
	 * Edit the PIM Protocol attributes
	 */
	private void editProtocol() {
        String  title      = null;
		int currentRow = -1;

		currentRow = view.interfaceTable.getSelectedRow();
        title = "Edit PIM Protocol";
		// With no row selected there is nothing to edit.
		if(currentRow < 0) {
			return;
		}
		if(null == protocolEditor) {
			protocolModel = new PimInterfacePanel();
			protocolEditor = new PimInterfaceEditor(protocolModel);
		}
		PimInterface result = (PimInterface)view.interfaceTable.cellValue(currentRow, COLUMN_INTERFACE);
		protocolEditor.load(result);
        // After OK the row is redrawn from the edited object, but the apply button is enabled only
        // when the PimInterface reports itself modified.
        if(FrameDialog.showDefaultDialogNoParentNoHelp(title, protocolModel, protocolEditor) 
                       == FrameDialog.RESULT_OK) {
			fillRow(currentRow, result);
			if (result.isModified()) {
				getPrimaryButton().setEnabled(true);
			}
		}
	}

    public void reset() {
    	{
	    	// Yes switches multicast routing on; any other answer leaves it unchanged.
	    	if(!AppContext.getDevice().getPoolConfig().isMulticastRouting()) {
				int answer = FrameDialog.showLevelMessageWithCheckbox(
						CliContext.getFrame(), "Warning", MessageStrings.multicastRoutingNotEnabledMessage,
						0, "Yes", "No",null, null, null, false);
				if (answer == FrameDialog.RESULT_OK) {
	    			AppContext.getDevice().getPoolConfig().setMulticastRouting(true);
				}
	    	}
    	}
    }

    public void prepare() {
    	int k = 0;
    	MulticastRouting mcast = AppContext.getDevice().getPoolConfig();
    	view.interfaceTable.setRowCount(0);
		Enumeration ifEnum = mcast.getPimComponent().getInterfaceTable().getValueEnumeration(); 
		while( ifEnum.hasMoreElements() ) {
    		PimInterface pifo = (PimInterface)ifEnum.nextElement();
			// Interfaces without a nameif are skipped, and k advances only on written rows, so the
			// table has no gaps.
			if( null!=pifo.getInterfaceInfo().getNameIf()) {
				fillRow(k++, pifo);
			}
		}
		// Edit stays usable only when at least one interface was listed.
		if(view.interfaceTable.getRowCount() > 0 ) {
			view.editButton.setEnabled(true);
			view.interfaceTable.distributeColumnWidths();			
		} else {
			view.editButton.setEnabled(false);
		}
    }

	/**
	 * Intervals are shown in seconds, so a hello interval of 30 appears as "30 sec"; the DR
	 * priority goes into COLUMN_COUNT as plain text.
	 */
	private void fillRow(int row, PimInterface result) {
		view.interfaceTable.setCell(row, COLUMN_INTERFACE, 
			result.getInterfaceInfo().getNameIf(),  result);
		view.interfaceTable.setCell(row, COLUMN_FLAG,
			(Object) (result.isEnabled()?
				"Yes" : "No"));
		view.interfaceTable.setCell(row, COLUMN_COUNT,
			(Object) Long.toString( result.getDrPriority() ));
		view.interfaceTable.setCell(row, COLUMN_INTERVAL,
			(Object) (Integer.toString( result.getHelloInterval() )+" sec"));
		view.interfaceTable.setCell(row, COLUMN_TIMEOUT,
			(Object) (Integer.toString( result.getJoinPruneInterval() )+" sec"));
	}

    public Panel getView() {
		return view;
	}

    public boolean isBusy() {
        // Reports true in every case.
        return true;
    }

	/**
	 * Respond to button clicks
	 */
	public void actionPerformed(ActionEvent event) {
    	if (event.getSource() == view.editButton) {
    		editProtocol();
    	}
	}
}
