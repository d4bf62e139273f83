/*
 * Builds the criterion editor for ESMTP inspect maps and chooses which match criteria it offers
 * from a flag word. With the default all-ones flags every ESMTP criterion is registered, and some
 * are paired with their own action controllers whose choices come from the static tables. With any
 * other flags whose lowest bit is set, only MIME file type is offered, which is how the MIME
 * filter dialog uses it. All registration finishes before buildPanel, the constructor's last step.
 */
package com.cisco.pdm.inspect.esmtp;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.classmap.ui.MultiCriterionEditorBase;
import com.cisco.pdm.classmap.ui.TypedActionController;

public class EsmtpInspectConfig extends MultiCriterionEditorBase {

	/**
	 * All 32 bits set, which as an int is -1; any other value selects a restricted set.
	 */
	public static final int DEFAULT_FLAGS = 0xffffffff;
	public static final int MIME_FLAG = 0x00000001;

	
	/**
	 * Secondary option tables referenced by the ActionConfig entries below; the integers are
	 * passed unchanged to TypedActionController.
	 */
	private static final TypedActionController.SecondaryConfig[] MIXED_SECONDARY = new TypedActionController.SecondaryConfig[] {
		new TypedActionController.SecondaryConfig(0, true, false),
		new TypedActionController.SecondaryConfig(1, false, true),
	};
	
	private static final TypedActionController.SecondaryConfig[] ALL_CHECKED_SECONDARY = new TypedActionController.SecondaryConfig[] {
		new TypedActionController.SecondaryConfig(0, true, true),
		new TypedActionController.SecondaryConfig(1, true, true),
	};
	
	/**
	 * Action choices for every criterion added without its own controller, installed through
	 * setDefaultActionCtrl.
	 */
	private static final TypedActionController.ActionConfig[] BASE_CRITERIA = new TypedActionController.ActionConfig[] {
		new TypedActionController.ActionConfig(3, true, false),
		new TypedActionController.ActionConfig(2, true, false),
		new TypedActionController.ActionConfig(7, false, false)
	};
	
	/**
	 * Only the Commands criterion uses this wider set, which includes two entries that carry
	 * secondary tables.
	 */
	private static final TypedActionController.ActionConfig[] COMMAND_CRITERIA = new TypedActionController.ActionConfig[] {
		new TypedActionController.ActionConfig(0, true, true, false, false, ALL_CHECKED_SECONDARY),
		new TypedActionController.ActionConfig(3, true, false),
		new TypedActionController.ActionConfig(2, true, false),
		new TypedActionController.ActionConfig(5, false, false),
		new TypedActionController.ActionConfig(6,  true, true, false, false, MIXED_SECONDARY)
	};
	
	private static final TypedActionController.ActionConfig[] EHLO_CRITERIA = new TypedActionController.ActionConfig[] {
		new TypedActionController.ActionConfig(3, true, false),
		new TypedActionController.ActionConfig(2, true, false),
		new TypedActionController.ActionConfig(0, true, false),
		new TypedActionController.ActionConfig(7, false, false)
	};
	
	
	EsmtpInspectConfig(ManagerApplet applet) {
		this(DEFAULT_FLAGS, applet);
	}
	
	EsmtpInspectConfig(int flags, ManagerApplet applet) {
		super(applet);

		setDefaultActionCtrl(new TypedActionController(BASE_CRITERIA));
		
		// Masking with ~0 keeps every bit, so this holds only when flags equals DEFAULT_FLAGS
		// exactly. For example, MIME_FLAG (1) fails here, passes the next test because 1 & 1 == 1,
		// and adds only the MIME File Type entry; flags with neither property add no criteria.
		if ((flags & ~0) == DEFAULT_FLAGS) {
			// show all criteria
			addCriterionByEntry(new BodyLengthCriterion(BodyLengthCriterion.BODY_LENGTH_CRITERION));
			addCriterionByEntry(new BodyLengthCriterion(BodyLengthCriterion.BODY_LINE_LENGTH_CRITERION));
			
			// Commands and EHLO Reply Parameters get dedicated controllers, and the other criteria
			// share the default one.
			addCriterionWithCtrl(new CommandCriterion("Commands"),
					new TypedActionController(COMMAND_CRITERIA));
			addCriterionByEntry(new CommandCriterion("Command Recipient Count"));
			addCriterionByEntry(new CommandCriterion("Command Line Length"));
			
			
			addCriterionWithCtrl(new EhloParamsCriterion("EHLO Reply Parameters"),
					new TypedActionController(EHLO_CRITERIA));
			
			addCriterionByEntry(new HeaderCriterion("Header Length"));
			addCriterionByEntry(new HeaderCriterion("Header Line Length"));
			addCriterionByEntry(new HeaderCriterion("Header \"To:\" Fields Count"));
			
			addCriterionByEntry(new InvalidRecipientsCriterion("Invalid Recipients Count"));
			
			addCriterionByEntry(new MimeCriterion("MIME File Type", applet));
			addCriterionByEntry(new MimeCriterion("MIME Filename Length", applet));
			addCriterionByEntry(new MimeCriterion("MIME Encoding", applet));
			
			addCriterionByEntry(new SenderAddressCriterion(SenderAddressCriterion.SENDER_ADDRESS_CRITERION, applet));
			addCriterionByEntry(new SenderAddressCriterion(SenderAddressCriterion.SENDER_ADDRESS_LENGTH_CRITERION, applet));
			
		} else if ((flags & MIME_FLAG) == MIME_FLAG) {
			// just show the MIME file type entry
			addCriterionByEntry(new MimeCriterion("MIME File Type", applet));
		}

		buildPanel();
		
	}
	
	
	@Override
	public String getSelectorTitle() {
		return "ESMTP";
	}
	
	@Override
	public String getClassMapType() {
		return "esmtp";
	}

	@Override
	public boolean isClassMapMode() {
		return false;
	}

	@Override
	public String getCaption() {
		return "esmtp_inspect_map_advanced_ae_inspect";
	}
	
}
