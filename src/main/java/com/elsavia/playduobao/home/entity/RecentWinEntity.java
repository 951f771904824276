/*
 * Turns a PeriodResponse into a recent-win entry: it keeps the response and copies out the period
 * and product ids plus an HTML display line.
 */
package com.elsavia.playduobao.home.entity;

import com.elsavia.playduobao.abs.AbsEntity;
import com.elsavia.playduobao.home.response.PeriodResponse;

public class RecentWinEntity implements AbsEntity<PeriodResponse> {
    private static final String FONT_PREFIX = "<font color ='#ee4848'>";

    private static final String FONT_SUFFIX = "</font>";

    private PeriodResponse mResponse;

    public String name;

    public String subject;

    public long periodId;

    public long productId;

    @Override
    public void setResponse(PeriodResponse response) {
        mResponse = response;
    }

    @Override
    public PeriodResponse getResponse() {
        return mResponse;
    }

    @Override
    public void onParse(PeriodResponse response) {
        setResponse(response);
        periodId = getResponse().periodId;
        productId = getResponse().productId;
        // Wraps the winner's amount (luckyJoins followed by 元) and the product name in the font
        // tags. product must be non-null, otherwise onParse throws NullPointerException; name is
        // not set here.
        subject = "恭喜 " + getResponse().luckyNickname + " 花 " + FONT_PREFIX + getResponse().luckyJoins + "元"
                + FONT_SUFFIX + " 获得 " + FONT_PREFIX + getResponse().product.name + FONT_SUFFIX;

    }
}
