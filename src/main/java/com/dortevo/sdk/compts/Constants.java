/*
 * Intent extra keys for passing the chosen topic's id and name between screens.
 */
package com.dortevo.sdk.compts;

public final class Constants {
    public static final String INTENT_KEY_FINAL_TOPIC_ID = "INTENT_KEY_FINAL_TOPIC_ID";
    public static final String INTENT_KEY_FINAL_TOPIC_NAME = "INTENT_KEY_FINAL_TOPIC_NAME";
}
