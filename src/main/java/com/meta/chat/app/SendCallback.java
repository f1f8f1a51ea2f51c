/*
 * Callback for ChatSession sends that need no follow-up: both response and exception return
 * without doing anything.
 */
package com.meta.chat.app;

import LanmeRa.Callback_ChatSession_Send;

import Ice.LocalException;

/**
 * 发送(流)数据回调，结果不做处理
 */
class SendCallback extends Callback_ChatSession_Send {
    final MsService service;

    /**
     * 创建一个新的实例 SendCallback.
     */
    SendCallback(MsService service) {
        this.service = service;
    }

    @Override
    public void response() {

    }

    @Override
    public void exception(final LocalException ex) {
    }

}
