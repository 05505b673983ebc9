package com.lansatec.api;

/**
 * Marker of every interface that a plugin serves.
 */
public interface Api {
}
