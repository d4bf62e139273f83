package symantec.itools.graphics;

import java.awt.Color;

import symantec.itools.util.Util;

// ******************************************************************************
	// * A utility class containing methods to alter colors in various ways,
	// including
	// * lightening/darkening, and getting visually contrasted colors.
	// *****************************************************************************/
	public class ColorShades
	{
		/************************************************************************************
		 * Darken a color by increasing the amount of black. rgb(0,0,0) cannot be
		 * darkened by percentage.
		 *
		 * @param r The red component of the color to be darkened. Value from 0-255
		 * @param g The green component of the color to be darkened. Value from
		0-255
		 * @param b The blue component of the color to be darkened. Value from
		0-255
		 * @param percentDarker A percentage specifing how much darker the color
		 * is to become. Allowable values are those in the range 0.0 to 1.0, where
		 * 0.00 creates a new Color object with the same (r,g,b) values as the
		original,
		 * and 1.00 creates the color rgb(0,0,0). Any other value will throw an
		 * IllegalArgumentException.
		 * @returns A newly created Color object 'percentDarker' percent darker then
		 * the (r,g,b) color specified.
		 ***********************************************************************************/
		public static Color darken(int r, int g, int b, double percentDarker)
		throws IllegalArgumentException
		{
			// The percentage is checked before any Color is built, so a rejected value creates
			// nothing.
			Util.checkPercent(percentDarker);

			// Each component is scaled by (1 - percentDarker) and truncated, e.g. r=200 at 0.25
			// gives (int)(200*0.75) = 150. A zero component stays zero, which is why black cannot
			// get darker.
			return new Color(Math.max((int)(r * (1.0 -
			percentDarker)), 0), Math.max((int)(g * (1.0 - percentDarker)), 0),
			Math.max((int)(b * (1.0 - percentDarker)), 0));
		}

		/************************************************************************************
		 * Darken a color by increasing the amount of black. rgb(0,0,0) cannot be
		 * darkened by percentage.
		 *
		 * @param c The Color object to be darkened.
		 * @param percentDarker A percentage specifing how much darker the color
		 * is to become. Allowable values are those in the range 0.0 to 1.0, where
		 * 0.00 creates a new Color object with the same (r,g,b) values as the
		original,
		 * and 1.00 creates the color rgb(0,0,0). Any other value will throw an
		 * IllegalArgumentException.
		 * @returns A newly created Color object 'percentDarker' percent darker then
		 * the (r,g,b) color specified.
		 ***********************************************************************************/
		public static Color darken(Color c, double percentDarker)
		throws IllegalArgumentException
		{
			Util.checkPercent(percentDarker);
			// Only red, green and blue are passed on, so the result is opaque whatever the alpha
			// of c.
			return darken(c.getRed(), c.getGreen(),
			c.getBlue(), percentDarker);
		}

		/************************************************************************************
		 * Lighten a color by increasing the amount of white. rgb(255,255,255)
		 * cannot be lightened by percentage.
		 *
		 * @param r The red component of the color to be lightened. Value from 0-255
		 * @param g The green component of the color to be lightened. Value from
		0-255
		 * @param b The blue component of the color to be lightened. Value from
		0-255
		 * @param percentLighter A percentage specifing how much lighter the color
		 * is to become. Allowable values are those in the range 0.0 to 1.0, where
		 * 0.00 creates a new Color object with the same (r,g,b) values as the
		original,
		 * and 1.00 creates the color rgb(255,255,255). Any other value will throw
		 * an IllegalArgumentException.
		 * @returns A newly created Color object 'percentLighter' percent lighter
		then
		 * the (r,g,b) color specified.
		 ***********************************************************************************/
		public static Color lighten(int r, int g, int b, double percentLighter)
		throws IllegalArgumentException
		{
			Util.checkPercent(percentLighter);

			// Each component moves toward 255 by a share of its remaining distance, e.g. r=100 at
			// 0.5 gives 100 + (int)(155*0.5) = 177. Truncation keeps the result at or below 255
			// for percentages up to 1.0.
			return new Color(r + (int)((255 - r) * percentLighter),
			g + (int)((255 - g) * percentLighter),
			b + (int)((255 - b) * percentLighter));
		}

		/************************************************************************************
		 * Lighten a color by increasing the amount of white. rgb(255,255,255)
		 * cannot be lightened by percentage.
		 *
		 * @param c The Color object to be lightened.
		 * @param percentLighter A percentage specifing how much lighter the color
		 * is to become. Allowable values are those in the range 0.0 to 1.0, where
		 * 0.00 creates a new Color object with the same (r,g,b) values as the
		original,
		 * and 1.00 creates the color rgb(255,255,255). Any other value will throw
		 * an IllegalArgumentException.
		 * @returns A newly created Color object 'percentLighter' percent lighter
		then
		 * the (r,g,b) color specified.
		 ***********************************************************************************/
		public static Color lighten(Color c, double percentLighter)
		throws IllegalArgumentException
		{
			Util.checkPercent(percentLighter);
			// Only red, green and blue are passed on, so the result is opaque whatever the alpha
			// of c.
			return lighten(c.getRed(), c.getGreen(),
			c.getBlue(), percentLighter);
		}



		/************************************************************************************
		 * Blends a source color with another, on a linear basis.
		 *
		 * @param c1 The source Color object to be blended
		 * @param c2 The Color object with which to blend c1
		 * @param percentC1 The amount of c2 mixed into c1. 0.0 gives the
		 * values of c1, 1.0 gives the values of c2.
		 *
		 * @return A newly created Color object being (1 - percentC1) of c1
		 * and percentC1 of c2
		 ***********************************************************************************/
		public static Color blend(Color c1, Color c2, double percentC1)
		throws IllegalArgumentException
		{
			Util.checkPercent(percentC1);

			int r1 = c1.getRed();
			int g1 = c1.getGreen();
			int b1 = c1.getBlue();

			int r2 = c2.getRed();
			int g2 = c2.getGreen();
			int b2 = c2.getBlue();

			int r, g, b;

			// The component starts at c2's value and moves toward c1's by (1 - percentC1) of the
			// gap, truncated toward c2. For example, r1=200, r2=100 and percentC1=0.25 give 100 +
			// (int)(100*0.75) = 175.
			if(r1>r2)
			r = r2 + (int)((r1-r2)*(1-percentC1));
			else
			r = r2 - (int)((r2-r1)*(1-percentC1));

			if(g1 > r2)
			g = g2 + (int)((g1-g2)*(1-percentC1));
			else
			g = g2 - (int)((g2-g1)*(1-percentC1));

			if(b1 > b2)
			b = b2 + (int)((b1-b2)*(1-percentC1));
			else
			b = b2 - (int)((b2-b1)*(1-percentC1));

			// The alpha of both inputs is ignored, so the blend is opaque.
			return new Color(r, g, b);
		}

		// Lightness from 0.0 to 1.0: the mean of the largest and smallest component.
		public static double lightness(Color x)
		{
			// A null color counts as the darkest value.
			if (x == null)
			return 0;

			double r = x.getRed();
			double g = x.getGreen();
			double b = x.getBlue();
			// This is the mean of the brightest and dimmest channels, each scaled to 0..1. For
			// example, (200,100,50) gives 0.784/2 + 0.196/2 = 0.49, and pure red (255,0,0) gives
			// 0.5.
			return  (Math.max(r, Math.max(g, b)) / 255.0) / 2.0 +
			(Math.min(r, Math.min(g, b)) / 255.0) / 2.0;
		}

		/************************************************************************************
		 * Return a reasonable highlight color for a given color. If the given
		 * color is light, return a darker color. Otherwise
		 * return a lighter color.
		 * @param x Color
		 * @return Color
		 ***********************************************************************************/
		public static Color highlightForContrast(Color x)
		{
			if (x == null)
			return null;

			double b = lightness(x);

			// Only colors at 0.9 or above are darkened. White becomes (229,229,229) because
			// 255*0.9 = 229.5 truncates to 229. Every other color is lightened by 60%.
			if (b >= 0.9) // If pretty light,
			return darken(x, 0.1); // darken it for highlight

			if (b <= 0.2) // If pretty dark,
			return lighten(x, 0.6); // lighten it

			return lighten(x, 0.6); // lighten it
		}

		/************************************************************************************
		 * Return a reasonable shadow color for a given color. If the given
		 * color is dark, return a lighter color. Otherwise
		 * return a darker color.
		 * @param x Color
		 * @return Color
		 ***********************************************************************************/
		public static Color shadowForContrast(Color x)
		{
			if (x == null)
			return null;

			double b = lightness(x);

			// Very light colors, and the middle range below, are darkened by 25%, so white gives
			// (191,191,191). Colors at 0.2 or below are lightened instead.
			if (b >= 0.9) // if pretty light,
			return darken(x, 0.25); // darken for shadow

			// For example, (20,20,20) has lightness 0.078 and becomes 20 + (int)(235*0.2) = 67 per
			// channel.
			if (b <= 0.2) // if pretty dark,
			return lighten(x, 0.2); // lighten

			return darken(x, 0.25); // darken
		}

	}
