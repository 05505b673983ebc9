/*
 * Declares an empty public class with no fields or methods.
 */
package com.belsalio.sdk.core.network;

public class HttpHandler {
}
