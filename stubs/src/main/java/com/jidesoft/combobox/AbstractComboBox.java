/*
 * Stand-in for JIDE Grids' com.jidesoft.combobox.AbstractComboBox (commercial, not served by
 * any registry): a combo box made of an editor, a button and a popup PopupPanel.
 */
package com.jidesoft.combobox;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;
import com.jidesoft.converter.ObjectConverterManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.JTextField;

public abstract class AbstractComboBox extends JPanel {
	public static final int DROPDOWN = 0;
	public static final int DIALOG = 1;
	private final int popupType;
	protected EditorComponent _editor;
	protected AbstractButton _popupButton;
	protected PopupPanel _popupPanel;
	private JPopupMenu popup;
	private Object selectedItem;
	private boolean editable = true;
	private boolean popupVolatile;
	private Class<?> type = String.class;
	private ConverterContext converterContext;
	private final List<ActionListener> actionListeners = new ArrayList<ActionListener>();
	private final List<ItemListener> itemListeners = new ArrayList<ItemListener>();

	public AbstractComboBox() {
		this(DROPDOWN);
	}

	public AbstractComboBox(int popupType) {
		super(new BorderLayout());
		this.popupType = popupType;
	}

	public int getPopupType() {
		return popupType;
	}

	/** The part showing (and, when editable, editing) the selected item. */
	public abstract EditorComponent createEditorComponent();

	/** The content of the popup, which chooses an item. */
	public abstract PopupPanel createPopupComponent();

	public AbstractButton createButtonComponent() {
		return createDefaultButton();
	}

	public AbstractButton createDefaultButton() {
		JButton button = new JButton(new ArrowIcon());
		button.setMargin(new Insets(0, 2, 0, 2));
		button.setFocusable(false);
		return button;
	}

	/** Builds the editor and the button; subclasses call it once their own fields are set. */
	protected void initComponent() {
		removeAll();
		_editor = createEditorComponent();
		_popupButton = createButtonComponent();
		_popupButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				AbstractComboBox.this.actionPerformed(e);
			}
		});
		add(_editor, BorderLayout.CENTER);
		add(_popupButton, BorderLayout.EAST);
		_editor.setEditable(editable);
		if (selectedItem != null) {
			_editor.setItem(selectedItem);
		}
	}

	/** The popup button was pressed: the popup is shown, or hidden when it is showing. */
	public void actionPerformed(ActionEvent e) {
		if (isPopupVisible()) {
			hidePopup();
		} else {
			showPopup();
		}
	}

	public EditorComponent getEditor() {
		return _editor;
	}

	public AbstractButton getPopupButton() {
		return _popupButton;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
		if (_editor != null) {
			_editor.setEditable(editable);
		}
	}

	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (_editor != null) {
			_editor.setEnabled(enabled);
		}
		if (_popupButton != null) {
			_popupButton.setEnabled(enabled);
		}
	}

	public Class<?> getType() {
		return type;
	}

	public void setType(Class<?> type) {
		this.type = type;
	}

	public ConverterContext getConverterContext() {
		return converterContext;
	}

	public void setConverterContext(ConverterContext converterContext) {
		this.converterContext = converterContext;
	}

	/** When on, the popup content is made anew each time the popup opens. */
	public void setPopupVolatile(boolean popupVolatile) {
		this.popupVolatile = popupVolatile;
	}

	public boolean isPopupVolatile() {
		return popupVolatile;
	}

	/** The selected item: what the editor holds when editable, else the last chosen item. */
	public Object getSelectedItem() {
		if (editable && _editor != null) {
			return _editor.getItem();
		}
		return selectedItem;
	}

	public void setSelectedItem(Object item) {
		setSelectedItem(item, true);
	}

	public void setSelectedItem(Object item, boolean fireEvent) {
		Object old = selectedItem;
		selectedItem = item;
		if (_editor != null) {
			_editor.setItem(item);
		}
		if (fireEvent && (old == null ? item != null : !old.equals(item))) {
			if (old != null) {
				fireItemStateChanged(new ItemEvent(itemSource(), ItemEvent.ITEM_STATE_CHANGED, old, ItemEvent.DESELECTED));
			}
			if (item != null) {
				fireItemStateChanged(new ItemEvent(itemSource(), ItemEvent.ITEM_STATE_CHANGED, item, ItemEvent.SELECTED));
			}
			fireActionEvent();
		}
	}

	private ItemSelectable itemSource() {
		return new ItemSelectable() {
			public Object[] getSelectedObjects() {
				return new Object[] { selectedItem };
			}

			public void addItemListener(ItemListener l) {
				AbstractComboBox.this.addItemListener(l);
			}

			public void removeItemListener(ItemListener l) {
				AbstractComboBox.this.removeItemListener(l);
			}
		};
	}

	public void addActionListener(ActionListener listener) {
		actionListeners.add(listener);
	}

	public void removeActionListener(ActionListener listener) {
		actionListeners.remove(listener);
	}

	protected void fireActionEvent() {
		ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "comboBoxChanged");
		for (ActionListener l : new ArrayList<ActionListener>(actionListeners)) {
			l.actionPerformed(e);
		}
	}

	public void addItemListener(ItemListener listener) {
		itemListeners.add(listener);
	}

	public void removeItemListener(ItemListener listener) {
		itemListeners.remove(listener);
	}

	protected void fireItemStateChanged(ItemEvent e) {
		for (ItemListener l : new ArrayList<ItemListener>(itemListeners)) {
			l.itemStateChanged(e);
		}
	}

	public boolean isPopupVisible() {
		return popup != null && popup.isVisible();
	}

	/** Opens the popup below the combo box, its content showing the selected item. */
	public void showPopup() {
		if (_popupPanel == null || popupVolatile) {
			_popupPanel = createPopupComponent();
			if (_popupPanel == null) {
				return;
			}
			_popupPanel.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					if (e.getStateChange() == ItemEvent.SELECTED && !(_popupPanel instanceof ButtonPopupPanel)) {
						setSelectedItem(e.getItem());
						hidePopup();
					}
				}
			});
		}
		_popupPanel.setSelectedObject(getSelectedItem());
		if (popupType == DIALOG) {
			showPopupDialog();
			return;
		}
		popup = new JPopupMenu();
		popup.setLayout(new BorderLayout());
		popup.add(_popupPanel, BorderLayout.CENTER);
		if (popupLocation == SwingConstants.TOP) {
			popup.show(this, 0, -popup.getPreferredSize().height);
		} else {
			popup.show(this, 0, getHeight());
		}
		if (_popupPanel.getDefaultFocusComponent() != null) {
			_popupPanel.getDefaultFocusComponent().requestFocusInWindow();
		}
	}

	/** The dialog of a DIALOG type combo box while it is shown; its result tells OK from Cancel. */
	protected com.jidesoft.dialog.StandardDialog _dialog;

	private void showPopupDialog() {
		final PopupPanel content = _popupPanel;
		_dialog = new com.jidesoft.dialog.StandardDialog(javax.swing.SwingUtilities.getWindowAncestor(this),
				getName(), java.awt.Dialog.ModalityType.APPLICATION_MODAL) {
			public javax.swing.JComponent createBannerPanel() {
				return null;
			}

			public javax.swing.JComponent createContentPanel() {
				return content;
			}

			public com.jidesoft.dialog.ButtonPanel createButtonPanel() {
				com.jidesoft.dialog.ButtonPanel buttons = new com.jidesoft.dialog.ButtonPanel();
				JButton ok = new JButton(getDialogOKAction());
				ok.setText("OK");
				JButton cancel = new JButton(new AbstractAction("Cancel") {
					public void actionPerformed(ActionEvent e) {
						_dialog.setDialogResult(javax.swing.JOptionPane.CANCEL_OPTION);
						_dialog.setVisible(false);
					}
				});
				buttons.addButton(ok);
				buttons.addButton(cancel);
				return buttons;
			}
		};
		_dialog.pack();
		_dialog.setLocationRelativeTo(this);
		_dialog.setVisible(true);
		_dialog.dispose();
		_dialog = null;
	}

	/** The OK action of the DIALOG type's dialog: takes the popup content's object and closes the dialog. */
	protected Action getDialogOKAction() {
		return new AbstractAction("OK") {
			public void actionPerformed(ActionEvent e) {
				if (_dialog != null) {
					_dialog.setVisible(false);
					_dialog.setDialogResult(javax.swing.JOptionPane.OK_OPTION);
				}
				if (_popupPanel != null) {
					setSelectedItem(_popupPanel.getSelectedObject());
				}
			}
		};
	}

	/** The text field of the default text editor; subclasses may return their own kind of field. */
	protected JTextField createTextField() {
		return new ComboBoxTextField();
	}

	/** Drops the popup content, so that the next showPopup builds a new one. */
	public void resetPopup() {
		hidePopup();
		_popupPanel = null;
	}

	/** The current popup content, or null when none was built yet. */
	public PopupPanel getPopupPanel() {
		return _popupPanel;
	}

	private int popupLocation = SwingConstants.BOTTOM;

	/** Whether the popup opens below (SwingConstants.BOTTOM, the default) or above (TOP) the combo box. */
	public int getPopupLocation() {
		return popupLocation;
	}

	public void setPopupLocation(int popupLocation) {
		this.popupLocation = popupLocation;
	}

	public void hidePopup() {
		if (popup != null) {
			popup.setVisible(false);
		}
	}

	public void addPopupMenuListener(javax.swing.event.PopupMenuListener l) {
		listenerList.add(javax.swing.event.PopupMenuListener.class, l);
	}

	public void removePopupMenuListener(javax.swing.event.PopupMenuListener l) {
		listenerList.remove(javax.swing.event.PopupMenuListener.class, l);
	}

	public javax.swing.event.PopupMenuListener[] getPopupMenuListeners() {
		return listenerList.getListeners(javax.swing.event.PopupMenuListener.class);
	}

	/** Tells the popup-menu listeners the popup was cancelled (JComboBox's name for it). */
	public void firePopupMenuCanceled() {
		javax.swing.event.PopupMenuEvent e = new javax.swing.event.PopupMenuEvent(this);
		for (javax.swing.event.PopupMenuListener l : getPopupMenuListeners()) {
			l.popupMenuCanceled(e);
		}
	}

	public void firePopupMenuWillBecomeVisible() {
		javax.swing.event.PopupMenuEvent e = new javax.swing.event.PopupMenuEvent(this);
		for (javax.swing.event.PopupMenuListener l : getPopupMenuListeners()) {
			l.popupMenuWillBecomeVisible(e);
		}
	}

	public void firePopupMenuWillBecomeInvisible() {
		javax.swing.event.PopupMenuEvent e = new javax.swing.event.PopupMenuEvent(this);
		for (javax.swing.event.PopupMenuListener l : getPopupMenuListeners()) {
			l.popupMenuWillBecomeInvisible(e);
		}
	}

	/** Takes the popup content's object as the selected item and closes the popup. */
	public Action getDefaultOKAction() {
		return new AbstractAction("OK") {
			public void actionPerformed(ActionEvent e) {
				if (_popupPanel != null) {
					setSelectedItem(_popupPanel.getSelectedObject());
				}
				hidePopup();
			}
		};
	}

	/** Closes the popup, keeping the selected item. */
	public Action getDefaultCancelAction() {
		return new AbstractAction("Cancel") {
			public void actionPerformed(ActionEvent e) {
				hidePopup();
			}
		};
	}

	private ObjectConverter converter;

	public ObjectConverter getConverter() {
		return converter;
	}

	/** Sets how items are written as text (else the jide-oss converter for the type). */
	public void setConverter(ObjectConverter converter) {
		this.converter = converter;
		if (_editor != null) {
			_editor.setItem(getSelectedItem());
		}
	}

	public void setButtonVisible(boolean visible) {
		if (_popupButton != null) {
			_popupButton.setVisible(visible);
		}
	}

	/** Gives the combo box the colours, font and border of a table cell in the given state. */
	public void installColorFontAndBorder(JTable table, boolean isSelected, boolean hasFocus, int row, int column) {
		Color bg = isSelected ? table.getSelectionBackground() : table.getBackground();
		Color fg = isSelected ? table.getSelectionForeground() : table.getForeground();
		setFont(table.getFont());
		setBackground(bg);
		setForeground(fg);
		if (_editor != null) {
			_editor.setBackground(bg);
			_editor.getEditorComponent().setBackground(bg);
			_editor.getEditorComponent().setForeground(fg);
		}
		setBorder(hasFocus ? UIManager.getBorder("Table.focusCellHighlightBorder") : BorderFactory.createEmptyBorder(1, 1, 1, 1));
	}

	/** Text of an item, by the converter set or the jide-oss converter for the combo box type. */
	protected String toText(Object item) {
		if (item == null) {
			return "";
		}
		if (converter != null) {
			return converter.toString(item, converterContext);
		}
		String s = ObjectConverterManager.toString(item, type != null ? type : item.getClass(), converterContext);
		return s != null ? s : item.toString();
	}

	/** The part of the combo box showing the selected item. */
	public abstract class EditorComponent extends JPanel {
		protected EditorComponent() {
			super(new BorderLayout());
		}

		public abstract Object getItem();

		public abstract void setItem(Object item);

		public abstract Component getEditorComponent();

		public void setEditable(boolean editable) {
		}

		/** Selects the editor's text, when the editor component is a text component. */
		public void selectAll() {
			Component c = getEditorComponent();
			if (c instanceof javax.swing.text.JTextComponent) {
				((javax.swing.text.JTextComponent) c).selectAll();
			}
		}
	}

	/** An editor typing the item as text, converted to and from the given type. */
	public class DefaultTextFieldEditorComponent extends EditorComponent {
		protected final JTextField _textField;
		/** The item last set. */
		protected Object _value;
		private final Class<?> itemType;

		public DefaultTextFieldEditorComponent(Class<?> itemType) {
			this.itemType = itemType;
			_textField = createTextField();
			_textField.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					fireActionEvent();
				}
			});
			add(_textField, BorderLayout.CENTER);
		}

		protected JTextField createTextField() {
			return AbstractComboBox.this.createTextField();
		}

		public JTextField getTextField() {
			return _textField;
		}

		/** The text typed in the field. */
		public String getText() {
			return _textField.getText();
		}

		public Object getItem() {
			return convertStringToElement(_textField.getText());
		}

		/** The item the typed text stands for: the text itself for String/Object/no type, else converted. */
		protected Object convertStringToElement(String text) {
			if (itemType == null || itemType == String.class || itemType == Object.class) {
				return text;
			}
			return ObjectConverterManager.fromString(text, itemType, getConverterContext());
		}

		public void setItem(Object item) {
			_value = item;
			_textField.setText(convertElementToString(item));
		}

		protected String convertElementToString(Object element) {
			return toText(element);
		}

		public Component getEditorComponent() {
			return _textField;
		}

		public void setEditable(boolean editable) {
			_textField.setEditable(editable);
		}

		public void setEnabled(boolean enabled) {
			super.setEnabled(enabled);
			_textField.setEnabled(enabled);
		}
	}

	/** A read-only editor showing the item as a label. */
	public class DefaultRendererComponent extends EditorComponent {
		private final JLabel label = new JLabel();
		private Object item;

		public DefaultRendererComponent(Class<?> itemType) {
			add(label, BorderLayout.CENTER);
			label.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
		}

		public Object getItem() {
			return item;
		}

		public void setItem(Object item) {
			this.item = item;
			label.setText(toText(item));
		}

		public Component getEditorComponent() {
			return label;
		}
	}

	/** The spinner a spinner editor shows. */
	protected JSpinner createSpinner() {
		return new JSpinner();
	}

	/** An editor showing the item in a spinner. */
	public class SpinnerEditorComponent extends EditorComponent {
		protected final JSpinner _spinner;

		public SpinnerEditorComponent(Class<?> itemType) {
			_spinner = createSpinner();
			add(_spinner, BorderLayout.CENTER);
		}

		public Object getItem() {
			return _spinner.getValue();
		}

		public void setItem(Object item) {
			if (item != null) {
				_spinner.setValue(item);
			}
		}

		public Component getEditorComponent() {
			return _spinner;
		}

		public void setEditable(boolean editable) {
			_spinner.setEnabled(editable);
		}
	}

	/** The text field of a text editor. */
	public static class ComboBoxTextField extends JTextField {
		public ComboBoxTextField() {
		}

		public ComboBoxTextField(int columns) {
			super(columns);
		}
	}

	/** The arrow on the popup button. */
	private static class ArrowIcon implements Icon {
		public void paintIcon(Component c, Graphics g, int x, int y) {
			g.setColor(c.isEnabled() ? c.getForeground() : Color.GRAY);
			g.fillPolygon(new int[] { x, x + 8, x + 4 }, new int[] { y + 2, y + 2, y + 6 }, 3);
		}

		public int getIconWidth() {
			return 9;
		}

		public int getIconHeight() {
			return 8;
		}
	}
}
