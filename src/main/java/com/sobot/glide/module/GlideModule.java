/*
 * Declares two hooks that receive an Android Context: one gets a GlideBuilder, the other an m.
 */
package com.sobot.glide.module;

import android.content.Context;

import com.sobot.glide.GlideBuilder;
import com.sobot.glide.m;

public abstract interface GlideModule {

    public abstract void applyOptions(Context context, GlideBuilder builder);

    public abstract void registerComponents(Context context, m glide);

}
