/*
 * Each filter is a 20-value colour matrix applied to every pixel: a channel's output is its row's
 * weights times R, G, B and A, plus the offset, in 0 to 255 units.
 */
package com.miribex.instafilter;

/**
 * The colour filters, each a 4x5 colour matrix (rows R, G, B, A; columns R, G, B, A, offset).
 */
public enum GPUFilterType {
    NOFILTER(new float[]{
            1, 0, 0, 0, 0,
            0, 1, 0, 0, 0,
            0, 0, 1, 0, 0,
            0, 0, 0, 1, 0}),
    GRAY(new float[]{
            0.299f, 0.587f, 0.114f, 0, 0,
            0.299f, 0.587f, 0.114f, 0, 0,
            0.299f, 0.587f, 0.114f, 0, 0,
            0, 0, 0, 1, 0}),
    SEPIA(new float[]{
            0.393f, 0.769f, 0.189f, 0, 0,
            0.349f, 0.686f, 0.168f, 0, 0,
            0.272f, 0.534f, 0.131f, 0, 0,
            0, 0, 0, 1, 0}),
    INVERT(new float[]{
            -1, 0, 0, 0, 255,
            0, -1, 0, 0, 255,
            0, 0, -1, 0, 255,
            0, 0, 0, 1, 0}),
    WARM(new float[]{
            1.1f, 0, 0, 0, 20,
            0, 1, 0, 0, 5,
            0, 0, 0.85f, 0, -10,
            0, 0, 0, 1, 0}),
    COOL(new float[]{
            0.85f, 0, 0, 0, -10,
            0, 1, 0, 0, 5,
            0, 0, 1.1f, 0, 20,
            0, 0, 0, 1, 0}),
    VIVID(new float[]{
            1.6f, -0.45f, -0.15f, 0, 0,
            -0.2f, 1.35f, -0.15f, 0, 0,
            -0.2f, -0.45f, 1.65f, 0, 0,
            0, 0, 0, 1, 0}),
    FADE(new float[]{
            0.7f, 0, 0, 0, 50,
            0, 0.7f, 0, 0, 50,
            0, 0, 0.7f, 0, 50,
            0, 0, 0, 1, 0});

    private final float[] matrix;

    GPUFilterType(float[] matrix) {
        this.matrix = matrix;
    }

    public float[] getMatrix() {
        // Returns a copy, so callers can't change the constant's shared matrix.
        return matrix.clone();
    }
}
