/*
 * Base for API actions; hands its action id unchanged to ApiRequest's constructor.
 */
package com.elsavia.playduobao.abs;

import com.elsavia.playduobao.net.ApiRequest;

public class AbsAction extends ApiRequest {
	public AbsAction(int actionId) {
		super(actionId);
	}
}
