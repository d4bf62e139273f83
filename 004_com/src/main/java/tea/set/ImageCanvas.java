package tea.set;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

/**This is a canvas for image, it gets its preferred dimensions from the image.
	Key properties of this class are
	<ul>
	<li><b>image</b> image for drawing on the canvas</li>
	</ul>
 */


public class ImageCanvas extends BaseCanvas {
	private Image image;

    /** Constructs canvas with no image */

	public ImageCanvas() {
	}

	/** Constructs canvas showing the given image */
	public ImageCanvas(Image image) {
		this();
		setImage(image);
	}

	public Image getImage() {
		return image;
	}

    /** Sets a new image for it */
	public void setImage(Image image) {
		this.image = image;
		repaint();
	}

	public Dimension getMinimumSize() {
		return getPreferredSize();
	}

	public Dimension getPreferredSize() {
		if (image != null) {
			// This blocks the caller until the image is loaded, so its width and height are known
			// rather than -1. An interruption is ignored, and the current size is returned.
			MediaTracker mt = new MediaTracker(this);

			mt.addImage(image, 1);
			try {
				mt.waitForID(1);
			} catch (Exception e) {}

			return new Dimension(image.getWidth(null), image.getHeight(null));
		}
		else
			return new Dimension(0, 0);
	}

	public void paint(Graphics g) {
		Dimension size = getSize();
		// The image is scaled to the whole canvas; the canvas observes loading and repaints as
		// data arrives.
		prepareImage(image, size.width, size.height, this);
		g.drawImage(image, 0, 0, size.width, size.height, this);
	}

}
