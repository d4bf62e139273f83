package tea.set;

import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
 * A dialog asking for the text to search for, case sensitivity and search direction.
 */

public class SearchDialog extends Dialog
{
	protected EventDispatcher eventSupport = new EventDispatcher(this);
	
	private Checkbox caseCheckbox = new Checkbox("Case Sensitive");
	private CheckboxGroupPanel directionGroup = new CheckboxGroupPanel(1, 2);
	private EditableComboBox searchField = new EditableComboBox();
		
	/**
	 * Cancel only disposes the dialog; no event is posted.
	 */
	private class CancelAction implements SerializableActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			dispose();
		}
	}
	
	private class FindAction implements SerializableActionListener
	{	
		public void actionPerformed(ActionEvent e)
		{
			String text = searchField.getText();
			if (!searchHistory.contains(text))
				searchHistory.addElement(text);
			// The search text travels as the action command, and the dialog is the source.
			EventDispatcher.post(new ActionEvent(SearchDialog.this, ActionEvent.ACTION_PERFORMED, text));
		}
	}
	
	/**
	 * Shared by all SearchDialog instances. Each new dialog copies it into the search field when
	 * it is built.
	 */
	private static Vector searchHistory = new Vector();
	
	/**
	 * Create the dialog and layout components.
	 * 
	 * @param c Component parent component
	 */
	public SearchDialog(Component c)
	{
		// Non-modal, and owned by the Frame that contains c.
		super(AwtUtils.getParentFrame(c), "Search", false);
		
		setLayout(new ConstraintLayout());
			
		Button okButton, cancelButton;
			
		add(new Label("Find", Label.LEFT), new ConstraintLayout.Constraints(5, 5, 10, 15, 1));
		
		for (int i = 0; i < searchHistory.size(); i++)
			searchField.addItem((String)searchHistory.elementAt(i));
					
		add(new TitledPanel(searchField, 2, 1), new ConstraintLayout.Constraints(15, 5, 30, 15, 64));
		
		add(caseCheckbox, new ConstraintLayout.Constraints(5, 25, 40, 15, 1));
		
		directionGroup.setLabel("Direction");		
		directionGroup.addCheckbox("Forward", true);
		directionGroup.addCheckbox("Backward", false);
		add(directionGroup, new ConstraintLayout.Constraints(5, 45, 65, 50));		
																	
		okButton = new Button("Find");			
		okButton.addActionListener(new FindAction());
		add(okButton, new ConstraintLayout.Constraints(80, 5, 15, 20, 64));
					
		cancelButton = new Button("Cancel");
		cancelButton.addActionListener(new CancelAction());
		add(cancelButton, new ConstraintLayout.Constraints(80, 35, 15, 20, 64));				
	}
	/**
	 * Returns true if search is to be case sensitive
	 */
	public boolean isCaseSensitive()
	{
		return caseCheckbox.getState();
	}
	/**
	 * Sets case sensitive checkbox
	 * 
	 * @param b state
	 */
	public void setCaseSensitive(boolean b)
	{
		caseCheckbox.setState(b);
	}
	/**
	 * Returns true if search should be forward
	 */
	public boolean isForward()
	{
		// Direction is read from the label of the selected checkbox, so it depends on the exact
		// text "Forward".
		return directionGroup.getSelectedLabel().equals("Forward");
	}
	/**
	 * Sets forward search checkbox
	 * 
	 * @param b state
	 */
	public void setForward(boolean b)
	{
		directionGroup.selectCheckbox(b ? "Forward" : "Backward");
	}
	/**
	 * Returns the text to search for
	 */
	public String getSearchText()
	{
		return searchField.getText();
	}
	
	/**
	 * Sets text to search for
	 * 
	 * @param s text to search for
	 */
	public void setSearchText(String s)
	{

		searchField.setText(s);
	}	
	/**
	 * Adds an action listener for events which are fired when a search is performed
	 * 
	 * @param l listener to attach
	 */
	public void addActionListener(ActionListener l)
	{
		enableEvents(eventSupport.addActionListener(l));
	}
	/**
	 * removes a action listener for events
	 * 
	 * @param l listener to remove
	 */
	public void removeActionListener(ActionListener l)
	{
		eventSupport.removeActionListener(l);
	}	
	/**
	 * Listeners are added by type, mask must be set
	 */
	public void processEvent(AWTEvent e)
	{
		if (!eventSupport.dispatch(e))
			super.processEvent(e);
	}
	/**
	 * Dispatch an event, public access to allow manual delegation
	 */
	public void dispatchActionEvent(ActionEvent e)
	{
		eventSupport.dispatchToListeners(e);
	}	
}
