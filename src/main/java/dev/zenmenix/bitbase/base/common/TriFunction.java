/*
 * A generic function of three arguments giving one result.
 */
package dev.zenmenix.bitbase.base.common;

@FunctionalInterface
public interface TriFunction<A, B, C, R> {
    R apply(A a, B b, C c);
}
