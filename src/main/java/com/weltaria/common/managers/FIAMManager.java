/*
 * Declares no methods, but DBTClient.getManager can still key an implementation by it.
 */
package com.weltaria.common.managers;

public interface FIAMManager {
}
