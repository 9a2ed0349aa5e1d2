/*
 * An immutable pair set at construction; only the message has a getter, so receivers cannot tell
 * which topic it came on.
 */
package com.pellatra.events;

/**
 * One MQTT push message and the topic it came on.
 */
public class MqttMessageEvent {
    private final String topic;
    private final String message;

    public MqttMessageEvent(String topic, String message) {
        this.topic = topic;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
