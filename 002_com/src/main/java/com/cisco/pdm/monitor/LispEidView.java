package com.cisco.pdm.monitor;

import com.cisco.framework.gui.mvc.TableViewPanel;

import java.awt.Dimension;

import javax.swing.JButton;

/**
 * This class provides the View of the Views MVC. It adds the default screen
 * components defined in the base class and adds LispEid specific components
 * to the screen.
 */
public class LispEidView extends TableViewPanel {

    public JButton clearButton = new JButton("Clear");
    public String[] columnNames = {"EID", "Site-ID"};
    public static final int[] columnWidths = {100, 65};
    /**
     * These indexes must follow the order of columnNames.
     */
    public static final int COL_EID = 0;
    public static final int COL_SITE_ID = 1;

    /**
     * Creates a new instance of LispEidView.
     */
    public LispEidView() {
        super("LISP-EID Table", "Each entry in the table represents an " +
                "intercepted EID-notify message and its corresponding site-ID.");

        clearButton.setSize(new Dimension(80, 24));
        // Absolute placement with the right edge at x 577. With width 80 the button sits at x 497,
        // y 410.
        clearButton.setLocation(577 - clearButton.getBounds().width, 410);
        this.add(clearButton);
    }
}
