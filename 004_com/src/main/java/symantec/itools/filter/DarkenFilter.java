package symantec.itools.filter;

import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;
import java.awt.image.RGBImageFilter;

import symantec.itools.util.Util;

/**
 *    This filter darkens an image by reducing the red, green and
 *    blue values of each pixel by a given fraction.
 *
 *    <P>
 *    <B>Note(s):</B>
 *    <DL>
 *    <DT>1.
 *    <DD> The amount is expressed as a double between 0.0 and 1.0.
 *         The closer to 1.0, the darker the image.
 *    </DL>
 */
public class DarkenFilter
       extends RGBImageFilter {
       
  /**
   * The fraction removed from each colour channel. 0.0 leaves the image unchanged and 1.0 makes it
   * black.
   */
  protected double amount;
  
  /**
   * Constructs the DarkenFilter     
   */
  public DarkenFilter(){
    this( 0.5 );
  }

  /**
   * Constructs the DarkenFilter     
   *<P*>
   * <B>Parameters:</B>
   *    <DL>
   *    <DT><B>percent</B></DT>
   *    <DD> The factor at which you want to
   *         darken the image 
   *    </DL>
   *<P>
   * <B>Notes:</B>
   *    <DL>
   *    <DT>1.
   *    <DD> The initializer should receive an amount
   *         in the form of a double ranging from 0.0 to 1.0.
   *    <DT>2.
   *    <DD> If the amount is rejected, an error is printed
   *         and the amount is set to the default 0.5.
   *    </DL>
   */
  public DarkenFilter ( double percent )
  {
    // filterRGB ignores pixel position, so RGBImageFilter may filter an indexed image's palette
    // once instead of every pixel.
    canFilterIndexColorModel = true;
    try
    {
      setAmount(percent);
    }
    catch (IllegalArgumentException e)
    {
      // A rejected amount falls back to 0.5 after the messages are printed, so this constructor
      // never passes the exception on.
      Object[] args =
      {
        new Double(percent)
      };
      System.err.println ( 
        "DarkenFilter: InvalidPercent1");
      System.err.println ( 
        "     InvalidPercent2");
      System.err.println ( 
        "     InvalidPercent3");
      try { setAmount(0.5); }
      catch (IllegalArgumentException e_) {}; // Since we know 0.5 is in range
    }
  }
  
  /**
   * Sets the amount to darken the image.
   *<P*>
   * <B>Parameters:</B>
   *    <DL>
   *    <DT><B>percent</B></DT>
   *    <DD> The factor at which you want to
   *         darken the image 
   *    </DL>
   */
  public void setAmount ( double percent ) throws IllegalArgumentException
  {
    // Make sure the amount is a percent
    // between 0.0 and 1.0 (inclusive).
    Util.checkPercent ( percent );
    
    // Reached only when checkPercent returned without throwing.
    amount = percent;
  }

  /**
   * Retrieves the amount that is being used to darken the image
   *<P*>
   * <B>Returns:</B>
   *    <DL>
   *    <DT>double</DT>
   *    <DD> The darken amount 
   *    </DL>
   */
  public double getAmount ( ) { return amount; }

  /**
   * Filters each pixel in the image by darkening its color.
   *<P*>
   * <B>See Also:</B>
   *    <DL>
   *    <DT>RGBImageFilter</DT>
   *    </DL>
   *<P>
   * <B>Parameters:</B>
   *    <DL>
   *    <DT><B>xPos,yPos</B></DT>
   *    <DD> The position of filtering.
   *    <DT><B>pixel</B></DT>
   *    <DD> The pixel in the default RGB color model.
   *    </DL>
   *<P>
   * <P><B>Returns:</B>
   *    <DL>
   *    <DT>int</DT>
   *    <DD> The RGB value of the filtered pixel.
   *    </DL>
   */
  public int filterRGB ( int xPos, int yPos, int pixel ) {
    // The default RGB model packs 8-bit alpha, red, green and blue into one int.
    DirectColorModel rgbModel = (DirectColorModel) ColorModel.getRGBdefault();
    
    // Get alpha, red, green and blue values from pixel argument.
    int a = rgbModel.getAlpha(pixel);
    int r = rgbModel.getRed(pixel);
    int g = rgbModel.getGreen(pixel);
    int b = rgbModel.getBlue(pixel);
    
    // Change the images rgb values to a darker shade. 
    // Do not make the rgb values less than 0.
    r = Math.max((int)(r*(1-amount)), 0);
    g = Math.max((int)(g*(1-amount)), 0);
    b = Math.max((int)(b*(1-amount)), 0);
    
    // Alpha is kept and the channels are repacked in default ARGB order. With amount 0.5,
    // 0xFFFF8040 becomes 0xFF7F4020.
    return (a << 24) | (r << 16) | (g << 8) | b;
  }
}
