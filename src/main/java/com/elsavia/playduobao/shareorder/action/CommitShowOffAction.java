/*
 * Builds the request that submits a show-off post for one product period, carrying its title, its
 * text and a list of image ids. Callers must go through newInstance because the constructor is
 * private, and the constructor fixes the request code and the encryption byte before copying the
 * fields.
 */
package com.elsavia.playduobao.shareorder.action;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsAction;

import java.util.List;

/**
 * 提交晒单
 */
public class CommitShowOffAction extends AbsAction {

    @JsonKey(name = "productId")
    public long productId;

    @JsonKey(name = "periodId")
    public long periodId;

    @JsonKey(name = "title")
    public String title;

    @JsonKey(name = "content")
    public String content;

    /**
     * The list reference is kept, not copied, so changes the caller makes to it later show up in
     * this request.
     */
    @JsonKey(name = "imageIds")
    public List<Integer> imageIds;

    public static CommitShowOffAction newInstance(long productId, long periodId, String title, String content, List<Integer> imageIds) {
        return new CommitShowOffAction(productId, periodId, title, content, imageIds);
    }

    private CommitShowOffAction(long productId, long periodId, String title, String content, List<Integer> imageIds) {
        super(1010);
        useEncrypt((byte) 4);
        this.productId = productId;
        this.periodId = periodId;
        this.title = title;
        this.content = content;
        this.imageIds = imageIds;
    }
}
