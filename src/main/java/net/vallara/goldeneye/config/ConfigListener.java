package net.vallara.goldeneye.config;

/**
 * Marker for parties that follow the app's config. It has no callback yet.
 */
public interface ConfigListener {
}
