/*
 * Shows an ExComboBox's popup component either as a dropdown JidePopup or as a modal
 * StandardDialog, in place of the list popup of BasicComboPopup. Both paths lazily build one
 * PopupPanel from the combo box, rebuilding it when the popup is volatile or the model changes.
 * Before showing, they copy the editor's current item into the panel with the item listener
 * detached, and an item listener pushes the panel's selection back to the combo box. The dropdown
 * window is dropped on each hide and recreated on the next show, and it can remember its last size
 * and horizontal offset; the dialog blocks in setVisible, then fires the closing events and is
 * disposed. The dialog's OK and Cancel actions wrap the combo box's own actions and mirror their
 * properties through propertyChange.
 */
package com.jidesoft.plaf.basic;

import com.jidesoft.combobox.ComboBoxModelWrapperUtils;
import com.jidesoft.combobox.DefaultButtonProvider;
import com.jidesoft.combobox.ExComboBox;
import com.jidesoft.combobox.FilterableComboBoxModel;
import com.jidesoft.combobox.PopupPanel;
import com.jidesoft.combobox.TableExComboBox;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.StandardDialog;
import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.plaf.UIDefaultsLookup;
import com.jidesoft.popup.JidePopup;
import com.jidesoft.popup.JidePopupFactory;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.ResizableWindow;
import com.jidesoft.utils.PortingUtils;
import com.jidesoft.utils.SystemInfo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.IllegalComponentStateException;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.BasicComboPopup;

/**
 * ExComboBoxPopup is used to implement the popup for {@link ExComboBox}. By default, it uses {@link JidePopup} to
 * display a popup window as the dropdown. However, if the popup type of the combo box is dialog, a
 * {@link StandardDialog} will be used.
 */
public class ExComboBoxPopup extends BasicComboPopup implements PopupMenuListener, PropertyChangeListener {

    /**
     * The dialog to display the popup component if the popup type is dialog.
     */
    protected StandardDialog _dialog;

    /**
     * The popup window to display the popup component
     */
    protected JidePopup _popup;

    /**
     * The popup component in the popup window
     */
    protected PopupPanel _popupPanel;

    /**
     * On the dropdown path, pushes the panel's selection into the combo box and closes the popup;
     * it is detached while the panel is seeded from the editor, so seeding never changes the combo
     * box.
     */
    private ItemListener _popupItemListener;
    /**
     * Set only by the dialog's createButtonPanel when the panel needs no buttons; a selection then
     * closes the dialog and selects the item. Cleared by resetPopup.
     */
    private ItemListener _dialogItemListener;

    /**
     * Lazily created wrappers handed to the dialog; they mirror properties of the combo box's own
     * dialog actions via propertyChange.
     */
    private Action _dialogOKAction;
    private Action _dialogCancelAction;

    /**
     * Panel size captured on hide when keep-popup-size is on, with height -1 while filters are
     * applied; customizePopup passes it to each newly created window.
     */
    private java.awt.Dimension _previousPopupSize = null;
    /**
     * Integer.MIN_VALUE means no offset is recorded yet, so calculatePopupLocation right-aligns
     * the popup; otherwise it holds the popup window's x minus the combo box's screen x, recorded
     * on hide.
     */
    private int _previousPopupXOffset = Integer.MIN_VALUE;

    /**
     * The same object as the inherited comboBox field, cast once; the constructor guarantees it is
     * non-null.
     */
    protected ExComboBox _comboBox;
    /**
     * A public instance field that customizePopupPanel puts on every newly built panel.
     */
    public LineBorder LINE_BORDER = new LineBorder(Color.BLACK, 1);

    /**
     * Create a ExComboBoxPopup.
     *
     * @param comboBox the combo box the popup is created for.
     */
    public ExComboBoxPopup(JComboBox comboBox) {
        super(comboBox);
        if (this.comboBox instanceof ExComboBox) {
            _comboBox = ((ExComboBox) this.comboBox);
            // Any model change hides and discards both the window and the panel, so the next show
            // builds a panel for the new model.
            _comboBox.addPropertyChangeListener("model", new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt) {
                    resetPopup();
                }
            });
        }
        else {
            // Rejects other combo boxes at once, because every path below relies on ExComboBox
            // methods.
            throw new IllegalArgumentException("The comboBox passed to ExComboBoxPopup must be an instance of ExComboBox");
        }
    }

    /**
     * This is called when ComboBox wants to show its popup. Instead of the popup list, the popup component of the
     * combo box is displayed.
     */
    @Override
    public void show() {
        // On these JDK versions the combo box fires will-become-visible itself before the panel is
        // shown.
        if (SystemInfo.isJdk6u25Above()) {
            _comboBox.firePopupMenuWillBecomeVisible();
        }
        showPopupPanel();
    }

    /**
     * Shows the popup component.
     */
    protected void showPopupPanel() {
        // popup type 0 shows a dropdown popup, anything else a dialog
        if (_comboBox.getPopupType() == 0) {
            showPopupPanelAsPopup();
        }
        else {
            showPopupPanelAsDialog();
        }
    }

    private void showPopupPanelAsPopup() {
        showPopupPanelAsPopup(true);
    }

    /**
     * Ensures the panel exists, then sizes, positions and shows the JidePopup. With showPopup
     * false it returns right after the panel step, before any window is created or touched.
     */
    protected void showPopupPanelAsPopup(boolean showPopup) {
        // A volatile popup gets a fresh panel on every show; resetPopup first hides and detaches
        // the old window and panel.
        if (_popupPanel == null || _comboBox.isPopupVolatile()) {
            resetPopup();

            _popupPanel = _comboBox.createPopupComponent();
            // Exposes the current panel through a client property; resetPopup clears it again.
            _comboBox.putClientProperty("ExComboBox.popupPanel", _popupPanel);

            _popupPanel.setLocale(_comboBox.getLocale());

            // Copies the combo box's doNotCancelPopup flag onto the panel and all of its children.
            JideSwingUtilities.putClientPropertyRecursively(_popupPanel, "doNotCancelPopup", comboBox.getClientProperty("doNotCancelPopup"));

            // Stretch-to-fit is forwarded only when it was set explicitly on the combo box;
            // otherwise the panel keeps its own setting.
            if (_comboBox.isStretchToFitSet()) {
                _popupPanel.setStretchToFit(_comboBox.isStretchToFit());
            }

            // Reacts only to SELECTED events. While the combo box is retrieving a value from the
            // popup, nothing is written back, but a visible popup is still hidden.
            _popupItemListener = new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    if (e.getStateChange() == ItemEvent.SELECTED) {
                        if (!_comboBox.isRetrievingValueFromPopup() && _popupPanel != null) {
                            _comboBox.setSelectedItem(_popupPanel.getSelectedObject());
                        }
                        if (isPopupVisible()) {
                            hide();
                        }
                    }
                }
            };

            // Registered with position argument 0, the same argument used each time the listener
            // is reattached below.
            _popupPanel.addItemListener(_popupItemListener, 0);
            customizePopupPanel(_popupPanel);
        }

        if (!showPopup) return;

        if (_popup == null) {
            _popup = createPopupWindow();
            customizePopup(_popup);
            // we only need to apply the component orientation to the popup once when it was created
            _popup.applyComponentOrientation(comboBox.getComponentOrientation());
        }
        else {
            // When an existing window is reused and the unwrapped model, or a TableExComboBox's
            // table model, has filters applied, the stored preferred size is cleared so the window
            // sizes to the filtered content.
            boolean hasFilter = false;
            ComboBoxModel model = ComboBoxModelWrapperUtils.getActualComboBoxModel(_comboBox.getModel(), FilterableComboBoxModel.class);
            if (model instanceof FilterableComboBoxModel
                    && ((FilterableComboBoxModel) model).isFiltersApplied()
                    && ((FilterableComboBoxModel) model).getFilters().length > 0) {
                hasFilter = true;
            }
            else if (_comboBox instanceof TableExComboBox
                    && ((TableExComboBox) _comboBox).getTableModel() instanceof FilterableTableModel
                    && ((FilterableTableModel) (((TableExComboBox) _comboBox).getTableModel())).isFiltersApplied()
                    && ((FilterableTableModel) (((TableExComboBox) _comboBox).getTableModel())).hasFilter()) {
                hasFilter = true;
            }
            if (hasFilter) {
                _popup.setPreferredSize(null);
            }
        }

        // Widens the panel to at least the combo box width less the popup border's horizontal
        // insets. Example: panel 120, combo 200, insets 2+2 gives max(120, 196) = 196; a 250 wide
        // panel stays at 250.
        if (_popupPanel.isStretchToFit()) {
            if (_popupPanel.getActualPreferredSize().width != getPreferredWidth()) {
                Border border = _popup.getPopupBorder();
                int insets = 0;
                if (border != null) {
                    java.awt.Insets i = border.getBorderInsets(_popupPanel);
                    insets = i.left + i.right;
                }
                int width = Math.max(_popupPanel.getActualPreferredSize().width, getPreferredWidth() - insets);
                _popupPanel.setPreferredSize(new Dimension(width, _popupPanel.getPreferredSize().height));
            }
        }

        // Focus, resizability and the seeded selection are applied only while the window is not
        // yet showing, so repeated show calls leave a visible popup's state alone.
        if (!_popup.isPopupVisible()) {
            if (_popupPanel.getDefaultFocusComponent() != null) {
                _popup.setDefaultFocusComponent(_popupPanel.getDefaultFocusComponent());
            }

            // Focus returns to the owner only when the popup can take focus or has a default focus
            // component to give it.
            if (!_popup.isFocusable() && _popup.getDefaultFocusComponent() == null) {
                _popup.setReturnFocusToOwner(false);
            }
            else {
                _popup.setReturnFocusToOwner(true);
            }
            _popup.setResizable(_popupPanel.isResizable());
            _popupPanel.removeItemListener(_popupItemListener); // we don't want the selected item change in the popupPanel the set the selected item to the comboBox.
            // The finally reattaches the listener even if seeding throws, so later user selections
            // still reach the combo box.
            try {
                _popupPanel.setSelectedObject(comboBox.getEditor().getItem());
            }
            finally {
                _popupPanel.addItemListener(_popupItemListener, 0);
            }
        }

        // Must run after the stretch step, because the location math reads the panel's preferred
        // size and border insets.
        Point p = calculatePopupLocation();

        if (comboBox instanceof ExComboBox) {
            ((ExComboBox) comboBox).customizePopup(_popup, _popupPanel);
        }

        // Editable, enabled combo boxes use the two-argument showPopup; all others also pass the
        // combo box.
        if (comboBox.isEditable() && comboBox.isEnabled()) {
            _popup.showPopup(p.x, p.y);
        }
        else {
            _popup.showPopup(p.x, p.y, comboBox);
        }

        // a listener may have reset the popup while it was being shown
        if (_popup != null && _popupPanel != null) {
            // Resize corners and the default button are set up only after showing, and only if
            // neither field was cleared during the show.
            if (_popupPanel.isResizable()) {
                _popup.setupResizeCorner(_popupPanel.getResizableCorners());
            }
            if (_popupPanel instanceof DefaultButtonProvider) {
                JButton defaultButton = ((DefaultButtonProvider) _popupPanel).getDefaultButton();
                if (defaultButton != null) {
                    _popupPanel.getRootPane().setDefaultButton(defaultButton);
                }
            }
        }
        else {
            System.err.println("Please check your popup menu listener. You code causes the popup be hidden immediately. Most likely you are trying to reset the model of ExComboBox.");
        }
    }

    /**
     * Override hook for each newly built panel; by default it applies LINE_BORDER.
     */
    protected void customizePopupPanel(PopupPanel popupPanel) {
        popupPanel.setBorder(LINE_BORDER);
    }

    /**
     * The width the popup stretches to and right-aligns with; by default, the combo box's current
     * width.
     */
    protected int getPreferredWidth() {
        return comboBox.getWidth();
    }

    /**
     * Runs once per new window: the editor component becomes the owner, the combo box is excluded,
     * and this class listens for popup events. resetPopup and setPopupVisible(false) undo the
     * listener and exclusions.
     */
    protected void customizePopup(JidePopup popup) {
        popup.setOwner(comboBox.getEditor().getEditorComponent());
        popup.addExcludedComponent(comboBox);
        popup.add(_popupPanel);
        popup.addPopupMenuListener(this);
        // Restores the size remembered by setPopupVisible(false), so a user-resized popup reopens
        // at that size.
        if (_previousPopupSize != null) { // keep previous size
            popup.setPreferredPopupSize(_previousPopupSize);
        }
        if (comboBox instanceof ExComboBox) {
            popup.setKeepPreviousSize(((ExComboBox) comboBox).isKeepPopupSize());
        }
        popup.setBorder(BorderFactory.createEmptyBorder());
        // On macOS the window is marked non-opaque through a client property.
        if (SystemInfo.isMacOSX()) {
            popup.putClientProperty("windowOpaque", false);
        }
    }

    /**
     * Hides the popup and tears down both the window and the panel, so the next show rebuilds
     * them. It removes both item listeners and nulls them, then clears the panel's client
     * property.
     */
    public void resetPopup() {
        if (isPopupVisible()) {
            hide();
        }

        if (_popup != null) {
            _popup.removePopupMenuListener(this);
            _popup.removeAllExcludedComponents();
            _popup = null;
        }

        if (_popupPanel != null) {
            if (_popupItemListener != null) {
                _popupPanel.removeItemListener(_popupItemListener);
                _popupItemListener = null;
            }
            if (_dialogItemListener != null) {
                _popupPanel.removeItemListener(_dialogItemListener);
                _dialogItemListener = null;
            }
            _popupPanel.removeAllListeners();
            _popupPanel.removeAll();
            _popupPanel = null;

            _comboBox.putClientProperty("ExComboBox.popupPanel", null);
        }
    }

    /**
     * Create a popup window and customize it as needed.
     *
     * @return the popup window.
     */
    protected JidePopup createPopupWindow() {
        // The window starts attached and not resizable, with an empty popup border.
        // showPopupPanelAsPopup later sets resizability from the panel, and with this border the
        // insets used for stretching and location are zero.
        JidePopup popup = JidePopupFactory.getSharedInstance().createPopup();
        popup.setDetached(false);
        popup.setResizable(false);
        popup.putClientProperty("popupType", "comboBox");
        popup.setPopupBorder(BorderFactory.createEmptyBorder());
        return popup;
    }

    /**
     * Calculate the popup location based on what it is right now.
     *
     * @return the calculated popup location.
     */
    protected Point calculatePopupLocation() {
        //find out how much borders the PopupPanel has
        Border border = _popup.getPopupBorder();
        int insetsWidth = 0;
        int insetsHeight = 0;
        if (border != null) {
            Insets i = border.getBorderInsets(_popupPanel);
            insetsWidth = i.left + i.right;
            insetsHeight = i.top + i.bottom;
        }

        // Starts from the combo box's screen position; when it is not showing, getLocationOnScreen
        // throws and the parent-relative location is used instead.
        Point popupLocation;
        try {
            popupLocation = comboBox.getLocationOnScreen();
        }
        catch (IllegalArgumentException e) {
            popupLocation = comboBox.getLocation();
        }
        catch (IllegalComponentStateException e1) {
            popupLocation = comboBox.getLocation();
        }

        // Places the popup's top edge at the combo box's bottom edge.
        popupLocation.y += comboBox.getHeight();
        Dimension popupPanelSize = _popupPanel.getPreferredSize();
        if (_previousPopupXOffset == Integer.MIN_VALUE) {
            // Example: panel 300, combo 200, insets 0 gives x -= 100, so both right edges line up.
            // A remembered offset replaces this alignment.
            popupLocation.x -= popupPanelSize.width - getPreferredWidth() + insetsWidth; // align the popup panel right border to combo box right border
        }
        else {
            popupLocation.x += _previousPopupXOffset;
        }

        // The popup's bottom edge if it opens below; it is compared with the bottom of the screen
        // that holds the popup rectangle.
        final int pheight = popupLocation.y + popupPanelSize.height;
        Rectangle screenBounds = PortingUtils.getContainingScreenBounds(new Rectangle(popupLocation, popupPanelSize), true);

        // show above the combo box if there is no room below it
        if (pheight > screenBounds.y + screenBounds.height) {
            // Example: combo at y 700, height 20, panel 150, screen bottom 800. The bottom would
            // be 870 > 800, so y = 720 - 150 - 20 = 550 and the popup ends at the combo's top.
            popupLocation.y = popupLocation.y - popupPanelSize.height - _comboBox.getHeight() - insetsHeight;
            // The combo box is told 1 on this path and 3 otherwise; setPopupVisible(false) sets 3
            // again.
            _comboBox.setPopupLocation(1);
        }
        else {
            _comboBox.setPopupLocation(3);
        }

        // Finally clamps the rectangle into the screen bounds of the combo box, which may move x
        // and y.
        Rectangle r = PortingUtils.containsInScreenBounds(_comboBox, new Rectangle(popupLocation, popupPanelSize));
        popupLocation.x = r.x;
        popupLocation.y = r.y;

        return popupLocation;
    }

    /**
     * The dialog is modal, so setVisible(true) blocks until it closes. Afterwards it is disposed
     * and nulled, so each show builds a new dialog around the same panel unless the popup is
     * volatile.
     */
    private void showPopupPanelAsDialog() {
        if (_popupPanel == null || _comboBox.isPopupVolatile()) {

            resetPopup();

            _popupPanel = _comboBox.createPopupComponent();
            _comboBox.putClientProperty("ExComboBox.popupPanel", _popupPanel);

            _popupPanel.setLocale(_comboBox.getLocale());
        }

        // The listener exists only after an earlier createButtonPanel call for a panel without
        // buttons; it is detached so seeding does not select.
        if (_dialogItemListener != null) {
            _popupPanel.removeItemListener(_dialogItemListener); // we don't want the selected item change in the popupPanel the set the selected item to the comboBox.
        }
        _popupPanel.setSelectedObject(comboBox.getEditor().getItem());
        if (_dialogItemListener != null) {
            _popupPanel.addItemListener(_dialogItemListener, 0);
        }

        if (_dialog == null) {
            // A Frame owner uses the Frame constructor, and any other window is cast to Dialog. A
            // null title becomes an empty string.
            Window window = JideSwingUtilities.getWindowForComponent(comboBox);
            if (window instanceof Frame) {
                _dialog = new PopupPanelDialog((Frame) window, _popupPanel.getTitle() == null ? "" : _popupPanel.getTitle(), true, _popupPanel, getDialogOKAction(), getDialogCancelAction());
            }
            else {
                _dialog = new PopupPanelDialog((Dialog) window, _popupPanel.getTitle() == null ? "" : _popupPanel.getTitle(), true, _popupPanel, getDialogOKAction(), getDialogCancelAction());
            }
            _dialog.applyComponentOrientation(comboBox.getComponentOrientation());
        }
        // Fired before the modal show, since setVisible(true) does not return until the dialog
        // closes.
        firePopupMenuWillBecomeVisible();
        _dialog.setInitFocusedComponent(_popupPanel.getDefaultFocusComponent());
        _dialog.setResizable(_popupPanel.isResizable());
        customizeDialog(_dialog);
        // Packs before customizeDialogLocation, so location hooks see the final size.
        _dialog.pack();
        customizeDialogLocation(_dialog);
        _dialog.setVisible(true);

        // -1 is the cancelled dialog result
        if (_dialog.getDialogResult() == -1) {
            firePopupMenuCanceled();
        }
        firePopupMenuWillBecomeInvisible();
        _dialog.dispose();
        _dialog = null;
    }

    /**
     * The OK wrapper sets result 0 and hides the dialog. It then runs the combo box's own OK
     * action if one exists, or else selects the panel's object and repaints the editor.
     */
    protected Action getDialogOKAction() {
        if (_dialogOKAction == null) {
            _dialogOKAction = new AbstractAction() {
                private static final long serialVersionUID = -7149449840313602840L;

                public void actionPerformed(ActionEvent ae) {
                    if (_dialog != null) {
                        _dialog.setDialogResult(0);
                        _dialog.setVisible(false);
                    }
                    if (comboBox instanceof ExComboBox && ((ExComboBox) comboBox).getDialogOKAction() != null) {
                        ((ExComboBox) comboBox).getDialogOKAction().actionPerformed(ae);
                    }
                    else if ((comboBox.getEditor() != null)) {
                        comboBox.setSelectedItem(_popupPanel.getSelectedObject());
                        comboBox.getEditor().getEditorComponent().repaint();
                    }
                }
            };

            if (comboBox instanceof ExComboBox) {
                Action action = ((ExComboBox) comboBox).getDialogOKAction();
                if (action != null) {
                    copyActionValue(action, _dialogOKAction);
                    // Removing before adding keeps this popup registered once as a listener on the
                    // combo box's action.
                    action.removePropertyChangeListener(this);
                    action.addPropertyChangeListener(this);
                }
            }
        }
        return _dialogOKAction;
    }

    /**
     * The Cancel wrapper hides the dialog without setting a result and delegates to the combo
     * box's cancel action. Unlike the OK getter, properties are copied and the listener is
     * re-registered on every call.
     */
    protected Action getDialogCancelAction() {
        if (_dialogCancelAction == null) {
            _dialogCancelAction = new AbstractAction() {
                private static final long serialVersionUID = -5653555874369511434L;

                public void actionPerformed(ActionEvent ae) {
                    if (_dialog != null) {
                        _dialog.setVisible(false);
                    }
                    if (comboBox instanceof ExComboBox && ((ExComboBox) comboBox).getDialogCancelAction() != null) {
                        ((ExComboBox) comboBox).getDialogCancelAction().actionPerformed(ae);
                    }
                }
            };
        }

        if (comboBox instanceof ExComboBox) {
            Action action = ((ExComboBox) comboBox).getDialogCancelAction();
            if (action != null) {
                copyActionValue(action, _dialogCancelAction);
                action.removePropertyChangeListener(this);
                action.addPropertyChangeListener(this);
            }
        }
        return _dialogCancelAction;
    }

    /**
     * Mirrors later changes of the combo box's own dialog actions onto the wrappers; sources are
     * matched by identity.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        Object src = evt.getSource();
        if (comboBox instanceof ExComboBox) {
            if (src == ((ExComboBox) comboBox).getDialogOKAction()) {
                copyActionValue((Action) src, _dialogOKAction);
            }
            else if (src == ((ExComboBox) comboBox).getDialogCancelAction()) {
                copyActionValue((Action) src, _dialogCancelAction);
            }
        }
    }

    /**
     * Copies display state from one action to another. NAME is copied only when non-empty, so a
     * wrapper keeps a name that createButtonPanel filled with localized text.
     */
    private void copyActionValue(Action source, Action target) {
        if (source == null || target == null) {
            return;
        }
        target.setEnabled(source.isEnabled());
        target.putValue(Action.ACCELERATOR_KEY, source.getValue(Action.ACCELERATOR_KEY));
        target.putValue(Action.ACTION_COMMAND_KEY, source.getValue(Action.ACTION_COMMAND_KEY));
        target.putValue(Action.SHORT_DESCRIPTION, source.getValue(Action.SHORT_DESCRIPTION));
        target.putValue(Action.LONG_DESCRIPTION, source.getValue(Action.LONG_DESCRIPTION));
        target.putValue(Action.SMALL_ICON, source.getValue(Action.SMALL_ICON));
        target.putValue(Action.MNEMONIC_KEY, source.getValue(Action.MNEMONIC_KEY));
        // These two keys are copied only when SystemInfo reports JDK 6 or later; LARGE_ICON_KEY is
        // copied in all cases.
        if (SystemInfo.isJdk6Above()) {
            target.putValue(Action.SELECTED_KEY, source.getValue(Action.SELECTED_KEY));
            target.putValue(Action.DISPLAYED_MNEMONIC_INDEX_KEY, source.getValue(Action.DISPLAYED_MNEMONIC_INDEX_KEY));
        }
        target.putValue(Action.LARGE_ICON_KEY, source.getValue(Action.LARGE_ICON_KEY));
        Object name = source.getValue(Action.NAME);
        if (name != null && (!"".equals(name))) {
            target.putValue(Action.NAME, name);
        }
    }

    protected void customizeDialogLocation(JDialog dialog) {
        // Centres the dialog on the screen first; the combo box's hook may then move it.
        dialog.setLocationRelativeTo(null);
        if (_comboBox != null) {
            _comboBox.customizeDialogLocation(dialog);
        }
    }

    protected void customizeDialog(JDialog dialog) {
        if (_comboBox != null) {
            _comboBox.customizeDialog(dialog);
        }
    }

    /**
     * Holds the panel as its content with no banner, and builds buttons only when the panel needs
     * them. It snapshots the selection on show so that Reset can restore it.
     */
    class PopupPanelDialog extends StandardDialog {
        private Object _initialValue;
        private PopupPanel _popupPanel;
        private Action _okAction;
        private Action _cancelAction;

        public PopupPanelDialog(Frame owner, String title, boolean modal, PopupPanel popup, Action okAction, Action cancelAction) throws HeadlessException {
            super(owner, title, modal);
            initDialog(popup, okAction, cancelAction);
        }

        public PopupPanelDialog(Dialog owner, String title, boolean modal, PopupPanel popup, Action okAction, Action cancelAction) throws HeadlessException {
            super(owner, title, modal);
            initDialog(popup, okAction, cancelAction);
        }

        private void initDialog(PopupPanel popup, Action okAction, Action cancelAction) {
            _popupPanel = popup;
            _okAction = okAction;
            _cancelAction = cancelAction;
        }

        @Override
        public JComponent createBannerPanel() {
            return null;
        }

        @Override
        public JComponent createContentPanel() {
            JPanel panel = new JPanel(new BorderLayout());
            panel.add(_popupPanel);
            // Pads the panel by 5 pixels at the top, left and right, and not at the bottom.
            panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
            return panel;
        }

        @Override
        public ButtonPanel createButtonPanel() {
            // With buttons, the panel offers OK, Cancel and an optional Reset. Without buttons, a
            // selection closes the dialog instead and no button panel is returned.
            if (_popupPanel.needsButtons()) {
                String okName = JideSwingUtilities.getOKString(_comboBox.getLocale());
                String cancelName = JideSwingUtilities.getCancelString(_comboBox.getLocale());
                String resetName = UIDefaultsLookup.getString("ColorChooser.resetText");

                ButtonPanel buttonPanel = new ButtonPanel();
                buttonPanel.setBackground(_popupPanel.getBackground());
                final JButton okButton = new JButton(okName);
                okButton.setName("OK");

                getRootPane().setDefaultButton(okButton);
                okButton.setActionCommand("OK");
                if (_okAction != null) {
                    Object name = _okAction.getValue(Action.NAME);
                    // An empty action name is filled with the localized label, because setAction
                    // replaces the button's text with the action's name.
                    if (name == null || "".equals(name)) {
                        _okAction.putValue(Action.NAME, okName);
                    }
                    okButton.setAction(_okAction);
                }
                buttonPanel.addButton(okButton, "AFFIRMATIVE");

                final JButton cancelButton = new JButton(cancelName);
                cancelButton.setName("CANCEL");
                cancelButton.setActionCommand("cancel");
                if (_cancelAction != null) {
                    Object name = _cancelAction.getValue(Action.NAME);
                    if (name == null || "".equals(name)) {
                        _cancelAction.putValue(Action.NAME, cancelName);
                    }
                    cancelButton.setAction(_cancelAction);
                }

                buttonPanel.addButton(cancelButton, "CANCEL");

                if (_popupPanel.isResetButtonVisible()) {
                    JButton resetButton = new JButton(resetName);
                    resetButton.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            reset();
                        }
                    });
                    // A value of -1 leaves the Reset button without a mnemonic.
                    int mnemonic = UIDefaultsLookup.getInt("ColorChooser.resetMnemonic");
                    if (mnemonic != -1) {
                        resetButton.setMnemonic(mnemonic);
                    }
                    buttonPanel.addButton(resetButton, "ALTERNATIVE");
                }

                buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
                getRootPane().setDefaultButton(okButton);

                // The default and default-cancel actions click the OK and Cancel buttons, so they
                // run the same wrapped actions.
                setDefaultAction(new AbstractAction() {
                    private static final long serialVersionUID = 5859027103318009991L;

                    public void actionPerformed(ActionEvent e) {
                        okButton.doClick();
                    }
                });

                setDefaultCancelAction(new AbstractAction() {
                    private static final long serialVersionUID = -1270197865080144061L;

                    public void actionPerformed(ActionEvent e) {
                        cancelButton.doClick();
                    }
                });

                return buttonPanel;
            }
            else {
                // Created once and kept in the outer field until resetPopup. It hides the dialog
                // and selects the panel's object; no dialog result is set on this path.
                if (_dialogItemListener == null) {
                    _dialogItemListener = new ItemListener() {
                        public void itemStateChanged(ItemEvent e) {
                            if (e.getStateChange() == ItemEvent.SELECTED) {
                                if (_dialog != null) {
                                    _dialog.setVisible(false);
                                }
                                comboBox.setSelectedItem(_popupPanel.getSelectedObject());
                            }
                        }
                    };
                }

                if (_cancelAction != null) {
                    // Only installed when a cancel action exists; it forwards straight to the
                    // wrapper.
                    setDefaultCancelAction(new AbstractAction("Cancel") {
                        private static final long serialVersionUID = 4329589269827615427L;

                        public void actionPerformed(ActionEvent e) {
                            _cancelAction.actionPerformed(e);
                        }
                    });
                }
                // Remove-then-add avoids a double registration when a later dialog is built around
                // the same panel.
                _popupPanel.removeItemListener(_dialogItemListener);
                _popupPanel.addItemListener(_dialogItemListener, 0);
                return null;
            }
        }

        @Override
        public void setVisible(boolean b) {
            if (b) {
                // Captured each time the dialog opens; reset() puts this value back into the
                // panel.
                _initialValue = _popupPanel.getSelectedObject();
            }
            super.setVisible(b);
        }

        public void reset() {
            _popupPanel.setSelectedObject(_initialValue);
        }
    }

    public PopupPanel getPopupPanel() {
        return _popupPanel;
    }

    public void showPopup() {
        // Unlike show(), this never fires the JDK-dependent will-become-visible event.
        showPopupPanel();
    }

    @Override
    public void hide() {
        // Routes through setPopupVisible(false), which acts only on the dropdown window.
        setPopupVisible(false);
    }

    @Override
    protected void togglePopup() {
        // Shows only when hidden and the combo's button is visible; in every other case it hides.
        if (!isPopupVisible() && _comboBox.isButtonVisible()) {
            // popup type 1 is the dialog
            if (_comboBox.getPopupType() == 1) {
                // Clears the pressed state of the combo's buttons before show(), which for a
                // dialog does not return until the dialog closes.
                Component[] comps = _comboBox.getComponents();
                for (Component comp : comps) {
                    if (comp instanceof AbstractButton) {
                        ((AbstractButton) comp).getModel().setPressed(false);
                    }
                }
            }
            show();
        }
        else {
            hide();
        }
    }

    public void setPopupVisible(boolean b) {
        if (b) {
            // True always takes the dropdown path, whatever the popup type.
            showPopupPanelAsPopup();
        }
        else if (isPopupVisible()) {
            // Records the offset of the popup's ResizableWindow from the combo box. Example: combo
            // at screen x 400, window at 300 gives offset -100, so the next show starts at 300.
            if (_popup != null && _comboBox.isKeepPopupSize()) {
                // getLocation is relative to the parent, so it is converted to screen coordinates
                // to match the window's location.
                Point popupLocation = _comboBox.getLocation();
                SwingUtilities.convertPointToScreen(popupLocation, _comboBox.getParent());
                Container container;
                for (
                    container = _popup.getParent();
                    container != null && !(container instanceof ResizableWindow);
                    container = container.getParent()) ;
                if (container != null) {
                    Point windowPopupLocation = container.getLocation();
                    _previousPopupXOffset = windowPopupLocation.x - popupLocation.x;
                }
            }
            if (_popup != null) {
                _popup.hidePopup();
            }
            _comboBox.setPopupLocation(3);
            repaint();
            if (_popup != null) {
                if (_comboBox.isKeepPopupSize()) {
                    // The panel's size is remembered for the next window. With filters applied,
                    // its height becomes -1, so only the width is kept.
                    _previousPopupSize = _popupPanel.getSize();
                    boolean hasFilter = false;
                    ComboBoxModel model = ComboBoxModelWrapperUtils.getActualComboBoxModel(_comboBox.getModel(), FilterableComboBoxModel.class);
                    if (model instanceof FilterableComboBoxModel
                            && ((FilterableComboBoxModel) model).isFiltersApplied()
                            && ((FilterableComboBoxModel) model).getFilters().length > 0) {
                        hasFilter = true;
                    }
                    else if (_comboBox instanceof TableExComboBox
                            && ((TableExComboBox) _comboBox).getTableModel() instanceof FilterableTableModel
                            && ((FilterableTableModel) (((TableExComboBox) _comboBox).getTableModel())).isFiltersApplied()
                            && ((FilterableTableModel) (((TableExComboBox) _comboBox).getTableModel())).hasFilter()) {
                        hasFilter = true;
                    }
                    if (hasFilter) {
                        // do not keep the height while filters are applied
                        _previousPopupSize.height = -1;
                    }
                }
                // Detaches and drops the window; the next show creates a new one through
                // createPopupWindow and customizePopup.
                _popup.removePopupMenuListener(this);
                _popup.removeAllExcludedComponents();
                _popup.getRootPane().removeAll();
                _popup = null;
            }
        }
    }

    public boolean isPopupVisible() {
        // Reflects only the dropdown window, so this returns false while a dialog is open.
        return _popup != null && _popup.isPopupVisible();
    }

    @Override
    public boolean isVisible() {
        return isPopupVisible();
    }

    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        // Forwards the window's events as this popup's own, and starts delegating key strokes to
        // the popup while it is shown.
        firePopupMenuWillBecomeVisible();
        _comboBox.delegateKeyStrokes();
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        firePopupMenuWillBecomeInvisible();
        // Stops key stroke delegation once the window is closing.
        _comboBox.undelegateKeyStrokes();
    }

    public void popupMenuCanceled(PopupMenuEvent e) {
        // The combo box handles the cancel before this popup's listeners are notified.
        _comboBox.popupMenuCanceled(e);
        firePopupMenuCanceled();
    }

    @Override
    public Dimension getPreferredSize() {
        // Reports the window's size while one exists; otherwise it falls back to the basic popup's
        // size.
        return _popup == null ? super.getPreferredSize() : _popup.getPreferredSize();
    }

}
