/*
 * Wraps an authorized command so the monitor tree shows a wait cursor and is disabled while the
 * command runs, then is re-enabled with the default cursor when onStateChanged reports the result.
 * Subclasses supply buildRequest and doAction.
 */
package com.cisco.idscommon.gui.panels;

import com.cisco.dmcommon.gui.refresh.AuthorizedCommand;
import com.cisco.dmcommon.gui.refresh.RefreshPanel;
import com.cisco.idscommon.gui.IDSHost;

import java.awt.Cursor;

public abstract class BusyCursorTask extends AuthorizedCommand {

    public BusyCursorTask(RefreshPanel panel) {
        super(panel);
    }

    public BusyCursorTask(RefreshPanel panel, boolean singleShot) {
        super(panel, singleShot);
    }

    public abstract Object buildRequest();

    public abstract void doAction();

    /**
     * The tree is locked before super.runCommand so the user cannot act on it while the command
     * runs.
     */
    synchronized protected void runCommand() {
        IDSHost.monitorTreePanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        IDSHost.monitorTreePanel.setTreeEnabled(false);
        super.runCommand();
    }

    /**
     * The base handling runs first, and the tree and cursor are restored only after it returns.
     */
    synchronized public void onStateChanged(boolean commandObject, boolean authorizationObject) {
        super.onStateChanged(commandObject, authorizationObject);
        IDSHost.monitorTreePanel.setTreeEnabled(true);
        IDSHost.monitorTreePanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
}
