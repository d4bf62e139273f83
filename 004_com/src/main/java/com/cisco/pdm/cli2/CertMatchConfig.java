/*
 * Parses the subject-name and issuer-name certificate-matching lines and adds one rule to the
 * certificate map that the crypto CA command currently holds. The tree records which field was
 * named, an optional attribute name, an operator (eq, co, ne or nc) and a value. execute then
 * turns these into a single addRule call.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.vpn.CertificateMap;

public class CertMatchConfig extends CommandTree {

	private CryptoCaCommand context;

	public static final int subjectNameId = 1;
	public static final int issuerNameId = 2;

	public static final int matchModeEq = 1;
	public static final int matchModeCo = 2;
	public static final int matchModeNe = 3;
	public static final int matchModeNc = 4;
	public static final int matchModeAttr = 5;
	
	/**
	 * Declared before the id fields, because static initializers run in text order; this gives
	 * attrSubjectName 0, attrIssuerName 1 and so on up to rootNode 12.
	 */
	static int counter = 0;

	private static final int attrSubjectName = counter++;
	private static final int attrIssuerName = counter++;

	private static final int groupEq = counter++;
	private static final int opEq = counter++;

	private static final int groupCo = counter++;
	private static final int opCo = counter++;

	private static final int groupNe = counter++;
	private static final int opNe = counter++;

	private static final int groupNc = counter++;
	private static final int opNc = counter++;

	private static final int groupAttrValue = counter++;
	private static final int attrAttr = counter++;

	private static final int rootNode = counter++;
	
	public static final int maxValueLimit = 1000;
	

	public CertMatchConfig(CryptoCaCommand cx) {
		context = cx;
		defineAttributes();		
		registerNames();
	}

	
	private void registerNames() {
		context.registerCertificateHandler("subject-name", this);
		context.registerCertificateHandler("issuer-name", this);
	}
	
	public Object execute(TokenReader tr) {
		int atType = tr.getInt(1);
		
		boolean isNo = tr.getInt(0) == 1;
		String fieldName = "";
	
		switch (atType) {
		case subjectNameId: 
			fieldName = "subject-name";
			break;
		case issuerNameId:
			fieldName = "issuer-name";
			break;
		// An unknown field id leaves fieldName empty, and the rule is still added.
		default:
		}

		CertificateMap certMap = context.getCertificate();
		
		String attrType="";
		// The attribute name is read only when the "attr" keyword wrote matchModeAttr into int
		// slot 2; otherwise it stays empty.
		if (tr.getInt(2) == matchModeAttr)
		{
			attrType = tr.getString(0);
		}
		// The skip node for each operator stores 1 to 4 in int slot 3, and subtracting one gives a
		// zero-based option index. For example, "co" stores 2, which selects index 1; the compared
		// value comes from string slot 1.
		certMap.addRule(fieldName, attrType,
				com.cisco.pdm.gui.CertificateMatchingRulesPanel.operatorOptions.getValue(tr.getInt(3)-1),
				tr.getString(1));
		return null;
	}

	public void defineAttributes() {
		
		initRootNode(rootNode);
		
		addSkipNode(groupNc, rootNode, 3, matchModeNc);
		addStringRangeNode(opNc, groupNc, -1, "nc", 1, maxValueLimit, "value");
		
		addSkipNode(groupNe, rootNode, 3, matchModeNe);
		addStringRangeNode(opNe, groupNe, opNc, "ne", 1, maxValueLimit, "value");
		
		addSkipNode(groupCo, rootNode, 3, matchModeCo);
		addStringRangeNode(opCo, groupCo, opNe, "co", 1, maxValueLimit, "value");

		addSkipNode(groupEq, rootNode, 3, matchModeEq);
		addStringRangeNode(opEq, groupEq, opCo, "eq", 1, maxValueLimit, "value");
		
		// The optional "attr <attribute value>" step sits between the field keyword and the
		// operator: "attr" is an alternative to going straight to eq, and after the attribute
		// value the chain continues at eq.
		addElseNode(groupAttrValue, opEq, -1, 0, "attribute value");
		addRangeHelpNode(attrAttr, groupAttrValue, opEq, 2, matchModeAttr, "attr", "specific attribute");
		
		addRangeHelpNode(attrIssuerName, attrAttr, -1, 1, issuerNameId, "issuer-name", "issuer name");
		addRangeHelpNode(attrSubjectName, attrAttr, attrIssuerName, 1, subjectNameId, "subject-name", "subject name");
		
	}
}
