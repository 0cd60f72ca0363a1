/*
 * Start screen template that declares nothing beyond BaseTemplate.
 */
package com.weltaria.common.act.v2.template;

public abstract class StartTemplate extends BaseTemplate {
}
