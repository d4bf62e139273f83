/*
 * Opens one panel class in a test window. main turns its first argument into a class name and
 * creates that class by reflection. If the result is a JComponent, it becomes the content pane of
 * a new 800 by 600 frame at 100,100. Every failure it catches ends in a dialog.
 */
package app.launcher;

import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.docking.TableEditorRegistry;
import com.jidesoft.utils.Lm;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class PanelViewer extends JFrame {

	static {
		Lm.verifyLicense("Example Vendor Ltd.", "ASDM",
				"LICENSE-KEY-PLACEHOLDER");
	}

	public PanelViewer() {
		setLocation(100, 100);
	}

	public static void main(String[] args) {
		TableEditorRegistry.initLookAndFeel();
		ImageResources.loadImages();
		if (args.length == 0) {
			JOptionPane.showMessageDialog(null,
					"Switch to the panel java file then run again",
					"Information", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		String classname = args[0];
		// Separators become dots, the first nine characters are dropped and the rest is cut at
		// .java. So a nine-character prefix plus app/launcher/X.java gives app.launcher.X; any
		// other argument is taken as the class name unchanged.
		if (classname.endsWith(".java")) {
			classname = classname.replace('\\', '.');
			classname = classname.replace('/', '.');
			// skip the fixed source folder prefix of the path
			int start = 9;
			classname = classname.substring(start, classname
					.indexOf(".java"));
		}
		try {
			// Needs an accessible no-argument constructor; only the three caught exceptions get a
			// dialog, and anything else thrown propagates out of main.
			Object obj = Class.forName(classname).newInstance();
			if (!(obj instanceof JComponent)) {
				JOptionPane.showMessageDialog(null, classname
						+ " is not a JComponent", "Information",
						JOptionPane.INFORMATION_MESSAGE);
			} else {
				PanelViewer dialog = new PanelViewer();
				JComponent panel = (JComponent) obj;
				dialog.setContentPane(panel);
				dialog.setSize(800, 600);
				dialog.setVisible(true);
			}
		} catch (ClassNotFoundException e) {
			JOptionPane.showMessageDialog(null,
					"ClassNotFoundException for " + classname, "Error",
					JOptionPane.ERROR_MESSAGE);
		} catch (InstantiationException e) {
			JOptionPane.showMessageDialog(null,
					"InstantiationException for " + classname, "Error",
					JOptionPane.ERROR_MESSAGE);
		} catch (IllegalAccessException e) {
			JOptionPane.showMessageDialog(null,
					"IllegalAccessException for " + classname, "Error",
					JOptionPane.ERROR_MESSAGE);
		}
	}
}
