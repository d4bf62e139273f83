package symantec.itools.graphics;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.LayoutManager;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import symantec.itools.beans.PropertyChangeDispatcher;
import symantec.itools.beans.VetoableChangeDispatcher;
import symantec.itools.widgets.BorderedPanel;

/**
 * OrientationPanel lays out its components horizontally or vertically and offers
 * a bound and constrained orientation property.
 */

public class OrientationPanel extends BorderedPanel
{
	/* ****************************************************************************** *
		Constants
	 * ****************************************************************************** */
	public	static final int HORIZONTAL				= 0;
	/**
	 * Only these two values pass isValidOrientation. Any other value is vetoed once the validator
	 * is attached.
	 */
	public	static final int VERTICAL				 = 1;

	/* ****************************************************************************** *
		Properties
	 * ****************************************************************************** */
	/** horizontal=0, vertical=1 */
	protected int orientation;

	/* ****************************************************************************** *
		Internal Fields
	 * ****************************************************************************** */
	// Listener used to validate the orientation property against the
	// allowable values of HORIZONTAL and VERTICAL.
	private OrientationValidator orientationValidator = null;

	// Delegation event support for vetoable and property changes.
	private VetoableChangeDispatcher vetoSupport = new VetoableChangeDispatcher(this);
	private PropertyChangeDispatcher changeSupport = new PropertyChangeDispatcher(this);

	/* ****************************************************************************** *
		Constructors
	 * ****************************************************************************** */

	/**
	 * Create a new OrientationPanel with the default values and a horizontal layout.
	 */
	public OrientationPanel()
	{
		// Initialize margins and insets
		leftMargin		= 0;
		rightMargin		= 0;
		topMargin		 = 0;
		bottomMargin		= 0;
		innerLeft		 = 4;
		innerTop		  = 4;
		innerBottom		 = 3;

		// Initialize layout to be FlowLayout.
		super.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));

		// Set the default properties.
		try
			{
			// Border mode is set before orientation, matching the order in the two-argument
			// constructor.
			setMode(1);
			// orientation already starts at 0, so this call changes nothing. The left alignment
			// comes from the FlowLayout created above.
			setOrientation(HORIZONTAL);
			}
		catch (PropertyVetoException exc) { }
	}
	/**
	 * The defaults are applied first, then overridden. No validator exists before addNotify, so an
	 * orientation other than 0 or 1 is stored here without a veto.
	 */
	public OrientationPanel (int borderMode, int orient)
		{
		this ();

		try { setMode(borderMode); }
		  catch (PropertyVetoException exc) { }

		try { setOrientation(orient); }
			catch (PropertyVetoException exc) { }
	}

	/* ****************************************************************************** *
		Methods for properties
	 * ****************************************************************************** */

	// OrientationPanel.orientation
	public void setOrientation(int newOrientation)
	throws PropertyVetoException
	{
		// Don't validate orientation here because there is an attached
		// vetoableChangeListener, OrientationValidator.
		if (orientation != newOrientation)
			{
			Integer oldOrientation = new Integer (orientation);
			Integer newOrient = new Integer(newOrientation);

			// A veto throws before the field or layout changes.
			vetoSupport.fireVetoableChange ("orientation", oldOrientation, newOrient);

			orientation = newOrientation;

			// This cast requires content's layout to be a FlowLayout. Any other layout throws
			// ClassCastException.
			FlowLayout fl= (FlowLayout) content.getLayout();
			// A value that is neither constant leaves the alignment as it was.
			if (orientation == HORIZONTAL)
				{ fl.setAlignment(FlowLayout.LEFT); }
			else
			if (orientation == VERTICAL)
				{ fl.setAlignment(FlowLayout.CENTER); }

			// Setting the layout again invalidates the container, so the new alignment is used at
			// the next layout.
			content.setLayout(fl);

			// Resize to preferred size if new orientation causes components to
			// be rearranged.
			if (getComponentCount() > 0)
				{
				// An empty panel keeps its size. Only panels with components are resized to the
				// new preferred size.
				this.setSize(this.getPreferredSize());
				this.validate();
				}
			changeSupport.firePropertyChange ("orientation", oldOrientation, newOrient);
			}
	}

	/** Return the current orientation of this OrientationPanel: horizontal or vertical */
	public int getOrientation()
	{
		return orientation;
	}

	/** Overridden method does nothing. No layout can be set on this component. */
	public void setLayout(LayoutManager mgr)
	{
		// The layout is fixed on this component regardless of the argument.
	}

	/**
	* Return the preferred size of this container and its components.
	* Component sizes are summed along the orientation and the greatest size is
	* taken across it; margins and insets are added.
	*/
	public synchronized Dimension getPreferredSize()
	{
		Dimension  size= new Dimension(0,0);
		Component []components= getComponents();

		// The current sizes of the components are summed, not their preferred sizes, so components
		// not yet laid out count as 0. An orientation other than the two constants adds no
		// component sizes at all.
		switch (orientation)
			{
			case HORIZONTAL:
				for (int i=0; i<components.length; i++)
					{
					Dimension compSize= components[i].getSize();
					size.width+=  compSize.width;
					size.height= Math.max (size.height, compSize.height);
					}
				break;
			case VERTICAL:
				for (int i=0; i<components.length; i++)
					{
					Dimension compSize= components[i].getSize();
					size.height+= compSize.height;
					size.width=   Math.max (size.width, compSize.width);
					}
				break;
			}
		// Factor in insets of the OrientationPanel in its preferred size
		size.width+=  (leftMargin+rightMargin+(2*innerLeft)+1);
		// With the default margins, two 40x20 components laid out horizontally give a width of
		// 80+0+0+8+1 = 89 and a height of 20+title+0+4+3+1.
		size.height += (getTitleAreaHeight()+bottomMargin+innerTop+innerBottom+1);

		// Use 50 for a dimension that is zero
		if (size.width==0) size.width=50;
		if (size.height==0) size.height=50;

		return size;
		}

	/** Return true if orientation is horizontal or vertical, otherwise false */
	public boolean isValidOrientation (int orientation)
	{
		switch (orientation)
			{
			case HORIZONTAL:
				return true;
			case VERTICAL:
				return true;
			default:
				return false;
			}
	}

	/* ****************************************************************************** *
		Methods for connections and disconnections
	 * ****************************************************************************** */

	// When the component is added to a parent container, construct
	// an OrientationValidator listener in order to restrict the OrientationPanel from
	// allowing a user of this component to set orientation to something other than
	// HORIZONTAL or VERTICAL.
	public synchronized void addNotify()
	{
		super.addNotify();
		// The validator is created once per attachment and dropped in removeNotify, so adding the
		// panel again installs a fresh one.
		if (orientationValidator == null)
			{
			orientationValidator= new OrientationValidator();
			addOrientationVetoableListener(orientationValidator);
			}
	}

	// When the component is removed from the container, remove the
	// OrientationValidator and set its reference to null.
	public synchronized void removeNotify()
	{
		if (orientationValidator != null)
			{
			// The validator is removed before the peer goes away. A detached panel then accepts
			// any orientation value.
			removeOrientationVetoableListener(orientationValidator);
			orientationValidator= null;
			}
		super.removeNotify();
	}

	/* ****************************************************************************** *
		Methods for event support
	 * ****************************************************************************** */

	public synchronized void addPropertyChangeListener (PropertyChangeListener listener)
	{
		changeSupport.addPropertyChangeListener(listener);
	}

	public synchronized void removePropertyChangeListener (PropertyChangeListener listener)
	{
		changeSupport.removePropertyChangeListener(listener);
	}

	public synchronized void addVetoableChangeListener (VetoableChangeListener listener)
	{
		vetoSupport.addVetoableChangeListener(listener);
	}

	public synchronized void removeVetoableChangeListener (VetoableChangeListener listener)
	{
		vetoSupport.removeVetoableChangeListener(listener);
	}


	public synchronized void addOrientationChangeListener (PropertyChangeListener listener)
	{
		// This listener receives only "orientation" events, not changes to other properties.
		changeSupport.addPropertyChangeListener("orientation", listener);
	}

	public synchronized void removeOrientationChangeListener (PropertyChangeListener listener)
	{
		changeSupport.removePropertyChangeListener("orientation", listener);
	}

	public synchronized void addOrientationVetoableListener (VetoableChangeListener listener)
	{
		vetoSupport.addVetoableChangeListener ("orientation", listener);
	}

	public synchronized void removeOrientationVetoableListener (VetoableChangeListener listener)
	{
		vetoSupport.removeVetoableChangeListener ("orientation", listener);
	}

	/* ****************************************************************************** *
		Inner class
	 * ****************************************************************************** */
	class OrientationValidator implements VetoableChangeListener
	{
		public void vetoableChange(PropertyChangeEvent evt)
		throws PropertyVetoException
		{
			// Test the new value of orientation. If it is not 0 or 1, disallow the property change
			Integer val= (Integer)evt.getNewValue();
			// This assumes the new value is an Integer, which setOrientation always passes. A veto
			// message reads, for example, "InvalidOrientation2".
			int newOrientation= val.intValue();

			// If new orientation is anything but horizontal or vertical, block change
			if (!isValidOrientation(newOrientation))
				throw new PropertyVetoException("InvalidOrientation"+newOrientation, evt);
			}
	}
}
