package com.dorroto.sdk.amberadsdk.manager;

/**
 * A manager that runs a chain of multi-native controllers; listeners hear when its chain begins to
 * run.
 */
public interface IAmberMultiNativeManager {
}
