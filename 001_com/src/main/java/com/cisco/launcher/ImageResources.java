/*
 * Loads bundled images from the classpath through Launcher.getResourceStream into shared static
 * fields. loadImage reads a resource fully into memory, builds the Image from those bytes, and
 * falls back to a fixed placeholder resource when a name is absent. loadIcons must run before
 * getWindowIcons, or the list holds nulls.
 */
package com.cisco.launcher;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.swing.ImageIcon;

public class ImageResources {
	public static ImageIcon lockIcon;
	public static ImageIcon asdmLoginIcon;
	public static ImageIcon ciscoLogoIcon;		
	public static Image asaIcon;
	
	public static Image pdmLogo16, pdmLogo32, pdmLogo48;
	
	public static ImageIcon deleteIcon;
	public static ImageIcon javaCupIcon;
	public static ArrayList windowIcons;
	
	public static void loadIcons() {
		asdmLoginIcon = new ImageIcon(loadImage("asdm-login.gif"));  
		ciscoLogoIcon = new ImageIcon(loadImage("ciscoLogo.gif"));  
		asaIcon = loadImage("asa-icon.gif");
		pdmLogo16 = loadImage("pdmLogo_16.png");
		pdmLogo32 =  loadImage("pdmLogo_32.png");
		pdmLogo48 = loadImage("pdmLogo_48.png");
		lockIcon = new ImageIcon(loadImage("lock16.gif"));
		deleteIcon = new ImageIcon(loadImage("delete16.gif"));
		javaCupIcon = new ImageIcon(loadImage("JavaCup16.png"));
	}
	
	public static Image loadImage(String name) {
		final String path = "/com/cisco/images/";
		try {
			byte[] data;
			InputStream stream = Launcher.getResourceStream(path + name);
			if(stream == null) { // the images are not shipped: the program's fallback image stands in
				stream = Launcher.getResourceStream("/com/cisco/pdm/images/not_found.gif");
			}

			// Reached only if the placeholder is also absent; this case and read failures both
			// surface as IllegalArgumentException.
			if(stream == null) { // Should never happen
				throw new IllegalArgumentException("Image " + name + " not found in path=" +path + name);
			}

			final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			final byte[] chunk = new byte[4096];
			// Reads in 4 KB chunks until read returns -1, since one read may return fewer bytes
			// than the resource holds.
			for(int count; (count = stream.read(chunk)) != -1;) {
				buffer.write(chunk, 0, count);
			}
			data = buffer.toByteArray();
			stream.close();
			return Toolkit.getDefaultToolkit().createImage(data);
		} catch(final IOException e) {  //Should never happen
			throw new IllegalArgumentException("Image " + name + " not found");
		}
	}
	
	public static ArrayList getWindowIcons() {
		// A new list is built on each call and also stored in windowIcons, ordered from 16 to 48
		// pixels.
		windowIcons = new ArrayList();
		windowIcons.add(pdmLogo16);
		windowIcons.add(pdmLogo32);
		windowIcons.add(pdmLogo48);
		return windowIcons;
		
	}
}
