/*
 * Holds the advertisement image URL read from the "add_image" field.
 */
package app.model;

public final class AdInfo {
    public String imageUrl;
}
