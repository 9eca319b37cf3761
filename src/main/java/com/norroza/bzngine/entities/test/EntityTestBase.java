/*
 * TestNG base for entity tests in the "model" group. Before each test method it runs the parent
 * setup and then asks the subclass for an instance tester, which later helper calls use to build
 * unique entities.
 */
package com.norroza.bzngine.entities.test;

import com.norroza.commons.testng.TestBase;

import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

@Test(groups = "model")
public abstract class EntityTestBase<T> extends TestBase
{
    // --------------------------------------------------------------------------
    // - Fields
    // --------------------------------------------------------------------------
    private InstanceTester<T> eg;

    // --------------------------------------------------------------------------
    // - GetXxx properties 
    // --------------------------------------------------------------------------
    @Override
    @BeforeMethod
    protected void methodSetUp()
    {
        super.methodSetUp();
        // This runs before every test method, so the tester is replaced for each test; it comes
        // after the parent setup, which runs first.
        this.eg = createEntityInstanceGenerator();
    }

    protected InstanceTester<T> eg()
    {
        return this.eg;
    }

    // --------------------------------------------------------------------------
    // - Other instance methods
    // --------------------------------------------------------------------------
    protected abstract InstanceTester<T> createEntityInstanceGenerator();

    protected T createUniqueEntity()
    {
        // This delegates to the current tester, so it can only be used once methodSetUp has
        // assigned that field.
        return eg().createUniqueInstance();
    }
}
