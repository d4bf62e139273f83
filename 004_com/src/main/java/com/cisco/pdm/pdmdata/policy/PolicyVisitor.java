/*
 * Callbacks for a PolicyClassMap being created, modified or removed.
 */
package com.cisco.pdm.pdmdata.policy;

public interface PolicyVisitor
{
	void visitCreate( PolicyClassMap policyClassMap );
	void visitModify( PolicyClassMap policyClassMap );
	void visitRemove( PolicyClassMap policyClassMap );
}
