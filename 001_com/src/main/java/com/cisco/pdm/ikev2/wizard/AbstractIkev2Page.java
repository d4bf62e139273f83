/*
 * Provides the base for IKEv2 wizard pages that collect their WizardSteps one at a time. Each
 * registration counts toward an expected total, and only steps marked required are kept. Once
 * setExpectedCount has been called and the count reaches the total, the kept steps are copied into
 * the inherited steps array.
 */
package com.cisco.pdm.ikev2.wizard;

import com.cisco.pdm.wizard.page.AbstractConfirmQuitPage;
import com.cisco.pdm.wizard.page.WizardStep;

import java.util.LinkedList;
import java.util.List;

public abstract class AbstractIkev2Page extends AbstractConfirmQuitPage {

    protected RemoteAccessConfigurator context;
    
    /**
     * This holds only the required steps, in registration order.
     */
    private List<WizardStep> components = null;
    /**
     * Counts stay unused until setExpectedCount flags them as set; a negative argument leaves both
     * unchanged.
     */
    private int expectedCount = 1;
    private boolean expectedCountSet = false;
    private int addedCount = 0;

    // Constructors
    
    public AbstractIkev2Page(String title, String description,                                          
            RemoteAccessConfigurator context) 
    {
        super(title, description);
        components = new LinkedList<WizardStep>();
        this.context = context;
    }

    // Methods
    
    protected void registerComponent(WizardStep step, boolean required) {
        ++addedCount;
        // Steps that are not required still count toward expectedCount but never reach the steps
        // array.
        if (required) components.add(step);
        // Content is rebuilt when addedCount reaches expectedCount; with an expected count of
        // 3, that is the third registration. This happens only after setExpectedCount.
        if (expectedCountSet && (addedCount == expectedCount))
            updateContent();
    }
    
    protected void addWizardStep(WizardStep step) { 
        registerComponent(step, true); 
    }

    protected void updateContent() {
        // The array is rebuilt from scratch, replacing whatever steps a subclass set before.
        steps = new WizardStep[components.size()];
        for (int i = 0; i < components.size(); i++)
            steps[i] = components.get(i);
    }

    protected void setExpectedCount(int count) {
        if (count >= 0) {
            expectedCount = count;
            expectedCountSet = true;
        }
    }
}
