/*
 * On a mouse press over a non-editable combo box, opens or closes its drop-down list; presses on
 * editable boxes are ignored here.
 */
package tea.set;

import java.awt.event.MouseEvent;

class EditorMouseAdapter extends SerializableMouseAdapter
{
	private final EditableComboBox comboBox;
	
	EditorMouseAdapter(EditableComboBox comboBox)
	{
		this.comboBox = comboBox;
	}
	
	public void mousePressed(MouseEvent e)
	{
	  if(!comboBox.isEditable())
	  {
	  	if(comboBox.textField.isPopupVisible())
		  comboBox.textField.hidePopup();
	  	else
		  comboBox.textField.showPopup();
	  }
	}
}
