package tea.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.Toolkit;
import java.awt.event.AdjustmentEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.DebugGraphics;

import org.junit.After;
import org.junit.Test;

/**
 * The older window's AWT widgets, on plain use: a status-bar style image button shows its icon once
 * the icon has loaded, a scroll pane whose bars went and came back steps from the top, wrapped text
 * in a zero-wide grid column is drawn without an exception, a wrapped grid header is centred, and a
 * node added to an already laid-out tree gets its place.
 */
public class OlderWindowWidgetsTest {

	private final Frame frame = new Frame();

	@After
	public void disposeFrame() {
		frame.dispose();
	}

	/** An icon from Toolkit.createImage(byte[]), as StatusBar's buttons get theirs, painted before it loaded. */
	@Test
	public void anImageButtonShowsItsImageOnceItHasLoaded() throws Exception {
		BufferedImage red = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		Graphics rg = red.getGraphics();
		rg.setColor(Color.RED);
		rg.fillRect(0, 0, 16, 16);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(red, "png", png);
		Image icon = Toolkit.getDefaultToolkit().createImage(png.toByteArray());
		ImageButton button = new ImageButton();
		button.setBorder(0);
		frame.setLayout(null);
		frame.add(button);
		frame.pack();
		button.setBounds(0, 0, 16, 16);
		button.setImage(icon);
		BufferedImage shown = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		button.paint(shown.getGraphics());
		assertEquals("blank face before the image loaded", button.getBackground().getRGB(), shown.getRGB(8, 8));
		MediaTracker tracker = new MediaTracker(button);
		tracker.addImage(icon, 0);
		tracker.waitForAll();
		for (long end = System.currentTimeMillis() + 2000; shown.getRGB(8, 8) != Color.RED.getRGB()
				&& System.currentTimeMillis() < end; Thread.sleep(20)) {
			button.paint(shown.getGraphics());
		}
		assertEquals(Integer.toHexString(Color.RED.getRGB()), Integer.toHexString(shown.getRGB(8, 8)));
	}

	/** After the bars went (pane grown) and came back (shrunk), an arrow step starts from the top again. */
	@Test
	public void aScrollStepAfterTheBarsCameBackStartsFromTheTop() {
		Canvas view = new Canvas() {
			public Dimension getPreferredSize() {
				return new Dimension(1000, 1000);
			}
		};
		ScrollPane2 pane = new ScrollPane2(view);
		frame.setLayout(null);
		frame.add(pane);
		frame.addNotify();
		pane.setBounds(0, 0, 200, 200);
		for (int i = 0; i < 3; i++) {
			pane.adjust(Scrollbar.VERTICAL, AdjustmentEvent.UNIT_INCREMENT);
		}
		pane.setBounds(0, 0, 1200, 1200);
		assertNull(pane.getVerticalAdjustable());
		pane.setBounds(0, 0, 200, 200);
		pane.adjust(Scrollbar.VERTICAL, AdjustmentEvent.UNIT_INCREMENT);
		assertEquals(-pane.getVerticalAdjustable().getUnitIncrement(), view.getLocation().y);
	}

	/** A Grid column dragged to zero width still draws its wrapped cell text. */
	@Test
	public void wrappedTextInAZeroWideRectangleIsDrawnWithoutAnException() {
		Graphics g = new BufferedImage(10, 20, BufferedImage.TYPE_INT_RGB).getGraphics();
		TextRenderer.drawWrappedText(g, "hello world", new Rectangle(0, 0, 0, 20), 0x11, true);
	}

	/** Grid's header alignment (0x12, centred) on a wrapped two-line header centres the lines. */
	@Test
	public void aWrappedCentredHeaderIsDrawnCentred() {
		final List<Integer> xs = new ArrayList<Integer>();
		Graphics g = new DebugGraphics(new BufferedImage(200, 40, BufferedImage.TYPE_INT_RGB).getGraphics()) {
			public void drawString(String s, int x, int y) {
				xs.add(x);
				super.drawString(s, x, y);
			}
		};
		TextRenderer.drawWrappedText(g, "Col\nName", new Rectangle(0, 0, 200, 40), 0x12, true);
		int widest = Math.max(g.getFontMetrics().stringWidth("Col"), g.getFontMetrics().stringWidth("Name"));
		assertEquals(List.of((200 - widest) / 2, (200 - widest) / 2), xs);
	}

	/** A child added to a tree that was already laid out (sort 0, as NodePanel and BrowsePanel use it) is laid out. */
	@Test
	public void aNodeAddedToALaidOutTreeIsPlaced() {
		Forest forest = new Forest();
		forest.setSort(0);
		frame.add(forest);
		frame.pack();
		TreeNode2 a = forest.add("a");
		forest.validate();
		forest.add("a.b");
		TreeNode2 c = forest.add("a.c");
		int row = forest.getFontMetrics(forest.getFont()).getHeight() + 2;
		// Second child of "a": indented 18 pixels under it, two rows down.
		assertEquals(new Point(a.getLocation().x + 18, a.getLocation().y + 2 * row), c.getLocation());
	}
}
