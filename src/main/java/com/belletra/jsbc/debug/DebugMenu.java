package com.belletra.jsbc.debug;

/**
 * 调试菜单（发布版不用，只作字段类型）。
 */
public class DebugMenu {
}
