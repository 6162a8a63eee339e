/*
 * Fans each incoming ILiveMessage out to a list of registered ILiveMessageListener observers. The
 * shared instance comes from getInstance, observers join or leave through addObserver and
 * deleteObserver, and onNewMessage relays to each one in registration order.
 */
package com.garritia.lvdou.bean.hdlive;

import com.tencent.ilivesdk.data.ILiveMessage;
import com.tencent.ilivesdk.listener.ILiveMessageListener;

import java.util.Iterator;
import java.util.LinkedList;

public class MessageObservable implements ILiveMessageListener {
    private static MessageObservable instance = null;
    // 观察者列表
    private LinkedList<ILiveMessageListener> listObservers;

    public MessageObservable() {
        // 构造之初需要初始化存放观察者的列表
        listObservers = new LinkedList<ILiveMessageListener>();
    }

    /**
     * Uses a lazy double-checked lock on the class, so the first call creates the shared instance.
     * The constructor stays public, so separate instances can still be made.
     */
    public static MessageObservable getInstance() {
        if (instance == null) {
            synchronized (MessageObservable.class) {
                if (instance == null) {
                    instance = new MessageObservable();
                }
            }
        }
        return instance;
    }

    /**
     * Uses contains to check for an equal listener first, so registering the same listener twice
     * gives it only one callback per message.
     */
    public void addObserver(ILiveMessageListener observer) {
        if (!listObservers.contains(observer)) {
            listObservers.add(observer);
        }
    }

    /**
     * Removes the first equal entry and does nothing if none is found.
     */
    public void deleteObserver(ILiveMessageListener observer) {
        listObservers.remove(observer);
    }

    @Override
    public void onNewMessage(ILiveMessage message) {
        // Iterates a snapshot copy, so an observer can add or delete observers during its callback
        // without disturbing this loop.
        LinkedList<ILiveMessageListener> tempList = new LinkedList<ILiveMessageListener>(
                listObservers);
        for (Iterator<ILiveMessageListener> iterator = tempList.iterator(); iterator.hasNext(); ) {
            ILiveMessageListener observer = iterator.next();
            observer.onNewMessage(message);
        }
    }
}
