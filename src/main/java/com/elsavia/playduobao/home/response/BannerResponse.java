/*
 * Maps the home carousel's banner data as six numbered slots. Slot n is spread over idn, imagen,
 * keywordn, titlen, typen and urln, so one banner is read by matching those suffixes.
 */
package com.elsavia.playduobao.home.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.playduobao.abs.AbsResponse;

public class BannerResponse extends AbsResponse {
    /**
     * The id, keyword, title and type entries are BannerValueResponse, each carrying one string
     * under value.
     */
    @JsonKey(name = "id1")
    public BannerValueResponse id1;
    @JsonKey(name = "id2")
    public BannerValueResponse id2;
    @JsonKey(name = "id3")
    public BannerValueResponse id3;
    @JsonKey(name = "id4")
    public BannerValueResponse id4;
    @JsonKey(name = "id5")
    public BannerValueResponse id5;
    @JsonKey(name = "id6")
    public BannerValueResponse id6;

    /**
     * Image entries are BannerImageResponse, which give the picture address under imgurl.
     */
    @JsonKey(name = "image1")
    public BannerImageResponse image1;
    @JsonKey(name = "image2")
    public BannerImageResponse image2;
    @JsonKey(name = "image3")
    public BannerImageResponse image3;
    @JsonKey(name = "image4")
    public BannerImageResponse image4;
    @JsonKey(name = "image5")
    public BannerImageResponse image5;
    @JsonKey(name = "image6")
    public BannerImageResponse image6;


    /**
     * keywordn belongs with the other n-suffixed fields of the same slot; because the fields are
     * fixed, a seventh banner would need new fields here.
     */
    @JsonKey(name = "keyword1")
    public BannerValueResponse keyword1;
    @JsonKey(name = "keyword2")
    public BannerValueResponse keyword2;
    @JsonKey(name = "keyword3")
    public BannerValueResponse keyword3;
    @JsonKey(name = "keyword4")
    public BannerValueResponse keyword4;
    @JsonKey(name = "keyword5")
    public BannerValueResponse keyword5;
    @JsonKey(name = "keyword6")
    public BannerValueResponse keyword6;

    /**
     * Each title entry wraps its text in an object, so the string is read as titlen.value.
     */
    @JsonKey(name = "title1")
    public BannerValueResponse title1;
    @JsonKey(name = "title2")
    public BannerValueResponse title2;
    @JsonKey(name = "title3")
    public BannerValueResponse title3;
    @JsonKey(name = "title4")
    public BannerValueResponse title4;
    @JsonKey(name = "title5")
    public BannerValueResponse title5;
    @JsonKey(name = "title6")
    public BannerValueResponse title6;

    /**
     * Type entries are plain value wrappers as well; this class does not interpret them.
     */
    @JsonKey(name = "type1")
    public BannerValueResponse type1;
    @JsonKey(name = "type2")
    public BannerValueResponse type2;
    @JsonKey(name = "type3")
    public BannerValueResponse type3;
    @JsonKey(name = "type4")
    public BannerValueResponse type4;
    @JsonKey(name = "type5")
    public BannerValueResponse type5;
    @JsonKey(name = "type6")
    public BannerValueResponse type6;

    /**
     * URL entries are BannerUrlResponse, which hold value plus a clickpingurl string.
     */
    @JsonKey(name = "url1")
    public BannerUrlResponse url1;
    @JsonKey(name = "url2")
    public BannerUrlResponse url2;
    @JsonKey(name = "url3")
    public BannerUrlResponse url3;
    @JsonKey(name = "url4")
    public BannerUrlResponse url4;
    @JsonKey(name = "url5")
    public BannerUrlResponse url5;
    @JsonKey(name = "url6")
    public BannerUrlResponse url6;
}
