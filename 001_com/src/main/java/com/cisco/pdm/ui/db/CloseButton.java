/*
 * A borderless, transparent icon button that runs the given action when clicked and shows a second
 * icon while the mouse is over it.
 */
package com.cisco.pdm.ui.db;

import com.jidesoft.swing.SearchableBarIconsFactory;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;

public class CloseButton extends JButton{


    public CloseButton(Action closeAction){
        super(SearchableBarIconsFactory.getImageIcon("icons/close.png"));
        addActionListener(closeAction);
        setRolloverEnabled(true);
        setBorder(BorderFactory.createEmptyBorder());
        setOpaque(false);
        setRequestFocusEnabled(false);
        // Together with the line above, this stops a click from moving keyboard focus onto the
        // button.
        setFocusable(false);
        setRolloverIcon(SearchableBarIconsFactory.getImageIcon("icons/closeR.png"));

    }
}
