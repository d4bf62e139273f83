/*
 * Static helpers that derive colors channel by channel: darkening scales toward black, lightening
 * moves toward white, and blend mixes two colors. getLightness measures a color so that
 * highlightColor and shadowColor can choose a light and dark pair for a given background. Every
 * result goes through the Color constructor, which throws IllegalArgumentException if a channel
 * ends outside 0 to 255.
 */
package com.cisco.ui.widgets;

import java.awt.Color;

public class ColorUtils {

    /**
     * Given a RGB value, return a Color that's darkened by the given percentage.
     * e.g. (255,255,220,0.2) will return a pale yellow (204,204,176)
     */
    static public Color darkenRgb(int red,int green,int blue,double percent)
													throws IllegalArgumentException {
        // Truncates each scaled channel and floors it at 0, so a percent above 1 gives black; a
        // negative percent can push a channel past 255 and make Color throw.
        Color c = new Color(Math.max((int)(red   * (1.0-percent)), 0),
                            Math.max((int)(green * (1.0-percent)), 0),
                            Math.max((int)(blue  * (1.0-percent)), 0));
		return c;
	}

	/**
	 * Darken a color by a percentage.
	 */
    static public Color darken(Color color,double percent)
													throws IllegalArgumentException {
		return darkenRgb(color.getRed(),
						color.getGreen(),
						color.getBlue(),
						percent);
	}

    /**
     * Given a RGB value, return a Color that's lightened toward white by the
     * given percentage.
     */
    static public Color lightenRgb(int red,int green,int blue,double percent)
													throws IllegalArgumentException {
		// Each channel gains that fraction of its distance to 255; red 100 at 0.6 gives 100 +
		// (int)(155 * 0.6) = 193. A percent above 1 overshoots 255 and Color throws.
		Color c = new Color(red + (int)((255-red) * percent),
							green + (int)((255-green) * percent),
							blue + (int)((255-blue) * percent));
		return c;
	}

	/**
	 * Lighten a color by a percentage.
	 */
    static public Color lighten(Color color,double percent)
													throws IllegalArgumentException {
		return lightenRgb(color.getRed(),
						color.getGreen(),
						color.getBlue(),
						percent);
	}

    static public Color blend(Color color1,Color color2,double percent)
													throws IllegalArgumentException {
		int color1R = color1.getRed();
		int color1G = color1.getGreen();
		int color1B = color1.getBlue();
		int color2R = color2.getRed();
		int color2G = color2.getGreen();
		int color2B = color2.getBlue();

		int newColorR = 0;
		int newColorG = 0;
		int newColorB = 0;

		// Moves from color2 toward color1 by (1 - percent) of the gap, so percent 0 yields color1
		// and 1 yields color2; red 200 over 100 at 0.25 gives 100 + (int)(100 * 0.75) = 175. The
		// branch only decides which side the gap lies on.
		if( color1R>color2R ) {
			newColorR = color2R + (int)( (color1R-color2R) * (1-percent) );
		} else {
			newColorR = color2R - (int)( (color2R-color1R) * (1-percent) );
		}

		if( color1G>color2R ) {
			newColorG = color2G + (int)( (color1G-color2G) * (1-percent) );
		} else {
			newColorG = color2G - (int)( (color2G-color1G) * (1-percent) );
		}

		if( color1B>color2B ) {
			newColorB = color2B + (int)( (color1B-color2B) * (1-percent) );
		} else {
			newColorB = color2B - (int)( (color2B-color1B) * (1-percent) );
		}

		Color newColor=new Color( newColorR,newColorG,newColorB );
		return newColor;
	}

		/**
		 * HSL-style lightness from 0 to 1, the mean of the largest and smallest channel over 255;
		 * (255, 255, 220) gives (1 + 0.863) / 2, about 0.93. Null reads as 0.
		 */
		static public double getLightness( Color color ) {
			if( color == null ) {
				return 0.0d;
			}
    		double nRed = color.getRed();
    		double nGreen = color.getGreen();
    		double nBlue = color.getBlue();

    		double nMax = Math.max( nRed,Math.max( nGreen,nBlue ) )/255;
    		double nMin = Math.min( nRed,Math.min( nGreen,nBlue ) )/255;
    		double dLightness = (nMax/2)+(nMin/2);
			return dLightness;
		}

		/**
		 * Returns a highlighted version of the given color. Very light 
		 * colors are darkened slightly, all others are lightened.
		 */
		static public Color highlightColor(Color baseColor) {
			if( baseColor == null ) {
				return null;
			}
    		double dLightness = getLightness( baseColor );
    		// White (lightness 1.0) drops to 229 per channel, since 255 * 0.9 = 229.5 truncates;
    		// anything below 0.9 is lightened by 60%.
    		if( dLightness>=0.9 ) {
    			return ColorUtils.darken(baseColor,0.10);
    		}
    		if( dLightness<=0.2 ) {
     			return ColorUtils.lighten( baseColor,0.60 );
    		}
    		return ColorUtils.lighten( baseColor,0.60 );			
		}

		static public Color shadowColor( Color color ) {
			if( color == null ) {
				return null;
			}
    		double dLightness = getLightness( color );
    		// Very light colors darken by 25% and very dark ones lighten by 20%, so black becomes
    		// 51 per channel; the rest darken by 25%.
    		if( dLightness>=0.9 ) {
    			return ColorUtils.darken( color,0.25 );
    		}
    		if( dLightness<=0.2 ) {
     			return ColorUtils.lighten( color,0.20 );
    		}
    		return ColorUtils.darken( color,0.25 );
		}
}
