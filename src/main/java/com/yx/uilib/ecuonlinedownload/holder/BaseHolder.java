/*
 * Base for list-row holders. The constructor builds the row view through initView and tags the
 * view with the holder, so it can be found again. setData stores the item and position, then
 * redraws through refreshView.
 */
package com.yx.uilib.ecuonlinedownload.holder;

import android.view.View;

public abstract class BaseHolder<T> {
    private T data;
    private int position;
    private View rootView;
    public BaseHolder() {
        // initView runs inside this constructor, before any subclass constructor body, so fields a
        // subclass assigns there are still unset during initView.
        rootView = initView();
        rootView.setTag(this);
    }
    public T getData() {
        return data;
    }
    public void setData(T data, int i) {
        this.data = data;
        this.position = i;
        refreshView(this.data, i);
    }
    public int getI() {
        return position;
    }
    public void setI(int i) {
        this.position = i;
    }

    public View getRootView() {
        return rootView;
    }

    protected abstract View initView();

    protected abstract void refreshView(T data, int i);

    public void recycle(){

    }
}
