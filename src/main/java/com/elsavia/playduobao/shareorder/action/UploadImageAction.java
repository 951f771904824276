/*
 * Builds the request that uploads one image for a product period's show-off post, with the image
 * carried as a String beside its name. It uses the same encryption byte as the commit request and
 * can only be created through newInstance.
 */
package com.elsavia.playduobao.shareorder.action;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsAction;

/**
 * 上传晒单图片
 */
public class UploadImageAction extends AbsAction {

    @JsonKey(name = "productId")
    public long productId;

    @JsonKey(name = "periodId")
    public long periodId;

    @JsonKey(name = "name")
    public String name;

    @JsonKey(name = "image")
    public String image;

    public static UploadImageAction newInstance(long productId, long periodId, String name, String image) {
        return new UploadImageAction(productId, periodId, name, image);
    }

    private UploadImageAction(long productId, long periodId, String name, String image) {
        super(1021);
        useEncrypt((byte) 4);
        this.productId = productId;
        this.periodId = periodId;
        this.name = name;
        this.image = image;
    }
}
