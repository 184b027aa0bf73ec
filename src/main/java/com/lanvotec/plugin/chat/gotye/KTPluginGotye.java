/*
 * Adapts the host's chat plugin calls onto the GotyeAPI singleton. Each action method takes a
 * context, an arguments map and a callback. It reads typed values from the map by key and converts
 * the KT chat types into Gotye types through GotyeConverter before calling the SDK. Outcomes are
 * reported by postNotification under "kt.chat..." names; none of the shown methods invoke the
 * callback. Start-up validates and decrypts the app key, then hands the work to InitCallback on
 * the main looper. User and group ids cross the boundary through GotyeConverter: login and
 * requestUserInfo encrypt them, and requestGroupInfo decrypts them.
 */
package com.lanvotec.plugin.chat.gotye;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.gotye.api.GotyeAPI;
import com.gotye.api.GotyeChatTarget;
import com.gotye.api.GotyeGroup;
import com.gotye.api.GotyeMessage;
import com.gotye.api.GotyeRoom;
import com.gotye.api.GotyeUser;
import com.gotye.api.WhineMode;
import com.lanvotec.plugin.IntegrationError;
import com.lanvotec.plugin.KTPlugin;
import com.lanvotec.plugin.KTPluginExecutor.Callback;
import com.lanvotec.util.KTLog;
import com.elmetia.chat.KTChatConfig;
import com.elmetia.chat.KTChatGroup;
import com.elmetia.chat.KTChatMessage;
import com.elmetia.chat.KTChatTarget;
import com.elmetia.chat.KTChatUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 场景
 * <ul>
 * <li> 聊天 </li> 
 * </ul>
 */
public class KTPluginGotye extends KTPlugin {

	public static final boolean VERBOSE = true;

	/**
	 * Tag passed to every KTLog call in this class.
	 */
	private static final String TAG = "KTPluginGotye";
	
	@Override
	public ArrayList<IntegrationError> integrationError(Context context, HashMap<String, Object> arguments) {
		// Returns null rather than a list, so no integration errors are ever reported.
		return null;
	}
	
	@Override
	public void onCreate(Context context) {
		// Loads the plugin's bundled resources when the host creates it; the name, category,
		// version and priority getters below read ids from that same res package.
		com.lanvotec.plugin.chat.gotye.res.ResourceLoader.load(context);
	}

	@Override
	public String getName(Context context) {
		// Reads the same pluginName string resource that localizedName returns, so both give the
		// same text.
		return context.getString(com.lanvotec.plugin.chat.gotye.res.Strings.pluginName);
	}
	
	@Override
	public String getCategory(Context context) {
		return context.getString(com.lanvotec.plugin.chat.gotye.res.Strings.pluginCategory);
	}
	
	@Override
	public String getVersion(Context context) {
		return context.getString(com.lanvotec.plugin.chat.gotye.res.Strings.pluginVersion);
	}
	
	@Override
	public int getPriority(Context context) {
		// Priority comes from an integer resource, not a constant, so changing it means editing
		// the resource.
		return context.getResources().getInteger(com.lanvotec.plugin.chat.gotye.res.Integers.pluginPriority);
	}
	
	@Override
	public String localizedName(Context context) {
		return context.getString(com.lanvotec.plugin.chat.gotye.res.Strings.pluginName);
	}
	
	@Override
	public Object property(Context context, String key) {
		// Every key yields null; the plugin exposes no properties.
		return null;
	}
	
	/**
	 * Registers six listeners on the shared GotyeAPI instance, each built with this plugin; the
	 * connection listener also receives the api instance itself.
	 */
	final void addListeners() {
		final GotyeAPI api = GotyeAPI.getInstance();
		api.addListener(new ChatConnectionListener(this, api));
		api.addListener(new ChatMessageListener(this));
		api.addListener(new ChatLoginListener(this));
		api.addListener(new ChatGroupListener(this));
		api.addListener(new ChatUserListener(this));
		api.addListener(new ChatSessionListener(this));
	}
	
	public void initWithConfig(Context context, HashMap<String, Object> arguments, Callback callback) {
		// Expects a KTChatConfig under "config"; any other type there fails the cast with a
		// ClassCastException.
		KTChatConfig config = (KTChatConfig) arguments.get("config");
        // A missing config or an empty appKey posts kt.chat.init.failed with zeros and no payload,
        // and nothing is set up.
        if (config == null || TextUtils.isEmpty(config.appKey)) {
        	this.postNotification("kt.chat.init.failed", 0, 0, null);
            return;
        }
        
        String appkey = null;
        try {
			// Decryption errors are only printed, which leaves appkey null so the next check posts
			// the same init.failed notification.
			appkey = GotyeConverter.decrypt(config.appKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
        if (TextUtils.isEmpty(appkey)) {
        	this.postNotification("kt.chat.init.failed", 0, 0, null);
        	return;
        }
        // The Handler is bound to the main looper, so InitCallback handles the message on the main
        // thread; this method returns before initialisation has run.
        Handler observer = new Handler(Looper.getMainLooper(), new InitCallback(this,context, appkey));
        // The message carries what 0; its only job is to trigger InitCallback once.
        observer.sendEmptyMessage(0);
	}
	
	/**
	 * 
	 * @param arguments
	 * <ul>
	 * <li>username : String <br>登录的用户名</li>
	 * <li>password : String <br>登录密码</li>
	 * </ul>
	 */
	public void login(Context context, HashMap<String, Object> arguments, Callback callback) {
		// 用户登录用户名
		String username = (String) arguments.get("username");
		// 用户登录密码
		String password = (String) arguments.get("password");

		// Logs the username as given, before it is encrypted below.
		KTLog.d(TAG, "[chat]login...,username=" + username);
		// An empty or missing username returns silently and posts no notification.
		if (TextUtils.isEmpty(username)) { 
			return;
		}
		
		try {
			// The SDK receives the encrypted username; the password is passed unchanged.
			username = GotyeConverter.encrypt(username); // 进行加密
			KTLog.d(TAG, "[chat]login...,username.encrypted=" + username);
			final int ret = GotyeAPI.getInstance().login(username, password);
	        // Any return value other than -1 counts as failure. The code goes out as the first int
	        // argument of login.failed, e.g. a return of 5 posts ("kt.chat.user.login.failed", 5,
	        // 0, null).
	        if (ret != -1) {
	        	this.postNotification("kt.chat.user.login.failed", ret, 0, null);
	        }
		} catch (Exception e) {KTLog.d(TAG, "", e);}
	}
	
	/**
	 * 用户注销
	 */
	public void logout(Context context, HashMap<String, Object> arguments, Callback cb) {
		KTLog.d(TAG, "[chat]logout...");
		int ret = GotyeAPI.getInstance().logout();
		// Same rule as login: only -1 avoids the logout.failed notification, which carries the
		// return code.
		if (ret != -1) {
			this.postNotification("kt.chat.user.logout.failed", ret, 0, null);
		}
	}
	
	/**
	 * 
	 * @param arguments
	 * <ul>
	 * <li>target : KTChatTarget<br>标记会话已读的目标</li>
	 * </ul>
	 */
	public void markMessagesAsRead(Context context, HashMap<String, Object> arguments, Callback cb) {
		// 消息接收者(群或者人)
		KTChatTarget target = (KTChatTarget) arguments.get("target");
		// A null target does nothing and posts nothing.
		if (target != null) {
			// 直接标记为已读，不做返回值判断
			GotyeAPI.getInstance().markMessagesAsRead(GotyeConverter.convert(target));
			// Success is posted unconditionally after the call, with the original KTChatTarget as
			// payload.
			this.postNotification("kt.chat.messages.markasread.success", 0, 0, target);
		}
	}
	
	/**
	 * 
	 * @param arguments
	 * <ul><li>message : KTChatMessage <br>标记已读的消息</li></ul>
	 * 只发送成功通知<br>
	 * 成功：<code>kt.chat.message.markasread.success</code>
	 */
	public void markMessageAsRead(Context context, HashMap<String, Object> arguments, Callback cb) {
		// 设置已读消息
		KTChatMessage message = (KTChatMessage) arguments.get("message");
		if (message != null) {
			// 直接标记为已读，不做返回值判断
			GotyeAPI.getInstance().markSingleMessageAsRead(GotyeConverter.convert(message));
			// Posts success with the caller's KTChatMessage, not the converted copy.
			this.postNotification("kt.chat.message.markasread.success", 0, 0, message);
		}
	}

	/**
	 * 
	 * @param arguments
	 * <ul>
	 * <li>target : KTChatTarget<br>获取未读消息数量的目标</li>
	 * </ul>
	 * @return 返回未读消息数目
	 */
	public int unreadMessageCount(Context context, HashMap<String, Object> arguments, Callback cb) {
		KTChatTarget target = (KTChatTarget) arguments.get("target");
		// A missing target returns 0, which cannot be told apart from a target with no unread
		// messages.
		if (target != null) {
			return GotyeAPI.getInstance().getUnreadMsgcounts(GotyeConverter.convert(target));
		}
		
		return 0;
	}
	
	/**
	 * 
	 * @param arguments
	 * <ul>
	 * <li>target : KTChatTarget <br>
	 *      消息所属的目标</li>
	 * <li>refresh : Boolean</li>
	 * </ul>
	 * <ul>
	 * <li>成功 <code>kt.chat.messages.load.success</code><br></li>
	 * <li>失败 <code>kt.chat.messages.load.failed</code></li>
	 * </ul>
	 */
	public void requestMessages(Context context, HashMap<String, Object> arguments, Callback cb) {
		// 消息接收者(群或者人)
		KTChatTarget target = (KTChatTarget) arguments.get("target");
		if (target != null) {
			// "refresh" must be present: unboxing a missing value throws NullPointerException.
			boolean isHistoryFirst = (Boolean) arguments.get("refresh");
			final GotyeChatTarget m = GotyeConverter.convert(target);
			// The flag is forwarded as the SDK's second argument and the third is always false.
			List<GotyeMessage> list = GotyeAPI.getInstance().getLocalMessages(m, isHistoryFirst, false);
			// An empty result is reported as load.failed, so a target with no stored messages
			// looks the same as a failure.
			if (list == null || list.isEmpty()) {
				this.postNotification("kt.chat.messages.load.failed", 0, 0, null);
			} else {
				// Converted messages keep the SDK list order.
				List<KTChatMessage> copys = new ArrayList<KTChatMessage>();
				for (GotyeMessage item : list) {
					copys.add(GotyeConverter.convert(item));

				}
				// The payload is the converted list, not the SDK's own list.
				this.postNotification("kt.chat.messages.load.success", 0, 0, copys);
			}
		}
	}
	
	/**
	 * 
	 * @param arguments
	 * <ul>
	 * <li>target : KTChatTarget<br>获取最后一条消息所属的目标</li>
	 * </ul>
	 * @return 返回获取的消息
	 */
	public KTChatMessage lastMessage(Context context, HashMap<String, Object> arguments, Callback cb) {
		// 消息接收者(群或者人)
		KTChatTarget target = (KTChatTarget) arguments.get("target");
		// Returns null when the target is missing or the SDK has no last message.
		if (target != null) {
			GotyeMessage m = GotyeAPI.getInstance().getLastMessage(GotyeConverter.convert(target));
			if (m != null) {
				return GotyeConverter.convert(m);
			}
		}
		
		return null;
	}
	
	/**
	 * 删除消息
	 * 
	 * @param arguments
	 * <ul>
	 * <li>message : KTChatMessage <br>删除的消息</li>
	 * </ul>
	 */
	public void deleteMessage(Context context, HashMap<String, Object> arguments, Callback cb) {
		// 消息
		KTChatMessage message = (KTChatMessage) arguments.get("message");
		if (message != null) {
			// The SDK deletes using a converted copy, so the message must convert to something it
			// can match.
			GotyeMessage copy = GotyeConverter.convert(message);
			GotyeAPI.getInstance().deleteMessage(copy);
		}
	}
	
	/**
	 * 删除会话，<code>removeMessages</code>为true时同时删除聊天记录
	 * 
	 * @param arguments
	 * <ul>
	 * <li>target : KTChatTarget <br>删除的目标</li>
	 * <li>removeMessages : boolean <br>删除会话后是否删除其包含的所有聊天记录
	 * </li>
	 * </ul>
	 */
	public void deleteSession(Context context ,HashMap<String, Object> arguments, Callback cb) {
		KTChatTarget target = (KTChatTarget) arguments.get("target");
		if (target != null) {
			// 是否删除其对应的聊天记录
			boolean removeMessages = (Boolean) arguments.get("removeMessages");
			GotyeChatTarget gotyeTarget = GotyeConverter.convert(target);
			GotyeAPI.getInstance().deleteSession(gotyeTarget, removeMessages);
			// When the flag is true, clearMessages is also called for the same converted target
			// after deleteSession.
			if (removeMessages) {
				// 删除对应消息
				GotyeAPI.getInstance().clearMessages(gotyeTarget);
			}
		}
	}
	
	/**
	 * 将会话置顶
	 * 
	 * @param arguments
	 * <ul>
	 * <li>target : KTChatTarget <br>将会话置顶的目标</li>
	 * </ul>
	 */
	public void moveSessionToTop(Context context, HashMap<String, Object> arguments, Callback cb) {
		KTChatTarget target = (KTChatTarget) arguments.get("target");
		if (target != null) {
			// Always passes true, so this method can only pin a session, never unpin one.
			GotyeAPI.getInstance().markSessionTop(GotyeConverter.convert(target), true);
		}
	}

	/**
	 * 删除目标的聊天历史
	 * 
	 * @param arguments
	 * <ul>
	 * <li>target : KTChatTarget <br>删除的目标</li>
	 * </ul>
	 */
	public void deleteMessages(Context context, HashMap<String, Object> arguments, Callback cb) {
		// 聊天窗口
		KTChatTarget target = (KTChatTarget) arguments.get("target");	
		if (target != null) {
			// 清除所有的聊天记录
			GotyeAPI.getInstance().clearMessages(GotyeConverter.convert(target));
		}
	}
	
	/**
	 * 发送消息
	 * 
	 * @param arguments
	 * <ul>
	 * <li>message :KTChatMessage <br>发送的消息</li>
	 * </ul>
	 */
	public void sendMessage(Context context, HashMap<String, Object> arguments, Callback cb) {
		KTChatMessage message = (KTChatMessage) arguments.get("message");
		if (message != null) {
			// The status is set on the caller's object before conversion, so the converted copy
			// carries status 3 into sendMessage.
			message.status = 3;
			final GotyeMessage msg = GotyeConverter.convert(message);
			KTLog.d(TAG, msg.toString());
			int ret = GotyeAPI.getInstance().sendMessage(msg);
			// 保存消息记录id
			message.recordId = String.valueOf(msg.getDbId());
            // Any return other than -1 sets status 5 on the caller's message and posts send.failed
            // with the code and that message.
            if (ret != -1) {
            	message.status = 5;
            	this.postNotification("kt.chat.message.send.failed", ret, 0, message);
            }
		}
	}

	/**
	 * 
	 * @param arguments
	 * <ul>
	 * <li>user : KTChatUser<br>要屏蔽的用户</li>
	 * </ul>
	 */
	public void blockUser(Context context, HashMap<String, Object> arguments, Callback cb) {
		KTChatUser user = (KTChatUser) arguments.get("user");
		if (user != null) {
			// Only -1 avoids block.failed; the payload is the original KTChatUser.
			int ret = GotyeAPI.getInstance().requestAddBlocked(GotyeConverter.convert(user));
			if (ret != -1) {
				this.postNotification("kt.chat.user.block.failed", ret, 0, user);
			}
		}
	}
	
	/**
	 * 请求黑名单列表 
	 */
	public void requestBlockedList(Context context, HashMap<String, Object> arguments, Callback cb) {
		// Takes no arguments; a return other than -1 posts blocklist.get.failed with the code.
		int ret = GotyeAPI.getInstance().requestBlockedList();
		if (ret != -1) {
			this.postNotification("kt.chat.blocklist.get.failed", ret, 0, null);
		}
	}
	
	/**
	 * 
	 * @param arguments
	 * <ul>
	 * <li>user : KTChatUser<br>取消屏蔽的用户</li>
	 * </ul>
	 * 如果成功不需要发送通知，否则
	 * <ul>
	 * <li><code>kt.chat.user.unblock.failed</code></li>
	 * </ul>
	 */
	public void unblockUser(Context context, HashMap<String, Object> arguments, Callback cb) {
		KTChatUser user = (KTChatUser) arguments.get("user");
		if (user != null) {
			// Same -1 rule as blockUser, posting unblock.failed with the original user.
			int ret = GotyeAPI.getInstance().removeBolcked(GotyeConverter.convert(user));
			if (ret != -1) {
				this.postNotification("kt.chat.user.unblock.failed", ret, 0, user);
			}
		}
	}
	
	/**
	 * 创建群
	 * 
	 * @param arguments
	 * <ul>
	 * <li>group : KTChatGroup <br>创建的群</li>
	 * </ul>
	 */
	public void createGroup(Context context, HashMap<String, Object> arguments, Callback cb) {
		KTChatGroup group = (KTChatGroup) arguments.get("group");
		if (group != null) {
			// The icon path is read from the KT group and passed alongside the converted group.
			GotyeAPI.getInstance().createGroup(GotyeConverter.convert(group), group.getGroupIconPath());
		}
	}
	
	/**
	 * 解散群
	 * 
	 * @param arguments
	 * <ul>
	 * <li>group : KTChatGroup <br>解散的群</li>
	 * </ul>
	 */
	public void dismissGroup(Context context, HashMap<String, Object> arguments, Callback cb) {
		KTChatGroup group = (KTChatGroup) arguments.get("group");
		if (group != null) {
			// The SDK return value is ignored and no notification is posted either way.
			GotyeAPI.getInstance().dismissGroup(GotyeConverter.convert(group));
		}
	}
	
	/**
	 * 修改群信息
	 * 
	 * @param arguments
	 * <ul>
	 * <li>group : KTChatGroup<br>修改后的群</li>
	 * </ul>
	 */
	public void requestModifyGroupInfo(Context context, HashMap<String, Object> arguments, Callback cb) {
		// 修改后的群
		KTChatGroup group = (KTChatGroup) arguments.get("group");
		if (group != null) {
			// Like createGroup, the icon path travels separately from the converted group.
			GotyeAPI.getInstance().requestModifyGroupInfo(GotyeConverter.convert(group), group.getGroupIconPath());
		}
	}

	/**
	 * 修改群主
	 * 
	 * @param arguments
	 * <ul>
	 * <li>group : KTChatGroup<br>被操作的群</li>
	 * <li>user : KTChatUser<br>将要改为的群主</li>
	 * </ul>
	 */
	public void changeGroupOwner(Context context, HashMap<String, Object> arguments, Callback cb) {
		KTChatGroup group = (KTChatGroup) arguments.get("group");
		// 新群主
		KTChatUser user = (KTChatUser) arguments.get("user");
		// Both the group and the new owner must be present; otherwise nothing happens.
		if (group != null && user != null) {
			GotyeAPI.getInstance().changeGroupowner(GotyeConverter.convert(group), GotyeConverter.convert(user));
		}
	}

	/**
	 * 请求直接加入群 
	 * 
	 * @param arguments
	 * <ul>
	 * <li>group : KTChatGroup<br>将要加入的群</li>
	 * </ul>
	 */
	public void joinGroup(Context context, HashMap<String, Object> arguments, Callback cb) {
		// 目标群
		KTChatGroup group = (KTChatGroup) arguments.get("group");
		if (group != null) {
			// The return value is ignored, so this method itself posts nothing.
			GotyeAPI.getInstance().joinGroup(GotyeConverter.convert(group));
		}
	}
	
	/**
	 * 
	 * @param arguments
	 * <ul>
	 * <li>group : KTChatGroup <br>邀请加入的群</li>
	 * <li>user : KTChatUser <br>被邀请的用户</li>
	 * <li>inviteMessage : String <br>邀请信息说明</li>
	 * </ul>
	 */
	public void inviteUserToGroup(Context context, HashMap<String, Object> arguments, Callback cb) {
		KTChatGroup group = (KTChatGroup) arguments.get("group");
		// 被邀请用户
		KTChatUser user = (KTChatUser) arguments.get("user");
		// The invite text may be null and is forwarded as is.
		String reason = (String) arguments.get("inviteMessage");
		if (group != null && user != null) {
			// Argument order is user, then group, then reason, unlike kickoutUser, which takes the
			// group first.
			GotyeAPI.getInstance().inviteUserToGroup(GotyeConverter.convert(user), GotyeConverter.convert(group), reason );
		}

	}
	
	/**
	 * 请求加入群
	 * 
	 * @param arguments
	 * <ul>
	 * <li>group : KTChatGroup <br>
	 *      要加入的群</li>
	 * <li>reqMessage: String <br>
	                       请求加入的理由，给群主看的</li>
	 * </ul>
	 */
	public void requestJoinGroup(Context context, HashMap<String, Object> arguments, Callback cb) {
		// 要加入的群
		KTChatGroup group = (KTChatGroup) arguments.get("group");
		// 请求加入的理由，给群主看的
		String reqMessage = (String) arguments.get("reqMessage");
		if (group != null) {
			// The reason text may be null; only the group is required.
			GotyeAPI.getInstance().requestJoinGroup(GotyeConverter.convert(group), reqMessage);
		}
	}
	
	public void replyJoinGroup(Context context, HashMap<String, Object> arguments, Callback cb) {
		KTChatUser fromUser = (KTChatUser) arguments.get("user");
		KTChatGroup group = (KTChatGroup) arguments.get("group");
		String agreeMsg = (String) arguments.get("agreeMsg");
		// "isAgree" is unboxed before the null checks, so it must be present even when user or
		// group is missing.
		boolean isAgree = (Boolean) arguments.get("isAgree");
		if (fromUser != null && group != null) {
			GotyeGroup g = GotyeConverter.convert(group);
			GotyeUser u = GotyeConverter.convert(fromUser);
			// The user argument is the requester being answered; the SDK takes user, group,
			// message and decision in that order.
			GotyeAPI.getInstance().replyJoinGroup(u, g, agreeMsg, isAgree);
		}
	}
	
	/**
	 * 请求踢人 
	 * 
	 * @param arguments
	 * <ul>
	 * <li>group : KTChatGroup <br>操作的群</li>
	 * <li>user : KTChatUser <br>被踢出的用户</li>
	 * </ul>
	 */
	public void kickoutUser(Context context, HashMap<String, Object> arguments, Callback cb) {
		KTChatGroup group = (KTChatGroup) arguments.get("group");
		KTChatUser user = (KTChatUser) arguments.get("user");
		if (group != null && user != null) {
			// Group comes first here, and both values are required.
			GotyeAPI.getInstance().kickOutUser(GotyeConverter.convert(group), GotyeConverter.convert(user));
		}
	}
	
	public void leaveGroup(Context context, HashMap<String, Object> arguments, Callback cb) {
		KTChatGroup group = (KTChatGroup) arguments.get("group");
		if (group != null) {
			// Fire and forget: the result is not checked and nothing is posted.
			GotyeAPI.getInstance().leaveGroup(GotyeConverter.convert(group));
		}
	}
	
	/**
	 * 获得当前已加群的列表
	 */
	public void requestGroupList(Context context, HashMap<String, Object> arguments, Callback cb) {
		// Takes no arguments and posts nothing itself.
		GotyeAPI.getInstance().requestGroupList();
	}

	/**
	 * 向服务器获取最新群信息
	 * 
	 * @param arguments
	 * <ul>
	 * <li>groupID : String <br>查询的群id</li>
	 * <li>forceRequest : Boolean</li>
	 * </ul>
	 */
	public void requestGroupInfo(Context context, HashMap<String, Object> arguments, Callback cb) {
		String groupID = (String) arguments.get("groupID");
		// "forceRequest" is unboxed before groupID is checked, so it must be present even when
		// groupID is null.
		boolean forceRequest = (Boolean) arguments.get("forceRequest");
		if (groupID != null) {
			try {
				// groupID must decrypt to a decimal long. A decrypt error or a
				// NumberFormatException is logged and no request is sent.
				long gid = Long.parseLong(GotyeConverter.decrypt(groupID));
				GotyeAPI.getInstance().requestGroupInfo(gid, forceRequest);
			} catch (Exception e) {
				KTLog.d(TAG, "", e);
			}
		}
	}
	
	public void requestGroupMemberList(Context context, HashMap<String, Object> arguments, Callback cb) {
		KTChatGroup group = (KTChatGroup) arguments.get("group");
		// "pageIndex" must be an Integer present in the map; unboxing null throws.
		int pageIndex = (Integer) arguments.get("pageIndex");
		
		if (group != null) {
			GotyeAPI.getInstance().requestGroupMemberList(GotyeConverter.convert(group), pageIndex );
		}
	}
	
	/**
	 * 重置群搜索
	 */
	public final void resetGroupSearch(Context context, HashMap<String, Object> arguments, Callback cb) {
		// Takes no arguments and posts nothing.
		GotyeAPI.getInstance().resetGroupSearch();
	}
	
	public void getLocalGroupSearchList(Context context, HashMap<String, Object> arguments, Callback cb) {
		List<GotyeGroup> groupList = GotyeAPI.getInstance().getLocalGroupSearchList();
		// A null or empty local result posts groups.search.failed, so "no matches" is reported as
		// failure.
		if (groupList == null || groupList.isEmpty()) {
			this.postNotification("kt.chat.groups.search.failed", 0, 0, null);
			return;
		}
		
		// Capacity is set to the source size because each SDK group maps to exactly one copy.
		List<KTChatGroup> copys = new ArrayList<KTChatGroup>(groupList.size());
		for(GotyeGroup item : groupList) {
			KTChatGroup copy = GotyeConverter.convert(item);
			copys.add(copy);
		}
		
		// The payload is the converted list, in SDK order.
		this.postNotification("kt.chat.groups.search.success", 0, 0, copys);
	}
	
	/**
	 * 下载消息内容(图片，音频)
	 * 
	 * @param arguments
	 * <ul>
	 * <li>message : KTChatMessage <br>要下载的消息</li>
	 * </ul>
	 */
	public void downloadMessage(Context context, HashMap<String, Object> arguments, Callback cb) {
		// 要下载的消息
		KTChatMessage message = (KTChatMessage) arguments.get("message");
		if (message != null) {
			final GotyeMessage msg = GotyeConverter.convert(message);
			int ret = GotyeAPI.getInstance().downloadMessage(msg);
			// Any return other than -1 posts download.failed with the code and the caller's
			// message.
			if (ret != -1) {
				this.postNotification("kt.chat.messages.download.failed", ret, 0, message);
			} 
		}
	}
	

	/**
	 * 
	 * @param arguments
	 * <ul>
	 * <li>target : KTChatTarget <br>退出的目标会话</li>
	 * </ul>
	 */
	public static final void deactivateSession(Context context, HashMap<String, Object> arguments, Callback cb) {
		// 消息接收者(群或者人)
		KTChatTarget target = (KTChatTarget) arguments.get("target");
		// The method is static, so it uses no plugin state and posts no notification.
		if (target != null) {
			final GotyeChatTarget gotyeTarget = GotyeConverter.convert(target);
			GotyeAPI.getInstance().deactiveSession(gotyeTarget);
		}
	}
	
	public final void activateSession(Context context, HashMap<String, Object> arguments, Callback cb) {
		KTChatTarget target = (KTChatTarget) arguments.get("target");
		if (target != null) {
			// Result unchecked; a null target is ignored.
			GotyeAPI.getInstance().activeSession(GotyeConverter.convert(target));
		}
	}
	
	public void playMessage(Context context, HashMap<String, Object> arguments, Callback cb) {
		KTChatMessage message = (KTChatMessage) arguments.get("message");
		if (message != null) {
			GotyeMessage copy = GotyeConverter.convert(message);
			int ret = GotyeAPI.getInstance().playMessage(copy);
			// Both 0 and -1 count as success here, unlike send or login, where only -1 does; e.g.
			// a return of 2 posts play.failed with code 2.
			if (ret != 0 && ret != -1) {
				this.postNotification("kt.chat.message.play.failed", ret, 0, message);
			}
		}
	}
	
	public void startTalk(Context context, HashMap<String, Object> arguments, Callback cb) {
		KTChatTarget target = (KTChatTarget) arguments.get("target");
		
		// A null target returns before the other keys are read, so they need not be present in
		// that case.
		if (target == null) {
			return;
		}
		
		// whineMode 只读取不使用，始终使用 WhineMode.DEFAULT
		((Integer) arguments.get("whineMode")).intValue();
		// "realtime" and "maxDuration" must both be present when a target is given, or unboxing
		// throws.
		boolean enableVoiceMonitor = (Boolean) arguments.get("realtime");
		int duration = (Integer) arguments.get("maxDuration");
		
		int ret = 0;
		// The mode is fixed to DEFAULT whatever the caller passed.
		WhineMode mode = WhineMode.DEFAULT;
		
		final GotyeChatTarget gotyeTarget = GotyeConverter.convert(target);
		// Only a room gets the voice-monitor flag; group and user calls take mode and duration
		// only.
		if (gotyeTarget instanceof GotyeRoom) {
			ret = GotyeAPI.getInstance().startTalk((GotyeRoom)gotyeTarget, mode, enableVoiceMonitor, duration);
		} else if (gotyeTarget instanceof GotyeGroup) {
			ret = GotyeAPI.getInstance().startTalk((GotyeGroup)gotyeTarget, mode, duration);
		} else if (gotyeTarget instanceof GotyeUser) {
			ret = GotyeAPI.getInstance().startTalk((GotyeUser)gotyeTarget, mode, duration);
		}
		
		// Same 0-or-minus-one success rule as playMessage; a failure carries the original KT
		// target.
		if (ret != 0 && ret != -1) {
			this.postNotification("kt.chat.talk.start.failed", ret, 0, target);
		}
	}
	
	
	public int talkingPower(Context context, HashMap<String, Object> arguments, Callback cb) {
		// Returns the SDK value unchanged, with no range check or conversion.
		return GotyeAPI.getInstance().getTalkingPower();
	}
	
	public int totalUnreadMessageCount(Context context, HashMap<String, Object> arguments, Callback cb) {
		// Counts unread messages across all targets, unlike unreadMessageCount, which needs one
		// target.
		return GotyeAPI.getInstance().getTotalUnreadMsgCount();
	}
	
	public void stopPlay(Context context, HashMap<String, Object> arguments, Callback cb) {
		int ret = GotyeAPI.getInstance().stopPlay();
		// Same 0-or-minus-one success rule as playMessage.
		if (ret != 0 && ret != -1) {
			this.postNotification("kt.chat.message.play.stop.failed", ret, 0, null);
		}
	}
	
	public void stopTalk(Context context, HashMap<String, Object> arguments, Callback cb) {
		int ret = GotyeAPI.getInstance().stopTalk();
		// Same rule, posting talk.stop.failed with the code and no payload.
		if (ret != 0 && ret != -1) {
			this.postNotification("kt.chat.talk.stop.failed", ret, 0, null);
		}
	}
	
	/**
	 * 成功发送 <code>kt.chat.sessionlist.get.success</code>，附带 List&lt;KTChatTarget&gt;<br>
	 * 失败发送 <code>kt.chat.sessionlist.get.failed</code>
	 */
	public void requestSessionList(Context context, HashMap<String, Object> arguments, Callback cb) {
		List<GotyeChatTarget> list = GotyeAPI.getInstance().getSessionList();
		// Only a null list fails; an empty list still posts success with an empty list, unlike
		// requestMessages.
		if (list != null) {
			List<KTChatTarget> copys = new ArrayList<KTChatTarget>();
			for (GotyeChatTarget item : list) {
				KTChatTarget copy = GotyeConverter.convert(item);
				copys.add(copy);
			}
			
			this.postNotification("kt.chat.sessionlist.get.success", 0, 0, copys);
		} else {
			this.postNotification("kt.chat.sessionlist.get.failed", 0, 0, null);
		}
	}
	
	/**
	 * 
	 * @param arguments
	 * <ul>
	 * <li>user : KTChatUser<br>用户</li>
	 * </ul>
	 */
	public void requestUserInfo(Context context, HashMap<String, Object> arguments, Callback cb) {
		KTChatUser user = (KTChatUser) arguments.get("user");
		if (user != null) {
			try {
				// The user id is encrypted before the request and true is always passed as the
				// second argument; encryption errors are logged and the request is skipped.
				GotyeAPI.getInstance().requestUserInfo(GotyeConverter.encrypt(user.userId), true);
			} catch (Exception e) {
				KTLog.d(TAG, "", e);
			}
		}
	}
	
	/**
	 * 获取登录状态
	 */
	public int loginStatus(Context context, HashMap<String, Object> arguments, Callback cb) {
		// Returns the SDK's online state code as is.
		return GotyeAPI.getInstance().getOnLineState();
	}
	
	public KTChatUser currentLoginUser(Context context, HashMap<String, Object> arguments, Callback cb) {
		final GotyeUser user = GotyeAPI.getInstance().getCurrentLoginUser();
		// Converts whatever the SDK returns as the current user, without its own null check.
		return GotyeConverter.convert(user);
	}
}
