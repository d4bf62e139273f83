/*
 * Metal look-and-feel delegate for ExComboBox that replaces Metal's parts with ones tied to the
 * combo box. The arrow button comes from the combo box when it yields a JButton. The popup,
 * renderer and editor are built reflectively from class names stored in UIManager defaults under
 * the combo box's class IDs, and fall back to ExComboBoxPopup, ExComboBoxRenderer and
 * ExComboBoxEditor, the last two wrapping Metal's defaults. The combo box reference is stored
 * before the superclass installs, because that install calls these factory methods.
 */
package com.jidesoft.plaf.metal;

import com.jidesoft.combobox.ExComboBox;
import com.jidesoft.combobox.PopupPanel;
import com.jidesoft.plaf.ExComboBoxUI;
import com.jidesoft.plaf.basic.ExComboBoxEditor;
import com.jidesoft.plaf.basic.ExComboBoxFocusListener;
import com.jidesoft.plaf.basic.ExComboBoxPopup;
import com.jidesoft.plaf.basic.ExComboBoxRenderer;
import com.jidesoft.utils.ReflectionUtils;

import java.awt.event.FocusListener;

import javax.swing.AbstractButton;
import javax.swing.ComboBoxEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * MetalExComboBoxUI implements ExComboBoxUI with Metal look and feel.
 */
public class MetalExComboBoxUI extends MetalComboBoxUI implements ExComboBoxUI {

    /**
     * Null when installed on a component that is not an ExComboBox; only createArrowButton and
     * selectNextPossibleValue check for that.
     */
    protected ExComboBox _comboBox;

    /**
     * Returns an instance of <code>MetalExComboBoxUI</code>.
     *
     * @param c the component to get the ui delegate for
     * @return new instance of <code>MetalExComboBoxUI</code>
     */
    @SuppressWarnings({"UnusedDeclaration"})
    public static ComponentUI createUI(JComponent c) {
        return new MetalExComboBoxUI();
    }

    @Override
    public void installUI(JComponent c) {
        if (c instanceof ExComboBox) {
            _comboBox = (ExComboBox) c;
        }
        // Runs after _comboBox is set, since installing builds the button, popup, renderer and
        // editor through the overrides below.
        super.installUI(c);
    }

    @Override
    protected JButton createArrowButton() {
        if (_comboBox != null) {
            AbstractButton button = _comboBox.createButtonComponent();
            // A button of any other type is discarded and Metal's arrow button is used.
            if (button instanceof JButton) {
                return (JButton) button;
            }
        }
        JButton button = super.createArrowButton();
        // Copies Metal's doNotCancelPopup client property onto the combo box, which is the
        // protected field inherited from BasicComboBoxUI.
        comboBox.putClientProperty("doNotCancelPopup", button.getClientProperty("doNotCancelPopup"));
        return button;
    }

    private ComboPopup createPopupFromUIDefaults() {
        Object popup = UIManager.getDefaults().get(_comboBox.getUIComboBoxPopupClassID());
        // Only a String value is treated as a class name, built with a single JComboBox
        // constructor argument; anything else, or a failed build, returns null so the caller falls
        // back.
        if (popup instanceof String) {
            Object newPopup = ReflectionUtils.createInstance((String) popup, new Class[]{JComboBox.class}, new Object[]{_comboBox});
            if (newPopup instanceof ComboPopup) {
                return (ComboPopup) newPopup;
            }
        }
        return null;
    }

    private ListCellRenderer createRendererFromUIDefaults(ListCellRenderer delegate) {
        Object renderer = UIManager.getDefaults().get(_comboBox.getUIComboBoxRendererClassID());
        if (renderer instanceof String) {
            // The named class needs a (ListCellRenderer, ExComboBox) constructor, the same shape
            // as ExComboBoxRenderer.
            Object newRenderer = ReflectionUtils.createInstance((String) renderer, new Class[]{ListCellRenderer.class, ExComboBox.class}, new Object[]{delegate, _comboBox});
            if (newRenderer instanceof ListCellRenderer) {
                return (ListCellRenderer) newRenderer;
            }
        }
        return null;
    }

    private ComboBoxEditor createEditorFromUIDefaults(ComboBoxEditor delegate) {
        Object editor = UIManager.getDefaults().get(_comboBox.getUIComboBoxEditorClassID());
        if (editor instanceof String) {
            // The named class needs a (ComboBoxEditor, ExComboBox) constructor, the same shape as
            // ExComboBoxEditor.
            Object newEditor = ReflectionUtils.createInstance((String) editor, new Class[]{ComboBoxEditor.class, ExComboBox.class}, new Object[]{delegate, _comboBox});
            if (newEditor instanceof ComboBoxEditor) {
                return (ComboBoxEditor) newEditor;
            }
        }
        return null;
    }

    @Override
    protected ComboPopup createPopup() {
        ComboPopup popup = createPopupFromUIDefaults();
        if (popup != null) {
            return popup;
        }
        return new ExComboBoxPopup(_comboBox);
    }

    @Override
    protected ListCellRenderer createRenderer() {
        // Metal's own renderer is made first so that either path can wrap it.
        ListCellRenderer delegate = super.createRenderer();
        ListCellRenderer renderer = createRendererFromUIDefaults(delegate);
        if (renderer != null) {
            return renderer;
        }
        return new ExComboBoxRenderer(delegate, _comboBox);
    }

    @Override
    protected ComboBoxEditor createEditor() {
        ComboBoxEditor delegate = super.createEditor();
        ComboBoxEditor editor = createEditorFromUIDefaults(delegate);
        if (editor != null) {
            return editor;
        }
        return new ExComboBoxEditor(delegate, _comboBox);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public PopupPanel getPopupPanel() {
        // Requires the popup to be an ExComboBoxPopup; a popup of another type taken from UI
        // defaults makes this cast fail.
        return ((ExComboBoxPopup) popup).getPopupPanel();
    }

    /**
     * Overrides selectNextPossibleValue so that the Down key shows the popup instead of selecting the next value when
     * the combo box's down key behavior is 1.
     */
    @Override
    protected void selectNextPossibleValue() {
        // if _comboBox is null, which shouldn't happen normally but just to be sure
        if (_comboBox != null && (_comboBox.getDownKeyBehavior() == 1 || _comboBox.getModel().getSize() == 0)) {
            // Down shows the popup when the down-key behavior is 1 or the model is empty;
            // otherwise, or with no ExComboBox, Metal moves to the next value.
            _comboBox.showPopup();
        }
        else {
            super.selectNextPossibleValue();
        }
    }

    @Override
    public void configureEditor() {
        super.configureEditor();

        // remove the focus listeners that BasicComboBoxUI added to the editor
        java.awt.event.FocusListener[] focusListeners = editor.getFocusListeners();
        for (java.awt.event.FocusListener listener : focusListeners) {
            // Matches by class name, so only listeners whose class names contain "BasicComboBoxUI"
            // are removed, including that class's inner classes; all others stay.
            if (listener.getClass().getName().indexOf("BasicComboBoxUI") != -1) {
                editor.removeFocusListener(listener);
            }
        }
    }

    /**
     * Creates the focus listener.
     *
     * @return The focus listener
     */
    @Override
    protected FocusListener createFocusListener() {
        // Basic's focus listener is wrapped rather than replaced, so ExComboBoxFocusListener
        // receives it as a delegate.
        return new ExComboBoxFocusListener(_comboBox, super.createFocusListener());
    }

}
