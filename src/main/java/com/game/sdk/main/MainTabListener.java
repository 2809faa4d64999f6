/*
 * Receives the list of menu items once the tabs are loaded.
 */
package com.game.sdk.main;

import java.util.ArrayList;
import com.game.sdk.bean.MenuItemBean;

public interface MainTabListener {
    void onTabsLoaded(ArrayList<MenuItemBean> menus);
}
