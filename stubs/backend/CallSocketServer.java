// Stand-in for the call socket server (a socket.io server outside the app), on netty-socketio, listening on
// 127.0.0.1. It greets each client with "onConnected"; "join" puts the client in the room of its "callid";
// "alive" is accepted; when a client goes, the others in its room get "clientLeft".
package backend;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOServer;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class CallSocketServer {
    private final Map<UUID, String> roomOfClient = new ConcurrentHashMap<>();
    private SocketIOServer server;

    public void start(int port) {
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        config.getSocketConfig().setReuseAddress(true);
        server = new SocketIOServer(config);
        server.addConnectListener(client -> client.sendEvent("onConnected"));
        server.addEventListener("join", Map.class, (client, data, ack) -> {
            String callId = String.valueOf(data.get("callid"));
            roomOfClient.put(client.getSessionId(), callId);
            client.joinRoom(callId);
        });
        server.addEventListener("alive", Map.class, (client, data, ack) -> {
        });
        server.addDisconnectListener(client -> {
            String callId = roomOfClient.remove(client.getSessionId());
            if (callId != null) {
                client.leaveRoom(callId);
                server.getRoomOperations(callId).sendEvent("clientLeft", client);
            }
        });
        server.start();
    }

    /** How many clients are in the room of a call. */
    public int clientsIn(String callId) {
        return server.getRoomOperations(callId).getClients().size();
    }

    public void stop() {
        server.stop();
    }
}
