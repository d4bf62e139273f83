/*
 * A pair input field that owns a LabeledTextField limited to letters, digits, '.', '_' and '-',
 * with a 64-character maximum.
 */
package com.cisco.pdm.gui.m.widget;

import com.cisco.pdm.gui.widgets.LabeledTextField;

public class IdentifierField extends PairWidget {
  public final static String ALLOWED_CHARS =
      "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890._-";
  public static final int MAX_LENGTH = 64;

  private LabeledTextField validator = new LabeledTextField(ALLOWED_CHARS,
      null, this, MAX_LENGTH);
}
