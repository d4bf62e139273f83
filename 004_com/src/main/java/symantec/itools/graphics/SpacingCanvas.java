package symantec.itools.graphics;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import symantec.itools.beans.PropertyChangeDispatcher;
import symantec.itools.beans.VetoableChangeDispatcher;

// ******************************************************************************
	// * A spacing canvas.
	// *****************************************************************************/
	public class SpacingCanvas
	extends Canvas
	{
		/**
		 * This is the spacer's extent along the grandparent's orientation. The other dimension is
		 * taken from sibling components.
		 */
		protected int space;
		/**
		 * The validator is created in addNotify and dropped in removeNotify. Until addNotify runs,
		 * setSpace accepts negative values because no validator is registered.
		 */
		private SpaceValidator validator = null;
		private VetoableChangeDispatcher vetoSupport =
		new VetoableChangeDispatcher(this);

		private PropertyChangeDispatcher changeSupport =
		new PropertyChangeDispatcher(this);

		public SpacingCanvas()
		{
			space = 10;
		}

		// ********************************************************************
		// * Setter for property Space.
		// * @param s int
		// ***********************************************************************/
		public void setSpace(int s) throws PropertyVetoException
		{
			// No events are fired when the value does not change.
			if (space != s)
			{
				// The values are boxed because events carry objects. SpaceValidator casts the new
				// value back to Integer.
				Integer os = new Integer(space);
				Integer ns = new Integer(s);

				// The veto runs before the assignment. A PropertyVetoException therefore leaves
				// space unchanged and suppresses the change event.
				vetoSupport.fireVetoableChange("Space", os, ns);

				space = s;

				// Change listeners run after the field is updated, so getSpace already returns the
				// new value inside their callbacks.
				changeSupport.firePropertyChange("Space", os,  ns);
			}
		}

		// ********************************************************************
		// * Getter for property Space.
		// * @return int
		// ***********************************************************************/
		public int getSpace()
		{
			return space;
		}

		public synchronized Dimension getPreferredSize()
		{
			// The layout source is the parent's parent, which must be an OrientationPanel.
			// Otherwise, or when the canvas is not attached, the size is a fixed 10x10.
			Component c = getParent();
			if (c != null)
			c = c.getParent();
			if (c == null || !(c instanceof OrientationPanel))
			return new Dimension(10, 10);

			Dimension d = new Dimension(0, 0);
			Component comps[] = ((OrientationPanel)c).getComponents();

			// Orientation 0 is horizontal and 1 is vertical. Any other value yields a 0x0 size.
			switch (((OrientationPanel)c).getOrientation())
			{
				// --------------------------------- horizontal
				case 0:
				d.width = space;
				for (int i = 0; i < comps.length; i++)
				{
					Component comp = comps[i];
					// Other spacers are skipped so they do not size one another. The cross
					// dimension follows the largest current size of the remaining components.
					if (comp instanceof SpacingCanvas)
					;
					else
					{
						Dimension size = comp.size();
						d.height = Math.max(d.height, size.height);
					}
				}
				break;

				// --------------------------------- vertical
				case 1:
				d.height = space;
				for (int i = 0; i < comps.length; i++)
				{
					Component comp = comps[i];
					if (comp instanceof SpacingCanvas)
					;
					else
					{
						Dimension size = comp.size();
						d.width = Math.max(d.width, size.width);
					}
				}
				break;
			};

			return d;
		}

		/**
		 * The old-style names route through the new-style ones, so getPreferredSize decides all
		 * four sizes.
		 */
		public synchronized Dimension preferredSize()
		{
			return getPreferredSize();
		}

		public synchronized Dimension getMinimumSize()
		{
			// The minimum size always equals the preferred size.
			return preferredSize();
		}

		public synchronized Dimension minimumSize()
		{
			return getMinimumSize();
		}

		// ********************************************************************
		// * @return boolean
		// * @param value int
		// ***********************************************************************/
		public boolean isValidSpace(int value)
		{
			// Zero is allowed and only negative values are rejected.
			return (value >= 0);
		}

		// ********************************************************************
		// * addNotify()
		// ***********************************************************************/
		public synchronized void addNotify()
		{
			super.addNotify();
			// The null check keeps repeated addNotify calls from registering the validator twice.
			if (validator == null)
			{
				validator = new SpaceValidator();
				addSpaceVetoableChangeListener(validator);
			}
		}

		// ********************************************************************
		// * removeNotify()
		// ***********************************************************************/
		public synchronized void removeNotify()
		{
			if (validator != null)
			{
				// The validator is cleared so the next addNotify registers a fresh one.
				removeSpaceVetoableChangeListener(validator);
				validator = null;
			}
			super.removeNotify();
		}

		// ********************************************************************
		// * Add a PropertyChangeListener to the listener list.
		// * When a change in any bean property is detected,
		// * the listener is notified by calling its propertyChange()
		// * method.
		// *
		// * @param l A PropertyChangeListener object.
		// ***********************************************************************/
		public synchronized void addPropertyChangeListener(PropertyChangeListener
		l)
		{
			changeSupport.addPropertyChangeListener(l);
		}

		// ********************************************************************
		// * Remove a PropertyChangeListener from the listener list.
		// * @param l A PropertyChangeListener object.
		// ***********************************************************************/
		public synchronized void removePropertyChangeListener(PropertyChangeListener
		l)
		{
			changeSupport.removePropertyChangeListener(l);
		}

		// ********************************************************************
		// * Add a VetoableChangeListener to the listener list.
		// * When a constrained property is changed, a PROPERTY_CHANGE event
		// * is sent to the listener's vetoableChange() method.
		// * @param l A VetoableChangeListener object.
		// ***********************************************************************/
		public synchronized void addVetoableChangeListener(VetoableChangeListener
		l)
		{
			vetoSupport.addVetoableChangeListener(l);
		}

		// ********************************************************************
		// * Remove a VetoableChangeListener from the listener list.
		// * This removes a VetoableChangeListener for all properties.
		// * @param l A VetoableChangeListener object.
		// ***********************************************************************/
		public synchronized void removeVetoableChangeListener(VetoableChangeListener
		l)
		{
			vetoSupport.removeVetoableChangeListener(l);
		}

		// ********************************************************************
		// * Add a PropertyChangeListener for the Space property to the listener
		// * list. When the property is changed, the listener is notified
		// * by calling its propertyChange() method.
		// ***********************************************************************/
		public synchronized void addSpaceChangeListener(PropertyChangeListener
		listener)
		{
			// Listeners registered here hear only the "Space" property.
			changeSupport.addPropertyChangeListener("Space", listener);
		}

		// ********************************************************************
		// * Remove a PropertyChangeListener for the Space property from the
		// * listener list.
		// * @param listener A PropertyChangeListener object.
		// ***********************************************************************/
		public synchronized void removeSpaceChangeListener(PropertyChangeListener
		listener)
		{
			changeSupport.removePropertyChangeListener("Space", listener);
		}

		// ********************************************************************
		// * Add a VetoableChangeListener for the Space property to the listener
		// * list. When the property is changed, a PROPERTY_CHANGE event
		// * is sent to the listener's vetoableChange() method.
		// * @param listener A VetoableChangeListener object.
		// ***********************************************************************/
		public synchronized void addSpaceVetoableChangeListener(VetoableChangeListener
		listener)
		{
			vetoSupport.addVetoableChangeListener("Space",listener);
		}

		// ********************************************************************
		// * Remove a VetoableChangeListener for the Space property from the
		// * listener list.
		// * This removes the specified listener only on the specified property.
		// * @param listener A VetoableChangeListener object.
		// ***********************************************************************/
		public synchronized void removeSpaceVetoableChangeListener(VetoableChangeListener
		listener)
		{
			vetoSupport.removeVetoableChangeListener("Space", listener);
		}

		// --------------------------------------------------
		// validation
		// --------------------------------------------------
		class SpaceValidator implements VetoableChangeListener
		{
			// ******************************************************************
			// * Vetoes a negative Space value.
			// ***********************************************************************
			public void vetoableChange(PropertyChangeEvent e)
			throws PropertyVetoException
			{
				int value = ((Integer)e.getNewValue()).intValue();
				if (isValidSpace(value) == false)
				{
					// The message is "InvalidSpace" directly followed by the value, e.g.
					// "InvalidSpace-5".
					throw new PropertyVetoException("InvalidSpace" + value, e);
				}
			}
		}
	}
