/*
 * Draws a text-only button as an underlined, colored label and turns mouse and keyboard input into
 * ActionEvents. The process*Event handlers set the input flags (pressed, mouseDown, keyDown,
 * focused) and call repaint, and paint reads those flags to choose a pressed, active or normal
 * rendering, each in its own color. An enabled button fires an action when the mouse is released
 * inside its bounds or when Space or Enter is released, using getDisplayText as the command. The
 * size comes from setBounds, setWidth and setHeight, which also set the reported minimum and
 * preferred size.
 */
package com.cisco.dmcommon.gui.widgets;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * <code>PushButton</code> is a reusable, extensible pushbutton component
 * for use in GUI interfaces.
 */
public class PushButton extends Component
{
    private Dimension prefSize = new Dimension(0,0);
    private int width = 0;
    private int height = 0;
    private ActionListener   actionListener;
    private String           overrideText = null;
    private boolean          enabled      = true;
    private boolean          pressed      = false;
    private boolean          keyDown      = false;
    /**
     * Set true on MOUSE_ENTERED and false on MOUSE_EXITED, so this flag tracks whether the pointer
     * is over the button.
     */
    private boolean          mouseDown    = false;
    private boolean          focused      = false;
    /**
     * Reported as both the minimum and the preferred size, and replaced by whatever size
     * setBounds, setWidth or setHeight is given.
     */
    private Dimension        minSize      = new Dimension(70,28);
    public static final Color enabledColor  = Color.blue.darker();
    public static final Color pressedColor  = Color.red.darker();
    public static final Color disabledColor = Color.gray.darker();

    private String text = "";
	private Font font = new Font("Dialog",Font.PLAIN,11);
	public static final int STATE_NORMAL =	1;
	public static final int STATE_ENABLED =	1;
	public static final int STATE_PRESSED =	2;
	public static final int STATE_FOCUSED =	3;
	/**
	 * Cursor that was in place before the pointer entered; it is restored and cleared on exit, so
	 * the next enter saves it again.
	 */
	private Cursor savedCursor = null;


    /**
     * Chains through PushButton(String) to the no-argument constructor, so the Dialog 11-point
     * font is applied before the text and override are stored.
     */
    public PushButton(String s, String override)
    {
        this(s);
        setOverrideText(override);
    }


    public PushButton(String s)
    {
        this();
        text=s;
    }


    public PushButton()
    {
        setFont(font);
    }


    public void setOverrideText(String override)
    {
        overrideText = override;
    }


    /**
     * A non-null override replaces the text only as the ActionEvent command string; the painted
     * label always uses text.
     */
    public String getDisplayText()
    {
        return overrideText != null ? overrideText : text;
    }


    public void setText(String s)
    {
        text=s;
    }


    public String getText()
    {
        return text;
    }


    public void setBackground(Color color)
    {
        super.setBackground(color);
    }


    public void update(Graphics g)
    {
        paint(g);
    }


	public void paint(Graphics g)
    {
        if(g != null)
        {
        	try
            {
        		g.setColor(SystemColor.control);

                // The pressed look needs either a mouse press while the pointer is still over the
                // button, or a held Space/Enter while focused; hover alone gives the active look.
                if(isPressed() && isMouseDown() || isKeyDown() && isFocused())
                {
                	paintPressed(g);
                } else if(isMouseDown())
                {
                	paintActive(g);
                } else
                {
                	paintNormal(g);
                }
        	}
           	catch(Exception e)
            {
           		// Paint failures are printed, not rethrown.
           		e.printStackTrace();
           	}
            finally
            {
                g.dispose();
            }
    	}
    }


    /**
     * Always returns minSize, so the preferred and minimum sizes are the same object: 70x28 until
     * a size setter replaces it.
     */
    public Dimension getPreferredSize()
    {
        prefSize = minSize;
    	return prefSize;
    }


    public Dimension getMinimumSize()
    {
        return minSize;
    }


	public void paintNormal(Graphics g)
    {
		Color tmpColor = g.getColor();
		g.setColor( isButtonEnabled() ? enabledColor : disabledColor );
		drawLabel(g, text, 1);
		g.setColor(tmpColor);
	}


	public void paintActive(Graphics g)
    {
		Color tmpColor = g.getColor();
		g.setColor(enabledColor);
		drawLabel(g, text, 1);
		g.setColor(tmpColor);
	}


	/**
	 * Draws the text 3 pixels from the left and centered vertically in the component height, with
	 * an underline one pixel below the baseline that spans the measured width of text.
	 */
	public void drawLabel(Graphics g, String cap, int style)
    {
    	FontMetrics fontMet = g.getFontMetrics();
    	int textWidth = fontMet.stringWidth(text);
    	int height = fontMet.getHeight();
    	// The line height minus descent and leading leaves the ascent, which is the baseline
    	// offset from the top of the text box.
    	int baseY = height - fontMet.getDescent() - fontMet.getLeading();
    	int horizontalMargin = 3;
    	// Uses the component height stored by setBounds or setHeight, which stays 0 until one of
    	// them is called. Example: a height of 28, font height 14, descent 3 and leading 0 give
    	// baseY 11 and a margin of 7, so the baseline sits at y 18 and the underline at y 19.
    	int verticalMargin = (this.height - height) / 2;

        int underlineY = baseY + 1;
        int offset = 0;
        g.drawString(cap, horizontalMargin + offset, verticalMargin + baseY + offset);
        g.drawLine(horizontalMargin + offset, verticalMargin + underlineY + offset, horizontalMargin + textWidth + offset, verticalMargin + underlineY + offset);

    	if (isFocused())
        {
    		g.setColor(getForeground());
    		// Focus is shown as a rectangle around the label, drawn in the foreground color after
    		// the label has been drawn in its state color.
    		tea.set.AwtUtils.drawRect(g, horizontalMargin, verticalMargin, textWidth, height + 1);
    	}
	}


    public void paintPressed(Graphics g)
    {
        Color tmpColor = g.getColor();
        g.setColor(pressedColor);
        drawLabel(g, text, 2);
        g.setColor(tmpColor);
    }


    /**
     * Stores the size and makes the minimum and preferred sizes equal to it, so layout managers
     * keep the button at the given bounds.
     */
    public void setBounds(int x, int y, int w, int h)
    {
        width = w;
        height = h;
        minSize = new Dimension(width, height);
        prefSize = new Dimension(width, height);

        super.setBounds(x, y, w, h);
    }


    /**
     * Keeps the current height, which is 0 if never set, and resizes; setHeight does the same for
     * the other dimension.
     */
    public void setWidth(int w)
    {
        width = w;
        minSize = new Dimension(width, height);
        prefSize = new Dimension(width, height);

        super.setSize(w, height);
    }


    public void setHeight(int h)
    {
        height = h;
        minSize = new Dimension(width, height);
        prefSize = new Dimension(width, height);

        super.setSize(width, height);
    }


    public boolean isPressed()
    {
        return pressed;
    }


    public void setPressed(boolean pressed)
    {
        this.pressed = pressed;

        repaint();
    }


    public boolean isKeyDown()
    {
        return keyDown;
    }


    public void setKeyDown(boolean keyDown)
    {
        this.keyDown = keyDown;

        repaint();
    }


    public boolean isButtonEnabled()
    {
        return enabled;
    }


    /**
     * Disabling also clears the focus flag, so no focus rectangle is drawn, and calls the
     * onDisabled hook before repainting.
     */
    public void setButtonEnabled(boolean flag) 
    {
        enabled = flag;

        if( enabled == false )
        {
          setFocused(false);
          onDisabled();
        }

        repaint();
    }


    protected boolean isMouseDown()
    {
        return mouseDown;
    }


    protected void setMouseDown(boolean mouseDown)
    {
        this.mouseDown = mouseDown;
    }


    protected void setFocused(boolean focused)
    {
        this.focused = focused;
    }


    protected boolean isFocused() 
    {
    	return focused;
    }


    /**
     * Lets keyboard focus reach the button, which the Space/Enter handling depends on.
     */
    public boolean isFocusTraversable() 
    {
    	return true;
    }


    /**
     * Empty hook for subclasses, called each time the button is disabled.
     */
    public void onDisabled()
    {
    }


    /**
     * The multicaster chains listeners. The event masks are enabled only here, so until the first
     * listener is added, mouse, key and focus events reach processEvent only if something else
     * enabled them, and the button gives no hover or press feedback.
     */
    public void addActionListener(ActionListener listener)
    {
        actionListener = AWTEventMulticaster.add( actionListener, listener );
        enableEvents(AWTEvent.ACTION_EVENT_MASK);
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
        enableEvents(AWTEvent.KEY_EVENT_MASK);
        enableEvents(AWTEvent.FOCUS_EVENT_MASK);
    }


    /**
     * Routes each event type to its handler, and each handler ends by passing the event to the
     * superclass so ordinary AWT listeners still receive it.
     */
    protected void processEvent(AWTEvent event)
    {
        if( event instanceof ActionEvent )
        {
           fireAction( (ActionEvent)event );
		}
		else if (event instanceof MouseEvent)
        {
			processMouseEvent((MouseEvent)event);
		}
		else if (event instanceof KeyEvent)
        {
			processKeyEvent((KeyEvent)event);
		}
		else if (event instanceof FocusEvent)
        {
			processFocusEvent((FocusEvent)event);
		}
		else
        {
			super.processEvent(event);
		}
    }


	/**
	 * Delivers the event to the action listeners only while the button is enabled, then lets the
	 * superclass dispatch it.
	 */
	protected void fireAction(ActionEvent ae)
    {
        if(actionListener != null && isButtonEnabled())
         actionListener.actionPerformed(ae);

		super.processEvent(ae);
	}


	protected void processMouseEvent(MouseEvent me)
    {
	    Point p;

		switch (me.getID())
        {
            case MouseEvent.MOUSE_PRESSED:
                if( isButtonEnabled() )
                {
                    // A press sets the pressed state and takes focus, so a following Space or
                    // Enter acts on this button.
                    setPressed(true);
                    repaint();
                    requestFocus();
                }
                break;
		
            case MouseEvent.MOUSE_RELEASED:
                if( isButtonEnabled() )
                {
	                setPressed(false);
		            repaint();
                }

		        // Mouse points are relative to this component while getBounds is in parent
		        // coordinates, so the point is shifted by the component's origin before the
		        // containment test. Example: with bounds at (100, 50), size 70x28, a release at
		        // (10, 5) becomes (110, 55), which is inside, so the action fires.
		        if(actionListener != null)
                {
                    p = me.getPoint();
                    p.translate( getBounds().x, getBounds().y );

                    if( isButtonEnabled() && getBounds().contains( p ) )
                    {
                   	    actionListener.actionPerformed(new ActionEvent(PushButton.this,ActionEvent.ACTION_PERFORMED,getDisplayText()) );
                    }
                }
	            break;

            case MouseEvent.MOUSE_EXITED:
                if( isButtonEnabled() )
                {
                    // Restores the cursor saved on enter and clears the hover flag, so paint falls
                    // back to the normal look.
                    if ( savedCursor != null )
                    {
                        setCursor( savedCursor );
                        savedCursor = null;
                    }

                    setMouseDown(false);
                    repaint();
                }
                break;

            case MouseEvent.MOUSE_ENTERED:
              	if( isButtonEnabled() )
                {
            		// Saves the current cursor for restoring on exit, then shows a hand cursor and
            		// sets the hover flag.
            		savedCursor = getCursor();
            		setCursor( Cursor.getPredefinedCursor(Cursor.HAND_CURSOR) );
            		setMouseDown(true);
            		repaint();
            	}

                break;
		}

        super.processMouseEvent(me);
    }


	protected void processKeyEvent(KeyEvent ke)
    {
		switch (ke.getID())
        {
            case KeyEvent.KEY_PRESSED:
                // Only Space or Enter arms the key press; other keys pass straight to the
                // superclass.
                if( isButtonEnabled() && (ke.getKeyChar()     == ' ' ||
                     ke.getKeyCode()     == KeyEvent.VK_ENTER))
                {
                   setKeyDown(true);
                   repaint();
                }
    			break;
		
            case KeyEvent.KEY_RELEASED:
            	// The action fires on release, not on press, and keyDown is cleared on release
            	// even when the button is disabled.
            	if( (ke.getKeyChar()     == ' ') ||
                     ke.getKeyCode()     == KeyEvent.VK_ENTER )
                {
               		if(isButtonEnabled() && actionListener != null)
                    {
					    actionListener.actionPerformed(new ActionEvent(PushButton.this,ActionEvent.ACTION_PERFORMED,getDisplayText()));
				    }

                    setKeyDown(false);
                    repaint();
			    }

                break;
		}

        super.processKeyEvent(ke);
    }


    protected void processFocusEvent(FocusEvent fe)
    {
        switch(fe.getID())
        {
            case FocusEvent.FOCUS_GAINED:
                // The focus flag controls the focus rectangle drawn in drawLabel.
                setFocused(true);
                repaint();
                break;

            case FocusEvent.FOCUS_LOST:
                setFocused(false);
                repaint();
                break;
        }

        super.processFocusEvent(fe);
    }
}
