package com.cisco.dmcommon.gui.widgets;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.Beans;

/**
 * ImageButton allows for the creation of pushbuttons where different images are drawn depending on the state of the button.
 * This class can be used to create buttons out of images like other GUI toolkits.
 * By default, ActionEvents generated from the ImageButton are enabled; call setEventsEnabled(false)
 * to stop this button from handling events.
 * It can also work as a label button with an optional icon, drawn to look like a regular awt button.
 */

public class ImageButton2 extends Component {

    // graphics
    protected Graphics graphics;
    protected Image normalImage;
    protected Image pressedImage;
    protected Image disabledImage;

    // dimensions
    protected Dimension prefSize = new Dimension(0, 0);

    protected int inset = 2;             // amount to indent image so offset looks better
    protected int borderThickness = 1;   // thickness of the drawn border
    protected int width, height;        // width, height of the button

    // flags and listeners
    ActionListener actionListener;
    protected String actionCommand;
    protected boolean enabledFlag = true;
    protected boolean pressed = false;
    protected boolean highlighted = false;
    protected boolean eventsEnabled = true;

    private boolean imageMode = true; // true if this button is working in image mode the old way.

    private Dimension minimumSize = new Dimension(50, 50);

    private static int cornerSize = 10;			// width and height of rounded corner's bounding rect

    private static int horizontalPadding = 5;		// space between button edge and text on left/right side
    private static int verticalPadding = 5;     	// space between button edge and text on top/bottom

    private final int iconWidth = 24;				// width of icon, if any
    private final int iconHeight = 24;				// height of icon, if any

    private int textGap = 20;              	// space between icon and text

    private int labelHeight = 10;					// height of the label in raised mode with icon on top

    private Color textColor = Color.black;  		// color of label text

    private Image iconImage = null;
    private Image raisedIcon = null;

    private String label;

    private boolean iconOnTop = true;     	// true if you want the icon to be on top of the text

    private Font plainFont = new Font("Dialog", Font.PLAIN, 11);
    private Font boldFont = new Font("Dialog", Font.BOLD, 11);

    public static final int STYLE_PLAIN = 0;
    public static final int STYLE_BEVELED = 1;
    public static final int STYLE_ROUNDED = 2;

    public int borderStyle = STYLE_PLAIN;					// style of border

    private boolean dirty = false;

    private int charWidthIconTop = 6;					// font metrics thing for button with icon pic on top
    private int charWidthIconSide = 5;					//                                           on side

    // constructor
    public ImageButton2() {
        this(null, null, null);
    }

    // constructor - calls overloaded one below
    public ImageButton2(Image normalImage, Image pressedImage, Image disabledImage) {
        this(normalImage, pressedImage, disabledImage, false);
    }

    // image mode constructor
    public ImageButton2(Image normalImage, Image pressedImage, Image disabledImage, boolean isRaisedButton) {
        setNormalImage(normalImage);
        setPressedImage(pressedImage);
        setDisabledImage(disabledImage);
        // isRaisedButton only sets the highlight flag, which makes the pressed image's sunken
        // border draw in black instead of a subtle background variant.
        setHighlighted(isRaisedButton);

        imageMode = true; 		// indicate that we are working in "image mode"
        label = "";
    }

    // a swing-style constructor
    public ImageButton2(String label, Image icon, Image highlightedIcon, boolean iconOnTop, int style) {
        this.iconImage = icon;
        this.raisedIcon = highlightedIcon;
        this.label = label;
        this.iconOnTop = iconOnTop;
        this.borderStyle = style;

        imageMode = false; // don't use image stuff
        // compute width and height from the label
        if (this.label == null)
            this.label = "";
        // Width and height come from character counts, not font metrics. For label "OK" with the
        // icon on top: width 2*6 + 5*2 = 22 and height 5*2 + 24 + 10 = 44. With the icon on the
        // side: width 2*5 + 24 + 20 + 5*2 = 64 and height 24 + 5*2 = 34.
        if (this.iconOnTop) {

            int minWidth = this.label.length() * charWidthIconTop + horizontalPadding * 2;
            // width is still 0 at this point, so minWidth is always taken.
            width = (width > minWidth) ? width : minWidth;
            height = verticalPadding * 2 + iconHeight + labelHeight;
        } else {
            int minWidth = this.label.length() * charWidthIconSide + iconWidth + textGap + horizontalPadding * 2;
            width = (width > minWidth) ? width : minWidth;
            height = iconHeight + verticalPadding * 2;

        }
        // Component.setSize goes through setBounds, so the override below also stores width and
        // height and makes the minimum and preferred sizes equal to this size.
        setSize(width, height);

    }

    // Set and get command string for this button. This string will be sent to the action
    // listener when this button is clicked.
    public void setActionCommand(String command) {
        actionCommand = command;
    }

    public String getActionCommand() {
        return actionCommand;
    }

    // button with text on label
    public void setLabel(String l) {
        label = l;
    }

    public String getLabel() {
        return label;
    }

    // get and set highlight state
    protected void setHighlighted(boolean h) {
        highlighted = h;
    }

    protected boolean isHighlighted() {
        return highlighted;
    }

    // The update method is overriden to prevent the default
    // erase of the image.
    public void update(Graphics g) {
        // Painting without the default clear keeps the background from being erased between
        // frames.
        paint(g);
    }

    // draw the button depending on its state
    public void paint(Graphics g) {
        if (g == null)
            return;

        // In a bean builder only an outline and the label are drawn; icons and state are ignored.
        if (Beans.isDesignTime()) {
            Dimension d = getSize();
            g.setColor(ColorUtil.subtleVariant(getBackground()));
            g.drawRect(0, 0, d.width - 2, d.height - 2);
            drawLabel(g, null, label);
            return; //- paint label normally
        }


        // maintain compatibility with old image-mode code
        if (imageMode) {
            // Image mode ignores g for the images; each paint method fetches its own Graphics from
            // getGraphics. The result is normal when enabled and not pressed, pressed when enabled
            // and pressed, and disabled otherwise.
            try {
                g.setColor(getBackground());
                if (isEnabledFlag() && !isPressed())
                    paintNormalImage();
                else if (isEnabledFlag())
                    if (isPressed())
                        paintPressedImage();
                    else
                        paintNormalImage();
                else
                    paintDisabledImage();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            finally {
                g.dispose(); // just to make sure
            }
            return;
        }

        try {
            g.setColor(SystemColor.control);
            // Label mode shows a plain label when enabled and not pressed, raised bold edges when
            // enabled and pressed (pressed is set on mouse enter, so this is the hover look), and
            // a flat shaded look when disabled.
            if (isEnabledFlag() && !isPressed())
                drawSunkenLabel(g);
            else
                if (isEnabledFlag())
                    if (isPressed())
                        drawRaisedLabel(g);
                    else
                        drawSunkenLabel(g);
                else
                    paintFlat(g);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            g.dispose(); // just to make sure
        }
    }

    // paints Raised button with dark border
    protected void paintPressedImage() {
        // getGraphics returns null while the component is not displayable; nothing is painted
        // then.
        Graphics g = getGraphics();
        Point point = getCenterOffset();
        pressedImage = getPressedImage(); // sync with original code
        if (g == null || pressedImage == null)
            return;

        try {
            g.setColor(getBackground());
            drawBorder(g, ColorUtil.contrastingText(getBackground()));
            if (isHighlighted())
                drawSunkenBorder(g, Color.black);
            else
                drawSunkenBorder(g, ColorUtil.subtleVariant(getBackground()));

            g.setColor(getBackground());
            // The cleared and filled area is sized from normalImage, so this path expects a normal
            // image to be set as well.
            g.clearRect(point.x + 2, point.y + 2, normalImage.getWidth(this), normalImage.getHeight(this));
            g.fillRect(point.x + 2, point.y + 2, normalImage.getWidth(this) + 1, normalImage.getHeight(this) + 1);
            g.drawImage(pressedImage, point.x + inset + 1, point.y + inset + 1, this);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            g.dispose(); // just to make sure
        }
    }

    /**
     * Draws only the normal image, offset by inset + 1 from the centering point; no border is
     * drawn.
     */
    protected void paintNormalImage() {
        Graphics g = getGraphics();
        Point point = getCenterOffset();
        normalImage = getNormalImage(); // sync with original code
        if (g == null || normalImage == null)
            return;

        try {
            g.setColor(getBackground());
            g.drawImage(normalImage, point.x + inset + 1, point.y + inset + 1, this);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            g.dispose(); // just to make sure
        }
    }

    protected void paintDisabledImage() {
        Graphics g = getGraphics();
        Point point = getCenterOffset();
        disabledImage = getDisabledImage(); // sync with original code
        if (g == null || disabledImage == null)
            return;
        try {
            g.setColor(getBackground());
            drawBorderOffset(g, ColorUtil.subtleVariant(getBackground()), 1);
            drawSunkenBorder(g, ColorUtil.contrastingText(getBackground()));
            g.clearRect(point.x + 2, point.y + 2, normalImage.getWidth(this), normalImage.getHeight(this));
            g.setColor(getBackground());
            g.fillRect(point.x + 2, point.y + 2, normalImage.getWidth(this) + 1, normalImage.getHeight(this) + 1);
            g.drawImage(disabledImage, point.x + 0 + 0, point.y + 0 + 3, this);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            g.dispose(); // just to make sure
        }
    }

    // Get the x and y offset for centering the image on the button
    protected Point getCenterOffset() {
        Dimension b = getSize();
        Dimension i = getPreferredSize();
        // Centers the preferred size inside the actual size using integer halves, e.g. size 60x42
        // and preferred 37x37 give (30-18, 21-18) = (12, 3).
        return new Point(b.width / 2 - i.width / 2, b.height / 2 - i.height / 2);
    }

    // accessors
    public Image getNormalImage() {
        return normalImage;
    }

    public Image getPressedImage() {
        return pressedImage;
    }

    public Image getDisabledImage() {
        return disabledImage;
    }

    // Controls whether events are handled by this button.
    // This variable defaults to true.
    public void setEventsEnabled(boolean enabled) {
        eventsEnabled = enabled;
    }

    public boolean isEventsEnabled() {
        return eventsEnabled;
    }

    public void setNormalImage(Image normalImage) {
        // A null image is ignored, so the previous image stays in place.
        if (normalImage != null) {
            this.normalImage = normalImage;

            // Make sure the image is loaded - this is particularly important when the image used by an image
            // button is being read from a JAR.
            if (this.normalImage.getWidth(null) <= 0) // width not known yet
                waitForImage(this, this.normalImage);
        }
    }

    public void setPressedImage(Image pressedImage) {
        if (pressedImage != null) {
            this.pressedImage = pressedImage;

            // Make sure the image is loaded - this is particularly important when the image used by an image
            // button is being read from a JAR.
            if (this.pressedImage.getWidth(null) <= 0) // width not known yet
                waitForImage(this, this.pressedImage);
        }
    }

    public void setDisabledImage(Image disabledImage) {
        if (disabledImage != null) {
            this.disabledImage = disabledImage;

            // Make sure the image is loaded
            if (this.disabledImage.getWidth(null) <= 0) // width not known yet
                waitForImage(this, this.disabledImage);
        }
    }

    // accessors
    protected int getInset() {
        return inset;
    }

    protected int getBorderThickness() {
        return borderThickness;
    }

    // draw a border around the button
    protected void drawBorder(Graphics g, Color color) {
        drawBorderOffset(g, color, 0);
    }

    // draw a border around the button
    protected void drawBorderOffset(Graphics g, Color color, int offset) {
        // The default thickness 1 draws one line per edge; offset 1 draws two nested lines, each
        // ring one pixel further in.
        int thickness = getBorderThickness() + offset;
        g.setColor(color);
        Point center = getCenterOffset();
        int x0 = center.x;
        int y0 = center.y;
        // These assignments overwrite the width and height fields, which label-mode drawing also
        // uses.
        width = getPreferredSize().width;
        height = getPreferredSize().height;
        for (int i = 0; i < thickness; ++i) {
            g.drawLine(x0 + i, y0 + i, x0 + width - (i + 1), y0 + i);
            g.drawLine(x0 + i, y0 + i + 1, x0 + i, y0 + height - (i + 1));
        }
    }

    // Draw a thick sunken border at the centering offset, where the image is drawn
    protected void drawSunkenBorder(Graphics g, Color color) {
        // draw bottom right lines of border

        int thickness = getBorderThickness();
        g.setColor(color);
        Point center = getCenterOffset();
        width = getPreferredSize().width;
        height = getPreferredSize().height;
        int x = center.x;
        int y = center.y;
        // Draws only the bottom and right edges; starting i at 1 keeps the lines inside the last
        // pixel row and column.
        for (int i = 1; i <= thickness; ++i) {
            g.drawLine(x + i - 1, y + height - i, x + width - i, y + height - i);
            g.drawLine(x + width - i, y + i - 1, x + width - i, y + height - i);
        }
    }

    // The preferred size of this button. This is necessary so that layout managers
    // can center this button properly.
    public Dimension getPreferredSize() {
        // Without a normal image the result is the minimum size; in label mode setBounds keeps it
        // equal to the current size.
        if (normalImage == null) {
            prefSize = getMinimumSize();

        } else {
            int inset = getInset();
            // Every call can block for up to 100 ms, and this branch expects normalImage to be
            // set.
            waitForImage(this, normalImage);
            // The image plus the inset on both sides plus one pixel: a 32x32 image with inset 2
            // gives 37x37.
            prefSize.width = normalImage.getWidth(this) + 2 * inset + 1;
            prefSize.height = normalImage.getHeight(this) + 2 * inset + 1;

        }
        return prefSize;
    }

    public Dimension getMinimumSize() {
        // Image mode always reports a fixed 60x42, whatever the images are.
        if (imageMode)
            return new Dimension(60, 42);
        else
            return minimumSize;
    }

    // draw a sunken label
    public void drawSunkenLabel(Graphics g) {
        // The font and color are saved and restored so the caller's Graphics comes back unchanged.
        Color oldColor = g.getColor();
        Font oldFont = g.getFont();
        g.setFont(plainFont);
        g.setColor(textColor);
        drawLabel(g, iconImage, label);
        g.setFont(oldFont);
        g.setColor(oldColor);
    }

    // draw a raised label
    public void drawRaisedLabel(Graphics g) {
        Color oldColor = g.getColor();
        Font oldFont = g.getFont();
        g.setFont(boldFont);
        //paint highlight
        g.setColor(SystemColor.controlLtHighlight);
        drawTopLeftEdge(g);
        //paint shadow
        g.setColor(SystemColor.controlShadow);
        drawBottomRightEdge(g);
        //paint label
        g.setColor(textColor);
        drawLabel(g, raisedIcon, label);
        g.setFont(oldFont);
        g.setColor(oldColor);
    }

    public void drawTopLeftEdge(Graphics g) {
        // An unknown style value draws no edge.
        switch (borderStyle) {
            case STYLE_PLAIN:
                g.drawLine(0, 0, width - 1, 0);
                g.drawLine(0, 0, 0, height - 1);
                break;
            case STYLE_BEVELED:
                g.drawLine(2, 0, width - 3, 0);
                g.drawLine(0, 2, 0, height - 3);
                g.drawLine(2, 0, 0, 2);
                g.drawLine(0, height - 3, 2, height - 1);
                break;
            case STYLE_ROUNDED:
                // Resetting the shared static here keeps every rounded button at 10 even if it was
                // changed elsewhere.
                cornerSize = 10;
                // The straight lines stop cornerSize/2 = 5 pixels short of each corner, where the
                // quarter arcs fill in.
                g.drawLine(cornerSize / 2, 0, width - cornerSize / 2 - 1, 0);
                g.drawLine(0, cornerSize / 2, 0, height - cornerSize / 2 - 1);

                // Angles are in degrees counterclockwise from 3 o'clock, so 90..180 is the
                // top-left quarter and 180..270 the bottom-left.
                g.drawArc(0, 0, cornerSize, cornerSize, 90, 90);
                g.drawArc(0, height - cornerSize - 1, cornerSize, cornerSize, 180, 90);
                break;
        }
    }

    public void drawLabel(Graphics g, Image icon, String theLabel) {
        int titleWidth = g.getFontMetrics().stringWidth(theLabel);

        if (iconOnTop) {
            // Centers the text between the paddings: width 60 and text width 30 give 5 + (60 - 10
            // - 30) / 2 = 15. The baseline sits 4 pixels above the bottom.
            int xoffset = horizontalPadding + (width - 2 * horizontalPadding - titleWidth) / 2;
            g.drawString(theLabel, xoffset, height - verticalPadding + 1);
            if (icon != null)
                g.drawImage(icon, (width - iconWidth) / 2, verticalPadding - 1, iconWidth, iconHeight, this);
        } else {
            // Text starts at 24 + 20/2 = 34 from the left with its baseline 11 above the bottom,
            // and the icon is scaled to 24x24 at (5, 5).
            g.drawString(theLabel, iconWidth + textGap / 2, height - 11);
            if (icon != null)
                g.drawImage(icon, horizontalPadding, verticalPadding, iconWidth, iconHeight, this);
        }
    }

    public void drawBottomRightEdge(Graphics g) {
        switch (borderStyle) {
            case STYLE_PLAIN:
                g.drawLine(width - 1, height - 1, width - 1, 0);
                g.drawLine(width - 1, height - 1, 0, height - 1);
                break;
            case STYLE_BEVELED:
                g.drawLine(width - 1, 3, width - 1, height - 3);
                g.drawLine(3, height - 1, width - 3, height - 1);
                g.drawLine(width - 3, 0, width - 1, 2);
                g.drawLine(width - 3, height - 1, width - 1, height - 3);
                break;
            case STYLE_ROUNDED:
                cornerSize = 10;
                g.drawLine(width - 1, height - cornerSize / 2 - 1, width - 1, cornerSize / 2);
                g.drawLine(width - cornerSize / 2 - 1, height - 1, cornerSize / 2, height - 1);

                // 0..90 is the top-right quarter and 270..360 the bottom-right.
                g.drawArc(width - cornerSize - 1, 0, cornerSize, cornerSize, 0, 90);
                g.drawArc(width - cornerSize - 1, height - cornerSize - 1, cornerSize, cornerSize, 270, 90);
                break;
        }
    }


    // paint grayed out label
    public void paintFlat(Graphics g) {
        Color oldColor = g.getColor();
        Font oldFont = g.getFont();
        //paint background
        g.setFont(boldFont);
        // Shadow and highlight are swapped against drawRaisedLabel, so the disabled button looks
        // pushed in.
        g.setColor(ColorUtil.contrastingText(SystemColor.control));
        g.fillRect(2, 2, width - 4, height - 4);

        //paint shadow
        g.setColor(SystemColor.controlShadow);
        drawTopLeftEdge(g);

        //paint highlight
        g.setColor(SystemColor.controlLtHighlight);
        drawBottomRightEdge(g);

        //paint label
        g.setColor(textColor);
        drawLabel(g, raisedIcon, label);

        g.setFont(oldFont);
        g.setColor(oldColor);

    }

    // Set the bounds of this button. We need to know when this
    // occurs because we need to keep track of the orignal size.
    public void setBounds(int x, int y, int width, int height) {
        // The stored width and height drive all label drawing, and tying the minimum and preferred
        // sizes to them keeps layout managers at this size.
        this.width = width;
        this.height = height;
        minimumSize = new Dimension(this.width, this.height);
        prefSize = new Dimension(this.width, this.height); // just so layout managers will activate
        super.setBounds(x, y, width, height);
    }

    public void setWidth(int w) {
        width = w;
        minimumSize = new Dimension(this.width, this.height);
        prefSize = new Dimension(width, this.height); // just so layout managers will activate
        super.setSize(w, height);
    }

    public void setHeight(int h) {
        height = h;
        minimumSize = new Dimension(this.width, this.height);
        prefSize = new Dimension(this.width, height); // just so layout managers will activate
        super.setSize(this.width, h);
    }

    // Wait for the requested image to be loaded.
    // This method is called at several points within this class to
    // make sure the button's images are loaded properly.
    protected void waitForImage(Component comp, Image im) {
        // Waits at most 100 ms, so the image may still be loading afterwards and report a width of
        // -1.
        MediaTracker tracker = new MediaTracker(comp);
        try {
            tracker.addImage(im, 0);
            tracker.waitForID(0, 100);
        }
        catch (InterruptedException ie) {
            System.out.println("exception: " + ie.getMessage());
            ie.printStackTrace();
        }
    }

    // see if the button is enabled
    public boolean isEnabledFlag() {
        return enabledFlag;
    }

    public boolean isPressed() {
        return pressed;
    }

    // set whether this button is enabled or disabled.
    // after enabling or disabling the button, the button will repaint itself.
    public void setEnabledFlag(boolean flag) {
        enabledFlag = flag;
        // Changing the enabled state always clears the pressed (hover) state.
        setPressed(false);
        repaint();
    }

    public void setPressed(boolean flag) {
        pressed = flag;
    }

    // ImageButton can't get the focus.
    public boolean isFocusTraversable() {
        return false;
    }

    // add a listener for an action event
    public void addActionListener(ActionListener l) {
        // AWTEventMulticaster chains listeners, so adding several keeps them all. Enabling mouse
        // and key events makes processEvent receive them even with no mouse or key listener
        // registered.
        actionListener = AWTEventMulticaster.add(actionListener, l);
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
        enableEvents(AWTEvent.KEY_EVENT_MASK);
    }

    // fire events
    protected void processEvent(AWTEvent e) {

        // While events are disabled, every event is dropped here, including those super would hand
        // to ordinary component listeners.
        if (!isEventsEnabled()) return;

        if (e instanceof ActionEvent) {
            fireActionEvent((ActionEvent) e);
        } else if (e instanceof MouseEvent) {
            processMouseEvent((MouseEvent) e);
        } else if (e instanceof KeyEvent) {
            processKeyEvent((KeyEvent) e);
        } else {
            super.processEvent(e);
        }
    }

    // fire an action event
    protected void fireActionEvent(ActionEvent e) {
        if (actionListener != null) {
            // Listeners get a new event with this button as source and the current action command.
            // The original event still goes on to super.
            actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getActionCommand()));
        }
        super.processEvent(e);
    }

    // process mouse events
    protected void processMouseEvent(MouseEvent e) {

        switch (e.getID()) {
            case MouseEvent.MOUSE_RELEASED:

                // see if the release point is in our bounds
                Point point = e.getPoint();
                // The event point is relative to this component; shifting it by the bounds origin
                // puts it in the same parent coordinates as getBounds().
                point.translate(getBounds().x, getBounds().y);
                if (getBounds().contains(point)) {
                    // disable the button
                    if (isEnabledFlag()) {
                        // A click leaves the button disabled until setEnabledFlag(true) is called.
                        // The action below fires only if the button was enabled.
                        setEnabledFlag(false);
                        repaint();
                        requestFocus();

                        // fire an event if there is a listener
                        if (actionListener != null) {
                            actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getActionCommand()));
                        }
                    }
                }
                break;

            // Entering and leaving only toggle the hover look, and only while enabled.
            case MouseEvent.MOUSE_ENTERED:
                if (isEnabledFlag()) {
                    setPressed(true);
                    repaint();
                }
                break;

            case MouseEvent.MOUSE_EXITED:
                if (isEnabledFlag()) {
                    setPressed(false);
                    repaint();
                }
                break;
        }
        super.processMouseEvent(e);
    }

    // process key events
    protected void processKeyEvent(KeyEvent e) {
        switch (e.getID()) {

            case KeyEvent.KEY_PRESSED:

                // see if the SPACE bar was pressed
                if (e.getKeyChar() == ' ') {

                    // disable the button
                    if (isEnabledFlag()) {
                        setEnabledFlag(false);
                        repaint();
                        requestFocus();
                    }
                }
                break;

            case KeyEvent.KEY_RELEASED:

                // See if the SPACE bar was released. If so, fire
                // an action event if there is a listener.
                if (e.getKeyChar() == ' ')
                    if (actionListener != null) {
                        actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getActionCommand()));
                    }
                break;
        }
        super.processKeyEvent(e);
    }
}
