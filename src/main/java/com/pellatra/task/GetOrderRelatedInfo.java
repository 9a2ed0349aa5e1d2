/*
 * Declares an empty public class with no fields or methods.
 */
package com.pellatra.task;

public class GetOrderRelatedInfo  {
}
