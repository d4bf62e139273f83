package com.cisco.dmcommon.gui.widgets.textfield;

import java.awt.TextComponent;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

/**
 * Defines an area for numeric input
 */
public class BoundedTextField extends InputField implements KeyListener, TextListener {

  private String lastValue;
  int caretPosition;

  private static final int MAX_LENGTH = 10;	

  private static final int PREFERRED_HEIGHT = 24;
  private static final int PREFERRED_PADDING = 3;
  private static final int PREFERRED_SPACING = 22;

  public BoundedTextField() {
    setColumns(MAX_LENGTH);
    lastValue = "";
    caretPosition = 0;
    addKeyListener(this);
    addTextListener(this);
    addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        caretPosition = ((TextComponent)e.getSource()).getCaretPosition();
      }
    });
  }

  public BoundedTextField(String min) {
    this();
    lastValue = min;
  }

  public void keyTyped(KeyEvent e) {
    char ch = e.getKeyChar();
    // Ctrl-X, Ctrl-C and Ctrl-V do not beep
    if (ch != '\u0018' && ch != '\u0003'
            && ch != '\u0016' && !isValidChar(ch)) {
      Toolkit.getDefaultToolkit().beep();
    }
  }

  public void keyPressed(KeyEvent e) {
  }

  public void keyReleased(KeyEvent e) {
  }

  public void textValueChanged(TextEvent e) {
    String newValue = getText();
    if (!isValidText(newValue)) {
      Toolkit.getDefaultToolkit().beep();
      int tmpCaret = caretPosition;
      setText(lastValue);
      try {
        setCaretPosition(tmpCaret);
      } catch (Exception ex) {
        // setCaretPosition may fail with an argument too large
      }
      caretPosition = tmpCaret;
    } else {
      lastValue = newValue;
      caretPosition = getCaretPosition();
    }
  }


  /**
   * examines a proposed TextField update to ensure the contents are
   * valid.
   * @param newValue the new value for the text field
   * @return true if the new value is not too long and contains only valid characters
   */
  private boolean isValidText(String newValue) {
    if (newValue.length() > MAX_LENGTH)
	return( false);
    
    int len = newValue.length();
    for ( int index = 0; index < len; index++) {
      if (!isValidChar(newValue.charAt(index))) {
        return false;
      }
    }
    return (true);
  }

  // Digits, ':' and editing control characters are valid characters.
  private boolean isValidChar(char chr) {
    return (chr == KeyEvent.VK_BACK_SPACE
         || chr == KeyEvent.VK_TAB
         || chr == KeyEvent.VK_ENTER
         || chr == KeyEvent.VK_DELETE
         || chr == ':'
         || Character.isDigit(chr));
  }

  public String toString() {
    return getText().trim();
  }
}
