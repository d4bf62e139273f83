/*
 * Draws an 8 by 8 box that shows a minus when open and a plus when closed. A mouse release inside
 * the component flips the state, repaints and sends an action event with the command
 * "open_close_button" to the registered listeners. open starts true. The tag holds whatever object
 * the caller attaches.
 */
package com.cisco.pdm.gui.widgets;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

public class ExpandToggle extends Component {

  private ActionListener actionListener;
  private String actionCommand = "open_close_button";
  private Object tag = null;

/** this defines the standard dimension of an auto expander
 */
	private Dimension preferredSize = new Dimension(8, 8);
  private boolean open = true;


  public ExpandToggle()
  {
		super();
		// Without this, processEvent would not receive mouse events unless a mouse listener was
		// registered.
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    }

  public void setOpen(boolean open)
  {
		this.open = open;
  }
  public boolean isOpen()
  {
		return open;
  }

	public void setTag(Object tagObject)
	{
		this.tag = tagObject;
	}
	public Object getTag()
	{
		return this.tag;
	}


  public Dimension getPreferredSize()
  {
		return preferredSize;

  }


  public void paint(Graphics g)
	{
		Dimension size = getSize();
		if(g == null || size.width == 0 || size.height == 0)
			return;

			// Centres the box: a 20 by 20 component shifts drawing by 6,6.
			g.translate((size.width-preferredSize.width)/2, (size.height-preferredSize.height)/2);

			g.setColor(getForeground());
			g.drawRect(0, 0, preferredSize.width, preferredSize.height);
			g.drawLine(2, preferredSize.height/2, preferredSize.width-2, preferredSize.height/2);
			if(!open)
			{
				// The vertical bar turns the minus into a plus for the closed state.
				g.drawLine(preferredSize.width/2, 2, preferredSize.width/2, preferredSize.height-2);
			}


	}


  public void addActionListener(ActionListener actionListener)
  {
    this.actionListener = AWTEventMulticaster.add(this.actionListener, actionListener);
  }
  protected void processEvent(AWTEvent e)
  {
    if (e instanceof MouseEvent)
      processMouseEvent((MouseEvent) e);
    else
      super.processEvent(e);
  }
  protected void processMouseEvent(MouseEvent e)
  {
    if (e.getID() == MouseEvent.MOUSE_RELEASED)
    {
			Point p = e.getPoint();
			// The event point is relative to this component; adding the bounds origin puts it in
			// parent coordinates so it can be checked against getBounds.
			p.translate(getBounds().x, getBounds().y);

      if (getBounds().contains(p))
      {
				 // The state flips before listeners run, so isOpen already returns the new value
				 // when they are called.
				 open = !open;
			  repaint();
		if (actionListener != null)
		   actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, actionCommand));
			}
			}
    // Passing the event on lets registered MouseListeners still receive it.
    super.processMouseEvent(e);
  }



}
