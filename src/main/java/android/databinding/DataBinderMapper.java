package android.databinding;

import android.view.View;

import com.renrato.worldtvhd.BR;
import com.renrato.worldtvhd.R;
import com.renrato.worldtvhd.databinding.RowItemBinding;

/**
 * What the data binding compiler generates for this app: it maps row_item, the one bound layout,
 * to its binding.
 */
class DataBinderMapper {
    final static int TARGET_MIN_SDK = 21;

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.row_item) {
            return new RowItemBinding(bindingComponent, view);
        }
        return null;
    }

    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    int getLayoutId(String tag) {
        return "layout/row_item_0".equals(tag) ? R.layout.row_item : 0;
    }

    String convertBrIdToString(int id) {
        return id == BR._all ? "_all" : null;
    }
}
