/*
 * Static helpers derive related RGB colors. darken scales each channel toward 0, lighten moves
 * each channel toward 255, and blend mixes two colors per channel. brightness gives the HSL
 * lightness, (max + min) / 2 on a 0..1 scale, and contrastingText and subtleVariant choose darken
 * or lighten by comparing it with the 0.9 and 0.2 cut-offs. Every result is built from red, green
 * and blue only, so it is opaque.
 */
package com.cisco.dmcommon.gui.widgets;

import java.awt.Color;

/**
 * <P>Description: Utility class for determining text colors against backgrounds</P>
 */


public class ColorUtil {

  /**
   * Each channel is multiplied by (1 - amount) and truncated, e.g. red 200 at amount 0.25 gives
   * 150. Math.max stops negatives when amount exceeds 1, but a negative amount can push a channel
   * above 255, which the Color constructor rejects.
   */
  public static Color darken(int red,int green,int blue,double amount) throws  IllegalArgumentException {
    return new Color(Math.max((int)(red*(1-amount)),0), Math.max((int)(green*(1-amount)),0), Math.max((int)(blue*(1-amount)),0));
  }

  public static Color darken(Color color, double amount) throws IllegalArgumentException {
     return darken(color.getRed(),color.getGreen(),color.getBlue(),amount);
  }

  /**
   * Each channel moves the fraction amount of its distance to 255, e.g. red 100 at 0.6 gives 100 +
   * (int)(155 * 0.6) = 193. There is no clamp, so amounts outside 0..1 can reach the Color
   * constructor's IllegalArgumentException.
   */
  public static Color lighten(int red,int green,int blue,double amount) throws  IllegalArgumentException {
    return new Color(red+(int)((255-red)*amount), green+(int)((255-green)*amount), blue+(int)((255-blue)*amount));
  }

  public static Color lighten(Color color, double amount) throws IllegalArgumentException {
    return lighten(color.getRed(),color.getGreen(),color.getBlue(),amount);
  }

  /**
   * Per channel the result moves (1 - amount) of the way from source to target, so amount 0
   * returns target and 1 returns source; target red 200, source red 100 and amount 0.25 give 175.
   */
  public static Color blend(Color target,Color source,double amount) throws IllegalArgumentException {
     int targetRed = target.getRed();
     int targetGreen = target.getGreen();
     int targetBlue = target.getBlue();
     int sourceRed = source.getRed();
     int sourceGreen = source.getGreen();
     int sourceBlue = source.getBlue();
     int newRed;
     int newGreen;
     int newBlue;

     if (targetRed > sourceRed) {
       newRed = sourceRed + (int)((targetRed-sourceRed) * (1-amount));
     } else {
       newRed = sourceRed - (int)((sourceRed-targetRed) * (1-amount));
     }

     if (targetGreen > sourceRed) {
       newGreen = sourceGreen + (int)((targetGreen-sourceGreen) * (1-amount));
     } else {
       newGreen = sourceGreen - (int)((sourceGreen-targetGreen) * (1-amount));
     }

     if (targetBlue > sourceBlue) {
       newBlue = sourceBlue + (int)((targetBlue-sourceBlue) * (1-amount));
     } else {
       newBlue = sourceBlue - (int)((sourceBlue-targetBlue) * (1-amount));
     }

     return new Color(newRed,newGreen,newBlue);
  }

  public static double brightness(Color color) {
    if (color==null) return 0.0D;
    double r = color.getRed();
    double g = color.getGreen();
    double b = color.getBlue();
    // Example: (255, 255, 0) has max 255 and min 0, giving 0.5.
    return ((Math.max(r, Math.max(g, b)) / 255.0 / 2.0) +
            (Math.min(r, Math.min(g, b)) / 255.0 / 2.0));
  }

  public static Color contrastingText(Color color) {
    final double DARKEN_AMOUNT_PASTEL = .10d;
    final double LIGHTEN_AMOUNT_PASTEL = .60d;
    final double LIGHTEN_AMOUNT_DARK = LIGHTEN_AMOUNT_PASTEL;
    final double LIGHTEN_AMOUNT = LIGHTEN_AMOUNT_PASTEL;

    if (color==null) return null;

    double brightness = brightness(color);
    // White becomes (229, 229, 229). Dark and mid colors are both lightened by 60%, so black
    // becomes (153, 153, 153).
    if (brightness>=0.900D) return darken(color,DARKEN_AMOUNT_PASTEL);
    if (brightness<=0.200D) return lighten(color,LIGHTEN_AMOUNT_DARK);
    return lighten(color,LIGHTEN_AMOUNT);
  }

  public static Color subtleVariant(Color color) {
    // darker this mid value
    final double DARKEN_AMOUNT_MID = .25d;
    // darker this pastel-end value
    final double DARKEN_AMOUNT_PASTEL = .25d;
    // brighter this dark-end value
    final double LIGHTEN_AMOUNT_DARK = .20d;

    if (color==null) return null;

    double brightness = brightness(color);

    if (brightness>=0.900D) return darken(color,DARKEN_AMOUNT_PASTEL);
    if (brightness<=0.200D) return lighten(color,LIGHTEN_AMOUNT_DARK);
    return darken(color,DARKEN_AMOUNT_MID);
  }
}
