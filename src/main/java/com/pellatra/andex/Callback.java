/*
 * Callback with three invoke forms: no arguments, varargs and one typed value. CallbackAdapter
 * implements all of them as no-ops, so a subclass overrides only the ones it needs.
 */
package com.pellatra.andex;

public interface Callback<T> {
    void invoke();
    void invoke(Object... args);
    void invoke(T value);

    class CallbackAdapter<T> implements Callback<T> {
        public CallbackAdapter() {
        }

        public void invoke() {
        }

        public void invoke(Object... args) {
        }

        public void invoke(T value) {
        }
    }
}
