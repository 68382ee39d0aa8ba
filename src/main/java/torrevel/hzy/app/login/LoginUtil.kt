/*
 * Handles sign-in and sign-out: it picks the next screen from the login response's auth info,
 * stores the session fields through the network library's setters, links the JPush alias and
 * registration id to the user, and signs the chat client in or out. setLoginInfo and
 * clearLoginInfo mirror each other: one stores values, registers push and chat, then posts
 * LoginDealEvent(false); the other blanks those values and more, removes the push alias and chat
 * listeners, then posts LoginDealEvent(true). loginIM reads the user id back from storage, so it
 * must run after setUserId.
 */
package torrevel.hzy.app.login

import android.content.Context

import cn.jpush.android.api.JPushInterface

import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient

import torrevel.hzy.app.MainActivity
import torrevel.hzy.app.chat.IMListener

import hzy.app.chatlibrary.chat.MessageEvent

import hzy.app.networklibrary.basbean.LoginDealEvent
import hzy.app.networklibrary.basbean.LoginInfoBean
import hzy.app.networklibrary.base.App
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.requestUpdateRegisterId
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.setAppNo
import hzy.app.networklibrary.util.setBanlance
import hzy.app.networklibrary.util.setHasBaseInfo
import hzy.app.networklibrary.util.setName
import hzy.app.networklibrary.util.setPhone
import hzy.app.networklibrary.util.setRenzhengStatus
import hzy.app.networklibrary.util.setToken
import hzy.app.networklibrary.util.setUrl
import hzy.app.networklibrary.util.setUserId
import hzy.app.networklibrary.util.setVipStatus
import hzy.app.networklibrary.util.setWxNo

import org.greenrobot.eventbus.EventBus

object LoginUtil {

    /**
     * 登录成功后处理跳转
     */
    fun delaLoginData(mContext: BaseActivity, info: LoginInfoBean) {

        // Enterprise checks come first, so an enterprise record with status 0 or 1 opens
        // MainActivity whatever the individual auth says. For example, enterprise id 5 with status
        // 2 and individual id 0 falls through to the RenzhengTempActivity branch.
        if(info.enterpriseAuthInfo.id!=0&&info.enterpriseAuthInfo.status==0){//有企业认证，且状态为0
            MainActivity.newInstance(mContext)

        }else if(info.enterpriseAuthInfo.id!=0&&info.enterpriseAuthInfo.status==1) {//有企业认证，且状态为1
            MainActivity.newInstance(mContext)

        }else if(info.individualAuthInfo.id==0) { //没有个人认证
            RenzhengTempActivity.newInstance(mContext, 1)

        }else if(info.individualAuthInfo.status==0||info.individualAuthInfo.status==1){//个人认证状态为0或1
            MainActivity.newInstance(mContext)

        }else{
            // An individual record exists but its status is neither 0 nor 1 (for example 2), so
            // this opens the same screen with 1 as the no-record case.
            RenzhengTempActivity.newInstance(mContext, 1)
        }
    }

    /**
     * 登录成功，存储登录信息，设置极光别名并登录聊天服务器
     */
    fun  setLoginInfo(mContext: BaseActivity,info:LoginInfoBean){
        // A null token or account is stored as an empty string.
        setToken(mContext, info.token ?: "")
        setUserId(mContext, info.userId)
        setPhone(mContext, info.account ?: "")
        setHasBaseInfo(mContext, info.isHasBaseInfo)
        //登录成功调用极光别名
        JPushInterface.setAlias(App.instance(), info.userId, info.userId.toString());

        // The registration id can be empty before JPush has registered, so only a non-empty id is
        // sent.
        var registrationID= JPushInterface.getRegistrationID(mContext);
        if (!registrationID.isNullOrEmpty()) {
            requestUpdateRegisterId(mContext, registrationID)
        }

        // This must follow setUserId above, because loginIM reads the id back from storage.
        loginIM(mContext)//环信，统一用userId登录

        //登录成功后，发送事件
        EventBusUtil.post(LoginDealEvent(false));

    }
    /**
     * 清空用户信息
     */
    fun clearLoginInfo(mContext: Context){
        // These steps run while the user id is still stored; deleteAlias reads it through
        // getUserId before setUserId(0) resets it.
        requestUpdateRegisterId(mContext, "");
        //清空极光用户
        JPushInterface.deleteAlias(App.instance(), getUserId(mContext))
        setToken(mContext, "")
        setPhone(mContext, "")
        setUserId(mContext, 0)
        setVipStatus(mContext, 0)

        setUrl(mContext, "")
        setHasBaseInfo(mContext, 0)
        setName(mContext, "")
        setBanlance(mContext, 0)
        setAppNo(mContext, "")
        setWxNo(mContext, "")
        setRenzhengStatus(mContext, 0)

        //退出环信
        clearIMLogin(mContext)
        //清空用户信息后，发送事件
        EventBusUtil.post(LoginDealEvent(true));
    }

    /**
     * 退出环信
     */
    private fun clearIMLogin(mContext: Context){
        EMClient.getInstance().logout(true);
        LogUtil.show("退出聊天服务器成功===" + Thread.currentThread().name, "环信");

        // Each listener is looked up through the application context, not the context that was
        // passed in.
        EMClient.getInstance().removeConnectionListener(IMListener.getConnectionListener(mContext.applicationContext))
        EMClient.getInstance().chatManager().removeMessageListener(IMListener.getMsgListener(mContext.applicationContext))
        EMClient.getInstance().contactManager().removeContactListener(IMListener.getFriendListener(mContext.applicationContext))
        EMClient.getInstance().groupManager().removeGroupChangeListener(IMListener.getGroupChangeListener(mContext.applicationContext))

    }
    /**
     *登录IM服务器
     */
    private fun loginIM(mContext: BaseActivity) {
        // When isLoginOnly is false, the chat login is skipped.
        if (!mContext.isLoginOnly) {
            return
        }
        // The chat account name is the stored numeric userId as a string.
        EMClient.getInstance().login(getUserId(mContext).toString(), "IM_PASSWORD_PLACEHOLDER",object : EMCallBack {
            override fun onSuccess() {
                LogUtil.show("登录聊天服务器成功===" + Thread.currentThread().name, "环信");

                // Groups and conversations are loaded first, and then MessageEvent is posted for
                // subscribers.
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                EventBus.getDefault().post(MessageEvent())
            }

            override fun onProgress(progress: Int, status: String?) {
                LogUtil.show("登录聊天服务器执行中。。。===" + Thread.currentThread().name, "环信");
            }

            // A failure is only logged, with no retry.
            override fun onError(code: Int, error: String?) {
                LogUtil.show("登录聊天服务器失败====" + Thread.currentThread().name, "环信");

            }


        })
    }
}
