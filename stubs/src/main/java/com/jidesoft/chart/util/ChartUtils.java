/*
 * Stand-in for JIDE Charts' com.jidesoft.chart.util.ChartUtils (commercial, not served by any
 * registry): writes a chart to an image file.
 */
package com.jidesoft.chart.util;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

public class ChartUtils {
	/** Paints the component into an image of its size and writes it as PNG. */
	public static void writePngToFile(Component chart, File file) throws FileNotFoundException {
		BufferedImage image = new BufferedImage(Math.max(1, chart.getWidth()), Math.max(1, chart.getHeight()), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		chart.paint(g);
		g.dispose();
		FileOutputStream out = new FileOutputStream(file);
		try {
			ImageIO.write(image, "png", out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} finally {
			try {
				out.close();
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}
}
