/*
 * Concrete guard whose partner is RemoteService; all behaviour comes from GuardService.
 */
package com.garritia.lvdou.service;

import android.app.Service;

/**
 * 本地进程的守护服务，和RemoteService互相绑定，对方被杀后重新拉起
 */
public class LocalService extends GuardService {

    @Override
    Class<? extends Service> partner() {
        return RemoteService.class;
    }
}
