package com.cisco.pdm.gui;

import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.MenuBar;
import java.awt.Toolkit;
import java.awt.event.WindowListener;

//--------------------------------------------------------------------------------

/** Useful wrapper for Frame containers. */

public class FrameWrapper {

    //--------------------------------------------------------------------------------

    private Frame frame = new Frame();

    //--------------------------------------------------------------------------------

    /** Constructor. The flag is not used.
    */

    public FrameWrapper(boolean disableClose) {
        // Every wrapper's frame gets the shared standard font on creation, and components added
        // later inherit it unless they set their own.
        frame.setFont(UiConstants.standardFont);
    } //end of FrameWrapper() [constructor]

    //--------------------------------------------------------------------------------

    /** Sets the size for the frame.
    *
    * @param width The width, in pixels.
    * @param height The height, in pixels.
    */

    public void setSize(int width,int height) {
        frame.setSize(width,height);
    } //end of setSize()

    //--------------------------------------------------------------------------------

    /** Sets the MenuBar of the frame.
    *
    * @param menu The MenuBar to place at the top of the frame.
    */

    public void setMenuBar(MenuBar menu) {
        frame.setMenuBar(menu);
    } //end of setMenuBar()

    //--------------------------------------------------------------------------------

    /** Sets the title of the frame.
    *
    * @param title Title text for the frame.
    */

    public void setTitle(String title) {
        frame.setTitle(title);
    } //end of setTitle()

    //--------------------------------------------------------------------------------

    public String getTitle() {
        return frame.getTitle();
    } //end of getTitle()

    //--------------------------------------------------------------------------------

    public void setBackground(Color c) {
        frame.setBackground(c);
    } //end of setBackground()

    //--------------------------------------------------------------------------------

    /** Adds a Component to the frame using a String constraint.
    *
    * @param comp The Component to be added.
    * @param constraints A String specifying how the component should be added to the frame.
    */

    public void addComponent(Component comp,String constraints) {
        // constraints is passed straight through, so it must be a value the frame's current layout
        // accepts, e.g. BorderLayout.NORTH for the default BorderLayout.
        frame.add(comp,constraints);
    } //end of addComponent()

    //--------------------------------------------------------------------------------

    /** Get color of foreground of frame.
    *
    * @return Foreground color of this Frame.
    */

    public Color getForeground() {
        return frame.getForeground();
    }

    //--------------------------------------------------------------------------------

    /** Get color of background of frame.
    *
    * @return Background color of this Frame.
    */

    public Color getBackground() {
        return frame.getBackground();
    }

    //--------------------------------------------------------------------------------

    /** Get default font for frame.
    *
    * @return Default font of this Frame.
    */

    public Font getFont() {
        return frame.getFont();
    }

    //--------------------------------------------------------------------------------

    /** Get size of frame in pixels.
    *
    * @return Bounding Dimensions for this Frame.
    */

    public Dimension getSize() {
        return frame.getSize();
    }

    //--------------------------------------------------------------------------------

    /** Fetches all the components of the frame as Components.
    *
    * @return An array of java.awt.Component objects
    */

    public Component[] getComponents() {
        return frame.getComponents();
    }

    //--------------------------------------------------------------------------------

    public void addWindowListener(WindowListener listener) {
        frame.addWindowListener(listener);
    }

    //--------------------------------------------------------------------------------

    /** Calls addNotify() on the frame.
    */

    public void addNotify() {
        // Creating the native peer before the frame is shown lets callers read real border sizes
        // from getInsets(). Without a peer the insets are zero.
        frame.addNotify();
    } //end of addNotify

    //--------------------------------------------------------------------------------

    /** Gets the insets of this frame.
    *
    * @return Insets object that contains information on how much area to leave inside the borders
    *         of the container.
    */

    public Insets getInsets() {
        return frame.getInsets();
    } //end of getInsets()

    //--------------------------------------------------------------------------------

    public Cursor getCursor() {
        return frame.getCursor();
    } //end of getCursor()

    //--------------------------------------------------------------------------------

    public void setCursorType(int cursor) {
        // Takes an int cursor type for Frame.setCursor(int). setCursor(Cursor) below is the object
        // form.
        frame.setCursor(cursor);
    } //end of setCursorType()

    //--------------------------------------------------------------------------------

    public void setCursor(Cursor c) {
        frame.setCursor(c);
    } //end of setCursor()

    //--------------------------------------------------------------------------------

    /** Gets the toolkit of this top-level window. Here we return the toolkit for the
    * current frame.
    *
    * @return Toolkit object for the current frame.
    */

    public Toolkit getToolkit() {
        return frame.getToolkit();
    }

    //--------------------------------------------------------------------------------

    public Frame getFrame() {
        // Exposes the wrapped frame itself, so callers can reach Frame methods not forwarded here.
        // Changes made through it bypass this wrapper.
        return frame;
    } //end of getFrame()

    //--------------------------------------------------------------------------------

    /** Disposes of the frame and releases its system resources.
    */

    public void dispose() {
        // If dispose throws anything, including an Error, the reference is dropped and collection
        // is requested. After that, every other method here throws NullPointerException, because
        // none of them checks for null.
        try {
            frame.dispose();
        } catch (Throwable t) {
            frame = null;
            System.gc();		//hint the garbage collector
        }
    } //end of dispose()

    //--------------------------------------------------------------------------------

    public void toFront() {
        frame.toFront();
    }

    //--------------------------------------------------------------------------------

    public void requestFocus() {
        frame.requestFocus();
    }

    //--------------------------------------------------------------------------------

} // end of class FrameWrapper
