/*
 * Concrete guard whose partner is LocalService, closing the mutual binding loop with it.
 */
package com.garritia.lvdou.service;

import android.app.Service;

/**
 * 独立进程(:remote)的守护服务，和LocalService互相绑定，对方被杀后重新拉起
 */
public class RemoteService extends GuardService {

    @Override
    Class<? extends Service> partner() {
        return LocalService.class;
    }
}
