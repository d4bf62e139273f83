package tea.set;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.io.Serializable;

/**
* A widget for selecting from an array of Colors.
* An "Action" event is fired whenever the user picks
* a color from the palette.
*
* <P><B>Creating the widget:</B>
* To use the default palette of colors:
* <PRE>ColorPicker cp = new ColorPicker();
* </PRE>
* To use a customized palette:
* <PRE>ColorPicker cp = new ColorPicker(new Color[] {
    null,
    Color.black,
    Color.gray,
    Color.red
});
</PRE>
* Note that colors can be null for a "transparent" choice.
* The color picker only returns a color, which does not
* indicate whether it is to be rendered on an opaque background or not.
* That is left to the programmer.
*
* <P><B>Controlling the widget:</B>
* To make sure that the selection is a particular color:
* <PRE>cp.setColor(Color.red);
* </PRE>
* To find which color is currently selected:
* <PRE>Color selectedColor = cp.getColor();
* </PRE>
* If the user selects the "blank" option corresponding to
* a null color, getColor returns null.
*
* <P><B>Important defaults:</B>
* This class uses a palette popup holding the colors.
*
* <P><B>Events:</B>
* The following AWTEvents can be fired:
* <DL>
* <DT><FONT SIZE="-2">ActionEvent (When the user selects a color
* in the palette.)</FONT></DT>
* </DL>
*/
public class ColorPicker extends ComponentPanel implements FocusListener, ActionListener {
    protected EventDispatcher actionSupport = new EventDispatcher(this);

    ColorSwatch swatch = new ColorSwatch(this);
    ArrowButton dropButton = new ArrowButton(9, 1);
    PalettePopup palettePopup;
    PopupCloser popupCloser;
    ColorSwatch selectedSwatch;
    /**
     * Twenty colors give four rows of five in the popup. Navy appears twice; selectColor marks the
     * first matching swatch.
     */
    Color[] colors = {
        Color.white,
        Color.black,
        Color.lightGray,
        Color.gray,
        Color.red,
        new Color(128, 0, 0),
        Color.yellow,
        new Color(128, 128, 0),
        Color.green,
        new Color(0, 128, 0),
        Color.cyan,
        new Color(0, 0, 128),
        Color.blue,
        new Color(0, 0, 128),
        Color.magenta,
        new Color(128, 0, 128),

        new Color(192, 220, 192),
        new Color(166, 202, 240),
        new Color(255, 251, 240),
        new Color(160, 160, 164)
    };

    /**
    * Create a color picker with the default colors.
    */
    public ColorPicker() {
        setLayout(new BorderLayout());
        add(new TitledPanel(swatch, 2, 1), BorderLayout.CENTER);
        swatch.setSwatchSize(new Dimension(40, 15));
        add(dropButton, BorderLayout.EAST);
        dropButton.addActionListener(this);
        dropButton.addFocusListener(this);
    }

    /**
    * Create a color picker using a particular list of colors.
    * @param colors an array of Color values for the palette. Null allowed
    * for "transparent".
    */
    public ColorPicker(Color[] colors) {
        this();
        setColors(colors);
    }

    /**
    * Specify which colors are to appear in the palette popup.
    * @param colors an array of Color values for display. Null allowed
    * meaning transparent.
    */
    public void setColors(Color[] colors) {
        // Dropping the popup makes the next showPalette or setColor rebuild it from the new array.
        // The array itself is stored, so later changes to it show up only after a rebuild.
        hidePalette();
        if(palettePopup != null) palettePopup.dispose();
        palettePopup = null;
        this.colors = colors;
    }

    /**
    * @return the color list
    */
    public Color[] getColors() {
        return colors;
    }

    /**
    * Make sure a particular color is selected.
    * @param color the Color to select.
    */
    public void setColor(Color color) {
        // The popup is built just to mark the selected swatch. A color not in the palette leaves
        // the previous swatch marked.
        if(palettePopup == null) palettePopup = new PalettePopup(this, this);
        palettePopup.selectColor(color);
        swatch.setColor(color);
    }

    /**
    * Return the currently selected color.
    * @return the selected Color, or null if transparent.
    */
    public Color getColor() {
        return swatch.getColor();
    }

    /**
    * Show the popup palette window.
    */
    public void showPalette() {
        if(palettePopup == null) palettePopup = new PalettePopup(this, this);
        if(popupCloser == null) {
            popupCloser = new PopupCloser(this);
            // Registered once, on the window holding the picker, so moving that window hides the
            // palette.
            AwtUtils.getParentWindow(this).addComponentListener(popupCloser);
        }

        Point p = getLocationOnScreen();
        palettePopup.setLocation(p.x, p.y + getSize().height);
        // Shrinking before pack makes the popup take the size of its swatches.
        palettePopup.setSize(1, 1);
        palettePopup.pack();
        palettePopup.setVisible(true);
        // position the popup again once it is visible
        palettePopup.setLocation(p.x, p.y + getSize().height);

        // Focus goes back to the arrow button after the popup window is shown.
        dropButton.requestFocus();
        palettePopup.toFront();
    }

    /**
    * Hide any associated popup. Does nothing if the
    * palette is currently hidden.
    */
    public void hidePalette() {
        if(palettePopup != null) palettePopup.setVisible(false);
    }

    /**
    * See if the palette is currently visible.
    */
    public boolean isPaletteShowing() {
        return (palettePopup != null && palettePopup.isVisible());
    }

    /**
    * Register an action listener for actions from the palette
    * @param listener the ActionListener to add.
    */
    public void addActionListener(ActionListener listener) {
        // addListener returns the event mask to enable, so dispatch can see ActionEvents in
        // processEvent.
        enableEvents(actionSupport.addActionListener(listener));
    }

    /**
    * Unregister an action listener for actions from the palette.
    * @param listener the ActionListener to remove.
    */
    public void removeActionListener(ActionListener listener) {
        actionSupport.removeActionListener(listener);
    }

    public void processEvent(AWTEvent event) {
        // Events the dispatcher does not take go on to the normal Component handling.
        if(!actionSupport.dispatch(event)) super.processEvent(event);
    }

    public void fireAction(ActionEvent ae) {
        actionSupport.dispatchToListeners(ae);
    }

    /**
    * If the palette is currently showing, dismiss it. Otherwise
    * show it. The default handling of the arrow button.
    */
    public void actionPerformed(ActionEvent e) {
        if(palettePopup != null && palettePopup.isVisible()) {
            hidePalette();
        }
        else {
            showPalette();
        }
    }

    public void focusLost(FocusEvent e) {}

    public void focusGained(FocusEvent e) {}

    // A square of one color, shown in the picker and in the palette popup
    private static class ColorSwatch extends Component {
        private Color color;
        private Dimension preferredSize;

        private final ColorPicker colorPicker;

        public ColorSwatch(ColorPicker colorPicker) {
            this.colorPicker = colorPicker;
            color = Color.white;
            preferredSize = new Dimension(15, 15);
            enableEvents(AWTEvent.MOUSE_EVENT_MASK);
        }

        public ColorSwatch(ColorPicker colorPicker, Color color) {
            this(colorPicker);
            setColor(color);
        }

        public void setColor(Color color) {
            this.color = color;
            repaint();
        }

        public Color getColor() {
            return color;
        }

        public void paint(Graphics g) {
            Dimension s = getSize();
            g.setColor(color);
            g.fillRect(0, 0, s.width, s.height);
            // drawRect covers width+1 by height+1 pixels, hence the -1 to keep the outline inside.
            if(colorPicker.selectedSwatch == this) {
                g.setColor(Color.black);
                g.drawRect(0, 0, s.width - 1, s.height - 1);
            }
        }

        public void processMouseEvent(MouseEvent e) {
            if(e.getID() == MouseEvent.MOUSE_PRESSED) {
                // Runs on press, not click. setColor marks the first swatch with this color, and
                // the next line overrides that with the swatch actually pressed, which matters for
                // duplicate colors.
                colorPicker.setColor(color);
                colorPicker.selectedSwatch = this;
                colorPicker.hidePalette();
                String text = color == null ? "" : color.toString();
                // The action command is the color's toString, or "" for the null transparent
                // color.
                EventDispatcher.post(new ActionEvent(colorPicker, ActionEvent.ACTION_PERFORMED, text));
            }
            super.processMouseEvent(e);
        }

        public void setSwatchSize(Dimension preferredSize) {
            this.preferredSize = preferredSize;
        }

        public Dimension getPreferredSize() {
            return preferredSize;
        }

        /**
         * Keeps layouts from shrinking a swatch below its preferred size.
         */
        public Dimension getMinimumSize() {
            return getPreferredSize();
        }
    }

    // The popup window for the colors to choose from.
    private static class PalettePopup extends Window {
        private ColorSwatch[] swatches;

        private final ColorPicker colorPicker;

        public PalettePopup(ColorPicker colorPicker, Component component) {
            super(AwtUtils.getParentFrame(component));
            this.colorPicker = colorPicker;
            Panel p = new Panel();
            TitledPanel pp = new TitledPanel(p, 1, 1);
            pp.setMargin(new Insets(2, 2, 2, 2));
            add(pp, BorderLayout.CENTER);
            // Rows are ceil(n/5) with float division: 20 colors give 4 rows, 21 give 5, an empty
            // array gives 0.
            int nByFive = (int) Math.ceil(colorPicker.colors.length / 5f);
            p.setLayout(new TableLayout(nByFive, 5, new Insets(2, 2, 2, 2)));

            swatches = new ColorSwatch[colorPicker.colors.length];
            for(int i = 0; i < colorPicker.colors.length; i++) {
                swatches[i] = new ColorSwatch(colorPicker, colorPicker.colors[i]);
                p.add(new TitledPanel(swatches[i], 2, 1));
            }
        }

        public void selectColor(Color color) {
            for(int i = 0; i < swatches.length; i++) {
                Color swatchColor = swatches[i].getColor();
                // A null swatch matches only a null color, so transparent can be selected.
                if(swatchColor == null ? color == null : swatchColor.equals(color)) {
                    colorPicker.selectedSwatch = swatches[i];
                    break;
                }
            }
        }
    }

    // Hide the palette when the parent window moves
    private static class PopupCloser extends ComponentAdapter implements Serializable {
        private final ColorPicker colorPicker;

        private PopupCloser(ColorPicker colorPicker) {
            this.colorPicker = colorPicker;
        }

        public void componentMoved(ComponentEvent e) {
            colorPicker.hidePalette();
        }
    }
}
