package com.cisco.ui.widgets;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jdesktop.animation.timing.Animator;
import org.jdesktop.animation.timing.interpolation.KeyFrames;
import org.jdesktop.animation.timing.interpolation.KeyTimes;
import org.jdesktop.animation.timing.interpolation.KeyValues;
import org.jdesktop.animation.timing.interpolation.PropertySetter;

/**
 * A AnimatedIconPanel is a custom icon panel that is displays an image on which
 * other components can be placed and animated around. The AnimatedIconPanel
 * acts like any other Swing JPanel - stacking order is maintained, events
 * such as key, mouse, and focus are triggered, background can be set, etc.
 * 
 * The AnimatedIconPanel is defined with an image, which is used as the panel's
 * background. 
 * 
 * Components can be added to the panel at coordinates to be set. Alternately, 
 * components can be added with an array of points to be animated around the 
 * panel in a repeating loop - the components will be added at the given start
 * point (or hidden if none is given) and animated via Swing Labs'
 * TimingFramework once started. The AnimatedIconPanel does NOT add any
 * listener to the components. The user needs to add listeners for what it
 * means to click on a component.
 */
public class AnimatedIconPanel extends JPanel {
	/** background image */
	private Icon icon;
	/** Vector of components to be added and displayed at given locations */
	private Vector placements = new Vector();
	/** Vector of components to be added and animated around panel frame */
	private Vector animations = new Vector();

	/**
	 * Constructor. Determines the size of the panel from the image dimensions.
	 */
	public AnimatedIconPanel(Icon i) {
		// panel handles no layout - manages each component itself
		setLayout(null);
		icon = i;
		// The icon must not be null. The preferred size is fixed to the icon's size and is not
		// updated if the icon changes.
		setPreferredSize(new Dimension(icon.getIconWidth(), icon.getIconHeight()));
	}

	/**
	 * Add a component to be placed at a given location. Static placement is
	 * not animated. This method resets the size of the components passed in.
	 */
	public Placement addPlacement(JComponent c, Point location) {
		add(c);
		c.setLocation(location);
		// With a null layout nothing sizes the child, so it is given its preferred size once here.
		c.setSize(c.getPreferredSize());

		// return the holder so that remove can be called on this placement
		Placement place = new Placement(c, location);
		placements.add(place);
		return place;
	}

	/**
	 * Remove a placement from the panel. The placement will be also be removed
	 * from the component's parent if present.
	 */
	public boolean removePlacement(Placement p) {
		if (p.component != null && p.component.getParent() == this)
			remove(p.component);
		// Returns false when p was not registered, but the component is still removed if it
		// belongs to this panel.
		return placements.remove(p);
	}

	/**
	 * Add a component that is to be animated around the panel frame along the
	 * given points. This method resets the size of the component passed in.
	 * This component is placed at the given Point. Once the animation is
	 * started, the component will commence with being animated.
	 * 
	 * @param c JComponent to be added to the panel
	 * @param first Point to add this component at; if null the component is
	 * hidden until the animation starts
	 * @param kf points the component is animated along
	 */
	public AnimatedEntry addAnimated(JComponent c, Point first, Point[] kf) {
		// add to vector so that the client can remove animated components via
		// the holder
		AnimatedEntry animate = new AnimatedEntry(c, createKeyFrames(kf));
		// kf must not be empty, because createKeyFrames sizes its arrays from kf.length-1.
		placeAnimated(animate, first);
		animations.add(animate);
		return animate;
	}

	/**
	 * Places an animated component at the given location.
	 */
	public void placeAnimated(AnimatedEntry a, Point p) {
		add(a.component);
		if (p == null)
			a.component.setVisible(false);
		else
			a.component.setLocation(p);
		// A hidden component becomes visible only through startAnimation.
		a.component.setSize(a.component.getPreferredSize());
	}

	/**
	 * Remove an animated component from the panel.
	 */
	public boolean removeAnimated(AnimatedEntry a) {
		detachComponent(a);
		return animations.remove(a);
	}

	/**
	 * Silently remove components from panel, keep entry.
	 */
	public void detachComponent(AnimatedEntry a) {
		if (a.component != null && a.component.getParent() == this)
			remove(a.component);
	}

	/**
	 * Starts the animation of a registered component. The Animator is created
	 * on first use.
	 * 
	 * If the component is currently animating, it is stopped and restarted. 
	 * 
	 * @param a entry returned by addAnimated
	 * @param duration duration in milliseconds for entire animation to run  
	 * @param repeat repeat count passed to the Animator
	 */
	public void startAnimation(AnimatedEntry a, int duration, int repeat) {
		// if not yet registered with the TimingFramework, register it
		if (a.animator == null) {
			// The Animator is built on the first call only. Later calls reuse it and ignore new
			// duration and repeat values.
			PropertySetter pf = new PropertySetter(a.component, "Location", a.keyFrames);
			// LOOP restarts each cycle at the first point; reversePoints gives a return path.
			a.animator = new Animator(duration, repeat, Animator.RepeatBehavior.LOOP, pf);
		}

		// if it is currently animating, stop it
		if (a.animator.isRunning())
			a.animator.stop();

		// now start it
		a.animator.start();
		// Shown after starting, so a component added with a null start point first appears once it
		// is moving.
		a.component.setVisible(true);
	}

	/**
	 * Is a particular component animating
	 */
	public boolean isAnimating(AnimatedEntry a) {
		if (a.animator != null)
			return a.animator.isRunning();
		return false;
	}

	/**
	 * Pauses the animation of a component. If the animation has never been
	 * started, nothing will happen.
	 * 
	 * @param a entry returned by addAnimated
	 */
	public void pauseAnimation(AnimatedEntry a) {
		if (a.animator != null)
			a.animator.pause();
	}

	/**
	 * Resumes the animation of a component. If the animation has never been
	 * started, nothing will happen.
	 */
	public void resumeAnimation(AnimatedEntry a) {
		if (a.animator != null)
			a.animator.resume();
	}

	/**
	 * Stops the animation of a panel component. If the animation has never
	 * been started, nothing will happen (the Animator is kept).
	 */
	public void stopAnimation(AnimatedEntry a) {
		if (a.animator != null)
			a.animator.stop();
	}

	/**
	 * Stops all animation currently occurring on the panel; effectively
	 * pauses animation
	 */
	public void stopAll() {
		// Stopping does not hide components, and startAll later starts them again from the
		// beginning.
		for (int i = 0; i < animations.size(); i++) {
			AnimatedEntry a = (AnimatedEntry)animations.elementAt(i);
			if (a.animator != null)
				a.animator.stop();
		}
	}

	/**
	 * Starts the animation of every component that already has an Animator
	 */
	public void startAll() {
		for (int i = 0; i < animations.size(); i++) {
			AnimatedEntry a = (AnimatedEntry)animations.elementAt(i);
			// Entries never passed to startAnimation have no Animator and are skipped.
			if (a.animator != null && !a.animator.isRunning())
				a.animator.start();
		}
	}

	/**
	 * A Placement is used to track a component placed on an AnimatedIconPanel.
	 */
	public static class Placement {
		JComponent component;
		Point location;
		public Placement(JComponent c, Point p) {
			component = c;
			location = p;
		}
	}

	/**
	 * An Animated Entry holds tracking info about an animated component.
	 */
	public static class AnimatedEntry {
		JComponent component;
		KeyFrames keyFrames;
		transient Animator animator;
		public AnimatedEntry(JComponent c, KeyFrames kf) {
			component = c;
			keyFrames = kf;
		}
	}

	protected void paintComponent(Graphics g) {
		// Paints the icon at the origin without scaling; the background is not filled.
		icon.paintIcon(this, g, 0, 0);		
	}

	/**
	 * Tranform a list of Points to be centered. 
	 * 
	 * @param points Point[] to have a new array of points reflecting the center
	 * coordinates. Does NOT change the points passed in.
	 * @param dim Dimensions of the component that is to be centered
	 */
	public static Point[] centerPoints(Point[] points, Dimension dim) {
		Point[] newPoints = new Point[points.length];
		for (int i = 0; i < points.length; i++)
			newPoints[i] = centerPoint(points[i], dim);
		return newPoints;
	}

	/**
	 * Reverses a Point[] - where to start is where the point was ending
	 */
	public static Point[] reversePoints(Point[] points) {
		Point[] newPoints = new Point[points.length];
		for (int i = 0; i < points.length; i++)
			newPoints[i] = points[points.length-i-1];
		return newPoints;
	}

	/**
	 * Tranform this point to be the center coordinate. Does NOT change the 
	 * point passed in.
	 * 
	 * @param p Point to change the center of. This point is not changed
	 * @param dim Dimensions of the component at this point
	 * 
	 * @return Point that has the new center coordinates
	 */
	public static Point centerPoint(Point p, Dimension dim) {
		Point newPoint = new Point(p);
		// Shifts by half the size. (100,50) with a 20x10 component gives (90,45).
		newPoint.x = newPoint.x - dim.width / 2;
		newPoint.y = newPoint.y - dim.height / 2;
		return newPoint;
	}

	/**
	 * Creates key frames whose times are proportional to the distances
	 * between the points.
	 */
	private static KeyFrames createKeyFrames(Point[] kf) {
		// Each key time is the share of total path length covered so far, so speed is constant
		// along the path.
		KeyValues kv = KeyValues.create(kf);

		// determine the time fractions for each of the points
		double totalDistance = 0.0;
		double[] distances = new double[kf.length-1];
		for (int i=0; i < kf.length-1; i++) {
			distances[i] = kf[i].distance(kf[i+1]);
			totalDistance += distances[i];
		}
		float[] times = new float[kf.length];
		float prev = 0f;
		times[0] = 0f;
		// last key frame ends at 1.0
		times[kf.length-1] = 1f;
		// Fills only the interior times. For (0,0),(30,0),(30,10) the distances are 30 and 10,
		// giving times 0, 0.75, 1. If all points coincide, the total distance is 0 and every
		// interior time is NaN.
		for (int i = 0; i < kf.length-2; i++) {
			times[i+1] = prev + (float)(distances[i]/totalDistance);
			prev = times[i+1];
		}

		// finally create the key frames
		KeyTimes kt = new KeyTimes(times);
		return new KeyFrames(kv, kt);
	}


}
