/*
 * Hooks for entering or leaving a page; FragmentIndex uses them to toggle its banner.
 */
package com.sybevio.sshmt.newadded.view.fragment;

public interface FragmentLifeCycle {

    void enterFragment();

    void leaveFragment();
}
