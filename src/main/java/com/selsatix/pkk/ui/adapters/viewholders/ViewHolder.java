/*
 * Abstract holder that keeps one view and has subclasses fill it from untyped bind arguments.
 */
package com.selsatix.pkk.ui.adapters.viewholders;

import android.view.View;

public abstract class ViewHolder<V extends View> {
    private V _view;

    public ViewHolder(V view) {
        _view = view;
    }

    public V getView() {
        return _view;
    }

    public abstract void bind(Object ...parameters);
}
