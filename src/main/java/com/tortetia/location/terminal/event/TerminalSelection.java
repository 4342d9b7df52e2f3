package com.tortetia.location.terminal.event;

/**
 * 设备选择
 */
public class TerminalSelection {
}
