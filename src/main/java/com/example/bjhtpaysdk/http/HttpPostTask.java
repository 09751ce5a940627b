/*
 * Runs one form POST on an AsyncTask. The params map becomes a URL-encoded body in the map's
 * iteration order, and the first execute() argument is the target URL. The reply text goes to the
 * ResultCallback in onPostExecute on the main thread. Any non-200 status or exception reaches the
 * callback as null, while an empty 200 body arrives as "".
 */
package com.example.bjhtpaysdk.http;

import android.os.AsyncTask;

import com.example.bjhtpaysdk.net.ResultCallback;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Scanner;

/**
 * 以表单POST参数，把应答交给回调；请求失败时回调收到null
 */
public class HttpPostTask extends AsyncTask<String, Void, String> {

	private final Map<String, String> params;
	private final ResultCallback callback;

	public HttpPostTask(Map<String, String> params, ResultCallback callback) {
		this.params = params;
		this.callback = callback;
	}

	@Override
	protected String doInBackground(String... urls) {
		try {
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, String> param : params.entrySet()) {
				if (body.length() > 0)
					body.append('&');
				// Keys and values are both encoded, so a value "a b&c" is sent as a+b%26c. A null
				// value throws and ends as a null result.
				body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(param.getValue(), "UTF-8"));
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			// Enabling output makes HttpURLConnection send the request as a POST.
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			// The \A delimiter makes next() return the whole stream as one token. hasNext guards
			// an empty body, where next() would throw.
			Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
			String response = scanner.hasNext() ? scanner.next() : "";
			scanner.close();
			return response;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String response) {
		// Runs on the main thread, so the callback may touch views directly.
		callback.onResult(response);
	}
}
