/*
 * Loads a fixed set of GIF images from the classpath into public static fields, once per
 * successful run. loadAllImages assigns each field through loadImageFromFile and is guarded by the
 * loaded flag. loadImageFromFile reads the whole resource into memory and hands the bytes to the
 * default AWT Toolkit. A missing resource or a read failure surfaces as IllegalArgumentException.
 */
package com.cisco.idscommon.images;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.IOException;
import java.io.InputStream;

public class IDSImages
	{
	public static Image alertRespWizard;
	public static Image allChecked;
	public static Image collapsed;
	public static Image customSigWizard;
	public static Image diamond;
	public static Image expanded;
	public static Image noneChecked;
	public static Image someChecked;
	public static Image square;
	public static Image containerIcon;
	public static Image sensor;
	public static Image admin;

	/**
	 * Set only after every field above has been assigned; if any load throws, it stays false, so
	 * the next call starts again from the first image.
	 */
	protected static boolean loaded = false;
    
	public static void loadAllImages()
		{
		// Repeat calls return here, so the fields keep the Image objects made by the first
		// complete load.
		if(loaded)
			{
			return;
			}
		int i = 0;

        sensor = loadImageFromFile("ids.gif");
        admin = loadImageFromFile("admin.gif");
        allChecked = loadImageFromFile("allChecked.gif");
        collapsed = loadImageFromFile("collapsed.gif");
        customSigWizard = loadImageFromFile("generalWizard.gif");
        alertRespWizard = loadImageFromFile("alertRespWizard.gif");
        diamond = loadImageFromFile("diamond.gif");
        expanded = loadImageFromFile("expanded.gif");
        noneChecked = loadImageFromFile("noneChecked.gif");
        someChecked = loadImageFromFile("someChecked.gif");
        square = loadImageFromFile("square.gif");
        containerIcon = loadImageFromFile("containerIcon.gif");
        loaded = true;
		}
    
    public static Image loadImageFromFile(String strFile)
        {
        // The leading slash makes the resource name absolute from the classpath root rather than
        // relative to this class's package.
        String path = "/com/cisco/idscommon/images/";
        try
            {
            InputStream in = IDSImages.class.getResourceAsStream(path + 
                                 strFile);
            // getResourceAsStream returns null when no resource has that name; this case raises
            // the same exception as a read failure, so callers handle one error type.
            if(in == null)
	            {
	            throw new IllegalArgumentException("Image "+strFile+" not found");
            }
            byte[] imageBytes = in.readAllBytes();
            in.close();
            // The Image is built from the full byte array, so the stream can already be closed.
            Image image = Toolkit.getDefaultToolkit().createImage(imageBytes);
            return image;
            }
        catch(IOException ex)
            {
            throw new IllegalArgumentException("Image "+strFile+" not found");
            }
        }

	}
