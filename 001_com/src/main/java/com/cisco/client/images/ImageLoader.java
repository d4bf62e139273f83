/*
 * Loads GIF images and icons from class-path resources under IMAGE_PATH, first checking a few
 * public static fields that act as a cache for particular names. Those fields start null and
 * preload leaves them untouched, so unless other code assigns them every call ends in loadImage.
 */
package com.cisco.client.images;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.ImageIcon;

public class ImageLoader
{
  public static String IMAGE_PATH = "/com/cisco/dmcommon/images/";

  public static Image     infoImage;
  public static Image     fatalImage;
  public static Image     warningImage;
  public static ImageIcon placeholderIcon;

  public static void preload()
  {
  }

  public static Image getImage(String imageName)
  {
    Image image = null;

    // Only these exact names map to cached images; any other name, or a cached field still null,
    // falls through to loading.
    if (imageName.equals("infromation32.gif"))
      {
    	image = infoImage;
      }
    else if (imageName.equals("warning32.gif"))
      { 
    	image = warningImage;
      }
    else if (imageName.equals("fatalerror32.gif"))
      {
    	image = fatalImage;
      }
    
    if (image == null)
      { 
    	image = loadImage(imageName);
      }

    return image;
  }

  public static ImageIcon getIcon(String imageName)
  {
    ImageIcon icon = null;

    if (imageName.equals("placeholder.gif"))
      { 
    	icon = placeholderIcon;
      }
    if (icon == null)
      { 
    	icon = new ImageIcon(loadImage(imageName));
      }

    return icon;
  }

  /**
   * Reads the whole resource into memory in 4096-byte chunks and builds an image from the bytes; a
   * missing resource or a read error ends in IllegalArgumentException, so callers never receive
   * null.
   */
  public static Image loadImage(String name)
  {
    try
      {
	InputStream inputStream;
	byte        buffer[];
	
	inputStream = ImageLoader.class.getResourceAsStream(IMAGE_PATH + name);
	if (inputStream != null)
	  {
	    ByteArrayOutputStream output = new ByteArrayOutputStream();
	    byte chunk[] = new byte[4096];
	    int count;
	    while ((count = inputStream.read(chunk)) != -1)
	      output.write(chunk, 0, count);
	    buffer = output.toByteArray();
	    inputStream.close();
	    return Toolkit.getDefaultToolkit().createImage(buffer);
	  }
      }
    catch (IOException exception)
      { 
    	;
      }

    throw new IllegalArgumentException("Image " + name + " not found");
  }
}
