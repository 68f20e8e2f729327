/*
 * Screen for e-mailing an invitation. initDataFromIntent reads an optional preset address;
 * initViews inflates the layout, turns off loading on create and pre-fills the mail field;
 * initListeners wires the send button to InviteClickListener. That listener validates the address
 * and runs SendInviteTask, which packs the recipient and current-user details into a
 * DataFromClient, sends it through the default service and then shows a success dialog. queryData
 * and refreshToView do no work, because the form loads nothing from the server.
 */
package com.obvitia.rainbowchat.logic.sns;

import android.widget.EditText;
import android.widget.TextView;

import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.ServiceRegistry;
import com.obvitia.rainbowchat.locale.IntentFactory;
import com.selsatec.android.platf.std.DataLoadableActivity;
import com.selsatec.android.widget.DataLoadableTask;
import com.selsatec.android.widgetx.dialog.MessageDialogBuilder;
import com.selsatec.epc.core.dto.DataFromClient;
import com.selsatec.epc.core.dto.DataFromServer;

/**
 * 发送邀请界面Activity。
 */
public class InviteFriendFormActivity  extends DataLoadableActivity{
    
    /** 发送到邮箱地址编辑框 */
    EditText mailEdit = null;
    /**
     * Send button, wired to InviteClickListener in initListeners.
     */
    private TextView sendButton = null;
    /** 跳转到当前Activity时预设的用户邮箱地址 */
    private String presetMail = null;

    /**
     * 读取跳转到本Activity时传过来的用户邮箱地址信息。
     * 如果有邮箱地址信息，此邮箱信息将被预填在本Activity
     * 邀請的“To”框中。
     */
    @Override
    protected void initDataFromIntent()
    {
        // May be null when the intent carries no address; initViews then writes it into mailEdit.
        this.presetMail = IntentFactory.readMailFromIntent(this.getIntent());
    }
    
    @Override
    protected DataFromServer queryData(String... params) 
    {
        // No data is loaded when the screen opens because initViews sets
        // setLoadDataOnCreate(false), so null is returned here.
        return null;
    }
    
    /**
     * Background task that sends one invite, using the base task's loading text as the progress
     * message.
     */
    class SendInviteTask extends DataLoadableTask
    {
        public SendInviteTask() 
        {
            super(InviteFriendFormActivity.this, 
                    InviteFriendFormActivity.this.getResourceString(R.string.general_loading));
        }

        protected DataFromServer sendInvite(String... params) 
        {
            
            // Order: recipient mail, sender nickname, sender mail, sender uid; getCurrentUser()
            // must be non-null here, since each field is read from it.
            String[] md = new String[]{
                    String.valueOf(mailEdit.getText()).trim(),
                    MyApplication.getInstance(InviteFriendFormActivity.this).getCurrentUser().getNickname(),
                    MyApplication.getInstance(InviteFriendFormActivity.this).getCurrentUser().getUser_mail(),
                    MyApplication.getInstance(InviteFriendFormActivity.this).getCurrentUser().getUser_uid()};

            // 构建发送邀请消息对象
            DataFromClient md_m = DataFromClient.newInstance()
                    .setProcessorId(1008)
                    .setJobDispatchId(3)
                    .setActionId(7)
                    .setNewData(md);
            // The processor, dispatch and action ids above choose the server handler;
            // setDoInput(false) is set before sending.
            md_m.setDoInput(false);
            // 发送邀请到服务端
            return ServiceRegistry.getInstance().getDefaultService().sendToServer(md_m);
        }

        @Override
        protected void onPostExecuteImpl(Object o)
        {
            // No dialog is shown once the activity is finishing, since it could not be attached to
            // a closing window.
            if(InviteFriendFormActivity.this != null && 
                    !InviteFriendFormActivity.this.isFinishing())
            {
                // The returned object is not inspected; this dialog appears whenever the activity
                // is still alive.
                new MessageDialogBuilder(InviteFriendFormActivity.this)
                    .setTitle(R.string.general_tip)
                    .setMessage(R.string.sns_invite_friend_form_send_invite_success_message)
                    .setNegativeButton(R.string.general_ok, null)
                    .show();
            }
        }

        @Override
        protected Object doInBackground(Object... params)
        {
            // The cast holds because execute(new String[0]) passes that String[] itself as the
            // varargs array.
            return sendInvite((String[])params);
        }
    }

    @Override
    protected void refreshToView(Object data) {
    }

    @Override
    protected void initViews() 
    {
        // The title bar id is assigned before setContentView, ahead of the layout being applied.
        this.titleBarId = R.id.sns_invite_friend_form_titleBar;
        super.setContentView(R.layout.sns_invite_friend_form);
        this.mailEdit = (EditText)findViewById(R.id.invite_friend_form_sendToMailEdit);
        this.sendButton = (TextView)findViewById(R.id.invite_friend_form_sendBtn);
        /** 设置标题 */
        setTitle(R.string.sns_invite_friend_form_title);

        // Turning off loading on create keeps queryData from running when the form opens.
        this.setLoadDataOnCreate(false);
        
        // 设置预设值
        this.mailEdit.setText(this.presetMail);
    }

    @Override
    protected void initListeners()
    {
        // Validation and sending are left to InviteClickListener.
        this.sendButton.setOnClickListener(new InviteClickListener(this));
    }
}
