/*
 * Extends the shared look-and-feel setup with this application's table cell styles, renderers,
 * editors and converters. initLookAndFeel runs the base setup and then initializes cell styles.
 * registerEditorsAndConverters binds renderers to data types, some also paired with a context
 * object, and registers JIDE editor factories and object converters in the same
 * type-plus-optional-context way. removeRenderers runs the base cleanup and then disposes any
 * renderer in the inherited renderers list that implements Disposable. All three methods are
 * static, and the class keeps no state of its own beyond what it inherits.
 */
package com.cisco.pdm.docking;

import com.cisco.applet.support.LookAndFeelSetup;
import com.cisco.pdm.gui.menu.CellStyles;
import com.cisco.table.renderer.StackedLabelRenderer;
import com.cisco.table.renderer.ValueCellRenderer;
import com.cisco.common.ui.widgets.editor.BooleanCellEditor;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.aaa.AaaServerGroup;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.AccessGroupRule;
import com.cisco.pdm.pdmdata.acl.GlobalPool;
import com.cisco.pdm.pdmdata.acl.HitStatistics;
import com.cisco.pdm.pdmdata.acl.HttpInspectRule;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.acl.LogSettings;
import com.cisco.pdm.pdmdata.acl.MacAclEntry;
import com.cisco.pdm.pdmdata.acl.NetworkObjectGroup;
import com.cisco.pdm.pdmdata.acl.NetworkService;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.LimitedStringSet;
import com.cisco.pdm.pdmdata.policy.ClassMap;
import com.cisco.pdm.pdmdata.policy.ServicePolicyRule;
import com.cisco.pdm.ui.db.BindingConverter;
import com.cisco.pdm.ui.db.DisplayCellRenderer;
import com.cisco.pdm.ui.db.InterfaceCellRenderer;
import com.cisco.pdm.nat.FilterPolicyNode;
import com.cisco.pdm.nat.ObjectTreeTableModel;
import com.cisco.pdm.nat.RuleType;
import com.cisco.pdm.nat.ServiceTreeModel;
import com.cisco.pdm.address.editor.AddressCellEditor;
import com.cisco.pdm.address.editor.ChoiceCellEditor;
import com.cisco.pdm.address.editor.DescriptionCellEditor;
import com.cisco.pdm.address.editor.DynamicNatRowCellEditor;
import com.cisco.pdm.address.editor.InterfaceCellEditor;
import com.cisco.pdm.address.editor.ModeCellEditor;
import com.cisco.pdm.address.editor.SecurityIdCellEditor;
import com.cisco.pdm.address.editor.ServiceCellEditor;
import com.cisco.pdm.address.editor.TimeRangeCellEditor;
import com.cisco.pdm.address.editor.UserCellEditor;
import com.cisco.pdm.policyview.ClassMapCellRenderer;
import com.cisco.pdm.policyview.Disposable;
import com.cisco.pdm.policyview.LabelTableCellRenderer;
import com.cisco.pdm.policyview.LessSecureNetworkRenderer;
import com.cisco.pdm.policyview.MemberConverter;
import com.cisco.pdm.policyview.MixedCellRenderer;
import com.cisco.pdm.policyview.NetworkCellRenderer;
import com.cisco.pdm.policyview.NetworkObjectRenderer;
import com.cisco.pdm.policyview.ObjectCellRenderer;
import com.cisco.pdm.policyview.ObjectListConverter;
import com.cisco.pdm.policyview.PolicyCellRenderer;
import com.cisco.pdm.policyview.PolicyDescriptionRenderer;
import com.cisco.pdm.policyview.PolicyTableCellRenderer;
import com.cisco.pdm.policyview.RuleHitCountRenderer;
import com.cisco.pdm.policyview.RuleTableCellRenderer;
import com.cisco.pdm.policyview.ServiceCellRenderer;
import com.cisco.pdm.policyview.SecureNetworksTag;
import com.cisco.pdm.policyview.ServiceActionPanel;
import com.cisco.pdm.policyview.TooltipTableCellRenderer;
import com.cisco.pdm.policyview.ValueListRenderer;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.CellEditorFactory;
import com.jidesoft.grid.CellEditorManager;

import java.util.List;

import javax.swing.CellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Application specific LookAndFeelSetup calls.
 */
public class TableEditorRegistry extends LookAndFeelSetup
{
    /**
     * Static methods are hidden, not overridden, so the cell styles are initialized only when this
     * class's method is called rather than the base one.
     */
    public static void initLookAndFeel()
    {
        LookAndFeelSetup.initLookAndFeel();
        // Cell styles are initialized only after the base setup has returned.
        CellStyles.initialize();
    }

    /**
     * Registers the custom cell renderers, cell editors and converters.
     */
    public static void registerEditorsAndConverters()
    {
        // Each type below gets one renderer registered on its own, and some also get a second
        // renderer paired with a context object from a model or editor class.
        registerRenderer(FilterPolicyNode.class,
            new NetworkObjectRenderer());
        registerRenderer(AccessGroupRule.class,
            new LabelTableCellRenderer());
        // IpAddress gets two instances that differ only by the constructor flag: true for the
        // registration without a context, false for ipAddressContext.
        registerRenderer(IpAddress.class,
            new TooltipTableCellRenderer(true));
        registerRendererWithContext(IpAddress.class,
            new TooltipTableCellRenderer(false), ObjectTreeTableModel.ipAddressContext);
        registerRenderer(AbstractNetworkObject.class,
            new RuleTableCellRenderer());
        // AbstractNetworkObject has three entries: a RuleTableCellRenderer with no context, and
        // ValueListRenderer instances built with false for noMaskContext and true for
        // withMaskContext.
        registerRendererWithContext(AbstractNetworkObject.class,
            new ValueListRenderer(false), ObjectTreeTableModel.noMaskContext);
        registerRendererWithContext(AbstractNetworkObject.class,
            new ValueListRenderer(true), ObjectTreeTableModel.withMaskContext);
        registerRenderer(SecureNetworksTag.class,
            new LessSecureNetworkRenderer());
        registerRenderer(NetworkService.class,
            new ServiceCellRenderer());
        registerRendererWithContext(NetworkService.class,
            new ObjectCellRenderer(), ServiceTreeModel.compactEditorContext);
        registerRenderer(ConfigObject.class,
            new StackedLabelRenderer());
        // String gets a renderer only together with the interface context, the same context under
        // which InterfaceCellEditor is registered for String further down.
        registerRendererWithContext(String.class,
            new ValueCellRenderer(), InterfaceCellEditor.interfaceContext);
        registerRenderer(RuleType.class,
            new PolicyCellRenderer());
        registerRenderer(HitStatistics.class,
            new RuleHitCountRenderer());
        registerRenderer(LogSettings.class,
            new PolicyTableCellRenderer());
        // GlobalPool and NetworkObjectGroup each get their own MixedCellRenderer instance rather
        // than sharing one.
        registerRenderer(GlobalPool.class,
            new MixedCellRenderer());
        registerRenderer(NetworkObjectGroup.class,
            new MixedCellRenderer());
        registerRenderer(MacAclEntry.class,
            new NetworkCellRenderer());
        registerRenderer(HttpInspectRule.class,
            new PolicyDescriptionRenderer());
        registerRenderer(ClassMap.class,
            new ClassMapCellRenderer());
        registerRenderer(ServicePolicyRule.class,
            new ServiceActionPanel());
        registerRenderer(FirewallInterface.class,
            new InterfaceCellRenderer());
        // Unlike the entries above, this passes the instance returned by getInstance instead of a
        // newly constructed renderer.
        registerRenderer(AaaServerGroup.class,
                         DisplayCellRenderer.getInstance());

        // JIDE editor registrations take a factory whose create method is called when an editor is
        // needed; each factory here returns a new editor object per call, and a registration
        // without a context argument is the default for its type.
        CellEditorManager.registerEditor(AbstractNetworkObject.class, new CellEditorFactory()
        {
            public CellEditor create()
            {
                return new AddressCellEditor();
            }
        });
        // AbstractNetworkObject maps to AddressCellEditor with no context, UserCellEditor under
        // USER_CONTEXT and SecurityIdCellEditor under SECURITY_ID_CONTEXT.
        CellEditorManager.registerEditor(AbstractNetworkObject.class, new CellEditorFactory()
        {
            public CellEditor create()
            {
                return new UserCellEditor();
            }
        }, UserCellEditor.USER_CONTEXT);
        CellEditorManager.registerEditor(AbstractNetworkObject.class, new CellEditorFactory()
        {
            public CellEditor create()
            {
                return new SecurityIdCellEditor();
            }
        }, SecurityIdCellEditor.SECURITY_ID_CONTEXT);
        CellEditorManager.registerEditor(NetworkService.class, new CellEditorFactory()
        {
            public CellEditor create()
            {
                return new ServiceCellEditor();
            }
        });
        CellEditorManager.registerEditor(RuleType.class, new CellEditorFactory()
        {
            public CellEditor create()
            {
                return new ChoiceCellEditor();
            }
        });
        CellEditorManager.registerEditor(LogSettings.class, new CellEditorFactory()
        {
            public CellEditor create()
            {
                return new ModeCellEditor();
            }
        });
        CellEditorManager.registerEditor(NetworkObjectGroup.class, new CellEditorFactory()
        {
            public CellEditor create()
            {
                return new DynamicNatRowCellEditor();
            }
        });
        // String gets no editor without a context in this method: InterfaceCellEditor under
        // interfaceContext here and TimeRangeCellEditor under timeRangeContext next.
        CellEditorManager.registerEditor(String.class, new CellEditorFactory()
        {
            public CellEditor create()
            {
                return new InterfaceCellEditor();
            }
        }, InterfaceCellEditor.interfaceContext);
        CellEditorManager.registerEditor(String.class, new CellEditorFactory()
        {
            public CellEditor create()
            {
                return new TimeRangeCellEditor();
            }
        }, TimeRangeCellEditor.timeRangeContext);
        // List is registered only under the description context.
        CellEditorManager.registerEditor(List.class, new CellEditorFactory()
        {
            public CellEditor create()
            {
                return new DescriptionCellEditor();
            }
        }, DescriptionCellEditor.descriptionContext);
        // Boolean cell editor -- to replace jide boolean cell editor
        CellEditorManager.registerEditor(Boolean.class, new CellEditorFactory()
        {
            // Registered under JIDE's own BooleanCheckBoxCellEditor.CONTEXT, so a Boolean lookup
            // in that context is answered by BooleanCellEditor in place of the JIDE checkbox
            // editor.
            public CellEditor create()
            {
                return new BooleanCellEditor();
            }
        }, BooleanCheckBoxCellEditor.CONTEXT);
        // Primitive type -- boolean
        CellEditorManager.registerEditor(boolean.class, new CellEditorFactory()
        {
            // boolean.class and Boolean.class are distinct Class objects, so columns typed with
            // the primitive need this separate entry with the same editor and context.
            public CellEditor create()
            {
                return new BooleanCellEditor();
            }
        }, BooleanCheckBoxCellEditor.CONTEXT);
        // Converters follow the same pattern: MemberConverter and ObjectListConverter are
        // registered without a context for their types.
        ObjectConverterManager.registerConverter(AbstractNetworkObject.class, new MemberConverter());
        ObjectConverterManager.registerConverter(NetworkService.class, new ObjectListConverter());
        // LimitedStringSet gets a converter only under BIND_CONTEXT and none without a context.
        ObjectConverterManager.registerConverter(LimitedStringSet.class, new BindingConverter(), BindingConverter.BIND_CONTEXT);
    }

    public static void removeRenderers()
    {
        // The base cleanup runs before the Disposable renderers in the inherited renderers list
        // are disposed.
        LookAndFeelSetup.removeRenderers();
        for (int i=0;i<renderers.size();i++)
        {
            TableCellRenderer renderer = renderers.get(i);
            // Renderers that do not implement Disposable are left untouched; each Disposable one
            // gets dispose called once per call of this method.
            if (renderer instanceof Disposable)
                ((Disposable)renderer).dispose();
        }
    }
}
