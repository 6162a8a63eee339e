// Stand-in for Tencent's ILive SDK (not served): rooms live in this process. A small registry
// keeps each room's members (with their message listeners), and a member's camera counts as a
// stream of the room. No audio or video is carried.
package com.tencent.ilivesdk.core;

import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.listener.ILiveMessageListener;
import com.tencent.ilivesdk.tools.quality.ILiveQualityData;
import com.tencent.ilivesdk.view.AVRootView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The two maps stay in step through enter and leave: a user is in at most one room, and a room
 * leaves the registry when its last member goes.
 */
public class ILiveRoomManager {

    public static final int ERR_ALREADY_IN_ROOM = 1003;
    public static final int ERR_NOT_IN_ROOM = 1005;
    public static final int ERR_NOT_LOGIN = 6014;
    public static final int ERR_ROOM_NOT_EXIST = 10010;
    public static final int ERR_ROOM_EXIST = 10021;

    /** Bit rate a member's camera stream counts for in the quality data. */
    private static final int STREAM_KBPS = 400;

    private static final class Room {
        final int id;
        final Map<String, ILiveMessageListener> members = new LinkedHashMap<>();
        final Set<String> cameras = new HashSet<>();

        Room(int id) {
            this.id = id;
        }
    }

    private static ILiveRoomManager instance;

    private final Map<Integer, Room> rooms = new HashMap<>();
    private final Map<String, Room> roomOfUser = new HashMap<>();
    private ILiveRoomConfig config = new ILiveRoomConfig();
    private AVRootView rootView;
    private boolean speaker = true;
    private int cameraId;

    public static synchronized ILiveRoomManager getInstance() {
        if (instance == null) {
            instance = new ILiveRoomManager();
        }
        return instance;
    }

    public int init(ILiveRoomConfig config) {
        this.config = config;
        return 0;
    }

    private static String me() {
        return ILiveLoginManager.getInstance().getMyUserId();
    }

    private synchronized Room current() {
        return roomOfUser.get(me());
    }

    public synchronized int createRoom(int roomId, ILiveRoomOption option, ILiveCallBack callBack) {
        return enter(roomId, option, true, callBack);
    }

    public synchronized int joinRoom(int roomId, ILiveRoomOption option, ILiveCallBack callBack) {
        return enter(roomId, option, false, callBack);
    }

    private int enter(int roomId, ILiveRoomOption option, boolean create, ILiveCallBack callBack) {
        if (!ILiveLoginManager.getInstance().isLogin()) {
            ILiveMainThread.error(callBack, ERR_NOT_LOGIN, "not login");
            return ERR_NOT_LOGIN;
        }
        Room room = current();
        if (room != null && room.id == roomId) {
            ILiveMainThread.error(callBack, ERR_ALREADY_IN_ROOM, "already in room");
            return ERR_ALREADY_IN_ROOM;
        }
        Room target = rooms.get(roomId);
        if (create && target != null) {
            ILiveMainThread.error(callBack, ERR_ROOM_EXIST, "room already exists");
            return ERR_ROOM_EXIST;
        }
        if (!create && target == null) {
            ILiveMainThread.error(callBack, ERR_ROOM_NOT_EXIST, "room does not exist");
            return ERR_ROOM_NOT_EXIST;
        }
        if (room != null) {
            leave(room, me());
        }
        if (target == null) {
            target = new Room(roomId);
            rooms.put(roomId, target);
        }
        target.members.put(me(), config.messageListener);
        roomOfUser.put(me(), target);
        if (option != null && option.autoCamera) {
            target.cameras.add(me());
        }
        if (option != null) {
            speaker = option.autoSpeaker;
        }
        ILiveMainThread.success(callBack, null);
        return 0;
    }

    private void leave(Room room, String userId) {
        room.members.remove(userId);
        room.cameras.remove(userId);
        roomOfUser.remove(userId);
        if (room.members.isEmpty()) {
            rooms.remove(room.id);
        }
    }

    public synchronized int quitRoom(ILiveCallBack callBack) {
        Room room = current();
        if (room == null) {
            ILiveMainThread.error(callBack, ERR_NOT_IN_ROOM, "not in room");
            return ERR_NOT_IN_ROOM;
        }
        leave(room, me());
        ILiveMainThread.success(callBack, null);
        return 0;
    }

    /** Leaves the current room without an answer, as on logout. */
    synchronized void leaveQuietly() {
        Room room = current();
        if (room != null) {
            leave(room, me());
        }
    }

    /**
     * Only marks the member's camera as a stream of the room; no device camera opens, as it would
     * in the real SDK.
     */
    public synchronized int enableCamera(int cameraId, boolean enable) {
        this.cameraId = cameraId;
        Room room = current();
        if (room == null) {
            return ERR_NOT_IN_ROOM;
        }
        if (enable) {
            room.cameras.add(me());
        } else {
            room.cameras.remove(me());
        }
        return 0;
    }

    /**
     * Stores the id only; no camera is switched.
     */
    public int switchCamera(int cameraId) {
        this.cameraId = cameraId;
        return 0;
    }

    public int enableSpeaker(boolean enable) {
        speaker = enable;
        return 0;
    }

    public synchronized String getIMGroupId() {
        Room room = current();
        return room == null ? null : String.valueOf(room.id);
    }

    /** Null outside a room. The other members' cameras make up the received bit rate. */
    public synchronized ILiveQualityData getQualityData() {
        Room room = current();
        if (room == null) {
            return null;
        }
        Map<String, Integer> lives = new HashMap<>();
        int recvKbps = 0;
        for (String id : room.cameras) {
            lives.put(id, 1);
            if (!id.equals(me())) {
                // Each other member's camera adds the fixed STREAM_KBPS, so two others give 800,
                // where the real SDK measures actual traffic.
                recvKbps += STREAM_KBPS;
            }
        }
        return new ILiveQualityData(lives, recvKbps);
    }

    public void initAvRootView(AVRootView view) {
        rootView = view;
    }

    /**
     * Empty here: nothing is paused or resumed.
     */
    public void onPause() {
    }

    public void onResume() {
    }

    public synchronized void onDestory() {
        leaveQuietly();
        rootView = null;
    }
}
