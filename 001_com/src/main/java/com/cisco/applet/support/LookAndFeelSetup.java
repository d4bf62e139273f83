/*
 * Chooses and installs the Swing look and feel, then sets up the JIDE table support: renderers, an
 * editor, converters, comparators and the shared cell styles. initLookAndFeel uses the class named
 * by the swing.defaultlaf property if it loads. Otherwise it uses Metal on Solaris, SunOS or Linux
 * and the system look and feel elsewhere. The UI-defaults customizers, Jdk14Support and initHook
 * run only on the first call, guarded by needsInitialization, while applyStyles runs on every
 * call. Each renderer registered through the two register methods is also kept in renderers, so
 * removeRenderers can detach it from whatever component holds it.
 */
package com.cisco.applet.support;

import com.cisco.applet.support.comparator.DelegatingComparator;
import com.cisco.applet.support.comparator.DottedVersionComparator;
import com.cisco.applet.support.comparator.Ipv6AddressComparator;
import com.cisco.applet.support.comparator.IpAddressComparator;
import com.cisco.applet.support.comparator.LongComparator;
import com.cisco.applet.support.comparator.NumericOrTextComparator;
import com.cisco.applet.support.comparator.PrefixNumberComparator;
import com.cisco.timezone.DialogConstants;
import com.cisco.ui.widgets.HyperlinkLabel;
import com.cisco.ipcalc.table.widget.Jdk14Support;
import com.cisco.dnd.ListItem;
import com.cisco.dnd.RowDataProvider;
import com.cisco.table.editor.IntegerRangeCellEditor;
import com.cisco.table.renderer.ListToStringConverter;
import com.cisco.table.renderer.CheckBoxRenderer;
import com.cisco.table.renderer.DateRenderer;
import com.cisco.table.renderer.IconRenderer;
import com.cisco.table.renderer.IntegerRenderer;
import com.cisco.table.renderer.ListRenderer;
import com.cisco.table.renderer.LongRenderer;
import com.cisco.table.renderer.NumberRenderer;
import com.cisco.table.renderer.PercentRenderer;
import com.cisco.table.renderer.StackedLabelRenderer;
import com.cisco.table.renderer.ValueCellRenderer;
import com.cisco.ipcalc.net.Folder;
import com.cisco.ipcalc.net.IpAddress;
import com.cisco.ipcalc.net.IpAddress2;
import com.jidesoft.comparator.ObjectComparatorManager;
import com.jidesoft.converter.DefaultArrayConverter;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.CellEditorFactory;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.CellRendererManager;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.utils.SystemInfo;

import java.awt.Component;
import java.awt.SystemColor;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import javax.swing.CellEditor;
import javax.swing.Icon;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.table.TableCellRenderer;

public class LookAndFeelSetup {
    private static final String METAL_LAF_CLASS_NAME = "javax.swing.plaf.metal.MetalLookAndFeel";

    /**
     * These style objects are created once and filled in again in place by every registerDefaults
     * call. References taken earlier therefore stay valid and see the current look and feel's
     * colours.
     */
    public static CellStyle defaultCellStyle = new CellStyle();
    public static CellStyle infoCellStyle = new CellStyle();
    public static CellStyle disabledCellStyle = new CellStyle();
    public static CellStyle headerCellStyle = new CellStyle();
    /**
     * Holds every renderer passed to registerRenderer or registerRendererWithContext, in call
     * order, for use by removeRenderers. This class only ever adds to it.
     */
    protected static ArrayList<TableCellRenderer> renderers = new ArrayList<TableCellRenderer>();

    /**
     * Ensures Jdk14Support.install runs at most once.
     */
    static boolean jdk14ThemeApplied = false;
    /**
     * Captured only on the first call, from the look and feel just installed and before any
     * customizer is added.
     */
    static Border menuBarBorder;
    static boolean needsInitialization = true;

    public static void initLookAndFeel() {
        // The property is honoured only when its class loads through the context class loader.
        // Otherwise lafClass is cleared and a default is chosen below.
        String lafClass = System.getProperty("swing.defaultlaf");
        Class cls = null;
        if (lafClass != null) {
            ClassLoader cl = Thread.currentThread().getContextClassLoader();
            try {
                cls = cl.loadClass(lafClass);
            } catch (ClassNotFoundException err) {
                lafClass = null;
            }
        }

        // cls is null when the property is unset or its class failed to load.
        if (cls == null) {
            if (isUnixOs()) {
                lafClass = METAL_LAF_CLASS_NAME;
            } else {
                lafClass = UIManager.getSystemLookAndFeelClassName();
            }
        }

        // The Metal theme settings are applied before setLookAndFeel so that Metal builds its
        // defaults with them.
        if (lafClass.equals(METAL_LAF_CLASS_NAME)) {
            setMetalTheme();
        }

        try {
            // On failure the trace is printed and the previous look and feel stays in place.
            UIManager.setLookAndFeel(lafClass);
        } catch (Exception err) {
            err.printStackTrace();
        }

        // Copies the table background to viewports so that the empty area below a short table
        // matches its rows.
        UIManager.getDefaults().put("Viewport.background",
                UIManager.get("Table.background"));

        if (needsInitialization) {
            menuBarBorder = UIManager.getBorder("MenuBar.border");
            LookAndFeelFactory.addUIDefaultsCustomizer(new MenuBarBorderCustomizer());
            LookAndFeelFactory.addUIDefaultsCustomizer(new JideDefaultsCustomizer());
            LookAndFeelFactory.addUIDefaultsCustomizer(new LookAndFeelCustomizer());
            LookAndFeelFactory.addUIDefaultsCustomizer(new TabbedPaneCustomizer());
            LookAndFeelFactory.addUIDefaultsCustomizer(new TreeDefaultsCustomizer());

            String ver = System.getProperty("java.version");
            // Only runs on Java versions whose version string starts with "1.4".
            if (ver != null && ver.startsWith("1.4") && !jdk14ThemeApplied) {
                jdk14ThemeApplied = true;
                Jdk14Support.install();
            }
            // Runs once, after the customizers are added and before the flag is cleared. The hook
            // itself does nothing here.
            initHook();
            needsInitialization = false;
        }

        applyStyles();
    }

    public static void initHook() {

    }

    public static void applyStyles() {
        // The style is set before the defaults are registered.
        applyLafStyle();
        registerDefaults();
    }

    public static void applyLafStyle() {
        // Style 1 is the default. Style 3 is used only when the OfficeLookAndFeel preference is
        // set and the current look and feel's ID is "Windows"; Metal with the preference set still
        // gets 1.
        int lafStyle = 1;
        if (UserPreferences.getBoolean("OfficeLookAndFeel") &&
                "Windows".equals(UIManager.getLookAndFeel().getID())) {
            lafStyle = 3;
        }
        LookAndFeelFactory.setDefaultStyle(lafStyle);
    }

    public static void registerDefaults() {
        // Tooltips appear after half a second, and a reshow delay of 0 shows them at once when the
        // pointer moves between components.
        ToolTipManager.sharedInstance().setInitialDelay(500);
        ToolTipManager.sharedInstance().setReshowDelay(0);

        // Resets JIDE's renderer registrations to their defaults, so the overrides below replace
        // them on every call instead of piling up.
        CellRendererManager.initDefaultRenderer();

        StackedLabelRenderer slr = new StackedLabelRenderer();

        // renderer installation
        ValueCellRenderer defRenderer = new ValueCellRenderer();
        registerRenderer(Object.class, defRenderer);
        registerRenderer(String.class, defRenderer);
        registerRenderer(ListItem.class, defRenderer);
        registerRenderer(ListItem[].class, slr);
        registerRenderer(String[].class, slr);
        registerRenderer(List.class, slr);
        registerRenderer(Set.class, new ValueCellRenderer(0));
        registerRendererWithContext(Boolean.class, new CheckBoxRenderer(), BooleanCheckBoxCellEditor.CONTEXT);
        registerRendererWithContext(Boolean.TYPE, new CheckBoxRenderer(), BooleanCheckBoxCellEditor.CONTEXT);

        // Renderer for String cells in the integer-range context, matching the
        // IntegerRangeCellEditor registered for the same context further down.
        registerRendererWithContext(String.class, new ValueCellRenderer(11), IntegerRangeCellEditor.INTEGER_CONTEXT);

        // RowDataProvider type keys are registered like classes, so columns tagged with them get
        // their own renderer.
        registerRenderer(RowDataProvider.trailingTextType, new ValueCellRenderer(11));
        registerRenderer(RowDataProvider.stackedListType, slr);
        registerRenderer(RowDataProvider.percentType, new PercentRenderer());
        registerRenderer(HyperlinkLabel.class, new ListRenderer());
        registerRenderer(Icon.class, new IconRenderer());
        registerRenderer(Date.class, new DateRenderer());

        NumberRenderer numRenderer = new NumberRenderer();
        // The boxed Number type and the primitive number types share one NumberRenderer. Integer
        // and Long are then registered with their own renderers.
        registerRenderer(Number.class, numRenderer);
        registerRenderer(Integer.TYPE, numRenderer);
        registerRenderer(Double.TYPE, numRenderer);
        registerRenderer(Float.TYPE, numRenderer);
        registerRenderer(Short.TYPE, numRenderer);
        registerRenderer(Long.TYPE, numRenderer);
        registerRenderer(Integer.class, new IntegerRenderer());
        registerRenderer(Long.class, new LongRenderer());

        registerRenderer(RowDataProvider.rawIntegerType, new IntegerRenderer(false));
        registerRenderer(RowDataProvider.rawLongType, new LongRenderer(false));

        // The shared styles are changed in place, taking their table colours from the look and
        // feel just installed.
        defaultCellStyle.setVerticalAlignment(SwingConstants.TOP);
        defaultCellStyle.setBackground(UIManager.getColor("Table.background"));
        defaultCellStyle.setForeground(UIManager.getColor("Table.foreground"));
        defaultCellStyle.setFont(DialogConstants.DEFAULT_FONT);
        infoCellStyle.setVerticalAlignment(SwingConstants.TOP);
        infoCellStyle.setBackground(SystemColor.info);
        infoCellStyle.setForeground(UIManager.getColor("Table.foreground"));
        infoCellStyle.setFont(DialogConstants.DEFAULT_FONT);
        disabledCellStyle.setVerticalAlignment(SwingConstants.TOP);
        disabledCellStyle.setBackground(UIManager.getColor("Table.background"));
        disabledCellStyle.setForeground(SystemColor.controlShadow);
        disabledCellStyle.setFont(DialogConstants.ITALIC_FONT);

        // Only the header background depends on the platform: a dialog colour on macOS and the
        // control highlight elsewhere.
        if (SystemInfo.isMacOSX()) {
            headerCellStyle.setBackground(DialogConstants.BACKGROUND_COLOR);
        } else {
            headerCellStyle.setBackground(SystemColor.controlHighlight);
        }
        headerCellStyle.setVerticalAlignment(SwingConstants.TOP);
        headerCellStyle.setForeground(UIManager.getColor("Table.foreground"));
        headerCellStyle.setFont(DialogConstants.DEFAULT_FONT);

        CellEditorManager.initDefaultEditor();

        // A new IntegerRangeCellEditor is created for each create call, and only for String cells
        // in the integer-range context.
        CellEditorManager.registerEditor(String.class, new CellEditorFactory() {
            @Override
            public CellEditor create() {
                return new IntegerRangeCellEditor();
            }
        }, IntegerRangeCellEditor.INTEGER_CONTEXT);

        // The converter defaults are reset first. ArrayList values go through
        // ListToStringConverter, and ListItem arrays are joined with "; ".
        ObjectConverterManager.initDefaultConverter();
        ObjectConverterManager.registerConverter(ArrayList.class, new ListToStringConverter());
        ObjectConverterManager.registerConverter(ListItem[].class, new DefaultArrayConverter("; ", ListItem.class));

        // Comparators are reset to their defaults and then registered per key, so sorting these
        // types follows only the registrations below.
        ObjectComparatorManager.initDefaultComparator();
        ObjectComparatorManager.registerComparator(Integer.class, new DelegatingComparator());
        ObjectComparatorManager.registerComparator(Long.class, new LongComparator());
        ObjectComparatorManager.registerComparator(IpAddress.class, new DottedVersionComparator());
        ObjectComparatorManager.registerComparator(Folder.class, new Ipv6AddressComparator());
        ObjectComparatorManager.registerComparator(IpAddress2.class, new IpAddressComparator());
        ObjectComparatorManager.registerComparator(RowDataProvider.rawIntegerType, new DelegatingComparator());
        ObjectComparatorManager.registerComparator(RowDataProvider.rawLongType, new LongComparator());
        ObjectComparatorManager.registerComparator(RowDataProvider.prefixNumberType, new PrefixNumberComparator());
        ObjectComparatorManager.registerComparator(RowDataProvider.numericOrTextType, new NumericOrTextComparator());
    }

    /**
     * Records the renderer for removeRenderers, then registers it for cls in the default context.
     */
    public static void registerRenderer(Class<?> cls, TableCellRenderer renderer) {
        renderers.add(renderer);
        CellRendererManager.registerRenderer(cls, renderer);
    }

    public static void registerRendererWithContext(Class<?> cls, TableCellRenderer renderer, EditorContext context) {
        renderers.add(renderer);
        CellRendererManager.registerRenderer(cls, renderer, context);
    }

    /**
     * Detaches the registered renderers from any parent component they
     * were added to.
     */
    public static void removeRenderers() {
        // Only renderers that are Components and currently have a parent are detached. Every
        // renderer stays in the list and stays registered.
        for (int i = 0; i < renderers.size(); i++) {
            TableCellRenderer renderer = renderers.get(i);
            if (renderer instanceof Component) {
                Component comp = (Component) renderer;
                if (comp.getParent() != null) {
                    comp.getParent().remove(comp);
                }
            }
        }
    }

    /**
     * On 1.4 a PlainMetalTheme is installed. Later versions instead turn off Metal's bold fonts,
     * both through the system property and through UIManager.
     */
    private static void setMetalTheme() {
        String ver = System.getProperty("java.version");
        if (ver.startsWith("1.4")) {
            MetalLookAndFeel.setCurrentTheme(new PlainMetalTheme());
        } else {
            // turn off BOLD
            System.setProperty("swing.boldMetal", "false");
            UIManager.put("swing.boldMetal", Boolean.FALSE);
        }
    }

    /**
     * Uses a case-sensitive substring match on os.name. "Linux" counts, while "Mac OS X" does not
     * and gets the system look and feel.
     */
    private static boolean isUnixOs() {
        String osName = System.getProperty("os.name");
        return (osName.indexOf("Solaris") != -1) ||
                (osName.indexOf("SunOS") != -1) ||
                (osName.indexOf("Linux") != -1);
    }
}
