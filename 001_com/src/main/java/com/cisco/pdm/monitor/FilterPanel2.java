package com.cisco.pdm.monitor;

import com.cisco.applet.support.UserPreferences;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.swing.field.DocumentUpdateListener;
import java.util.Objects;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.DomainUser;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.address.editor.ServiceEditor;
import com.cisco.pdm.ui.db.ProfileComboModel;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.monitor.SearchFilter.ActiveState;
import com.cisco.pdm.monitor.SearchFilter.FilterType;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

/**
 *  A panel for choosing a filter to apply to displayed identity
 *  information.  The filter can be applied by domain, user name, active
 *  status, address, or a compound query.  The input field shown changes
 *  with the selected filter type.
 */
public class FilterPanel2 extends JPanel {
	public static final String CLEAR_LABEL = "Clear";
	public static final String FILTER_LABEL = "Filter";
	/**
	 * Preference key under which the applied filter is stored in serialized form; clearing the
	 * filter removes the stored value.
	 */
	private static final String IDENTITY_FILTER_KEY = "IdentityFilter";
	
	private final ServiceEditor addressField;  // IP Address/Host field
	private final ManagerApplet context;
	private final JButton clearButton;
	private final JComboBox domainCombo;       // Domain name filter
	private final ProfileComboModel domainModel;
	private final CardLayout cardLayout;
	private final JComboBox fieldCombo;        // filter field choice
	private final JPanel cardPanel;            // holds one card for each type
	private final JButton filterButton;
	private ActionListener listener;
	private Firewall profile;            // current configuration
	/**
	 * Filter currently applied, or null when unfiltered. The Filter button stays disabled while
	 * the input would produce an equal filter.
	 */
	private SearchFilter filter;               // active filter
	private final JComboBox statusCombo;       // active status (on/off)
	private final JButton defineButton;
	/**
	 * Last compound query accepted in the dialog. It is kept across type switches, so the QUERY
	 * card reuses it and the dialog reopens with it preloaded.
	 */
	private SearchFilter queryFilter;          // possibly complex filter
	private final JTextField userField;
	

	/**
	 *  Creates a new FilterPanel2 instance.
	 *
	 *  @param context editor context data.
	 */
	public FilterPanel2(ManagerApplet context) {
		this.context = context;
		
		addressField = new ServiceEditor(context);
		addressField.setMultipleAllowed(false);
		addressField.setAllowedFlags(1536);
		addressField.setAddressTypes(18);
		addressField.setName("Address");
		
		clearButton = new JButton(new AbstractAction(CLEAR_LABEL) {
				@Override
				public void actionPerformed(ActionEvent event) { clearFilter(); }
			});
		// Both buttons start disabled. updateButtons enables Filter once the input yields a new
		// filter, and enables Clear once a filter is applied.
		clearButton.setEnabled(false);
		
		domainModel = new ProfileComboModel();
		domainCombo = new JComboBox(domainModel);
		cardLayout = new CardLayout();
		fieldCombo = new JComboBox();
		cardPanel = new JPanel(cardLayout);
		filterButton = new JButton(new AbstractAction(FILTER_LABEL) {
				@Override
				public void actionPerformed(ActionEvent event) { submitFilter(); }
			});
		filterButton.setEnabled(false);
		statusCombo = new JComboBox();
		defineButton = new JButton(new AbstractAction("Define Query...") {
				@Override
				public void actionPerformed(ActionEvent actionEvent) { editQuery(); }
			});
		userField = new JTextField();
		
		new ExtendedFormBuilder("pref, lgap, pref, rgap, default:grow, urgap, pref, rgap, pref", this).
			appendLabelledLineQuad("Filter:", fieldCombo, cardPanel, filterButton, clearButton);
		
		// Items appear in the order they are added. The first item added (DOMAIN) becomes the
		// initial selection.
		fieldCombo.setRenderer(new FilterTypeRenderer());
		fieldCombo.addItem(FilterType.DOMAIN);
		fieldCombo.addItem(FilterType.USER);
		fieldCombo.addItem(FilterType.STATUS);
		fieldCombo.addItem(FilterType.ADDRESS);
		fieldCombo.addItem(FilterType.QUERY);
		
		// Cards are named by the type's toString, so showCard can select a card straight from a
		// combo item.
		cardPanel.add(domainCombo, FilterType.DOMAIN.toString());
		cardPanel.add(userField, FilterType.USER.toString());
		cardPanel.add(statusCombo, FilterType.STATUS.toString());
		cardPanel.add(addressField, FilterType.ADDRESS.toString());
		cardPanel.add(defineButton, FilterType.QUERY.toString());
		
		statusCombo.addItem(ActiveState.ACTIVE);
		statusCombo.addItem(ActiveState.INACTIVE);
		
		ItemListener itemListener = new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent itemEvent) {
					// Only SELECTED events are handled. A selection change also fires DESELECTED
					// for the old item, which would refresh the buttons twice.
					if (itemEvent.getStateChange() == ItemEvent.SELECTED) {
						// Only the type combo switches cards; the value combos just re-evaluate
						// the buttons.
						if (itemEvent.getSource() == fieldCombo) {
							showSelectedCard();
						}
						
						refreshState();
					}
				}
			};
		
		domainCombo.addItemListener(itemListener);
		fieldCombo.addItemListener(itemListener);
		statusCombo.addItemListener(itemListener);
		
		userField.addKeyListener(new KeyAdapter() {
				@Override
				public void keyTyped(KeyEvent event) {
					// Enter submits only when there is text, matching the condition that enables
					// Filter for this type.
					if ((event.getKeyChar() == '\n') && (userField.getDocument().getLength() > 0)) {
						submitFilter();
					}
				}
			});
		
		userField.getDocument().addDocumentListener(new DocumentUpdateListener() {
				@Override
				public void documentChanged(DocumentEvent documentEvent) { refreshState(); }
			});
		
		addressField.getTextEditor().addKeyListener(new KeyAdapter() {
				@Override
				public void keyTyped(KeyEvent event) {
					if ((event.getKeyChar() == '\n') && !addressField.isEmpty()) {
						submitFilter();
					}
				}
			});
		
		addressField.getTextEditor().getDocument().addDocumentListener(new DocumentUpdateListener() {
				@Override
				public void documentChanged(DocumentEvent documentEvent) { refreshState(); }
			});
		
		// Shows the card for the initial selection, because adding items did not go through the
		// item listener.
		showSelectedCard();
	}
	
	/**
	 *  Action handler -- clears the currently applied filter.
	 */
	private void clearFilter() {
		// Cleared before the listener runs, because the listener reads getFilter().
		filter = null;
		
		if (listener != null) {
			listener.actionPerformed(new ActionEvent(this, 0, CLEAR_LABEL));
		}
		
		refreshState();
		// Removes the stored filter, so the next restoreFilter finds nothing to restore.
		saveFilter(null);
	}
	
	/**
	 *  Constructs a SearchFilter representing the current filter selection.
	 *
	 *  @return search filter representing the current user input
	 */
	private SearchFilter currentFilter() {
		return buildFilter(false);
	}
	
	/**
	 *  Constructs a SearchFilter representing the current filter selection.
	 *
	 *  @param showErrors should validation errors cause an error dialog 
	 *  to be popped up?  If false, fail silently and return null.
	 *
	 *  @return search filter representing the current user input, or null
	 *  if the input is empty or invalid
	 */
	private SearchFilter buildFilter(boolean showErrors) {
		switch ((FilterType)fieldCombo.getSelectedItem()) {
		case DOMAIN:
			return new SearchFilter((String)domainCombo.getSelectedItem());
			
		case STATUS:
			return new SearchFilter((ActiveState)statusCombo.getSelectedItem());
			
		case USER:
			if (userField.getDocument().getLength() > 0) {
				// DomainUser.parse splits the text into an optional domain and a user name.
				DomainUser domainUser = DomainUser.parse(userField.getText());
				return new SearchFilter(domainUser.getDomain(), domainUser.getUserName());
			}
			break;
			
		case ADDRESS:
			if (!addressField.isEmpty()) {
				try {
					// An invalid address throws IllegalArgumentException. With showErrors the
					// message is shown and focus moves to the field; either way null is returned.
					return new SearchFilter(addressField.parseAddress(0));
				} catch (IllegalArgumentException ex) {
					if (showErrors) {
						MessageDialogs.showErrorAndFocus(this, addressField.getTextEditor(), ex.getMessage());
					}
				}
			}
			break;
			
		case QUERY:
			// May be null if no query has been defined yet.
			return queryFilter;
		}
		
		return null;
	}
	
	/**
	 *  Action handler -- user pressed Filter or the Enter key.
	 *  Build a filter and pass it on to our dataset.
	 */
	private void submitFilter() {
		// The result is applied even when null, so invalid input leaves the panel unfiltered.
		setFilter(buildFilter(true));
	}
	
	/**
	 *  Applies a filter to the current data table and updates internal state.
	 *
	 *  @param filter search filter to apply.
	 */
	private void setFilter(SearchFilter filter) {
		// Assigned before notifying, because the listener reads getFilter(). Passing the new
		// filter to updateButtons disables Filter until the input changes.
		this.filter = filter;
		
		if (listener != null) {
			listener.actionPerformed(new ActionEvent(this, 0, FILTER_LABEL));
		}
		
		updateButtons(this.filter);
		saveFilter(this.filter);
	}
	
	/**
	 *  Returns the current search filter.
	 *
	 *  @return active search filter, or null if unfiltered
	 */
	public SearchFilter getFilter() { return filter; }
	
	/**
	 *  Sets a new data source for the panel -- called when the configuration
	 *  profile changes. Passes it on to the address field and the domain list.
	 *
	 *  @param profile new data source, or null if none is open
	 */
	public void setDataSource(Firewall profile) {
		// Kept so the query dialog can list this profile's domains.
		this.profile = profile;
		addressField.setManager(profile);
		domainModel.setProfile(profile);
	}
	
	/**
	 *  Restores a current filter value from user preferences.
	 *
	 *  @param profile configuration used to read the saved filter.
	 */
	public void restoreFilter(Firewall profile) {
		String saved = UserPreferences.getValue(IDENTITY_FILTER_KEY);
		
		if (saved != null) {
			SearchFilter restored = SearchFilter.fromString(saved, profile);
			
			if (restored != null) {
				FilterType type = null;
				
				// Order matters. A domain combined with a user name must restore as USER, which is
				// why the DOMAIN branch excludes hasQuery. If no branch matches, type stays null.
				if (restored.hasMultipleFilters()) {
					type = FilterType.QUERY;
					queryFilter = restored;
				} else if (restored.hasTarget()) {
					type = FilterType.ADDRESS;
					addressField.setAddress(restored.getTarget());
				} else if (restored.hasDomain() && !restored.hasQuery()) {
					type = FilterType.DOMAIN;
					domainCombo.setSelectedItem(restored.getDomain());
				} else if (restored.hasStatus()) {
					type = FilterType.STATUS;
					statusCombo.setSelectedItem(restored.getStatus());
				} else if (restored.hasQuery()) {
					type = FilterType.USER;
					userField.setText(DomainUser.format(restored.getQuery(), restored.getDomain()));
				}
				
				// If this type is already selected, no item event fires. The explicit showCard
				// covers that case, and it ignores a null type.
				fieldCombo.setSelectedItem(type);
				showCard(type);
				// Also notifies the listener and writes the same filter back to preferences.
				setFilter(restored);
			}
		}
	}
	
	/**
	 *  Saves a filter value to user preferences.
	 *
	 *  @param f filter to save, or null to clear the saved filter
	 */
	private void saveFilter(SearchFilter f) {
		UserPreferences.setValue(IDENTITY_FILTER_KEY, (f == null) ? null : f.serialize());
	}
	
	/**
	 *  Sets the action listener for this component -- invoked when the user
	 *  applies or clears a filter.
	 *
	 *  @param listener new action listener, or null.
	 */
	public void setListener(ActionListener listener) {
		this.listener = listener;
	}
	
	/**
	 *  Displays the panel card corresponding to the current filter selection.
	 */
	private void showSelectedCard() {
		showCard(fieldCombo.getSelectedItem());
	}
	
	/**
	 *  Displays the panel card corresponding to the current filter selection.
	 *
	 *  @param selected select filter type.
	 */
	private void showCard(Object selected) {
		if (selected != null) {
			cardLayout.show(cardPanel, selected.toString());
		}
	}
	
	/**
	 *  Action:  build a compound query.
	 */
	private void editQuery() {
		// A fresh dialog is built each time, so it sees the current profile's domains.
		QueryDialog dialog = new QueryDialog(profile, context);
		
		if (queryFilter != null) {
			dialog.loadQuery(queryFilter);
		}
		
		// A result of 1 is taken as OK. getQuery then holds what applyEdits built.
		if (ConfirmDialog.showOkCancel(this, "Define Query", dialog, dialog) == ConfirmDialog.RESULT_OK) {
			queryFilter = dialog.getQuery();
			setFilter(queryFilter);
		}
	}
	
	/**
	 *  Synchronizes the UI state with the current user inputs.
	 */
	private void refreshState() { updateButtons(currentFilter()); }
	
	/**
	 *  Updates button disabledness based on the current input fields and
	 *  returned filter.
	 *
	 *  @param candidate candidate filter to apply based on user inputs.
	 */
	private void updateButtons(SearchFilter candidate) {
		// Filter needs input that forms a filter different from the applied one. Clear only needs
		// some filter applied.
		filterButton.setEnabled((candidate != null) && !Objects.equals(candidate, filter));
		clearButton.setEnabled(filter != null);
	}
	
	/**
	 *  Renders filter types together with their icons.
	 */
	private static final class FilterTypeRenderer extends DefaultListCellRenderer {
		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
																									boolean hasFocus) {
			super.getListCellRendererComponent(list, value, index, isSelected, hasFocus);
			
			if (value instanceof FilterType) {
				Icon icon = ((FilterType)value).getIcon();
				
				if (icon != null) {
					// The icon is set only when the type supplies one.
					setIcon(icon);
				}
			}
			
			return this;
		}
	}
	
	/**
	 *  A dialog that prompts the user to input multiple filter values.
	 */
	private static final class QueryDialog extends JPanel implements ReorderableItems {
		private final ServiceEditor addressInput; // IP Address/Host field
		private final JComboBox domainCombo;      // Domain name filter
		private final ProfileComboModel domainModel;
		private SearchFilter query;               // resultant query
		private final JComboBox statusCombo;      // active status (on/off)
		private final JTextField userField;
		
		/**
		 *  Creates a new QueryDialog instance.
		 *
		 *  @param profile containing objects to filter.
		 *  @param context editor context data.
		 */
		public QueryDialog(Firewall profile, ManagerApplet context) {
			addressInput = new ServiceEditor(context);
			addressInput.setMultipleAllowed(false);
			addressInput.setAllowedFlags(1536);
			addressInput.setAddressTypes(18);
			addressInput.setName("Address");
			
			domainModel = new ProfileComboModel(profile);
			// The blank first entry means "no domain criterion" and is selected by default.
			domainModel.insertElementAt("", 0);
			domainCombo = new JComboBox(domainModel);
			domainCombo.setSelectedIndex(0);
			
			statusCombo = new JComboBox();
			// The blank entry means "any status". buildQuery tells it from real states with
			// instanceof.
			statusCombo.addItem("");
			statusCombo.addItem(ActiveState.ACTIVE);
			statusCombo.addItem(ActiveState.INACTIVE);
			
			userField = new JTextField();
			
			ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, default:grow", this);
			builder.appendLabel("Enter one or more filter criteria:", 3);
			builder.appendParagraphGap();
			builder.appendLabelledLine(FilterType.DOMAIN.toString() + ':', domainCombo);
			builder.appendLabelledLine(FilterType.USER.toString() + ':', userField);
			builder.appendLabelledLine(FilterType.STATUS.toString() + ':', statusCombo);
			builder.appendLabelledLine(FilterType.ADDRESS.toString() + ':', addressInput);
		}
		
		/**
		 *  Detaches the domain model's listener.
		 */
		private void commitDomains() {
			// Called on both OK and cancel, so the model stops listening once the dialog is done.
			domainModel.detachListener();
		}
		
		/**
		 *  Builds a query (as a SearchFilter) based on the current UI state.
		 *
		 *  @return new search filter; returned value becomes the current query.
		 *
		 *  @throws IllegalArgumentException if invalid inputs have been provided.
		 */
		private SearchFilter buildQuery() {
			query = null;
			// The blank entry yields an empty string, which adds no domain criterion.
			String domain = domainCombo.getSelectedItem().toString();
			
			if (!domain.isEmpty()) {
				query = new SearchFilter(domain);
			}
			
			if (userField.getDocument().getLength() > 0) {
				DomainUser domainUser = DomainUser.parse(userField.getText());
				
				// The first non-blank criterion creates the filter; later ones are added to it
				// through setters.
				if (query == null) {
					query = new SearchFilter(domainUser.getDomain(), domainUser.getUserName());
				} else {
					// A domain typed with the user name is used only when the combo leaves the
					// domain blank. A domain chosen in the combo wins.
					if (domain.isEmpty() && (domainUser.getDomain() != null)) {
						query.setDomain(domainUser.getDomain());
					}
					
					query.setQuery(domainUser.getUserName());
				}
			}
			
			Object selectedItem = statusCombo.getSelectedItem();
			
			if (selectedItem instanceof ActiveState) {
				if (query == null) {
					query = new SearchFilter((ActiveState)selectedItem);
				} else {
					query.setStatus((ActiveState)selectedItem);
				}
			}
			
			if (!addressInput.isEmpty()) {
				try {
					AbstractNetworkObject address = addressInput.parseAddress(0);
					
					if (query == null) {
						query = new SearchFilter(address);
					} else {
						query.setTarget(address);
					}
				} catch (IllegalArgumentException ex) {
					MessageDialogs.showErrorAndFocus(this, addressInput.getTextEditor(), ex.getMessage());
					// Rethrown so applyEdits reports failure after the error is shown.
					throw ex;
				}
			}
			
			return query;
		}
		
		/**
		 *  Returns the new query built by this dialog.
		 *
		 *  @return newly built query.
		 */
		public SearchFilter getQuery() {
			return query;
		}
		
		@Override
		public boolean isCancelAllowed() {
			commitDomains();
			return true;
		}
		
		/**
		 *  Returns the key identifying this dialog.
		 *
		 *  @return the String 'identity_users_query'.
		 */
		@Override
		public String getCaption() {
			return "identity_users_query";
		}
		
		@Override
		public boolean isActive() {
			try {
				buildQuery();
				// Reached only when buildQuery succeeds; on failure the model keeps its listener.
				commitDomains();
				return true;
			} catch (IllegalArgumentException ex) {
				return false;
			}
		}
		
		public void loadQuery(SearchFilter restored) {
			if (restored.hasDomain()) {
				domainCombo.setSelectedItem(restored.getDomain());
			}
			
			if (restored.hasQuery()) {
				String domain = restored.getDomain();
				String userName = restored.getQuery();
				
				if (Objects.equals(domainCombo.getSelectedItem(), domain)) {
					userField.setText(userName);
				} else {
					userField.setText(new DomainUser(userName, domain).getQualifiedName());
				}
			}
			
			if (restored.hasStatus()) {
				statusCombo.setSelectedItem(restored.getStatus());
			}
			
			if (restored.hasTarget()) {
				addressInput.setAddress(restored.getTarget());
			}
		}
	}
}


