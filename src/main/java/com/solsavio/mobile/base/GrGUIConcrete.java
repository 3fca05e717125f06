/*
 * Keeps one process-wide list of GUI observers and broadcasts payloads to them. notifyData always
 * delivers on the main thread: at once when already there, otherwise by posting. Each broadcast
 * reaches the observers in registration order.
 */
package com.solsavio.mobile.base;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Registry of GrGUIObserver instances. notifyData hands the payload to every observer's
 * OnDataUpdate on the main thread.
 */
public class GrGUIConcrete {

	/**
	 * A copy-on-write list means every loop here runs over a snapshot, so removing observers
	 * during a loop or a broadcast never throws.
	 */
	private static final List<GrGUIObserver> observers = new CopyOnWriteArrayList<GrGUIObserver>();

	public static void addObserver(GrGUIObserver observer) {
		// Null is ignored, and so is an observer already present by equals.
		if (observer != null && !observers.contains(observer)) {
			observers.add(observer);
		}
	}

	/** Removes every observer of exactly this class. */
	public static void removeObserver(Class<?> cls) {
		for (GrGUIObserver observer : observers) {
			if (observer.getClass() == cls) {
				observers.remove(observer);
			}
		}
	}

	public static void removeObserver(GrGUIObserver observer) {
		observers.remove(observer);
	}

	public static void notifyData(final Object data) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			dispatch(data);
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					dispatch(data);
				}
			});
		}
	}

	private static void dispatch(Object data) {
		for (GrGUIObserver observer : observers) {
			observer.OnDataUpdate(data);
		}
	}
}
