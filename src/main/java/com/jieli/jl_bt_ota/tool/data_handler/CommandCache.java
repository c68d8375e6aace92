/*
 * Keeps the commands sent to each device, keyed by the device's address, so a later reply can be
 * looked up by command id and sequence number. Every public method is synchronized on the cache,
 * so sending and receiving threads can share it. Removing the last entry of a device drops its
 * address from the map.
 */
package com.jieli.jl_bt_ota.tool.data_handler;

import android.bluetooth.BluetoothDevice;

import com.jieli.jl_bt_ota.model.base.CommandBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 已发送命令缓存, per device address, so a reply can be matched to the command that asked for it.
 */
public class CommandCache {
    private final Map<String, List<CommandBase>> cache = new HashMap<>();

    public synchronized void putCommandBase(BluetoothDevice device, CommandBase command) {
        if (device == null || command == null) return;
        List<CommandBase> list = cache.get(device.getAddress());
        if (list == null) {
            list = new ArrayList<>();
            cache.put(device.getAddress(), list);
        }
        // Removing first keeps one entry per id and sn pair: putting id 3 with sn 5 twice leaves
        // only the newer command.
        removeFrom(list, command.getId(), command.getOpCodeSn());
        list.add(command);
    }

    public synchronized CommandBase getCommand(BluetoothDevice device, int cmdId, int sn) {
        if (device == null) return null;
        List<CommandBase> list = cache.get(device.getAddress());
        if (list == null) return null;
        for (CommandBase command : list) {
            if (command.getId() == cmdId && command.getOpCodeSn() == sn) return command;
        }
        return null;
    }

    public synchronized void removeCommandBase(BluetoothDevice device, int cmdId, int sn) {
        if (device == null) return;
        List<CommandBase> list = cache.get(device.getAddress());
        if (list == null) return;
        removeFrom(list, cmdId, sn);
        if (list.isEmpty()) cache.remove(device.getAddress());
    }

    public synchronized void release() {
        cache.clear();
    }

    private static void removeFrom(List<CommandBase> list, int cmdId, int sn) {
        // Walking backwards means removing index i does not shift the entries still to be checked.
        for (int i = list.size() - 1; i >= 0; i--) {
            CommandBase command = list.get(i);
            if (command.getId() == cmdId && command.getOpCodeSn() == sn) list.remove(i);
        }
    }
}
