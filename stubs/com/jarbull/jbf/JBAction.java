/*
 * Stand-in for com.jarbull.jbf.JBAction of the jbf framework, which is not served anywhere: an
 * action by name for JBManager.addAction.
 */
package com.jarbull.jbf;

public class JBAction {

    Object target;
    String name;

    public JBAction(Object target, String name) {
        this.target = target;
        this.name = name;
    }
}
