/*
 * Limits what can be typed into an AWT TextComponent. keyPressed consumes disallowed keystrokes
 * before they reach the field, and textValueChanged checks the whole resulting text with isValid.
 * When that check fails, it restores lastValidText and the remembered caret. The listeners share
 * caretPosition and lastValidText, and the constructor attaches itself plus a click listener to
 * one component, so each filter serves exactly one field.
 */
package com.cisco.dmcommon.gui.widgets;

import java.awt.Component;
import java.awt.TextComponent;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

public class TextInputFilter extends KeyAdapter implements TextListener {
  private String allowedChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890 !@#$%^&*()_-=";
  private String excludedChars = null;
  public static final String CONTROL_CHARS = "\\\n\u001b"; // backslash, newline, escape

  private TextComponent textComponent;
  private int maxLength;
  private String lastValidText;
  /**
   * Recorded on every key press, mouse click and accepted change; used to put the caret back after
   * a rejected change.
   */
  int caretPosition;

  // used to validate range of input
  private int minValue;
  private int maxValue;
  private boolean rangeEnabled;

  private static boolean WINDOWS_PLATFORM = System.getProperty("os.name").startsWith("Windows");

  public TextInputFilter(String allowed, String excluded, TextComponent input, int maxLength) {
    allowedChars = allowed;
    excludedChars = excluded;
    textComponent = input;
    this.maxLength = maxLength;
    // The field's current text becomes the fallback for the first rejected edit.
    lastValidText = textComponent.getText();
    caretPosition = 0;
    textComponent.addKeyListener(this);
    textComponent.addTextListener(this);
    textComponent.addMouseListener(new MouseAdapter() { public void mouseClicked(MouseEvent me) {
      TextComponent tc = (TextComponent)me.getSource();
      caretPosition = tc.getCaretPosition();
    }});
  }

  public void setRange(int minValue, int maxValue) {
    rangeEnabled = true;
    this.minValue = minValue;
    this.maxValue = maxValue;
  }

  private boolean isEditingKey(KeyEvent ke) {
    switch(ke.getKeyCode()) {
      case KeyEvent.VK_SHIFT:
        return true;

      case KeyEvent.VK_DELETE:
      case KeyEvent.VK_BACK_SPACE:
        return true;

      case KeyEvent.VK_UP:
      case KeyEvent.VK_DOWN:
      case KeyEvent.VK_LEFT:
      case KeyEvent.VK_RIGHT:
      case KeyEvent.VK_HOME:
      case KeyEvent.VK_END:
        return true;

      // Ctrl+C and Ctrl+V count as editing keys only on Windows; otherwise the case falls through
      // to default and returns false.
      case KeyEvent.VK_C:
      case KeyEvent.VK_V:
        if (ke.isControlDown() && WINDOWS_PLATFORM)
          return true;

      default: // not an editing key
        return false;
    }
  }

  public void keyPressed(KeyEvent ke) {
    caretPosition = textComponent.getCaretPosition();
    // allow editing/special keyboard keys
    if (isEditingKey(ke)) {
      return;
    }

    if (ke.getKeyCode() == java.awt.event.KeyEvent.VK_TAB) {
            ke.consume();
            ((Component)ke.getSource()).transferFocus();
            return;
    }

    char kc = ke.getKeyChar();
    if (CONTROL_CHARS.indexOf(kc) >= 0) {
      ke.consume();
      return;
    }

    // check for modifiers
    if (ke.getModifiers() != 0 && !ke.isShiftDown()) {
      if (WINDOWS_PLATFORM) return; // allow ctrl,alt

      // on other platforms, consume everything
      ke.consume();
      return;
    }

    // Keys with no character skip the character checks. A null or empty allowed or excluded list
    // imposes no limit.
    if (kc != KeyEvent.CHAR_UNDEFINED) {
      if (allowedChars!=null && allowedChars.length()>0 && allowedChars.indexOf(kc) == -1) {
        ke.consume();
        return;
      }
      if (excludedChars!=null && excludedChars.length()>0 && excludedChars.indexOf(kc) != -1) {
        ke.consume();
        return;
      }
    }
  }

  /**
   * Catches text that keyPressed cannot see, such as pasted or programmatically set text.
   */
  public void textValueChanged(TextEvent te) {
    TextComponent tc = (TextComponent)te.getSource();
    String ts = tc.getText();
    if (!isValid(ts)) {
      // beep
      Toolkit.getDefaultToolkit().beep();
      // The caret is saved before setText, which can move it, and any failure setting it back is
      // ignored.
      int cp = caretPosition;
      tc.setText(lastValidText);
      try {tc.setCaretPosition(cp);} catch (Exception ex) {}
      caretPosition = cp;
    } else {
      lastValidText = ts;
      caretPosition = tc.getCaretPosition();
    }
  }

  public boolean isValid(String stringToTest) {
    // A maxLength of zero or less means no length limit. Example with maxLength 3 and range
    // 1..255: "300" fails the range check, "12a" fails to parse, and "" skips the range check and
    // is valid.
    if (maxLength <= 0 || stringToTest.length() <= maxLength) {
      if (rangeEnabled && stringToTest.length()>0) {
        try {
          int value = new Integer(stringToTest).intValue();
          if (value < minValue || value > maxValue)
            // out of range
            return false;
        } catch (Exception e) { // invalid value
          return false;
        }
      }

      int len = stringToTest.length();
      for (int i=0; i < len; i++) {
        char c = stringToTest.charAt(i);
        if (CONTROL_CHARS.indexOf(c) >= 0)
          return false;

        if (allowedChars!=null && allowedChars.length()>0) {
          if (allowedChars.indexOf(c) == -1)
            return false;
        }
        if (excludedChars!=null && excludedChars.length()>0) {
          if (excludedChars.indexOf(c) != -1)
            return false;
        }
      }
      return true;
    }
    return false;
  }

  public void setLastValidText(String text) {
    lastValidText = text;
  }
}
