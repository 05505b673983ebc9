package com.lansatec.app.model.entity;

/**
 * The categories and channels that the server hides.
 */
public class UpdateHiddenConfigModel {
}
