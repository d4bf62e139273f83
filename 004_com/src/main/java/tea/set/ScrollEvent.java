package tea.set;

import java.awt.Component;
import java.awt.event.ComponentEvent;

/**
 * This class encapsulates information about the position
 * and activity of a scrolling window that is to be performed.
 */
public class ScrollEvent extends ComponentEvent
{  private int from;
   /**
    * from, to and direction are kept as given; nothing here checks their order or range.
    */
   private int to;
   private int direction;
   /**
    * Create a scroll event.
    * @param source the source of the event
    * @param id the id
    * @param from the 'from' parameter
    * @param to the 'to' parameter
    * @param direction the scroll orientation
    */
   public ScrollEvent(Object source,int id,int from,int to,int direction)
   {  super((Component)source,id);
      // The constructor casts source to Component, so any other kind of source throws
      // ClassCastException.
      this.from=from;
      this.to=to;
      this.direction=direction;
   } /* ScrollEvent */
   /**
    * Get the 'from' parameter.
    * @return the from parameter
    */
   public int getFrom()
   {  return(from);
   } /* getFrom */
   /**
    * Get the 'to' parameter.
    * @return the to parameter
    */
   public int getTo()
   {  return(to);
   } /* getTo */
   /**
    * Get the scroll orientation.
    * @return the scroll orientation
    */
   public int getDirection()
   {  return(direction);
   } /* getDirection */
   /**
    * Describe the event parameters.
    * @return the parameter string
    */
   public String paramString()
   {  return
         (super.paramString()+","+"from="+from+","+"to="+to+","+
         "direction="+direction);
   } /* paramString */
} /* ScrollEvent */
