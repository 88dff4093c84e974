/*
 * Checked IOException subtype with no fields or behavior of its own.
 */
package valsatro.http;

import java.io.IOException;

public class EmptyResponceException extends IOException {
}
