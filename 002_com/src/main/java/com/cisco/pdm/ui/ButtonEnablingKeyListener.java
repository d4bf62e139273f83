/*
 * Enables the given button each time a key is typed in whatever component this listener is
 * attached to; it never disables the button again, and key press and release events do nothing.
 */
package com.cisco.pdm.ui;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;

class ButtonEnablingKeyListener implements KeyListener
{
    private JButton button;

    public ButtonEnablingKeyListener(JButton button)
    {
        this.button = button;
    }

    public void keyTyped(KeyEvent e)
    {
        button.setEnabled(true);
    }

    public void keyPressed(KeyEvent e){}
    public void keyReleased(KeyEvent e){}
}
