/*
 * Adapts a JTextArea to the row-margin contract and treats each text line as a row. Every row has
 * the same height, taken from the area's font metrics. Converting between rows and offsets is
 * plain arithmetic on that height and getViewPosition(). scrollTo works through the caret and line
 * offsets rather than scrollRectToVisible, and then requests focus. installListeners forwards
 * document edits, and replacements of the "document" property, to a ModelChangedCallback. The
 * document listener follows each new document and is removed again by uninstallListeners.
 */
package com.jidesoft.margin;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * MarginSupport implementation for JTextArea.
 */
public class TextAreaRowMarginSupport extends AbstractRowMarginSupport {
    /**
     * Supplies the text and font that every row query here reads; subclasses can reach it
     * directly.
     */
    protected JTextArea _textArea;
    private DocumentListener _documentListener;
    private PropertyChangeListener _propertyChangeListener;

    /**
     * Constructor that takes a JTextArea instance and a JScrollPane instance.
     * @param textArea the JTextArea instance
     * @param scrollPane the JScrollPane instance
     */
    public TextAreaRowMarginSupport(JTextArea textArea, JScrollPane scrollPane) {
        super(scrollPane);
        _textArea = textArea;
    }

    /**
     * {@inheritDoc}
     */
    public int getRowCount() {
        // Rows are the logical lines counted by the text area, not visual lines produced by
        // wrapping.
        return _textArea.getLineCount();
    }

    /**
     * {@inheritDoc}
     */
    public void scrollTo(int fromRow, int toRow, boolean select) {
        try {
            if (fromRow <= toRow) {
                if (toRow >= _textArea.getLineCount()) {
                    toRow = _textArea.getLineCount() - 1;
                }
                if (select) {
                    _textArea.setCaretPosition(_textArea.getLineStartOffset(fromRow));
                    _textArea.moveCaretPosition(_textArea.getLineEndOffset(toRow));
                }
                else {
                    // Without select, the caret just goes to the end of toRow and nothing is
                    // selected.
                    _textArea.setCaretPosition(_textArea.getLineEndOffset(toRow));
                }
            }
            else {
                // Backward case. fromRow is clamped instead, and the selection is anchored at the
                // end of fromRow and extended back to the start of toRow, so the caret ends at the
                // top of the range.
                if (fromRow >= _textArea.getLineCount()) {
                    fromRow = _textArea.getLineCount() - 1;
                }
                if (select) {
                    _textArea.setCaretPosition(_textArea.getLineEndOffset(fromRow));
                    _textArea.moveCaretPosition(_textArea.getLineStartOffset(toRow));
                }
                else {
                    _textArea.setCaretPosition(_textArea.getLineStartOffset(toRow));
                }
            }
        }
        catch (BadLocationException e) {
        }
        // This runs after the try block, so focus is requested whether or not a
        // BadLocationException was thrown.
        _textArea.requestFocus();
    }

    /**
     * {@inheritDoc}
     */
    public int getRowHeight(int row) {
        // The row argument is ignored, because all lines share the height of the area's font.
        return _textArea.getFontMetrics(_textArea.getFont()).getHeight();
    }

    /**
     * {@inheritDoc}
     */
    public int positionToRow(int position) {
        // Integer division truncates to the row that contains the offset: height 16, view position
        // 320 and offset 40 give 360 / 16 = 22.
        return (getViewPosition() + position) / getRowHeight(0);
    }

    /**
     * {@inheritDoc}
     */
    public int rowToPosition(int row) {
        // The inverse of positionToRow: row 22 at height 16 is at 352, which is offset 32 from
        // view position 320.
        return getRowHeight(0) * row - getViewPosition();
    }

    /**
     * Gets the baseline adjustment value. Default value is 2.
     * @return baseline adjustment value.
     */
    public int getBaselineAdjustment() {
        // RowNumberMargin adds this value to its text y, so text-area numbers are drawn two pixels
        // lower.
        return 2;
    }

    /**
     * {@inheritDoc}
     */
    public void installListeners(final RepaintCallback repaintCallback, final ModelChangedCallback modelChangedCallback) {
        super.installListeners(repaintCallback, modelChangedCallback);
        // Without a model callback, only the base class listeners are installed.
        if (modelChangedCallback != null) {
            if (_documentListener == null) {
                _documentListener = new DocumentListener() {
                    public void insertUpdate(DocumentEvent e) {
                        modelChangedCallback.modelChanged(e);
                    }

                    public void removeUpdate(DocumentEvent e) {
                        modelChangedCallback.modelChanged(e);
                    }

                    public void changedUpdate(DocumentEvent e) {
                        modelChangedCallback.modelChanged(e);
                    }
                };
            }

            if (_propertyChangeListener == null) {
                _propertyChangeListener = new PropertyChangeListener() {
                    public void propertyChange(PropertyChangeEvent evt) {
                        Object oldValue = evt.getOldValue();
                        // When the document is replaced, the document listener moves to the new
                        // document so edits there are still reported.
                        if (oldValue instanceof Document) {
                            ((Document) oldValue).removeDocumentListener(_documentListener);
                        }
                        Object newValue = evt.getNewValue();
                        if (newValue instanceof Document) {
                            ((Document) newValue).addDocumentListener(_documentListener);
                        }
                        modelChangedCallback.modelChanged(evt);
                    }
                };
            }

            // The text area fires "document" rather than "model" when its content object changes.
            _textArea.addPropertyChangeListener("document", _propertyChangeListener);
            Document doc = _textArea.getDocument();
            // A missing document is skipped here; the listener attaches once a document is set
            // through the property listener.
            if (doc != null) {
                doc.addDocumentListener(_documentListener);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public void uninstallListeners(RepaintCallback repaintCallback, ModelChangedCallback modelChangedCallback) {
        if (_propertyChangeListener != null) {
            _textArea.removePropertyChangeListener("document", _propertyChangeListener);
        }
        // Checks the document for null because the listener can only be removed from a document
        // that exists.
        if (_documentListener != null && _textArea.getDocument() != null) {
            _textArea.getDocument().removeDocumentListener(_documentListener);
        }
        // The base class is uninstalled last, the reverse of installListeners.
        super.uninstallListeners(repaintCallback, modelChangedCallback);
    }
}
