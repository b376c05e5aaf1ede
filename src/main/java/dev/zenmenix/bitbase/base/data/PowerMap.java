/*
 * Declares an empty class with no fields, methods or constructors.
 */
package dev.zenmenix.bitbase.base.data;

public class PowerMap {}
