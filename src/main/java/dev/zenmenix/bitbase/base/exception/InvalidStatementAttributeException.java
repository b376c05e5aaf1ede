/*
 * Checked exception holding a script line and an argument, with Lombok-generated constructor,
 * getters and equality.
 */
package dev.zenmenix.bitbase.base.exception;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class InvalidStatementAttributeException extends Exception {
    public final String scriptLine;
    public final String argument;
}
