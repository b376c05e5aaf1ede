/*
 * Checked exception holding a refused value and its script line; Lombok's @Data generates its
 * constructor and accessors.
 */
package dev.zenmenix.bitbase.base.exception;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class InvalidStatementValueException extends Exception {
    public final String scriptLine;
    public final String value;
}
