package com.cisco.colorchooser;

import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;

/** *
 * SyntheticImageProducer handles the synchronization issues
 * between the consumers, managed by the ImageGeneratorThread class.
 *
 * Subclasses override fillRow(), which fills in a single row of pixels.
 */
abstract class SyntheticImageProducer implements ImageProducer
{
    /**
     * Singly linked list of generator threads through their next field. The newest is at the head.
     */
    private ImageGeneratorThread consumers;
    protected int width = 10; /* default values */
    protected int height = 100;
    static final ColorModel defaultColorModel = ColorModel.getRGBdefault();

    protected SyntheticImageProducer() {}

    protected SyntheticImageProducer(int w, int h) {
        width = w;
        height = h;
    }

    /**
     * This method fills a single row of pixels into the supplied buffer.
     *
     * Subclasses should override this method to fill in the images.
     * By default it draws a vertical gradient from white at the top
     * to black at the bottom.
     *
     */
    protected void fillRow(int y, int[] pixels) {
        // height - 1 so the last row reaches black.
        final int g = MAX_GRAY - MAX_GRAY * y / ( height - 1);
        // Opaque alpha and equal red, green and blue, in the ARGB layout of the default RGB color
        // model.
        final int pixel = 0xff000000 | (g<<16) | (g<<8) | g;

        int i = pixels.length;
        while(--i >= 0) {
            pixels[i] = pixel;
        }
    }

    /**
     * Subclasses can override this method if they consist of multiple
     * frames.
     */
    protected boolean isSingleFrame() {
      return true;
    }

    /**
     * Frame changing not supported.
     */
    public void setFrame( int num) { }

    public static final int MAX_GRAY = 255;

    synchronized public void addConsumer(ImageConsumer c) {
    	// Consumers are matched by identity, so adding the same consumer twice keeps one
    	// generator.
    	for (ImageGeneratorThread igt = consumers; igt != null; igt = igt.next) {
	        if (igt.consumer == c) {
		    return;
	        }
	    }

	    consumers = new ImageGeneratorThread(c, consumers, this);
    }

    synchronized public boolean isConsumer(ImageConsumer c) {
        for (ImageGeneratorThread igt = consumers; igt != null; igt = igt.next) {
            if (igt.consumer == c) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stops and removes the generator for the given consumer; a separate
     * startProduction() call is needed to produce for it again.
     */
    synchronized public void removeConsumer(ImageConsumer c) {
        ImageGeneratorThread prev = null;

        for (ImageGeneratorThread igt = consumers; igt != null; igt = igt.next) {
            if (igt.consumer == c) {
                // The thread is not interrupted. It only stops at its next running check.
                igt.running = false; /* Don't let it do anything again */

                if (prev != null) {
                    prev.next = igt.next;
                } else {
                    consumers = igt.next;
                }
                return;
            }
            prev = igt;
        }
    }

    synchronized public void startProduction(ImageConsumer ic) {
        addConsumer(ic);

        // Start every generator that is still running but has not been started yet
        for (ImageGeneratorThread igt = consumers; igt != null; igt = igt.next) {
            // Only generators that are still running and not alive are started. Already started
            // live threads are left alone.
            if (igt.running && !igt.isAlive()) {
                igt.start();
            }
        }
    }

    public void requestTopDownLeftRightResend( ImageConsumer ic) {
        // silently ignored
    }

    /**
     * Volatile so generator threads see the change. They check it after each row is filled.
     */
    protected volatile boolean aborted = false;
}
