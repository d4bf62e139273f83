package com.cisco.pdm.gui;

import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Limits the input for a TextField control to alphanumeric characters,
 * dash and underbar. The given character limit constraint is also enforced.
 *
 */
public class CharInputField
    extends TextField
    implements KeyListener {
  public static final String allowedCharsHint =
      " A to Z, a to z, 0 to 9, -, _";

  /**
   * Put back into the field whenever a key is rejected.
   */
  private String lastText; // previous valid text in the field
  private int maxLength; // maximum number of characters

  public CharInputField(String text, int columns, int maxLength) {
    super(text, columns);
    lastText = text;
    this.maxLength = maxLength;
    addKeyListener(this);
  }

  public CharInputField(int columns, int maxLength) {
    this("", columns, maxLength);
  }

  /**
   * An allowed key is accepted while the text is shorter than maxLength (editing keys always), and
   * that text becomes the restore point. Any other key restores lastText and beeps.
   */
  public void keyTyped(KeyEvent e) {
    char c = e.getKeyChar();
    int len = getText().length();
    // allow delete, backspace, dash, underscore, newline, tab and alphanumeric keys
    if ( (c == KeyEvent.VK_BACK_SPACE) || (c == KeyEvent.VK_TAB) || (c == '-') ||
        (c == '_') || (c == KeyEvent.VK_ENTER) || (c == KeyEvent.VK_DELETE) ||
        (Character.isLetterOrDigit(c))) {
      if (len < maxLength || c == KeyEvent.VK_BACK_SPACE || c == KeyEvent.VK_DELETE ||
          c == KeyEvent.VK_TAB || c == KeyEvent.VK_ENTER) {
        lastText = getText();
        return;
      }
    }
    // ignore the typed key
    e.consume();
    int i = getCaretPosition();
    setText(lastText);
    // Moves the caret back one place, to where the rejected character was typed.
    setCaretPosition(Math.max(i - 1, 0));
    Toolkit.getDefaultToolkit().beep();
  }

  public void keyPressed(KeyEvent e) {
  }

  public void keyReleased(KeyEvent e) {
  }
}
