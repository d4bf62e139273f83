package symantec.itools.graphics;

import java.applet.Applet;
import java.applet.AppletContext;
import java.beans.Beans;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import symantec.itools.applet.DocumentBase;
import symantec.itools.beans.PropertyChangeDispatcher;
import symantec.itools.beans.VetoableChangeDispatcher;
import symantec.itools.util.Util;

//--------------------------------------------------------------------------------------
// Marquee

public class Marquee implements Runnable {

	// Data members
	protected boolean rightToLeft = true;	// Text scrolling direction
	protected boolean repeat = true;	// Should the text scroll repeatedly
	protected boolean scrollClean = true;	// Should we scroll the text off to nothing
	protected AppletContext appletContext;	// The AppletContext object for the applet
	protected Thread thread;	// The thread object
	protected int delay;	// Delay in milliseconds between status field updates
	protected int textLength;	// Length of text in buffer
	protected int visibleLength;	// Number of characters in the status field
	protected int position;	// Current position
	protected String text;	// The text to scroll
	protected StringBuffer buffer;	// The text to scroll plus blank spaces
	private boolean autoStart = true;	// Start scrolling immediately?
	private boolean ready = false;

	// Delegation event support for vetoable and property changes
	private VetoableChangeDispatcher vetoSupport = new VetoableChangeDispatcher(this);
	private PropertyChangeDispatcher changeSupport = new PropertyChangeDispatcher(this);


	//----------------------------------------------------------------------------------
	// Marquee()
	//
	// Constructor for the Marquee component. Initializes all data members and starts
	// the thread

	public Marquee()
	{
	// Initialize properties
	text = null;
	delay = 100;

	// The thread is created only at run time. At design time it stays null, which is why every
	// later use of it is guarded by Beans.isDesignTime().
	if (!Beans.isDesignTime()) thread = new Thread(this);

	// If the applet cannot be found, the stack trace is printed and appletContext stays null.
	// setText tries again, and until then nothing is posted to the status line.
	try {setApplet(DocumentBase.getApplet());}
	catch (Exception e) {e.printStackTrace(); }

	// Start the Marquee component thread
	if (!Beans.isDesignTime())
		thread.start();
	}

	//----------------------------------------------------------------------------------
	// setText()
	//
	// Set the text of the text element. Data set to component for processing in a
	// separate thread. Method finishes immediately

	// Text property

	public synchronized void setText(String newText) throws PropertyVetoException
	{
		// This retries the lookup on every call while no applet context is known, so a marquee
		// built before its applet was available picks the context up later.
		if (appletContext == null)
			try {setApplet(DocumentBase.getApplet());}
			catch (Exception e) {e.printStackTrace(); }

		// Only re-set the text if it has really changed
		if(!Util.equalsNullSafe (text, newText))
		{
			// Fire vetoable change to allow listeners to veto new text
			String oldText = text;
			// The veto is fired before any field changes. A veto throws here and leaves text,
			// position and buffer as they were.
			vetoSupport.fireVetoableChange("Text", oldText, newText);

			// Assign new text to data member
			text = newText;
			// Initialize the current position
			position = 0;

			// Process non-empty text
			if (text != null && (!text.equals("")))
			{
				// The visible window is as wide as the text itself. A 5-character text shows 5
				// characters per tick.
				visibleLength = text.length();
				// updateBuffer needs a non-null text, which the test above guarantees.
				updateBuffer();
			}
			// Handle null or empty string text
			else
			{
			// An empty string is stored as null, so getText() returns null after setText(""), and
			// the change event reports null as the new value.
			text = null;
			buffer = null;
			textLength = 0;
			visibleLength = 0;

			// Erase the status text
			if (autoStart)
				clearStatus();
			}

			// fire change event if text not vetoed
			changeSupport.firePropertyChange("Text", oldText, text);
		}
	}

	// Return value of text property
	// Text is a read/write property

	public String getText()
	{
		return text;
	}

	// RightToLeft property

	public void setRightToLeft(boolean newDirection) throws PropertyVetoException
	{
	// Fire vetoable change to allow listeners to veto new direction
	Boolean oldDir = new Boolean(rightToLeft);
	Boolean newDir = new Boolean(newDirection);
	// This fires even when the direction is unchanged. Position is not reset, so a reversal
	// scrolls back from the current offset.
	vetoSupport.fireVetoableChange ("RightToLeft", oldDir, newDir);

	// fire change event if new direction not vetoed
	rightToLeft = newDirection;
	changeSupport.firePropertyChange ("RightToLeft", oldDir, newDir);
	}

	// Return RightToLeft whether text scrolls first to last or last to first

	public boolean isRightToLeft()
	{
	return rightToLeft;
	}

	// Also return RightToLeft, this time with get prefix per usual convention

	public boolean getRightToLeft()
	{
		return isRightToLeft();
	}

	// ScrollClean property

	public synchronized void setScrollClean(boolean newScrollClean) throws PropertyVetoException
	{
	// Only re-set the scroll cleanly option if it has really changed
	if(scrollClean != newScrollClean)
		{
		// Fire vetoable change to allow listeners to veto the new setting
		Boolean oldScroll = new Boolean(scrollClean);
		Boolean newScroll = new Boolean(newScrollClean);
		// Rebuilding the buffer discards the current rotation. The text restarts from its
		// unrotated form with the new padding.
		vetoSupport.fireVetoableChange("ScrollClean", oldScroll, newScroll);

		// Assign new scroll clean setting to data member
		scrollClean = newScrollClean;

		// Rebuild the buffer if there is text
		if (text != null)
			{
			updateBuffer();
			position = 0;
			}

		// fire change event if new setting not vetoed
		changeSupport.firePropertyChange("ScrollClean", oldScroll, newScroll);
		}
	}

	// Return value of ScrollClean property
	// ScrollClean is a read/write property

	public boolean isScrollClean()
	{
		return scrollClean;
	}

	// Also return ScrollClean, this time with get prefix per usual convention

	public boolean getScrollClean()
	{
		return isScrollClean();
	}

	// AutoStart property

	public void setAutoStart(boolean newAutoStart) throws PropertyVetoException
	{
	// Fire vetoable change to allow listeners to veto new auto start value
	Boolean oldAuto = new Boolean(isAutoStart());
	Boolean newAuto = new Boolean(newAutoStart);
	// The autoStart field is written only by startAnimation or stopAnimation below. A veto
	// therefore leaves scrolling as it was. The change event fires even when the value is
	// unchanged.
	vetoSupport.fireVetoableChange ("AutoStart", oldAuto, newAuto);

	// Start the scrolling
	if (newAutoStart) startAnimation();
	// Stop the scrolling
	else stopAnimation();

	// fire change event if new auto start value not vetoed
	changeSupport.firePropertyChange ("AutoStart", oldAuto, newAuto);
	}

	// Return AutoStart whether text starts scrolling immediately or a Start
	// method that users must call programmatically is required

	public boolean isAutoStart()
	{
	return autoStart;
	}

	// Also return AutoStart, this time with get prefix per usual convention

	public boolean getAutoStart()
	{
		return isAutoStart();
	}

	// Repeat property

	public void setRepeat(boolean newRepeat) throws PropertyVetoException
	{
	// Fire vetoable change to allow listeners to veto new repeat value
	Boolean oldRepeat = new Boolean(repeat);
	Boolean newRepeatBool = new Boolean(newRepeat);
	vetoSupport.fireVetoableChange ("Repeat", oldRepeat, newRepeatBool);

	// fire change event if repeat change not vetoed
	repeat = newRepeat;
	changeSupport.firePropertyChange ("Repeat", oldRepeat, newRepeatBool);
	}

	// Return value of Repeat Boolean property

	public boolean isRepeat()
	{
	return repeat;
	}

	// Also return Repeat value, this time with get prefix per usual Bean property method
	// naming conventions

	public boolean getRepeat()
	{
	return isRepeat();
	}

	// Delay property

	public void setDelay(int newDelay) throws PropertyVetoException
	{
	// Force the delay to be at least 30 milliseconds
	if (newDelay < 30) newDelay = 30;

	// Fire vetoable change to allow listeners to veto new delay value
	Integer oldDelay = new Integer (delay);
	Integer newDelayInt = new Integer (newDelay);
	// Listeners see the clamped value. setDelay(10) is reported and stored as 30.
	vetoSupport.fireVetoableChange ("Delay", oldDelay, newDelayInt);

	// fire change event if delay change not vetoed
	delay = newDelay;
	changeSupport.firePropertyChange ("Delay", oldDelay, newDelayInt);
	}

	// Return value of Delay integer property

	public int getDelay()
	{
	return delay;
	}

	//----------------------------------------------------------------------------------
	// setAppletContext()
	//
	// Set the applet context onto which the text will be displayed.
	// If the value of 'ac' is null, the applet context will be set to null

	public void setAppletContext(AppletContext ac) throws PropertyVetoException
	{
	// Fire vetoable change to allow listeners to veto new applet context
	AppletContext oldAc = appletContext;
	// Veto before assignment, so a rejected context leaves the old one in place.
	vetoSupport.fireVetoableChange ("AppletContext", oldAc, ac);

	// Assign new applet context to data member
	appletContext = ac;

	// fire change event if new applet context not vetoed
	changeSupport.firePropertyChange ("AppletContext", oldAc, ac);
	}

	//----------------------------------------------------------------------------------
	// setApplet()
	//
	// Set the applet onto which the text will be displayed.
	// If 'ap' is null, the applet will be set to null

	public void setApplet(Applet ap) throws PropertyVetoException
	{
	// A null applet clears the context. Status updates and clearStatus then do nothing.
	if (ap == null)
		{
		setAppletContext(null);
		}
	else
		{
		setAppletContext(ap.getAppletContext());
		}
	}

	//----------------------------------------------------------------------------------
	// startAnimation()
	//
	// Start the scrolling marquee text
	// The marquee does not scroll until the text property is set

	public void startAnimation()
	{
		// autoStart is set before resuming so the loop posts text on its next pass. resume has no
		// effect on a thread that is not suspended.
		autoStart = true;
		// Resume the thread if it has been previously stopped
		if (!Beans.isDesignTime())
			thread.resume();
	}

	//----------------------------------------------------------------------------------
	// stopAnimation()
	//
	// Stop the scrolling marquee text

	public void stopAnimation()
	{
		// The thread is not suspended here. It keeps waking every delay but stops posting text and
		// advancing position.
		autoStart = false;
	}

	//----------------------------------------------------------------------------------
	// clearStatus()
	//
	// Erase any text from the status area

	public void clearStatus()
	{
	// Make sure there is an applet context
	if (appletContext != null)
		appletContext.showStatus("");
	}

	//----------------------------------------------------------------------------------
	// run()
	//
	// Thread execution for smooth animation of marquee

	public void run()
	{
		String outText;

		// A marquee whose autoStart is already off when the thread begins waits here until
		// startAnimation resumes it.
		if (!autoStart && !Beans.isDesignTime())
		thread.suspend();

		// The loop ends only when the thread is interrupted during sleep. Once text has scrolled a
		// full cycle with repeat off, the thread suspends at position 0 until startAnimation
		// resumes it.
		while(true)
		{
		try
		{
			// At design time there is no pause between steps.
			if (!Beans.isDesignTime())
			Thread.sleep(delay);

			// Scroll the text if the autoStart property is set
			if(autoStart)
			{
			// Retrieve the next text
			outText = scrollText();

			// Post updated text to the status field
			if  (appletContext != null && outText != null)
				appletContext.showStatus (outText);
			}

			// Stop the animation if position back to zero and we shouldn't repeat
			if (position == 0 && !repeat && !Beans.isDesignTime())
			thread.suspend();

		}
		catch(InterruptedException e) { break; }
		}
	}


	//----------------------------------------------------------------------------------
	// addPropertyChangeListener()
	//
	// Add the given PropertyChangeListener. This listener will be informed
	// whenever a settable property value changes

	public synchronized void addPropertyChangeListener
		(PropertyChangeListener listener)
		{
		changeSupport.addPropertyChangeListener(listener);
		}

	//----------------------------------------------------------------------------------
	// removePropertyChangeListener()
	//
	// Remove the given PropertyChangeListener from the list of change listeners

	public synchronized void removePropertyChangeListener
	(PropertyChangeListener listener)
	{
	changeSupport.removePropertyChangeListener(listener);
	}

	//----------------------------------------------------------------------------------
	// addVetoableChangeListener()
	//
	// Add the given VetoableChangeListener. This listener has the veto right over
	// any change to a settable property of this component (including the text property).

	public synchronized void addVetoableChangeListener
	(VetoableChangeListener listener)
	{
	vetoSupport.addVetoableChangeListener(listener);
	}

	//----------------------------------------------------------------------------------
	// removeVetoableChangeListener()
	//
	// Remove the given VetoableChangeListener from the list of veto listeners.

	public synchronized void removeVetoableChangeListener
	(VetoableChangeListener listener)
	{
	vetoSupport.removeVetoableChangeListener(listener);
	}

	//----------------------------------------------------------------------------------
	// scrollText()
	//
	// Scroll the text to the right or left. Return the text to display in the
	// status field, or null if there is no text.

	protected synchronized String scrollText()
	{
	// Each call rotates the buffer by one character and returns its first visibleLength
	// characters. For "ab" with scrollClean, the buffer is "ab  " (textLength 4). Right to left it
	// shows "b ", "  ", " a", then "ab" as position wraps back to 0.
	char temp;
	char[] inChars;

	//----------------------------------------------------------------------------------
	// Make sure the buffer is ready for processing

	// First do NULL checks
	if (buffer == null)
	return null;

	// Next do extreme cases
	else if (textLength < 2)
	return buffer.toString();

	// Process text normally
	else
	{
	// This holds every character but the one being moved. A buffer of fewer than 2 characters,
	// such as one-character text without scrollClean, is returned unrotated.
	inChars = new char[textLength - 1];

	//----------------------------------------------------------------------------------
	// Right to left processing

	if (rightToLeft) // Right to left processing
		{
		// Store the first character
		temp = buffer.charAt(0);

		// Get the characters after the first character
		buffer.getChars(1, textLength, inChars, 0);

		// Add the temp character to the end
		buffer = new StringBuffer(new String(inChars));
		// Rotate left: the first character moves to the end.
		buffer = buffer.append(temp);

		// Increment the position
		position++;

		// Wrap the position around
		if (position > textLength-1)
			position = 0;
		}

	//----------------------------------------------------------------------------------
	// Left to right processing

	else
		{
		// Store the last character
		temp = buffer.charAt(textLength - 1);

		// Get the characters before the last character
		buffer.getChars(0, textLength - 1, inChars, 0);

		// Store the last character at the front
		buffer = new StringBuffer("" + temp);
		// Rotate right: the last character moves to the front.
		buffer = buffer.append(inChars);

		// Decrement the position
		position--;

		// Wrap the position around
		if (position < 0)
			position = textLength - 1;
		}

	// visibleLength never exceeds textLength, because the buffer is the text plus zero or more
	// spaces.
	return buffer.toString().substring(0, visibleLength);
	} // end else
	} // end scrollText

	//----------------------------------------------------------------------------------
	// makeSpaces()
	//
	// Return a string consisting of numSpaces spaces

	protected String makeSpaces(int numSpaces)
	{
	// Append blank spaces
	StringBuffer temp = new StringBuffer(0);
	// Zero or a negative count yields an empty string.
	for (int i=0; i < numSpaces; i++)
		temp.append(" ");

	// Return the string of spaces
	return temp.toString();
	}

	//----------------------------------------------------------------------------------
	// updateBuffer()
	//
	// Update data member buffer based on new text and/or new scrollClean setting

	protected void updateBuffer()
	{
	// Clean scroll
	if (scrollClean)
		{
		// One space for each visible character
		String temp = makeSpaces(visibleLength);

		// Append the spaces to the text
		buffer = new StringBuffer(text + temp);
		}

	// Text only, without trailing spaces
	else
		buffer = new StringBuffer(text);

	// Set the buffer length
	textLength = buffer.length();
	} // end updateBuffer

} // end class
