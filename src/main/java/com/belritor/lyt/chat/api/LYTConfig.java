/*
 * Empty DataConfig implementation that adds no fields or methods.
 */
package com.belritor.lyt.chat.api;

public class LYTConfig implements DataConfig {
}
