/*
 * Deferred gift binding: once the gift catalog finishes loading, it finds the remembered gift
 * identifier, shows that gift's image in the saved view and, for request-gift rows, sets the
 * dialogue text.
 */
package com.obvitia.rainbowchat.logic.chat.render;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvitia.rainbowchat.logic.chat.gift.model.GiftCatalog;
import com.obvitia.rainbowchat.logic.chat.gift.model.GiftItem;

import java.util.Observable;
import java.util.Observer;

class GiftImageObserver implements Observer {
    private final String giftIdent;
    private final int giftType;
    private final Context context;
    private final View view;
    private final TextView nameView;

    GiftImageObserver(String giftIdent,Context context, View view, TextView giftNameView,int viewType) {
        this.giftIdent = giftIdent;
        this.context = context;
        this.view = view;
        this.nameView = giftNameView;
        this.giftType =  viewType;
    }

    @Override
    public void update(Observable obs, Object obj) {
        // The loaded catalog arrives as the second argument; the Observable is not read.
        GiftCatalog gm = (GiftCatalog)obj;
        GiftItem gift = gm.findGift(giftIdent);
        if (gift != null) {
            GiftCatalog.showGiftImage(context, (ImageView) view, gift.getDrawableId());
            // Only request-gift view types 10 and 11 get the dialogue.
            if (nameView != null && ((giftType == 11) || (giftType == 10)))
                nameView.setText(gift.getDialogue());
        }
        else {
            // An unknown identifier only logs a warning and leaves the view unchanged.
            Log.w(ChatMessageHelper.TAG, "gm.getGift(giftIdent) is null!!!!");
        }
    }
}
