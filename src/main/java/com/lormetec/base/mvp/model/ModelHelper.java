/*
 * Contract for models to supply a base URL as a string.
 */
package com.lormetec.base.mvp.model;

public interface ModelHelper<T> {
    String provideBaseUrl();
}
