/*
 * Static helpers for plain HTTP GET downloads and a connectivity check. fetch builds a new client
 * through createClient, runs the GET, and returns the response entity only for status 200;
 * readStream then turns an entity's stream into one string. Both rethrow checked IOExceptions
 * unchanged through sneakyThrow, so callers get them without a throws clause. isOnline asks the
 * connectivity service whether Wi-Fi, mobile or the active network is connected.
 */
package valsatro.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public class HttpUtil {

	public static HttpEntity fetch(String url) {
		try {

			// A new client is made on each call, so every fetch gets its own connection manager.
			HttpClient httpClient = createClient();
			// Turns off the java.util.logging header and body wire loggers before the request is
			// sent.
			Logger.getLogger("httpclient.wire.header").setLevel(Level.OFF);
			Logger.getLogger("httpclient.wire.content").setLevel(Level.OFF);

			HttpGet httpGet = new HttpGet(url);
			httpGet.setHeader("Content-Type", "text/plain; charset=utf-8");
			HttpResponse response = httpClient.execute(httpGet);
			StatusLine sl = response.getStatusLine();
			// On any status other than 200 the connection manager is shut down before throwing. On
			// success it stays open, because the caller still reads the returned entity's content.
			if (sl.getStatusCode() != HttpStatus.SC_OK) {
				httpClient.getConnectionManager().shutdown();
				throw new BadResponceCodeException();
			}
			return response.getEntity();
		} catch (IOException e) {
			// sneakyThrow never returns. The throw keyword only satisfies the compiler, and the
			// original IOException, including BadResponceCodeException, reaches the caller as it
			// is.
			throw sneakyThrow(e);
		}
	}

	private static HttpClient createClient() {
		HttpClient client = new DefaultHttpClient();

		HttpParams params = client.getParams();
		// Both timeouts are 10 000 ms: one for connecting and one for waiting on socket data.
		HttpConnectionParams.setConnectionTimeout(params, 10000);
		HttpConnectionParams.setSoTimeout(params, 10000);
		HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

		// Set before the first request because the client creates its connection manager lazily on
		// first use.
		params.setParameter(ClientPNames.CONNECTION_MANAGER_FACTORY,
				new ConnManagerFactory());

		// Default header sent with every request from this client, asking for UTF-8 content.
		List<BasicHeader> headers = new ArrayList<BasicHeader>();
		headers.add(new BasicHeader("Accept-Charset", HTTP.UTF_8));
		params.setParameter(ClientPNames.DEFAULT_HEADERS, headers);
		return client;
	}

	/**
	 * Decodes with the platform default charset and closes in after the read, also when it fails.
	 * The result contains no line breaks.
	 */
	public static String readStream(InputStream in) {
		try {
			InputStreamReader reader = new InputStreamReader(in);
			String result;
			try {
				result = readLines(reader);
			} finally {
				in.close();
			}
			return result;
		} catch (IOException e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * An 8-char buffer only changes how often the reader refills. The text read is the same as
	 * with the default size.
	 */
	private static String readLines(InputStreamReader reader) throws IOException {
		BufferedReader bufferedReader = new BufferedReader(reader, 8);
		StringBuilder stringBuilder = new StringBuilder();
		String line;
		// readLine strips \n, \r or \r\n, so the lines are joined directly. Input "a\r\nb\n"
		// yields "ab", and empty input yields "".
		while ((line = bufferedReader.readLine()) != null) {
			stringBuilder.append(line);
		}
		return stringBuilder.toString();
	}

	/**
	 * Checks Wi-Fi first, then mobile, then the active network, and returns true for the first one
	 * that is connected. A null NetworkInfo counts as not connected.
	 */
	public static boolean isOnline(Context context) {
		boolean result;

		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		if (mWifi != null && mWifi.isConnected()) {
			result = true;
		} else {
			NetworkInfo mMobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (mMobile != null && mMobile.isConnected()) {
				result = true;
			} else {
				// Covers a connected network that is neither the Wi-Fi nor the mobile type.
				NetworkInfo mActiveNetwork = connManager.getActiveNetworkInfo();
				if (mActiveNetwork != null && mActiveNetwork.isConnected()) {
					result = true;
				} else {
					result = false;
				}
			}
		}
		return result;
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at each call site, so the cast is unchecked at runtime
		// and the original Throwable is thrown as it is.
		throw (T) thrown;
	}

}
