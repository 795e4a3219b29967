/*
 * Marks storage failures as their own IOException subtype, with no added members.
 */
package app.error;

import java.io.IOException;

public class StorageException extends IOException {
}
