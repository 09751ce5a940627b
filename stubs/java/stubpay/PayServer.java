// Stand-in for the payment SDK's server (com.example.bjhtpaysdk's HttpPostTask posts here), a billing
// service that is not rebuilt. It listens on port 8086, where the SDK's config res/raw/htpay_config.xml
// points (pay.example, mapped to this machine by the hosts file); a test's own call starts it. It
// answers what is not payment: it creates orders (ret 1), accepts the chosen pay type (ret 6), hands
// out a UnionPay transaction number and sends SMS codes. Every payment stays unpaid: the SMS-code
// payment answers resultCode 1 and the web pay page says 未支付.
package stubpay;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PayServer {

	private static HttpServer server;
	private static final Set<String> orders = ConcurrentHashMap.newKeySet();

	public static synchronized void start() throws IOException {
		if (server != null)
			return;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8086), 0);
		server.createContext("/", PayServer::handle);
		server.start();
	}

	private static void handle(HttpExchange exchange) throws IOException {
		Scanner scanner = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
		Map<String, String> form = parse(scanner.hasNext() ? scanner.next() : "");
		form.putAll(parse(exchange.getRequestURI().getRawQuery()));
		String answer;
		switch (exchange.getRequestURI().getPath()) {
		case "/makeOrder":
			String orderId = "Y" + (orders.size() + 1);
			orders.add(orderId);
			answer = "{\"ret\":1,\"orderid\":\"" + orderId + "\"}";
			break;
		case "/updatePayType":
			answer = orders.contains(form.get("orderId")) ? "{\"ret\":6}" : "{\"ret\":7}";
			break;
		case "/tn":
			answer = orders.contains(form.get("orderId")) ? "TN" + form.get("orderId") : "";
			break;
		case "/sms":
			answer = "{\"resultCode\":0}";
			break;
		case "/smsPay":
			answer = "{\"resultCode\":1,\"resultDescription\":\"未支付\"}";
			break;
		case "/webPay":
			answer = "<html><body>订单" + form.get("orderid") + "：未支付</body></html>";
			break;
		default:
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] bytes = answer.getBytes("UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static Map<String, String> parse(String query) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		if (query != null && !query.isEmpty())
			for (String pair : query.split("&")) {
				String[] kv = pair.split("=", 2);
				map.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
		return map;
	}
}
