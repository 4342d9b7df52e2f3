package com.belritor.lyt.chat.api;

/**
 * 数据模型的配置
 */
public interface DataConfig {
}
