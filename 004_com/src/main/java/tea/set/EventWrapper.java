/*
 * Wraps any AWTEvent in a new event that keeps the wrapped event's source but always carries the
 * fixed id 3998; getOriginalEvent returns the wrapped event unchanged.
 */
package tea.set;

import java.awt.AWTEvent;

/**
* Wraps another AWTEvent under the event id 3998.
*
*/
class EventWrapper
extends AWTEvent
{
   // instance variables -----------------------------------------------------

   private AWTEvent originalEvent;

   // constructors -----------------------------------------------------------

   public EventWrapper(AWTEvent event)
   {
      super(event.getSource(), 3998);
      originalEvent = event;
   }

   //-------------------------------------------------------------------------

   public AWTEvent getOriginalEvent() { return originalEvent; }
}
