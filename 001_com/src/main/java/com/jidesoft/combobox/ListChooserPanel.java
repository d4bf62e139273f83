package com.jidesoft.combobox;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.grid.GridResource;
import com.jidesoft.grid.GridsResourceProvider;
import com.jidesoft.plaf.UIDefaultsLookup;
import com.jidesoft.swing.AlignmentSupport;
import com.jidesoft.swing.AutoScroll;
import com.jidesoft.swing.JideScrollPane;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.utils.PortingUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.Position;

public class ListChooserPanel extends PopupPanel implements ItemListener, ListDataListener, AlignmentSupport {
    /**
     * This protected field is implementation specific. Do not access
     * directly or override.
     */
    protected JList _list;

    /**
     * Hold the class information for the type of objects in the ListModel. Used by ObjectConverterManager when rendering
     * items.
     */
    protected Class<?> _class = String.class;

    /**
     * This protected field is implementation specific. Do not access
     * directly or override.
     */
    protected MouseMotionListener mouseMotionListener;

    /**
     * This protected field is implementation specific. Do not access
     * directly or override.
     */
    protected MouseListener mouseListener;

    /**
     * This protected field is implementation specific. Do not access
     * directly or override.
     */
    protected KeyListener keyListener;

    /**
     * This protected field is implementation specific. Do not access
     * directly or override.
     */
    protected ListSelectionListener listSelectionListener;

    /**
     * This protected field is implementation specific. Do not access
     * directly or override.
     */
    protected MouseListener listMouseListener;

    /**
     * This protected field is implementation specific. Do not access
     * directly or override.
     */
    protected MouseMotionListener listMouseMotionListener;

    ComboBoxModel _model;

    private Color _background = UIDefaultsLookup.getColor("controlLtHighlight");
    private Color _foreground = UIDefaultsLookup.getColor("textText");
    private Border _border = BorderFactory.createEmptyBorder(0, 0, 0, 0);

    // converter stuff
    private ConverterContext _converterContext = null;
    private ObjectConverter _converter = null;

    private int _maximumRowCount;
    private int _maximumWidth = -1;
    private ListCellRenderer _renderer;

    private JScrollPane _scroller;

    private AutoScroll _autoScroll;


    /**
     * The horizontal alignment applied to a JLabel renderer. -1 means the renderer's own alignment is kept.
     */
    private int _horizontalAlignment = -1;

    /**
     * The vertical alignment applied to a JLabel renderer. -1 means the renderer's own alignment is kept.
     */
    private int _verticalAlignment = -1;

    /**
     * Constructs a ListChooserPanel using an empty Object array for a model and using the class Object.
     */
    public ListChooserPanel() {
        this(new Object[0], Object.class);
    }

    /**
     * Constructs a ListChooserPanel using an Object array for a model and using the provided Class for items in the
     * array.
     *
     * @param model Object array for the ListModel.
     * @param type  Class of the object stored in the Array: i.e. String.class.
     */
    public ListChooserPanel(Object[] model, Class<?> type) {
        this(new DefaultComboBoxModel(model), type);
    }

    /**
     * Constructs a ListChooserPanel using a Vector for a model and using the provided Class for items in the Vector.
     *
     * @param model Vector for the ListModel.
     * @param type  Class of the object stored in the Vector: i.e. String.class.
     */
    public ListChooserPanel(Vector<?> model, Class<?> type) {
        this(new DefaultComboBoxModel(model), type);
    }

    /**
     * Constructs a ListChooserPanel using a ComboBoxModel for a model and using the provided Class for items in the
     * model.
     *
     * @param model ComboBoxModel for the ListModel.
     * @param type  Class of the object stored in the model: i.e. String.class.
     */
    public ListChooserPanel(ComboBoxModel model, Class<?> type) {
        this(model, type, null);
    }

    /**
     * Constructs a ListChooserPanel using a ComboBoxModel for a model and using the provided Class for items in the
     * model.
     *
     * @param model   ComboBoxModel for the ListModel.
     * @param type    Class of the object stored in the model: i.e. String.class.
     * @param context The ConverterContext specifies the context a ObjectConverter will called with.
     */
    public ListChooserPanel(ComboBoxModel model, Class<?> type, ConverterContext context) {
        this(model, type, null, context);
    }

    /**
     * Constructs a ListChooserPanel using a ComboBoxModel for a model and using the provided Class for items in the
     * model.
     *
     * @param model     ComboBoxModel for the ListModel.
     * @param type      Class of the object stored in the model: i.e. String.class.
     * @param converter The ObjectConverter specifies the converter that will be used to convert from object to string.
     *                  If the converter is null, it will use the default converter of the type specified in the
     *                  ObjectConverterManager.
     * @param context   The ConverterContext specifies the context a ObjectConverter will called with.
     */
    public ListChooserPanel(ComboBoxModel model, Class<?> type, ObjectConverter converter, ConverterContext context) {
        _model = model;
        _class = type;
        _converter = converter;
        _converterContext = context;
        // initComponents runs inside the constructor, so subclass overrides of createList,
        // customizeScroller or isAutoScroll run before the subclass's own fields are initialised.
        initComponents();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void removeAllListeners() {
        // The list's UI is uninstalled as well, which removes the listeners that UI installed.
        _model.removeListDataListener(this);
        _list.getUI().uninstallUI(_list);
    }

    /**
     * This protected method is implementation specific. Do not call
     * directly.
     */
    protected void initComponents() {
        setStretchToFit(true);

        setLayout(new BorderLayout());
        setBorder(_border);
        setBackground(_background);
        setForeground(_foreground);
        // The panel listens to the model so that size changes trigger configureList.
        _model.addListDataListener(this);
        // Create the list
        _list = createList(_model);
        _list.setName("ComboBox.list");
        _scroller = new JideScrollPane(_list);
        _scroller.setVerticalScrollBarPolicy(JideScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        ((JideScrollPane) _scroller).setVerticalScrollBarCoversWholeHeight(true);
        _scroller.setName("ComboBox.scrollPane");

        setupList(_list);

        customizeScroller(_scroller);

        add(_scroller, BorderLayout.CENTER);

        // The panel listens to its own item events to keep the list selection in step.
        addItemListener(this);

        // AutoScroll exists only if isAutoScroll() returned true here. Handler calls _autoScroll
        // whenever isAutoScroll() is true, so an override must give the same answer for the
        // panel's whole life.
        if (isAutoScroll()) {
            _autoScroll = new AutoScroll(_list) {
                @Override
                public void autoScrollingStarted(int direction) {
                    // directions 0 and 2 scroll upwards
                    if ((direction == 0) || (direction == 2)) {
                        // The scroller's point (1,1) is mapped into list coordinates, which
                        // selects the row showing at the top edge of the viewport.
                        Point p = SwingUtilities.convertPoint(_scroller, new Point(1, 1), _list);
                        int row = _list.locationToIndex(p);
                        _list.setSelectedIndex(row);
                    }
                    else {
                        Dimension size = _scroller.getSize();
                        // Three pixels above the bottom edge keeps the point inside the viewport,
                        // so the row showing at the bottom is picked.
                        Point p = SwingUtilities.convertPoint(_scroller, new Point(1, size.height - 1 - 1 - 1), _list);
                        int row = _list.locationToIndex(p);
                        _list.setSelectedIndex(row);
                    }
                }

                @Override
                public void autoScrolling(int direction) {
                    if ((direction == 0) || (direction == 2)) {
                        int selectedIndex = _list.getSelectedIndex();
                        // Stepping stops at the first row, and the bound below stops at the last
                        // row.
                        if (selectedIndex > 0) {
                            _list.setSelectedIndex(selectedIndex - 1);
                            _list.ensureIndexIsVisible(selectedIndex - 1);
                        }
                    }
                    else {
                        int selectedIndex = _list.getSelectedIndex();
                        if (selectedIndex < (_list.getModel().getSize() - 1)) {
                            _list.setSelectedIndex(selectedIndex + 1);
                            _list.ensureIndexIsVisible(selectedIndex + 1);
                        }
                    }
                }

                @SuppressWarnings({"deprecation"})
                @Override
                public void updateSelectionForEvent(MouseEvent e, boolean isMouseDrag) {
                    Point location = e.getPoint();
                    if (_list == null) {
                        return; // protect from NPE
                    }
                    int row = _list.locationToIndex(location);
                    // A point outside every cell selects the first row if it lies above the list,
                    // and the last row otherwise.
                    if (row == -1) { // out of any valid cell
                        if (location.y < 0) { // north
                            row = 0;
                        }
                        else { // south
                            row = _model.getSize() - 1;
                        }
                    }
                    if (_list.getSelectedIndex() != row) {
                        // The client property is set only for the duration of setSelectedIndex.
                        // Selection listeners can tell a rollover selection apart while it is set.
                        _list.putClientProperty("PopupPanel.selectedByMouseRollover", Boolean.TRUE);
                        _list.setSelectedIndex(row);
                        _list.putClientProperty("PopupPanel.selectedByMouseRollover", null);
                        if (isMouseDrag) { // we only need to ensureIndexIsVisible when auto scrolling
                            _list.ensureIndexIsVisible(row);
                        }
                    }
                }
            };
        }
    }

    protected boolean isAutoScroll() {
        return true;
    }

    protected void customizeScroller(JScrollPane scroller) {
        scroller.setFocusable(false);
        scroller.getVerticalScrollBar().setFocusable(false);
        scroller.setBorder(BorderFactory.createEmptyBorder());
    }

    /**
     * This protected method is implementation specific. Do not call
     * directly.
     */
    protected JList createList(ComboBoxModel model) {
        return new JListWithResourceProvider(model);
    }

    /**
     * {@inheritDoc}
     */
    public void intervalAdded(ListDataEvent evt) {
        configureList();
    }

    /**
     * {@inheritDoc}
     */
    public void intervalRemoved(ListDataEvent evt) {
        configureList();
    }

    /**
     * {@inheritDoc}
     */
    public void contentsChanged(ListDataEvent evt) {
        // Both indices -1 is how DefaultComboBoxModel reports a change of the selected item. Only
        // the selection is synced then, and any other change resizes the list.
        if (evt.getIndex0() == -1 && evt.getIndex1() == -1)
            updateListSelectionWithoutFiringEvent();
        else
            configureList();
    }

    /**
     * Selection listeners are detached while the model's selection is copied, so they never see
     * this change. The finally block puts them back even when the update throws.
     */
    protected void updateListSelectionWithoutFiringEvent() {
        ListSelectionListener[] listeners = _list.getListSelectionListeners();
        for (ListSelectionListener listener : listeners) {
            _list.removeListSelectionListener(listener);
        }
        try {
            updateListSelection(_model.getSelectedItem(), false);
        }
        finally {
            for (ListSelectionListener listener : listeners) {
                _list.addListSelectionListener(listener);
            }
        }
    }

    /**
     * This protected method is implementation specific. Do not call
     * directly.
     */
    @SuppressWarnings({"unchecked"})
    protected void setupList(JList list) {
        // setup the cell render.
        if (getRenderer() == null) {
            // The default renderer is borrowed from a new JComboBox. The value is turned into a
            // string first, by the explicit converter if one is set, otherwise by
            // ObjectConverterManager for _class.
            final ListCellRenderer actualRenderer = new JComboBox().getRenderer();
            list.setCellRenderer(new ListCellRenderer() {
                public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                    // Convert the value to a string before handing it to the combo box renderer
                    return actualRenderer.getListCellRendererComponent(list, getConverter() != null ? getConverter().toString(value, getConverterContext()) : ObjectConverterManager.toString(value, _class, getConverterContext()), index, isSelected, cellHasFocus);
                }
            });
        }
        else {
            list.setCellRenderer(getRenderer());
        }
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // At first every item is visible. setMaximumRowCount and configureList cap the count
        // later.
        list.setVisibleRowCount(list.getModel().getSize());

        installListListeners();

        registerKeyStrokes(list);
    }

    private void registerKeyStrokes(JList list) {
        // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Enter commit the list's selected value while
        // focus is on the list or any of its descendants.
        list.registerKeyboardAction(createEnterAction(), KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    }

    /**
     * This protected method is implementation specific. Do not call
     * directly.
     */
    AbstractAction createEnterAction() {
        return new AbstractAction() {
            private static final long serialVersionUID = 9187441646805583284L;

            public void actionPerformed(ActionEvent e) {
                setSelectedObject(_list.getSelectedValue());
            }
        };
    }

    /**
     * {@inheritDoc}
     */
    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            updateListSelection(e.getItem(), true);
        }
        else if (e.getStateChange() == ItemEvent.DESELECTED) {
            // Deselection clears the list, and SELECTED moves it to the new item and scrolls to
            // it.
            _list.clearSelection();
        }

    }

    /**
     * This protected method is implementation specific. Do not call
     * directly.
     */
    protected void updateListSelection(Object item, boolean scroll) {
        // This guards calls made before the list is created.
        if (_list != null) {
            if (item == null) {
                _list.clearSelection();
            }
            else {
                _list.setSelectedValue(item, scroll);
            }
        }
    }

    public int getMaximumRowCount() {
        return _maximumRowCount;
    }

    public void setMaximumRowCount(int maxRowCount) {
        int old = _maximumRowCount;
        _maximumRowCount = maxRowCount;
        // The visible row count changes only when the new maximum is below the item count or the
        // model is empty. Otherwise it is left as it was.
        if (_maximumRowCount < _list.getModel().getSize() || (_list.getModel().getSize() == 0)) {
            _list.setVisibleRowCount(_maximumRowCount);
        }
        firePropertyChange("maximumRowCount", old, _maximumRowCount);
    }

    public int getMaximumWidth() {
        return _maximumWidth;
    }

    public void setMaximumWidth(int maxWidth) {
        // A property change fires only when the width actually changes.
        if (_maximumWidth != maxWidth) {
            int old = _maximumWidth;
            _maximumWidth = maxWidth;
            firePropertyChange("maximumWidth", old, _maximumWidth);
        }
    }

    /**
     * Each call writes any alignment that is not -1 into a JLabel renderer. Alignment setters
     * therefore take effect only at the next getRenderer call.
     */
    public ListCellRenderer getRenderer() {
        if (_renderer instanceof JLabel) {
            if (getHorizontalAlignment() != -1) {
                ((JLabel) _renderer).setHorizontalAlignment(getHorizontalAlignment());
            }
            if (getVerticalAlignment() != -1) {
                ((JLabel) _renderer).setVerticalAlignment(getVerticalAlignment());
            }
        }
        return _renderer;
    }

    /**
     * Sets the renderer.
     *
     * @param renderer an instance of a "renderer."
     */
    public void setRenderer(ListCellRenderer renderer) {
        _renderer = renderer;
        // Setting a null renderer leaves the list's current renderer in place.
        if (getRenderer() != null && _list != null) {
            _list.setCellRenderer(getRenderer());
        }
    }

    /**
     * Returns the converter context which is used when Object is converted into String.
     *
     * @return ConverterContext converter context.
     */
    public ConverterContext getConverterContext() {
        return _converterContext;
    }

    /**
     * Sets the converter context.
     *
     * @param converterContext converter context.
     */
    public void setConverterContext(ConverterContext converterContext) {
        _converterContext = converterContext;
    }

    /**
     * get the ObjectConverter used to do the object to string conversion.
     *
     * @return the converter.
     */
    public ObjectConverter getConverter() {
        return _converter;
    }

    /**
     * set the ObjectConverter used to do the object to string conversion.
     *
     * @param converter the converter
     */
    public void setConverter(ObjectConverter converter) {
        _converter = converter;
    }

    /**
     * Gets the internal JList used by the ListChooserPanel. WARNING: YOU SHOULD NOT MODIFY THIS LIST UNLESS YOU KNOW
     * WHAT YOU ARE DOING.
     * <p/>
     * The JList is exposed via this method so that CellRenderers and other JList/ListUI -specific properties can be
     * modified directly.
     *
     * @return the underlying JList used by the ListChooserPanel.
     */
    public JList getList() {
        return _list;
    }

    /**
     * The list is synced after the superclass stores the item. A value the model does not contain
     * is compared with equals and matches no row.
     */
    @Override
    public void setSelectedObject(Object item) {
        super.setSelectedObject(item);
        if (_list != null) {
            _list.setSelectedValue(item, true);
        }
    }

    /**
     * Converts the given mouse event on the combo box or its editor to a mouse event on the popup list (if the popup is
     * available).
     * <p/>
     * Note: this method uses SwingUtilities.convertPoint for its conversion, so the event passed in is expected to be a
     * mouse event on either the combobox, its editor, or the popup list, since those are the only components
     * SwingUtilities.convertPoint will accept.
     *
     * @param e the mouse event to be converted
     * @return a new mouse event on the popup, if possible; else just returns the original event
     */
    protected MouseEvent convertMouseEvent(MouseEvent e) {
        MouseEvent newEvent;
        // Events from the list are already in list coordinates. Other events get a translated
        // point but keep their original source.
        if (e.getSource() == _list) {
            return e;
        }
        Point location = SwingUtilities.convertPoint((Component) e.getSource(), e.getPoint(), _list);
        // create an adjusted mouse event
        newEvent = new MouseEvent((Component) e.getSource(), e.getID(), e.getWhen(), e.getModifiers(), location.x, location.y, e.getClickCount(), e.isPopupTrigger());
        return newEvent;
    }

    private void setListSelection(int selectedIndex) {
        if (selectedIndex == -1) {
            _list.clearSelection();
        }
        else {
            _list.setSelectedIndex(selectedIndex);
            _list.ensureIndexIsVisible(selectedIndex);
        }
    }

    /**
     * Create the mouse listener
     *
     * @return the mouse listener
     */
    protected MouseListener createMouseListener() {
        // All the listener factories that use getHandler share one lazily created Handler
        // instance.
        return getHandler();
    }

    /**
     * Create the mouse motion listener
     *
     * @return the mouse motion listener
     */
    protected MouseMotionListener createMouseMotionListener() {
        return getHandler();
    }

    /**
     * Create the key listener
     *
     * @return the key listener
     */
    protected KeyListener createKeyListener() {
        // A null listener is skipped by installListListeners, so nothing is added for it.
        return null;
    }

    /**
     * Create the list selection listener
     *
     * @return the list selection listener
     */
    protected ListSelectionListener createListSelectionListener() {
        return null;
    }

    /**
     * Create the list data listener
     *
     * @return the list data listener
     */
    protected ListDataListener createListDataListener() {
        return null;
    }

    /**
     * Create the list mouse listener
     *
     * @return the list mouse listener
     */
    protected MouseListener createListMouseListener() {
        return getHandler();
    }

    /**
     * Create the list mouse motion listener
     *
     * @return the list mouse motion listener
     */
    protected MouseMotionListener createListMouseMotionListener() {
        return getHandler();
    }

    protected PropertyChangeListener createPropertyChangeListener() {
        return getHandler();
    }

    protected ItemListener createItemListener() {
        return getHandler();
    }

    private Handler handler;

    private Handler getHandler() {
        if (handler == null) {
            handler = createHandler();
        }
        return handler;
    }

    protected Handler createHandler() {
        return new Handler();
    }

    /**
     * Install listeners to the list
     */
    protected void installListListeners() {
        if ((listMouseListener = createListMouseListener()) != null) {
            _list.addMouseListener(listMouseListener);
        }
        if ((listMouseMotionListener = createListMouseMotionListener()) != null) {
            _list.addMouseMotionListener(listMouseMotionListener);
        }
        if ((listSelectionListener = createListSelectionListener()) != null) {
            _list.addListSelectionListener(listSelectionListener);
        }
    }

    void uninstallListListeners() {
        if (listMouseListener != null) {
            _list.removeMouseListener(listMouseListener);
            listMouseListener = null;
        }
        if (listMouseMotionListener != null) {
            _list.removeMouseMotionListener(listMouseMotionListener);
            listMouseMotionListener = null;
        }
        if (listSelectionListener != null) {
            _list.removeListSelectionListener(listSelectionListener);
            listSelectionListener = null;
        }
        // Dropping the handler makes the next listener factory call build a fresh one.
        handler = null;
    }

    @Override
    public MouseMotionListener getMouseMotionListener() {
        return listMouseMotionListener;
    }

    @Override
    public MouseListener getMouseListener() {
        return listMouseListener;
    }

    public int getHorizontalAlignment() {
        return _horizontalAlignment;
    }

    public void setHorizontalAlignment(int alignment) {
        _horizontalAlignment = alignment;
    }

    public int getVerticalAlignment() {
        return _verticalAlignment;
    }

    public void setVerticalAlignment(int alignment) {
        _verticalAlignment = alignment;
    }

    /**
     * Configures list visible row count.
     */
    private void configureList() {
        // An empty model still reserves one row. Otherwise the visible count is the item count
        // capped at the maximum, so 20 items with a maximum of 8 show 8, and 3 items show 3.
        if (_list.getModel().getSize() == 0) {
            _list.setVisibleRowCount(1);
        }
        else if (getMaximumRowCount() < _list.getModel().getSize()) {
            _list.setVisibleRowCount(getMaximumRowCount());
        }
        else {
            _list.setVisibleRowCount(_list.getModel().getSize());
        }

        // reset the preferred size of the list so the popup can size itself correctly.
        setPreferredSize(null);
    }

    class JListWithResourceProvider extends JList implements GridsResourceProvider {
        public JListWithResourceProvider(ListModel dataModel) {
            super(dataModel);
        }

        /**
         * {@inheritDoc}
         */
        public String getResourceString(String key) {
            // Resource strings follow the locale of the panel, not the locale of the list.
            return GridResource.getResourceBundle(ListChooserPanel.this.getLocale()).getString(key);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public int getNextMatch(String prefix, int startIndex, Position.Bias bias) {
            // Returning -1 turns off JList's lookup of the next row by a typed prefix.
            return -1;
        }

        @Override
        public void processMouseEvent(MouseEvent e) {
            // XOR clears the menu shortcut bit, so a click with that key held down reaches the
            // list UI as a plain click.
            if (JideSwingUtilities.isMenuShortcutKeyDown(e)) {
                e = new MouseEvent((java.awt.Component) e.getSource(), e.getID(), e.getWhen(), e.getModifiers() ^ Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), e.getX(), e.getY(), e.getClickCount(), e.isPopupTrigger());
            }
            superProcessMouseEvent(e);
        }

        /**
         * This method is implementation specific. Do not call directly.
         */
        public void superProcessMouseEvent(MouseEvent e) {
            super.processMouseEvent(e);
        }

        @Override
        public Dimension getPreferredScrollableViewportSize() {
            Dimension size;
            // Horizontal wrap layouts skip the row-based calculation and use the plain preferred
            // size.
            if (getLayoutOrientation() != JList.VERTICAL) {
                size = getPreferredSize();
            }
            else {
                Insets insets = getInsets();

                int width = insets.left + insets.right;
                int height = insets.top + insets.bottom;
                int visibleRowCount = getVisibleRowCount();

                int fixedCellWidth = getFixedCellWidth();
                int fixedCellHeight = getFixedCellHeight();

                // Fixed cell sizes skip measuring. For example, 100x20 cells with 5 visible rows
                // and insets of 2 on each side give 104 by 104.
                if (fixedCellWidth > 0 && fixedCellHeight > 0) {
                    width += fixedCellWidth;
                    height += (visibleRowCount * fixedCellHeight);
                    size = new Dimension(width, height);
                }
                else if (getModel().getSize() > 0) {
                    Rectangle cellBounds = null;
                    int w = getPreferredSize().width;
                    // A starting height of 1 keeps the result positive when no cell bounds can be
                    // measured.
                    int h = 1;

                    // getCellBounds(last, 0) spans every row, so its height is the whole list;
                    // taking away the span up to the second-last row leaves the height of the last
                    // row alone. For example, five rows of 18 pixels give 90 - 72 = 18, and eight
                    // visible rows then give 144 plus the top and bottom insets.
                    cellBounds = getCellBounds(getModel().getSize() - 1, 0);

                    if (cellBounds != null) {
                        h = cellBounds.height;
                        if (getModel().getSize() > 1) {
                            cellBounds = getCellBounds(getModel().getSize() - 2, 0);
                            if (cellBounds != null) {
                                h -= cellBounds.height;
                            }
                        }
                        // If the last row's bounds are null, h stays 1 and is not multiplied by
                        // the visible row count, so the viewport is one pixel high.
                        h = (visibleRowCount * h) + insets.top + insets.bottom;
                    }

                    size = new Dimension(w, h);
                }
                else {
                    // With an empty model and no fixed cell size, a placeholder of 256 pixels wide
                    // and 16 pixels per visible row is used.
                    int width1 = (fixedCellWidth > 0) ? fixedCellWidth : 256;
                    int cellHeight = (fixedCellHeight > 0) ? fixedCellHeight : 16;
                    size = new Dimension(width1, cellHeight * visibleRowCount);
                }
            }

            // The width is capped at the maximum width when one is set (> 0). Otherwise it is
            // capped at half the local screen width, so 960 on a 1920-pixel screen.
            if (size != null) {
                if (getMaximumWidth() > 0) {
                    size.width = Math.min(getMaximumWidth(), size.width);
                }
                else {
                    Rectangle r = PortingUtils.getLocalScreenBounds();
                    size.width = Math.min(r.width / 2, size.width);
                }
            }

            // The shared adjustment runs only for a positive size. A zero-width or zero-height
            // size is returned as it is.
            return (size == null || size.width <= 0 || size.height <= 0) ? size : JideSwingUtilities.adjustPreferredScrollableViewportSize(this, size);
        }
    }

    /**
     * This class should be treated
     * as a &quot;protected&quot; inner class. Instantiate it only within
     * subclasses of ListChooserPanel.
     */
    protected class Handler implements ItemListener, MouseListener, MouseMotionListener, PropertyChangeListener, Serializable {

        private static final long serialVersionUID = 682523639161710467L;

        /**
         * This method is implementation specific. Do not call directly.
         */
        public void mouseClicked(MouseEvent e) {
        }

        /**
         * {@inheritDoc}
         */
        public void mousePressed(MouseEvent e) {
        }

        /**
         * {@inheritDoc}
         */
        public void mouseReleased(MouseEvent e) {
            // A release already consumed elsewhere neither commits a value nor stops auto
            // scrolling.
            if (e.isConsumed()) { // if MouseEvent has been consumed by other components, then we shouldn't do anything.
                return;
            }
            // A release on the list commits whatever row is selected there.
            if (e.getSource() == _list) {
                setSelectedObject(_list.getSelectedValue());
            }
            else {
                if (isAutoScroll()) {
                    Dimension size = ((Component) e.getSource()).getSize();
                    // A release outside its own source component commits only when the point,
                    // translated into the list, falls in the list's visible area.
                    if (!new Rectangle(0, 0, size.width - 1, size.height - 1).contains(e.getPoint())) {
                        Point location = convertMouseEvent(e).getPoint();
                        Rectangle r = new Rectangle();
                        _list.computeVisibleRect(r);
                        if (r.contains(location)) {
                            setSelectedObject(_list.getSelectedValue());
                        }
                    }
                    // AutoScroll is told about every unconsumed release that is not on the list,
                    // committed or not.
                    _autoScroll.mouseReleased(e);
                }
            }
        }

        /**
         * {@inheritDoc}
         */
        public void mouseEntered(MouseEvent e) {
        }

        /**
         * {@inheritDoc}
         */
        public void mouseExited(MouseEvent e) {
        }

        /**
         * {@inheritDoc}
         */
        public void mouseMoved(MouseEvent e) {
            if (e.isConsumed()) { // if MouseEvent has been consumed by other components, then we shouldn't do anything.
                return;
            }
            if (isAutoScroll()) {
                _autoScroll.mouseMoved(e);
                return;
            }
        }

        /**
         * {@inheritDoc}
         */
        public void mouseDragged(MouseEvent e) {
            if (e.isConsumed()) { // if MouseEvent has been consumed by other components, then we shouldn't do anything.
                return;
            }
            if (isAutoScroll()) {
                _autoScroll.mouseDragged(e);
                return;
            }
        }

        /**
         * {@inheritDoc}
         */
        public void propertyChange(PropertyChangeEvent e) {
            // The cast assumes this listener is registered only on a JComboBox. Any other source
            // throws ClassCastException.
            JComboBox comboBox = (JComboBox) e.getSource();
            String propertyName = e.getPropertyName();

            if ("model".equals(propertyName)) {
                ComboBoxModel newModel = (ComboBoxModel) e.getNewValue();
                _list.setModel(newModel);

                // A model or renderer swap hides a showing popup so it reopens with the new
                // content.
                if (isVisible()) {
                    setVisible(false);
                }
            }
            else if ("renderer".equals(propertyName)) {
                _list.setCellRenderer(comboBox.getRenderer());

                if (isVisible()) {
                    setVisible(false);
                }
            }
            else if ("componentOrientation".equals(propertyName)) {
                ComponentOrientation o = (ComponentOrientation) e.getNewValue();
                // Returning early when the orientation is unchanged avoids walking the component
                // tree again.
                if (o == getComponentOrientation()) {
                    return;
                }
                applyComponentOrientation(o);
            }
        }

        public void itemStateChanged(ItemEvent e) {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                JComboBox comboBox = (JComboBox) e.getSource();
                // A combo index of -1 clears the list selection. Any other index is selected and
                // scrolled into view.
                setListSelection(comboBox.getSelectedIndex());
            }
        }
    }
}
