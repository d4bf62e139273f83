package com.cisco.common.swing.text.event;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A DocumentListener that reports every change of a document (insert, remove, attributes) to
 * the one method documentChanged.
 */
public abstract class DocumentChangeAdapter implements DocumentListener {

    public abstract void documentChanged(DocumentEvent event);

    public void insertUpdate(DocumentEvent event) {
        documentChanged(event);
    }

    public void removeUpdate(DocumentEvent event) {
        documentChanged(event);
    }

    public void changedUpdate(DocumentEvent event) {
        documentChanged(event);
    }
}
