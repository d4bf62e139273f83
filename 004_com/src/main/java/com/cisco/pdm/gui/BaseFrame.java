package com.cisco.pdm.gui;

import com.cisco.pdm.cli.CliContext;
import com.cisco.dmcommon.gui.widgets.ModalDialog;
import com.cisco.pdm.images.PDMImages;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 * This is the base class for all main frames in PDM.  It derive from Frame
 * and set the title and parent.
 */
public class BaseFrame extends Frame {

    /**
     * Built once when the class loads, so every frame shares the product name read at that time.
     */
    public static final String title;
    static {
        title = "Cisco " + FirewallUtils.getProductName();
    }

    private final Dimension defaultSize = new Dimension(600, 450);
    private Window parent;
    WindowListener windowListener;

    /** 
     * Consturct a new frame by calling BaseFrame(Frame frame, String title)
     * with the frame of the CliContext and the default title.
     */
    public BaseFrame() {
        this(CliContext.getFrame(), null);
    }
    
    /** 
     * Consturct a new frame by calling BaseFrame(Frame frame, String title)
     * with the frame of the CliContext.
     * @param title 
     * 
     */
    public BaseFrame(String title) {
        this(CliContext.getFrame(), title);
    }

    /** 
     * Constructor BaseFrame.
     * Set the the frame as the parent for this base frame
     * 
     * @param parentFrame may be null
     * @param title
     */
    public BaseFrame(Frame parentFrame, String title) {
        super();
        
        // A null or blank title gives just the product title. Otherwise the caller's title is
        // appended, so "Settings" gives title + ": Settings".
        if (title != null && title.trim().length() > 0) {
            setTitle(BaseFrame.title + ": " + title);
        } else {
            setTitle(BaseFrame.title);
        }

        setBackground(UiConstants.controlColor);
        setIconImage(PDMImages.pdmLogo);

        this.parent = parentFrame;

        initLayout();

        addWindowListeners();
    }

    /**
     * Can be set or replaced at any time. The adapter reads it on each event, and null means
     * nothing is forwarded.
     */
    public void setWindowListener(WindowListener listener) {
        this.windowListener = listener;
    }

    private void addWindowListeners() {
        // The optional external listener is called first, and then the frame is hidden. Closing
        // hides the frame rather than disposing it, so it can be shown again.
        addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent windowEvent) {
                if (windowListener != null)
                    windowListener.windowClosed(windowEvent);
                BaseFrame.this.setVisible(false);
            }
            public void windowClosing(WindowEvent windowEvent) {
                if (windowListener != null)
                    windowListener.windowClosing(windowEvent);
                BaseFrame.this.setVisible(false);
            }
        });
    }

    public void initLayout() {
        setSize(defaultSize);
        positionRelativeToParent();
        ModalDialog.centerOnScreen(this);
    }

    private void positionRelativeToParent() {
        // Does nothing when there is no parent.
        if (parent == null)
            return;

        // Adapter that brings this Frame to front; it is not registered.
        new WindowAdapter() {
            public void windowActivated(WindowEvent windowEvent) {
                if (BaseFrame.this.isVisible()) {
                    BaseFrame.this.toFront();
                    BaseFrame.this.requestFocus();
                }
            }
        };

    }
}
