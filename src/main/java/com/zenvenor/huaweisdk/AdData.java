package com.zenvenor.huaweisdk;

/**
 * One slice ad of auto_slice_ads. left, top and width are fractions of the screen (negative left
 * or top count from the right or bottom edge); height is a fraction of the width.
 */
public class AdData {
    private String identifier;
    private float left;
    private float top;
    private float width;
    private float height;

    public String getIdentifier() {
        return identifier;
    }

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return "AdData{identifier=" + identifier + ", left=" + left + ", top=" + top + ", width=" + width + ", height=" + height + "}";
    }
}
