package com.solsavio.mobile.base;

/**
 * Observer of GrGUIConcrete: views and dialogs that refresh when data is broadcast.
 */
public interface GrGUIObserver {

	/** Receives a broadcast payload, on the main thread. */
	void OnDataUpdate(Object data);

	/** Broadcasts a payload to every registered observer. */
	void notifyData(Object data);
}
