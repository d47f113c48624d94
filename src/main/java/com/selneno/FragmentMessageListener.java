/*
 * Fragments send each request to the host as an action id plus a message string.
 */
package com.selneno;

/**
 * Implemented by the activity that hosts the fragments: they request actions through it.
 */
public interface FragmentMessageListener {
	void onFragmentMessage(int actionId, String message);
}
