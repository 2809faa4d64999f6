/*
 * Delivers the bottom tab menu list to a MainTabListener from a network reply, keeping a copy of
 * the last parsed reply and falling back to it when the request fails. The listener and tag are
 * set before the request, and tabTag picks the branch in both callbacks. Only BOTTOM_TAG does any
 * work. parseMenus writes the cache through PreferencesUtil, and loadLocalMenus reads it back and
 * filters out two page URLs.
 */
package com.game.sdk.callback.orther;

import android.content.Context;
import android.text.TextUtils;

import com.game.sdk.YTSDKManager;
import com.game.sdk.bean.MenuItemBean;
import com.game.sdk.bean.NetResult;
import com.game.sdk.callback.NetCallBack;
import com.game.sdk.main.MainTabListener;
import com.game.sdk.utils.PreferencesUtil;
import com.game.sdk.view.dialog.LoadingDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description tab信息
 */

public class BottomTabCallback implements NetCallBack {
	
	/**
	 * This is the only tag value either callback acts on; any other tabTag makes both callbacks do
	 * nothing.
	 */
	public static final String BOTTOM_TAG = "bottomTag";
	
	private String tabTag;
	private String subTag = "";
	
	private Context context;
	private MainTabListener mainListener;
	
	public BottomTabCallback(Context context) {
		this.context = context;
	}
	
	public void setMainListener(MainTabListener mainListener) {
		this.mainListener = mainListener;
	}
	
	public void setTabTag(String tabTag) {
		this.tabTag = tabTag;
	}
	
	public void setSubTag(String subTag) {
		this.subTag = subTag;
	}
	
	
	@Override
	public void onNetFail(NetResult result) {
		// On failure the listener is still called once: with the cached menus when any survive
		// filtering, otherwise with null rather than an empty list.
		switch (tabTag) {
			case BOTTOM_TAG:    //获取tab信息
				LoadingDialog.dismiss();
				ArrayList<MenuItemBean> menus = loadLocalMenus();
				if (mainListener != null) {
					if (menus != null && menus.size() > 0) {
						mainListener.onTabsLoaded(menus);
					} else {
						mainListener.onTabsLoaded(null);
					}
				}
				break;
			
			default:
				break;
		}
	}
	
	@Override
	public void onNetSuccess(NetResult result) {
		switch (tabTag) {
			case BOTTOM_TAG:    //获取tab信息
				// menus is null when the reply has no data. It is an empty or partly filled list
				// when parsing throws, because the list is created before the try block.
				ArrayList<MenuItemBean> menus = parseMenus(result);
				if (mainListener != null) {
					mainListener.onTabsLoaded(menus);
				}
				break;
			
			default:
				break;
		}
	}
	
	
	private ArrayList<MenuItemBean> parseMenus(NetResult result) {
		ArrayList<MenuItemBean> menuList = null;
		if (result != null && !TextUtils.isEmpty(result.data)) {
			menuList = new ArrayList<>();
			try {
				// A response without a "menu" array throws JSONException: nothing is cached.
				JSONArray menuArray = new JSONObject(result.data).getJSONArray("menu");
				for (int i = 0; i < menuArray.length(); i++) {
					JSONObject menuObj = menuArray.optJSONObject(i);
					menuList.add(new MenuItemBean(menuObj));
				}
				// A parsed response refreshes the local tab cache that loadLocalMenus reads when a
				// later request fails.
				if (context != null)
					PreferencesUtil.save_index_tab_data(YTSDKManager.getGameContext(), result.data);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return menuList;
	}
	
	/**
	 * 读取本地缓存的主界面菜单数据
	 */
	private ArrayList<MenuItemBean> loadLocalMenus() {
		// context serves only as a guard here; the cache itself is read through
		// YTSDKManager.getGameContext().
		if (context == null)
			return null;
		ArrayList<MenuItemBean> menuList = null;
		String cachedData = PreferencesUtil.read_index_tab_data(YTSDKManager.getGameContext());
		if (cachedData != null && !TextUtils.isEmpty(cachedData)) {
			menuList = new ArrayList<>();
			try {
				JSONArray menuArray = new JSONObject(cachedData).optJSONArray("menu");
				// Entries whose URL contains either fragment below are dropped, so a cache of
				// three tabs with one lucky bag page yields two menus.
				for (int i = 0; i < menuArray.length(); i++) {
					MenuItemBean menu = new MenuItemBean(menuArray.optJSONObject(i));
					// 缓存数据中跳过福袋和红包页面
					if (menu.getUrl().contains("public/dist/index.html#/luckybagIndex")
							|| menu.getUrl().contains("public/dist/index.html#/redpacketIndex"))
						continue;
					menuList.add(menu);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return menuList;
	}
}
