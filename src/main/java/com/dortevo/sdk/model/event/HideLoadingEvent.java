/*
 * A BaseEvent with no data; its type alone is the signal.
 */
package com.dortevo.sdk.model.event;

public class HideLoadingEvent extends BaseEvent {
}
