/*
 * Shows PriorityQueueConfig rows in three columns: the queue name and two limits read through the
 * current device's database session.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.auth.Session;
import com.cisco.pdm.pdmdata.config.PriorityQueueConfig;
import com.cisco.pdm.config.widgets.table.BoundTableModel;

class InterfaceQueueTableModel extends BoundTableModel
{
   private static final int INTERFACE_COLUMN = 0;
   private static final int QUEUE_LIMIT_COLUMN = 1;
   private static final int RING_LIMIT_COLUMN = 2;

   InterfaceQueueTableModel()
   {
      super();
      String[] columnNames = {"Interface", "Queue Limit", "Transmission Ring Limit"};
      setColumnNames(columnNames);
   }

   public Object getValueAt(int row, int col)
   {
      // The session is fetched on every cell request, so the limits come from whichever device is
      // current at that moment, not one captured when the model was built.
      Session session = MainFrameController.currentDevice().getDatabase();
      PriorityQueueConfig queue = (PriorityQueueConfig)getRowAt(row);
      switch (col)
      {
         case INTERFACE_COLUMN:
            return queue.getName();
         case QUEUE_LIMIT_COLUMN:
            return new Integer(queue.getQueueLimit(session));
         case RING_LIMIT_COLUMN:
            return new Integer(queue.getTxRingLimit(session));
      }
      return "";
   }
}
