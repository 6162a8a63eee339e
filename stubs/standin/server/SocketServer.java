/*
 * Part of the server stand-in (see StandinServer): the websocket that service/BackService opens
 * (Java-WebSocket's server, path /ws). Messages are the app's SocketMessage JSON; the server learns
 * each connection's user from messageSenderUid, passes a message on to its messageReceiverUid and
 * lets the endpoints push messages of their own.
 */
package standin.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class SocketServer extends WebSocketServer {

    /** Keeps the connections in a concurrent set: getConnections copies the set without the lock that guards it. */
    public SocketServer(int port) {
        super(new InetSocketAddress("localhost", port), WebSocketServer.DECODERS, null,
                Collections.newSetFromMap(new ConcurrentHashMap<WebSocket, Boolean>()));
        setReuseAddr(true);
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        conn.setAttachment(0L);
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        JsonObject msg;
        try {
            msg = new JsonParser().parse(message).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        if (msg.has("messageSenderUid")) {
            conn.setAttachment(msg.get("messageSenderUid").getAsLong());
        }
        long receiver = msg.has("messageReceiverUid") ? msg.get("messageReceiverUid").getAsLong() : 0;
        if (receiver != 0) {
            send(receiver, message);
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }

    @Override
    public void onStart() {
    }

    /** Sends a SocketMessage of this type to every connection of the user. */
    public void push(long uid, int type, String content) {
        JsonObject msg = new JsonObject();
        int now = (int) (System.currentTimeMillis() / 1000L);
        msg.addProperty("messageType", type);
        msg.addProperty("messageSendTime", now);
        msg.addProperty("messageExpireTime", now + 30);
        msg.addProperty("messageSenderUid", 0);
        msg.addProperty("messageReceiverUid", uid);
        msg.addProperty("messageContent", content);
        send(uid, msg.toString());
    }

    /** The users with an open connection. */
    public List<Long> online() {
        List<Long> uids = new ArrayList<>();
        for (WebSocket conn : getConnections()) {
            Long uid = conn.getAttachment();
            if (uid != null && uid != 0 && !uids.contains(uid)) uids.add(uid);
        }
        return uids;
    }

    private void send(long uid, String text) {
        for (WebSocket conn : getConnections()) {
            Long to = conn.getAttachment();
            if (to != null && to == uid && conn.isOpen()) conn.send(text);
        }
    }
}
