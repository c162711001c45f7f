/*
 * Binds the row_item layout, which declares no variables. The constructor looks up its image and
 * text views once by id and keeps them in final fields. Every binding hook then has nothing to do:
 * it reports no field change, accepts no variable and has no pending work.
 */
package com.renrato.worldtvhd.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrato.worldtvhd.R;

/**
 * What the data binding compiler generates for layout row_item: its views, and no variables.
 */
public class RowItemBinding extends ViewDataBinding {
    public final ImageView iconimage;
    public final TextView stringName;

    public RowItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        iconimage = root.findViewById(R.id.iconimage);
        stringName = root.findViewById(R.id.stringName);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returning false tells the caller that this layout has no variable with that id.
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
