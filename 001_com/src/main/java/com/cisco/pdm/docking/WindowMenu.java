/*
 * Provides a Window menu that rebuilds itself from all AWT frames each time it opens, plus actions
 * to raise a frame, close one, and find or show a console frame. menuSelected lists each visible
 * frame as a checkbox item, ticking the frame that holds the menu, and adds a console from
 * findConsoleFrame when no frame named Console was among them. Console lookup checks frame names
 * first and then, if the nativeConsole system property is true, asks Java Web Start's console
 * controller through reflection.
 */
package com.cisco.pdm.docking;

import com.jidesoft.swing.JideMenu;
import com.jidesoft.utils.SystemInfo;

import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Window menu listing the visible frames.
 */
public class WindowMenu extends JideMenu implements MenuListener
{
    public WindowMenu()
    {
        super("Window");
        setMnemonic('W');
        addMenuListener(this);
    }

    public void menuSelected(MenuEvent e)
    {
        Frame thisFrame =
            (Frame)SwingUtilities.getAncestorOfClass(Frame.class, this);
        // Items are rebuilt from scratch on every opening, so closed or hidden frames drop out.
        removeAll();
        Frame f[] = Frame.getFrames();
        Frame console = null;
        for (int i = 0; i < f.length; i++)
        {
            if (f[i].getName() != null
                && f[i].getName().equals("Console"))
                console = f[i];
            if (f[i].isVisible())
            {
                JCheckBoxMenuItem item =
                    new JCheckBoxMenuItem(new FrameSelectAction(f[i]));
                add(item);
                if (f[i] == thisFrame)
                    item.setSelected(true);
            }
        }
        // findConsoleFrame repeats the same name scan, so a result here can only come from its Web
        // Start fallback.
        if (console == null)
        {
            console = findConsoleFrame();
            if (console != null && console.isVisible())
            {
                JCheckBoxMenuItem item =
                    new JCheckBoxMenuItem(new FrameSelectAction(console));
                add(item);
            }
        }
    }

    public void menuDeselected(MenuEvent e){}

    public void menuCanceled(MenuEvent e){}

    public static class FrameSelectAction extends AbstractAction
    {
        Frame frame;

        public FrameSelectAction(Frame frame)
        {
            // The menu text is the frame title at construction time; because the menu is rebuilt
            // on each opening, it picks up title changes next time.
            super(frame.getTitle());
            this.frame = frame;
        }

        public void actionPerformed(ActionEvent e)
        {
            if (frame.isVisible())
            {
                // Setting state 0 clears the iconified bit and any maximized bits, restoring a
                // normal window before it is raised.
                if ((frame.getExtendedState()&Frame.ICONIFIED) != 0)
                    frame.setExtendedState(0);
                frame.toFront();
            }
        }
    }

    public static class CloseFrameAction extends AbstractAction
    {
        Frame frame;

        public CloseFrameAction(Frame frame)
        {
            this(frame, 'C');
        }

        public CloseFrameAction(Frame frame, char mnemonic)
        {
            super("Close");
            this.frame = frame;
            putValue(Action.MNEMONIC_KEY, new Integer(mnemonic));
            // On macOS the accelerator is the platform menu shortcut key plus W; elsewhere it is
            // Alt+F4.
            if (SystemInfo.isMacOSX())
                putValue(Action.ACCELERATOR_KEY,
                     KeyStroke.getKeyStroke(KeyEvent.VK_W,
                         Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
            else
                putValue(Action.ACCELERATOR_KEY,
                     KeyStroke.getKeyStroke(KeyEvent.VK_F4, InputEvent.ALT_MASK));
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            frame.dispose();
        }
    }

    /**
     * Searches the known frames for a frame named "Console" and returns it.
     * When the nativeConsole property is set, falls back to the Java Web
     * Start console.
     * @return
     * The console frame or null if not found.
     */
    public static Frame findConsoleFrame()
    {
        Frame f[] = Frame.getFrames();
        for (int i = 0; i < f.length; i++)
        {
            if (f[i].getName() != null
                && f[i].getName().equals("Console"))
                return f[i];
        }
        if (System.getProperty("nativeConsole", "false").equals("true")) {
            try {
                // Loaded by name through reflection, so the class is needed only at run time; any
                // failure is printed and the method returns null.
                Class cls = Class.forName("com.sun.javaws.util.JavawsConsoleController");
                Object controller = cls.getMethod("getInstance").invoke(null);
                return (Frame) cls.getMethod("getConsole").invoke(controller);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * if there is a console, show it.
     */
    public static void showConsole()
    {
        Frame frame = findConsoleFrame();
        if (frame != null)
        {
            // Shows, de-iconifies and raises the console; if none is found nothing happens.
            if (!frame.isVisible())
                frame.setVisible(true);
            if ((frame.getExtendedState()&Frame.ICONIFIED) != 0)
                frame.setExtendedState(0);
            frame.toFront();
        }
    }
}
