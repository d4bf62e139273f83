/*
 * Provides a one-row filter bar: a combo box picks tag, name or address filtering, a card layout
 * shows the matching input field, and Filter and Clear buttons apply or drop the filter. The
 * applied Filter is kept in the filter field and announced to a single ActionListener through an
 * ActionEvent whose command is "Filter" or "Clear"; the listener reads it back with getFilter.
 * Every document change and type selection calls refresh, which builds a candidate Filter without
 * showing errors and enables Filter only when that candidate differs from the applied one, and
 * Clear only while one is applied. Pressing Enter in a non-empty field applies the filter just as
 * the button does.
 */
package com.cisco.pdm.monitor;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.framework.ui.widgets.event.DocumentChangeListener;
import com.cisco.common.util.compare.ObjectComparator;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.service.ui.field.AddressField2;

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

public class FilterPanel
		extends JPanel
{
	private final ManagerApplet configContext;

	public static final String FILTER_LABEL = "Filter";
	public static final String CLEAR_LABEL = "Clear";

	private final JButton clearButton;
	private final AddressField2 ipField;
	private final JTextField tagField;
	private final JTextField nameField;
	private final CardLayout cards;
	private final JComboBox filterType;
	private final JPanel filterCards;
	private final JButton filterButton;
	private ActionListener listener;
	private Filter filter;

	public FilterPanel(ManagerApplet configContext)
	{
		this.configContext = configContext;
		this.ipField = new AddressField2(this.configContext);
		this.ipField.setRequired(false);
		this.ipField.setAddressTypes(512 | 1024);
		this.ipField.setAddressFormat(6);
		this.ipField.setName("IP Address");
		this.ipField.setDevice(AsdmMainWindow.getFirePowerDevice());
		this.tagField = new JTextField();
		this.tagField.setName("TAG");
		this.nameField = new JTextField();
		this.nameField.setName("NAME");
		this.clearButton = new JButton(new AbstractAction("Clear")
		{

			public void actionPerformed(ActionEvent actionEvent)
			{
				clear();
			}
		});
		this.clearButton.setEnabled(false);

		this.cards = new CardLayout();
		this.filterType = new JComboBox();
		this.filterCards = new JPanel(cards);
		this.filterButton = new JButton(new AbstractAction("Filter")
		{
			public void actionPerformed(ActionEvent actionEvent)
			{
				applyFilter();
			}
		});
		this.filterButton.setEnabled(false);

		FormBuilder formBuilder = new FormBuilder("pref, lgap, pref, rgap, default:grow, urgap, pref, rgap, pref", this);
		formBuilder.appendRow(FILTER_LABEL + ':', this.filterType, this.filterCards, this.filterButton,
				this.clearButton);

		this.filterType.addItem(Filter.FilterType.FILTER_ID);
		this.filterType.addItem(Filter.FilterType.FILTER_NAME);
		this.filterType.addItem(Filter.FilterType.FILTER_ADDRESS);

		// showCard looks cards up by the selected item's toString, so the tag and name cards
		// appear only if those items print as "TAG" and "NAME".
		this.filterCards.add(this.tagField, "TAG");
		this.filterCards.add(this.nameField, "NAME");
		this.filterCards.add(this.ipField, Filter.FilterType.FILTER_ADDRESS.toString());

		ItemListener itemListener = new ItemListener()
		{
			public void itemStateChanged(ItemEvent itemEvent)
			{

				// Only SELECTED events act, so the deselection of the old item causes no extra
				// refresh; a type change first swaps the card, then re-evaluates the buttons
				// against the newly shown field.
				if (itemEvent.getStateChange() == ItemEvent.SELECTED) {
					if (itemEvent.getSource() == filterType) {
						updateCard();
					}
					refresh();
				}

			}
		};
		this.filterType.addItemListener(itemListener);
		this.ipField.getTextField().addKeyListener(new KeyAdapter()
		{
			public void keyTyped(KeyEvent keyEvent)
			{
				if (keyEvent.getKeyChar() == '\n' && !FilterPanel.this.ipField.isEmpty()) {
					applyFilter();
				}

			}
		});
		this.ipField.getTextField().getDocument().addDocumentListener(new DocumentChangeListener()
		{
			@Override
			public void documentChanged(DocumentEvent documentEvent)
			{

				refresh();
			}
		});

		this.tagField.addKeyListener(new KeyAdapter()
		{
			public void keyTyped(KeyEvent keyEvent)
			{
				if (keyEvent.getKeyChar() == '\n' && tagField.getDocument().getLength() > 0) {
					applyFilter();
				}

			}
		});
		this.tagField.getDocument().addDocumentListener(new DocumentChangeListener()
		{
			@Override
			public void documentChanged(DocumentEvent documentEvent)
			{

				refresh();
			}
		});

		this.nameField.addKeyListener(new KeyAdapter()
		{
			public void keyTyped(KeyEvent keyEvent)
			{
				if (keyEvent.getKeyChar() == '\n' && nameField.getDocument().getLength() > 0) {
					applyFilter();
				}

			}
		});
		this.nameField.getDocument().addDocumentListener(new DocumentChangeListener()
		{
			@Override
			public void documentChanged(DocumentEvent documentEvent)
			{

				refresh();
			}
		});
		// JComboBox selects the first added item, the tag filter, and no item event reached the
		// listener because it was added after the items, so the matching card is shown here.
		updateCard();
	}

	private void clear()
	{
		// The applied filter is dropped and the listener notified before the field is emptied;
		// emptying the tag or name text then fires its document listener, which refreshes the
		// buttons again.
		this.filter = null;
		if (this.listener != null) {
			this.listener.actionPerformed(new ActionEvent(this, 0, CLEAR_LABEL));
		}

		refresh();

		switch (((Filter.FilterType) this.filterType.getSelectedItem())) {
			case FILTER_ADDRESS:
				this.ipField.setAddress(null);
				break;
			case FILTER_ID:
				this.tagField.setText("");
				break;
			case FILTER_NAME:
				this.nameField.setText("");
				break;
		}
	}

	private Filter currentFilter()
	{
		return buildFilter(false);
	}

	/**
	 * Returns null for an empty field or an address that getAddress rejects; only with
	 * displayErrors set is that rejection shown to the user, with focus moved to the address
	 * field. The second constructor argument is true for a tag filter and false for a name filter.
	 */
	private Filter buildFilter(boolean displayErrors)
	{
		switch (((Filter.FilterType) this.filterType.getSelectedItem())) {
			case FILTER_ADDRESS:

				if (this.ipField.getTextField().getText().length() > 0) {
					try {
						return new Filter(this.ipField.getAddress(0));
					}
					catch (IllegalArgumentException e) {
						if (displayErrors) {
							InputValidator.showErrorAndFocus(this, this.ipField.getTextField(), e.getMessage());
						}
					}
				}
				break;
			case FILTER_ID:
				if (this.tagField != null && this.tagField.getText().length() > 0) {
					return new Filter(this.tagField.getText(), true);
				}
				break;
			case FILTER_NAME:
				if (this.nameField != null && this.nameField.getText().length() > 0) {
					return new Filter(this.nameField.getText(), false);
				}
				break;
		}
		return null;
	}

	private void applyFilter()
	{
		// A null candidate leaves the applied filter and the listener untouched.
		Filter nf = buildFilter(true);
		if (nf != null) {
			setFilter(nf);
		}
	}

	private void setFilter(Filter value)
	{
		this.filter = value;
		if (this.listener != null) {
			this.listener.actionPerformed(new ActionEvent(this, 0, FILTER_LABEL));
		}

		// Right after applying, the candidate equals the applied filter, so Filter turns off and
		// Clear turns on.
		updateButtons(this.filter);
	}

	public Filter getFilter()
	{
		return this.filter;
	}

	public void setActionListener(ActionListener listener)
	{
		this.listener = listener;
	}

	private void updateCard()
	{
		showCard(this.filterType.getSelectedItem());
	}

	private void showCard(Object item)
	{
		if (item != null) {
			this.cards.show(this.filterCards, item.toString());
		}
	}

	private void refresh()
	{
		updateButtons(currentFilter());
	}

	private void updateButtons(Filter nf)
	{
		// Equality is decided by ObjectComparator.equal, so re-entering the same value keeps
		// Filter disabled.
		this.filterButton.setEnabled((nf != null) && (!ObjectComparator.equal(nf, this.filter)));
		this.clearButton.setEnabled(this.filter != null);
	}
}
