package com.cisco.swing.field;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

/**
 * Text entry field restricted to 10-character digit string that can contain colons.
 */
public class BoundedDigitField extends TypedTextField implements KeyListener, TextListener
{
    /**
     * Restored by textValueChanged whenever the new text fails isValidText; starts empty unless
     * the one-argument constructor supplies it.
     */
    private String lastValidText;
    private int caretMemory; // used to allow use of arrow keys

    // Maximum length of the text
    private static final int maxLength = 10;

    private static final int columnWidth = 24;
    private static final int gap = 3;
    private static final int rowHeight = 22;

    public BoundedDigitField()
    {
        super();

        // Column count matches maxLength, so the field is sized for 10 characters.
        this.setColumns(maxLength);
        lastValidText = "";
        caretMemory = 0;
        addKeyListener(this);

        this.addMouseListener(new MouseAdapter()
                              {
                                  public void mouseClicked(MouseEvent e)
                                  {
                                      // Records where the user clicked, so a rejected edit puts
                                      // the caret back there instead of where setText leaves it.
                                      caretMemory = ((BoundedDigitField)e.getSource()).getCaretPosition();
                                  }
                              });
    }

    /**
     * @param s text restored when invalid text is entered
     */
    public BoundedDigitField(String s)
    {
        this();
        this.lastValidText = s;
    }

    public void keyPressed(final KeyEvent ke)
    {
    }

    // Beep on any key other than the allowed characters and clipboard shortcuts.
    public void keyTyped(final KeyEvent ke)
    {
        char k = ke.getKeyChar();

        // keyTyped only beeps and never consumes the event, so these control characters and the
        // allowed set pass silently while anything else still reaches the text and is rejected in
        // textValueChanged.
        if ((k == (char)0x18) || // control-X
            (k == (char)0x03) || // control-C
            (k == (char)0x16) || // control-V
            isAllowedChar(k))
        { // allowed character
            return;
        }
        Toolkit.getDefaultToolkit().beep();
        return;
    }

    public void keyReleased(final KeyEvent ke)
    {
    }

    // validate field. Flag invalid entries and restore content.
    public void textValueChanged(final TextEvent te)
    {
        String newValue = getText();

        if (!isValidText(newValue))
        {
            Toolkit.getDefaultToolkit().beep();
            // Copied before setText, which moves the caret.
            int tempCaret = caretMemory;
            setText(lastValidText);
            try
            {
                // The saved position can exceed the restored text length; setCaretPosition then
                // throws, and the caret stays where setText put it.
                setCaretPosition(tempCaret);
            }
            catch (Exception ex)
            {}

            caretMemory = tempCaret;
        }
        else
        { // valid
            lastValidText = newValue;
            caretMemory = getCaretPosition();
        }
        return;
    }

    private boolean isValidText(final String s)
    {
        // Length is checked before the characters are scanned; an empty string is valid.
        if (s.length() > maxLength)
        {
            return false;
        }

        int len = s.length();

        for (int i = 0; i < len; i++)
        {
            if (!isAllowedChar(s.charAt(i)))
            {
                return false;
            }
        }
        return true;
    }

    private boolean isAllowedChar(final char c)
    {
        switch (c)
        {
        // Editing control characters are accepted, so text holding a tab or newline also passes
        // isValidText.
        case 8: // backspace
        case 9: // tab
        case 10: // new-line
        case 127: // delete
        case ':':
        {
            return true;
        }
        default:
        { // subsequent rules
        }
        }
        // Character.isDigit accepts Unicode digits beyond ASCII 0-9 as well.
        if (Character.isDigit(c))
        {
            return true;
        }
        return false;
    }

    public String toString()
    {
        return getText().trim();
    }
}
