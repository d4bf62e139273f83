/*
 * Passes the start and end delimiters, the text field and the maximum length unchanged to
 * RestrictedDocument, adding no behaviour of its own.
 */
package com.cisco.pdm.ui.db;

import com.cisco.ui.widgets.RestrictedDocument;

import javax.swing.text.JTextComponent;

public class TextCompletionHints extends RestrictedDocument
{
  public TextCompletionHints(String startDelimiter, String endDelimiter, JTextComponent textField, int maxLength)
  {
    super(startDelimiter, endDelimiter, textField, maxLength);
  }
}
