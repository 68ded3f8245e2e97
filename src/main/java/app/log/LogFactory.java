/*
 * Contract for getting a Log by its name; the result is declared non-null.
 */
package app.log;

import javax.annotation.Nonnull;

public interface LogFactory {

    @Nonnull
    Log getLog(@Nonnull final String name);
}
