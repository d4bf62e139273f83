/*
 * Stand-in for JIDE Grids' com.jidesoft.combobox.ExComboBox (commercial, not served by any
 * registry): an AbstractComboBox.
 */
package com.jidesoft.combobox;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.popup.JidePopup;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.ComboBoxUI;
import javax.swing.text.JTextComponent;

public abstract class ExComboBox extends JComboBox<Object> implements ProcessKeyBinding, PopupMenuListener {
	public static final int DROPDOWN = 0;
	public static final int DIALOG = 1;
	private int popupType;
	private Class<?> type = String.class;
	private ConverterContext converterContext;
	private ObjectConverter converter;
	private boolean buttonVisible = true;
	private boolean popupVolatile;
	private boolean keepPopupSize = true;
	private Boolean stretchToFit;
	private boolean retrievingValueFromPopup;
	private int popupLocation;

	public ExComboBox() {
		this(DROPDOWN);
	}

	public ExComboBox(int popupType) {
		this.popupType = popupType;
		addPopupMenuListener(this);
	}

	public ExComboBox(Object[] items) {
		this(new DefaultComboBoxModel<Object>(items), String.class);
	}

	public ExComboBox(Vector<?> items) {
		this(new DefaultComboBoxModel<Object>(new Vector<Object>(items)), String.class);
	}

	public ExComboBox(ComboBoxModel<?> model) {
		this(model, String.class);
	}

	@SuppressWarnings("unchecked")
	public ExComboBox(ComboBoxModel<?> model, Class<?> type) {
		super((ComboBoxModel<Object>) model);
		this.type = type;
		addPopupMenuListener(this);
	}

	/** Uses the ExComboBox look (the metal ExComboBox UI of the JIDE copy) when it is in the build. */
	public void updateUI() {
		try {
			Class<?> ui = Class.forName("com.jidesoft.plaf.metal.MetalExComboBoxUI");
			setUI((ComboBoxUI) ui.getMethod("createUI", JComponent.class).invoke(null, this));
		} catch (ReflectiveOperationException | ClassCastException | LinkageError e) {
			super.updateUI();
		}
	}

	/** The content of the popup. */
	public abstract PopupPanel createPopupComponent();

	/** A button of its own for the popup; null keeps the look's arrow button. */
	public AbstractButton createButtonComponent() {
		return null;
	}

	public int getPopupType() {
		return popupType;
	}

	public void setPopupType(int popupType) {
		this.popupType = popupType;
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

	public ObjectConverter getConverter() {
		return converter;
	}

	public void setConverter(ObjectConverter converter) {
		this.converter = converter;
	}

	/** The element as text: by the converter set, else the jide-oss converter for the type. */
	public String convertElementToString(Object element) {
		if (element == null) {
			return "";
		}
		if (converter != null) {
			return converter.toString(element, converterContext);
		}
		String s = ObjectConverterManager.toString(element, type != null ? type : element.getClass(), converterContext);
		return s != null ? s : element.toString();
	}

	public Object convertStringToElement(String text) {
		if (converter != null) {
			return converter.fromString(text, converterContext);
		}
		return type == null || type == String.class || type == Object.class ? text : ObjectConverterManager.fromString(text, type, converterContext);
	}

	/** Takes the editor's text as the selected item (when editable), as when focus leaves it. */
	public void commitEditWithFocusLostBehavior(boolean commit) {
		if (commit && isEditable() && getEditor() != null && getEditor().getEditorComponent() instanceof JTextComponent) {
			setSelectedItem(convertStringToElement(((JTextComponent) getEditor().getEditorComponent()).getText()));
		}
	}

	/** Writes the element's text into the list renderer's label. */
	public void customizeRendererComponent(Component component, Object value, int index, boolean isSelected, boolean hasFocus) {
		if (component instanceof JLabel) {
			((JLabel) component).setText(convertElementToString(value));
		}
	}

	/** Adjusts the dialog a DIALOG popup is shown in; nothing by default. */
	public void customizeDialog(JDialog dialog) {
	}

	/** Places the dialog of a DIALOG popup below the combo box. */
	public void customizeDialogLocation(JDialog dialog) {
		if (isShowing()) {
			Point p = getLocationOnScreen();
			dialog.setLocation(p.x, p.y + getHeight());
		}
	}

	/** Adjusts the popup window and its panel before it shows; nothing by default. */
	public void customizePopup(JidePopup popup, PopupPanel panel) {
	}

	public boolean isButtonVisible() {
		return buttonVisible;
	}

	public void setButtonVisible(boolean buttonVisible) {
		this.buttonVisible = buttonVisible;
		for (Component c : getComponents()) {
			if (c instanceof AbstractButton) {
				c.setVisible(buttonVisible);
			}
		}
	}

	public boolean isPopupVolatile() {
		return popupVolatile;
	}

	public void setPopupVolatile(boolean popupVolatile) {
		this.popupVolatile = popupVolatile;
	}

	public boolean isKeepPopupSize() {
		return keepPopupSize;
	}

	public void setKeepPopupSize(boolean keepPopupSize) {
		this.keepPopupSize = keepPopupSize;
	}

	public boolean isStretchToFit() {
		return stretchToFit != null && stretchToFit;
	}

	public boolean isStretchToFitSet() {
		return stretchToFit != null;
	}

	public void setStretchToFit(boolean stretchToFit) {
		this.stretchToFit = stretchToFit;
	}

	public boolean isRetrievingValueFromPopup() {
		return retrievingValueFromPopup;
	}

	public void setRetrievingValueFromPopup(boolean retrieving) {
		retrievingValueFromPopup = retrieving;
	}

	/** Where the popup last showed relative to the combo box (the look sets it). */
	public void setPopupLocation(int location) {
		popupLocation = location;
	}

	public int getPopupLocation() {
		return popupLocation;
	}

	/** What the down key does: 1 opens the popup. */
	public int getDownKeyBehavior() {
		return 1;
	}

	/** Whether the popup updates the selection while the user browses in it. */
	protected boolean isUpdateFromPopupOnFly() {
		return false;
	}

	/** UIManager keys naming other popup, renderer and editor classes; none are registered. */
	public String getUIComboBoxPopupClassID() {
		return "ExComboBox.popupClass";
	}

	public String getUIComboBoxRendererClassID() {
		return "ExComboBox.rendererClass";
	}

	public String getUIComboBoxEditorClassID() {
		return "ExComboBox.editorClass";
	}

	/**
	 * Selects any object, whether the list holds it or not: the popup (a colour, a date, a file...) picks values
	 * the list need not hold, which JComboBox would refuse when not editable.
	 */
	@Override
	public void setSelectedItem(Object item) {
		if (item != null && !isEditable() && !inModel(item)) {
			if (!item.equals(getModel().getSelectedItem())) {
				getModel().setSelectedItem(item);
			}
			fireActionEvent();
			return;
		}
		super.setSelectedItem(item);
	}

	private boolean inModel(Object item) {
		for (int i = 0; i < getModel().getSize(); i++) {
			if (item.equals(getModel().getElementAt(i))) {
				return true;
			}
		}
		return false;
	}

	/** Told of a property change of the popup panel; subclasses listening to their panel call it last. Nothing to do here. */
	public void propertyChange(PropertyChangeEvent evt) {
	}

	/** Selects the item; fireEvent false changes the selection without telling the listeners. */
	public void setSelectedItem(Object item, boolean fireEvent) {
		if (fireEvent) {
			setSelectedItem(item);
		} else {
			ActionListener[] action = getActionListeners();
			ItemListener[] items = getItemListeners();
			for (ActionListener l : action) {
				removeActionListener(l);
			}
			for (ItemListener l : items) {
				removeItemListener(l);
			}
			try {
				setSelectedItem(item);
			} finally {
				for (ActionListener l : action) {
					addActionListener(l);
				}
				for (ItemListener l : items) {
					addItemListener(l);
				}
			}
		}
	}

	/** Gives the component the colours, font and border of a table cell in the given state. */
	public void installColorFontAndBorder(JTable table, boolean isSelected, boolean hasFocus, int row, int column) {
		setFont(table.getFont());
		setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
		setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
		setBorder(hasFocus ? UIManager.getBorder("Table.focusCellHighlightBorder") : BorderFactory.createEmptyBorder(1, 1, 1, 1));
	}

	public Action getDefaultOKAction() {
		return getDialogOKAction();
	}

	public Action getDefaultCancelAction() {
		return getDialogCancelAction();
	}

	/** Takes the popup panel's object as the selection (the OK of a DIALOG popup). */
	public Action getDialogOKAction() {
		return new AbstractAction("OK") {
			public void actionPerformed(ActionEvent e) {
				Object panel = getClientProperty("ExComboBox.popupPanel");
				if (panel instanceof PopupPanel) {
					setSelectedItem(((PopupPanel) panel).getSelectedObject());
				}
				hidePopup();
			}
		};
	}

	public Action getDialogCancelAction() {
		return new AbstractAction("Cancel") {
			public void actionPerformed(ActionEvent e) {
				hidePopup();
			}
		};
	}

	/** The keys that go from the editor to the popup's component while the popup shows. */
	public List<KeyStroke> getDelegateKeyStrokes() {
		List<KeyStroke> keys = new ArrayList<KeyStroke>();
		for (int code : new int[] { KeyEvent.VK_UP, KeyEvent.VK_DOWN, KeyEvent.VK_PAGE_UP, KeyEvent.VK_PAGE_DOWN, KeyEvent.VK_HOME, KeyEvent.VK_END }) {
			keys.add(KeyStroke.getKeyStroke(code, 0));
		}
		return keys;
	}

	/** The popup panel's component the keys go to: the panel's default focus component, if any. */
	protected JComponent getDelegateTarget(PopupPanel panel) {
		return panel != null && panel.getDefaultFocusComponent() instanceof JComponent ? (JComponent) panel.getDefaultFocusComponent() : null;
	}

	/** JComboBox's own choice of the next item starting with the typed character. */
	protected boolean originalSelectWithKeyChar(char keyChar) {
		return super.selectWithKeyChar(keyChar);
	}

	/** Sends the delegate keys typed in the editor on to the delegate target. */
	public void delegateKeyStrokes() {
		if (getEditor() != null && getEditor().getEditorComponent() instanceof JComponent) {
			delegateKeyStrokes((JComponent) getEditor().getEditorComponent());
		}
	}

	public void undelegateKeyStrokes() {
		if (getEditor() != null && getEditor().getEditorComponent() instanceof JComponent) {
			undelegateKeyStrokes((JComponent) getEditor().getEditorComponent());
		}
	}

	/** Sends the delegate keys typed in the component on to the delegate target. */
	public void delegateKeyStrokes(JComponent component) {
		for (final KeyStroke ks : getDelegateKeyStrokes()) {
			String key = "ExComboBox.delegate." + ks;
			component.getInputMap(JComponent.WHEN_FOCUSED).put(ks, key);
			component.getActionMap().put(key, new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					Object panel = getClientProperty("ExComboBox.popupPanel");
					JComponent target = getDelegateTarget(panel instanceof PopupPanel ? (PopupPanel) panel : null);
					if (target instanceof ProcessKeyBinding) {
						((ProcessKeyBinding) target).processKeyBinding(ks, new KeyEvent(target, KeyEvent.KEY_PRESSED, e.getWhen(), ks.getModifiers(), ks.getKeyCode(), KeyEvent.CHAR_UNDEFINED), JComponent.WHEN_FOCUSED, true);
					} else if (target != null) {
						target.dispatchEvent(new KeyEvent(target, KeyEvent.KEY_PRESSED, e.getWhen(), ks.getModifiers(), ks.getKeyCode(), KeyEvent.CHAR_UNDEFINED));
					}
				}
			});
		}
	}

	public void undelegateKeyStrokes(JComponent component) {
		for (KeyStroke ks : getDelegateKeyStrokes()) {
			component.getInputMap(JComponent.WHEN_FOCUSED).remove(ks);
			component.getActionMap().remove("ExComboBox.delegate." + ks);
		}
	}

	public boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
		return super.processKeyBinding(ks, e, condition, pressed);
	}

	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
	}

	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
	}

	public void popupMenuCanceled(PopupMenuEvent e) {
	}
}
