package com.lansatec.app.model.entity;

/**
 * The operation settings from the server.
 */
public class UpdateOperationsConfigModel {
}
