package com.tortetia.location.terminal.event;

/**
 * 设备状态筛选事件
 */

public class TerminalStatus {
}
