/*
 * Stand-in for UGCKit's TCMusicInfo (UGCKit is a demo source module, never published; DEPS.md): the type the
 * app's music list names in TCMusicManager.LoadMusicListener.onBgmList. The app never reads it.
 */
package com.tencent.qcloud.ugckit.module.effect.bgm;

public class TCMusicInfo {
    public String name;
    public String url;
    public String localPath;
}
