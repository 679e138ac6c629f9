package com.sobot.glide;

/**
 * Stand-in for the main class of the Sobot SDK's bundled image loader (not served; "m" is its name
 * there). It is named only as a parameter type of com.sobot.glide.module.GlideModule.
 */
public class m {
}
