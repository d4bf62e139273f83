/*
 * Returns AWT images by file name from the package's resource folder. getImage first maps three
 * fixed names to the static fields information, warning and fatalerror. When no name matches, or
 * the matching field is still null, it falls back to loadImageFromFile. That method reads the
 * resource at path plus the file name and builds the image with the default Toolkit.
 */
package com.cisco.dmcommon.images;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the common images from the class path.
 */
public class DMCommonImages {
    public static Image information;
    public static Image fatalerror;
    public static Image warning;

    public static void loadAllImages() {
    }

    public static String path =
      "/com/cisco/dmcommon/images/";

    public static Image getImage(String fileName) {
	Image image = null;

	if (fileName.equals("infromation32.gif")) {
	    image = information;
	} else if (fileName.equals("warning32.gif")) {
	    image = warning;
	} else if (fileName.equals("fatalerror32.gif")) {
	    image = fatalerror;
	}

	if (image == null) {
	    image = loadImageFromFile(fileName);
	}

	return image;
    }

    public static Image loadImageFromFile(String fileName) {
	try {
	    InputStream in =
                DMCommonImages.class.getResourceAsStream(path + fileName);
	    if (in == null) {
		// A missing resource and a failed read both end as IllegalArgumentException, so callers
		// face only unchecked errors.
		throw new IllegalArgumentException("Image " + fileName +
					   " not found");
	    }

	    byte[] data = in.readAllBytes();
	    in.close();

	    return Toolkit.getDefaultToolkit().createImage(data);
	} catch (IOException ex) {
	    throw new IllegalArgumentException("Image " + fileName +
					       " not found");
	}
    }
}
