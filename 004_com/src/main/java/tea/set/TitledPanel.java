/*
 * Surrounds one content component with a border drawn a given number of pixels thick inside
 * optional margins, and can show a title, given as a string or as a component, that breaks the top
 * edge of the border. setThickness computes the content insets that the preferred and minimum
 * sizes rely on, and the margin, label and title setters all pass through it. doLayout places the
 * content, the border rectangle and the title area. It runs from setThickness and setAlignment,
 * and from paint whenever the size changes. paint then draws everything on an off-screen image
 * before copying it out.
 */
package tea.set;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.io.IOException;
import java.io.ObjectInputStream;

/**
  * A TitledPanel is a simple panel that holds a single content component
  * surrounded by a border, with an optional title given either as a String
  * or as a component.
  * <p>
  * You may set one or more of the following:
  *   <ul><li>A title component.
  *       <li>A label as String.
  *       <li>A margin boundary for the border.
  *       <li>A border style, etched or raised.
  *       <li>A thickness for the border.
  *       <li>An alignment for the title.</li></ul>
  * </p>
  */
public class TitledPanel extends ComponentPanel implements BodyKeys {
    /**
     * Border styles. The etched styles draw every ring in the direction given by raised. Raised
     * and lowered switch direction halfway through the thickness. STYLE_NONE draws plain rings in
     * the foreground color.
     */
    public static final int STYLE_ETCHED_IN = 1;
    public static final int STYLE_ETCHED_OUT = 2;
    public static final int STYLE_RAISED = 3;
    public static final int STYLE_LOWERED = 4;           
    public static final int STYLE_NONE = 0;

    /**
     * Title alignments. Any value other than ALIGN_LEFT or ALIGN_CENTER places the title at the
     * right.
     */
    public static final int ALIGN_LEFT = 1;
    public static final int ALIGN_CENTER = 2;
    public static final int ALIGN_RIGHT = 4;

    /**
     * Size the off-screen image and the layout fields were last built for; paint compares the
     * current size against it.
     */
    private transient Dimension lastSize = new Dimension(0, 0);
    private transient Image offscreenImage;

	private Component content;
    private int style = STYLE_RAISED;
	/**
	 * Direction passed to draw3DRect; setStyle keeps it in step with style.
	 */
	private boolean raised = true;
	private String label;
    private Component titleComponent;
    private Insets margin = new Insets(0, 0, 0, 0);
    /**
     * Number of border rings, each one pixel wide.
     */
    private int thickness = 2;

    /**
     * Space reserved around the content for margin, border and title. The initial value matches
     * the default thickness, and setThickness and doLayout recompute it.
     */
    private Insets contentInsets = new Insets(thickness, thickness, thickness, thickness);
    /**
     * These layout fields stay null until doLayout first runs at a non-empty size, and paint runs
     * doLayout before it uses them.
     */
    private Point contentOrigin;
    private Dimension contentSize;

    private Point borderOrigin;
    private Dimension borderSize;    

    /**
     * Holds the area that is cleared behind the title, which is 4 pixels wider than the title
     * itself.
     */
    private Point titleOrigin;
    private Dimension titleSize;

    private int alignment = ALIGN_LEFT;
    private Point textOrigin;

    public TitledPanel() {
        setLayout(null);
    }

    public TitledPanel(Component c) {
        this(c, STYLE_ETCHED_IN);
    }

    public TitledPanel(int style) {
        setLayout(null);
        setStyle(style);
    }

    public TitledPanel(int style, int thickness) {
        setLayout(null);
        setStyle(style);
        setThickness(thickness);
    }

    public TitledPanel(Component c, int style) {
        setLayout(null);
        content = c;
        super.add(c);
        setStyle(style);
    }

    public TitledPanel(Component c, int style, int thickness) {
        setLayout(null);
        content = c;
        super.add(c);
        setStyle(style);
        setThickness(thickness);
    }

    public TitledPanel(Component c, String label) {
        this(c, STYLE_ETCHED_IN);
        setLabel(label);
    }

    public TitledPanel(Component c, String label, int style) {
        setLayout(null);
        content = c;
        super.add(c);
        setStyle(style);
        setLabel(label);
    }

    public TitledPanel(Component c, String label, int style, int thickness) {
        setLayout(null);
        content = c;
        super.add(c);
        setStyle(style);
        setThickness(thickness);
        setLabel(label);
    }

    public Component add(Component c) {
        // removeAll drops every child, and attach adds a set title component back afterwards.
        attach(c);
        return c;
    }

    /**
     * The constraint is ignored, and the component replaces the content just as in add.
     */
    public void add(Component c, Object o) {
        add(c);
    }

    /**
     * Every child is removed first, and the content is added before any title component, so the
     * content becomes child 0.
     */
    public void attach(Component c) {
        removeAll();
        content = c;
        super.add(c);
        if (titleComponent != null) super.add(titleComponent);
    }

    /**
     * Returns child 0, which is the content after attach or after a constructor that takes a
     * component.
     */
    public Component getComponent3() {
        return (getComponentCount() > 0) ? getComponent(0) : null;
    }

    /**
     * Zeroing lastSize.width makes the next paint rebuild the image and run doLayout again.
     */
    public synchronized void setStyle(int n) {
        if (style != n) {
            style = n;
            lastSize.width = 0;
            raised = (style == STYLE_ETCHED_IN || style == STYLE_RAISED);
            repaint();
        }
    }

    public int getStyle() {
        return style;
    }

    /**
     * An equal margin returns early; any other margin goes through setThickness, which rebuilds
     * the insets and lays the panel out again.
     */
    public void setMargin(Insets margin) {
        if (this.margin.equals(margin)) return;
        this.margin = margin;
        setThickness(thickness);
    }

    public Insets getMargin() {
        return margin;
    }

    /**
     * Puts the title height above the content: the title component's preferred height, the label's
     * font height, or nothing when there is no title. With thickness 2, no margin and a label
     * whose font height is 15, the insets are 17, 2, 2 and 2.
     */
    public void setThickness(int thickness) {
        this.thickness = thickness;
        if (titleComponent != null) {
            Dimension size = titleComponent.getPreferredSize();
            contentInsets = new Insets(size.height + margin.top + this.thickness,
                margin.left + this.thickness, margin.bottom + this.thickness,
                margin.right + this.thickness);
        } else if (label == null) {
            contentInsets = new Insets(margin.top + this.thickness, margin.left + this.thickness,
               margin.bottom + this.thickness, margin.right + this.thickness);
        } else {
            Font font = getFont();
            // Until a font is available the label line is taken as 18 pixels high, and doLayout
            // recomputes the insets from real metrics once the panel has a size.
            int n = (font == null) ? 18 : this.getFontMetrics(font).getHeight();
            contentInsets = new Insets(n + margin.top + this.thickness, margin.left + this.thickness,
               margin.bottom + this.thickness, margin.right + this.thickness);
        }
        doLayout();
        repaint();
    }

    public int getThickness() {
        return thickness;
    }

    public void setLabel(String label) {
        // normalize null and zero length strings
        this.label = (label == null || label.length() == 0) ? null : label;
        // Recomputes the insets so the room for the label line is added or removed.
        setThickness(thickness);
    }

    public String getLabel() {
        return label;
    }

    /**
     * The old title child is removed before the new one is added, so passing null simply drops the
     * title.
     */
    public void setTitleComponent(Component c) {
        if (titleComponent != null) super.remove(titleComponent);
        titleComponent = c;
        if (titleComponent != null) super.add(titleComponent);
        setThickness(thickness);
    }

    public Component getTitleComponent() {
        return titleComponent;
    }

    public void setAlignment(int n) {
        if (alignment != n) {
            alignment = n;
            doLayout();
            repaint();
        }
    }

    public int getAlignment() {
        return alignment;
    }

    /**
     * Adds the insets to the content's preferred size: content of 100 by 50 with insets 17, 2, 2
     * and 2 gives 104 by 69. Without content the result is 0 by 0.
     */
    public Dimension getPreferredSize() {
        if (content != null) {
            Dimension size = content.getPreferredSize();
            return new Dimension(size.width + contentInsets.left + contentInsets.right,
                size.height + contentInsets.top + contentInsets.bottom);
        } else {
            return new Dimension(0, 0);
        }
    }

    public Dimension getMinimumSize() {
        if (content != null) {
            Dimension size = content.getMinimumSize();
            return new Dimension(size.width + contentInsets.left + contentInsets.right,
                size.height + contentInsets.top + contentInsets.bottom);
        } else {
            return new Dimension(0, 0);
        }
    }

    public void paint(Graphics g) {
        Dimension size = getSize();
        // Nothing is drawn at an empty size.
        if (size.width <= 0 || size.height <= 0) return;

        // re-create double buffering image when the size changes
        if (lastSize.width != size.width || lastSize.height != size.height) {
            lastSize = size;
            offscreenImage = createImage(getSize().width, getSize().height);
            // Layout runs here so the border and title fields match the new size before they are
            // drawn.
            doLayout();
        }

        // paint plain background using background color
        Graphics ig = offscreenImage.getGraphics();
        ig.setClip(0, 0, size.width, size.height);
        // The whole area is filled with the background color.
        ig.setColor(getBackground());
        ig.fillRect(0, 0, size.width, size.height);

        // Each pass draws one ring inset by i pixels. For raised or lowered styles with thickness
        // 4, rings 0 and 1 use raised and rings 2 and 3 use its opposite. The etched styles use
        // raised for every ring.
        for (int i = 0; i < thickness; i++) {
            if (style != STYLE_NONE) {
                ig.draw3DRect(borderOrigin.x + i, borderOrigin.y + i, borderSize.width - 2 * i - 1,
                    borderSize.height - 2 * i - 1, (style == STYLE_ETCHED_IN || style == STYLE_ETCHED_OUT || i < thickness / 2) ?
                    raised : !raised);
            } else {
                ig.setColor(getForeground());
                ig.drawRect(borderOrigin.x + i, borderOrigin.y + i, borderSize.width - 2 * i - 1,
                    borderSize.height - 2 * i - 1);
                // Resetting the color to the background lets the title fill below erase the border
                // instead of painting over it.
                ig.setColor(getBackground());
            }
        }

        // clear the border behind the title and draw the label
        if (titleComponent != null || label != null) {
            // The color is the background here, because both branches of the ring loop leave it
            // that way.
            ig.fillRect(titleOrigin.x, titleOrigin.y, titleSize.width - 1, titleSize.height - 1);
            if (label != null) {
                ig.setColor(getForeground());
                // The text origin sits one ascent below the top of the title area, so that point
                // is the label's baseline.
                ig.drawString(label, textOrigin.x, textOrigin.y);
            }
        }
        ig.setColor(getForeground());
        super.paint(ig);
        g.drawImage(offscreenImage, 0, 0, this);

        ig.dispose();
    }

    public void update(Graphics g) {
        paint(g);
    }

    public void doLayout() {
        Dimension size = getSize();
        if (size.width <= 0 || size.height <= 0) return;

        // Without a title, the border fills the whole panel and the content sits inside margin
        // plus thickness.
        if (titleComponent == null && label == null) {
            contentInsets = new Insets(margin.top + thickness, margin.left + thickness,
               margin.bottom + thickness, margin.right + thickness);

            contentOrigin = new Point(contentInsets.left, contentInsets.top);
            contentSize = new Dimension(size.width - contentInsets.left - contentInsets.right,
                size.height - contentInsets.top - contentInsets.bottom);

            borderOrigin = new Point(0, 0);
            borderSize = new Dimension(size.width, size.height);

        } else {
            Dimension titleSize = null;
            int ascent = 0;

            if (titleComponent != null) {
                titleSize = titleComponent.getPreferredSize();
            } else { // title must be a String here
                Font font = getFont();
                if (font != null) {
                    FontMetrics fm = this.getFontMetrics(font);
                    titleSize = new Dimension(fm.stringWidth(label), fm.getHeight());
                    ascent = fm.getMaxAscent();
                }
            }

            if (titleSize != null) {
                contentInsets = new Insets(titleSize.height + margin.top + thickness,
                    margin.left + thickness, margin.bottom + thickness, margin.right + thickness);

                contentOrigin = new Point(contentInsets.left, contentInsets.top);
                contentSize = new Dimension(size.width - contentInsets.left - contentInsets.right,
                    size.height - contentInsets.top - contentInsets.bottom);

                // The border starts halfway down the title's height, so the title straddles its
                // top edge.
                borderOrigin = new Point(0, titleSize.height / 2);
                borderSize = new Dimension(size.width, size.height - borderOrigin.y);

                // Left alignment starts the area 8 pixels in, and right alignment mirrors it: with
                // width 200 and a title 50 wide, the area starts at 138 and its 54 pixels end 8
                // pixels from the edge. Center gives (200 - 50) / 2 - 2 = 73.
                titleOrigin = (alignment == ALIGN_LEFT) ? new Point(8, 0) :
                  (alignment == ALIGN_CENTER) ? new Point((size.width - titleSize.width) / 2 - 2, 0) :
                  new Point(size.width - titleSize.width - 12, 0);
                // The field keeps the padded area, while the local titleSize still holds the bare
                // title size used below.
                this.titleSize = new Dimension(titleSize.width + 4, titleSize.height);

                textOrigin = new Point(titleOrigin.x + 1, titleOrigin.y + ascent);

                if (titleComponent != null) {
                    // The component is centered in the padded area: (54 - 50) / 2 puts it 2 pixels
                    // in from the area's left.
                    titleComponent.setBounds(titleOrigin.x + (this.titleSize.width - titleSize.width) / 2,
                        titleOrigin.y, titleSize.width, titleSize.height);

                    titleComponent.validate();
                }
            }
        }
        
        // contentOrigin stays null until a layout has run either with no title or with a usable
        // title size.
        if (contentOrigin != null && content != null) {
            content.setBounds(contentOrigin.x, contentOrigin.y, contentSize.width, contentSize.height);
            content.validate();
        }
    }    

    // add this to make sure lastSize is not restored
    private void readObject(ObjectInputStream s) throws ClassNotFoundException, IOException {
        s.defaultReadObject();
        // Transient fields are null after deserialization, so a zero size is set here; the next
        // non-empty paint then creates offscreenImage and runs doLayout again.
        lastSize = new Dimension(0, 0);
    }
}
