/*
 * Edits one match criterion of a class map. Subclasses register a CriterionControl per criterion
 * name with addController and then call buildPanel, which lists those names in the combo box.
 * Choosing a name swaps that control's component into the value area. isActive checks the entry
 * against the map's other criteria, and getResult returns the working criterion.
 */
package com.cisco.pdm.classmap.ui;

import com.cisco.timezone.UiUtil;
import com.cisco.pdm.pdmdata.classmatch.ClassMap;
import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.model.ChildList;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JLabel;

public abstract class MatchCriterionEditor
	implements CriterionEditor
{
	/**
	 * Adapter for one selectable criterion: its name is the combo entry and lookup key, and it
	 * moves an InspectMatch in and out of its own component.
	 */
	public static abstract class CriterionControl
	{
		public static final String VALUE_LABEL = "Value";

		protected String criterionName;

		protected HierarchyEditorCallback control;

		protected CriterionControl( String criterionName )
		{
			this.criterionName = criterionName;
		}

		public abstract void setCriterion( InspectMatch criterion );

		public abstract void setMatch( boolean match );

		public abstract InspectMatch getCriterion();

		public abstract boolean checkMatch( boolean match );

		public abstract JComponent getComponent();

		public void onActivate()
		{
		}

		public void setControl( HierarchyEditorCallback control )
		{
			this.control = control;
		}
	}
	

	protected MatchTypePanel criterionPanel;

	protected InspectMatch originalCriterion;

	/**
	 * A clone in edit mode. In add mode it is null until isActive takes it from the selected
	 * control. getResult returns it.
	 */
	protected InspectMatch workingCriterion;
	
	ChildList children;

	/**
	 * Registration order becomes the combo box order, so index 0 in add mode is the first
	 * registered control.
	 */
	protected ArrayList controllers = new ArrayList();
	
	protected ManagerApplet context;

	int mode;

	public abstract String getTypeName();

	public MatchCriterionEditor(ManagerApplet context)
	{
		this.context = context;
	}
	
	protected void addController( CriterionControl criterionControl )
	{
		// Rejects the same control twice and also a second control with an existing name, since
		// names are the lookup key for findController.
		if ( controllers.contains( criterionControl ) )
			throw new RuntimeException( "The controller has already been added." );
		for ( int i = 0; i < controllers.size(); i++ )
		{
			CriterionControl existingControl = (CriterionControl)controllers.get( i );
			if ( existingControl.criterionName.equals( criterionControl.criterionName ) )
				throw new RuntimeException( "The criterion already exists." );
		}
		controllers.add( criterionControl );
	}

	protected void buildPanel()
	{
		// Runs once after all controllers are registered; controls added later never reach the
		// combo box.
		criterionPanel = createPanel();
		for ( int i = 0; i < controllers.size(); i++ )
		{
			CriterionControl criterionControl = (CriterionControl)controllers.get( i );
			criterionPanel.criterionCombo.getComboBox().addItem(
					criterionControl.criterionName );
		}
		ActionListener listener = new ActionListener()
		{
			@Override
			public void actionPerformed( ActionEvent e )
			{
				refreshPanel();
			}
		};
		criterionPanel.criterionCombo.getComboBox().addActionListener( listener );
		criterionPanel.matchButton.setSelected( true );
	}

	public MatchTypePanel createPanel()
	{
		return new MatchTypePanel();
	}

	@Override
	public void load( int mode, Object itemToLoad, ChildList children )
	{
		this.mode = mode;
		this.children = children;
		if ( mode == MODE_ADD )
		{
			originalCriterion = null;
			workingCriterion = null;
			criterionPanel.matchButton.setSelected( true );
			criterionPanel.criterionCombo.getComboBox().setSelectedIndex( 0 );
		}
		else
		// Edit mode
		{
			originalCriterion = (InspectMatch)itemToLoad;
			// Edits go to a clone set to have no owner. originalCriterion is kept for isChanged
			// and so isActive can skip it.
			workingCriterion = (InspectMatch)originalCriterion.clone();
			workingCriterion.setOwner( null );
			if ( workingCriterion.isPositive() )
				criterionPanel.matchButton.setSelected( true );
			else
				criterionPanel.noMatchButton.setSelected( true );
			String criterionName = workingCriterion.getMatchType();
			// A match type with a parenthesized suffix, such as "A (b)", is cut to "A" so it
			// equals a combo entry name.
			int i = criterionName.indexOf( " (" );
			if ( i != -1 )
				criterionName = criterionName.substring( 0, i );
			criterionPanel.criterionCombo.setValue( criterionName );
		}
		// Only the control of the selected criterion receives the working criterion.
		for ( int i = 0; i < controllers.size(); i++ )
		{
			CriterionControl criterionControl = (CriterionControl)controllers.get( i );
			if ( criterionControl != getSelectedController() )
				criterionControl.setCriterion( null );
			else
				criterionControl.setCriterion( workingCriterion );
		}
		refreshPanel();
	}

	protected void refreshPanel()
	{
		showControl( getSelectedController(), criterionPanel, true );
	}

	public static void showControl( CriterionControl criterionControl, MatchTypePanel panel,
			boolean fitDialog )
	{
		JComponent control = criterionControl.getComponent();
		// A control without its own component gets a placeholder label instead.
		if ( control == null )
			control = new JLabel( "Not applicable." );
		panel.valueBox.removeAll();
		panel.valueBox.add( control );
		panel.repaint();
		if ( fitDialog )
		{
			// With fitDialog set, the layout is revalidated before UiUtil.fitDialog is called on
			// the panel.
			panel.revalidate();
			UiUtil.fitDialog( panel );
		}
	}

	@Override
	public boolean isActive()
	{
		// When the selected control rejects the Match / No Match choice, the editor stays open and
		// no message is shown from here.
		if ( getSelectedController().checkMatch( criterionPanel.matchButton.isSelected() ) )
		{
			getSelectedController().setMatch( criterionPanel.matchButton.isSelected() );
			// The control produces the criterion that is checked here and later returned.
			workingCriterion = getSelectedController().getCriterion();
			ClassMap map = (ClassMap)children.getOwner();
			boolean doAll = map.isMatchAll();
			// In add mode an invalid criterion is accepted only while the map has no children yet.
			if ( mode == MODE_ADD && !workingCriterion.isValid() && children.getChildCount() > 0 )
			{
				MessageDialogs
						.showErrorAndFocus( criterionPanel, criterionPanel,
								"The specified criterion and value combination must be the only match condition in a class map." );
				return false;
			}
			// 3 means no conflict with the existing criteria
			int compareResult = 3;
			// Stops at the first sibling giving a result other than 3. For example, editing A in
			// [A, B] skips A by identity and compares only with B.
			for ( int i = 0; i < children.getChildCount() && compareResult == 3; i++ )
			{
				InspectMatch criterion = (InspectMatch)children.getChild( i );
				if ( mode != MODE_EDIT || originalCriterion != criterion ) // Don't compare against
																			// the edited criterion.
					compareResult = ( doAll ? ClassMap.compareMatchAllObjects( workingCriterion,
							criterion ) : ClassMap.compareMatchObjects( workingCriterion,
							criterion ) );
			}
			// Going by the messages, 0 is a duplicate, 1 mixes Match Type values and 2 repeats a
			// Match for one criterion. Any other value is accepted.
			switch ( compareResult )
			{
				case 0:
					MessageDialogs
							.showErrorAndFocus( criterionPanel, criterionPanel,
									"A match with the specified criterion and value already exists." );
					return false;
				case 1:
					MessageDialogs
							.showErrorAndFocus( criterionPanel, criterionPanel,
									"Cannot mix match statements for a criterion with different Match Type values." );
					return false;
				case 2:
					MessageDialogs
							.showErrorAndFocus( criterionPanel, criterionPanel,
									"Cannot add multiple match statements for a criterion with Match Type as Match." );
					return false;
			}
			return true;
		}
		return false;
	}

	static boolean equalsNullSafe( Object object1, Object object2 )
	{
		// Two nulls are equal; a single null is unequal to anything.
		if ( object1 == null && object2 == null )
			return true;
		if ( object1 != null && object2 != null )
			return object1.equals( object2 );
		return false;
	}

	@Override
	public void reset()
	{
	}

	public CriterionControl findController( String criterionName )
	{
		for ( int i = 0; i < controllers.size(); i++ )
		{
			CriterionControl control = (CriterionControl)controllers.get( i );
			if ( control.criterionName.equals( criterionName ) )
				return control;
		}
		return null;
	}

	public CriterionControl getSelectedController()
	{
		return findController( (String)criterionPanel.criterionCombo.getValue() );
	}

	@Override
	public Object getResult()
	{
		return workingCriterion;
	}

	public String getTitle()
	{
		// For example, add mode with type name X gives "Add X Match Criterion".
		return ( mode == MODE_ADD ? "Add " : "Edit " ) + getTypeName() + " Match Criterion";
	}

	@Override
	public JComponent getComponent()
	{
		return criterionPanel;
	}

	@Override
	public boolean isChanged()
	{
		// Edit mode compares the working copy with the original by equals; add mode counts any
		// produced criterion as a change.
		return mode == MODE_EDIT ? !workingCriterion.equals( originalCriterion )
				: workingCriterion != null;
	}

	@Override
	public boolean isCancelAllowed()
	{
		return true;
	}

	public ManagerApplet getContext()
	{
		return context;
	}

	@Override
	public abstract String getCaption();
}
