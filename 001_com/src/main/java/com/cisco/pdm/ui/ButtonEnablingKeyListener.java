/*
 * Enables the given button as soon as any key is typed in whatever component this listener is
 * registered on; pressed and released events do nothing.
 */
package com.cisco.pdm.ui;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;

class ButtonEnablingKeyListener 
  implements KeyListener
{
  private JButton button;
  
  public ButtonEnablingKeyListener(JButton button) {
    this.button = button;
  }
  
  @Override
  public void keyTyped(KeyEvent e) 
  {
    button.setEnabled(true);
  }
  
  @Override
  public void keyPressed(KeyEvent e)
  {
  }
  
  @Override
  public void keyReleased(KeyEvent e)
  {
  }
}
