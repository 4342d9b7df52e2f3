package com.tortetia.location.terminal.event;

/**
 * 设备筛选事件
 */

public class TerminalFilter {
}
