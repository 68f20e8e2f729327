/*
 * Builds a Comment from the order line under review and the rating and text inputs, then starts
 * the activity's SubmitTask. This happens only after checkInput passes, and the Comment is stored
 * on the activity before the task is executed.
 */
package com.obvitia.common.mall.shop;

import android.view.View;

import com.obvitia.common.BaseApplication;
import com.obvitia.common.mall.shop.dto.Comment;

class CommentSubmitClickListener implements View.OnClickListener
{
    final OrderConfirmCommentActivity activity;

    CommentSubmitClickListener(OrderConfirmCommentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        if (this.activity.checkInput())
        {
            this.activity.comment = new Comment();
            this.activity.comment.setDevice_id(this.activity.detail.getDevice_id());
            this.activity.comment.setSo_detail_id(this.activity.detail.getSo_detail_id());
            // The rating is rounded to a whole number and stored as text, so 3.5 stars becomes "4"
            // and 2.4 becomes "2".
            this.activity.comment.setEva_score(new StringBuilder(String.valueOf(Math.round(this.activity.ratingBar.getRating()))).toString());
            this.activity.comment.setEva_content(String.valueOf(this.activity.contentEdit.getText()));
            // The reviewer is identified by the application's user token.
            this.activity.comment.setFor_user_uid(BaseApplication.from(this.activity).getApplicationBase().getUserToken());
            this.activity.new SubmitTask().execute();
        }
    }
}
