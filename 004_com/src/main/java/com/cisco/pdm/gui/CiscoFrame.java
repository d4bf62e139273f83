/*
 * Builds the application's standard top-level frame: a centered 600 by 450 window with a
 * product-branded title, the shared control background colour and the logo icon. The no-argument
 * and title-only constructors take CliContext's frame as the parent and pass it to the full
 * constructor, which does all the setup. A close listener can be set at any time through
 * setCloseListener. It is told of closing and closed events before the frame hides itself.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.images.PDMImages;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowListener;

import javax.swing.JFrame;

public class CiscoFrame extends JFrame
{
  /**
   * Title prefix for every frame; the product name is read once, when the class is initialised.
   */
  public static final String title = "Cisco " +
    com.cisco.pdm.pdmdata.FirewallUtils.getProductName();


  private final Dimension frameSize = new Dimension(600, 450);
  private Window parent;
  /**
   * Null until setCloseListener is called; while null, the window events only hide the frame.
   */
  WindowListener closeListener;

  public CiscoFrame()
  {
    this(CliContext.getFrame(), null);
  }

  public CiscoFrame(String title)
  {
    this(CliContext.getFrame(), title);
  }

  public CiscoFrame(Frame parent, String title)
  {
    // The parameter title shadows the static field, so this.title reaches the prefix. For example,
    // "Logging" gives "Cisco <product>: Logging", while null, empty or all-blank text leaves just
    // the prefix.
    if(title != null && title.trim().length() > 0)
      this.setTitle(this.title + ": " + title);
    else
      this.setTitle(this.title);

    this.setBackground(com.cisco.pdm.pdmdata.UiConstants.controlColor);
    this.setIconImage(PDMImages.pdmLogo);
    // parent must be stored before setupWindow runs, because its focusOnActivate step reads this
    // field.
    this.parent=parent;
    setupWindow();
    
    installWindowListener();
  }

  public void setCloseListener(WindowListener wl)
  {
    closeListener=wl;
  }

  private void installWindowListener()
  {
    addWindowListener(
        new WindowAdapter() {
          public void windowClosed(java.awt.event.WindowEvent e)
          {
            if (closeListener != null)
              closeListener.windowClosed(e);
            CiscoFrame.this.setVisible(false);
          }

          public void windowClosing(java.awt.event.WindowEvent e)
          {
            if (closeListener != null)
              closeListener.windowClosing(e);
            CiscoFrame.this.setVisible(false);
          }
        });
  }

  public void setupWindow()
  {
    // The size is set before centering, so the frame is positioned with its final 600 by 450 size.
    setSize(frameSize);
    focusOnActivate();
    com.cisco.dmcommon.gui.widgets.ModalDialog.centerOnScreen(this);
  }

  private void focusOnActivate()
  {
    if(parent==null)
      return;

    // the adapter is created but never registered with any window
    new WindowAdapter()
    {
      public void windowActivated(java.awt.event.WindowEvent e)
      {
        if (CiscoFrame.this.isVisible())
        {
          CiscoFrame.this.toFront();
          CiscoFrame.this.requestFocus();
        }
      }
    };
  }
}
