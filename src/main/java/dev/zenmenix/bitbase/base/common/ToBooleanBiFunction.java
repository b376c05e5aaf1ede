/*
 * Two-argument function returning a primitive boolean without boxing.
 */
package dev.zenmenix.bitbase.base.common;

@FunctionalInterface
public interface ToBooleanBiFunction<T, U> {
    boolean applyAsBoolean(T t, U u);
}
