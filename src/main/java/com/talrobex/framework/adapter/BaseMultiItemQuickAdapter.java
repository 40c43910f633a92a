/*
 * A RecyclerView adapter that takes each row's view type from its item and each layout from a
 * type-to-layout table filled by addItemType; subclasses bind items in convert. Every item in data
 * must implement MultiItemEntity, and every type an item returns must be registered before the
 * list is shown.
 */
package com.talrobex.framework.adapter;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A RecyclerView adapter over items that name their own view type, each type bound to a layout
 * with addItemType.
 */
public abstract class BaseMultiItemQuickAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /** A list item that tells its view type. */
    public interface MultiItemEntity {
        int getItemType();
    }

    public final List data;
    public final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List data) {
        this.data = data;
    }

    public void addItemType(int type, @LayoutRes int layoutResId) {
        // Registering a type again replaces its layout.
        layouts.put(type, layoutResId);
    }

    public abstract void convert(BaseViewHolder helper, Object item, int position);

    @Override
    public int getItemViewType(int position) {
        // An item that does not implement MultiItemEntity throws ClassCastException here.
        return ((MultiItemEntity) data.get(position)).getItemType();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return data == null ? 0 : data.size();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // An unregistered type reads as 0 from the SparseIntArray, and inflating resource 0
        // throws.
        return new BaseViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(layouts.get(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        convert(holder, data.get(position), position);
    }
}
