package com.elmetia.open;

import com.elmetia.chat.ChatListeners;
import com.elmetia.e.GroupChatUi;

/**
 * 应用程序会话管理接口
 */
public class KTChat {

    /**
     * 注册群组聊天消息变化的监听, 以observer为标识
     * @param listener 回调接口
     * @param observer 该监听的标识, 不再需要该监听时, 以observer为参数调用{@link #removeOnGroupMessageChangedListener(String)}即可移除
     */
    public static void addOnGroupMessageChangedListener(OnGroupMessageChangedListener listener, String observer){
        // This method only delegates and holds no reference of its own. The observer string is the
        // only handle for later removal, so the caller must keep it.
        ChatListeners.add(listener, observer);
    }

    /**
     * 移除{@link #addOnGroupMessageChangedListener(OnGroupMessageChangedListener, String)}添加的监听
     * @param observer 注册时使用的标识
     */
    public static void removeOnGroupMessageChangedListener(String observer){
        // Removal uses only the observer string, so the listener object is not needed to
        // unregister it.
        ChatListeners.remove(observer);
    }

    /**
     * 显示群聊界面
     * @param groupId 要显示聊天界面的群组Id
     */
    public static void showGroupChatView(String groupId){
        // groupId is passed on without any check here.
        GroupChatUi.show(groupId);
    }

    /**
     * 聊天模块的消息改变的通知接口
     */
    public static interface OnGroupMessageChangedListener {

        /**
         * 回调回传
         */
        static interface Callback{
            /**
             * 告诉UI如何更新, 以及是否要更新
             * @param content 参见{@link ChatContent}
             */
            public void callback(ChatContent content);
        }

        /**
         * 回调请求
         * @param groupId 群ID
         * @param content 当前变化对应的消息体
         */
        public void onGroupMessageChanged(String groupId, final ChatContent content);
    }

}
