package stub.server;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptConnectMessage;
import io.moquette.interception.messages.InterceptPublishMessage;
import io.moquette.interception.messages.InterceptSubscribeMessage;
import io.moquette.interception.messages.InterceptUnsubscribeMessage;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the chat service's MQTT broker: a real Moquette broker in this JVM, listening on
 * 127.0.0.1 only, that keeps a log of what its clients do (connects, subscriptions, publishes).
 */
public class MqttBroker implements AutoCloseable {
    /** One entry per CONNECT: clientId, userName, password. */
    public final List<String[]> connects = new CopyOnWriteArrayList<>();
    /** Topic filters subscribed, and unsubscribed, in order. */
    public final List<String> subscribed = new CopyOnWriteArrayList<>();
    public final List<String> unsubscribed = new CopyOnWriteArrayList<>();
    /** One entry per publish a client sent: topic, payload. */
    public final List<String[]> published = new CopyOnWriteArrayList<>();

    private final Server server = new Server();

    public MqttBroker() throws IOException {
        Properties properties = new Properties();
        properties.setProperty("host", "127.0.0.1");
        properties.setProperty("port", "0");
        properties.setProperty("websocket_port", "disabled");
        properties.setProperty("persistence_enabled", "false");
        properties.setProperty("netty.epoll", "false");
        properties.setProperty("allow_anonymous", "true");
        properties.setProperty("immediate_buffer_flush", "true");
        server.startServer(new MemoryConfig(properties), Collections.singletonList(new Recorder()));
        // the bound port is recorded once the listener is up
        long end = System.currentTimeMillis() + 5000;
        while (getPort() == 0 && System.currentTimeMillis() < end) {
            Thread.yield();
        }
    }

    public int getPort() {
        try {
            return server.getPort();
        } catch (ConcurrentModificationException stillBinding) {
            // Moquette records the bound port from its own thread while this one reads it
            return 0;
        }
    }

    /** Sends a message to the topic's subscribers, as the chat service does. */
    public void publish(String topic, String payload) {
        server.internalPublish(MqttMessageBuilders.publish().topicName(topic).qos(MqttQoS.AT_LEAST_ONCE)
                .payload(Unpooled.copiedBuffer(payload, StandardCharsets.UTF_8)).build(), "chat-service");
    }

    /** Drops a client's connection, as a lost network does. */
    public boolean disconnect(String clientId) {
        return server.disconnectClient(clientId);
    }

    public String[] lastConnect() {
        return connects.isEmpty() ? null : connects.get(connects.size() - 1);
    }

    /** Payloads published on a topic, oldest first. */
    public List<String> payloads(String topic) {
        List<String> payloads = new CopyOnWriteArrayList<>();
        for (String[] message : published) {
            if (message[0].equals(topic)) {
                payloads.add(message[1]);
            }
        }
        return payloads;
    }

    @Override
    public void close() {
        server.stopServer();
    }

    private class Recorder extends AbstractInterceptHandler {
        @Override
        public String getID() {
            return "recorder";
        }

        @Override
        public void onConnect(InterceptConnectMessage msg) {
            byte[] password = msg.getPassword();
            connects.add(new String[]{msg.getClientID(), msg.getUsername(),
                    password == null ? null : new String(password, StandardCharsets.UTF_8)});
        }

        @Override
        public void onSubscribe(InterceptSubscribeMessage msg) {
            subscribed.add(msg.getTopicFilter());
        }

        @Override
        public void onUnsubscribe(InterceptUnsubscribeMessage msg) {
            unsubscribed.add(msg.getTopicFilter());
        }

        @Override
        public void onPublish(InterceptPublishMessage msg) {
            published.add(new String[]{msg.getTopicName(), msg.getPayload().toString(StandardCharsets.UTF_8)});
        }

        @Override
        public void onSessionLoopError(Throwable error) {
            error.printStackTrace();
        }
    }
}
