package dev.zenmenix.bitbase.base;

public interface IBaseContext {

    String translate(String prefix);

    String[] translate(String[] lines);

    @SuppressWarnings("UnusedReturnValue")
    <U extends Iterable<U>> U translate(U obj);
}
