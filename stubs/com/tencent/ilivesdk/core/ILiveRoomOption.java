// Stand-in for Tencent's ILive SDK (not served): how a room is entered.
package com.tencent.ilivesdk.core;

/**
 * Only autoCamera and autoSpeaker reach this stub's room manager; the other options are kept
 * without effect.
 */
public class ILiveRoomOption<T> {

    String hostId;
    boolean autoCamera;
    boolean autoSpeaker = true;
    boolean autoFocus;
    int videoMode;
    String controlRole;

    public ILiveRoomOption(String hostId) {
        this.hostId = hostId;
    }

    public ILiveRoomOption<T> autoCamera(boolean autoCamera) {
        this.autoCamera = autoCamera;
        return this;
    }

    public ILiveRoomOption<T> videoMode(int videoMode) {
        this.videoMode = videoMode;
        return this;
    }

    public ILiveRoomOption<T> controlRole(String controlRole) {
        this.controlRole = controlRole;
        return this;
    }

    public ILiveRoomOption<T> autoSpeaker(boolean autoSpeaker) {
        this.autoSpeaker = autoSpeaker;
        return this;
    }

    public ILiveRoomOption<T> autoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
        return this;
    }
}
