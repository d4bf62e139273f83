/*
 * Streams pixels from a SyntheticImageProducer to a single ImageConsumer on a low-priority daemon
 * thread. The producer creates one per consumer, chains them through next, and clears running to
 * stop one. run first sends hints, dimensions and color model, then fills and delivers each row
 * from one reused buffer. Multi-frame producers repeat whole frames until stopped.
 */
package com.cisco.colorchooser;

import java.awt.image.ImageConsumer;
import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * Generates the image data for a consumer and sends it to the
 * ImageConsumer in a thread of its own.
 */
class ImageGeneratorThread extends Thread
{
    ImageConsumer consumer;
    /**
     * Volatile because removeConsumer clears it from another thread while the row loop reads it.
     */
    volatile boolean running;
    ImageGeneratorThread next;
    SyntheticImageProducer producer;

    ImageGeneratorThread(ImageConsumer c, ImageGeneratorThread n, SyntheticImageProducer p)
    {
      super("SyntheticImageGenerator");

      consumer = c;
      next = n;
      producer = p;
      running = true;
      setDaemon(true); /* so we don't hang the app if we're still running */
    }

    public void run()
    {
        ImageConsumer c = consumer;
        final int w = producer.width;
        final int h = producer.height;
        int hints =
            ImageConsumer.TOPDOWNLEFTRIGHT |
            ImageConsumer.COMPLETESCANLINES |
            ImageConsumer.SINGLEPASS;
        if(producer.isSingleFrame()) {
            hints |= ImageConsumer.SINGLEFRAME;
        }
        c.setHints(hints);
        c.setDimensions(w, h);
        c.setProperties( null);
        c.setColorModel(producer.defaultColorModel);
        // Stops here if the consumer was removed while the header was being sent.
        if(!running) {
            return;
        }

        // One row of w pixels, overwritten by fillRow for each y.
        int[] buf = new int[w];

        runPrivileged( new Runnable() {
                            @Override
                            public void run() {
                                // Lower this thread's priority inside a privileged block.
                                Thread.currentThread().setPriority( MIN_PRIORITY);
                            }
                        });

        // Runs once for single-frame producers; otherwise repeats until stopped.
        do {
            for (int y = 0; y < h && running; y++) {
                producer.fillRow(y, buf);
                // Checked after every row, so an abort ends the thread with IMAGEABORTED before
                // that row is sent.
                if(producer.aborted) {
                    c.imageComplete( c.IMAGEABORTED);
                    return;
                }
                c.setPixels(0, y, w, 1, producer.defaultColorModel, buf, 0, w);
            }

            // Single-frame images end with STATICIMAGEDONE; otherwise each pass ends with
            // SINGLEFRAMEDONE and the loop starts again.
            c.imageComplete( producer.isSingleFrame()?
                             c.STATICIMAGEDONE :
                             c.SINGLEFRAMEDONE);

        } while ( !producer.isSingleFrame() && running );
    }


    /**
     * Runs the given task inside AccessController.doPrivileged.
     */
    private static final void runPrivileged( final Runnable runnable) {
        AccessController.doPrivileged( new PrivilegedAction () {
            @Override
            public Object run() {
                runnable.run();
                return null;
            }
        });
    }

}
