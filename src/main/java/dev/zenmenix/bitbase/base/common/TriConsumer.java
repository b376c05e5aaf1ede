/*
 * Three-argument consumer that returns nothing, taking one more argument than BiConsumer.
 */
package dev.zenmenix.bitbase.base.common;

@FunctionalInterface
public interface TriConsumer<K, V, S> {
    void accept(K k, V v, S s);
}
