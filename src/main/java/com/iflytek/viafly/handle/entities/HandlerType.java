/*
 * Kinds of handler: grid mode, dialog mode, or either.
 */
package com.iflytek.viafly.handle.entities;

/**
 * 处理器类型（只针对示例中提供的处理器类型，如果有更多类型在此处添加即可）
 */
public enum HandlerType {
    GridMode,
    dialogMode,
    either
}
