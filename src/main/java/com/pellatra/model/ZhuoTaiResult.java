/*
 * Holds no fields or methods.
 */
package com.pellatra.model;

public class ZhuoTaiResult {
}
