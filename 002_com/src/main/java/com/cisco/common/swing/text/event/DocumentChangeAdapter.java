package com.cisco.common.swing.text.event;

import com.cisco.swing.field.DocumentUpdateListener;

/**
 * A DocumentListener that reports insertions and removals to the one method documentChanged:
 * a DocumentUpdateListener under the name some screens use.
 */
public abstract class DocumentChangeAdapter extends DocumentUpdateListener {
}
