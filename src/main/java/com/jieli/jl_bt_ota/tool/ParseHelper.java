package com.jieli.jl_bt_ota.tool;

import com.jieli.jl_bt_ota.model.base.BasePacket;
import com.jieli.jl_bt_ota.model.base.CommandBase;

/**
 * 命令与数据包的转换
 */
public class ParseHelper {

    /**
     * A command packet becomes a new command. A reply is written into the cached command that
     * asked for it, or into a new response command when none is cached.
     */
    public static CommandBase convert2Command(BasePacket packet, CommandBase cachedCommand) {
        if (packet == null) return null;
        if (packet.getType() == 1) {
            return new CommandBase(packet.getOpCode(), packet.getParamData())
                    .setOpCodeSn(packet.getOpCodeSn());
        }
        CommandBase command = cachedCommand;
        if (command == null) {
            command = new CommandBase(packet.getOpCode(), null).setOpCodeSn(packet.getOpCodeSn());
        } else if (command.getId() != packet.getOpCode()) {
            return null;
        }
        return command.setStatus(packet.getStatus())
                .setResponseData(packet.getParamData())
                .setResponse(true);
    }

    public static BasePacket convert2Packet(CommandBase command, boolean hasResponse) {
        if (command == null) return null;
        BasePacket packet = new BasePacket()
                .setOpCode(command.getId())
                .setOpCodeSn(command.getOpCodeSn())
                .setHasResponse(hasResponse ? 1 : 0);
        if (command.isResponseCmd()) {
            return packet.setType(0).setStatus(command.getStatus()).setParamData(command.getResponseData());
        }
        return packet.setType(1).setParamData(command.getParam());
    }
}
