/*
 * Hands out one of three values tied to a LayoutNodeScope, chosen by the fixed index: 0 gives its
 * config as a DialogConfig, 1 gives its content as a DisplayContent, and any other index gives a
 * LayoutInflater looked up from its application.
 */
package di.providers2;

import android.app.Application;
import android.view.LayoutInflater;

import dialog.DialogConfig;

import content.DisplayContent;

import inject.ValueProvider;

public final class InflaterProvider implements ValueProvider {
    public final int index;
    public final LayoutNodeScope holder;

    public InflaterProvider(LayoutNodeScope holder, int index) {
        this.index = index;
        this.holder = holder;
    }

    @Override
    public final Object get() {
        switch (this.index) {
            case 0: {
                DialogConfig dialogConfig = (DialogConfig) this.holder.config;
                com.bumptech.glide.c_2.m(dialogConfig);
                return dialogConfig;
            }
            case 1: {
                DisplayContent viewHolder = (DisplayContent) this.holder.content;
                com.bumptech.glide.c_2.m(viewHolder);
                return viewHolder;
            }
            default: {
                // Looked up again on every get() call through the "layout_inflater" system service
                // of the holder's application.
                LayoutInflater inflater = (LayoutInflater) ((Application) this.holder.application).getSystemService("layout_inflater");
                com.bumptech.glide.c_2.m(inflater);
                return inflater;
            }
        }
    }
}
