package com.example.brainfit.base;

/**
 * Marker for the repository interfaces of the model layer.
 */
public interface BaseModelInterface {
}
