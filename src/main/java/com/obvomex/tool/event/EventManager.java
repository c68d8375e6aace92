/*
 * Routes event registration and posting through one static, swappable Manager. Every static call
 * resolves the manager through getManager, which lazily creates a DefaultManager that forwards
 * each operation to the EventBus default instance.
 */
package com.obvomex.tool.event;

import org.greenrobot.eventbus.EventBus;

public class EventManager {
    /**
     * Shared by all static calls; it stays null until the first getManager or setManager call.
     */
    private static Manager manager;

    public static void regist(Object target){
        getManager().regist(target);
    }

    public static void unRegist(Object target){
        getManager().unRegist(target);
    }

    public static void send(Object event){
        getManager().send(event);
    }

    public static void sendSticky(Object event){
        getManager().sendSticky(event);
    }

    public static void cancel(Object event){
        getManager().cancel(event);
    }

    /**
     * Replacing the manager does not carry over targets registered through the previous one, so
     * the swap has to happen before any regist call.
     */
    public static void setManager(Manager manager) {
        EventManager.manager = manager;
    }

    public static Manager getManager() {
        if (manager == null) {
            manager = new DefaultManager();
        }
        return manager;
    }

    /**
     * Contract a replacement must fulfil; each static method of EventManager maps one-to-one onto
     * these.
     */
    public static abstract class Manager{
        public abstract void regist(Object target);
        public abstract void unRegist(Object target);
        public abstract void send(Object event);
        public abstract void sendSticky(Object event);
        public abstract void cancel(Object event);
    }

    public static class DefaultManager extends Manager{

        @Override
        public void regist(Object target) {
            EventBus.getDefault().register(target);
        }

        @Override
        public void unRegist(Object target) {
            EventBus.getDefault().unregister(target);
        }

        @Override
        public void send(Object event) {
            EventBus.getDefault().post(event);
        }

        @Override
        public void sendSticky(Object event) {
            EventBus.getDefault().postSticky(event);
        }

        @Override
        public void cancel(Object event) {
            EventBus.getDefault().cancelEventDelivery(event);
        }
    }
}
