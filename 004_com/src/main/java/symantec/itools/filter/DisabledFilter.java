package symantec.itools.filter;

import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;
import java.awt.image.RGBImageFilter;

/**
 *    This filter makes an image look disabled: each pixel is turned
 *    to gray and lightened toward white by a given fraction.
 *
 *    <P>
 *    <B>Note(s):</B>
 *    <DL>
 *    <DT>1.
 *    <DD> The amount is expressed as a double between 0.0 and 1.0.
 *         The closer to 1.0, the lighter the image.
 *    </DL>
 */
public class DisabledFilter
       extends RGBImageFilter {

  /**
   * The fraction of the way from the gray value to white.
   */
  protected double amount;

  /**
   * Constructs the DisabledFilter
   */
  public DisabledFilter(){
    this( 0.5 );
  }

  /**
   * Constructs the DisabledFilter with the given amount. An amount
   * outside 0.0 to 1.0 is reported and the default 0.5 used.
   */
  public DisabledFilter ( double percent )
  {
    canFilterIndexColorModel = true;
    try
    {
      setAmount(percent);
    }
    catch (IllegalArgumentException e)
    {
      System.err.println ( "DisabledFilter: invalid amount " + percent + ", using 0.5");
      amount = 0.5;
    }
  }

  /**
   * Sets the amount to lighten the gray image.
   */
  public void setAmount ( double percent ) throws IllegalArgumentException
  {
    symantec.itools.util.Util.checkPercent ( percent );
    amount = percent;
  }

  public double getAmount ( ) { return amount; }

  /**
   * Filters each pixel to a lightened gray, keeping its alpha.
   */
  public int filterRGB ( int xPos, int yPos, int pixel ) {
    DirectColorModel rgbModel = (DirectColorModel) ColorModel.getRGBdefault();

    int a = rgbModel.getAlpha(pixel);
    // luminance of the pixel
    int gray = (rgbModel.getRed(pixel) * 30 + rgbModel.getGreen(pixel) * 59 + rgbModel.getBlue(pixel) * 11) / 100;
    gray = Math.min(gray + (int)((255 - gray) * amount), 255);

    return (a << 24) | (gray << 16) | (gray << 8) | gray;
  }
}
