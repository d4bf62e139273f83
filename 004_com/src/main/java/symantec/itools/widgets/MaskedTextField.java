package symantec.itools.widgets;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.Beans;
import java.io.Serializable;
import symantec.itools.util.Util;

/**
 * <B>MaskedTextField</B> is a visual component that behaves like
 * an AWT TextField, but formats the user input based on a String
 * mask specified with the Mask property.
 * 
 * <P>
 * 
 * In addition to the AWT TextField functionality, this component takes
 * care of display caret control and key processing for cursor keys, the
 * delete and backspace keys. All alphanumeric keys and white space are
 * ignored unless they match the input format specified by the Mask.
 * 
 * @see java.awt.TextField
 */
public class MaskedTextField extends TextField {
    /* Masked field formatting codes */
    /** The ESCape character takes the interpretation out of the following character. */
    public final char ESCAPE_CHAR        = '/';
    /** Field formatting character: Accepts a single digit; enters it as is. */
    public final char DIGIT              = '9';
    /** Field formatting character: Accepts a plus or minus sign. */
    public final char SIGN               = '+';
    /** Field formatting character: Accepts a digit or a plus or minus sign. */
    public final char SIGNED_DIGIT       = '-';
    /** Field formatting character: Accepts a single uppercase alphabetic character. */
    public final char UPPERCASE          = 'A';
    /** Field formatting character: Accepts a single lowercase alphabetic character. */
    public final char LOWERCASE          = 'a';
    /** Field formatting character: Accepts a single alphabetic character, and
     *  transforms it to uppercase if needed.
     */
    public final char LETTER_TO_UPPER    = 'U';
    /** Field formatting character: Accepts a single alphabetic character, and
     *  transforms it to lowercase if needed.
     */
    public final char LETTER_TO_LOWER    = 'L';
    /** Field formatting character: Accepts an uppercase letter or digit. */
    public final char UPPER_OR_DIGIT     = 'X';
    /** Field formatting character: Accepts a lowercase letter or digit. */
    public final char LOWER_OR_DIGIT     = 'x';
    /** Field formatting character: Accepts an alphanumeric and transforms letters 
     *  to uppercase.
     */
    public final char ALPHANUMERIC_TO_UPPER = 'N';
    /** Field formatting character: Accepts an alphanumeric and transforms letters 
     *  to lowercase.
     */
    public final char ALPHANUMERIC_TO_LOWER = 'n';
    /** Field formatting character: Accepts any character. */
    public final char ANY_CHAR           = '*';

    protected String designTimeText;

    protected final int BACKSPACE_KEY    = 8;
    protected final int ENTER_KEY        = 10;
    protected final int DELETE_KEY       = 127;
    protected int caretPosition;
    protected String mask                = null;
    protected String value;
    protected String maskTemplate;
    protected int maskLength;
    private KeyHandler keyListener       = null;

public MaskedTextField() {
    this(256);
    }

public MaskedTextField(int columns) {
    this("", columns);
    }

public MaskedTextField(String text) {
    this(text, 256);
    }

public MaskedTextField(String text, int columns) {
    super(text, columns);
    caretPosition    = 0;
    value            = "";
    designTimeText   = "";
    }

/**
 * An empty mask is treated like no mask. The template and its length are rebuilt before the text
 * is reformatted, because formatInput and every literal-position check read them.
 */
public void setMask(String property) {
    if (property != null && property.length() < 1)
        this.mask = null;
    else
        this.mask = property;
    this.maskTemplate = buildTemplate();
    this.maskLength   = this.maskTemplate.length();
    // Reapplies the current unformatted value under the new mask. At design time this is the
    // design-time text.
    setText(getText());// update masked text field
    }

public String getMask() {
    return this.mask;
    }

public void applyFont(Font f) {
    setFont(f);
    }

public Font getCurrentFont() {
    return getFont();
    }

public void /* AWT */ setText(String text) {
    String result;
    // At design time the raw text is kept so that getText returns it unchanged.
    if (Beans.isDesignTime()) {
        designTimeText = text;
        }
    if (this.mask == null) {
        result = text;
        this.value = result;
        }
    else {
        // formatInput also stores the accepted characters as the value.
        result = formatInput(text);
        }
    super.setText(result);
    }

/** 
 * The getText method
 *
 * @return the text currently entered into the field.
 *         The value will only contain characters entered by the user,
 *         and will not contain formatting symbols.
 */
public String getText() {
    if (Beans.isDesignTime()) {
        return designTimeText;
        }
    else
        return value;
    }

/** 
 * The getDisplayedText method
 *
 * @return the text currently displayed in the field.
 *         The value will contain all characters displayed in the field,
 *         including formatting symbols.
 */
public String getDisplayedText() {
    return super.getText();
    }

public void /* AWT */ setEditable(boolean editable) {
    super.setEditable(editable);
    // The field is also disabled when made read-only, so it no longer takes key input.
    setEnabled(editable);
    }

/**
 * Returns the mask's display text: blanks at the input positions and the
 * escaped literal characters at their places.
 */
public String getPlaceholderText() {
    // Produces one character per template position, so its length equals maskLength. For example,
    // the mask "/(999/)" gives "(   )".
    String text = "";
    if (this.mask != null) {
        int len = this.mask.length();
        for (int i = 0; i < len;) {
            char c = this.mask.charAt(i);
            text += (c != ESCAPE_CHAR) ? ' ' : this.mask.charAt(++i);
            i++;
            }
        }
    return text;
    }

/** 
 * The clearValue method removes everything except formatting symbols.
 */
public void clearValue() {
    String displayedText = getPlaceholderText();
    this.value = "";
    super.setText(displayedText);
    }

public synchronized void /* AWT */ addNotify() {
    // The listener is attached once and dropped in removeNotify, so repeated add/remove cycles
    // never register it twice.
    if (keyListener == null) {
        keyListener = new KeyHandler(this);
        addKeyListener(keyListener);
        }
    super.addNotify();
    }

public synchronized void /* AWT */ removeNotify() {
    if (keyListener != null) {
        removeKeyListener(keyListener);
        keyListener = null;
        }
    super.removeNotify();
    }

public /* AWT */ Dimension preferredSize() {
    Font currentFont = getFont();
    if (currentFont != null) {
        FontMetrics fm = getFontMetrics(currentFont);
        /* check if a MaskedTextField mask was specified */
        if (this.mask != null) {
            // Each template position is sized as a wide 'W', plus a 4-pixel margin. A 10-pixel 'W'
            // and an 8-position template give 84 pixels.
            int width = fm.stringWidth("W") * maskLength + 4;
            int height = fm.getHeight() + 4;
            return new Dimension(width, height);
            }
        else {
            return new Dimension(fm.stringWidth("ABCDE") + 4, fm.getHeight() + 4);
            }
        }
    else {
        // Fixed fallback size, used while no font is available.
        return new Dimension(30, 15);
        }
    }

public Dimension /* API */ getPreferredSize() {
    return preferredSize();
    }

public /* AWT */ Dimension minimumSize() {
    // The minimum size is the preferred size, so layouts do not shrink the field below the mask
    // width.
    return preferredSize();
    }

public Dimension /* API */ getMinimumSize() {
    return minimumSize();
    }

/**
 * Returns the index of the first character in the text string that matches
 * the input type.
 *
 * @param text       The string to check for conformance
 * @param startIndex where to start looking for a valid character
 * @param format     the field formatting character to apply
 *                   User input must be of this format.
 *                   An asterisk means any character is allowed.
 * @return the index of the correctly formatted character in `text`,
 *         or `-1` if no correctly formatted character was found.
 */
protected int indexOfValidChar(String text, int startIndex, char format) {
    int numChars = text.length();
    // Only the first matching character from startIndex counts. ANY_CHAR matches at startIndex
    // whenever a character exists there. A format character not listed here never matches, so -1
    // is returned.
    for (int i = startIndex; i < numChars; ++i) {
        char c = text.charAt(i);
        switch (format) {
            case UPPERCASE:                if (Character.isUpperCase(c))                                        { return i; } break;
            case LOWERCASE:                if (Character.isLowerCase(c))                                        { return i; } break;
            case DIGIT:                    if (Character.isDigit(c))                                            { return i; } break;
            case SIGN:                     if (c=='+' || c=='-')                                                { return i; } break;
            case SIGNED_DIGIT:             if (Character.isDigit(c) || c=='+' || c=='-')                        { return i; } break;
            case LOWER_OR_DIGIT:           if (Character.isLowerCase(c) || Character.isDigit(c))                { return i; } break;
            case UPPER_OR_DIGIT:           if (Character.isUpperCase(c) || Character.isDigit(c))                { return i; } break;
            // The case-converting codes accept either case here; applyCase converts the character
            // afterwards.
            case LETTER_TO_LOWER:          if (Character.isLowerCase(c) || Character.isUpperCase(c))            { return i; } break;
            case LETTER_TO_UPPER:          if (Character.isLowerCase(c) || Character.isUpperCase(c))            { return i; } break;
            case ALPHANUMERIC_TO_LOWER:    if (Character.isLowerCase(c) || Character.isUpperCase(c) || Character.isDigit(c)) { return i; } break;
            case ALPHANUMERIC_TO_UPPER:    if (Character.isLowerCase(c) || Character.isUpperCase(c) || Character.isDigit(c)) { return i; } break;
            case ANY_CHAR:                 return i;
            }
        } /* for */
    return -1;
    }

/**
 * Strip all non-compliant characters from a string, based on the
 * current mask. The accepted, case-adjusted characters are stored as
 * the value; the returned string is the text to display, including
 * the literal mask characters.
 *
 * @return The formatted string.
 */
protected String formatInput(String sourceValue) {
    String result;
    char fmtChar, srcChar;

    // If user didn't set mask
    if (this.mask == null) {
        this.value = sourceValue;
        return sourceValue;
        }

    // Initialize strings
    this.value = "";
    result = "";

    // Calculate lengths
    int maskLen = this.mask.length();
    // A null source is treated as empty, giving an empty value.
    int sourceLen = (sourceValue == null) ? 0 : sourceValue.length();

    // Strip non-conforming characters
    for (int maskPos = 0, sourcePos = 0;;) {
        // If not at end of any string
        if (sourcePos < sourceLen && maskPos < maskLen) {
            fmtChar = this.mask.charAt(maskPos);
            // Literals are copied from the mask without consuming a source character. A literal
            // found in the source is tested against the next format code like any other character.
            if (fmtChar == ESCAPE_CHAR) {
                ++maskPos;
                if (maskPos < maskLen)
                    result += this.mask.charAt(maskPos);
                ++maskPos;
                }
            else {
                // A source character that fails the current code is skipped while the mask
                // position stays put. Example: mask "999/-99" and source "12a345" give the display
                // "123-45" and the value "12345".
                srcChar = sourceValue.charAt(sourcePos);
                if (indexOfValidChar("" + srcChar, 0, fmtChar) != -1) {
                    srcChar = applyCase(srcChar, fmtChar);
                    result += srcChar;
                    this.value += srcChar;
                    maskPos++;
                    }
                sourcePos++;
                }
            }
        else {
            // We have exhausted the pattern of the input text
            break;
            }
        }
    int resultLen = result.length();
    // A shorter result is filled from the placeholder text, so unfilled positions and the
    // remaining literals still show.
    if (resultLen < maskLength) {
        String padding = getPlaceholderText();
        result += padding.substring(resultLen > 0 ? resultLen - 1 : 0);
        }
    return result;
    }

/**
 * Checks the input matches the specified format for a single character at
 * the specified text position.
 *
 * @param sourceChar text to check for conformance
 * @param position   the starting position of the text being checked
 *                   within the whole text being edited
 *
 * @return The correctly formatted character or "" if input is invalid.
 */
protected String formatCharAt(char sourceChar, int position) {
    // formatting in effect?
    if (this.mask == null)
        return "" + sourceChar;

    // check if at literal position
    if (isLiteralPosition(position)) {
        // Literal positions never take input.
        return "";
        }

    // Count number of formatting characters before this character.
    // This is different from the position due to the presence of literal chars.
    int numFormatChars = 0;
    // Counts the literal positions before this one. Each literal takes two mask characters (the
    // escape and the literal) but only one display position, so the mask index is the position
    // plus this count. With mask "/(999", display position 2 maps to mask index 3.
    for (int i = 0; i < position; i++) {
        if (isLiteralPosition(i)) {
            numFormatChars++;
            }
        }

    // Get format character
    char formatChar = this.mask.charAt(position + numFormatChars);

    // check if the character matches the format mask
    if (indexOfValidChar("" + sourceChar, 0, formatChar) != -1) {
        sourceChar = applyCase(sourceChar, formatChar);
        return String.valueOf(sourceChar);
        }
    else {
        return "";
        }
    }

/**
 * Converts a character to the case specified by the applicable formatting character.
 *
 * @param sourceChar the character to convert
 * @param formatChar the formatting character indicating the desired case
 * @return The converted character.
 */
protected char applyCase(char sourceChar, char formatChar) {
    // Only the converting codes change case. UPPERCASE and LOWERCASE instead reject the wrong case
    // in indexOfValidChar.
    switch (formatChar) {
        case ALPHANUMERIC_TO_UPPER:
        case LETTER_TO_UPPER:
            if (Character.isLowerCase(sourceChar))
                sourceChar = Character.toUpperCase(sourceChar);
            break;
        case ALPHANUMERIC_TO_LOWER:
        case LETTER_TO_LOWER:
            if (Character.isUpperCase(sourceChar))
                sourceChar = Character.toLowerCase(sourceChar);
            break;
        }
    return sourceChar;
    }

/**
 * Given the current text being displayed in the field, the method returns just the
 * text entered by the user, excluding the formatting symbols. No case conversion is
 * done at this time.
 *
 * @return the text the user entered, without formatting symbols.
 */
protected String extractValue(String sourceValue) {
    int charPos = 0;
    String newValue = "";

    int numChars = sourceValue.length();

    // skip the literal positions of the mask
    while (charPos < this.maskLength && charPos < numChars) {
        // The walk stops at the shorter of the template and the text. Blanks at unfilled input
        // positions are copied into the result as they are.
        if (isLiteralPosition(charPos)) {
            charPos++;
            continue;
            }
        newValue += sourceValue.charAt(charPos++);
        }
    return newValue;
    }

/**
 * Given a key character typed, this method formats the display and
 * keeps the user value updated.
 *
 * @param keyCode the Unicode value of the key character typed
 */
protected void handleKeyCode(int keyCode) {
    String newText;
    int selectionStart         = getSelectionStart();
    int selectionEnd           = getSelectionEnd();
    boolean isTextSelected     = selectionStart != selectionEnd;
    boolean isBackspaceEntered = (keyCode == BACKSPACE_KEY);
    boolean isDeleteEntered    = (keyCode == DELETE_KEY);
    // Backspace and delete carry no character to insert.
    String currentChar         = (!isBackspaceEntered && !isDeleteEntered) ?
                                 String.valueOf((char) keyCode) : "";

    /* get TextField text */
    String theText = getDisplayedText();
    int textLength = theText.length();

    // Text before the selection start and after the selection end; the selection itself is what
    // gets replaced.
    String removedValue = (selectionStart > 0) ? theText.substring(0, selectionStart) : "";
    String removedText  = (selectionEnd < textLength) ? theText.substring(selectionEnd) : "";

    // cache current caret position
    caretPosition = selectionStart;

    /* check if no mask is present */
    if (this.mask == null) {
        // Without a mask, a typed character replaces the selection and the caret lands just after
        // it. A NUL character changes nothing.
        if (!isBackspaceEntered && !isDeleteEntered) {
            // a NUL character leaves the text unchanged
            if (currentChar.equals(String.valueOf('\0'))) {
                newText = theText;
                }
            else {
                caretPosition = removedValue.length() + 1;
                newText = removedValue + currentChar + removedText;
                }
            }
        else if (isTextSelected) {
            // Backspace or delete over a selection removes just the selection.
            newText = removedValue + removedText;
            }
        else if (isBackspaceEntered) {
            String nextValue = "";
            textLength = removedValue.length();
            if (textLength > 0) {
                nextValue = removedValue.substring(0, textLength - 1);
                caretPosition--;
                }
            newText = nextValue + removedText;
            }
        else {// delete key
            String nextText = "";
            textLength = removedText.length();
            if (textLength > 0) {
                nextText = removedText.substring(1, textLength);
                }
            newText = removedValue + nextText;
            }
        // Without a mask, the displayed text and the value are the same string.
        this.value = newText;
        }// if (this.mask == null)
    else {
        // mask is present
        boolean invalidChar = false;
        int valueLength = this.value.length();
        String formattedText = "";
        String newValue = "";
        String placeholderText = getPlaceholderText();
        // Index into the value that corresponds to the selection start, because only input
        // positions hold value characters.
        int tempValueCaretPos = countValueChars(0, selectionStart);
        int caretMaskPos;

        if (isTextSelected) {
            if (!isBackspaceEntered && !isDeleteEntered) {
                // The typed character must fit the first input position at or after the selection start.
                for (caretMaskPos = selectionStart; caretMaskPos < maskLength && isLiteralPosition(caretMaskPos); caretMaskPos++) {
                    }
                // A character that does not fit is refused before anything is removed, so a bad
                // keystroke leaves the selection and the value intact.
                if (formatCharAt(currentChar.charAt(0), caretMaskPos) == "") {
                    Toolkit.getDefaultToolkit().beep();
                    return;
                    }
                }

            // See how many value characters the selected range contains.
            int selectedCount = 0;
            int valueCount = 0;
            // The walk stops once every value character has been placed, so selected input
            // positions beyond the end of the value are not counted.
            for (caretMaskPos = 0; valueCount < valueLength && caretMaskPos < this.maskLength; caretMaskPos++) {
                if (!isLiteralPosition(caretMaskPos)) {
                    valueCount++;
                    if (caretMaskPos >= selectionStart && caretMaskPos < selectionEnd) {
                        selectedCount++;
                        }
                    }
                }

            // Remove the characters from the range.
            if (selectedCount > 0) {
                // The selected value characters are contiguous from tempValueCaretPos, so one cut
                // removes them all.
                String tempValue = (tempValueCaretPos > 0) ? this.value.substring(0, tempValueCaretPos) : "";
                int rangeEnd = tempValueCaretPos + selectedCount;
                String nextValue = (rangeEnd < valueLength) ? this.value.substring(rangeEnd) : "";
                this.value = tempValue + nextValue;
                valueLength = this.value.length();
                }
            else if (countValueChars(selectionStart, selectionEnd) == 0) {
                // The selection holds only literal characters.
                Toolkit.getDefaultToolkit().beep();
                return;
                }
            }
        else if (isBackspaceEntered) {
            // Count the value characters before the caret.
            int charsBefore = 0;
            int valueCount = 0;
            // The walk stops at the first input position at or after the caret, or when the value
            // runs out. charsBefore is therefore the number of value characters left of the caret.
            for (caretMaskPos = 0; valueCount < valueLength && caretMaskPos < this.maskLength; caretMaskPos++) {
                if (!isLiteralPosition(caretMaskPos)) {
                    valueCount++;
                    if (caretMaskPos >= selectionStart)
                        break;
                    charsBefore++;
                    }
                }

            // The caret steps back over any literals directly to its left, then one more position,
            // onto the character being erased.
            while (caretPosition >= 0 && isLiteralPosition(caretPosition - 1))
                caretPosition--;
            caretPosition--;

            // Here the caret sits past the end of the value, after blank input positions.
            // Backspace then only moves the caret and removes no value character.
            if (charsBefore < tempValueCaretPos) {
                select(caretPosition, caretPosition);
                return;
                }
            this.value = Util.removeCharAt(this.value, charsBefore - 1);
            valueLength = this.value.length();
            }
        else if (isDeleteEntered) {
            // Count the value characters after the selection end.
            int charsAfter = 0;
            int valueCount = 0;
            // Counts value characters at or after the selection end. With none, there is nothing
            // to delete.
            for (caretMaskPos = 0; valueCount < valueLength && caretMaskPos < this.maskLength; caretMaskPos++) {
                if (!isLiteralPosition(caretMaskPos)) {
                    valueCount++;
                    if (caretMaskPos >= selectionEnd) {
                        charsAfter++;
                        }
                    }
                }

            if (charsAfter <= 0) {
                Toolkit.getDefaultToolkit().beep();
                return;
                }

            // The removal index is clamped to the last value character when the caret lies past
            // the end of the value.
            int removePos = (tempValueCaretPos < valueLength) ? tempValueCaretPos : valueLength - 1;
            this.value = Util.removeCharAt(this.value, removePos);
            valueLength = this.value.length();
            } /* else if (isDeleteEntered) */

        // Find out where to position the new caret.
        int valueCaretPos = countValueChars(0, caretPosition);
        int maskCharPos;

        // If the caret lies beyond the value, insertion starts right after the last value
        // character, so the value never has gaps. With template "999", value "1" and caret 3,
        // insertion happens at position 1. The caret follows, except on backspace.
        if (valueLength < valueCaretPos) {
            // The caret lies beyond the value: use the mask position after its last character.
            int valueCount = 0;
            for (maskCharPos = 0; valueCount < valueLength && maskCharPos < this.maskLength; maskCharPos++) {
                if (!isLiteralPosition(maskCharPos)) {
                    valueCount++;
                    }
                }
            if (!isBackspaceEntered)
                caretPosition = maskCharPos;
            }
        else {
            maskCharPos = caretPosition;
            }

        // The display left of the insertion point is kept as it is; everything from there on is
        // rebuilt.
        String textBeforeCaret = (maskCharPos > 0) ? theText.substring(0, maskCharPos) : "";
        String insertText;

        // The typed character is inserted ahead of the rest of the value.
        if (currentChar.equals(String.valueOf('\0'))) {
            // A NUL character inserts nothing; only the rest of the value is laid out again.
            insertText = this.value.substring((valueCaretPos <= valueLength) ? valueCaretPos : valueLength);
            caretPosition--;
            }
        else {
            // The typed character goes ahead of the remaining value, so each later character
            // shifts right by one input position.
            insertText = currentChar + this.value.substring((valueCaretPos <= valueLength) ? valueCaretPos : valueLength);
            }

        // Calculate how the new text to insert will map onto the mask
        int insertPos = 0;
        // The loop ends when the template runs out, so characters shifted past the last input
        // position are dropped. Literals are copied from the placeholder text as they are met.
        for (; insertPos < insertText.length() && maskCharPos < this.maskLength; maskCharPos++) {
            if (isLiteralPosition(maskCharPos)) {
                formattedText += placeholderText.charAt(maskCharPos);
                }
            else {// Put formatted text in its place
                String tempNewText = formatCharAt(insertText.charAt(insertPos), maskCharPos);
                // A character that no longer fits its new position is left out, and the field
                // beeps once at the end.
                if (tempNewText == "") {
                    invalidChar = true;
                    }
                else if (insertPos == 0 && currentChar != "") {
                    // Move the caret past the inserted character and the literals around it
                    while (caretPosition < this.maskLength && isLiteralPosition(caretPosition))
                        caretPosition++;
                    // Only the first inserted character moves the caret: past leading literals,
                    // one step, then past following literals, so it lands on the next input
                    // position.
                    caretPosition++;
                    while (caretPosition < this.maskLength && isLiteralPosition(caretPosition))
                        caretPosition++;
                    }
                // Accepted characters form both the new tail of the value and the display. The
                // placeholder tail appended afterwards keeps the display at the template length.
                newValue += tempNewText;
                formattedText += tempNewText;
                insertPos++;
                }
            }

        // Join formatted text 
        newText = textBeforeCaret + formattedText + placeholderText.substring(textBeforeCaret.length() + formattedText.length());

        // Update the value
        this.value = this.value.substring(0, (valueCaretPos <= valueLength) ? valueCaretPos : valueLength) + newValue;
        if (invalidChar) {// Complain about the error
            Toolkit.getDefaultToolkit().beep();
            }
        } /* if (this.mask == null) else */

    // Set the new TextField contents.
    super.setText(newText);

    // Position the caret.
    select(caretPosition, caretPosition);
    }

/**
 * Counts the non-literal mask positions from startIndex (inclusive)
 * to endIndex (exclusive).
 * This is useful to map an offset in the masked text string, which
 * incorporates the mask, onto the offset in the value.
 */
protected int countValueChars(int startIndex, int endIndex) {
    int numValueChars = 0;
    // Positions past the template count as input positions, because isLiteralPosition is false
    // there. With template "/999/", countValueChars(0, 3) is 2.
    for (int i = startIndex; i < endIndex; i++)
        if (!isLiteralPosition(i))
            numValueChars++;
    return numValueChars;
    }

/**
 * Determine if the specified position within a mask contains a
 * literal character.
 *
 */
private boolean isLiteralPosition(int position) {
    // Out-of-range positions, including -1, are reported as input positions.
    if (position >= 0 && position < this.maskLength)
        return (this.maskTemplate.charAt(position) == ESCAPE_CHAR);
    else
        return false;
    }

/**
 * Builds a fixed-size template mask from the `mask` String.
 *
 * @return the template `String`.
 */
private String buildTemplate() {
    if (this.mask == null)
        return "";

    int len = this.mask.length();
    char c;
    int i = 0;
    String template = "";
    // Each escape pair collapses to one '/' in the template, so template indexes match display
    // positions: "/(999/)" becomes "/999/".
    while (i < len) {
        c = this.mask.charAt(i++);
        if (c == ESCAPE_CHAR)
            i++; // skip escaped character
        template += c;
        } /* while */
    return template;
    }

/*
 * Handles the key events of the MaskedTextField. Typed characters are
 * passed to handleKeyCode, the cursor keys update the caret position,
 * DELETE is handled like a typed key and other pressed keys are consumed.
 *
 * @see java.awt.event.KeyAdapter
 */
static class KeyHandler extends KeyAdapter implements Serializable {
    KeyHandler(MaskedTextField value) {
        super();
        owner = value;
        }
 
    public void keyTyped(KeyEvent event) {
        // Handle all key typing of alphanumeric chars in this event.
        event.consume();
        // Consuming the event stops the TextField from inserting the character itself.
        // handleKeyCode does all editing and sets both the text and the caret.
        owner.handleKeyCode(event.getKeyChar());
        }
    
    public void keyPressed(KeyEvent event) {
        // This method is for all non-alphanumeric key events.
        switch (event.getKeyCode()) {
            case KeyEvent.VK_LEFT:
                // Cursor keys only track the caret here. The event is not consumed, so the
                // TextField still moves its own caret. The tracked position stays within 0 to
                // maskLength.
                if (--owner.caretPosition < 0) {
                    // can't go beyond the beginning
                    owner.caretPosition = 0;
                    }
                break;
            case KeyEvent.VK_RIGHT:
                if (++owner.caretPosition >= owner.maskLength) {
                    // can't go beyond the end
                    owner.caretPosition = owner.maskLength;
                    }
                break;
            case KeyEvent.VK_HOME:
                owner.caretPosition = 0;
                break;
            case KeyEvent.VK_END:
                owner.caretPosition = owner.maskLength;
                break;
            case KeyEvent.VK_SHIFT:
            case KeyEvent.VK_TAB:
            case KeyEvent.VK_ENTER:
                break;
            case KeyEvent.VK_DELETE:
                event.consume();
                // DELETE is routed to handleKeyCode, which treats key character 127 as delete.
                owner.handleKeyCode(event.getKeyChar());
                break;
            default:
                // All other pressed keys are consumed; Shift, Tab and Enter pass through.
                event.consume();
                break;
            } /* switch */
        }

    private final MaskedTextField owner;
    }

}
