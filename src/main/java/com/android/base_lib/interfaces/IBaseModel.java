/*
 * Empty marker interface that model types can implement; it declares no methods.
 */
package com.android.base_lib.interfaces;

public interface IBaseModel {
}
