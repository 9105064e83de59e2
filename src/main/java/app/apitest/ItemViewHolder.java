/*
 * Recycler view holder whose binding root is itself a TextView; valueView keeps the binding's
 * value TextView.
 */
package app.apitest;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import viewbinding.ItemBinding;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public final TextView valueView;

    public ItemViewHolder(ItemBinding itemVB) {
        super((TextView) itemVB.root);
        this.valueView = (TextView) itemVB.value;
    }

}
