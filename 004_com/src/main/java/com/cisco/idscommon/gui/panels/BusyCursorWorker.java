/*
 * Gives a selection-preserving table command the same busy state on the monitor tree: a wait
 * cursor with the tree disabled while it runs, and both restored when onStateChanged reports back.
 * Subclasses supply buildRequest and doAction.
 */
package com.cisco.idscommon.gui.panels;

import com.cisco.dmcommon.gui.refresh.SelectionPreservingCommand;
import com.cisco.dmcommon.gui.refresh.TablePanel;
import com.cisco.idscommon.gui.IDSHost;

import java.awt.Cursor;

public abstract class BusyCursorWorker extends SelectionPreservingCommand {

    public BusyCursorWorker(TablePanel panel) {
        super(panel);
    }

    public abstract Object buildRequest();

    public abstract void doAction();

    /**
     * Locking happens before the base run starts; unlocking waits for onStateChanged.
     */
    synchronized protected void runCommand() {
        IDSHost.monitorTreePanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        IDSHost.monitorTreePanel.setTreeEnabled(false);
        super.runCommand();
    }

    synchronized public void onStateChanged(boolean commandObject, boolean authenticationObject) {
        super.onStateChanged(commandObject, authenticationObject);
        IDSHost.monitorTreePanel.setTreeEnabled(true);
        IDSHost.monitorTreePanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
}
