/*
 * Subject type for broker events, adding nothing to LYTSubject's register and remove methods.
 */
package com.belritor.lyt.chat.manager.subject;

public interface LYTMQTTBrokerSubject extends LYTSubject {
}
