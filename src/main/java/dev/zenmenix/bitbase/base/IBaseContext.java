/*
 * Translates text for a context as single strings, line arrays or iterables.
 */
package dev.zenmenix.bitbase.base;

public interface IBaseContext {

    String translate(String text);

    String[] translate(String[] lines);

    @SuppressWarnings("UnusedReturnValue")
    <U extends Iterable<U>> U translate(U texts);
}
