/*
 * Checked exception carrying the Location judged unsafe; Lombok's @Data generates its constructor
 * and getTarget().
 */
package dev.zenmenix.bitbase.base.exception;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.bukkit.Location;

@Data
@EqualsAndHashCode(callSuper = true)
public class UnsafeTargetException extends Exception {
    public final Location target;
}
