/*
 * Adapts a JTextArea to the row-based marker support, where marker indices are character offsets
 * but the stripe is laid out by lines. indexToPoint turns an offset into its line before the
 * inherited row mapping, and pointToIndexRange widens the inherited line range to the character
 * offsets those lines span; both return null when the text area rejects a location.
 */
package com.jidesoft.marker;

import com.jidesoft.range.IntegerRange;

import java.awt.Point;

import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;

/**
 * A MarkerSupport for JTextArea. The model index doesn't matter in this implementation since this is row based.
 */
public class TextAreaRowMarkerSupport extends AbstractRowMarkerSupport {
    private JTextArea _textArea;

    public TextAreaRowMarkerSupport(JTextArea textArea) {
        _textArea = textArea;
    }

    public void scrollTo(int startIndex, int endIndex, boolean select) {
        if (startIndex <= endIndex) {
            // The end is clamped to the last character so the caret can still be placed; with a
            // document length of 10, an end of 12 becomes 9.
            if (endIndex >= _textArea.getDocument().getLength()) {
                endIndex = _textArea.getDocument().getLength() - 1;
            }
            if (select) {
                _textArea.setCaretPosition(startIndex);
                _textArea.moveCaretPosition(endIndex);
            }
            else {
                _textArea.setCaretPosition(endIndex);
            }
        }
        else {
            // A reversed range is handled the same way: the larger start index is clamped, and the
            // selection runs from the end index to it.
            if (startIndex >= _textArea.getDocument().getLength()) {
                startIndex = _textArea.getDocument().getLength() - 1;
            }
            if (select) {
                _textArea.setCaretPosition(endIndex);
                _textArea.moveCaretPosition(startIndex);
            }
            else {
                _textArea.setCaretPosition(startIndex);
            }
        }
        _textArea.requestFocus();
    }

    @Override
    public Point indexToPoint(int index, int stripeHeight) {
        int lineIndex;
        try {
            lineIndex = _textArea.getLineOfOffset(index);
            return super.indexToPoint(lineIndex, stripeHeight);
        }
        catch (BadLocationException e) {
        }
        return null;
    }

    @Override
    public IntegerRange pointToIndexRange(Point p, int stripeHeight) {
        IntegerRange range = super.pointToIndexRange(p, stripeHeight);
        try {
            return new IntegerRange(_textArea.getLineStartOffset(range.getMin()), _textArea.getLineEndOffset(range.getMax()));
        }
        catch (BadLocationException e) {
        }
        return null;
    }

    @Override
    public int getRowHeight() {
        return _textArea.getFontMetrics(_textArea.getFont()).getHeight();
    }

    @Override
    public int getRowCount() {
        return _textArea.getLineCount();
    }
}
