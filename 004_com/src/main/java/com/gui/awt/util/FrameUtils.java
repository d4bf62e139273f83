package com.gui.awt.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;

public class FrameUtils {
	public FrameUtils() {}
	
	// Walks up the parent chain to the nearest enclosing Frame, or returns a new Frame if there is none.
	public static Frame findFrame(Container container) {
		Component component = container;
		// Starts at the parent, so a container that is itself a Frame is never returned; a null
		// container throws NullPointerException.
		do {
			component = component.getParent();
		} while(component != null && !(component instanceof Frame)); 
		if(component == null) {
			// Each call with no enclosing Frame gets a different Frame.
			component = new Frame();
		}
		return (Frame)component;
	}
}
