/*
 * Declares no methods; any class may implement it.
 */
package com.weltaria.common.permission;

public interface CommonPermissionInterface {
}
