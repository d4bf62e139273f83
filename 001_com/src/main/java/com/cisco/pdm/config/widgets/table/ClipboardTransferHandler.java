/*
 * Transfer handler that any TableTransferHost can install for its table. A move drop onto a
 * MoveableTablePane reorders rows in place; every other import goes to the TableTransferHandler
 * base.
 */
package com.cisco.pdm.config.widgets.table;

import com.cisco.dnd.TableTransferHandler;
import com.cisco.dnd.TableTransferHost;

import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.JTable;

public class ClipboardTransferHandler extends TableTransferHandler {
    protected ClipboardTransferHandler(TableTransferHost host) {
        super(host);
    }

    public static void install(TableTransferHost hostView) {
        ClipboardTransferHandler handler = new ClipboardTransferHandler(hostView);
        TableTransferHandler.attachHandler(hostView, handler);
    }

    @Override
    public boolean importData(JComponent comp, Transferable t) {
        // A move drop inside a movable table reorders the rows instead of importing
        if (this.dropAction == 2) {
            if (this.host instanceof MoveableTablePane) {
                JTable targetTable = (JTable) comp;
                int targetRow = targetTable.getSelectedRow();
                // The row moves from the dragged row to the target table's selected row; true is
                // returned even when either row is -1 and nothing moved.
                if (this.draggedRow != -1 && targetRow != -1) {
                    ((MoveableTablePane) this.host).moveRow(this.draggedRow, targetRow);
                }

                // The dragged row is cleared so a later drop cannot reuse it.
                this.draggedRow = -1;
                return true;
            }
        }

        return super.importData(comp, t);
    }
}
