/*
 * Builds a one-row filter bar: a selector for tag, name or address filtering, a card panel that
 * shows the matching input field, and Filter and Clear buttons. Every edit or selection change
 * rebuilds a criterion from the inputs without showing errors. Filter is enabled only when that
 * criterion exists and differs from the committed one. Pressing Enter in a non-empty field, or
 * clicking Filter, commits it, showing a message if the address does not parse. Committing or
 * clearing stores the filter and then notifies the single registered listener with an ActionEvent
 * whose command is "Filter" or "Clear"; the listener reads the new value through getFilter().
 */
package com.cisco.pdm.monitor;

import com.cisco.swing.field.DocumentUpdateListener;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.core.model.Validator2;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.address.editor.ServiceEditor;

import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

public class FilterPanel extends JPanel {
	public static final String CLEAR_LABEL = "Clear";
	public static final String FILTER_LABEL = "Filter";

	private final ManagerApplet context;

	private final JButton clearButton;
	private final ServiceEditor ipField;
	private final JTextField tagField;
	private final JTextField nameField;
	private final CardLayout cardLayout;
	private final JComboBox filterSelector;
	private final JPanel cardPanel;
	private final JButton filterButton;

	/**
	 * Only one listener is kept. setListener replaces any earlier one, and while it is null no
	 * event is sent.
	 */
	private ActionListener listener;
	/**
	 * The committed criterion, or null when none is applied. It changes only in commitFilter and
	 * clearFilter, not while the user types.
	 */
	private FilterCriteria filter;

	public FilterPanel(final ManagerApplet context) {
		this.context = context;

		ipField = new ServiceEditor(this.context);
		ipField.setAllowEmpty(false);
		ipField.setAddressTypes(1536);
		ipField.setAllowedFlags(2);
		ipField.setName("IP Address");
		ipField.setManager(MainFrameController.currentDevice());

		tagField = new JTextField();
		tagField.setName("TAG");

		nameField = new JTextField();
		nameField.setName("NAME");

		clearButton = new JButton(new AbstractAction(CLEAR_LABEL) {
			@Override
			public void actionPerformed(final ActionEvent actionEvent) {
				clearFilter();
			}
			
		});
		// Both buttons start disabled and are later switched by updateButtons.
		clearButton.setEnabled(false);

		cardLayout = new CardLayout();
		filterSelector = new JComboBox();
		cardPanel = new JPanel(cardLayout);
		filterButton = new JButton(new AbstractAction(FILTER_LABEL) {
			@Override
			public void actionPerformed(final ActionEvent actionEvent) {
				applyFilter();
			}
			
		});
		filterButton.setEnabled(false);

		final ExtendedFormBuilder builder = new ExtendedFormBuilder(
		            "pref, lgap, pref, rgap, default:grow, urgap, pref, rgap, pref", this);
		builder.appendLabelledLineQuad("Filter:", filterSelector, cardPanel, filterButton, clearButton);

		filterSelector.addItem(FilterCriteria.FilterType.FILTER_ID);
		filterSelector.addItem(FilterCriteria.FilterType.FILTER_NAME);
		filterSelector.addItem(FilterCriteria.FilterType.FILTER_ADDRESS);

		// showCard looks up the selected item's toString(), so the "TAG" and "NAME" cards show
		// only if those strings equal the toString() of FILTER_ID and FILTER_NAME.
		cardPanel.add(tagField, "TAG");
		cardPanel.add(nameField, "NAME");
		cardPanel.add(ipField, FilterCriteria.FilterType.FILTER_ADDRESS.toString());

		final ItemListener stateListener = new ItemListener() {
			@Override
			public void itemStateChanged(final ItemEvent itemEvent) {
				// A combo box change also fires DESELECTED for the old item, and this check
				// ignores that event. Changes from other sources only refresh the buttons.
				if (itemEvent.getStateChange() == ItemEvent.SELECTED) {
					if (itemEvent.getSource() == filterSelector) {
						updateCard();
					}
					onInputChanged();
				}
			}
		};

		filterSelector.addItemListener(stateListener);

		ipField.getTextEditor().addKeyListener(new KeyAdapter() {
			@Override
			public void keyTyped(final KeyEvent keyevent) {
				final char keyChar = keyevent.getKeyChar();

				// Enter commits only when the field is non-empty; applyFilter can still reject
				// unparseable text and show an error.
				if (keyChar == '\n' && !ipField.isEmpty()) {
					applyFilter();
				}
			}
		});

		ipField.getTextEditor().getDocument().addDocumentListener(new DocumentUpdateListener() {
			@Override
			public void documentChanged(final DocumentEvent documentEvent) {
				onInputChanged();
			}
		});

		tagField.addKeyListener(new KeyAdapter() {
			@Override
			public void keyTyped(final KeyEvent keyevent) {
				final char keyChar = keyevent.getKeyChar();

				if (keyChar == '\n' && tagField.getDocument().getLength() > 0) {
					applyFilter();
				}
			}
		});

		tagField.getDocument().addDocumentListener(new DocumentUpdateListener() {
			@Override
			public void documentChanged(final DocumentEvent documentEvent) {
				onInputChanged();
			}
		});

		nameField.addKeyListener(new KeyAdapter() {
			@Override
			public void keyTyped(final KeyEvent keyevent) {
				final char keyChar = keyevent.getKeyChar();

				if (keyChar == '\n' && nameField.getDocument().getLength() > 0) {
					applyFilter();
				}
			}
		});

		nameField.getDocument().addDocumentListener(new DocumentUpdateListener() {
			@Override
			public void documentChanged(final DocumentEvent documentEvent) {
				onInputChanged();
			}
		});

		// Shows the card for the initial selection, which is FILTER_ID because it was the first
		// item added.
		updateCard();
	}
	
	private void clearFilter() {
		// filter is nulled before the listener runs, so getFilter() already returns null in the
		// callback. The buttons are then recomputed with the old text still present. Emptying the
		// tag or name field with setText fires its document listener and recomputes them again.
		filter = null;

		if (listener != null) {
			listener.actionPerformed(new ActionEvent(this, 0, CLEAR_LABEL));
		}

		onInputChanged();

		switch((FilterCriteria.FilterType)filterSelector.getSelectedItem()) {
			case FILTER_ADDRESS:
				ipField.setAddress(null);
				break;
			case FILTER_ID:
				tagField.setText("");
				break;
			case FILTER_NAME:
				nameField.setText("");
				break;
		}
	}

	private FilterCriteria currentFilter() {
		return buildFilter(false);
	}

	/**
	 * Returns null when the selected field is empty or the address does not parse. With showErrors
	 * set, a parse failure also shows its message and focuses the address editor. Tag filters are
	 * built with true as the second argument and name filters with false.
	 */
	private FilterCriteria buildFilter(final boolean showErrors) {
		FilterCriteria aFilter = null;

		switch((FilterCriteria.FilterType)filterSelector.getSelectedItem()) {
			case FILTER_ADDRESS:
				if (ipField.getTextEditor().getText().length() > 0) {
					try {
						aFilter = new FilterCriteria(ipField.parseAddress(0));
					} catch (IllegalArgumentException ae) {
						if (showErrors) {
							MessageDialogs.showErrorAndFocus(this, ipField.getTextEditor(), ae.getMessage());
						}
						else {
							aFilter = null;
						}
					}
				}

				break;

			case FILTER_ID:
				if (tagField != null && tagField.getText().length() > 0) {
					aFilter = new FilterCriteria(tagField.getText(), true);
				}
				break;

			case FILTER_NAME:
				if (nameField != null && nameField.getText().length() > 0) {
					aFilter = new FilterCriteria(nameField.getText(), false);
				}
				break;
		}

		return aFilter;
	}

	/**
	 * A null result, from empty or invalid input, leaves the committed filter and the buttons
	 * unchanged.
	 */
	private void applyFilter() {
		final FilterCriteria aFilter = buildFilter(true);

		if (aFilter != null) {
			commitFilter(aFilter);
		}
	}

	private void commitFilter(final FilterCriteria newFilter) {
		filter = newFilter;

		if (listener != null) {
			// The listener is notified before the buttons change, and it sees the new value
			// through getFilter().
			listener.actionPerformed(new ActionEvent(this, 0, FILTER_LABEL));
		}

		// The committed filter is passed as the current one as well, so Clear becomes enabled and
		// Filter follows Validator2.areEqual applied to that one object.
		updateButtons(filter);
	}

	public FilterCriteria getFilter() {
		return filter;
	}

	public void setListener(final ActionListener newListener) {
		listener = newListener;
	}

	private void updateCard() {
		showCard(filterSelector.getSelectedItem());
	}

	private void showCard(final Object cardName) {
		// A null selection, as with an empty selector, leaves the current card showing.
		if (cardName != null) {
    		  cardLayout.show(cardPanel, cardName.toString());
    		}
	}

	private void onInputChanged() {
		updateButtons(currentFilter());
	}

	private void updateButtons(final FilterCriteria curFilter) {
		// For example, with tag "5" committed and "5" in the field, Filter is off and Clear is on.
		// Typing "6" turns Filter on, and emptying the field turns it off again.
		filterButton.setEnabled(curFilter != null && ! Validator2.areEqual(curFilter, filter));
		clearButton.setEnabled(filter != null);
	}
}
