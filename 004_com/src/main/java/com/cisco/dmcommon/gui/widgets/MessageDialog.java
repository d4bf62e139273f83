/*
 * Builds a message box for one of four levels, with an icon, one label per message line and an OK
 * button, all placed at fixed pixel positions computed from font metrics. initialize lays out
 * sizes without insets, and addNotify later grows the dialog and shifts every child by the frame
 * insets once the native peer exists. The static display helpers pick a parent window or take a
 * given frame, build the dialog and show it. Clicking OK disposes the dialog.
 */
package com.cisco.dmcommon.gui.widgets;

import com.cisco.dmcommon.gui.GuiConstants;
import com.cisco.dmcommon.images.DMCommonImages;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import symantec.itools.widgets.AlignedLabel;

public class MessageDialog extends ModalDialog implements ActionListener {
  // message level definitions
  public static final int LEVEL_INFORMATION = 0;
  public static final int LEVEL_WARNING     = 1;
  public static final int ERROR         = 2;
  public static final int LEVEL_FATAL       = 3;
  
  /**
   * Indexed by level in displayLevelMessage and displayFrameMessage, so an out-of-range level
   * fails there with an array index error before initialize can reject it; level 3 shares the
   * "Error" title with level 2.
   */
  public static final String LEVEL_TITLES[] = { "Information", "Warning", "Error", "Error" } ;

  // Maximiun label width for appropriate word breaking
  public static final int MAX_LABEL_WIDTH = 400;

  /**
   * Guards addNotify so the inset shift is applied only once, even if the peer is created again
   * later.
   */
  boolean 			laidOut;
  DialogButton 	okButton;
  AlignedLabel 	messageLabel;
  ImagePanel 		iconView;

 /**
  * Create a new message dialog associated with a parent frame.
  *
  * @param frame    parent frame object
  * @param level    message level
  * @param message  message text to display
  */
  public MessageDialog(Frame frame, String title, String message, int level) {
    super(frame);
    laidOut = false;
    initialize(title, message, level);
	}

 /**
  * Create a new message dialog associated with a parent dialog.
  *
  * @param parent   parent dialog object
  * @param level    message level
  * @param message  message text to display
  */
  public MessageDialog(Dialog parent, String title, String message, int level) {
    super(parent);
    laidOut = false;
    initialize(title, message, level);
	}

  protected void initialize(String title, String message, int level) {
    setLayout(null);
    setResizable(false);

    // The level picks the icon and a default title; a non-null title argument replaces that title
    // at the end of initialize.
    switch (level) {
      case LEVEL_INFORMATION:
        setTitle("Information");
  	    iconView = new ImagePanel(
            DMCommonImages.getImage("informational32.gif"));
        break;

      case LEVEL_WARNING:
        setTitle("Warning");
  	    iconView = new ImagePanel(
            DMCommonImages.getImage("warning32.gif"));
        break;

      case ERROR:
      case LEVEL_FATAL:
        setTitle("Stop");
  	    iconView = new ImagePanel(
            DMCommonImages.getImage("fatalerror32.gif"));
        break;

      default:
        throw new IllegalArgumentException("PDMMessageDialog: unknown level "+ level);
    }  

    add(iconView);		
    iconView.setBounds(24,24,32,32);
    Font f = getFont();
    if (f == null) f = GuiConstants.DIALOG_FONT;
    FontMetrics fm = getFontMetrics(f);

    String line;
    
    // Returning delimiters makes each "\n" its own token, so "a\n\nb" yields "a", "\n", "\n", "b".
    // Each newline token moves ty down one line height.
    StringTokenizer st = new StringTokenizer(message, "\n", true);
    int max_label_width = 0;
    // text lines start at x=88, y=32
    int tx = 88, ty = 32;
    // text line height
    int th = fm.getHeight();
    while (st.hasMoreTokens()) {
      try {
        line = st.nextToken();
      } catch(NoSuchElementException e) {
        break;
      }
      if (line.equals("\n")) {
        ty += th;
        continue;
      }

      messageLabel = new AlignedLabel(line);
      add(messageLabel);
      // Example: a line measuring 850 px gives w=860 and count=860/400+2=4, so the label is
      // clamped to 400 px wide and 4 line heights tall, and ty moves down 3 lines. A 90 px line
      // gives count=2 and moves ty down one line, so a following newline adds a second line.
      int w = fm.stringWidth(line) + 10;
      // Counts for wrapping
      int count = (w/MAX_LABEL_WIDTH) + 2;
      if (w > MAX_LABEL_WIDTH)
        w = MAX_LABEL_WIDTH;
      if (w > max_label_width)
        max_label_width = w;
      messageLabel.setBounds(tx, ty, w, count*th);
      ty += (count-1)*th;
    }

    okButton = new DialogButton();
    okButton.setLabel("OK");		
    add(okButton);

    // overall width is 88+max_line_width+26
    int width = 88 + max_label_width + 26;
    // height is 64 plus the text height, at least 26
    int height = 64 + (ty-32 > 26 ? ty-32 : 26);
    okButton.setBounds((width - 110)/2, height, 110, 26);

    setSize(width, height + 24 + 16);
		
    okButton.addActionListener(this);
		
    if (title != null)
      setTitle(title);
  }
	
  /**
   * Only the button's size changes, to the label width plus 14 by 24; its position stays where
   * initialize put it, so it is no longer centred.
   */
  public void setOkLabel(String label) {
    okButton.setLabel(label);
    Font f = getFont();
    if (f == null) f = GuiConstants.DIALOG_FONT;
    FontMetrics fm = getFontMetrics(f);
    okButton.setSize(fm.stringWidth(label)+14, 24);
    okButton.validate();
  }

  /**
   * d is the inset-free size set by initialize; once the peer exists, the insets are added to it
   * and every child is moved by the left and top insets.
   */
  public void addNotify() {
    Dimension d = getSize();
    super.addNotify();

    if (laidOut)
      return;
    Insets insets = getInsets();
    setSize(insets.left + insets.right + d.width, insets.top + insets.bottom + d.height);

    Component components[] = getComponents();
    int i = 0;
    for(i = 0; i < components.length; i++) {
      Point p = components[i].getLocation();
      p.translate(insets.left, insets.top);
      components[i].setLocation(p);
    }
		
    laidOut = true;
  }

  public void actionPerformed(ActionEvent a) {
    if (a.getSource()==okButton) {onOkClicked(a);}
  }
	
  /**
   * Any exception from dispose is printed and swallowed, so the OK click never propagates an
   * error.
   */
  void onOkClicked(ActionEvent a) {
    try {dispose();}
    catch (Exception e) {e.printStackTrace();}
  }

  /**
   * obj is ignored; the parent window is found from the current focus instead.
   */
  public static void displayMessage(Object obj, String message, int level) {
    displayLevelMessage(message, level);
  }
  
  public static void displayLevelMessage(String message, int level) {
    displayDialog(LEVEL_TITLES[level], message, level);
  }
    
  public static void displayTitledMessage(Object obj, String title, String message, int level) {
    displayDialog(title, message, level);
  }
  
  /**
   * A Frame parent uses the Frame constructor and any other parent is cast to Dialog. Both
   * constructors make a modal ModalDialog, so setVisible returns only after the dialog is hidden.
   */
  public static void displayDialog(String title, String message, int level) {
    Window parent = ModalDialog.findPlacementWindow(ModalDialog.PLACEMENT_TOPMOST);
    MessageDialog dlg;
    if (parent instanceof Frame) {
      dlg = new MessageDialog((Frame)parent, title, message, level);
    } else { // Window or Dialog
      dlg = new MessageDialog((Dialog)parent, title, message, level);
    }
    dlg.setVisible(true);
  }
  
  public static void displayFrameMessage(Frame frame, String message, int level) {
    displayFrameDialog(frame, LEVEL_TITLES[level], message, level);
  }
  
  public static void displayFrameDialog(Frame frame, String title, String message, int level) {
    MessageDialog dlg = new MessageDialog(frame, title, message, level);
    dlg.setVisible(true);
  }

}
