package com.elsavia.playduobao.pay.entity;

/**
 * Plain holder; unlike the responses, periodId carries no JsonKey name.
 */
public class PayResultUnsuccessfulPeriodsEntity {

    public long periodId;

}
