/*
 * Single callback raised on an MQTT connection event that answers with a boolean; what true means
 * is left to the implementer.
 */
package com.belritor.lyt.chat.manager.listener;

public interface LYTMQTTConnectionListener {

    boolean onLYTMQTTConnection();
}
