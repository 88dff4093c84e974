/*
 * Checked IOException that HttpUtil.fetch throws when the status is not 200.
 */
package valsatro.http;

import java.io.IOException;

public class BadResponceCodeException extends IOException {
}
