/*
 * Contract for entities that parse, hold and return a response of type Response.
 */
package com.elsavia.playduobao.abs;

public interface AbsEntity<Response extends AbsResponse> {

	public void onParse(final Response response);

	public void setResponse(final Response response);

	public Response getResponse();
}
