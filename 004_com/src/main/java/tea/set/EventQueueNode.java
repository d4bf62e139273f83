package tea.set;

import java.awt.AWTEvent;

/**
* A linked node holding an AWTEvent and its id.
*
*/
class EventQueueNode
{
   // instance variables -----------------------------------------------------

   AWTEvent event;
   int id;
   EventQueueNode next;

   // constructors -----------------------------------------------------------

   EventQueueNode(AWTEvent event)
   {
      this.event = event;
      // The id is copied once at construction. A null event throws here.
      this.id = event.getID();
   }
}
