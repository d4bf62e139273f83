package tea.set;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.Date;

/**
 * Single-line text field drawn by hand. Positions use two frames: selectFrom and selectTo index
 * the whole text, while cursorPos is counted from scrollOffset, the first visible character, so
 * remove and typing add scrollOffset to cursorPos before touching the buffer.
 */
public class Cell extends BaseCanvas implements EditableText, ClipboardOwner {
  // Listener collection
  protected EventDispatcher listeners = new EventDispatcher(this);

  // time of the last automatic scroll while drag-selecting, used to
  // throttle the scrolling speed.
  private Date lastScrollTime = new Date();

  // keep track of a point in the text at which all drag-selection anchors
  // are made from. This needs to be reset everytime SHIFT is released.
  private boolean selectionAnchorReset = true;

  /**
   * Hook for subclasses to change what is drawn. Positions from textBuffer are applied to its
   * result unchanged, so a result of different length moves selection and caret relative to the
   * drawn characters.
   */
  protected String _formatText(String text) { return text; }

  /**
   * Formatted text from the last paint. Hit-testing and caret placement read it, so before the
   * first paint it is empty and every click maps to index 0.
   */
  String displayText;
  int cursorPos;
  StringBuffer textBuffer;
  int scrollOffset;
  int columns;
  Dimension minSize = null;
  boolean insertMode = true;
  String template = null;
  int borderWidth = 0;
  boolean focused;
  FontMetrics fontMetrics;

  // preset selection to null
  int selectFrom = -1;
  int selectTo = -1;

  // set editable to default to TRUE
  boolean editable = true;

  /**
   * Creates a Cell of default size, 5.
   */
  public Cell() {
    this(5);
  }

  /**
   * Creates a Cell of specified size.
   * @param columns - Number of columns
   */
  public Cell(int columns) {
    super();

    // Enabled so the process*Event overrides receive key, mouse, drag and focus events even with
    // no listeners registered.
    enableEvents(
		     AWTEvent.KEY_EVENT_MASK |
		             AWTEvent.MOUSE_EVENT_MASK |
		             AWTEvent.MOUSE_MOTION_EVENT_MASK |
		             AWTEvent.FOCUS_EVENT_MASK
    );

    // initially empty values
    textBuffer = new StringBuffer("");
        displayText = "";
    scrollOffset = 0;
    
    setColumns(columns);
  }

  /**
   * Creates a Cell of a specified text.
   * @param text - Text
   */
  public Cell(String text) {
    // The column count equals the text length. Null text throws NullPointerException.
    this(text.length());
    setText(text);
  }

  /**
   * Creates a Cell of a specified text and number of columns.
   * @param text - Text
   * @param columns - Number of columns
   */
  public Cell(String text, int columns) {
    this(columns);
    setText(text);
  }

  /**
   * Sets insert or replace mode.
   * @param mode - If TRUE, insert mode is set.
   */
  public void setInsertMode(boolean mode) {
    insertMode = mode;
  }

  /**
   * Returns TRUE if this Cell component is in the insert mode.
   * @return TRUE if this is in the insert mode, FALSE if in the replace mode
   */
  public boolean isInsertMode() {
    return insertMode;
  }

  /**
   * Returns the size.
   * @return Size
   */
  public Dimension getSize() {
    Dimension d = super.getSize();
    int height = d.height;
    int width = d.width;
    // Before layout gives a real size, the computed minimum is used instead.
    if((height == 0) || (width == 0)){
      if(minSize == null){
        updateMinSize();
      }
      return minSize;
    }
    return d;
  }

  /**
   * Returns the minimum size.
   * @return Minimum size.
   */
  public Dimension getMinimumSize() {
    if(minSize == null){
      updateMinSize();
    }
    return (minSize == null)? new Dimension(0, 0): minSize;
  }

  /**
   * Returns the preferred size.
   * @return Preferred size
   */
  public Dimension getPreferredSize() {
    return getMinimumSize();
  }

  /**
   * Sets a string of the Cell.
   * @param text - Text
   */
  synchronized public void setText(String text) {
    // Replaces the content without firing a TextEvent. Scroll resets, the caret is clamped to the
    // new length and the selection is cleared.
    textBuffer = new StringBuffer(text);
    scrollOffset = 0;
        cursorPos = (cursorPos > textBuffer.length())? textBuffer.length():
                cursorPos;
    clearSelection();
    repaint();
  }

  /**
   * Returns a string of the Cell.
   * @return Text
   */
  public String getText() {
    return textBuffer.toString();
  }

  /**
   * Returns a selected string in the Cell.
   * @return Selected text
   */
  public String getSelectedText() {
    // Empty string when nothing is selected.
    return (getSelectionStart() >= 0)?
        getText().substring(getSelectionStart(), getSelectionEnd()): "";
  }

  /**
   * Returns TRUE if the Cell component is editable.
   * @return TRUE if this is editable, FALSE if not
   */
  public boolean isEditable() {
    return editable;
  }

  /**
   * Sets the Cell component editable.
   * @param e - If TRUE, the component is editable.
   */
  public void setEditable(boolean e) {
    if(editable != e){
      editable = e;
      repaint();
    }
  }

  public int getSelectionStart() {
    // Ends may be stored in either order, since dragging left puts selectTo before selectFrom.
    return Math.min(selectFrom, selectTo);
  }

  public int getSelectionEnd() {
    return Math.max(selectFrom, selectTo);
  }

  /**
   * Selects specified region of text.
   * @param from - From
   * @param to - To
   */
  synchronized public void select(int from, int to) {
    selectFrom = from;
    selectTo = to;
    repaint();
  }

  /**
   * Selects all text in this Cell component.
   */
  synchronized public void selectAll() {
    selectFrom = 0;
    selectTo = textBuffer.length();
    repaint();
  }

  /**
   * Clears the selection.
   */
  synchronized public void clearSelection() {
    // -1 on both ends means no selection, and callers test for negative values. No repaint happens
    // here.
    selectFrom = selectTo = -1;
  }

  /**
   * Returns the number of columns of this Cell component.
   * @return Number of columns
   */
  public int getColumns() {
    return columns;
  }

  /**
   * Sets the number of columns of this Cell component.
   * @param cols - Number of columns
   */
  public void setColumns(int cols) {
    columns = cols;
  }

  /**
   * Appends a specified string to the end of this Cell component.
   * @param text - Text string to append
   */
  public void append(String text) {
    // Caret, scroll and selection are not adjusted, and no TextEvent fires.
    textBuffer.append(text);
    repaint();
  }

  /**
   * Inserts a specified string at the specified position.
   * @param index - Index to add
   * @param text - Text
   */
  public void insert(int index, String text) {
    // index must lie between 0 and the text length. Caret and selection keep their values.
    textBuffer.insert(index, text);
    repaint();
  }

  /**
   * Sets the cursor position.
   * @param pos - Cursor position
   */
  public void setCursorPos(int pos) {
    cursorPos = pos;
    repaint();
  }

  /**
   * Returns the cursor position.
   * @return Cursor position
   */
  public int getCursorPos() {
    return cursorPos;
  }

  /**
   * Removes the characters between the specified range in this Cell component.
   * @param start - Beginning index (inclusive)
   * @param end - Ending index (exclusive)
   */
  synchronized public void remove(int start, int end) {
    // An end past the text length throws StringIndexOutOfBoundsException.
    String sTemp = textBuffer.toString().substring(end);
    textBuffer.setLength(start);
    textBuffer.append(sTemp);

    // keep the scroll offset valid when text before or at it is deleted.
    if(scrollOffset >= end){
      // Example: with scrollOffset 10, remove(3, 5) moves it to 8.
      scrollOffset = scrollOffset - (end - start);
    }
    else if(scrollOffset > start && scrollOffset < end){
      // Example: with scrollOffset 4, remove(3, 6) puts it at 3, the start of the removed range.
      scrollOffset = start;
    }
    // Clamps the caret so scrollOffset + cursorPos never passes the end of the shortened text.
    if(scrollOffset + cursorPos > textBuffer.length()){
      cursorPos = textBuffer.length() - scrollOffset;
    }
    repaint();
  }

  /**
   * Removes the currently selected text in the text field, if
   * any.
   */
  synchronized public void removeSelectedText() {
    if(selectFrom < 0 || selectTo < 0){
      return;
    }
    final int sStart = getSelectionStart(), sEnd = getSelectionEnd();
    // The caret is placed before remove() runs, so remove's clamp acts on the new position. It
    // lands on the selection start, or on the left edge when that start has scrolled out of view.
    cursorPos = Math.max(sStart - scrollOffset, 0);
    remove(sStart, sEnd);
    clearSelection();
  }

  /**
   * Replaces the characters from the specified index.
   * @param index - Index to replace from
   * @param text - Replacing text
   */
  synchronized public void replace(int index, String text) {
    int N = text.length();
    for(int i = 0; i < N; i++){
      // Overwrites in place without growing the text. If index plus text length passes the end,
      // setCharAt throws IndexOutOfBoundsException after the earlier characters are already
      // written.
      textBuffer.setCharAt(i + index, text.charAt(i));
    }
    repaint();
  }

  /**
   * Makes a border of this Cell component if specified TRUE.
   * @param border - If TRUE, this Cell makes a border.
   */
  public void setBorder(boolean border) {
    borderWidth = border? 1: 0;
    repaint();
  }

  /**
   * Returns TRUE if this Cell component makes a border.
   * @return TRUE if this has a border, FALSE if not
   */
  public boolean isBorder() {
    return borderWidth > 0;
  }

  /**
   * Sets a template of this Cell component.
   * @param t - Template text
   */
  public void setTemplate(String t) {
    template = t;
    updateMinSize();
  }

  /**
   * Returns a template of this Cell component.
   * @return Template text
   */
  public String getTemplate() {
    return template;
  }

  public void addActionListener(ActionListener l) {
    enableEvents(listeners.addActionListener(l));
  }

  public void addTextListener(TextListener l) {
    enableEvents(listeners.addTextListener(l));
  }

  public void removeActionListener(ActionListener l) {
    listeners.removeActionListener(l);
  }

  public void removeTextListener(TextListener l) {
    listeners.removeTextListener(l);
  }

  public void processEvent(AWTEvent e) {
    if(!listeners.dispatch(e)){
      super.processEvent(e);
    }
  }

  public void processActionEvent(ActionEvent e) {
    listeners.dispatch(e);
  }

  public void processTextEvent(TextEvent e) {
    listeners.dispatch(e);
  }

  /**
   * Nothing to do when the clipboard ownership is lost.
   */
  public void lostOwnership(Clipboard c, Transferable t) {}

  /* @see Component#paint(Graphics) */
  public void paint(Graphics g) {
      if(fontMetrics == null){
          updateMinSize();
      }
    int i;
    String s;
    String u;

    u = _formatText(this.textBuffer.toString());

        Color c = getForeground();
    Color b = getBackground();

    // only the text from scrollOffset on is drawn
    displayText = u;
    s = displayText.substring(scrollOffset); // might be empty
    if(!isEnabled()){
      g.setColor(b.darker());
    }

    Dimension r = getSize();
    FontMetrics fm = fontMetrics;
    // Centers the text line vertically. With height 20 and font height 14 the top is at 3, and the
    // baseline is 3 plus the max ascent.
    int center = (r.height - fm.getHeight()) / 2;
    int starty = center + fm.getMaxAscent();
    g.drawString(s, borderWidth, starty);

    if(selectFrom >= 0 && selectTo >= 0){
      final int sStart = Math.min(selectFrom, selectTo),
          sEnd = Math.max(selectFrom, selectTo);
      // Selection ends are absolute, so they are shifted into the visible string, and any part
      // scrolled off the left is clipped to 0.
      i = (sStart < scrollOffset)? 0: sStart - scrollOffset;
      s = s.substring(i, (sEnd < scrollOffset)? 0: sEnd - scrollOffset);
      int startX = xOfChar(i);
      // The selection is drawn inverted: a box in the current color, then the selected text over
      // it in the background color.
      g.fillRect(startX, starty - fm.getMaxAscent(), fm.stringWidth(s), fm.getHeight());
      g.setColor(b);
      g.drawString(s, startX, starty);
      // Back to the foreground color for the caret.
      g.setColor(c);
    }
    if(focused && isEnabled() && isEditable()){
      drawCursor(g);
    }

    if(borderWidth > 0){
      g.setColor(Color.lightGray);
      g.draw3DRect(0, 0, r.width - 1, r.height - 1, false);
    }
    return;
  }

  public void processKeyEvent(KeyEvent e) {
    boolean dataChanged = false, cursorMoved = false;

    int oldCursorPos = cursorPos;
    int oldScrollOffset = scrollOffset;

    if(e.getID() == KeyEvent.KEY_PRESSED){
      // ignore a '\b' character that does not come from the backspace key
      if(e.getKeyChar() == '\b' &&
          e.getKeyCode() != KeyEvent.VK_BACK_SPACE){
        return;
      }

      // handle copy
      if((e.getModifiers() & InputEvent.CTRL_MASK) != 0){
        // Copy is handled before the editable check, so read-only cells can still be copied from.
        if(e.getKeyChar() == '\003'){
          getToolkit().getSystemClipboard().setContents(
              new StringSelection(getSelectedText()), this);
        }
      }
      if(editable){
        switch(e.getKeyCode()){
          case KeyEvent.VK_LEFT:
            if(cursorPos > 0){
              --cursorPos;
            }
            else{
              if(scrollOffset > 0){
                --scrollOffset;
              }
            }
            cursorMoved = true;
            break;
          case KeyEvent.VK_END:
            cursorPos = textBuffer.length() - scrollOffset;
            // falls through to scroll like VK_RIGHT
          case KeyEvent.VK_RIGHT:
            if(scrollOffset + cursorPos < textBuffer.length()){
              ++cursorPos;
            }

                        // implement auto-expanding of text.
                        Font f = getFont();
                        if (f != null) {
                            FontMetrics ftm = getFontMetrics(f);
                            String ft = textBuffer.toString();
                            // Scrolls right one character at a time until the text from
                            // scrollOffset to the caret fits the current width.
                            while (ftm.stringWidth(ft.substring(scrollOffset, scrollOffset + cursorPos)) > getSize().width) {
                                ++scrollOffset;
                                --cursorPos;
                            }
                        }

            cursorMoved = true;
            break;
          case KeyEvent.VK_BACK_SPACE:
          case KeyEvent.VK_DELETE:
            if(getSelectionStart() >= 0){
              // there is selected text, so move the cursor
              // to the selection start and remove the selection
              setCursorPos(getSelectionStart());
              removeSelectedText();
            }
            else if(e.getKeyCode() == KeyEvent.VK_BACK_SPACE){
              if(cursorPos > 0){
                final int o = cursorPos;
                remove(scrollOffset + cursorPos - 1, scrollOffset + cursorPos);
                // remove() may already have clamped cursorPos. The caret steps back only if it did
                // not.
                if(o == cursorPos){
                  --cursorPos;
                }
              }
              else if(scrollOffset > 0){
                // At the left edge with hidden text, the view scrolls back one character and that
                // character is deleted.
                --scrollOffset;
                remove(scrollOffset, scrollOffset + 1);
              }
            }
            else{
              if(scrollOffset + cursorPos < textBuffer.length()){
                remove(scrollOffset + cursorPos, scrollOffset + cursorPos + 1);
              }
            }
            // Marked changed even when nothing was removed, so a TextEvent still fires.
            dataChanged = true;
            break;
          case KeyEvent.VK_ENTER:
            // Enter fires an ActionEvent whose command is the text, then falls through so it also
            // moves focus like Tab.
            EventDispatcher.post(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
                                                 this.getText()));
          case KeyEvent.VK_TAB:
            transferFocus();
            break;

          case KeyEvent.VK_HOME:
            cursorPos = 0;
            scrollOffset = 0;
            cursorMoved = true;
            break;
          }
        // Shift selection
        if((e.getKeyCode() == KeyEvent.VK_LEFT ||
            e.getKeyCode() == KeyEvent.VK_RIGHT) &&
            ((e.getModifiers() & InputEvent.SHIFT_MASK) != 0)){
          // While SHIFT stays down, the anchor is kept and only the moving end follows the caret.
          // After a release, the first shifted arrow anchors at the caret position from before the
          // move.
          if(selectFrom != -1 && !selectionAnchorReset){
            selectTo = scrollOffset + cursorPos;
          }
          else{
            selectFrom = oldScrollOffset + oldCursorPos;
            selectTo = scrollOffset + cursorPos;
            selectionAnchorReset = false;
          }
          cursorMoved = true;
        }
        if((e.getModifiers() & InputEvent.CTRL_MASK) != 0){
          Clipboard cb = getToolkit().getSystemClipboard();
          switch(e.getKeyChar()){
            // Ctrl with key char 22 pastes. In insert mode the text goes in at the caret; in
            // replace mode it is written over the following characters.
            case 22:
              Transferable contents = cb.getContents(this);
              // A failure to read text from the clipboard is swallowed and leaves the text
              // unchanged.
              try{
                String s = (String)contents.getTransferData(DataFlavor.
                    stringFlavor);
                final int pos = scrollOffset + cursorPos;
                if(insertMode){
                  insert(pos, s);
                }
                else{
                  final int n = Math.min(s.length(), textBuffer.length() - pos);
                  replace(pos, s.substring(0, n));
                  insert(pos + n, s.substring(n));
                }
                dataChanged = true;
              }
              catch(Exception ex){}
              break;
            case 24:
              // Ctrl with key char 24 cuts: it copies the selection, then deletes it. With no
              // selection an empty string is copied.
              cb.setContents(new StringSelection(getSelectedText()), this);
              removeSelectedText();
              dataChanged = true;
          }
        }
      }
    }
    // typed character without ALT, CTRL or META: insert it
    if(
	    e.getID() == KeyEvent.KEY_TYPED &&
	            editable &&
	            (e.getModifiers() & InputEvent.ALT_MASK) == 0 &&
	            (e.getModifiers() & InputEvent.CTRL_MASK) == 0 &&
	            (e.getModifiers() & InputEvent.META_MASK) == 0 &&
	            e.getKeyChar() != KeyEvent.VK_BACK_SPACE &&
	            e.getKeyChar() != '\r' &&
	            e.getKeyChar() != KeyEvent.VK_ENTER &&
	            e.getKeyChar() != KeyEvent.VK_TAB
    ){
      // In insert mode, typing replaces any selection. In replace mode, the character under the
      // caret is removed first, so the length grows only at the end.
      if(insertMode){
        removeSelectedText();
      }
      else if(scrollOffset + cursorPos < textBuffer.length()){
        remove(scrollOffset + cursorPos, scrollOffset + cursorPos + 1);
      }
      textBuffer.insert(scrollOffset + cursorPos++, e.getKeyChar());
      dataChanged = true;
    }
    // handle turn off of shift selection anchor focus
    if(e.getKeyCode() == KeyEvent.VK_SHIFT && e.getID() ==
        KeyEvent.KEY_RELEASED){
      selectionAnchorReset = true;
    }
    if(dataChanged || cursorMoved){
      repaint();
    }
    // Only content changes fire a TextEvent. Caret moves only repaint.
    if(dataChanged){
      EventDispatcher.post(new TextEvent(this,
                                         TextEvent.TEXT_VALUE_CHANGED));
    }
    super.processKeyEvent(e);
  }

  public void processMouseEvent(MouseEvent e) {
    switch(e.getID()){
      case MouseEvent.MOUSE_PRESSED:
        // The press sets the selection anchor as an absolute index.
        selectFrom = charIndexAt(e.getX());
        selectFrom += scrollOffset;
        break;
      case MouseEvent.MOUSE_RELEASED:
        cursorPos = charIndexAt(e.getX());
        // A release on the press position is a click and clears the selection. Otherwise it ends
        // the selection, and the caret goes to the anchor, clamped to the left edge.
        if(cursorPos + scrollOffset == selectFrom){
          clearSelection();
        }
        else if(selectFrom >= 0){
          selectTo = cursorPos + scrollOffset;
          cursorPos = Math.max(selectFrom - scrollOffset, 0);
        }
        // Clicking takes focus so later keys reach this cell.
        requestFocus();
        repaint();
        break;
      default:
        break;
    }
    super.processMouseEvent(e);
  }

  public void processFocusEvent(FocusEvent e) {
    if(e.getID() == FocusEvent.FOCUS_GAINED){
      focused = true;
    }
    else if(e.getID() == FocusEvent.FOCUS_LOST){
      focused = false;
    }
    repaint();
    super.processFocusEvent(e);
  }

  public void processMouseMotionEvent(MouseEvent e) {
    if(e.getID() == MouseEvent.MOUSE_DRAGGED){
      // check to see if we need to automatically scroll

      if(e.getX() < 0 || e.getX() > this.getSize().width){
        Date t = new Date();
        // Auto-scroll while dragging outside the cell happens at most once every 30 ms.
        if((t.getTime() - lastScrollTime.getTime()) > 30){
          lastScrollTime = t;
          // Left of the cell scrolls back while text is hidden. Right of it scrolls forward only
          // while the text from scrollOffset on is wider than the cell.
          if(e.getX() < 0 && scrollOffset > 0){
            --scrollOffset;
          }
          else if(fontMetrics.stringWidth(textBuffer.toString().
              substring(scrollOffset)) > this.getSize().width &&
                  e.getX() > this.getSize().width){

                        /* unconditionally scroll ahead */

            ++scrollOffset;
          }
          repaint();
        }
      }
      int idx = charIndexAt(e.getX()) + scrollOffset;
      // Dragging back onto the anchor leaves selectTo where it was. A repaint happens only when
      // the end moves.
      if(selectFrom != idx){
        if(idx != selectTo){
          selectTo = idx;
          repaint();
        }
      }
    }
    super.processMouseMotionEvent(e);
  }

  public boolean isFocusTraversable() {
    // Read-only cells are skipped during focus traversal.
    return isEditable();
  }

  /*
   * Returns the index, relative to the scroll offset, of the character at x.
   */
  private int charIndexAt(int x) {
    int result = 0;
    for(; (result + scrollOffset) < displayText.length(); ++result){
      // x counts as before a character while it is left of that character's midpoint, so clicking
      // its right half places the caret after it. Past the last character, the visible length is
      // returned.
      if(x < (borderWidth +
          fontMetrics.stringWidth(displayText.
                                  substring(scrollOffset,
                                            scrollOffset + result))
          + fontMetrics.charWidth(displayText.charAt(scrollOffset + result)) /
              2)){
        break;
      }
    }
    return result;
  }

  private void drawCursor(Graphics g) {
    Dimension size = getSize();
    int startx = xOfChar(cursorPos);
    int starty = ((size.height - fontMetrics.getHeight()) / 2);
    g.drawLine(startx, starty, startx, size.height - starty);
  }

  private int xOfChar(int charIndex) {
    // Negative indexes map to the left edge. Indexes at or past the end map to the end of the
    // visible text.
    if(charIndex < 0){
      return borderWidth;
    }
    String displayText = this.displayText.substring(scrollOffset);
    return fontMetrics.stringWidth( (charIndex >= displayText.length())?
                                   displayText:
                                   displayText.substring(0, charIndex)) +
        borderWidth;
  }

  synchronized private void updateMinSize() {
    // Metrics are cached from the first font found and reused afterwards.
    if(fontMetrics == null && getFont() != null){
      fontMetrics = getFontMetrics(getFont());
    }
    // With no font yet, minSize stays null, and getMinimumSize then reports 0 x 0.
    if(fontMetrics == null){
      return;
    }
    // Width fits that many 'M's, or the template when one is set, plus one pixel of padding and
    // the border on each side. Example: 'M' 8 px wide, 5 columns, border on gives 40 + 2 * (1 + 1)
    // = 44.
    int columnWidth = (template == null)? fontMetrics.charWidth('M') * columns:
                      fontMetrics.stringWidth(template);
    minSize = new Dimension(columnWidth + 2 * (borderWidth + 1),
                            fontMetrics.getHeight() + 2);
  }

}
