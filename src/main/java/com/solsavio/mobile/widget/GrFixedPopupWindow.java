/*
 * A PopupWindow subclass whose only member is the plain no-argument constructor.
 */
package com.solsavio.mobile.widget;

import android.widget.PopupWindow;

/**
 * The PopupWindow the float ball is shown in.
 */
public class GrFixedPopupWindow extends PopupWindow {

    public GrFixedPopupWindow() {
        super();
    }
}
