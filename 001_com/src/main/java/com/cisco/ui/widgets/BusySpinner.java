package com.cisco.ui.widgets;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;
import javax.swing.Timer;

/**
 * <tt>JComponent</tt> that displays an animated busy indicator.
 * <p>
 * To use, create the component, add it to the appropriate container component
 * and then animate by calling start() and stop().
 * <p>
 * Note that this component's <tt>setVisible</tt> method also starts or stops
 * the animation, and turns the component non-opaque.
 * <p>
 * <em>Example 1 - Defaults</em> <br>
 * <code>
 * JFrame frame = new JFrame("Spinner"); <br>
 * BusySpinner widget = new BusySpinner(); <br>
 * widget.setVisible(true); <br>
 * frame.getContentPane().add(widget); <br>
 * frame.pack(); <br>
 * frame.setVisible(true);
 * </code><br>
 */
public class BusySpinner extends JComponent implements ActionListener
{

  private static final int SPOKE_COUNT = 12;

  private double      scale = 1.2;

  private Area[]      spokes;
  private Rectangle   bounds = null;
  private Rectangle   dirtyBounds = null;
  private AffineTransform transform = null;

  /**
   * A tick every 62 ms; a full turn of 12 phases takes about 744 ms.
   */
  private Timer           timer  = new Timer(62, this);
  private Color[]         colors = null;
  private int             phase  = 0;
  private boolean         paintSuppressed = false;

  private String          label;
  private Dimension       size;

  /**
   * Creates a busy spinner with a default size of 20x20 pixels.
   */
    public BusySpinner() { this(20); }

  /**
   * Creates a busy spinner with the specified size (the width and height will
   * be the same), at least 16 pixels.
   *
   * @param diameter
   *          the diameter.
   */
  public BusySpinner(int diameter)
  {
    // A 20 pixel diameter gives scale 1.25 and size 20; anything under 16 is raised to scale 1 and
    // size 16.
    scale = Math.max(diameter / 16.0, 1.0);

         int scaledSize = (int) Math.ceil(scale * 16.0);
     this.size = new Dimension(scaledSize, scaledSize);
     spokes = createSpokes(SPOKE_COUNT);

     // Doubled so colors[ii + phase] reaches index 22 at most without wrapping.
     colors = new Color[SPOKE_COUNT * 2];

     bounds = new Rectangle();

     for (int ii = 0; ii < spokes.length; ii++) {
          bounds = bounds.union(spokes[ii].getBounds());
     }

     // This renders the spoke color in a gradient, lightening with each spoke
     for (int ii = 0; ii < spokes.length; ii++)
     {
          // Spoke 0 gets 96, spoke 1 160, spoke 2 182, spoke 11 214.
          int gray = 224 - 128/(ii + 1);
          colors[ii] = new Color(gray, gray, gray);
          colors[SPOKE_COUNT + ii] = colors[ii];
     }

    setOpaque(true);
  }


  /**
   * Returns the preferred size for the component, which is the size chosen
   * at construction.
   *
   * @return The preferred size.
   */
  public Dimension getPreferredSize() { return size; }

  public void actionPerformed(ActionEvent e)
  {
    // phase cycles 0 to 11.
    if (phase == SPOKE_COUNT - 1) phase = 0;
    else                          phase++;

    if (dirtyBounds != null)
         repaint(dirtyBounds);
    else
         repaint();
  }

  public void setVisible(boolean visible)
  {
    // From the first setVisible call onward the background fill in paintComponent is skipped.
    setOpaque(false);

    // We simply start and stop the timer as needed when the component's visibility changes
    if (visible) timer.start();
    else         timer.stop();

    super.setVisible(visible);
  }

  public void setBounds(int x, int y, int width, int height)
  {
    super.setBounds(x,y,width,height);

    // Recomputed on every resize: origin at the component center, spoke units scaled by scale.
    this.transform = new AffineTransform();
    this.transform.translate(getWidth() / 2.0, getHeight() / 2.0);
    this.transform.scale(scale, scale);

    // Only the area covered by the spokes is repainted on each tick
    if (bounds != null) {
      // The spoke bounds in spoke units are mapped through the transform to pixels.
      Area tmpArea = new Area(bounds);
      tmpArea.transform(transform);
      dirtyBounds = tmpArea.getBounds();
    }

  }

  protected void paintComponent(Graphics g)
  {
    if (paintSuppressed) return;

    Rectangle clip = g.getClipBounds();

    if (isOpaque()) {
      g.setColor(this.getBackground());
      g.fillRect(clip.x,clip.y,clip.width,clip.height);
    }

    // A copy, so the transform and hint do not leak into the caller's Graphics.
    g = g.create();

    Graphics2D g2d = (Graphics2D)g;
    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

    g2d.transform(transform);

    for (int ii = 0; ii < spokes.length; ii++) {
      // Shifting the color index by phase makes the gradient rotate.
      g2d.setColor(colors[ii+phase]);
      g2d.fill(spokes[ii]);
    }

    g2d.dispose();
  }

  /**
   * Creates the spokes, each moved out from the center and rotated around it by
   * an equal share of a full turn.
   *
   * @param spokeCount
   *          the number of spokes (usually 12).
   *
   * @return The spokes.
   */
  private static Area[] createSpokes(int spokeCount)
  {
    Area[] duplicates = new Area[spokeCount];
    Point2D.Double center = new Point2D.Double(0.0, 0.0);
    // For 12 spokes this is 30 degrees.
    double       fixedAngle = 2.0 * Math.PI / spokeCount;

    for (double counter = 0.0; counter < spokeCount; counter += 1.0)
    {
       Area  tmpSpoke = createSpoke();

       AffineTransform transform  = null;
       AffineTransform transform0 = AffineTransform.getTranslateInstance(center.getX(), center.getY());
       // The 6x1 rectangle then spans x 2 to 8 and y -0.4 to 0.6, so the wheel is about 16 units
       // across, the base size.
       AffineTransform transform1 = AffineTransform.getTranslateInstance(2.0, -0.4);
       AffineTransform rotation   = AffineTransform.getRotateInstance(-counter * fixedAngle, center.getX(), center.getY());

       transform = new AffineTransform();
       transform.concatenate(transform0);
       transform.concatenate(transform1);

       tmpSpoke.transform(transform);
       // Translating first and rotating second swings each spoke around the center, not around its
       // own corner.
       tmpSpoke.transform(rotation);

       duplicates[(int) counter] = tmpSpoke;
    }

    return duplicates;
  }

  private static Area createSpoke()
  {
    Rectangle2D.Double s = new Rectangle2D.Double(0.0, 0.0, 6.0, 1.0);

    Area spoke = new Area(s);

    return spoke;
  }

  public void start() { setVisible(true); }
  public void stop()  { setVisible(false); }
}
