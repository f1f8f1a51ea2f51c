/*
 * A local Binder that lets a bound client obtain the MsService instance directly.
 */
package com.meta.chat.app;

import android.os.Binder;

/**
 * 服务操作对象，为客户端提供服务相关操作。
 */
public class MsServiceBinder extends Binder {
	final MsService service;

	public MsServiceBinder(MsService service) {
		this.service = service;
	}

	public MsService getService() {
		return this.service;
	}
}
