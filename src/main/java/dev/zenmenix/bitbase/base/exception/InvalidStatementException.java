/*
 * Checked exception holding one script line, with Lombok-generated constructor, getter and
 * equality.
 */
package dev.zenmenix.bitbase.base.exception;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class InvalidStatementException extends Exception {
    public final String scriptLine;
}
