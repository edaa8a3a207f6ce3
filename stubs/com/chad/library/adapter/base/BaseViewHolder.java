// Stand-in for BaseRecyclerViewAdapterHelper's BaseViewHolder.
package com.chad.library.adapter.base;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    BaseQuickAdapter adapter;

    public BaseViewHolder(View view) {
        super(view);
    }

    public BaseViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        // Finds the view again on every call, whereas the library's holder caches each view it has
        // found.
        return (V) itemView.findViewById(viewId);
    }

    public BaseViewHolder addOnClickListener(int viewId) {
        getView(viewId).setOnClickListener(v -> {
            if (adapter == null) return;
            BaseQuickAdapter.OnItemChildClickListener l = adapter.getOnItemChildClickListener();
            if (l != null) l.onItemChildClick(adapter, v, getLayoutPosition());
        });
        return this;
    }
}
