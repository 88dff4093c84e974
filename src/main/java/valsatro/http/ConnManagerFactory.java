/*
 * Supplies the connection manager for the clients HttpUtil builds. Each call returns a new
 * ThreadSafeClientConnManager over the given parameters and scheme registry.
 */
package valsatro.http;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ClientConnectionManagerFactory;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpParams;

final class ConnManagerFactory implements ClientConnectionManagerFactory {
	public ClientConnectionManager newInstance(
			final HttpParams params, final SchemeRegistry schemeRegistry) {
		return new ThreadSafeClientConnManager(params, schemeRegistry);
	}
}
