package symantec.itools.widgets;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.ImageProducer;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.net.URL;
import java.text.MessageFormat;

import symantec.itools.beans.PropertyChangeDispatcher;
import symantec.itools.beans.VetoableChangeDispatcher;
import symantec.itools.filter.DarkenFilter;
import symantec.itools.filter.DisabledFilter;

/**
ImageDisplay is an extending class of AbstractBevelButton that
displays an image. While it is pressed, a darkened version of the
image is displayed; while it is disabled, a dimmed version is shown.
**/
public class
ImageDisplay extends AbstractBevelButton
{
	/**
	 * Causes the image to be repeated as a pattern to fill the
	 * image region
	 */
	public static final int TILE 		= 0;

	/**
	 * Centers the actual pixels of the image on the canvas
	 */
	public static final int CENTER 		= 1;

	/**
	 * Stretches the actual pixels of the image to size of canvas
	 */
	public static final int STRETCH 	= 2;

	/**
	 * Draws the image at the top left corner without any adjustments
	 */
	public static final int ACTUAL	 	= 3;



	/**
	 * Constructs an image display using the centered image style
	 */
	public ImageDisplay()
	{
		super();
		try
		{
			// The default style 0 is TILE, so this fires a change. No validator exists until
			// addNotify.
			setImageStyle(CENTER);
		}
		catch(PropertyVetoException exception)
		{
			// Should never be caught.
		}
	}

	/**
	 * Sets the image for the label to the image at the specified URL.
	 * A URL whose file part is "/" is ignored.
	 * @param url source of the image display
	 * @exception PropertyVetoException Throws a PropertyVetoException
	**/
	public void setImageURL(URL url)
		throws PropertyVetoException
	{
		// Check the value
		if ("/".equals(url.getFile()))
			return;

		// Save the old value
		URL oldImageURL = imageURL;

		// Fire the proposed change.  It will throw a PropertyVetoException
		// if the new value for label is not acceptable to one of our listeners.
		vetoSupport2.fireVetoableChange("ImageURL", oldImageURL, url);

		// Reset the image (to null), in cause we fail to load the
		// requested image
		image = null;
		// The old images are dropped before loading. If loading fails, renderBuffer finds no image
		// and clears the area.
		if (disabledImage != null)
			disabledImage.flush();
		disabledImage = null;
		if (shadedImage != null)
			shadedImage.flush();
		shadedImage = null;

		// Store the new URL
		imageURL = url;

		// Create an image
		if (imageURL != null)
		{
			// Load the actual image
			Image trial_image = getToolkit().getImage(imageURL);

			// We have an image -- ensure it loads correctly
			if (trial_image != null)
			{
				// Ensure the image loads
				MediaTracker media_tracker = new MediaTracker(this);
				if (media_tracker != null)
				{
					// Add the image and wait for its success
					try
					{
						media_tracker.addImage(trial_image, 0);
						// This blocks the calling thread until the image loads or fails. An
						// interrupt falls through to the error check with the image possibly
						// incomplete.
						media_tracker.waitForAll();
					}
					catch (InterruptedException media_ex)
					{
						// Do nothing
					}

					// Did we load it?
					if (media_tracker.isErrorAny())
					{
						Object arguments[] = {trial_image.toString()};
						System.err.println(
							MessageFormat.format(
								"ErrorLoadingImage",
								arguments));
						// Returning here leaves imageURL holding the new URL with no image, and
						// skips both the change event and the repaint.
						return;
					}	

					// Save it
					image = trial_image;

					// Get the disabled image
					ImageProducer producing_object = image.getSource();
					// The derived images share the loaded image's producer, so they are built only
					// after the load succeeded.
					ImageFilter	filter = new DisabledFilter(0.333);
					disabledImage = createImage(
						new FilteredImageSource(producing_object, filter));

					// Get the shaded image
					filter = new DarkenFilter(0.250);
					shadedImage = createImage(
						new FilteredImageSource(producing_object, filter));

					// Finally, notify any listeners
					changeSupport2.firePropertyChange("ImageURL", oldImageURL, url);
				}
			}
		}

		repaint();
	}

	/**
	 * retrieves the ImageURL associated with the displayed image
	 *
	 * @return URL
	**/
	public URL getImageURL()
	{
		return imageURL;
	}

	/**
	 * sets the display style for the image
	 * @exception PropertyVetoException Throws a PropertyVetoException
	 * if value not valid
	 *
	 * @param v: the image style value (ImageDisplay.const)
	**/
	public void setImageStyle(int v)
		throws PropertyVetoException
	{
		// An equal value fires nothing. Here the repaint comes before the change event.
		if (v != imageStyle)
		{
			// Construct two Integer's.
			Integer oldValue = new Integer(imageStyle);
			Integer newValue = new Integer(v);

			// Fire the proposed change.  It will throw a PropertyVetoException
			// if the new value for label is not acceptable to one of our
			// listeners.
			vetoSupport2.fireVetoableChange("ImageStyle", oldValue, newValue);

			// Set the value
			imageStyle = v;

			// The image display has changed
			repaint();

			// Fire the property change listeners
			changeSupport2.firePropertyChange("ImageStyle", oldValue, newValue);
		}
	}

	/**
	 * retrieves the image display style for this image
	 *
	 * @return int
	**/
	public int getImageStyle()
	{
		return imageStyle;
	}

	/**
	 * sets the image display style to stretched or actual
	 * @param stretched True for stretched, false for actual
	 * @exception PropertyVetoException Throws a PropertyVetoException
	**/
	public void setStretched(boolean stretched)
		throws PropertyVetoException
	{
		if (stretched)
		{
			// Turning stretch off always selects ACTUAL and does not restore the earlier style.
			setImageStyle(STRETCH);
		}
		else
		{
			setImageStyle(ACTUAL);
		}
	}

	/**
	 * retrieves the stretch property for this image
	 *
	 * @return boolean
	**/
	public boolean isStretched()
	{
		return (getImageStyle() == STRETCH);
	}

	/**
	 * retrieves the stretch property for this image
	 *
	 * @return boolean
	**/
	public boolean isStretchedImage()
	{
		return isStretched();
	}

	/**
	 * sets the image display style to centered or actual
	 * @param centered True for centered, false for actual
	 * @exception PropertyVetoException Throws a PropertyVetoException
	**/
	public void setCentered(boolean centered)
		throws PropertyVetoException
	{
		if (centered)
		{
			setImageStyle(CENTER);
		}
		else
		{
			setImageStyle(ACTUAL);
		}
	}

	/**
	 * retrieves the center property for this image
	 *
	 * @return boolean
	**/
	public boolean isCentered()
	{
		return (getImageStyle() == CENTER);
	}

	/**
	 * retrieves the center property for this image
	 *
	 * @return boolean
	**/
	public boolean isCenteredImage()
	{
		return isCentered();
	}

	/**
	 * Validation method for the image styles
	 * @param style Integer of style to check for validity
	 * @return boolean true/false
	**/
	public boolean
	isValidStyle(int style)
	{
		switch (style)
		{
			case TILE:
			case CENTER:
			case STRETCH:
			case ACTUAL:
				return true;

			default:
				return false;
		}
	}

	/**
	 * Return the default size for the image display
	 * @return Dimension preferred size of image display
	 */
	public Dimension
	getPreferredSize()
	{
		// The image's natural size is added to the superclass size. Image.getWidth returns -1
		// while the size is still unknown.
		Dimension preferred = super.getPreferredSize();
		if (image == null)
			return preferred;
		else
			return new Dimension(
				preferred.width + image.getWidth(this),
				preferred.height + image.getHeight(this));
	}

	/**
	 * create a validator to ensure that any "real" styles already
	 * set do not get changed to invalid styles.  This is called
	 * when associated with a parent window.
	 * @return void
	 */
	public synchronized void
	addNotify()
	{
		// Construct validator
		super.addNotify();
		// Invalid styles are vetoed only between addNotify and removeNotify. Before that any int
		// is accepted, and renderBuffer draws an unknown style as centred.
		if (styleValidator == null)
		{
			styleValidator = new StyleValidator();
			addImageStyleVetoListener(styleValidator);
		}
	}

	/**
	 * Remove the style validator on notification that we are no
	 * longer associated with a parent window.
	 * @return void
	 */
	public synchronized void
	removeNotify()
	{
		// Delete the validator
		if (styleValidator != null)
		{
			// The validator is removed before super.removeNotify, mirroring the order in
			// addNotify.
			removeImageStyleVetoListener(styleValidator);
			styleValidator = null;
		}
		super.removeNotify();
	}

	/**
	Define methods add/remove PropertyChange/Vetoables listeners.
	@param listener A PropertyChangeListener
	@see PropertyChangeSupport#addPropertyChangeListener
	*/
	public synchronized void
	addPropertyChangeListener(PropertyChangeListener listener)
	{
		// A listener goes to both the superclass dispatchers and this class's dispatchers, because
		// this class's properties fire only on changeSupport2 and vetoSupport2.
		super.addPropertyChangeListener(listener);
		changeSupport2.addPropertyChangeListener(listener);
	}
	/**
	Remove a PropertyChangeListener
	@param listener A PropertyChangeListener
	@see PropertyChangeSupport#removePropertyChangeListener
	*/
	public synchronized void
	removePropertyChangeListener(PropertyChangeListener listener)
	{
		super.removePropertyChangeListener(listener);
		changeSupport2.removePropertyChangeListener(listener);
	}
	/**
	Add a VetoableChangeListener
	@param listener A VetoableChangeListener
	@see VetoableChangeSupport#addVetoableChangeListener
	*/
	public synchronized void
	addVetoableChangeListener(VetoableChangeListener listener)
	{
		super.addVetoableChangeListener(listener);
		vetoSupport2.addVetoableChangeListener(listener);
	}
	/**
	Remove a VetoableChangeListener
	@param listener A VetoableChangeListener
	@see VetoableChangeSupport#removeVetoableChangeListener
	*/
	public synchronized void
	removeVetoableChangeListener(VetoableChangeListener listener)
	{
		super.removeVetoableChangeListener(listener);
		vetoSupport2.removeVetoableChangeListener(listener);
	}
	/**
	Add a PropertyChangeListener for a specific property.
	@param listener A PropertyChangeListener
	@see #addPropertyChangeListener
	*/
	public synchronized void
	addImageStyleListener(PropertyChangeListener listener)
	{
		// This listener hears only ImageStyle events.
		changeSupport2.addPropertyChangeListener("ImageStyle", listener);
	}
	/**
	Remove a PropertyChangeListener for a specific property.
	@param listener A PropertyChangeListener
	@see #removePropertyChangeListener
	*/
	public synchronized void
	removeImageStyleListener(PropertyChangeListener listener)
	{
		changeSupport2.removePropertyChangeListener("ImageStyle", listener);
	}
	/**
	Add a VetoableChangeListener for a specific property.
	@param listener A VetoableChangeListener
	@see #addVetoableChangeListener
	*/
	public synchronized void
	addImageStyleVetoListener(VetoableChangeListener listener)
	{
		vetoSupport2.addVetoableChangeListener("ImageStyle", listener);
	}
	/**
	Remove a VetoableChangeListener for a specific property.
	@param listener A VetoableChangeListener
	@see #removeVetoableChangeListener
	*/
	public synchronized void
	removeImageStyleVetoListener(VetoableChangeListener listener)
	{
		vetoSupport2.removeVetoableChangeListener("ImageStyle", listener);
	}

	/**
	Constructs a bevel image on the buffer image
	*/
	protected void
	renderBuffer()
	{
		// Paint the background box
		super.renderBuffer();

		// Get the source image
		Image local_image = (pressed == true)
					? shadedImage
					: (isEnabled() == true)
						? image : disabledImage;

		// Inset the image by the bevel plus one pixel on each side
		Dimension size = size();
		// pressOffset shifts the image origin but not its area. Example: bevelHeight 2 and
		// pressOffset 1 give left 4, and a width of 50 gives 44.
		int left = bevelHeight + 1 + pressOffset;
		int top = bevelHeight + 1 + pressOffset;
		int width = size.width - bevelHeight - bevelHeight - 2;
		int height = size.height - bevelHeight - bevelHeight - 2;

		// Now draw a filtered version of the image into place
		if(local_image == null)
		{
			bufferGraphics.clearRect(left, top, width, height);
			return;
		}

		// Get the image's size
		int image_w = local_image.getWidth(this);
		int image_h = local_image.getHeight(this);

		// Now, handle each style as a separate case
		switch (imageStyle)
		{
		case TILE:
			// Draw an image of the size provided by the user
			int	draw_x = left;
			int	draw_y = top;

			// Compute the number of horizontal passes
			int	horiz_passes = width / image_w;
			// This is ceiling division, so the last tile can run past the inset area. Example:
			// width 44 and an image 20 wide give 3 passes.
			if (width % image_w != 0)
				horiz_passes++;

			// Compute the number of vertical passes
			int	vertic_passes = height / image_h;
			if (height % image_h != 0)
				vertic_passes++;

			// Loop across the surface
			for (int ring_vert = 0;
				ring_vert < vertic_passes;
				ring_vert++)
			{
				// Reset the draw origin horiz
				draw_x = left;

				// And loop horizontally
				for (int ring_horiz = 0;
					ring_horiz < horiz_passes;
					ring_horiz++)
				{
					// Draw the current image
					bufferGraphics.drawImage(local_image,
						draw_x, draw_y, image_w, image_h,
						this);

					// Adjust for horizontal movement
					draw_x += image_w;
				}

				draw_y += image_h;
			}
			break;

		case STRETCH:
			bufferGraphics.drawImage(local_image,
				left, top, width, height, this);
			break;

		case ACTUAL:
			bufferGraphics.drawImage(local_image, left, top,this);
			break;

		// Styles that are not valid also land here and draw centred.
		default:	// Centered
			// Example: width 44 and an image 20 wide put the image at left + 12. An image larger
			// than the area gets a negative offset and overflows on both sides.
			bufferGraphics.drawImage(local_image,
				left + ((width - image_w) / 2),
				top + ((height - image_h) / 2),
				this);
			break;
		}
	}

	/**
	 * Reads the default fields from the stream and reloads the
	 * transient images.
	 * @param s The inbound object stream
	 **/
	private void reloadFromStream(ObjectInputStream s)
		throws IOException, ClassNotFoundException
	{
		// Unpack the superclass data
		s.defaultReadObject();

		// Construct the transient images
		if (imageURL != null)
		{
			// Load the actual image
			Image trial_image = getToolkit().getImage(imageURL);

			// We have an image -- ensure it loads correctly
			if (trial_image != null)
			{
				// Ensure the image loads
				MediaTracker media_tracker = new MediaTracker(this);
				if (media_tracker != null)
				{
					// Add the image and wait for its success
					try
					{
						media_tracker.addImage(trial_image, 0);
						media_tracker.waitForAll();
					}
					catch (InterruptedException media_ex)
					{
						// Do nothing
					}

					// Did we load it?
					if (media_tracker.isErrorAny())
					{
						Object arguments[] = {trial_image.toString()};
						System.err.println(
							MessageFormat.format(
								"ErrorLoadingImage",
								arguments));
						return;
					}	

					// Save it
					image = trial_image;

					// Get the disabled image
					ImageProducer producing_object = image.getSource();
					// The images are transient, so they are rebuilt from imageURL without vetoes
					// or change events.
					ImageFilter	filter = new DisabledFilter(0.333);
					disabledImage = createImage(
						new FilteredImageSource(producing_object, filter));

					// Get the shaded image
					filter = new DarkenFilter(0.250);
					shadedImage = createImage(
						new FilteredImageSource(producing_object, filter));
				}
			}
		}
	}
	/**
	Toolkit images for new style
	*/
	transient protected Image 	image = null;
	/**
	 * These are transient and always derived from imageURL, so they are never serialized.
	 */
	transient protected Image	shadedImage = null;
	transient protected Image	disabledImage = null;

	/** Vetoes changes to an invalid image style */
	class StyleValidator
		implements VetoableChangeListener, Serializable
	{
		/**
		Called during a proposed change to the style type
		@param e The property change event that contains the proposed value.
		@exception PropertyVetoException Thrown if new style type is illegal
		*/
		public void vetoableChange(PropertyChangeEvent e)
			throws PropertyVetoException
		{
			// Get the new value
			int newValue = ((Integer) e.getNewValue()).intValue();

			// If it isn't a valid style, veto it
			if (!isValidStyle(newValue))
			{
				// The cast relies on this listener being registered only for ImageStyle, whose
				// values setImageStyle sends as Integer.
				throw new PropertyVetoException(
					"InvalidImageStyle" +
					newValue, e);
			}
		}
	}

	/**
	Stylistic display preference for multiple-value types
	*/
	protected int imageStyle;

	/**
	Source URL of the displayed image
	*/
	protected URL imageURL = null;
	/**
	Image style validator (while added to a parent)
	*/
	private StyleValidator styleValidator = null;
	/**
	Vetoable property support handler
	*/
	private VetoableChangeDispatcher vetoSupport2 =
		new VetoableChangeDispatcher(this);
	/**
	Property change support handler
	*/
	private PropertyChangeDispatcher changeSupport2 =
		new PropertyChangeDispatcher(this);
}
