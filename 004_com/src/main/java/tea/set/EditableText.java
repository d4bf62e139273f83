/*
 * Declares the text-editing operations, such as content, selection, cursor position, insertion,
 * removal, editability and border, that EditableComboBox implements by forwarding each one to its
 * inner field.
 */
package tea.set;

public interface EditableText
{
	public int getColumns();
	public void setColumns(int columns);
	public void setInsertMode(boolean state);	
	public void setText(String s);
	public String getText();
	public String getSelectedText();
	public boolean isEditable();
	public void setEditable(boolean b);
	public int getSelectionStart();
	public int getSelectionEnd();
	public void select(int selStart, int selEnd);
	public void selectAll();
	public void clearSelection();
	public void append(String s);
	public void insert(int position, String s);
	public void replace(int start, String s);
	public void setCursorPos(int position);
	public int getCursorPos();
	public void remove(int startPos, int endPos);
	public void removeSelectedText();
	public void setBorder(boolean b);
	public boolean isBorder();
}
