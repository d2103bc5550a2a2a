// Stand-in for the game's exchange-code server (outside code: a game's own server). A small HTTP server
// on loopback at AppConfig.EXCHANGE_SERVER: GET ?code=XXXXX&app=<app> answers, as plain text,
// 1 (CODE_OK) the first time for a kept code, 2 (CODE_USED) after that, 0 (CODE_NOT_FOUND) otherwise.
package com.belletra.stub.exchange;

import com.belletra.jsbc.config.AppConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** 兑换码服务器替身: 每个兑换码只能兑换一次. */
public class ExchangeServer implements HttpHandler {
    private static ExchangeServer sRunning;
    private final Set<String> mCodes = new HashSet<String>();
    private final Set<String> mUsed = new HashSet<String>();
    private HttpServer mServer;

    private ExchangeServer(String... codes) {
        mCodes.addAll(Arrays.asList(codes));
    }

    /** Starts a server keeping these codes (stopping one started before). */
    public static synchronized ExchangeServer start(String... codes) throws IOException {
        stop();
        URI uri = URI.create(AppConfig.EXCHANGE_SERVER);
        ExchangeServer s = new ExchangeServer(codes);
        s.mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), uri.getPort()), 0);
        s.mServer.createContext(uri.getPath(), s);
        s.mServer.start();
        sRunning = s;
        return s;
    }

    public static synchronized void stop() {
        if (sRunning != null) {
            sRunning.mServer.stop(0);
            sRunning = null;
        }
    }

    public void handle(HttpExchange ex) throws IOException {
        String code = null;
        String query = ex.getRequestURI().getQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("code=")) {
                    code = pair.substring(5);
                }
            }
        }
        int answer;
        synchronized (this) {
            if (mCodes.remove(code)) {
                mUsed.add(code);
                answer = 1;
            } else {
                answer = mUsed.contains(code) ? 2 : 0;
            }
        }
        byte[] body = String.valueOf(answer).getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "text/plain");
        ex.sendResponseHeaders(200, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
