/*
 * Declares convert, through which each record class that implements it builds its matching entity
 * and returns it as an Object.
 */
package com.pellatra.newentity;

public interface IConvertEntity {
    /**
     * The result is typed Object, so callers must cast it to the entity class that the
     * implementing record produces.
     */
    Object convert();
}
