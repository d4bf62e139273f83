/*
 * Offers word-by-word completion hints for a text component. The word being typed runs back from
 * the caret to the nearest delimiter, and subclasses turn that fragment into candidates through
 * findHints. An accepted hint replaces the whole word, including any part after the caret, and is
 * followed by the suffix. getContext must run before the popup position or acceptHint is used,
 * because it sets tokenStart, the start offset of the current word that all three share.
 */
package com.cisco.pdm.ui.db;

import com.jidesoft.hints.AbstractListIntelliHints;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

public abstract class AbstractWordHints extends AbstractListIntelliHints
{
  /**
   * Offset where the current word begins. getContext sets it, and both the popup position and
   * acceptHint read it.
   */
  protected int tokenStart;
  /**
   * Text added after every accepted hint. It is empty by default, so nothing is added.
   */
  protected String suffix = "";
  protected String delimiters = " ,;\n\t";

  public AbstractWordHints(JTextComponent textField)
  {
    super(textField);
  }

  public void setSuffix(String suffix)
  {
    this.suffix = suffix;
  }

  public void setDelimiters(String delimiters)
  {
    this.delimiters = delimiters;
  }

  @Override
  protected Object getContext()
  {
    int end = getTextComponent().getCaretPosition();
    String text = getTextComponent().getText();
    // findTokenStart returns the delimiter's index, or -1 when none comes before the caret, so
    // adding one gives the first word character. With text "a,bc" and the caret at 4, the comma at
    // 1 gives tokenStart 2 and the context "bc".
    tokenStart = findTokenStart(text, end - 1) + 1;
    return text.substring(tokenStart, end);
  }

  @Override
  protected int getCaretPositionForPopup()
  {
    return tokenStart;
  }

  @Override
  public boolean updateHints(Object hint)
  {
    if (hint == null) return false;
    String tokenFragment = hint.toString();
    // An empty fragment, as at the start of the text or right after a delimiter, offers no hints.
    if (tokenFragment.length() == 0) return false;
    List tokens = findHints(tokenFragment);
    if ((tokens != null) && (tokens.size() > 0))
    {
      setListData(tokens.toArray());
      return true;
    }
    return false;
  }

  protected abstract List findHints(String tokenFragment);
  
  @Override
  public void acceptHint(Object selectedHint)
  {
    if (selectedHint == null) return;
    String newText = selectedHint.toString() + suffix;
    JTextComponent c = getTextComponent();
    int caret = c.getCaretPosition();
    // The word may go on past the caret, so its end is found to let the whole word be replaced.
    int tokenEnd = findTokenEnd(c.getText(), caret);
    try
    {
      // Removal comes before insertion at the same offset, so the new text starts exactly where
      // the old word began.
      c.getDocument().remove(tokenStart, tokenEnd - tokenStart);
      c.getDocument().insertString(tokenStart, newText, null);
    }
    catch (BadLocationException e)
    {
      e.printStackTrace();
    }
  }

  private int findTokenStart(String text, int offset)
  {
    for (; offset >= 0; offset--)
    {
      char c = text.charAt(offset);
      if (delimiters.indexOf(c) != -1) break;
    }
    return offset;
  }

  private int findTokenEnd(String text, int offset)
  {
    if (offset >= text.length()) return offset;
    for (; offset < text.length(); offset++)
    {
      char c = text.charAt(offset);
      if (delimiters.indexOf(c) != -1) break;
    }
    return offset;
  }

  /**
   * Tokens keep the order they were first seen in, duplicates are dropped, and delimiters are not
   * returned.
   */
  protected Set tokenize(String text)
  {
    Set tokens = new LinkedHashSet();
    StringTokenizer st = new StringTokenizer(text, delimiters);
    while (st.hasMoreTokens())
    {
      tokens.add(st.nextToken());
    }
    return tokens;
  }
}
