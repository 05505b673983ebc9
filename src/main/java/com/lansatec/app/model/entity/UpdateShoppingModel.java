package com.lansatec.app.model.entity;

/**
 * The shopping channels from the server.
 */
public class UpdateShoppingModel {
}
