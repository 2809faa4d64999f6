package com.game.sdk.callback;

public interface AppIdsUpdater {
    void OnIdsAvalid(String oaid);
}
