/*
 * Handed two card lists together: the user's own and the shop's.
 */
package com.game.sdk.callback.pay;

import java.util.ArrayList;
import com.game.sdk.bean.CardBean;

public interface CardListCallback {
    void onCardsLoaded(ArrayList<CardBean> mine, ArrayList<CardBean> shop);
}
