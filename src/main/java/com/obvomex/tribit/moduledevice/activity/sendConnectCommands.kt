/*
 * Sends three Bth92Util commands in order: sound, game, then protect.
 */
package com.obvomex.tribit.moduledevice.activity

import com.obvomex.bluetoothlib.headset.Bth92Util
import kotlinx.coroutines.delay

/**
 * 连接后发送初始命令：音效、游戏模式、保护模式
 */
internal suspend fun EarInfoNewActivity.sendConnectCommands() {
    btClient.io?.send(Bth92Util.sound)
    // The 50 ms pauses keep the sends apart; if io is null, that send is skipped.
    delay(50)
    btClient.io?.send(Bth92Util.game)
    delay(50)
    btClient.io?.send(Bth92Util.protect)
}
