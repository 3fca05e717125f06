/*
 * LinearLayout base that adds a subclass-built child at construction and sits in the shared
 * GrGUIConcrete observer registry only while attached to a window. Each constructor goes through
 * init, which inflates the child via bindLayout; attaching registers the view and detaching
 * removes it by class. notifyData forwards data to the registry, and the empty callbacks are left
 * for subclasses.
 */
package com.solsavio.mobile.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.solsavio.mobile.log.Log;
import com.solsavio.sdk.net.GrRequestCallback;

public abstract class GrLinearLayout extends LinearLayout implements
        GrGUIObserver, GrRequestCallback, View.OnClickListener {

    private Context context;

    public GrLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public GrLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GrLinearLayout(Context context) {
        super(context);
        init(context);
    }

    /**
     * bindLayout runs from the constructor, before any subclass field initializer or constructor
     * body, so implementations cannot rely on subclass fields.
     */
    private void init(Context context) {
        this.context = context;
        super.addView(bindLayout(LayoutInflater.from(this.context)));
    }

    protected abstract View bindLayout(LayoutInflater inflater);

    @Override
    public void OnDataUpdate(Object data) {
    }

    @Override
    protected void onAttachedToWindow() {
        Log.i("solsavio", "view onAttachedToWindow:"
                + this.getClass().getName());
        // Registers on every attach, so a view that is detached and attached again registers
        // again.
        GrGUIConcrete.addObserver(this);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        Log.i("solsavio", "view onDetachedFromWindow:"
                + this.getClass().getName());
        GrGUIConcrete.removeObserver(this.getClass());
        super.onDetachedFromWindow();
    }

    @Override
    public void notifyData(Object data) {
        GrGUIConcrete.notifyData(data);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onGrRequestFinished(String uri, Object result) {
    }

}
