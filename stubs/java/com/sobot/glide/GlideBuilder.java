package com.sobot.glide;

/**
 * Stand-in for the builder of the Sobot SDK's bundled image loader (not served). It is named only as
 * a parameter type of com.sobot.glide.module.GlideModule.
 */
public class GlideBuilder {
}
