/*
 * Holds the parsed reply of the update check. Each public field is filled from the JSON key named
 * in its annotation, giving the package, icon, version code and name, download link, one-line
 * notes and size of the newer app.
 */
package com.elsavia.playduobao.update.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsResponse;

public class UpdateResponse extends AbsResponse {
    @JsonKey(name = "status")
    public int status;
    @JsonKey(name = "pagename")
    public String pagename;// 待更新App包名
    @JsonKey(name = "litpic")
    public String litpic;// 待更新App图标缩略图
    @JsonKey(name = "version")
    public int version;// 待更新App内部版本号
    @JsonKey(name = "versionname")
    public String versionname;// 待更新App对外版本号
    @JsonKey(name = "downurl")
    public String downurl;// App下载地址
    @JsonKey(name = "softinfo")
    public String softinfo;// 待更新App单行版本描述
    @JsonKey(name = "softsize")
    public long softsize;// 待更新App大小


}
