package com.tortetia.location.terminal.event;

/**
 * 排序事件
 */

public class TerminalSort {
}
